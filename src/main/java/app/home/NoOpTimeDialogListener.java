package app.home;

import c.c.a.a.dialog.MessageDialogListener;

/**
 * The type Home listener.
 */
public class NoOpTimeDialogListener implements MessageDialogListener {
    /**
     * Instantiates a new Home listener.
     *
     * @param fragment the fragment
     */
    public NoOpTimeDialogListener(HomeFragment fragment) {
    }

    /**
     * Every dialog button is ignored, and the constructor argument is not kept.
     */
    @Override
    public void onButtonClicked(int buttonId, String tag) {
    }
}
