/*
 * Loads local image files into ImageViews: a cache hit is shown at once, otherwise a pool task
 * decodes the file scaled to the view's size, caches it and posts it back to the main thread.
 * Pending tasks wait in a shared queue, and each pool job takes one from the front or the back
 * depending on the order chosen at first creation. The view's tag holds the latest requested path,
 * so a recycled view shows only its newest image.
 */
package com.velratra.wecan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载: 按ImageView大小压缩, 内存缓存, 线程池按FIFO或LIFO顺序解码
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService threadPool;
    /**
     * Shared between callers and pool threads, so every access happens under its own lock.
     */
    private final LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();
    private final Type type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 队列的调度方式
     */
    public enum Type {
        FIFO, LIFO
    }

    private ImageLoader(int threadCount, Type type) {
        this.type = type;
        // Cache limit in bytes, one eighth of the heap limit, e.g. 256 MB of max memory allows 32
        // MB of bitmaps.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each entry by its byte size so it matches the byte limit; the default
                // size of 1 per entry would make the limit a bitmap count.
                return value.getRowBytes() * value.getHeight();
            }
        };
        // Fixed size, so at most threadCount files are decoded at once.
        threadPool = Executors.newFixedThreadPool(threadCount);
    }

    /**
     * 单例; 参数只在第一次创建时起作用
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    /**
     * 把本地图片加载到imageView; 列表复用时只显示最后一次请求的图片
     *
     * @param path      本地文件路径
     * @param imageView 图片控件
     */
    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set first, even on a cache hit, so an older pending task for this view sees
        // the new path and drops its result.
        imageView.setTag(path);
        Bitmap bitmap = memoryCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Measured here on the caller's thread, so the pool threads never touch the view's size.
        final int[] size = getImageViewSize(imageView);
        addTask(new Runnable() {
            @Override
            public void run() {
                // Checked again because another task for the same path may have filled the cache
                // while this one waited in the queue.
                Bitmap bm = memoryCache.get(path);
                if (bm == null) {
                    bm = decodeSampledBitmap(path, size[0], size[1]);
                    if (bm != null) {
                        // A failed decode is not cached, so a later request tries the file again.
                        memoryCache.put(path, bm);
                    }
                }
                final Bitmap result = bm;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag comparison discards the result when the view has since been
                        // given a different path.
                        if (result != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 任务入队, 每个线程取一个任务: FIFO取最早的, LIFO取最新的
     */
    private void addTask(Runnable task) {
        synchronized (taskQueue) {
            taskQueue.add(task);
        }
        // Each added task gets its own pool job, but the job runs whichever task the order rule
        // picks, not necessarily the one just added.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (taskQueue) {
                    if (taskQueue.isEmpty()) {
                        return;
                    }
                    // With A, B, C queued, FIFO runs A first and LIFO runs C first, so in a
                    // fast-scrolling list LIFO favours the rows now on screen.
                    next = type == Type.FIFO ? taskQueue.removeFirst() : taskQueue.removeLast();
                }
                // Runs outside the lock so a slow decode does not block callers adding tasks.
                next.run();
            }
        });
    }

    /**
     * 取ImageView的显示大小, 未测量时用布局参数, 再不行用屏幕大小
     */
    private int[] getImageViewSize(ImageView imageView) {
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A measured size wins; before layout width and height are 0, so the layout params are
        // tried, and MATCH_PARENT or WRAP_CONTENT are negative and fall through to the screen
        // size.
        if (width <= 0 && params != null) {
            width = params.width;
        }
        if (height <= 0 && params != null) {
            height = params.height;
        }
        if (width <= 0) {
            width = metrics.widthPixels;
        }
        if (height <= 0) {
            height = metrics.heightPixels;
        }
        return new int[]{width, height};
    }

    /**
     * 按目标大小压缩解码
     */
    private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass fills only outWidth and outHeight without allocating pixels; for a file
        // that cannot be read they stay -1, so no scaling is chosen.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The sample size is the larger rounded ratio, e.g. a 4000x3000 file for a 1000x1000 view
        // gives ratios 4 and 3, so 4 is used and the result is 1000x750; the decoder rounds other
        // values down to a power of two, so 3 acts as 2.
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            int widthRatio = Math.round((float) options.outWidth / reqWidth);
            int heightRatio = Math.round((float) options.outHeight / reqHeight);
            inSampleSize = Math.max(1, Math.max(widthRatio, heightRatio));
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, which the caller treats as nothing to
        // cache or show.
        return BitmapFactory.decodeFile(path, options);
    }
}
