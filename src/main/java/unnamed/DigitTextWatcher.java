/*
 * Trims a field after each edit so it holds at most two characters, keeping the newest.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a two-digit field to its last two digits, so typing 3 after "05" gives "53".
 */
public final class DigitTextWatcher implements TextWatcher {
    private final EditText editText;

    public DigitTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 2) {
            // Deleting from the front keeps the tail. The delete calls this watcher again, which
            // finds two characters and stops. The cursor then goes to the end.
            s.delete(0, s.length() - 2);
            editText.setSelection(s.length());
        }
    }
}
