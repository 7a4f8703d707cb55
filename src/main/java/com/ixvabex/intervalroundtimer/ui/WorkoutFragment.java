/*
 * Runs the workout screen. B leaves the orientation unspecified, keeps the screen on and sets the
 * volume-control stream from the audioStream setting. D clears the keep-screen-on flag again.
 * onCreateView builds a WorkoutView from the timer runner and the settings, both of which must be
 * assigned first.
 */
package com.ixvabex.intervalroundtimer.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import common.PrefValues;
import data.AudioStreams;
import data.SettingsRepository;
import data.TimerRunner;
import jvm.NullChecks;
import screens.BaseWorkoutFragment;
import screens.WorkoutView;

public final class WorkoutFragment extends BaseWorkoutFragment {
    public TimerRunner timerRunner;
    public SettingsRepository settings;

    @Override
    public void B(Bundle bundle) {
        super.B(bundle);
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED and 128 is FLAG_KEEP_SCREEN_ON. The flag stays set
        // until D clears it.
        S().setRequestedOrientation(-1);
        S().getWindow().addFlags(128);
        Activity activity = S();
        SettingsRepository repository = this.settings;
        if (repository != null) {
            // AudioStreams.streamType turns the stored stream name into the stream type the
            // activity uses for volume control. An unset settings field fails here, before any
            // view is built.
            activity.setVolumeControlStream(AudioStreams.streamType((String) PrefValues.current(repository.audioStream)));
        } else {
            NullChecks.throwUninitialized("settings");
            throw null;
        }
    }

    @Override
    public void D() {
        this.M = true;
        S().getWindow().clearFlags(128);
    }

    @Override
    public View onCreateView() {
        // timerRunner is checked before settings, so when both are unset the error names
        // timerRunner.
        Context context = T();
        TimerRunner runner = this.timerRunner;
        if (runner == null) {
            NullChecks.throwUninitialized("timerRunner");
            throw null;
        }
        SettingsRepository repository = this.settings;
        if (repository != null) {
            return new WorkoutView(context, runner, repository);
        }
        NullChecks.throwUninitialized("settings");
        throw null;
    }
}
