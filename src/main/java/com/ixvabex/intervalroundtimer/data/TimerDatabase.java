/*
 * Abstract database type exposing one accessor for presets and one for workout log entries.
 */
package com.ixvabex.intervalroundtimer.data;

import d1.r_2;

import storage.PresetDao;
import storage.WorkoutLogDao;

public abstract class TimerDatabase extends r_2 {
    public abstract PresetDao presetDao();
    public abstract WorkoutLogDao workoutLogDao();
}
