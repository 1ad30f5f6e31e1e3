/*
 * Stacks a centred icon and a hidden check mark in the bottom-end corner of one frame.
 * startAnimation drives the icon's spin and fading from a single ValueAnimator. When that animator
 * finishes on its own, it resets the icon, shows the mark and reports to the caller's listener.
 * stopAnimation detaches the listeners before cancelling, so a cancelled run never shows the mark
 * or calls the listener. startAnimation calls stopAnimation first, so only one animator is ever
 * live.
 */
package com.syvovex.batterymanager.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvovex.batterymanager.R;

/**
 * 检测项: an icon that turns while its check runs, then shows a check mark. The icon is the
 * layout's android:src, or check_icon_scan without one.
 */
public class CheckAndImageView extends FrameLayout {

    private final ImageView mImgIcon;
    private final ImageView mImgCheck;
    private ValueAnimator mAnimator;

    public CheckAndImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 below refers to the only entry of this one-element attribute array,
        // android.R.attr.src; the array is recycled right after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        Drawable icon = a.getDrawable(0);
        a.recycle();

        mImgIcon = new ImageView(context);
        if (icon != null) {
            mImgIcon.setImageDrawable(icon);
        } else {
            mImgIcon.setImageResource(R.drawable.check_icon_scan);
        }
        addView(mImgIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mImgCheck = new ImageView(context);
        mImgCheck.setImageResource(R.drawable.check_icon_done);
        mImgCheck.setVisibility(INVISIBLE);
        addView(mImgCheck, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Turns the icon once a second, fading it in and out, for duration ms; then shows the
     * check mark and calls listener.completeAnim(true). stopAnimation ends it without the call.
     */
    public void startAnimation(final AnimatorUpdateListener listener, int duration) {
        stopAnimation();
        // Integer division, so 2500 ms gives 2 turns and anything under 1000 ms is raised to 1
        // turn.
        final float turns = Math.max(1, duration / 1000);
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Example with 2 turns: at value 0.25, cos(pi/2) is 0, so alpha is 0.4; at value
                // 0.5, |cos(pi)| is 1, so alpha is 1. Alpha dips once per turn and stays between
                // 0.4 and 1.
                mImgIcon.setRotation(360 * turns * value);
                mImgIcon.setAlpha(0.4f + 0.6f * Math.abs((float) Math.cos(Math.PI * turns * value)));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only reached when the animator runs to its end, because stopAnimation strips
                // this listener before cancelling.
                resetIcon();
                mImgCheck.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.completeAnim(true);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Cancels a running check and hides the check mark.
     */
    public void stopAnimation() {
        if (mAnimator != null) {
            // Must come before cancel, since cancel also fires onAnimationEnd, which would show
            // the mark and report completion.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        resetIcon();
        mImgCheck.setVisibility(INVISIBLE);
    }

    private void resetIcon() {
        mImgIcon.setRotation(0f);
        mImgIcon.setAlpha(1f);
    }

    /**
     * This class only ever passes true here.
     */
    public interface AnimatorUpdateListener {
        void completeAnim(boolean isAnimComplete);
    }
}
