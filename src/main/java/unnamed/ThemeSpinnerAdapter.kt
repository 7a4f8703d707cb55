/*
 * Lists theme names in a spinner and labels each row with its translated name from the
 * application's ThemeManager. Rows are inflated from the layout id in the manager's metrics and
 * reused through convertView when one is given, so only the text is set for each position.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixvabex.intervalroundtimer.R

class ThemeSpinnerAdapter(context: Context, values: Array<String>) : ArrayAdapter<String>(context, -1, values) {
    val items = ArrayList<String>()
    val themeManager: ThemeManager

    init {
        items.addAll(values)

        // The application context must implement AppContext, or this cast throws when the adapter
        // is built.
        themeManager = (context.applicationContext as AppContext<*>).getApp().getThemeManager()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView: View

        if (convertView != null) {
            rowView = convertView
        } else {
            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            rowView = inflater.inflate(themeManager.getThemeMetrics().getRowThemeId(), parent, false)
        }

        val themeId = items[position]

        val rowDescription = rowView.findViewById<TextView>(R.id.themeName)
        rowDescription.setText(themeManager.getThemeTranslation(themeId))

        return rowView
    }
}
