package unnamed;

/**
 * One step of a workout: the warm-up, a round or a rest.
 */
public final class WorkoutStep {
    private final String title;
    /**
     * Duration in milliseconds
     */
    private final int duration;
    private boolean rest;

    public WorkoutStep(String title, int duration) {
        this.title = title;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isRest() {
        return rest;
    }

    public void setRest(boolean rest) {
        this.rest = rest;
    }
}
