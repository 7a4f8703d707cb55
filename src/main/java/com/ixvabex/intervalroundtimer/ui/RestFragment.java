/*
 * Fragment that builds a RestView showing the stored rest duration and binds it to a
 * RestViewCallback. After creation it applies themeRestColor through a1.e_2.d.
 */
package com.ixvabex.intervalroundtimer.ui;

import android.os.Bundle;
import android.view.View;

import core.SettingsRepository;
import screens.RestFragmentBase;
import screens.RestView;
import screens.RestViewCallback;
import widgets.ViewBindings;

public final class RestFragment extends RestFragmentBase {
    /**
     * Must be assigned before Z() runs. getSettingsRepository passes an unset field to h6.e_2.j
     * and then throws NullPointerException.
     */
    public SettingsRepository settingsRepository;

    @Override
    public View Z() {
        var context = T();
        var timerView = new RestView(context, null, 2);
        var restDuration = getSettingsRepository().restDuration;
        // Casting to Number and then calling intValue lets an Integer or a Long value both work; a
        // fractional or wider value is narrowed.
        var duration = (Number)c0.b_2.i(restDuration);
        timerView.timeView.setTimeValue(duration.intValue());
        var listener = new RestViewCallback(this);
        ViewBindings.bind(timerView, listener);
        return timerView;
    }

    @Override
    public void B(final Bundle subject) {
        super.B(subject);
        a1.e_2.d(this, com.ixvabex.intervalroundtimer.R.attr.themeRestColor);
    }

    public final SettingsRepository getSettingsRepository() {
        SettingsRepository subject = settingsRepository;
        if (subject == null) {
            h6.e_2.j("settingsRepository");
            throw null;
        }
        return subject;
    }
}
