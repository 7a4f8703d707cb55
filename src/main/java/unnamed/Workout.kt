/*
 * Holds one interval workout: a name, warm-up, round count, round and rest durations, and a
 * built-in flag. It copies itself into the stored Settings or is rebuilt from them, with
 * roundDuration mapped to the workDuration setting. It also provides value equality over all six
 * fields. The companion formats second counts as minutes and seconds.
 */
package unnamed

import android.content.Context
import java.util.Locale

class Workout(
    var name: String = "",
    var warmUpDuration: Int = 0,
    var roundNumber: Int = 0,
    var roundDuration: Int = 0,
    var restDuration: Int = 0,
    var isBuiltIn: Boolean = false
) {
    /**
     * Each assignment commits separately through apply, and isBuiltIn is not written.
     */
    fun applyToSettings(context: Context) {
        val settings = Settings(context)

        settings.warmUpDuration = warmUpDuration
        settings.rounds = roundNumber
        settings.workDuration = roundDuration
        settings.restDuration = restDuration
        settings.name = name
    }

    fun getTotalDuration(): Int { // in seconds
        // Counts rest only between rounds and leaves out the warm-up: for Tabata this is 8 × 20 +
        // 7 × 10 = 230 seconds.
        return roundNumber * roundDuration + (roundNumber - 1) * restDuration
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Workout

        if (name != other.name) return false
        if (warmUpDuration != other.warmUpDuration) return false
        if (roundNumber != other.roundNumber) return false
        if (roundDuration != other.roundDuration) return false
        if (restDuration != other.restDuration) return false
        return isBuiltIn == other.isBuiltIn
    }

    /**
     * Combines the same six fields that equals compares, so equal workouts get equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + warmUpDuration
        result = 31 * result + roundNumber
        result = 31 * result + roundDuration
        result = 31 * result + restDuration
        result = 31 * result + isBuiltIn.hashCode()
        return result
    }

    override fun toString(): String {
        return "Workout(name='$name', warmUpDuration=$warmUpDuration, roundNumber=$roundNumber, roundDuration=$roundDuration, restDuration=$restDuration, isBuiltIn=$isBuiltIn)"
    }

    companion object {
        /**
         * isBuiltIn stays false because Settings has no key for it.
         */
        fun fromSettings(context: Context): Workout {
            val settings = Settings(context)

            val workout = Workout()

            workout.name = settings.name
            workout.warmUpDuration = settings.warmUpDuration
            workout.roundNumber = settings.rounds
            workout.restDuration = settings.restDuration
            workout.roundDuration = settings.workDuration

            return workout
        }

        /**
         * Minutes are not capped at 59, so 3725 seconds gives "62:05". Locale.US keeps the digits
         * ASCII on any device locale, and the inner seconds holds the remainder.
         */
        fun formatTime(seconds: Int): String {
            val minutes = seconds / 60
            val seconds = seconds % 60
            return String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
