/*
 * Stacks three children (the turning disc, the round start button and its label) and draws the
 * fixed pointer over them last. The disc draws itself unrotated from the shared Builder config. A
 * spin only changes the disc's view rotation, so the slices need no redrawing while it turns. A
 * tap on the button only reaches the listener, which may then call startRotate. The animator then
 * drives the rotation and reports each frame and the end back to the same listener.
 */
package com.velratra.wecan.activity.lucky;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.LuckyproductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 大转盘：转盘按奖品列表的顺序从正上方起顺时针分成等份，每份画奖品名（mType 为 1 时还画图标），
 * 指针在正上方。中间的开始按钮交给 RotateListener.rotateBefore；startRotate(position) 转几圈后停在
 * 该奖品上，停下时调用 rotateEnd。position 从 1 起，与列表顺序反向数：列表第 i 个（从 0 起）奖品的
 * position 为 size - i + 1（按 size 取余）。
 */
public class WheelSurfView extends FrameLayout {

    /**
     * Full turns added before the final angle. DURATION is in milliseconds, and the decelerating
     * curve slows the spin into its stop.
     */
    private static final int TURNS = 4;
    private static final long DURATION = 3000;

    private final PanView panView;
    private final ImageView goView;
    private Builder config;
    private RotateListener rotateListener;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panView = new PanView(context);
        addView(panView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int goSize = (int) (72 * getResources().getDisplayMetrics().density);
        goView = new ImageView(context);
        goView.setImageResource(R.drawable.lucky_go);
        goView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(goView, new LayoutParams(goSize, goSize, Gravity.CENTER));
        TextView goText = new TextView(context);
        goText.setText("抽奖");
        goText.setTextColor(Color.WHITE);
        goText.setTextSize(18);
        addView(goText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        goView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateListener != null) {
                    rotateListener.rotateBefore(goView);
                }
            }
        });
    }

    /** The fixed pointer at the top, over the turning disc. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the pointer stays over the disc: a downward triangle 12 dp
        // wide and 18 dp tall at the top centre.
        super.dispatchDraw(canvas);
        float cx = getWidth() / 2f;
        float size = 12 * getResources().getDisplayMetrics().density;
        Path pointer = new Path();
        pointer.moveTo(cx - size / 2, 0);
        pointer.lineTo(cx + size / 2, 0);
        pointer.lineTo(cx, size * 1.5f);
        pointer.close();
        pointerPaint.setColor(Color.parseColor("#E53935"));
        canvas.drawPath(pointer, pointerPaint);
    }

    /**
     * Turns each icon by the angle of its slice (the i-th of n by i * 360 / n degrees), so that it
     * stands upright towards the rim.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> out = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap b = bitmaps.get(i);
            Matrix matrix = new Matrix();
            matrix.setRotate(360f * i / bitmaps.size());
            // A null icon stays null so positions still line up with the prizes. For four icons
            // the angles are 0, 90, 180 and 270.
            out.add(b == null ? null : Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true));
        }
        return out;
    }

    public void setConfig(Builder builder) {
        // The builder is kept, not copied, so later changes to it show on the next draw.
        this.config = builder;
        panView.invalidate();
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /** Spins the wheel a few turns and stops with the prize of that position under the pointer. */
    public void startRotate(final int position) {
        // With no config or no prizes the call does nothing, and rotateEnd never comes.
        final int n = config == null || config.luckyProductList == null ? 0 : config.luckyProductList.size();
        if (n == 0) {
            return;
        }
        // Turns the reverse-counted position into a list index; the double modulo keeps it in
        // 0..n-1 for any position. With n = 8, position 1 gives index 0 and position 2 gives index
        // 7.
        final int index = ((n + 1 - position) % n + n) % n;
        float slice = 360f / n;
        // Starts from the current angle folded under 360, so the value does not grow from spin to
        // spin and the disc shows no jump.
        float from = panView.getRotation() % 360;
        // Slice index sits index * slice degrees clockwise of the top, so turning the disc
        // clockwise by the rest of the circle brings it under the pointer. With n = 8 and index 7
        // the target is 1440 + 45 = 1485. Since from is under 360, every spin covers more than
        // three full turns.
        float to = 360 * TURNS + (360 - index * slice) % 360;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                panView.setRotation((Float) valueAnimator.getAnimatedValue());
                if (rotateListener != null) {
                    rotateListener.rotating(valueAnimator);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    // Reports the position as given, with the title of the slice now under the
                    // pointer.
                    rotateListener.rotateEnd(position, config.luckyProductList.get(index).getTitle());
                }
            }
        });
        animator.start();
    }

    /** The prizes to draw and how. */
    public static class Builder {
        private Activity activity;
        private List<LuckyproductModel> luckyProductList;
        private List<Bitmap> mIcons;
        private int mType;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setLuckyProductList(List<LuckyproductModel> luckyProductList) {
            this.luckyProductList = luckyProductList;
            return this;
        }

        public Builder setmIcons(List<Bitmap> mIcons) {
            this.mIcons = mIcons;
            return this;
        }

        /** 1: icons and names; any other type: names only. */
        public Builder setmType(int mType) {
            this.mType = mType;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /** The turning disc: one coloured slice per prize with its name and icon. */
    private class PanView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        PanView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until a non-empty prize list is set.
            if (config == null || config.luckyProductList == null || config.luckyProductList.isEmpty()) {
                return;
            }
            int n = config.luckyProductList.size();
            float slice = 360f / n;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy);
            // Density comes from the builder's activity; without one, the text size of 12 is taken
            // as raw pixels.
            float density = config.activity != null ? config.activity.getResources().getDisplayMetrics().density : 1;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                // slice i is centred on i * slice degrees clockwise from the top (-90 in canvas terms)
                paint.setColor(i % 2 == 0 ? Color.parseColor("#FFD54F") : Color.parseColor("#FF8A65"));
                // With n = 4, slice 1 is swept from -45 to 45 in canvas degrees, that is 45 to 135
                // clockwise from the top.
                canvas.drawArc(oval, -90 + i * slice - slice / 2, slice, true, paint);
                canvas.save();
                // Rotating the canvas about the centre lets the name be drawn as if at the top, so
                // it reads across its slice toward the rim.
                canvas.rotate(i * slice, cx, cy);
                paint.setColor(Color.parseColor("#333333"));
                canvas.drawText(config.luckyProductList.get(i).getTitle(), cx, cy - radius * 0.78f, paint);
                canvas.restore();
                // Icons are drawn only for type 1, and only where the icon list has an entry for
                // that slice.
                Bitmap icon = config.mType == 1 && config.mIcons != null && i < config.mIcons.size() ? config.mIcons.get(i) : null;
                if (icon != null) {
                    // Uses the slice centre's angle in canvas terms; the icon square, 0.3 radius
                    // wide, sits halfway out from the centre.
                    double a = Math.toRadians(i * slice - 90);
                    float ix = cx + (float) Math.cos(a) * radius * 0.5f;
                    float iy = cy + (float) Math.sin(a) * radius * 0.5f;
                    float half = radius * 0.15f;
                    canvas.drawBitmap(icon, null, new RectF(ix - half, iy - half, ix + half, iy + half), paint);
                }
            }
        }
    }
}
