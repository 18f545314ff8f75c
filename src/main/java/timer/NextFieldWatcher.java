package timer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Moves the focus on to the next field once two digits are typed. */
public final class NextFieldWatcher implements TextWatcher {
    public final EditText next;

    public NextFieldWatcher(EditText next) {
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // At two characters or more, not exactly two, so pasted longer text also moves on; each
        // later edit at that length asks focus again.
        if (text.length() >= 2) {
            next.requestFocus();
        }
    }
}
