/*
 * Ends the ripple view's animator and then clears its animating flag when run, as a Runnable
 * holding that view.
 */
package app.ripple;

import com.ximedes.library.RippleTouchView;

public class RippleEndRunnable implements Runnable {
    public final RippleTouchView rippleView;

    public RippleEndRunnable(RippleTouchView rippleView) {
        this.rippleView = rippleView;
    }

    @Override
    public void run() {
        this.rippleView.rippleAnimator.end();
        this.rippleView.animating = false;
    }
}
