/*
 * Receives the tapped button's view id and the dialog's tag.
 */
package c.c.a.a.dialog;

public interface MessageDialogListener {

    void onButtonClicked(int buttonId, String tag);
}
