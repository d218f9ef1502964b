/*
 * Displays a bitmap through a fitted image matrix and keeps a crop rectangle in bitmap pixels.
 * updateBaseMatrix recomputes the bitmap-to-view matrix and its inverse whenever the bitmap or the
 * view size changes. onDraw maps the rectangle to the screen to dim everything outside it and
 * frame it, while onTouchEvent maps touches back through the inverse. A down near a corner starts
 * a square resize anchored at the opposite corner, a down inside starts a move, and that mode
 * holds until the finger lifts.
 */
package com.velratra.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted in the view with a square crop rectangle over it. Dragging inside the
 * rectangle moves it; dragging one of its corners resizes it. The rectangle is kept in bitmap
 * coordinates, see {@link #getCropRect()}.
 */
public class CropImageView extends ImageView {

    private Bitmap bitmap;
    /** Bitmap to view: fits the bitmap in the view, centred. */
    private final Matrix baseMatrix = new Matrix();
    /**
     * View to bitmap coordinates: used for touches and to turn dp distances into bitmap pixels.
     */
    private final Matrix inverse = new Matrix();
    /** The crop rectangle in bitmap coordinates, null until one is set. */
    private RectF cropRect;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int GROW = 2;
    /**
     * Set on each down: NONE, MOVE or GROW.
     */
    private int mode = NONE;
    private float lastX;
    private float lastY;
    /** During GROW, the corner opposite the dragged one, which stays put (bitmap coordinates). */
    private float anchorX;
    private float anchorY;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(2));
    }

    /** Drops the bitmap and the crop rectangle. */
    public void clear() {
        bitmap = null;
        cropRect = null;
        setImageBitmap(null);
    }

    /**
     * Shows the bitmap fitted in the view. With resetSupp the crop rectangle is dropped too.
     */
    public void setImageBitmapResetBase(Bitmap b, boolean resetSupp) {
        bitmap = b;
        if (resetSupp) {
            cropRect = null;
        }
        setImageBitmap(b);
        updateBaseMatrix();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The crop rectangle in bitmap pixels, or null. */
    public RectF getCropRect() {
        // A copy is returned, so changes the caller makes do not reach this view.
        return cropRect == null ? null : new RectF(cropRect);
    }

    /** Sets the crop rectangle, in bitmap pixels. */
    public void setCropRect(RectF rect) {
        cropRect = rect == null ? null : new RectF(rect);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap != null && vw > 0 && vh > 0) {
            // Fit-centre: the smaller ratio keeps the whole bitmap visible. Example: a view of
            // 400x300 and a bitmap of 800x400 give scale 0.5, an image of 400x200 and a vertical
            // offset of 50.
            float scale = Math.min((float) vw / bitmap.getWidth(), (float) vh / bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate(getPaddingLeft() + (vw - bitmap.getWidth() * scale) / 2f,
                    getPaddingTop() + (vh - bitmap.getHeight() * scale) / 2f);
        }
        // Without a bitmap or a size the matrix stays identity, and so does its inverse.
        baseMatrix.invert(inverse);
        setImageMatrix(baseMatrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect == null) {
            return;
        }
        RectF onScreen = new RectF();
        baseMatrix.mapRect(onScreen, cropRect);
        Path outside = new Path();
        // With even-odd fill the inner rectangle becomes a hole, so only the area around the crop
        // is dimmed.
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(onScreen, Path.Direction.CCW);
        outside.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(onScreen, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect == null) {
            return super.onTouchEvent(event);
        }
        float[] p = {event.getX(), event.getY()};
        // Touches are converted to bitmap pixels so they can be compared with cropRect directly.
        inverse.mapPoints(p);
        float x = p[0];
        float y = p[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The 24dp reach around each corner, expressed in bitmap pixels: at scale 0.5, 48
                // screen pixels become 96 bitmap pixels.
                float touch = inverse.mapRadius(dp(24));
                mode = NONE;
                // Each row holds a corner, then the opposite corner that stays fixed while
                // resizing; the first matching row wins when corners overlap.
                float[][] corners = {
                        {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom},
                        {cropRect.right, cropRect.top, cropRect.left, cropRect.bottom},
                        {cropRect.left, cropRect.bottom, cropRect.right, cropRect.top},
                        {cropRect.right, cropRect.bottom, cropRect.left, cropRect.top}};
                for (float[] c : corners) {
                    if (Math.abs(x - c[0]) <= touch && Math.abs(y - c[1]) <= touch) {
                        mode = GROW;
                        anchorX = c[2];
                        anchorY = c[3];
                        break;
                    }
                }
                if (mode == NONE && cropRect.contains(x, y)) {
                    mode = MOVE;
                }
                lastX = x;
                lastY = y;
                // Returning true only for a move or resize keeps the rest of that gesture here;
                // other touches go to ImageView.
                return mode != NONE || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    moveBy(x - lastX, y - lastY);
                } else if (mode == GROW) {
                    growTo(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mode != NONE;
                mode = NONE;
                return handled || super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(float dx, float dy) {
        // Keeps the whole rectangle inside the bitmap: with a bitmap 800 wide and a rectangle 300
        // wide, left stays between 0 and 500.
        float nx = Math.max(0, Math.min(cropRect.left + dx, bitmap.getWidth() - cropRect.width()));
        float ny = Math.max(0, Math.min(cropRect.top + dy, bitmap.getHeight() - cropRect.height()));
        cropRect.offsetTo(nx, ny);
    }

    /** Resizes the square so the dragged corner follows (x, y) and the opposite one stays. */
    private void growTo(float x, float y) {
        // The side of the anchor the finger is on decides where the square lies, so dragging past
        // the anchor flips it.
        float dirX = x >= anchorX ? 1 : -1;
        float dirY = y >= anchorY ? 1 : -1;
        // The longer of the two drags sets the side, so the square follows the axis that moved
        // farther.
        float size = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY));
        // Room from the anchor to the bitmap edge in the chosen direction on each axis.
        float maxX = dirX > 0 ? bitmap.getWidth() - anchorX : anchorX;
        float maxY = dirY > 0 ? bitmap.getHeight() - anchorY : anchorY;
        float min = inverse.mapRadius(dp(48));
        // The side is capped by the room and raised to the 48dp minimum unless the room is
        // smaller. Example: room 400 and minimum 96 give 96 for a drag of 50 and 400 for a drag of
        // 500.
        size = Math.max(Math.min(min, Math.min(maxX, maxY)), Math.min(size, Math.min(maxX, maxY)));
        float x2 = anchorX + dirX * size;
        float y2 = anchorY + dirY * size;
        // Orders the corners so left is below right and top below bottom.
        cropRect.set(Math.min(anchorX, x2), Math.min(anchorY, y2), Math.max(anchorX, x2), Math.max(anchorY, y2));
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
