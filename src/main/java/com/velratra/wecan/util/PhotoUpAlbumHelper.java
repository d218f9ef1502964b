/*
 * Singleton that reads every image from MediaStore on a background thread, groups them into
 * buckets and hands the list to a callback on the main thread. Callers run init with a context,
 * set the callback, then call execute; init discards any earlier result. The grouped buckets stay
 * in a map so a later execute with refresh false reuses them, and the methods that change that map
 * are synchronized on the instance.
 */
package com.velratra.wecan.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.velratra.util.AuLogUtil;
import com.velratra.wecan.bean.PhotoUpImageBucket;
import com.velratra.wecan.bean.PhotoUpImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机相册: 通过MediaStore查询所有图片,按相册(bucket)分组
 */
public class PhotoUpAlbumHelper {

    private static PhotoUpAlbumHelper instance;

    /**
     * Null until init runs; a build with it null yields an empty album list.
     */
    private ContentResolver contentResolver;
    private GetAlbumList getAlbumList;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 已读取的相册, 按bucketId
     */
    private final LinkedHashMap<String, PhotoUpImageBucket> bucketMap = new LinkedHashMap<String, PhotoUpImageBucket>();
    /**
     * Tells a non-refresh execute it can skip querying; it is set after a failed or empty build
     * too.
     */
    private boolean hasBuilt = false;

    private PhotoUpAlbumHelper() {
    }

    public static synchronized PhotoUpAlbumHelper getHelper() {
        if (instance == null) {
            instance = new PhotoUpAlbumHelper();
        }
        return instance;
    }

    /**
     * 初始化, 每次打开相册前调用, 之前读取的结果作废
     */
    public synchronized void init(Context context) {
        // The application context's resolver is kept so the long-lived singleton does not hold on
        // to an activity.
        this.contentResolver = context.getApplicationContext().getContentResolver();
        // Clearing here means results from an earlier session are dropped even if the next execute
        // is not a refresh.
        bucketMap.clear();
        hasBuilt = false;
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        this.getAlbumList = getAlbumList;
    }

    /**
     * 在后台线程读取相册, 在主线程回调 GetAlbumList
     *
     * @param refresh true: 重新查询; false: 已读取过则用上次的结果
     */
    public void execute(final boolean refresh) {
        // The callback is read once before the thread starts, so a later setGetAlbumList does not
        // redirect this run's result.
        final GetAlbumList callBack = getAlbumList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getImagesBucketList is synchronized, so concurrent executes build one after
                // another instead of interleaving on the shared map.
                final List<PhotoUpImageBucket> albumList = getImagesBucketList(refresh);
                // Posting to the main looper lets the callback update views directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.getAlbumList(albumList);
                        }
                    }
                });
            }
        }, "PhotoUpAlbumHelper").start();
    }

    /**
     * 获取相册列表
     */
    private synchronized List<PhotoUpImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuilt) {
            buildImagesBucketList();
        }
        // Returns a new list of the current buckets, so a later init or rebuild clearing the map
        // does not empty the caller's list; the bucket objects themselves are shared.
        return new ArrayList<PhotoUpImageBucket>(bucketMap.values());
    }

    /**
     * 读取缩略图: 原图ID -> 缩略图路径
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> thumbnailMap = new HashMap<String, String>();
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = null;
        try {
            // All thumbnails are read in one query into a map first, so each image row can find
            // its thumbnail without a query per image.
            cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    // If several thumbnail rows name the same image, the last one read wins.
                    thumbnailMap.put(cursor.getString(imageIdColumn), cursor.getString(dataColumn));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On failure whatever was collected so far is returned, possibly an empty map.
            AuLogUtil.e("PhotoUpAlbumHelper", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbnailMap;
    }

    /**
     * 查询所有图片, 按bucket分组, 新的在前
     */
    private void buildImagesBucketList() {
        // Clearing first keeps a rebuild from appending to old buckets.
        bucketMap.clear();
        if (contentResolver == null) {
            // Marked built anyway so a non-refresh call returns the empty result instead of
            // retrying.
            hasBuilt = true;
            return;
        }
        Map<String, String> thumbnailMap = getThumbnails();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // Sorted newest first by modification time, so each bucket's list is newest first and
            // buckets come in the order their newest image was met, as the LinkedHashMap keeps
            // insertion order.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                do {
                    String id = cursor.getString(idColumn);
                    String path = cursor.getString(dataColumn);
                    String bucketId = cursor.getString(bucketIdColumn);
                    String bucketName = cursor.getString(bucketNameColumn);

                    PhotoUpImageBucket bucket = bucketMap.get(bucketId);
                    if (bucket == null) {
                        bucket = new PhotoUpImageBucket();
                        // The bucket takes its name from the first row seen for that bucket id.
                        bucket.setBucketName(bucketName);
                        bucketMap.put(bucketId, bucket);
                    }
                    PhotoUpImageItem imageItem = new PhotoUpImageItem();
                    imageItem.setImageId(id);
                    imageItem.setImagePath(path);
                    // Null when the image has no thumbnail row.
                    imageItem.setThumbnailPath(thumbnailMap.get(id));
                    bucket.getImageList().add(imageItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Buckets filled before the error are kept, so after a failure the result may be
            // partial.
            AuLogUtil.e("PhotoUpAlbumHelper", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Set whether the query succeeded or failed.
        hasBuilt = true;
    }

    /**
     * 相册读取完成的回调(主线程)
     */
    public interface GetAlbumList {
        void getAlbumList(List<PhotoUpImageBucket> albumList);
    }
}
