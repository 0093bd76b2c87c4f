/*
 * Keeps a navigation drawer's inset foregrounds in step with where it sits on screen and how its
 * window is styled. On each global layout pass it draws the top inset only when the view starts at
 * screen y 0, asking for a fresh layout when that state flips. It draws the bottom inset when the
 * activity's content area is exactly as tall as the view and the navigation bar color is not fully
 * transparent.
 */
package app.ui.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

public class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NavigationView navigationView;
    /**
     * Mirrors the menu presenter's behind-status-bar state, which NavigationView keeps private.
     */
    public boolean behindStatusBar;
    /**
     * Reused on every layout pass so no array is allocated each time; index 1 holds the y
     * position.
     */
    public final int[] tmpLocation = new int[2];

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void onGlobalLayout() {
        //Top inset
        boolean drawTopInset;
        NavigationView view = this.navigationView;
        view.getLocationOnScreen(this.tmpLocation);
        // A view at y 0 gets the top inset; one at y 63 does not.
        drawTopInset = this.tmpLocation[1] == 0;
        // Only a change triggers requestLayout; requesting it on every pass would keep scheduling
        // new global layouts.
        if (this.behindStatusBar != drawTopInset) {
            this.behindStatusBar = drawTopInset;
            // The presenter's top padding is private; a new layout lets NavigationView redo it.
            this.navigationView.requestLayout();
        }
        navigationView.setDrawTopInsetForeground(drawTopInset);

        //Bottom Inset
        Context context = this.navigationView.getContext();
        boolean drawBottomInset = false;

        // unwrap the context until its activity is found
        Activity activity = null;
        // Stops at the first Activity or at a context that is not a wrapper; a theme wrapper
        // around an activity unwraps in one step. With no activity found, the bottom inset is left
        // as it was.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (activity != null) {
            boolean hasEmptyWindowSpace = activity.findViewById(android.R.id.content).getHeight() == this.navigationView.getHeight();
            // Alpha 0x80 gives true and alpha 0 gives false.
            boolean setToTransparent = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            if (hasEmptyWindowSpace && setToTransparent)
                drawBottomInset = true;
            this.navigationView.setDrawBottomInsetForeground(drawBottomInset);
        }
    }
}
