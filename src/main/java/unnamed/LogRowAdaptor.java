/*
 * Fills list rows for the workout log from LogEntry objects, inflating a row only when the list
 * gives no view to reuse. Each row shows the entry's date and time, the workout name with its
 * start time taken from the workout id, and an action message filled with the three durations.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvabex.intervalroundtimer.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * A row per log entry: when, which workout, and what happened.
 */
public class LogRowAdaptor extends ArrayAdapter<LogEntry> {
    /**
     * Indexed by the entry's action code, in the order of Feedback's ACTION constants.
     */
    private static final int[] ACTIONS = {R.string.log_started, R.string.log_round_completed, R.string.log_finished};

    public LogRowAdaptor(Context context, ArrayList<LogEntry> entries) {
        // No layout id is passed because getView inflates the row itself.
        super(context, -1, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_log, parent, false);
        LogEntry entry = getItem(position);
        Context context = getContext();
        // The locale's time format serves both the entry time and the workout start time.
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        Date time = new Date(entry.timestamp);

        ((TextView) rowView.findViewById(R.id.logTime)).setText(DateFormat.getDateFormat(context).format(time)
                + " " + timeFormat.format(time));
        ((TextView) rowView.findViewById(R.id.logWorkout)).setText(context.getString(R.string.log_workout, entry.workoutName,
                timeFormat.format(new Date(entry.workoutId))));
        ((TextView) rowView.findViewById(R.id.logAction)).setText(context.getString(ACTIONS[entry.action],
                Workout.Companion.formatTime(entry.getReady), Workout.Companion.formatTime(entry.work),
                Workout.Companion.formatTime(entry.rest)));
        return rowView;
    }
}
