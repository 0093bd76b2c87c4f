/*
 * Every helper goes through getText, so the layout must wrap an EditText; isEmpty and textEquals
 * look at the text exactly as typed, with no trimming.
 */
package app.ui.util;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Reads the text of the field inside a TextInputLayout.
 */
public class TextInputUtils {

    public static String getText(TextInputLayout layout) {
        return layout.getEditText().getText().toString();
    }

    public static boolean isEmpty(TextInputLayout layout) {
        return getText(layout).length() == 0;
    }

    public static boolean textEquals(TextInputLayout layout, String text) {
        return getText(layout).equals(text);
    }
}
