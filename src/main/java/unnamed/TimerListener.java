package unnamed;

/**
 * Receives the events of an {@link IntervalTimer}. They arrive on the timer's own thread.
 */
public interface TimerListener {
    /**
     * @param elapsed time elapsed in the current step in milliseconds
     */
    void onTick(long elapsed);

    void onFinished();

    /**
     * @param step index of the current step
     * @param seconds whole seconds left in the current step
     */
    void onProgress(int step, long seconds);

    /**
     * @param step index of the new step
     * @param title title of the new step
     * @param duration duration of the new step in milliseconds
     */
    void onStepChanged(int step, String title, long duration);
}
