/*
 * Stand-in for com.ximedes.library.RippleTouchView, a third-party ripple view that cannot be had
 * here. A small working view: it holds ripple circles (a_2) that grow from the last touch point and
 * fade out, over and over, while rippleAnimator runs.
 */
package com.ximedes.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.ripple.RippleEndRunnable;

public class RippleTouchView extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 1500;

    /** True while the ripple runs. */
    public boolean animating;
    /** Runs all ripple circles; end() stops them faded out. */
    public Animator rippleAnimator;
    /** The ripple circles. */
    public final List<a_2> x = new ArrayList<>();
    /** Stops the ripple; posted with delay n when the finger lifts. */
    public Runnable y = new RippleEndRunnable(this);
    /** Delay in ms before a lifted finger stops the ripple. */
    public long n = 500;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float touchX = -1;
    float touchY = -1;

    public RippleTouchView(Context context) {
        this(context, null);
    }

    public RippleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x40FFFFFF);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            a_2 ripple = new a_2(context);
            ripple.setVisibility(INVISIBLE);
            addView(ripple, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            x.add(ripple);
            long delay = i * RIPPLE_DURATION / RIPPLE_COUNT;
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleX", 0f, 1f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleY", 0f, 1f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f), delay));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        rippleAnimator = set;
    }

    private static Animator repeat(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(RIPPLE_DURATION);
        return animator;
    }

    /**
     * The ripple grows from where the finger is.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        for (a_2 ripple : x) {
            ripple.setPivotX(touchX);
            ripple.setPivotY(touchY);
            ripple.invalidate();
        }
        return true;
    }

    /**
     * One ripple circle, centred on the touch point (the middle before any touch).
     */
    public class a_2 extends View {

        public a_2(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = touchX < 0 ? getWidth() / 2f : touchX;
            float cy = touchY < 0 ? getHeight() / 2f : touchY;
            canvas.drawCircle(cx, cy, Math.max(getWidth(), getHeight()), paint);
        }
    }
}
