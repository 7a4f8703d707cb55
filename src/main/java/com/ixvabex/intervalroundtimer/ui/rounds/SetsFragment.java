/*
 * Shows the sets screen by building a SetsView whose round count, edit text and round names come
 * from the settings repository, then handing it a SetsCallback.
 */
package com.ixvabex.intervalroundtimer.ui.rounds;

import settings.SettingsRepository;

import android.os.Bundle;
import android.support.v4.media.session.a_2;
import android.view.View;
import android.widget.TextView;

import setsscreen.BaseSetsFragment;
import setsscreen.SetsView;

import callbacks.SetsCallback;

import util.Helpers;

public final class SetsFragment extends BaseSetsFragment {

    public SettingsRepository settingsRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.P(2130904233, this);
    }

    @Override
    public View createView() {
        final SetsView view = new SetsView(requireContext());

        // Clamped to at least one, so a stored 0 or -3 becomes 1.
        view.roundCount = Math.max(
            1,
            ((Number) Helpers.read(getSettingsRepository().setCount)).intValue()
        );

        // Pads to two digits: 7 shows as "07", 12 as "12", and 123 stays "123".
        view.editText.setText(String.format("%02d", view.roundCount), TextView.BufferType.EDITABLE);

        view.setRoundNames(
            getSettingsRepository().roundNames()
        );

        Helpers.post(new SetsCallback(this, 11, view), view);

        return view;
    }

    public SettingsRepository getSettingsRepository() {
        return settingsRepository;
    }
}
