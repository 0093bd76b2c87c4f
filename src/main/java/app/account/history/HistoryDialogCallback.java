/*
 * Listener given to each history detail dialog; it keeps no reference to the fragment and takes no
 * action on button presses.
 */
package app.account.history;

import c.c.a.a.dialog.MessageDialogListener;

public class HistoryDialogCallback implements MessageDialogListener {

    public HistoryDialogCallback(HistoryFragment fragment) {
    }

    @Override
    public void onButtonClicked(int index, String tag) {
    }
}
