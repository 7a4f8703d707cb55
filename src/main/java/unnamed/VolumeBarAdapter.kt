/*
 * Shows each volume-bar id as a row whose text comes from Settings.getVolumeBarLabelRes, so
 * unknown ids read as notifications. getView inflates a new row_theme layout for every position
 * without reusing convertView.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixvabex.intervalroundtimer.R

/**
 * The layout id is -1 because every row is built in getView.
 */
class VolumeBarAdapter(context: Context, values: List<String>) : ArrayAdapter<String>(context, -1, values) {
    val items = ArrayList<String>()

    init {
        items.addAll(values)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = inflater.inflate(R.layout.row_theme, parent, false)
        val volumeBarId = items[position]

        val themeName = rowView.findViewById<TextView>(R.id.themeName)
        themeName.setText(context.getText(Settings.getVolumeBarLabelRes(volumeBarId)))

        return rowView
    }
}
