/*
 * Runs an interval workout on screen. The activity takes an IntervalTimer, either the one held in
 * TimerApp's static slot or a new one built from settings, registers itself as its TimerListener
 * and redraws the countdown, progress bar, step colour and title from the tick, step and finish
 * callbacks. Start, stop and tap-to-toggle also start or stop the foreground service through
 * intents. startWorkout and onPause store the timer in TimerApp's slot, and back navigation clears
 * it, so the slot carries a workout across activity recreation. initContent must run before
 * onResume, because updateViews uses the timer it creates.
 */
package com.ixvabex.intervalroundtimer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvabex.intervalroundtimer.services.IrtForegroundService;

import java.util.HashMap;
import java.util.Locale;

import androidx.appcompat.app.ActionBar;
import unnamed.BaseAppActivity;
import unnamed.IntervalTimer;
import unnamed.Settings;
import unnamed.TimerApp;
import unnamed.TimerListener;
import unnamed.ViewUtils;
import unnamed.Workout;

/**
 * Runs the workout timer and shows its progress.
 */
public final class WorkActivity extends BaseAppActivity<TimerApp> implements TimerListener {

    /**
     * Read once in initContent. When false, taps on the time text do nothing.
     */
    public boolean startPauseWhenTouchingTime;
    /**
     * Set by initWorkoutTimer and may be the same object held in TimerApp's static slot.
     */
    public IntervalTimer workoutTimer;

