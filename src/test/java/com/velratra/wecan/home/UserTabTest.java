package com.velratra.wecan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.profile.Album;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11, 18 and 9: the me tab shows the profile and changes the avatar, opens the messages, logs out. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest extends HomeTestBase {

    @Test
    public void profileAvatarMessagesLogout() throws Exception {
        Album.install();
        Album.add(RuntimeEnvironment.getApplication(), "me.png", 40, 30);
        login(A, "123456");
        MainActivity main = main();
        View me = tab(main, "我的", "测试会员");
        assertTrue(visibleTexts(me).containsAll(List.of("100", "一星", "100.00", "0.00", "进行中")));

        ImageView pic = me.findViewById(R.id.pic);
        Album.pickFirst(main, pic);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 40);

        me.findViewById(R.id.notice1).performClick();
        Activity messages = next(main);
        assertEquals("消息中心", messages.getTitle().toString());
        waitFor(() -> visibleTexts(messages.findViewById(R.id.listView)).containsAll(List.of("欢迎", "欢迎加入，祝您交易愉快")));
        assertTrue(server.records("messages", A).get(0).get("read").getAsBoolean());

        me.findViewById(R.id.logout).performClick();
        answerPopup("您确认要退出登录吗?", null, "确定");
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.loggedIn(A));
    }
}
