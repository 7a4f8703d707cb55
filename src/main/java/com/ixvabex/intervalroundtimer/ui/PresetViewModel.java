/*
 * View model holding the settings, the preset repository, the dialog controller and a presets
 * holder. Its constructor starts a PresetLoadBlock through h0.b_2.s. When presetHelpShown reads
 * false, it sets that flag and calls showHelp. showHelp builds a DialogRequest from the help,
 * help_preset and ok strings and passes it to the dialog controller.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.lifecycle.ViewModel;

import com.ixvabex.intervalroundtimer.R;

import core.SettingsRepository;
import dialogs.DialogController;
import dialogs.DialogRequest;
import screens.PresetLoadBlock;
import storage.Preset;
import storage.PresetRepository;

import java.util.List;

public final class PresetViewModel extends ViewModel {
    public final SettingsRepository settingsRepository;
    public final PresetRepository presetRepository;
    public final DialogController dialogController;
    public final androidx.lifecycle.u_2<List<Preset>> presets;

    public PresetViewModel(final SettingsRepository settingsRepository,
            final PresetRepository presetRepository, final DialogController dialogController) {
        super();
        h6.e_2.d(settingsRepository, "settingsRepository");
        h6.e_2.d(presetRepository, "presetRepository");
        h6.e_2.d(dialogController, "dialogController");
        this.settingsRepository = settingsRepository;
        this.presetRepository = presetRepository;
        this.dialogController = dialogController;

        // presets is created before PresetLoadBlock receives this instance, so the holder already
        // exists when the block runs.
        presets = new androidx.lifecycle.u_2<>();
        h0.b_2.s(a3.a_2.c(this), null, 0,
                new PresetLoadBlock(this, null), 3, null);
        // Show the preset help once, the first time this screen is opened.
        if (!(Boolean)c0.b_2.i(settingsRepository.presetHelpShown)) {
            // The flag is set to TRUE before showHelp runs, and only when the value read was
            // false. A null value fails on unboxing at the check and never reaches this point.
            settingsRepository.presetHelpShown.j(Boolean.TRUE);
            showHelp();
        }

    }

    /**
     * Public, so it can be called again at any time; it never reads or changes presetHelpShown.
     */
    public final void showHelp() {
        dialogController.show(
                new DialogRequest(Integer.valueOf(R.string.help),
                        Integer.valueOf(R.string.help_preset),
                        Integer.valueOf(android.R.string.ok),
                        null, null, null, false, null, null, 504));
    }
}
