/*
 * WheelSurfView calls rotateBefore when its start button is tapped, rotating on each spin frame,
 * and rotateEnd when the spin ends.
 */
package com.velratra.wecan.activity.lucky;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * 大转盘的回调：点开始按钮时 rotateBefore，转动中 rotating，停下时 rotateEnd（停在的位置和奖品名）
 */
public interface RotateListener {

    void rotateEnd(int position, String des);

    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView imageView);
}
