package unnamed

import android.content.Context

/**
 * Tells when to offer the pro version: from the third visit since the last offer.
 */
class ConversionTracker(context: Context, settingsName: String) {
    private val prefs = context.getSharedPreferences(settingsName, Context.MODE_PRIVATE)

    /**
     * Counts a visit.
     */
    fun shouldPromptPurchase(): Boolean {
        val visits = prefs.getInt("conversion.visits", 0) + 1
        prefs.edit().putInt("conversion.visits", visits).apply()
        return visits >= 3
    }

    /**
     * Starts the count again and makes the offer.
     */
    fun prompt(offer: () -> Unit) {
        prefs.edit().putInt("conversion.visits", 0).apply()
        offer()
    }
}
