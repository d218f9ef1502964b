/*
 * Animates three dots by giving each character of "..." its own JumpingSpan and driving each
 * span's vertical shift with an ObjectAnimator. Attach, detach and setVisibility all call
 * updateJumping, which starts the animators only while the view is visible and attached and
 * cancels them otherwise.
 */
package com.velratra.wecan.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Three dots that jump one after the other while the view is shown, e.g. after "提交中".
 * Each dot is a JumpingSpan; the animation runs only while the view is visible and attached.
 */
public class DotsTextView extends TextView {

    /**
     * One span per character; the array length sets both the dot count and the animator count.
     */
    private final JumpingSpan[] dots = {new JumpingSpan(), new JumpingSpan(), new JumpingSpan()};
    private final ObjectAnimator[] animators = new ObjectAnimator[dots.length];

    public DotsTextView(Context context) {
        super(context);
        init();
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        SpannableString text = new SpannableString("...");
        for (int i = 0; i < dots.length; i++) {
            text.setSpan(dots[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text, BufferType.SPANNABLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateJumping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view still reports itself attached here, so the dots are stopped outright.
        updateJumping(false);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateJumping();
    }

    private void updateJumping() {
        updateJumping(getVisibility() == VISIBLE && isAttachedToWindow());
    }

    /**
     * Each call is idempotent per dot: a running animator is left alone, and stopping skips dots
     * with no animator, so repeated calls are harmless.
     */
    private void updateJumping(boolean jump) {
        for (int i = 0; i < dots.length; i++) {
            if (jump && animators[i] == null) {
                // Each cycle lifts the dot by a quarter of the text size and back, e.g. 10 px for
                // 40 px text; the height is fixed when the animator is created.
                animators[i] = ObjectAnimator.ofFloat(dots[i], "translationY", 0, -getTextSize() / 4, 0);
                animators[i].setDuration(600);
                // Delays of 0, 150 and 300 ms make the dots rise in turn.
                animators[i].setStartDelay(i * 150L);
                animators[i].setRepeatCount(ValueAnimator.INFINITE);
                // Changing a span does not redraw the view by itself, so each frame invalidates.
                animators[i].addUpdateListener(animation -> invalidate());
                animators[i].start();
            } else if (!jump && animators[i] != null) {
                animators[i].cancel();
                animators[i] = null;
                // Puts the dot back on the baseline so a stopped view does not keep a raised dot.
                dots[i].setTranslationY(0);
            }
        }
    }
}
