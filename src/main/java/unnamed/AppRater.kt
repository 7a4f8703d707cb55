package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/**
 * Asks the user to rate the app once it has been launched often enough. Either answer ends the
 * asking; ok opens the app's store page.
 */
class AppRater(
    context: Context,
    settingsName: String,
    private val launches: Int,
    private val titleId: Int,
    private val messageId: Int,
    private val noId: Int,
    private val okId: Int
) {
    private val prefs = context.getSharedPreferences(settingsName, Context.MODE_PRIVATE)

    /**
     * Counts a launch and shows the dialog from the given launch on, until it is answered.
     *
     * @return whether it showed
     */
    fun showIfNeeded(activity: Activity, theme: Int): Boolean {
        if (prefs.getBoolean("rater.answered", false)) {
            return false
        }
        val count = prefs.getInt("rater.launches", 0) + 1
        prefs.edit().putInt("rater.launches", count).apply()
        if (count < launches) {
            return false
        }
        show(activity, theme)
        return true
    }

    fun show(activity: Activity, theme: Int = 0) {
        AlertDialog.Builder(activity, theme)
            .setTitle(titleId)
            .setMessage(messageId)
            .setNegativeButton(noId) { _, _ -> answer() }
            .setPositiveButton(okId) { _, _ ->
                answer()
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            }
            .show()
    }

    private fun answer() {
        prefs.edit().putBoolean("rater.answered", true).apply()
    }
}
