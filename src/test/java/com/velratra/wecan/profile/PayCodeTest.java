/*
 * Covers the Alipay pay-code screen. In the first case a picture from the album is shown and
 * uploaded, and submitting saves the typed account to the member's zhifu1 field and the upload's
 * URL to zhifu. In the second case the member submits with no picture, and the save is refused
 * with nothing stored.
 */
package com.velratra.wecan.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.EditPayImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Alipay pay code, its image picked from the album and uploaded, then saved. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest extends AppTestBase {

    @Test
    public void uploadImageAndSave() throws Exception {
        Album.install();
        // A 48-pixel width, unlike the 40 used by the other album tests, tells this picture apart
        // in the image view.
        Album.add(RuntimeEnvironment.getApplication(), "code.png", 48, 64);
        login("13800000001", "123456");
        Activity screen = start(payCodeIntent());
        // The title comes from the "zhifubao" type extra that payCodeIntent adds.
        assertEquals("保存支付宝", screen.getTitle().toString());

        Album.pickFirst(screen, R.id.iv_img);
        ImageView image = screen.findViewById(R.id.iv_img);
        // The bitmap is awaited because the picked image is shown asynchronously. Submitting
        // earlier would hit the refusal tested below.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48);

        ((EditText) screen.findViewById(R.id.iv_text)).setText("pay@example.com");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitUntil(screen::isFinishing);
        // The toast is read only after the screen finishes, so it is the last one shown by the
        // save.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject m = server.member("13800000001");
        assertEquals("pay@example.com", m.get("zhifu1").getAsString());
        // The zhifu field must hold the URL of an upload the server really received.
        assertNotNull(server.upload(m.get("zhifu").getAsString()));
    }

    @Test
    public void saveWithoutImageIsRefused() throws Exception {
        // No album is installed here, so no image is ever set on the screen.
        login("13800000001", "123456");
        Activity screen = start(payCodeIntent());
        ((EditText) screen.findViewById(R.id.iv_text)).setText("pay@example.com");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "请上传收款码图片".equals(ShadowToast.getTextOfLatestToast()));
        // zhifu1 must still be an empty string, proving the typed account was not stored by the
        // refused submit.
        assertEquals("", server.member("13800000001").get("zhifu1").getAsString());
    }

    /** As the me tab opens it. */
    private static Intent payCodeIntent() {
        // The "zhifubao" type extra selects the Alipay variant of this screen, whose title the
        // upload case checks.
        return new Intent(RuntimeEnvironment.getApplication(), EditPayImgActivity.class).putExtra("type", "zhifubao");
    }
}
