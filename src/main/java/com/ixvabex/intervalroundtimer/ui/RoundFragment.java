/*
 * Builds the round-time editor screen. B applies the round theme colour after the base setup.
 * onCreateView creates a RoundView, fills its time field from the stored round time and registers
 * a RoundCallback bound to this fragment. settingsRepository must be assigned before onCreateView
 * runs.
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
import screens.BaseRoundFragment;
import screens.RoundCallback;
import screens.RoundView;
import widgets.ViewCallbacks;

public final class RoundFragment extends BaseRoundFragment {
    public SettingsRepository settingsRepository;

    @Override
    public void B(Bundle bundle) {
        super.B(bundle);
        FragmentViews.applyThemeColor(this, R.attr.themeRoundColor);
    }

    @Override
    public View onCreateView() {
        Context context = T();
        RoundView roundEditor = new RoundView(context, null, 2);
        int intValue = ((Number) PrefValues.current(getSettingsRepository().roundTime)).intValue();
        roundEditor.timeView.setTimeValue(intValue);
        ViewCallbacks.register(roundEditor, new RoundCallback(this));
        return roundEditor;
    }

    /**
     * Returns the assigned repository. When the field is unset, throwUninitialized reports its
     * name, and throw null means the method never returns null.
     */
    public final SettingsRepository getSettingsRepository() {
        SettingsRepository repository = this.settingsRepository;
        if (repository != null) {
            return repository;
        }
        NullChecks.throwUninitialized("settingsRepository");
        throw null;
    }
}
