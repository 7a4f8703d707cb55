/*
 * View model holding the settings, the workout log repository and the dialog controller, plus an
 * entries holder. Its constructor starts a HistoryLoadBlock through h0.b_2.s, with a3.a_2.c(this)
 * and o6.d0_2.b.
 */
package com.ixvabex.intervalroundtimer.ui;

import androidx.lifecycle.ViewModel;

import core.HistoryEntry;
import core.SettingsRepository;
import dialogs.DialogController;
import screens.HistoryLoadBlock;
import storage.WorkoutLogRepository;

import java.util.List;

public final class HistoryViewModel extends ViewModel {
    public final SettingsRepository settings;
    public final WorkoutLogRepository workoutLogRepository;
    public final DialogController dialogController;
    public final androidx.lifecycle.u_2<List<HistoryEntry>> entries;

    public HistoryViewModel(SettingsRepository settings, WorkoutLogRepository workoutLogRepository,
            DialogController dialogController) {
        super();
        h6.e_2.d(settings, "settings");
        h6.e_2.d(workoutLogRepository, "workoutLogRepository");
        h6.e_2.d(dialogController, "dialogController");

        this.settings = settings;
        this.workoutLogRepository = workoutLogRepository;
        this.dialogController = dialogController;
        // entries is created before HistoryLoadBlock receives this view model, so the holder
        // already exists whenever that block reaches it.
        entries = new androidx.lifecycle.u_2<>();

        h0.b_2.s(a3.a_2.c(this), o6.d0_2.b, 0,
                new HistoryLoadBlock(this, null), 2, null);

    }
}
