package unnamed;

/**
 * One row of the workout log. The workout id is the start time of the workout.
 */
public final class LogEntry {
    public final long workoutId;
    public final int action;
    public final long timestamp;
    public final int getReady;
    public final int work;
    public final int rest;
    public final String workoutName;

    public LogEntry(long workoutId, int action, long timestamp, int getReady, int work, int rest, String workoutName) {
        this.workoutId = workoutId;
        this.action = action;
        this.timestamp = timestamp;
        this.getReady = getReady;
        this.work = work;
        this.rest = rest;
        this.workoutName = workoutName;
    }
}
