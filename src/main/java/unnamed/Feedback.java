/*
 * Stores workout events as rows of an SQLite table through SQLiteOpenHelper. The three log methods
 * each insert one row tagged with an action code, and getEntries reads the rows back as LogEntry
 * objects. The workout name is not passed with each call: logWorkoutStarted keeps it in a field
 * that the later round and finish rows copy. A start must therefore be logged before its other
 * events for them to carry its name.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The workout log, kept in a database table on the device.
 */
public final class Feedback extends SQLiteOpenHelper {
    /**
     * Action codes stored in the action column. LogRowAdaptor uses them as indexes into its
     * message array, so 0, 1 and 2 must keep this order.
     */
    public static final int ACTION_STARTED = 0;
    public static final int ACTION_ROUND_COMPLETED = 1;
    public static final int ACTION_FINISHED = 2;

    private static final String TABLE = "timer_log_entries";

    /**
     * Name of the workout last started, written with its later entries
     */
    private String workoutName = "";

    public Feedback(Context context) {
        super(context, "timer_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, workout_id INTEGER NOT NULL,"
                + " action INTEGER NOT NULL, timestamp INTEGER NOT NULL, get_ready INTEGER NOT NULL,"
                + " work INTEGER NOT NULL, rest INTEGER NOT NULL, workout_name TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void logWorkoutStarted(long workoutId, String name, int getReady, int work, int rest) {
        // Kept for the round and finish rows that follow, which take no name of their own.
        workoutName = name;
        log(workoutId, ACTION_STARTED, getReady, work, rest);
    }

    public void logRoundCompleted(long workoutId, int getReady, int work, int rest) {
        log(workoutId, ACTION_ROUND_COMPLETED, getReady, work, rest);
    }

    public void logWorkoutFinished(long workoutId, int getReady, int work, int rest) {
        log(workoutId, ACTION_FINISHED, getReady, work, rest);
    }

    private void log(long workoutId, int action, int getReady, int work, int rest) {
        ContentValues values = new ContentValues();
        values.put("workout_id", workoutId);
        values.put("action", action);
        values.put("timestamp", System.currentTimeMillis());
        values.put("get_ready", getReady);
        values.put("work", work);
        values.put("rest", rest);
        values.put("workout_name", workoutName);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Entries by time, oldest first when ascending
     */
    public ArrayList<LogEntry> getEntries(boolean ascending) {
        String order = ascending ? " ASC" : " DESC";
        ArrayList<LogEntry> entries = new ArrayList<>();
        // Sorting by id after timestamp, in the same direction, keeps rows logged in the same
        // millisecond in insert order. The cursor closes when the block ends.
        try (Cursor c = getReadableDatabase().query(TABLE,
                new String[]{"workout_id", "action", "timestamp", "get_ready", "work", "rest", "workout_name"},
                null, null, null, null, "timestamp" + order + ", id" + order)) {
            while (c.moveToNext()) {
                entries.add(new LogEntry(c.getLong(0), c.getInt(1), c.getLong(2), c.getInt(3), c.getInt(4),
                        c.getInt(5), c.getString(6)));
            }
        }
        return entries;
    }

    public void clear() {
        // Removes every row; the table itself stays.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
