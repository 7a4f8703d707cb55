/*
 * Robolectric tests of the pro-only workout log screen, which reads and writes entries through
 * Feedback and the log activity. Each test that needs the log buys pro through TestApp first.
 * tearDown resets billing and the kept timer so that a purchase does not carry over into the next
 * test. shownList is where a test waits for the list to be visible and bound to the activity's
 * adapter before it reads rows. The menu is driven by calling onOptionsItemSelected directly.
 */
package com.ixvabex.intervalroundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvabex.billing.BuyAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Feedback;
import unnamed.IntervalTimer;
import unnamed.LogEntry;
import unnamed.Workout;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestApp.reset();
    }

    /**
     * Polls the main looper until the list is visible and uses the adapter the activity exposes,
     * so callers never read a stale or unbound adapter; it fails after TestApp's ten-second limit.
     */
    private static ListView shownList(LogActivity log) throws InterruptedException {
        ListView list = log.findViewById(R.id.logListView);
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() == LogActivity.getLogAdapter(log));
        return list;
    }

    /**
     * Calls the handler directly with the item from the activity's own menu, so the options menu
     * must already have been created.
     */
    private static void clickMenu(LogActivity log, int item) {
        log.onOptionsItemSelected(log.getMenu().findItem(item));
    }

    @Test
    public void workoutLogShowsLoggedWorkoutWhenPro() throws Exception {
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        com.google.android.material.navigation.NavigationView navigation = main.findViewById(R.id.navigationView);
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.action_workout_log));
        // Without pro, the log item opens the buy screen instead of the log.
        assertEquals(BuyAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        WorkoutTest.Recorder recorder = new WorkoutTest.Recorder();
        IntervalTimer timer = new IntervalTimer(context, 3, TestApp.app().getAudioController(),
                new Workout("Boxing", 0, 1, 0, 0, false));
        timer.addListener(recorder);
        timer.start();
        // One round with zero get-ready, work and rest finishes almost at once and logs three
        // entries: started, round completed and finished.
        TestApp.waitFor(() -> recorder.finished);
        TestApp.buyPro();
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.action_workout_log));
        LogActivity log = TestApp.follow(main, LogActivity.class);
        ListView list = shownList(log);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the round-completed entry, because the list starts in ascending order, as
        // sortOrderFollowsStoredFlag shows.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(R.id.logWorkout)).getText().toString().startsWith("Boxing"));
        assertEquals("Round completed (get ready 00:00, round 00:00, rest 00:00)",
                ((TextView) row.findViewById(R.id.logAction)).getText().toString());
    }

    @Test
    public void sortOrderFollowsStoredFlag() throws Exception {
        Feedback feedback = new Feedback(context);
        feedback.logWorkoutStarted(1000, "First", 3, 20, 10);
        // Keeps the two entries apart in time so that their order in the list is decided by when
        // they were logged.
        Thread.sleep(5);
        feedback.logWorkoutStarted(2000, "Second", 3, 20, 10);
        TestApp.buyPro();
        LogActivity log = TestApp.start(LogActivity.class);
        assertEquals("First", ((LogEntry) shownList(log).getAdapter().getItem(0)).workoutName);
        assertTrue(log.getMenu().findItem(R.id.action_sort_up).isVisible());
        assertFalse(log.getMenu().findItem(R.id.action_sort_down).isVisible());

        // Sort-up is shown while the list is ascending; clicking it stores descending, swaps which
        // sort item is visible and puts the newer entry first.
        clickMenu(log, R.id.action_sort_up);
        assertFalse(TestApp.settings().getLogAscending());
        assertEquals("Second", ((LogEntry) shownList(log).getAdapter().getItem(0)).workoutName);
        assertFalse(log.getMenu().findItem(R.id.action_sort_up).isVisible());
        assertTrue(log.getMenu().findItem(R.id.action_sort_down).isVisible());
    }

    @Test
    public void clearEmptiesListAfterConfirmation() throws Exception {
        new Feedback(context).logWorkoutFinished(1000, 3, 20, 10);
        TestApp.buyPro();
        LogActivity log = TestApp.start(LogActivity.class);
        shownList(log);
        clickMenu(log, R.id.action_clear_log);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's click before the list and the store are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, shownList(log).getAdapter().getCount());
        // Checks the stored log as well as the adapter.
        assertEquals(0, new Feedback(context).getEntries(true).size());
    }

    @Test
    public void entriesSurviveANewFeedback() {
        new Feedback(context).logWorkoutStarted(1000, "Kept", 3, 20, 10);
        // A second Feedback instance reads what the first one wrote, so entries are stored rather
        // than held per instance.
        LogEntry entry = new Feedback(context).getEntries(false).get(0);
        assertEquals(1000, entry.workoutId);
        assertEquals(Feedback.ACTION_STARTED, entry.action);
        assertEquals("Kept", entry.workoutName);
    }
}
