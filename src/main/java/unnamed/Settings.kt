/*
 * Stores the timer's settings and its saved workout presets in one private SharedPreferences file.
 * Each property reads its own key with a default on get and writes the key back through an editor
 * on set. Presets are kept as one delimited string under "presets": getPresets parses it,
 * savePresets rebuilds it from a whole list, and addPreset reads, prepends and saves. The built-in
 * presets are written once, guarded by the "builtInPresetsSaved" flag, before the first read. The
 * companion maps volume-bar and sound-pack ids to string resources and audio stream types, and
 * falls back to notifications and default for unknown ids.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import com.ixvabex.intervalroundtimer.R

class Settings() {
    /**
     * Only the Context constructor sets this field, so an instance made with the no-argument
     * constructor throws UninitializedPropertyAccessException on any property or preset access.
     */
    private lateinit var preferences: SharedPreferences

    constructor(activity: Context): this() {
        preferences = activity.getSharedPreferences(settingsFileName, Context.MODE_PRIVATE)
    }

    /**
     * Each setter finishes with apply, which updates the in-memory preferences at once and writes
     * to disk in the background, so a get right after a set already returns the new value.
     */
    var workDuration: Int
        get() = preferences.getInt("workDuration", 20)
        set(value) {
            val editor = preferences.edit()
            editor.putInt("workDuration", value)
            editor.apply()
        }

    var restDuration: Int
        get() = preferences.getInt("restDuration", 10)
        set(value) {
            val editor = preferences.edit()
            editor.putInt("restDuration", value)
            editor.apply()
        }

    var warmUpDuration: Int
        get() = preferences.getInt("warmUpDuration", 3)
        set(value) {
            val editor = preferences.edit()
            editor.putInt("warmUpDuration", value)
            editor.apply()
        }

    var rounds: Int
        get() {
            return preferences.getInt("rounds", 8)
        }
        set(value) {
            val editor = preferences.edit()
            editor.putInt("rounds", value)
            editor.apply()
        }

    /**
     * getString is typed nullable, so the elvis repeats the default to keep the property non-null.
     */
    var name: String
        get() = preferences.getString("name", "Tabata") ?: "Tabata"
        set(value) {
            val editor = preferences.edit()
            editor.putString("name", value)
            editor.apply()
        }

    var logAscending: Boolean
        get() = preferences.getBoolean("log_ascending", true)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean("log_ascending", value)
            editor.apply()
        }

    var countdownWarningTime: Int
        get() = preferences.getInt("countdownWarningTime", 3)
        set(value) {
            val editor = preferences.edit()
            editor.putInt("countdownWarningTime", value)
            editor.apply()
        }

    var startPauseWhenTouchingTime: Boolean
        get() = preferences.getBoolean("startPauseWhenTouchingTime", false)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean("startPauseWhenTouchingTime", value)
            editor.apply()
        }

    var soundPack: String
        get() = preferences.getString("soundPack", "default") ?: "default"
        set(value) {
            val editor = preferences.edit()
            editor.putString("soundPack", value)
            editor.apply()
        }

    var volumeBar: String
        get() = preferences.getString("volumeBar", "notifications") ?: "notifications"
        set(value) {
            val editor = preferences.edit()
            editor.putString("volumeBar", value)
            editor.apply()
        }

    var iconHelpPreset: Boolean
        get() = preferences.getBoolean("icon_help.preset", false)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean("icon_help.preset", value)
            editor.apply()
        }

    /**
     * The ten presets are built on every call but saved only while the flag is false, so later
     * edits or deletions to the stored list are not undone. Arguments follow the Workout order
     * name, warm-up, rounds, round duration, rest: Pomodoro, for example, has 4 rounds of 1500
     * seconds with 240 seconds of rest.
     */
    fun addBuiltInPresets() {
        val preset1 = Workout("Tabata", 3, 8, 20, 10)
        val preset2 = Workout("50x10 HIIT", 3, 12, 50, 10)
        val preset3 = Workout("Pomodoro", 3, 4, 25 * 60, 4 * 60)

        val preset4 = Workout("Amateur Boxing", 3, 3, 3 * 60, 60)
        val preset5 = Workout("Pro Boxing", 3, 12, 3 * 60, 60)

        val preset6 = Workout("MMA", 3, 3, 5 * 60, 60)
        val preset7 = Workout("Pro MMA", 3, 5, 5 * 60, 60)

        val preset8 = Workout("Muay Thai", 3, 5, 3 * 60, 60)

        val preset9 = Workout("Brazilian Jiu Jitsu", 3, 1, 10 * 60, 0)
        val preset10 = Workout("Judo", 3, 1, 5 * 60, 0)

        if (! preferences.getBoolean("builtInPresetsSaved", false)) {
            val defaultPresets = ArrayList<Workout>()
            defaultPresets.add(preset1)
            defaultPresets.add(preset2)
            defaultPresets.add(preset3)
            defaultPresets.add(preset4)
            defaultPresets.add(preset5)
            defaultPresets.add(preset6)
            defaultPresets.add(preset7)
            defaultPresets.add(preset8)
            defaultPresets.add(preset9)
            defaultPresets.add(preset10)
            // Replaces whatever is stored under "presets" with exactly these ten entries.
            savePresets(defaultPresets)

            var editor = preferences.edit()
            editor.putBoolean("builtInPresetsSaved",  true)
            editor.apply()
        }
    }


    /**
     * Seeds the built-ins before reading, so the first read already returns them. The stored form
     * is entries joined by ';' with fields joined by '|': name|rest|roundDuration|rounds|warmUp.
     * For example, "Tabata|10|20|8|3". In the name, '%', '|' and ';' are stored as %25, %7C and %3B.
     */
    fun getPresets(): ArrayList<Workout> {
        addBuiltInPresets()

        val output = ArrayList<Workout>()

        try {
            val savedPresetsText: String = preferences.getString("presets", "")!!

            // Trailing empty pieces are dropped, so when nothing has been saved the stored default
            // produces no entries instead of one empty entry.
            val presets = Regex(";").split(savedPresetsText, 0).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (presetText in presets) {
                // A name never holds a raw '|' because savePresets escapes it, so the first field
                // is always the whole name.
                val parts = Regex("\\|").split(presetText, 0).dropLastWhile { it.isEmpty() }.toTypedArray()

                // Entries with fewer than four fields, or with a field that is not a number, are
                // skipped silently.
                if (parts.size >= 4) {
                    // The escapes are undone in reverse order, with %25 restored last. A name
                    // "%7C" is stored as "%257C", which contains no "%7C" and so comes back as
                    // "%7C" rather than "|".
                    val name = parts[0].replace("%7C", "|").replace("%3B", ";").replace("%25", "%")
                    val restDuration = parts[1].toIntOrNull() ?: continue
                    val roundDuration = parts[2].toIntOrNull() ?: continue
                    val roundNumber = parts[3].toIntOrNull() ?: continue
                    // An entry with only four fields gets a warm-up of 3.
                    val warmUpDuration = if (parts.size >= 5) {
                        parts[4].toIntOrNull() ?: continue
                    } else {
                        3
                    }
                    // The isBuiltIn flag is not stored, so every loaded Workout, including the
                    // seeded ones, has it false.
                    val preset = Workout(
                        name,
                        warmUpDuration,
                        roundNumber,
                        roundDuration,
                        restDuration
                    )

                    output.add(preset)
                }
            }
        }
        catch (e: Throwable) {
            // ignore
        }

        return output
    }

    fun addPreset(preset: Workout) {
        val presets = getPresets()

        // The new preset goes to the front, ahead of the built-ins and earlier presets, and then
        // the whole list is rewritten.
        presets.add(0, preset)

        savePresets(presets)
    }

    /**
     * Fields are written as name, rest, round duration, rounds, warm-up, the order in which
     * getPresets reads them. Only the name is escaped, and '%' is escaped first so that the %7C
     * and %3B added afterwards are not escaped again.
     */
    fun savePresets(presets: ArrayList<Workout>) {
        val presetList = StringBuffer()

        for ((index, preset) in presets.withIndex()) {
            if (index != 0) {
                presetList.append(";")
            }

            presetList.append(preset.name.replace("%", "%25").replace("|", "%7C").replace(";", "%3B"))
            presetList.append("|")
            presetList.append(preset.restDuration)
            presetList.append("|")
            presetList.append(preset.roundDuration)
            presetList.append("|")
            presetList.append(preset.roundNumber)
            presetList.append("|")
            presetList.append(preset.warmUpDuration)
        }

        val prefsEdit = preferences.edit()
        prefsEdit.putString("presets", presetList.toString())
        prefsEdit.apply()
    }

    companion object {
        /**
         * Every Settings instance opens this one file, so all instances share the same stored
         * values.
         */
        val settingsFileName = "com.ixvabex.intervalroundtimer.model.Settings"

        /**
         * Each id in these lists has its own branch in the matching when below.
         */
        val volumeBarIds = listOf("alert", "media", "system", "notifications")
        val soundPackIds = listOf("default", "boxing_ring", "horizon", "sharp", "bells")

        fun getVolumeBarLabelRes(volumeBarId: String) = when(volumeBarId) {
            "alert" -> R.string.volumeBarAlert
            "media" -> R.string.volumeBarMedia
            "system" -> R.string.volumeBarSystem
            "notifications" -> R.string.volumeBarNotifications
            else -> R.string.volumeBarNotifications
        }

        /**
         * Maps a volume-bar id to an AudioManager stream constant. As with the label lookup, any
         * other string falls back to the notification stream.
         */
        fun getVolumeBarStreamType(value: String) = when(value) {
            "alert" -> AudioManager.STREAM_ALARM
            "media" -> AudioManager.STREAM_MUSIC
            "system" -> AudioManager.STREAM_SYSTEM
            "notifications" -> AudioManager.STREAM_NOTIFICATION
            else -> AudioManager.STREAM_NOTIFICATION
        }

        /**
         * Unknown ids get the default pack's name.
         */
        fun getSoundPackNameRes(soundPackId: String) = when (soundPackId) {
            "default" -> R.string.soundPackDefault
            "boxing_ring" -> R.string.soundPackBoxingRing
            "horizon" -> R.string.soundPackHorizon
            "sharp" -> R.string.soundPackSharp
            "bells" -> R.string.soundPackBells
            else -> R.string.soundPackDefault
        }
    }
}
