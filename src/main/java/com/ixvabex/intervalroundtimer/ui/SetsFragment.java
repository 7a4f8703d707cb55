/*
 * Builds the sets editor screen. After the base setup, B applies the sets theme colour.
 * onCreateView fills a SetsView with the stored set count, a two-digit label for it and the stored
 * round names. It then registers a SetsCallback bound to both this fragment and that view.
 * settingsRepository must be assigned first.
 */
package com.ixvabex.intervalroundtimer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixvabex.intervalroundtimer.R;

import common.PrefValues;
import data.SettingsRepository;
import fragments.FragmentViews;
import jvm.NullChecks;
import screens.BaseSetsFragment;
import screens.SetsCallback;
import screens.SetsView;
import text.TextSetter;
import widgets.ViewCallbacks;

import java.util.Arrays;

public final class SetsFragment extends BaseSetsFragment {
    public SettingsRepository settingsRepository;

    @Override
    public void B(Bundle bundle) {
        super.B(bundle);
        FragmentViews.applyThemeColor(this, R.attr.themeSetsColor);
    }

    @Override
    public View onCreateView() {
        Context context = T();
        final SetsView setsEditor = new SetsView(context, null, 2);
        // A stored count of zero or below is raised to 1, so 0 becomes 1 while 4 stays 4.
        setsEditor.setSets(Math.max(1, ((Number) PrefValues.current(getSettingsRepository().setCount)).intValue()));
        // The label reads back getSets and pads it to two digits, so 7 shows as 07 and 12 as 12.
        TextSetter.setText(setsEditor.setsText, String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(setsEditor.getSets())}, 1)));
        setsEditor.setRoundNames(getSettingsRepository().getRoundNames());
        ViewCallbacks.register(setsEditor, new SetsCallback(this, setsEditor));
        return setsEditor;
    }

    public final SettingsRepository getSettingsRepository() {
        SettingsRepository repository = this.settingsRepository;
        if (repository != null) {
            return repository;
        }
        NullChecks.throwUninitialized("settingsRepository");
        throw null;
    }
}
