package com.velratra.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;

import com.velratra.util.AuLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Square cropping of a bitmap shown in a {@link CropImageView}: crop() places the crop
 * rectangle, cropAndSave() cuts the chosen part out, saveToLocal() writes it to a file.
 */
public class CropImage {

    /** Largest side of the cropped bitmap. */
    private static final int MAX_OUTPUT = 720;

    private final Context context;
    private final CropImageView imageView;
    private Bitmap bitmap;

    /**
     * Cropping runs on the calling thread, so nothing is posted to the caller's handler.
     */
    public CropImage(Context context, CropImageView imageView, Handler handler) {
        this.context = context;
        this.imageView = imageView;
    }

    /**
     * Starts cropping the bitmap: a centred square of four fifths of its shorter side.
     */
    public void crop(Bitmap bm) {
        bitmap = bm;
        if (bm == null) {
            imageView.setCropRect(null);
            return;
        }
        float size = Math.min(bm.getWidth(), bm.getHeight()) * 4f / 5f;
        float left = (bm.getWidth() - size) / 2f;
        float top = (bm.getHeight() - size) / 2f;
        imageView.setCropRect(new RectF(left, top, left + size, top + size));
    }

    /**
     * The part of the bitmap inside the crop rectangle, scaled down to at most 720 pixels a side;
     * null when there is nothing to crop.
     */
    public Bitmap cropAndSave() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        RectF rect = imageView.getCropRect();
        if (rect == null) {
            rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int width = Math.max(1, Math.min(Math.round(rect.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(rect.height()), bitmap.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        int longest = Math.max(width, height);
        if (longest > MAX_OUTPUT) {
            float scale = (float) MAX_OUTPUT / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            if (scaled != cropped && cropped != bitmap) {
                cropped.recycle();
            }
            cropped = scaled;
        }
        return cropped;
    }

    /**
     * Writes the bitmap as a JPEG in the app's cache and answers its path; null when it cannot.
     */
    public String saveToLocal(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "crop");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            AuLogUtil.e("CropImage", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }
}
