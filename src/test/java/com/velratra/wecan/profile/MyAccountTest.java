/*
 * Drives the account screen against the test server for one seeded member. It checks the loaded
 * profile fields, replaces the avatar with an album picture, and logs out. The album is filled and
 * the member logged in before the screen is built, and the profile fields are then awaited rather
 * than read at once.
 */
package com.velratra.wecan.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;


import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.MyAccountActivity;
import com.velratra.wecan.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My account shows the profile, changes the avatar from the album, logs out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends AppTestBase {

    @Test
    public void profileAvatarLogout() throws Exception {
        Album.install();
        // The 40-pixel width of this picture is what later identifies it in the avatar view.
        Album.add(RuntimeEnvironment.getApplication(), "me.png", 40, 30);
        login("13800000001", "123456");
        MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The nickname is awaited because the profile may arrive after setup returns. The other
        // fields are asserted only once it has shown.
        waitUntil(() -> EditProfileTest.text(screen, R.id.nickName).equals("测试会员"));
        assertEquals("男", EditProfileTest.text(screen, R.id.sexName));
        assertEquals("1990年01月01日", EditProfileTest.text(screen, R.id.birthday));
        assertEquals("支付宝", EditProfileTest.text(screen, R.id.withdrawType));

        Album.pickFirst(screen, R.id.headPicItem);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The URL the server stored as the member's headImgUrl must name an upload the server
        // actually holds.
        String url = server.member("13800000001").get("headImgUrl").getAsString();
        assertNotNull(server.upload(url));
        ImageView pic = screen.findViewById(R.id.pic);
        // Waiting for a 40-wide bitmap confirms that the view shows the picked picture and not
        // some other drawable.
        waitUntil(() -> pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 40);

        screen.findViewById(R.id.btnLogout).performClick();
        // Logout is expected to close the screen before the session and cache are checked.
        waitUntil(screen::isFinishing);
        assertFalse(server.loggedIn("13800000001"));
        // The cached token must read as an empty string, not the "x" passed as the third argument.
        assertEquals("", CacheUtils.get(screen, CacheUtils.TOKEN, "x"));
    }
}
