/*
 * Tests of the me tab of the main screen. One test covers the profile figures, an avatar change
 * through the stubbed album, the message center and logout. The others all run opens(), which logs
 * in, taps a series of entry rows and waits for a text on each screen they open. These rows are
 * split over several tests by account and by group.
 */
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

/** The me tab shows the profile and changes the avatar, opens the messages, logs out; its entry rows open the member's screens. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest extends HomeTestBase {

    @Test
    public void profileAvatarMessagesLogout() throws Exception {
        // The album holds one 40 by 30 picture, so the width checked below tells the picked
        // picture apart from anything else loaded into the view.
        Album.install();
        Album.add(RuntimeEnvironment.getApplication(), "me.png", 40, 30);
        login(A, "123456");
        MainActivity main = main();
        View me = tab(main, "我的", "测试会员");
        assertTrue(visibleTexts(me).containsAll(List.of("100", "一星", "100.00", "0.00", "进行中")));

        ImageView pic = me.findViewById(R.id.pic);
        // the tab shows the cached profile at once; let the reloaded one land, as its level picture goes to the same view
        settle(1000);
        Album.pickFirst(main, pic);
        // The toast confirms the server took the avatar; the wait after it checks that the view
        // now holds the 40-pixel-wide bitmap.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 40);

        me.findViewById(R.id.notice1).performClick();
        Activity messages = next(main);
        assertEquals("消息中心", messages.getTitle().toString());
        waitFor(() -> visibleTexts(messages.findViewById(R.id.listView)).containsAll(List.of("欢迎", "欢迎加入，祝您交易愉快")));
        // Viewing the messages marks the first stored one as read on the server.
        assertTrue(server.records("messages", A).get(0).get("read").getAsBoolean());

        me.findViewById(R.id.logout).performClick();
        answerPopup("您确认要退出登录吗?", null, "确定");
        // Confirming logout finishes the main screen, starts the login screen and ends the server
        // session.
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.loggedIn(A));
    }

    @Test
    public void accountAboutFeedbackRows() throws Exception {
        opens(A, "123456", R.id.gotoAccount, "1990年01月01日", R.id.gotoAbout, "当前版本 1.0", R.id.gotoFeedback, "还可以输入200字");
    }

    @Test
    public void orderAndRefundRows() throws Exception {
        opens(A, "123456", R.id.gotoOrder, "智能电饭煲", R.id.gotoRefund, "退款金额：¥399.00");
    }

    @Test
    public void moneyAndPartnerRows() throws Exception {
        opens(A, "123456", R.id.gotoCoupon, "数码专营店", R.id.gotoBalance, "推广奖励", R.id.gotoIntegral, "购物赠送",
                R.id.gotoGold, "交易奖励", R.id.gotoArea, "南山区");
    }

    @Test
    public void followAndHistoryRows() throws Exception {
        opens("13800000002", "654321", R.id.gotoFollowProduct, "关注的商品", R.id.gotoFollowShop, "好物生活馆", R.id.gotoBrowse, "浏览历史");
    }

    @Test
    public void luckRecordRow() throws Exception {
        opens("13800000002", "654321", R.id.gotoLuck, "订单状态：已收货");
    }

    @Test
    public void robotTeamAwardRows() throws Exception {
        opens(A, "123456", R.id.gotoRobot, "大精灵", R.id.gotoTeam, "第二会员 13800000002", R.id.gotoAward, "任务产出:10.00");
    }

    /** Taps each entry row of the me tab and waits until the screen it opens shows the text paired with it. */
    private void opens(String phone, String password, Object... rowsAndTexts) throws Exception {
        // Each call logs in and builds a fresh main screen, so all rows of one test share one
        // session.
        login(phone, password);
        MainActivity main = main();
        View me = tab(main, "我的", "进行中");
        // Arguments alternate a row's view id and the awaited text; an odd count fails on the
        // missing text, and a wrong type fails with a cast error.
        for (int i = 0; i < rowsAndTexts.length; i += 2) {
            me.findViewById((Integer) rowsAndTexts[i]).performClick();
            // next takes the activity the tap started, while the me tab stays underneath, so the
            // loop taps the next row on the same view.
            Activity screen = next(main);
            String shows = (String) rowsAndTexts[i + 1];
            waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).contains(shows));
        }
    }
}
