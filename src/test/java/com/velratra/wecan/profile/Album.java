package com.velratra.wecan.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The device's MediaStore for a test: image files written to the app's storage and answered by a
 * "media" provider, the way the album helper queries them.
 */
public class Album extends ContentProvider {
    private static final List<Map<String, Object>> IMAGES = new ArrayList<>();

    /** Registers an empty album. */
    public static void install() {
        IMAGES.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Album.class).create(info);
    }

    /**
     * Taps the screen's opener, checks the first photo in the album that opens (after the camera
     * cell) and hands the album's result back to the screen.
     */
    public static void pickFirst(Activity screen, int openerId) throws InterruptedException {
        pickFirst(screen, screen.findViewById(openerId));
    }

    /** As above, for an opener that the screen holds more than once by its id (e.g. on a tab page). */
    public static void pickFirst(Activity screen, View opener) throws InterruptedException {
        opener.performClick();
        Intent pick = shadowOf(screen).peekNextStartedActivity();
        Activity photos = AppTestBase.next(screen);
        GridView grid = photos.findViewById(R.id.otherPhotosGridView);
        AppTestBase.waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.otherPhotoCheck).performClick();
        photos.findViewById(R.id.finish).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
    }

    /** Writes a width x height PNG named name into the app's pictures folder and lists it. */
    public static File add(Context context, String name, int width, int height) throws IOException {
        File dir = context.getExternalFilesDir("Pictures");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media._ID, IMAGES.size() + 1);
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.BUCKET_ID, "1");
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Pictures");
        IMAGES.add(row);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            for (Map<String, Object> image : IMAGES) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = image.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
