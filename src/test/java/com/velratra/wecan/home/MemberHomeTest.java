/*
 * Drives the member home tab of the main screen against the test server. Each test dismisses the
 * welcome popup, checks the member figures and the two grids, and adopts robots through adopt(),
 * which always confirms the popup. The outcome is read from the toast and from the member and
 * orders the server stores. The first test also opens an exchange product and follows the home
 * shortcuts to other tabs.
 */
package com.velratra.wecan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.Shop1ProductDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The member home shows the member, exchange goods and robots, adopts one, and its shortcuts switch tabs. */
@RunWith(RobolectricTestRunner.class)
public class MemberHomeTest extends HomeTestBase {

    @Test
    public void adoptAndSwitchTabs() throws Exception {
        login(A, "123456");
        MainActivity main = main();
        View home = shownTab(main, "13800000001");
        // The welcome popup is confirmed before any grid is tapped.
        answerPopup("欢迎使用，祝您生活愉快！", null, "确定");
        assertTrue(visibleTexts(home).containsAll(List.of("等级1", "100.00", "12.50", "10001", "积分保温杯", "小精灵", "¥10.00", "大精灵")));
        AdapterView<?> goods = home.findViewById(R.id.hostProduct1);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent exchange = shadowOf(main).getNextStartedActivity();
        assertEquals(Shop1ProductDetailActivity.class.getName(), exchange.getComponent().getClassName());
        assertTrue(exchange.getStringExtra("product_data").contains("积分保温杯"));

        // The robot at position 1 is refused with the limit toast before the one at position 0 is
        // adopted.
        adopt(home, 1);
        waitFor(() -> "已达到领养上限".equals(ShadowToast.getTextOfLatestToast()));
        adopt(home, 0);
        waitFor(() -> "领养成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100.00 minus the 10.00 shown for the small robot leaves 90.00, and the new order is the
        // third record, after two already stored.
        assertEquals("90.00", server.member(A).get("money").getAsString());
        assertEquals("小精灵", server.records("robotOrders", A).get(2).get("project").getAsString());

        home.findViewById(R.id.gotoTab2).performClick();
        shownTab(main, "求赠区");
        // Going back to the home tab waits for the new 90.00 balance, so the shortcut is tapped on
        // the reloaded home.
        tab(main, "首页", "90.00").findViewById(R.id.gotoTab4).performClick();
        shownTab(main, "测试会员");
    }

    @Test
    public void adoptionNeedsTheBalance() throws Exception {
        login("13800000002", "654321");
        MainActivity main = main();
        View home = shownTab(main, "大精灵");
        answerPopup("欢迎使用，祝您生活愉快！", null, "确定");
        adopt(home, 1);
        waitFor(() -> "精灵余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused adoption leaves the 50.00 balance as it was and writes no order.
        assertEquals("50.00", server.member("13800000002").get("money").getAsString());
        assertTrue(server.records("robotOrders", "13800000002").isEmpty());
    }

    private static void adopt(View home, int position) throws InterruptedException {
        AdapterView<?> robots = home.findViewById(R.id.hostProduct2);
        // The position doubles as the id argument, and the tapped child must be laid out, or
        // getChildAt returns null.
        robots.performItemClick(robots.getChildAt(position), position, position);
        answerPopup("您确认要领养这只动物吗?", null, "确定");
    }
}
