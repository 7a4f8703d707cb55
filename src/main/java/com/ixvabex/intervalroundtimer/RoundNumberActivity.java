/*
 * Edits the number of rounds kept in Settings. Each time the screen starts, the text field is
 * refilled from the stored value, zero-padded to two digits. Save parses the field, stores the
 * count, renames the workout to the custom-workout name, and closes. Close, back and up all leave
 * without writing anything. A DigitTextWatcher is attached to the editor and is given the same
 * field it listens to.
 */
package com.ixvabex.intervalroundtimer;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

import unnamed.BaseAppActivity;
import unnamed.DigitTextWatcher;
import unnamed.Settings;
import unnamed.TimerApp;

public final class RoundNumberActivity extends BaseAppActivity<TimerApp> {
    public Settings settings;
    public HashMap viewCache;

    @Override
    public void initContent() {
        settings = new Settings(this);

        setContentView(R.layout.activity_round_number);
        setTitle(R.string.number_of_rounds);

        ((EditText) findCachedView(R.id.presentRoundNumberEditText)).addTextChangedListener(
                new DigitTextWatcher((EditText) findCachedView(R.id.presentRoundNumberEditText)));
        ((ImageButton) findCachedView(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is stored before finish, so the screen returned to reads the new
                // count.
                saveRoundNumber();
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        ((ImageButton) findCachedView(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
    }

    public final void showRoundNumber() {
        final int rounds = settings.getRounds();
        EditText presentRoundNumberEditText = (EditText) findCachedView(R.id.presentRoundNumberEditText);
        // Locale.US keeps ASCII digits, and %02d pads to at least two digits. For example, 5 gives
        // "05", 12 gives "12" and 123 gives "123".
        presentRoundNumberEditText.setText(String.format(Locale.US, "%02d", rounds), TextView.BufferType.EDITABLE);
    }

    public final void saveRoundNumber() {
        EditText editText = (EditText) findCachedView(R.id.presentRoundNumberEditText);
        String round = editText.getText().toString();

        // Stays 0 when parsing fails. Empty text, a non-number, or a value past int range such as
        // "99999999999" all throw and leave 0.
        int numberofRounds = 0;
        try {
            numberofRounds = Integer.parseInt(round);
        } catch (Throwable throwable) {
        }

        // Saving a round count always renames the workout to the custom-workout string, so it no
        // longer carries a preset's name.
        settings.setName(getString(R.string.custom_workout));
        settings.setRounds(numberofRounds);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refilled on every start, so returning to this screen drops any unsaved edit in favour of
        // the stored value.
        showRoundNumber();
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
