/*
 * Robolectric tests of the main configuration screen. They cover the launch path from the splash
 * screen, the values shown from stored settings, the navigation drawer and options menu sending
 * the user to other screens, the pro gate on the workout log, and back handling while the drawer
 * is open. Each screen is checked by the intent the main screen starts next rather than by running
 * it. settle advances frames by hand, because a drawer closed with animation needs its scroll
 * steps run before isDrawerOpen turns false.
 */
package com.ixvabex.intervalroundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ixvabex.billing.BuyAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.IntervalTimer;
import unnamed.TimerApp;
import unnamed.Workout;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs the drawer's slide to its end, as drawing frames would.
     */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames move the looper clock on by 960 ms, calling computeScroll after each
        // one so the drawer's slide can progress until it is closed.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void launcherOpensMainScreenWithStoredValues() {
        // 125 seconds shows as 02:05 and 5 rounds as 05; work and rest are left unset, so their
        // defaults of 00:20 and 00:10 appear.
        TestApp.settings().setWarmUpDuration(125);
        TestApp.settings().setRounds(5);
        TestApp.settings().setName("Boxing");
        SplashActivity splash = TestApp.start(SplashActivity.class);
        // The splash screen hands off to the main screen and finishes itself.
        assertTrue(splash.isFinishing());
        ConfigActivity main = TestApp.follow(splash, ConfigActivity.class);

        View root = main.getWindow().getDecorView();
        assertEquals("02:05", text(root, R.id.warmUpText));
        assertEquals("00:20", text(root, R.id.roundDurationText));
        assertEquals("00:10", text(root, R.id.restDurationText));
        assertEquals("05", text(root, R.id.roundNumberText));
        assertEquals("Boxing", main.getSupportActionBar().getTitle());
        NavigationView navigation = main.findViewById(R.id.navigationView);
        assertEquals("Interval Round Timer Free", text(navigation.getHeaderView(0), R.id.appNameTextView));
        assertEquals("1.9.7", text(navigation.getHeaderView(0), R.id.versionTextView));
        // Without pro the header says Free and the Buy Pro item stays visible.
        assertTrue(navigation.getMenu().findItem(R.id.actionBuyPro).isVisible());
    }

    @Test
    public void drawerSaysProAndHidesBuyWhenBought() {
        TestApp.buyPro();
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        NavigationView navigation = main.findViewById(R.id.navigationView);
        assertEquals("Interval Round Timer Pro", text(navigation.getHeaderView(0), R.id.appNameTextView));
        assertFalse(navigation.getMenu().findItem(R.id.actionBuyPro).isVisible());
    }

    @Test
    public void keptWorkoutTimerOpensWorkoutScreen() {
        // A timer kept in TimerApp makes the main screen forward to the workout screen as soon as
        // it starts.
        TimerApp.Companion.setTimer(new IntervalTimer(TestApp.app().appContext, 3, TestApp.app().getAudioController(),
                Workout.Companion.fromSettings(TestApp.app().appContext)));
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        assertEquals(WorkActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerPickOpensItsScreenAndClosesDrawer() {
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        NavigationView navigation = main.findViewById(R.id.navigationView);
        int[] items = {R.id.actionSettings, R.id.action_about, R.id.action_presets, R.id.action_save, R.id.actionBuyPro};
        Class<?>[] screens = {SettingsActivity.class, AboutActivity.class, PresetActivity.class,
                PresetNameActivity.class, BuyAppActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened without animation so it is open at once; picking an item must
            // close it, and settle then lets the close finish.
            drawer.openDrawer(Gravity.START, false);
            main.onNavigationItemSelected(navigation.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void optionsMenuOpensItsScreens() {
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        int[] items = {R.id.actionSettings, R.id.action_about, R.id.action_presets, R.id.action_save};
        Class<?>[] screens = {SettingsActivity.class, AboutActivity.class, PresetActivity.class, PresetNameActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backClosesOpenDrawerFirst() {
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        ConfigActivity main = controller.get();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.START, false);
        // The first back only closes the open drawer and leaves the activity running; the second
        // back finishes it.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void workoutLogNeedsPro() {
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        // The same menu item on the same activity opens the buy screen before pro is bought and
        // the log afterwards, so the check reads billing state at click time.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_workout_log));
        assertEquals(BuyAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestApp.buyPro();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_workout_log));
        assertEquals(LogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
