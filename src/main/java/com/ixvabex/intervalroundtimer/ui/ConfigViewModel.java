/*
 * Holds the settings, preset repository, dialog controller and timer runner passed in. It has no
 * behaviour beyond storing them in its constructor.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.lifecycle.ViewModel;

import core.SettingsRepository;
import core.TimerRunner;
import dialogs.DialogController;
import storage.PresetRepository;

public final class ConfigViewModel extends ViewModel {
    public final SettingsRepository settings;
    public final PresetRepository presetRepository;
    public final DialogController dialogController;
    public final TimerRunner timerRunner;

    public ConfigViewModel(SettingsRepository settings, PresetRepository presetRepository,
            DialogController dialogController, TimerRunner timerRunner) {
        super();
        // Every argument is passed to h6.e_2.d with its own name, and all four calls come before
        // the first field is assigned.
        h6.e_2.d(settings, "settings");
        h6.e_2.d(presetRepository, "presetRepository");
        h6.e_2.d(dialogController, "dialogController");
        h6.e_2.d(timerRunner, "timerRunner");
        this.settings = settings;
        this.presetRepository = presetRepository;
        this.dialogController = dialogController;
        this.timerRunner = timerRunner;
    }
}
