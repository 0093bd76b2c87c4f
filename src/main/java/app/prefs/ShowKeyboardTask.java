/*
 * A Runnable that asks the input method manager to show the soft keyboard for one EditText, which
 * lets callers post it for later execution instead of running it immediately.
 */
package app.prefs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ShowKeyboardTask implements Runnable {
    public final Context context;
    public final EditText editText;

    public ShowKeyboardTask(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 makes this an explicit request rather than SHOW_IMPLICIT.
        imm.showSoftInput(editText, 0);
    }
}
