/*
 * Tests the photo picker with a seeded album of two images on mounted external storage, as the
 * @Before method sets up. It covers previewing and confirming one photo, a camera shot that goes
 * on to the crop screen, that path surviving a recreated screen, and the single and multiple
 * selection limits. The test only starts each next screen and reads its result, so results are
 * handed back to the picker by hand with receiveResult. The grid's cell 0 opens the camera and the
 * two photos follow it, with older.png at index 2.
 */
package com.velratra.wecan.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.other.CropImageActivity;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.activity.other.ShowImageActivity;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.profile.Album;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The album, its preview screens and the camera's crop, as the upload screens open them. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends AppTestBase {
    /**
     * Both files are made fresh for every test, and their paths are compared with what the picker
     * returns.
     */
    private File older;
    private File newer;

    @Before
    public void album() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Album.install();
        older = Album.add(RuntimeEnvironment.getApplication(), "older.png", 30, 20);
        // older.png is dated well before newer.png, so the grid's order does not depend on how
        // fast the files were written.
        older.setLastModified(1_000_000L);
        newer = Album.add(RuntimeEnvironment.getApplication(), "newer.png", 50, 40);
    }

    @Test
    public void previewConfirmsOnePhoto() throws Exception {
        Activity photos = start(pick(PhotosActivity.PHOTO_ONE));
        GridView grid = photos.findViewById(R.id.otherPhotosGridView);
        // Three cells: the camera cell at index 0 and the two album photos.
        waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(2).findViewById(R.id.otherPhoto).performClick();
        // The request is peeked, not taken, so next can still start the preview from it, and the
        // request is replayed to the picker afterwards.
        Intent request = shadowOf(photos).peekNextStartedActivity();
        Activity preview = next(photos);
        ImageView shown = preview.findViewById(R.id.otherShowImage);
        waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
        // The preview shows a 30-pixel-wide image, which is older.png, so cell 2 holds the older
        // photo.
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        tap(preview, "确定");
        // The preview's result is fed back to the picker, which then sets its own result carrying
        // the chosen photo.
        shadowOf(photos).receiveResult(request, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(PhotosActivity.RESULT_CODE, shadowOf(photos).getResultCode());
        PhotoBean chosen = (PhotoBean) shadowOf(photos).getResultIntent().getSerializableExtra(PhotosActivity.PHOTO_DATA);
        assertEquals(older.getAbsolutePath(), chosen.getPath());
    }

    @Test
    public void cameraPhotoIsCropped() throws Exception {
        Activity photos = start(pick(PhotosActivity.PHOTO_ONE));
        GridView grid = photos.findViewById(R.id.otherPhotosGridView);
        waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.otherPhoto).performClick();
        // The camera intent is taken with get, so the crop request is the next one peeked after
        // the camera's result.
        Intent camera = shadowOf(photos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // The picker named a file for the shot, so a 100 by 80 JPEG is written there before the
        // camera result is delivered.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result has no data, so the picker must read the shot from the output it
        // chose.
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);

        Intent request = shadowOf(photos).peekNextStartedActivity();
        Activity crop = next(photos);
        tap(crop, "确定");
        shadowOf(photos).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        PhotoBean chosen = (PhotoBean) shadowOf(photos).getResultIntent().getSerializableExtra(PhotosActivity.PHOTO_DATA);
        // The cropped file is 64 pixels wide, not the shot's 100, so the crop produced a new file.
        assertEquals(64, BitmapFactory.decodeFile(chosen.getPath()).getWidth());
    }

    /** The camera's photo reaches the crop though the screen was rebuilt while the camera was in front. */
    @Test
    public void cameraPhotoAfterRecreation() throws Exception {
        // buildActivity with setup keeps the controller, which start would not, so the picker can
        // be recreated.
        ActivityController<PhotosActivity> controller = Robolectric.buildActivity(PhotosActivity.class, pick(PhotosActivity.PHOTO_ONE)).setup();
        GridView grid = controller.get().findViewById(R.id.otherPhotosGridView);
        waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.otherPhoto).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // recreate destroys and rebuilds the picker while the camera is in front. The camera
        // result then reaches the new instance, which must still know the output file in order to
        // start the crop.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(CropImageActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectionRules() throws Exception {
        Activity one = start(pick(PhotosActivity.PHOTO_ONE));
        GridView grid = one.findViewById(R.id.otherPhotosGridView);
        waitUntil(() -> grid.getChildCount() == 3);
        // Finishing with nothing picked is refused with a toast.
        one.findViewById(R.id.finish).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        grid.getChildAt(1).findViewById(R.id.otherPhotoCheck).performClick();
        // In single mode a second check is refused, and the count stays at 完成(1/1).
        grid.getChildAt(2).findViewById(R.id.otherPhotoCheck).performClick();
        assertEquals("最多只能选一张~", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", ((TextView) one.findViewById(R.id.finish)).getText().toString());

        Intent many = pick(PhotosActivity.PHOTO_MANY);
        ArrayList<PhotoBean> picked = new ArrayList<>();
        PhotoBean bean = new PhotoBean();
        bean.setPath(newer.getAbsolutePath());
        picked.add(bean);
        // Many mode starts with newer.png already picked, so the count shows 1 of 5 and
        // newer.png's cell at index 1 is covered.
        many.putExtra(PhotosActivity.LIST_PHOTO_DATA, picked);
        Activity several = start(many);
        GridView grid2 = several.findViewById(R.id.otherPhotosGridView);
        waitUntil(() -> grid2.getChildCount() == 3);
        assertEquals("完成(1/5)", ((TextView) several.findViewById(R.id.finish)).getText().toString());
        assertEquals(View.VISIBLE, grid2.getChildAt(1).findViewById(R.id.otherCover).getVisibility());
        // In many mode, tapping a photo opens ShowImageActivity rather than the confirming
        // preview, and tapping its image closes it.
        grid2.getChildAt(2).findViewById(R.id.otherPhoto).performClick();
        Activity show = next(several);
        assertTrue(show instanceof ShowImageActivity);
        show.findViewById(R.id.otherShowImage).performClick();
        assertTrue(show.isFinishing());
    }

    /**
     * Picker intent for the given photo type.
     */
    private static Intent pick(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class).putExtra(PhotosActivity.PHOTO_TYPE, type);
    }

    /** Taps the visible text on the screen (the title bar's buttons included). */
    private static void tap(Activity screen, String text) {
        // The search covers the whole decor view, so title-bar buttons are found as well as the
        // content, and a view whose text matches exactly is clicked.
        View found = find(screen.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        if (found == null) {
            throw new AssertionError("no " + text + " on " + screen.getClass().getSimpleName());
        }
        found.performClick();
    }
}
