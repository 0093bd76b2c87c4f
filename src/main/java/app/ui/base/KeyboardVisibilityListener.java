package app.ui.base;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Listener to detect keyboard display.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseFragment fragment;
    public final View contentView;

    public KeyboardVisibilityListener(BaseFragment fragment, View contentView) {
        this.fragment = fragment;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        // Runs on every layout pass, so the fragment can be told the same state many times.
        // Example: root height 2000 and visible bottom 1500 give 500, which is above 300, so the
        // keyboard counts as shown.
        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
            // keyboard is opened
            fragment.onKeyboardShown();

        } else {
            // keyboard is closed
            fragment.onKeyboardHidden();
        }
    }
}
