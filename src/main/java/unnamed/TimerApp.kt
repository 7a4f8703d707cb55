package unnamed

import android.content.Context
import com.ixvabex.intervalroundtimer.R

/**
 * The interval timer app: its settings, sounds and themes on top of the pro unlock. It has no
 * billing key.
 */
class TimerApp : ProUnlockManager("", "pro_version") {
    lateinit var settings: Settings
    lateinit var audioController: AudioController

    override fun init(context: Context) {
        super.init(context)
        settings = Settings(context)
        themeManager.addTheme("light", R.style.AppDialog_Light, R.style.AppTheme_Light, R.string.theme_light)
        themeManager.addTheme("dark", R.style.AppDialog_Dark, R.style.AppTheme_Dark, R.string.theme_dark)
        audioController = AudioController()
        loadSounds(context)
    }

    /**
     * Applies the stored sound pack and volume bar to the audio controller.
     */
    fun loadSounds(context: Context) {
        audioController.load(context, settings.soundPack, Settings.getVolumeBarStreamType(settings.volumeBar))
    }

    companion object {
        /**
         * The workout timer kept while a workout is open, shared with the foreground service
         */
        var timer: IntervalTimer? = null
    }
}
