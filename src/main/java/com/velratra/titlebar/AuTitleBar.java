/*
 * Builds a title bar entirely in code: every constructor runs init, which adds a centred
 * single-line title filling the bar, a back button on the left that finishes the activity behind
 * the view's context, and a horizontal container pinned to the right for views the caller adds.
 * onMeasure fixes the bar's height unless the parent asks for an exact one. The public methods
 * expose the title and back views and change the right container's children, margins and gravity.
 * BackArrowDrawable paints the back chevron as a path scaled to its bounds, so the bar needs no
 * image resource.
 */
package com.velratra.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the maker's library, built in code: a back button on the left that finishes the
 * host activity, a title, and a container for views on the right.
 */
public class AuTitleBar extends RelativeLayout {

    private static final int BAR_COLOR = 0xFFE53935;
    private static final int HEIGHT_DP = 48;

    private ImageView logoView;
    private TextView titleTextView;
    private LinearLayout rightLayout;

    public AuTitleBar(Context context) {
        super(context);
        init(context);
    }

    public AuTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(BAR_COLOR);
        // side is the bar height in pixels, reused as the back button's square width and as the
        // title's left and right padding, so centred text never runs under the button; at density
        // 2, dp(48) gives 96.
        int side = dp(HEIGHT_DP);

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setPadding(side, 0, side, 0);
        // The title is added first, so the back button and right container are drawn above it and,
        // since touches go to the topmost child first, they get the clicks where they overlap the
        // full-size title.
        addView(titleTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        logoView = new ImageView(context);
        // The stroke is dp(2) and the drawable's intrinsic size is ten times the stroke, so about
        // 20dp; with CENTER scaling it is drawn at that size in the middle of the button.
        logoView.setImageDrawable(new BackArrowDrawable(dp(2)));
        logoView.setScaleType(ImageView.ScaleType.CENTER);
        logoView.setContentDescription("back");
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the activity rather than the activity
                // itself; when no activity is found, the click does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        LayoutParams logoParams = new LayoutParams(side, ViewGroup.LayoutParams.MATCH_PARENT);
        logoParams.addRule(ALIGN_PARENT_LEFT);
        addView(logoView, logoParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under wrap_content or an unspecified height the bar is measured at exactly 48dp; an
        // exact height from the layout is kept as given.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(HEIGHT_DP), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitleText(CharSequence text) {
        titleTextView.setText(text);
    }

    /** The title's TextView. */
    public TextView getTitleTextButton() {
        return titleTextView;
    }

    /** The back button on the left. */
    public ImageView getLogoView() {
        return logoView;
    }

    /** Adds a view at the right end of the bar, after those already there. */
    public void addRightView(View view) {
        // addView throws when the child already has a parent, so a view moved here from elsewhere
        // is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rightLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Makes the container visible again even if a caller had hidden it before.
        rightLayout.setVisibility(VISIBLE);
    }

    /** Removes the views on the right. */
    public void clearRightView() {
        rightLayout.removeAllViews();
    }

    /** Margins, in pixels, of the right-side views' container. */
    public void setRightViewMargin(int left, int top, int right, int bottom) {
        // The cast holds because init gave rightLayout RelativeLayout.LayoutParams; setting them
        // back makes the new margins take effect in the next layout.
        LayoutParams params = (LayoutParams) rightLayout.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        rightLayout.setLayoutParams(params);
    }

    /**
     * Gravity of the title text in the bar and of the views in the right-side container.
     */
    public void setTitleBarGravity(int titleGravity, int rightGravity) {
        titleTextView.setGravity(titleGravity);
        rightLayout.setGravity(rightGravity);
    }

    /**
     * Rounds to the nearest pixel: dp(2) at density 1.5 is 3.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            // A context whose base is itself would loop forever, so the walk stops there; a null
            // base ends the loop because null is not a ContextWrapper.
            if (base == c) {
                break;
            }
            c = base;
        }
        return null;
    }

    /** A white "<" chevron, drawn so that the bar needs no image resource. */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrowDrawable(int strokeWidth) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            size = strokeWidth * 10;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float h = b.height();
            float w = b.width();
            Path path = new Path();
            // The path runs from (65%, 20%) to (30%, 50%) and back to (65%, 80%) of the bounds,
            // drawing a "<" that points left.
            path.moveTo(b.left + w * 0.65f, b.top + h * 0.2f);
            path.lineTo(b.left + w * 0.3f, b.top + h * 0.5f);
            path.lineTo(b.left + w * 0.65f, b.top + h * 0.8f);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the stroke is painted and the rest stays transparent, so the drawable reports
            // itself as translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
