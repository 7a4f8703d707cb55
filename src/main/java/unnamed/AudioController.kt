package unnamed

import android.content.Context
import android.media.SoundPool

/**
 * Plays the timer's sounds from one sound pack on one audio stream. Nothing plays while muted.
 */
class AudioController {
    private var soundPool: SoundPool? = null
    private var workSound = 0
    private var restSound = 0
    private var warningSound = 0
    private var finishSound = 0
    private var muted = false

    /**
     * Loads the sounds of the pack, raw resources named pack_sound; an unknown pack gives the
     * default one.
     */
    fun load(context: Context, soundPack: String, streamType: Int) {
        val pack = if (soundPack in Settings.soundPackIds) soundPack else "default"
        val pool = SoundPool(4, streamType, 0)
        fun loadSound(sound: String) =
            pool.load(context, context.resources.getIdentifier(pack + "_" + sound, "raw", context.packageName), 1)
        workSound = loadSound("work")
        restSound = loadSound("rest")
        warningSound = loadSound("warning")
        finishSound = loadSound("finish")
        soundPool?.release()
        soundPool = pool
    }

    private fun play(sound: Int) {
        if (!muted) {
            soundPool?.play(sound, 1f, 1f, 1, 0, 1f)
        }
    }

    fun playWorkSound() = play(workSound)

    fun playRestSound() = play(restSound)

    fun playWarningSound() = play(warningSound)

    fun playFinishSound() = play(finishSound)

    fun mute() {
        muted = true
    }

    fun unmute() {
        muted = false
    }
}
