/*
 * Lets the user edit one timer setting (round, rest, countdown warning or warm-up duration) as
 * separate minute and second fields. onStart reads boolean extras from the launching intent into
 * three flags, sets the action bar title from them, and then loadPresetTime fills both fields from
 * Settings. The confirm button parses both fields, writes the total in seconds back into the
 * setting picked by the same flags, and closes the screen. Cancel, back and the home arrow close
 * it without saving, all with the same slide animation.
 */
package com.ixvabex.intervalroundtimer

import android.content.Context
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import unnamed.TimerApp as App
import unnamed.BaseAppActivity
import unnamed.DigitTextWatcher
import unnamed.Settings
import java.util.Locale

class SetTimeActivity : BaseAppActivity<App>() {
    override fun initContent() {
        setContentView(R.layout.activity_set_time)
        val minuteEditText = findViewById<EditText>(R.id.minuteEditor)
        minuteEditText.addTextChangedListener(DigitTextWatcher(minuteEditText))
        // Opens the soft keyboard on the minute field so typing can start at once.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(minuteEditText, 0)
        val secondEditText = findViewById<EditText>(R.id.secondEditor)
        secondEditText.addTextChangedListener(DigitTextWatcher(secondEditText))
        val confirmButton = findViewById<ImageButton>(R.id.confirmButton)
        confirmButton.setOnClickListener {
            // Both fields are read at click time, so edits made after the screen loaded are the
            // ones saved.
            saveCustomTime(getMinuteInput(), getSecondInput())
            finish()
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
        val cancelButton = findViewById<ImageButton>(R.id.cancelButton)
        cancelButton.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    /**
     * Set only in onStart; when all three are false, the screen reads and writes the warm-up
     * duration.
     */
    private var isRoundDuration = false
    private var isRestDuration = false
    private var isCountdownWarning = false

    /**
     * Unparsable text counts as zero, because toInt throws and the throw is swallowed: "07" gives
     * 7, but "" gives 0 and does not fail.
     */
    fun getMinuteInput(): Int {
        val view = findViewById<EditText>(R.id.minuteEditor)
        var minutes = 0
        try {
            minutes = view.text.toString().toInt()
        } catch (ignored: Throwable) {
        }
        return minutes
    }

    fun getSecondInput(): Int {
        val view = findViewById<EditText>(R.id.secondEditor)
        var seconds = 0
        try {
            seconds = view.text.toString().toInt()
        } catch (ignored: Throwable) {
        }
        return seconds
    }

    /**
     * Picks the setting by checking round, then rest, then countdown warning, the same order
     * saveCustomTime uses, so a value is saved back where it was loaded from. 125 seconds splits
     * into 2 minutes and 5 seconds, shown as "02" and "05".
     */
    private fun loadPresetTime() {
        val settings = Settings(this)
        val secondsTime: Int = if (isRoundDuration) {
            settings.workDuration
        } else if (isRestDuration) {
            settings.restDuration
        } else if (isCountdownWarning) {
            settings.countdownWarningTime
        } else {
            settings.warmUpDuration
        }
        val minutes = secondsTime / 60
        val seconds = secondsTime % 60
        setSecondText(seconds)
        setMinuteText(minutes)
    }

    /**
     * The total is seconds plus minutes times 60, with no range check, so 1 minute and 75 seconds
     * stores 135. Any save also renames the workout to the custom workout string.
     */
    private fun saveCustomTime(minutes: Int, seconds: Int) {
        val settings = Settings(this)
        settings.name = getString(R.string.custom_workout)
        if (isRoundDuration) {
            settings.workDuration = seconds + minutes * 60
        } else if (isRestDuration) {
            settings.restDuration = seconds + minutes * 60
        } else if (isCountdownWarning) {
            settings.countdownWarningTime = seconds + minutes * 60
        } else {
            settings.warmUpDuration = seconds + minutes * 60
        }
    }

    private fun setMinuteText(minutes: Int) {
        val minuteEditText = findViewById<EditText>(R.id.minuteEditor)
        // %02d pads to two digits, and Locale.US keeps the digits ASCII so getMinuteInput can
        // parse them back with toInt.
        minuteEditText.setText(String.format(Locale.US, "%02d", minutes), TextView.BufferType.EDITABLE)
    }

    private fun setSecondText(seconds: Int) {
        val secondEditText = findViewById<EditText>(R.id.secondEditor)
        secondEditText.setText(String.format(Locale.US, "%02d", seconds), TextView.BufferType.EDITABLE)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs each time the activity becomes visible, so the fields are reloaded from Settings and
     * unsaved edits are replaced. The flags are cleared first, so a missing extras bundle or key
     * leaves them false. The title check starts with rest and ends with the get-ready title.
     * loadPresetTime must run after the flags are set.
     */
    override fun onStart() {
        super.onStart()
        val extras = intent.extras
        isRestDuration = false
        isRoundDuration = false
        isCountdownWarning = false
        if (extras != null) {
            isRestDuration = extras.getBoolean("restDuration")
            isRoundDuration = extras.getBoolean("roundDuration")
            extras.getBoolean("warmUpDuration")
            isCountdownWarning = extras.getBoolean("countdownWarningDuration")
        }
        if (isRestDuration) {
            supportActionBar!!.setTitle(R.string.rest_duration)
        } else if (isRoundDuration) {
            supportActionBar!!.setTitle(R.string.round_duration)
        } else if (isCountdownWarning) {
            supportActionBar!!.setTitle(R.string.countdownWarningTime)
        } else {
            supportActionBar!!.setTitle(R.string.get_ready)
        }
        loadPresetTime()
    }
}
