/*
 * Ties the app context to a new TimerApp made in its constructor.
 */
package com.ixvabex.intervalroundtimer;

import unnamed.AppContext;
import unnamed.TimerApp;

public final class TimepAppContext extends AppContext<TimerApp> {
    public TimepAppContext() {
        super(new TimerApp());
    }
}
