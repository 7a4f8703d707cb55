/*
 * Builds the warm-up time editor. After the base setup, B applies the warm-up theme colour.
 * onCreateView creates a WarmupView, loads the stored warm-up time into its time field and
 * registers a WarmupCallback bound to this fragment.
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
import screens.BaseWarmupFragment;
import screens.WarmupCallback;
import screens.WarmupView;
import widgets.ViewCallbacks;

public final class WarmupFragment extends BaseWarmupFragment {
    public SettingsRepository settingsRepository;

    @Override
    public void B(Bundle bundle) {
        super.B(bundle);
        FragmentViews.applyThemeColor(this, R.attr.themeWarmupColor);
    }

    @Override
    public View onCreateView() {
        Context context = T();
        WarmupView warmupEditor = new WarmupView(context, null, 2);
        int intValue = ((Number) PrefValues.current(getSettingsRepository().warmupTime)).intValue();
        warmupEditor.timeView.setTimeValue(intValue);
        ViewCallbacks.register(warmupEditor, new WarmupCallback(this));
        return warmupEditor;
    }

    /**
     * settingsRepository must be assigned before onCreateView. When it is not, throwUninitialized
     * reports the field name and throw null prevents any null return.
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
