/*
 * Supplies ArrayAdapter rows for a list of Workout presets, each showing the preset name and its
 * total duration formatted by Workout.Companion.formatTime.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvabex.intervalroundtimer.R;

import java.util.ArrayList;

public class PresetAdapter extends ArrayAdapter<Workout> {
    public final Context context;
    public final ArrayList<Workout> presets;

    public PresetAdapter(Context context, ArrayList<Workout> presets) {
        // getView below builds its rows itself instead of using this -1 layout id.
        super(context, -1, presets);
        this.context = context;
        this.presets = presets;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
       .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on every call without reusing convertView; passing false leaves
        // attaching the row to the list.
        View rowView = inflater.inflate(R.layout.row_preset, parent, false);
        Workout preset = presets.get(position);
        TextView name = rowView.findViewById(R.id.preset_name);
        TextView duration = rowView.findViewById(R.id.preset_duration);
        name.setText(preset.getName());
        duration.setText(Workout.Companion.formatTime(preset.getTotalDuration()));
        return rowView;
    }
}
