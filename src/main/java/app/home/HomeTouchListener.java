/*
 * Touch listener that highlights an icon while the view is pressed and opens My Account when the
 * finger is lifted.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class HomeTouchListener implements View.OnTouchListener {
    private final HomeFragment fragment;
    private final AppCompatImageView iconView;

    public HomeTouchListener(HomeFragment fragment, AppCompatImageView iconView) {
        this.fragment = fragment;
        this.iconView = iconView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // On press, the icon is selected and the view shows as pressed. Both are cleared on
        // release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.iconView.setSelected(true);
            view.setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.iconView.setSelected(false);
            view.setPressed(false);

            this.fragment.getHomeActivity().openMyAccount();
        }

        // Returning true for every event, including ACTION_DOWN, is what makes this view receive
        // the later ACTION_UP. It also means the view's own click handling does not run.
        return true;
    }
}
