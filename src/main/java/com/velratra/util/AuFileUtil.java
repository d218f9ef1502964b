package com.velratra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and image-file helpers of the maker's library.
 */
public class AuFileUtil {

    /** getBitmapFromSD type: the image as it is. */
    private static final int ORIGINAL = 0;
    /** getBitmapFromSD type: scaled down to fit in the size, keeping its aspect. */
    private static final int SCALE = 1;
    /** getBitmapFromSD type: scaled to cover the size and cut to it around the centre. */
    private static final int CUT = 2;

    /**
     * Reads an image file. type 0 keeps the size, 1 scales it down to fit in width x height
     * keeping its aspect, 2 scales and cuts it to exactly width x height. Null when the file is
     * missing or is not an image.
     */
    public static Bitmap getBitmapFromSD(File file, int type, int width, int height) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        if (type == ORIGINAL || width <= 0 || height <= 0) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (type == CUT) {
            return cutBitmap(file, width, height);
        }
        return scaleBitmap(file, width, height);
    }

    /**
     * Writes a copy of the image scaled down to fit in maxWidth x maxHeight as a JPEG in the
     * app's cache and answers its path; null when the file is not a readable image.
     */
    public static String getScalePath(Context context, File file, int maxWidth, int maxHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        Bitmap bitmap = scaleBitmap(file, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(getCacheRoot(context), "scale");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "scale_" + System.currentTimeMillis() + "_"
                + Integer.toHexString(file.getAbsolutePath().hashCode()) + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            AuLogUtil.e("AuFileUtil", e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // already written or failed above
                }
            }
            bitmap.recycle();
        }
    }

    /**
     * Directory for downloaded files in the app's cache, ending with a separator.
     */
    public static String getCacheDownloadDir(Context context) {
        File dir = new File(getCacheRoot(context), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Directory for pictures on the app's external storage; null when there is no external
     * storage.
     */
    public static String getImageDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("image");
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    private static File getCacheRoot(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return root;
    }

    /** Decodes with the largest power-of-two sample size that still gives at least w x h. */
    private static Bitmap decodeAtLeast(File file, int width, int height, boolean cover) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (fits(options.outWidth / (sample * 2), options.outHeight / (sample * 2), width, height, cover)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static boolean fits(int w, int h, int width, int height, boolean cover) {
        if (w <= 0 || h <= 0) {
            return false;
        }
        return cover ? (w >= width && h >= height) : (w >= width || h >= height);
    }

    private static Bitmap scaleBitmap(File file, int maxWidth, int maxHeight) {
        Bitmap src = decodeAtLeast(file, maxWidth, maxHeight, false);
        if (src == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
        if (scale >= 1f) {
            return src;
        }
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        if (scaled != src) {
            src.recycle();
        }
        return scaled;
    }

    private static Bitmap cutBitmap(File file, int width, int height) {
        Bitmap src = decodeAtLeast(file, width, height, true);
        if (src == null) {
            return null;
        }
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int w = Math.max(width, Math.round(src.getWidth() * scale));
        int h = Math.max(height, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        if (scaled != src) {
            src.recycle();
        }
        Bitmap cut = Bitmap.createBitmap(scaled, (w - width) / 2, (h - height) / 2, width, height);
        if (cut != scaled) {
            scaled.recycle();
        }
        return cut;
    }
}
