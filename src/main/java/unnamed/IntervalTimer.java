package unnamed;

import android.content.Context;

import com.ixvabex.intervalroundtimer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Controls functioning of interval timer and provides timed events through listeners and alarm tones
 *
 * @property context context to get strings from resources
 * @property warnSeconds remaining seconds to warn at, sets seconds at which countdown warn sound is played
 * @property audioController AudioController instance which plays alarm tones
 * @property workout Workout to be run
 * @constructor Constructs interval timer from parameters
 */
public final class IntervalTimer {
    private final Feedback feedback;

    /**
     * Remaining seconds to warn at,
     * sets seconds at which countdown warn sound is played
     */
    private final long warnSeconds;

    //timing members
    /**
     * Value of seconds shown during last notification,
     * useful in minimizing listener notifications for seconds
     * if the seconds of countdowns match to already notified value
     */
    private long lastTickSeconds = -1;

    /**
     * List of workout steps
     */
    private List<WorkoutStep> steps = new ArrayList<>();

    /**
     * Current step index can be used to track where we are in the interval run
     */
    private int currentIndex;

    /**
     * Start time of the current session, passed along with every feedback event
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Time when the actual step has started
     */
    private long segmentStart;

    /**
     * A completed segment where time should be retained between start/stop interruption
     */
    private long segmentElapsed;

    /**
     * Register for listeners
     */
    private final List<TimerListener> listeners = new ArrayList<>();

    //completeness indication
    /**
     * Sign showing if timer has completed all steps and is ready for reset
     */
    private boolean finished;

    /**
     * Indication if timer is running
     */
    private boolean running;

    private Timer timer;
    //audio playback
    private final AudioController audioController;
    //workout parameters
    private Workout workout;

    /**
     * Constructs interval timer from parameters
     *
     * @param context context to get strings from resources
     * @param warnSeconds remaining seconds to warn at, sets seconds at which countdown warn sound is played
     * @param audioController AudioController instance which plays alarm tones
     * @param workout Workout to be run
     */
    public IntervalTimer(Context context, long warnSeconds, AudioController audioController,
                  Workout workout) {

        this.feedback = new Feedback(context);
        this.audioController = audioController;
        this.warnSeconds = warnSeconds;
        this.workout = workout;

        // buildSteps reads workout, so the assignment above must come first; it also fills the
        // step list that currentIndex indexes into.
        buildSteps(context);
    }

    /**
     * Notifies {@link TimerListener} on timer event progress
     *
     * @param milliSeconds time elapsed in the current step in milliseconds
     */
    private synchronized void notifyTick(long milliSeconds) {
        for (TimerListener l: this.listeners) {
            l.onTick(milliSeconds);
        }
    }

    /**
     * Notifies {@link TimerListener} on timer event completion
     */
    private synchronized void notifyFinished() {
        for (TimerListener l: this.listeners) {
            l.onFinished();
        }
        audioController.playFinishSound();
    }

    /**
     * Notifies {@link TimerListener} when the remaining seconds of the current step change
     *
     * @param seconds remaining seconds in the current step
     */
    public synchronized void notifyProgress(int stepNumber, long seconds) {
        for (TimerListener l: this.listeners) {
            l.onProgress(stepNumber, seconds);
        }

        // updateSeconds stores the new value in lastTickSeconds just before calling here. With
        // warnSeconds 3 the warning plays at 2, 1 and 0.
        if (lastTickSeconds < warnSeconds)
            audioController.playWarningSound();
    }

    /**
     * Updates {@link TimerListener} on changed step info
     *
     * @param stepTitle new step title
     * @param stepTotalDuration total duration in milliseconds of the new step
     */
    private synchronized void updateStepDisplay(String stepTitle, long stepTotalDuration) {
        for (TimerListener l: this.listeners) {
            l.onStepChanged(currentIndex, stepTitle, stepTotalDuration);
        }

        // Index 0 is the warm-up step, so showing it plays no work or rest sound.
        if (currentIndex != 0) {
            if (isCurrentRest()) { //rest step
                audioController.playRestSound();
            } else { //work step
                audioController.playWorkSound();
            }
        }
    }

    /**
     * Removes timer listeners if not null
     *
     * @param listener object removed from listeners if not null
     */
    synchronized public void removeListener(TimerListener listener) {
        if (listener == null) return;
        this.listeners.remove(listener);
    }

