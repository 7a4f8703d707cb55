/*
 * View model that only holds the settings repository, sound effects and theme manager for the
 * settings screen. The constructor rejects null for any of the three before storing them.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.lifecycle.ViewModel;

import data.SettingsRepository;
import data.SoundEffects;
import jvm.NullChecks;
import theme.ThemeManager;

public final class SettingsFragmentViewModel extends ViewModel {

    public final SettingsRepository settings;
    public final SoundEffects soundEffects;
    public final ThemeManager themeManager;

    public SettingsFragmentViewModel(SettingsRepository settings, SoundEffects soundEffects, ThemeManager themeManager) {
        NullChecks.checkParameter(settings, "settings");
        NullChecks.checkParameter(soundEffects, "soundEffects");
        NullChecks.checkParameter(themeManager, "themeManager");
        this.settings = settings;
        this.soundEffects = soundEffects;
        this.themeManager = themeManager;
    }
}