    @Override
    public void initContent() {
        this.setContentView(R.layout.activity_work);
        Window window = this.getWindow();
        // The screen stays on for the whole activity regardless of settings. The
        // start/pause-on-touch setting only gates the tap handler on the time text.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Settings settings = this.getApp().getSettings();
        this.startPauseWhenTouchingTime = settings.getStartPauseWhenTouchingTime();

        // The hardware volume keys adjust the audio stream that matches the chosen volume bar.
        this.setVolumeControlStream(Settings.Companion.getVolumeBarStreamType(settings.getVolumeBar()));

        RelativeLayout mainLayout = (RelativeLayout) this.findCachedViewById(R.id.mainLayout);
        // The layout has no width or height until it is measured, so the text is sized in the
        // first global layout callback.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                RelativeLayout layout = (RelativeLayout) WorkActivity.this.findCachedViewById(R.id.mainLayout);
                // The listener removes itself on its first call, so the text is resized once and
                // not on every later layout pass.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                WorkActivity.this.resizeTimeText();
            }
        });

        final ImageButton startBtn = (ImageButton) this.findCachedViewById(R.id.startButton);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                WorkActivity.this.startWorkout();
            }
        });

        final ImageButton stopBtn = (ImageButton) this.findCachedViewById(R.id.stopButton);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                WorkActivity.this.stopWorkout();
            }
        });

        final ImageButton stopServiceButton = (ImageButton) this.findCachedViewById(R.id.stopServiceButton);
        stopServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Stops the foreground service and then resets the timer, whereas the stop button
                // calls stopTimer instead.
                Intent stopIntent = new Intent(WorkActivity.this, IrtForegroundService.class);
                stopIntent.setAction("com.nkdroid.alertdialog.action.stopforeground");
                WorkActivity.this.startService(stopIntent);
                WorkActivity.this.workoutTimer.reset();
            }
        });

        final TextView timeTextView = (TextView) this.findCachedViewById(R.id.timeTextView);
        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (WorkActivity.this.startPauseWhenTouchingTime) {
                    WorkActivity.this.toggleWorkout();
                }
            }
        });

        // Runs after every view is wired. onResume later hands this timer to updateViews.
        this.initWorkoutTimer();
    }

    /**
     * Called from onResume. It sets the progress bar to a full step in whole seconds, so a 45000
     * ms step gives max and progress 45. It then registers the activity as a listener again,
     * because onPause removes it, fills in the total time and round count, and finally restarts
     * the timer.
     */
    public final void updateViews() {
        ProgressBar remainingProgress = (ProgressBar) findCachedViewById(R.id.remainingProgressBar);
        remainingProgress.setMax(this.workoutTimer.getCurrentStepDuration() / 1000);
        remainingProgress.setProgress(this.workoutTimer.getCurrentStepDuration() / 1000);

        this.workoutTimer.addListener(this);
        TextView totalTimeTextView = (TextView) findCachedViewById(R.id.totalTimeTextView);
        // The total duration minus one second is formatted as milliseconds. For example, a total
        // of 4 s gives 3000 ms.
        totalTimeTextView.setText(IntervalTimer.companion.formatCountdown((workoutTimer.getTotalDuration() - 1) * 1000));

        TextView roundsTextView = (TextView) findCachedViewById(R.id.roundsTextView);
        // The round count is zero-padded to two digits, so 3 becomes 03. Locale.US keeps the
        // digits in plain ASCII form.
        roundsTextView.setText(String.format(Locale.US, "%02d", this.workoutTimer.getRoundCount()));
        this.workoutTimer.restart();
    }

    public final void initWorkoutTimer() {
        IntervalTimer timer;
        // Reuses the timer kept in TimerApp by onPause or startWorkout, so a recreated activity
        // keeps the same workout. Otherwise it builds a new one that warns at the countdown-warning time.
        if (TimerApp.Companion.getTimer() != null) {
            timer = TimerApp.Companion.getTimer();
        } else {
            long duration = this.getApp().getSettings().getCountdownWarningTime();
            timer = new IntervalTimer(this, duration, this.getApp().getAudioController(), Workout.Companion.fromSettings(this));
        }

        this.workoutTimer = timer;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onFinished() {
        // View changes go through runOnUiThread, which runs them at once on the UI thread and
        // queues them from any other thread, so the callback works from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ActionBar actionBarControl = WorkActivity.this.getSupportActionBar();

                // getSupportActionBar can return null, so the title is set only when an action bar
                // exists.
                if (actionBarControl != null) {
                    actionBarControl.setTitle(WorkActivity.this.getString(R.string.finished));
                }

                TextView timeTextView = (TextView) WorkActivity.this.findCachedViewById(R.id.timeTextView);
                timeTextView.setText("00:00");
            }
        });
    }

    @Override
    public void onProgress(int step, long progress) {
    }

    @Override
    public void onStepChanged(int stepIndex, final String title, final long newDuration) {
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ProgressBar remaining = (ProgressBar) findCachedViewById(R.id.remainingProgressBar);
                // The cast applies to newDuration before the division. A 30000 ms step gives max
                // and progress 30, which shows a full bar at the start of the step.
                remaining.setMax((int) newDuration / 1000);
                remaining.setProgress((int) newDuration / 1000);
                // Even step indexes use the primary text colour and odd ones use the accent
                // colour, so step 0 and step 1 are drawn in different colours.
                if (stepIndex % 2 == 0) {
                    TextView timeTextView = (TextView) findCachedViewById(R.id.timeTextView);
                    int primary = ViewUtils.getThemeColor(WorkActivity.this, R.attr.themeTextPrimary);
                    timeTextView.setTextColor(primary);
                } else {
                    TextView timeTextView = (TextView) findCachedViewById(R.id.timeTextView);
                    int secondary = ViewUtils.getThemeColor(WorkActivity.this, R.attr.colorAccent);
                    timeTextView.setTextColor(secondary);
                }

                ActionBar actionBarControl = WorkActivity.this.getSupportActionBar();
                if (actionBarControl != null) {
                    actionBarControl.setTitle(title);
                }
            }
        });
    }

    @Override
    public void onTick(final long tick) {
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TextView timeTextView = (TextView) WorkActivity.this.findCachedViewById(R.id.timeTextView);
                // The text and the bar both show the step duration minus tick. For example, 30000
                // − 12000 gives 18000 ms for the formatter and 18 for the bar.
                timeTextView.setText(IntervalTimer.companion.formatCountdown(WorkActivity.this.workoutTimer.getCurrentStepDuration() - tick));

                ProgressBar remainingProgress = (ProgressBar) findCachedViewById(R.id.remainingProgressBar);
                remainingProgress.setProgress((int) ((WorkActivity.this.workoutTimer.getCurrentStepDuration() - tick) / 1000L));
            }
        });
    }

    public final void resizeTimeText() {
        TextView time;
        RelativeLayout mainLayout = (RelativeLayout) this.findCachedViewById(R.id.mainLayout);
        int mainHeight = mainLayout.getHeight();
        int mainWidth = mainLayout.getWidth();
        int newTextSize;
        // landscape: height is smaller than width
        if (mainHeight < mainWidth) {
            newTextSize = (int) (mainHeight / 2.5);
            time = (TextView) this.findCachedViewById(R.id.timeTextView);
            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        } else {
            newTextSize = (int) (mainHeight / 5.5);
            time = (TextView) this.findCachedViewById(R.id.timeTextView);
            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        }
    }

    public final void startWorkout() {
        // The timer is stored in TimerApp before it starts, so a recreated activity picks up this
        // same running timer in initWorkoutTimer.
        TimerApp.Companion.setTimer(this.workoutTimer);
        Intent startIntent = new Intent(this, IrtForegroundService.class);
        startIntent.setAction("com.nkdroid.alertdialog.action.startforeground");
        startService(startIntent);
        this.workoutTimer.start();
    }

    public final void stopWorkout() {
        // Stops the service first and then the timer. The timer stays in TimerApp's slot, so a
        // recreated activity still gets it.
        Intent stopIntent = new Intent(this, IrtForegroundService.class);
        stopIntent.setAction("com.nkdroid.alertdialog.action.stopforeground");
        startService(stopIntent);
        this.workoutTimer.stopTimer();
    }

    @Override
    public void onBackPressed() {
        // Pauses the timer, stops the service and clears TimerApp's slot, so the next visit builds
        // a new timer from settings. Because the activity is finishing by then, onPause does not
        // store the timer again.
        super.onBackPressed();
        this.workoutTimer.pause();
        Intent stopIntent = new Intent(this, IrtForegroundService.class);
        stopIntent.setAction("com.nkdroid.alertdialog.action.stopforeground");
        this.startService(stopIntent);
        TimerApp.Companion.setTimer(null);
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home follows the same path as back. Returning true marks every menu item as handled.
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener stops the timer callbacks from touching views while the activity
        // is paused. updateViews adds it back on resume.
        this.workoutTimer.removeListener(this);
        // Keeps the running timer in TimerApp so initWorkoutTimer can pick it up when the activity
        // is recreated. A finishing activity leaves it cleared, so the next visit builds a new one.
        if (!this.isFinishing()) {
            TimerApp.Companion.setTimer(this.workoutTimer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateViews();
    }

    /**
     * Looks each view up once and keeps it. A cached null counts as a miss, so that id is looked
     * up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (mViewCache == null) {
            mViewCache = new HashMap();
        }
        View view = (View) mViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            mViewCache.put(id, view);
        }
        return view;
    }

    public final void toggleWorkout() {
        // Stops the workout when isRunning is true and starts it otherwise, which also starts the
        // foreground service and stores the timer in TimerApp.
        if (this.workoutTimer.isRunning()) {
            stopWorkout();
        } else {
            startWorkout();
        }
    }

    // Cache of views looked up by id
    public HashMap mViewCache;
}