    /**
     * Adds timer listeners if not null
     *
     * @param listener object added to listeners
     */
    synchronized public void addListener(TimerListener listener) {
        if (listener == null) return;
        // Duplicates are ignored, so each listener gets every event once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Initializes list of {@link WorkoutStep} based on the workout
     *
     * @param c context
     */
    public void buildSteps(Context c) {
        steps = new ArrayList<>();

        //formats
        String roundFormat = c.getString(R.string.round) + " %02d / %02d";
        // Locale.US in the formats below keeps ASCII digits. Round 3 of 10 renders as the round
        // label plus " 03 / 10".
        String restFormat = c.getString(R.string.rest) + " %02d";

        //warm-up step
        steps.add(new WorkoutStep(c.getString(R.string.get_ready), workout.getWarmUpDuration() * 1000));

        //round steps
        for (int i = 1; i <= workout.getRoundNumber(); i++) {
            String d = String.format(Locale.US, roundFormat, i, workout.getRoundNumber());
            WorkoutStep step = new WorkoutStep(d, workout.getRoundDuration() * 1000);
            steps.add(step);

            // Rest only falls between rounds, so N rounds give 2N steps (warm-up, then round,
            // rest, ..., round). With zero rounds only the warm-up remains.
            if (i < workout.getRoundNumber()) {
                d = String.format(Locale.US, restFormat, i);
                step = new WorkoutStep(d, workout.getRestDuration() * 1000);
                step.setRest(true);
                steps.add(step);
            }
        }
    }

    /**
     * Gets current step
     *
     * @return current step to be proceeded
     */
    private WorkoutStep getCurrentStep() {
        return steps.get(currentIndex);
    }

    /**
     * Gets current step duration
     *
     * @return duration of the current step in milliseconds
     */
    public int getCurrentStepDuration() {
        return getCurrentStep().getDuration();
    }

    /**
     * Gets workout round number
     *
     * @return number of rounds of the workout
     */
    public int getRoundCount() {
        return workout.getRoundNumber();
    }

    /**
     * Gets the workout's total duration, which the workout screen shows as its total time
     *
     * @return total duration of the workout in seconds, warm-up excluded
     */
    public int getTotalDuration() {
        return workout.getTotalDuration();
    }

    /**
     * Indicates if current step is rest/relief
     *
     * @return true if current step is rest step, otherwise false
     */
    public boolean isCurrentRest() {
        return getCurrentStep().isRest();
    }

    /**
     * Running indication
     *
     * @return true if timer is running, otherwise false
     */
    public boolean isRunning() {
        return this.running;
    }

    /**
     * Move to next step
     *
     * @return True on success, false when final step is reached and no other step is available
     */
    private boolean nextStep() {
        //only do if not starting first step
        if ((currentIndex > 0) && !isCurrentRest())
            feedback.logRoundCompleted(startTime, workout.getWarmUpDuration(), workout.getRoundDuration(), workout.getRestDuration());

        // On the last step it returns false and leaves currentIndex in place, so getCurrentStep
        // stays valid.
        if (currentIndex < (steps.size() - 1)) {
            currentIndex++;
            segmentElapsed = 0L;
            // The new step starts counting from now.
            segmentStart = System.currentTimeMillis();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Moves on to the next step at once, as if the current one had run out
     */
    public synchronized void skip() {
        if (nextStep()) {
            updateStepDisplay(getCurrentStep().getTitle(), getCurrentStep().getDuration());
        }
    }

    /**
     * Indicates if currently running step has been done
     *
     * @return true if current step is finished
     */
    private boolean isStepDone() {
        // A zero-length step counts as done on its first tick.
        return getCurrentStepDuration() <= segmentElapsed;
    }

    /**
     * Runs event loop
     *
     * Uses a {@link Timer} that ticks every 50 milliseconds on its own thread
     *
     */
    synchronized public void start() {
        // A non-null timer means the loop is already running, so a second start is ignored.
        if (this.timer != null) { //already started
            return;
        }

        this.finished = false;
        this.timer = new Timer();
        // Backdating the start by the elapsed time resumes a paused step where it stopped. 4000 ms
        // elapsed before pause means counting continues from 4000.
        this.segmentStart = System.currentTimeMillis() - this.segmentElapsed;

        //update display without count information
        updateStepDisplay(getCurrentStep().getTitle(), getCurrentStep().getDuration());

        //will only be called on first cycle
        if (currentIndex == 0) {
            // This also runs when resuming a pause that happened during the warm-up step.
            feedback.logWorkoutStarted(startTime, workout.getName(), workout.getWarmUpDuration(), workout.getRoundDuration(),
                    workout.getRestDuration());
        }

        // Runs immediately, then every 50 ms on the Timer's own thread. Listener callbacks and
        // sounds arrive on that thread.
        this.timer.schedule(new TimerTask() {
            public void run() {
                segmentElapsed = System.currentTimeMillis() - segmentStart;

                //handle current
                long currentTickSeconds = (getCurrentStepDuration() - segmentElapsed) / 1000;
                // This runs before the done check, so the final whole second is still reported.
                updateSeconds(currentTickSeconds);
                if (isStepDone()) {
                    if (nextStep()) {
                        //next step
                        updateStepDisplay(getCurrentStep().getTitle(), getCurrentStep().getDuration());
                    } else {
                        //indicate timer operation has finished
                        pause();
                        finished = true;
                        feedback.logWorkoutFinished(startTime, workout.getWarmUpDuration(), workout.getRoundDuration(), workout.getRestDuration());
                        notifyFinished();
                    }
                } else {
                    notifyTick(segmentElapsed); //remaining time can be obtained by subtracting segmentElapsed
                }
            }
        }, 0 , 50);

        running = true;
    }

    /**
     * Updates only if necessary by notifying timer listeners
     *
     * @param seconds number of seconds remaining in the current step
     */
    public void updateSeconds(long seconds) {
        // Only whole-second changes reach onProgress. The 50 ms ticks go to onTick only.
        if (seconds != lastTickSeconds) {
            lastTickSeconds = seconds;
            notifyProgress(currentIndex, seconds);
        }
    }

    /**
     * Resets time and indication
     */
    synchronized public void reset() {
        //stop event loop
        stopTimer();

        //reset session
        this.startTime = System.currentTimeMillis();
        // With the loop stopped, the session returns to the warm-up step with nothing elapsed.
        this.currentIndex = 0;
        this.segmentElapsed = 0L;
        // start() later replaces this with the current time minus segmentElapsed.
        this.segmentStart = 0L;
        finished = false;

        //indicate in GUI that reset has been done
        restart();
    }

    /**
     * Shows the current state to listeners, with the audio controller muted in between,
     * and indicates if the timer has finished.
     */
    public void restart() {
        // Muting around the redisplay keeps it from replaying the work, rest or finish sound;
        // unmute must stay last.
        audioController.mute();
        updateStepDisplay(getCurrentStep().getTitle(), getCurrentStep().getDuration());
        notifyTick(segmentElapsed);
        // A finished timer re-sends completion so listeners can show the end state again.
        if (finished) {
            notifyFinished();
        }
        audioController.unmute();
    }

    /**
     * Stops event loop
     */
    public void pause() {
        //stop event loop
        stopTimer();
    }

    /**
     * Terminates the running timer thread
     */
    public synchronized void stopTimer() {
        // With no timer this does nothing, so repeated pauses are harmless.
        if (this.timer != null) {
            running = false;
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Formatting helpers for listeners, reached through the shared companion instance.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Show countdown for remaining time
         *
         * @param progress time in milliseconds
         *
         * @return countdown time on mm:ss format
         */
        public String formatCountdown(long progress) {
            // One second is added before truncating: 2500 ms shows 00:03, 59000 ms shows 01:00.
            long secondPos = progress + 1000;
            // Seconds are taken after removing whole minutes: 125000 ms shows 02:05. Minutes are
            // not capped, so 3600000 ms shows 60:00.
            return String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(secondPos),
                TimeUnit.MILLISECONDS.toSeconds(secondPos)
                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(secondPos)));
        }

        /**
         * Show elapsed time
         *
         * @param progress time in milliseconds
         *
         * @return elapsed time on mm:ss format or - if it shows 00:00
         */
        public String formatElapsed(long progress) {
            String elapsed = String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(progress),
                TimeUnit.MILLISECONDS.toSeconds(progress)
                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress)));

            // Anything under one second, including zero, shows "-".
            return elapsed.equals("00:00") ? "-" : elapsed;
        }
    }

    /**
     * Shared instance holding the formatting helpers.
     */
    public static final Companion companion = new Companion();
}
