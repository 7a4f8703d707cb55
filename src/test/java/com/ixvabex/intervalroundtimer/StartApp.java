/*
 * Robolectric runner that walks the launch path once and prints the main screen's values instead
 * of asserting them. The launch intent comes from the package manager, as a launcher would get it.
 * The splash screen is built with that intent, and the intent the splash screen starts next is
 * used to build the main screen. The output therefore shows what a first start with the stored
 * settings displays, along with the drawer header's name and version.
 */
package com.ixvabex.intervalroundtimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as the launcher does and prints what the main screen shows.
 * Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Reuses the intent the splash screen sent, so the main screen starts as it would after
        // the hand-off.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ConfigActivity main = Robolectric.buildActivity(ConfigActivity.class, next).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        View header = navigation.getHeaderView(0);
        System.out.println("Launcher opened " + launch.getComponent().getShortClassName() + ", which opened "
                + next.getComponent().getShortClassName() + " and finished: " + splash.isFinishing());
        System.out.println("Title:      " + main.getSupportActionBar().getTitle());
        System.out.println("Get ready:  " + text(main.getWindow().getDecorView(), R.id.warmUpText));
        System.out.println("Round:      " + text(main.getWindow().getDecorView(), R.id.roundDurationText));
        System.out.println("Rest:       " + text(main.getWindow().getDecorView(), R.id.restDurationText));
        System.out.println("Rounds:     " + text(main.getWindow().getDecorView(), R.id.roundNumberText));
        System.out.println("Drawer:     " + text(header, R.id.appNameTextView)
                + ", version " + text(header, R.id.versionTextView));
    }

    /**
     * Looks the id up under the given view and casts it to TextView, so the id must name a
     * TextView present in that view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
