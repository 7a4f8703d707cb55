/*
 * Robolectric tests of the interval timer, the workout screen, and the foreground service with its
 * notification buttons. Timers run against the real clock, so tests either skip steps by hand or
 * wait with TestApp.waitFor while the main looper is idled. Recorder collects step titles, the
 * last elapsed tick and the finish signal. Some tests read the timer WorkActivity holds, while
 * others build IntervalTimer directly. The timer kept in TimerApp links the screen, the
 * notification handlers and the service, and tearDown clears it.
 */
package com.ixvabex.intervalroundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixvabex.intervalroundtimer.services.IrtForegroundService;
import com.ixvabex.intervalroundtimer.services.NotificationCloseButtonHandler;
import com.ixvabex.intervalroundtimer.services.NotificationPlayButtonHandler;
import com.ixvabex.intervalroundtimer.services.NotificationSkipButtonHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import unnamed.Feedback;
import unnamed.IntervalTimer;
import unnamed.LogEntry;
import unnamed.Settings;
import unnamed.TimerApp;
import unnamed.TimerListener;
import unnamed.Workout;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records what a timer tells its listeners.
     */
    static class Recorder implements TimerListener {
        /**
         * A copy-on-write list and volatile fields, because the timer may call back on another
         * thread while the test thread reads them.
         */
        final List<String> titles = new CopyOnWriteArrayList<>();
        /**
         * -1 means no tick has been seen yet; tests reset it to this value to wait for the next
         * tick.
         */
        volatile long elapsed = -1;
        volatile boolean finished;

        @Override
        public void onTick(long elapsed) {
            this.elapsed = elapsed;
        }

        @Override
        public void onFinished() {
            finished = true;
        }

        @Override
        public void onProgress(int step, long seconds) {
        }

        @Override
        public void onStepChanged(int step, String title, long duration) {
            titles.add(title);
        }
    }

    @After
    public void tearDown() {
        TestApp.reset();
    }

    /**
     * The listener is added after construction, so the first step is not recorded; only later step
     * changes, or a start or restart, announce a title.
     */
    private IntervalTimer timer(Workout workout, Recorder recorder) {
        IntervalTimer timer = new IntervalTimer(context, 3, TestApp.app().getAudioController(), workout);
        timer.addListener(recorder);
        return timer;
    }

    /**
     * Zero warm-up and rest with 1-second rounds make a two-round run finish in about two seconds;
     * the warning time is the value each test varies.
     */
    private static void shortWorkout(int countdownWarning) {
        Settings settings = TestApp.settings();
        settings.setWarmUpDuration(0);
        settings.setWorkDuration(1);
        settings.setRestDuration(0);
        settings.setRounds(2);
        settings.setCountdownWarningTime(countdownWarning);
    }

    @Test
    public void workoutRunsToFinishedWithSoundsAndLog() throws Exception {
        shortWorkout(3);
        WorkActivity work = TestApp.start(WorkActivity.class);
        Recorder recorder = new Recorder();
        work.workoutTimer.addListener(recorder);
        ShadowSoundPool sounds = TestApp.sounds();
        work.findViewById(R.id.startButton).performClick();
        assertTrue(work.workoutTimer.isRunning());

        TestApp.waitFor(() -> "Finished".equals(String.valueOf(work.getSupportActionBar().getTitle())));
        // Zero-length get-ready and rest steps are still announced, and no rest follows the last
        // round.
        assertEquals(Arrays.asList("Get ready", "Round 01 / 02", "Rest 01", "Round 02 / 02"), recorder.titles);
        assertEquals("00:00", ((TextView) work.findViewById(R.id.timeTextView)).getText().toString());
        assertEquals("02", ((TextView) work.findViewById(R.id.roundsTextView)).getText().toString());
        assertTrue(sounds.wasResourcePlayed(R.raw.default_work));
        assertTrue(sounds.wasResourcePlayed(R.raw.default_rest));
        assertTrue(sounds.wasResourcePlayed(R.raw.default_warning));
        assertTrue(sounds.wasResourcePlayed(R.raw.default_finish));
        // Starting the workout also asks the foreground service to start.
        Intent service = shadowOf(work).getNextStartedService();
        assertEquals("com.nkdroid.alertdialog.action.startforeground", service.getAction());

        // There are four entries in ascending order: started, one round completed per round, then
        // finished, all under the default workout name "Tabata".
        List<LogEntry> log = new Feedback(context).getEntries(true);
        int[] actions = {Feedback.ACTION_STARTED, Feedback.ACTION_ROUND_COMPLETED, Feedback.ACTION_ROUND_COMPLETED,
                Feedback.ACTION_FINISHED};
        assertEquals(actions.length, log.size());
        for (int i = 0; i < actions.length; i++) {
            assertEquals(actions[i], log.get(i).action);
            assertEquals("Tabata", log.get(i).workoutName);
        }
    }

    @Test
    public void warningFollowsCountdownWarningSetting() throws Exception {
        shortWorkout(0);
        WorkActivity work = TestApp.start(WorkActivity.class);
        Recorder recorder = new Recorder();
        work.workoutTimer.addListener(recorder);
        ShadowSoundPool sounds = TestApp.sounds();
        work.startWorkout();
        TestApp.waitFor(() -> recorder.finished);
        assertTrue(sounds.wasResourcePlayed(R.raw.default_work));
        // With a zero warning time no warning sound plays, while the work sound still does.
        assertFalse(sounds.wasResourcePlayed(R.raw.default_warning));
    }

    @Test
    public void stopPausesResetRestartsAndBackClearsKeptTimer() {
        ActivityController<WorkActivity> screen = Robolectric.buildActivity(WorkActivity.class).setup();
        WorkActivity work = screen.get();
        work.findViewById(R.id.startButton).performClick();
        assertTrue(work.workoutTimer.isRunning());
        work.findViewById(R.id.stopButton).performClick();
        assertFalse(work.workoutTimer.isRunning());
        // Stop only pauses; the same timer stays kept in TimerApp.
        assertEquals(work.workoutTimer, TimerApp.Companion.getTimer());
        work.workoutTimer.skip();
        // Drops the service start recorded when start was pressed, so the next started service is
        // the one the stop-service button sends.
        shadowOf(work).clearStartedServices();
        work.findViewById(R.id.stopServiceButton).performClick();
        // The reset returns to the 3-second get-ready step, which skip had moved past.
        assertEquals(3000, work.workoutTimer.getCurrentStepDuration());
        assertEquals("com.nkdroid.alertdialog.action.stopforeground", shadowOf(work).getNextStartedService().getAction());
        work.onBackPressed();
        screen.pause();
        // Leaving with back and then pausing clears the kept timer.
        assertEquals(null, TimerApp.Companion.getTimer());
    }

    @Test
    public void tappingTimePausesOnlyWhenSettingIsOn() {
        WorkActivity work = TestApp.start(WorkActivity.class);
        work.findViewById(R.id.timeTextView).performClick();
        // With the setting off, tapping the time does nothing.
        assertFalse(work.workoutTimer.isRunning());
        TestApp.settings().setStartPauseWhenTouchingTime(true);
        // Without clearing it, the new screen would reuse the timer kept from the first screen.
        TimerApp.Companion.setTimer(null);
        WorkActivity touching = TestApp.start(WorkActivity.class);
        touching.findViewById(R.id.timeTextView).performClick();
        assertTrue(touching.workoutTimer.isRunning());
        touching.findViewById(R.id.timeTextView).performClick();
        assertFalse(touching.workoutTimer.isRunning());
    }

    @Test
    public void stepsHaveNoRestAfterLastRound() {
        Recorder recorder = new Recorder();
        IntervalTimer timer = timer(new Workout("W", 3, 3, 20, 10, false), recorder);
        // Six skips pass all five steps after get-ready; the sixth adds no title, and no rest
        // follows round 3.
        for (int i = 0; i < 6; i++) {
            timer.skip();
        }
        assertEquals(Arrays.asList("Round 01 / 03", "Rest 01", "Round 02 / 03", "Rest 02", "Round 03 / 03"),
                recorder.titles);

        Recorder none = new Recorder();
        IntervalTimer empty = timer(new Workout("W", 3, 0, 20, 10, false), none);
        // With zero rounds, a skip from get-ready announces nothing, and restart brings back
        // get-ready at 3000 ms.
        empty.skip();
        empty.restart();
        assertEquals(Arrays.asList("Get ready"), none.titles);
        assertEquals(3000, empty.getCurrentStepDuration());
    }

    @Test
    public void pauseAndResumeKeepElapsedTime() throws Exception {
        Recorder recorder = new Recorder();
        // A 10-second get-ready keeps the whole test inside one step.
        IntervalTimer timer = timer(new Workout("W", 10, 1, 20, 10, false), recorder);
        timer.start();
        Thread.sleep(400);
        timer.pause();
        long paused = recorder.elapsed;
        // After about 400 ms of running, at least 200 ms must have been counted.
        assertTrue(paused >= 200);
        Thread.sleep(600);
        recorder.elapsed = -1;
        timer.start();
        TestApp.waitFor(() -> recorder.elapsed >= 0);
        timer.pause();
        // The 600 ms spent paused must not count: the first tick after resuming lies within 500 ms
        // of the paused value.
        assertTrue(recorder.elapsed >= paused && recorder.elapsed < paused + 500);
        assertEquals("Get ready", recorder.titles.get(recorder.titles.size() - 1));
    }

    @Test
    public void restartRedisplaysMutedThenSoundsAgain() throws Exception {
        Recorder recorder = new Recorder();
        IntervalTimer timer = timer(new Workout("W", 3, 2, 20, 10, false), recorder);
        ShadowSoundPool sounds = TestApp.sounds();
        timer.skip();
        assertTrue(sounds.wasResourcePlayed(R.raw.default_work));
        sounds.clearPlayed();
        // Restart re-announces the current step, round 1, without playing its sound; the next skip
        // sounds as normal.
        timer.restart();
        assertEquals("Round 01 / 02", recorder.titles.get(recorder.titles.size() - 1));
        assertFalse(sounds.wasResourcePlayed(R.raw.default_work));
        timer.skip();
        assertTrue(sounds.wasResourcePlayed(R.raw.default_rest));
    }

    @Test
    public void serviceShowsNotificationAndSkipMovesTimerOn() {
        Recorder recorder = new Recorder();
        IntervalTimer timer = timer(new Workout("W", 30, 2, 20, 10, false), recorder);
        TimerApp.Companion.setTimer(timer);
        Intent start = new Intent(context, IrtForegroundService.class)
                .setAction("com.nkdroid.alertdialog.action.startforeground");
        // Runs the service's start command as the system would after receiving the start intent.
        IrtForegroundService service = Robolectric.buildService(IrtForegroundService.class, start).create()
                .startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.notification, notification.contentView.getLayoutId());
        assertEquals("irt_foreground_service", notification.getChannelId());
        // A channel at IMPORTANCE_NONE would keep the notification from being shown.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, context.getSystemService(NotificationManager.class)
                .getNotificationChannel("irt_foreground_service").getImportance());

        // The skip button's broadcast moves the kept timer from the 30-second get-ready to round
        // 1, with its 20-second duration.
        context.sendBroadcast(new Intent(context, NotificationSkipButtonHandler.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Round 01 / 02", recorder.titles.get(recorder.titles.size() - 1));
        assertEquals(20000, timer.getCurrentStepDuration());
    }

    @Test
    public void playButtonTogglesAndCloseStopsServiceAndResets() {
        Recorder recorder = new Recorder();
        IntervalTimer timer = timer(new Workout("W", 30, 2, 20, 10, false), recorder);
        TimerApp.Companion.setTimer(timer);
        // Each play broadcast toggles the kept timer between running and paused.
        context.sendBroadcast(new Intent(context, NotificationPlayButtonHandler.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(timer.isRunning());
        context.sendBroadcast(new Intent(context, NotificationPlayButtonHandler.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(timer.isRunning());

        timer.skip();
        // Close sends the stop-foreground action and resets the timer to its 30-second get-ready,
        // undoing the earlier skip.
        context.sendBroadcast(new Intent(context, NotificationCloseButtonHandler.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.nkdroid.alertdialog.action.stopforeground",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        assertEquals(30000, timer.getCurrentStepDuration());
    }
}
