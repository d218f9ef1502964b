/*
 * Tests of the income and coupon screens, each a set of tabs over paged lists read through
 * MoneyScreens; each test runs after the @Before login of the first member. The income screen
 * takes its kind from an intent extra, and the same intent is started again with the other kind.
 */
package com.velratra.wecan.money;

import static com.velratra.wecan.money.MoneyScreens.rows;
import static com.velratra.wecan.money.MoneyScreens.shownList;
import static com.velratra.wecan.money.MoneyScreens.tab;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.activity.user.CouponActivity;
import com.velratra.wecan.activity.user.IncomeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Agent and channel income by settlement state; coupons by state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class IncomeCouponTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        login("13800000001", "123456");
    }

    @Test
    public void incomeByKindAndState() throws Exception {
        // as MessageActivity opens it from an income notice
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeActivity.class);
        // The extra picks the kind, which sets the title and decides which records load.
        intent.putExtra(IncomeActivity.INCOME_TYPE, IncomeActivity.AGENT);
        Activity agent = start(intent);
        assertEquals("代理收入", agent.getTitle().toString());
        waitUntil(() -> rows(agent) == 2);
        // The first row's texts come in order: title, time, amount and settlement state.
        assertEquals(List.of("南山区订单分成", "2024-06-02 10:00:00", "¥3.20", "有效"), visibleTexts(shownList(agent)).subList(0, 4));
        tab(agent, 2);
        waitUntil(() -> rows(agent) == 1);
        // Tab 2 holds one record, and its amount is the third text of the row.
        assertEquals("¥12.00", visibleTexts(shownList(agent)).get(2));

        // Changing the extra and starting again gives a new activity; the agent screen is left as
        // it is.
        intent.putExtra(IncomeActivity.INCOME_TYPE, IncomeActivity.CHANNEL);
        Activity channel = start(intent);
        assertEquals("渠道收入", channel.getTitle().toString());
        waitUntil(() -> rows(channel) == 1);
        assertEquals("一级伙伴第二会员消费", visibleTexts(shownList(channel)).get(0));
    }

    @Test
    public void couponsByState() throws Exception {
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
        waitUntil(() -> rows(screen) == 2);
        // The first six texts form the first coupon: image, currency sign, value, shop, condition
        // and expiry.
        assertEquals(List.of("[image]", "¥", "50", "数码专营店", "指定商品满500元可用", "有效期至2029.06.30"),
                visibleTexts(shownList(screen)).subList(0, 6));
        tab(screen, 1);
        waitUntil(() -> rows(screen) == 1);
        assertEquals(List.of("[image]", "¥", "5", "优选旗舰店", "全店商品满49元可用", "2024.01.01-2030.12.31"),
                visibleTexts(shownList(screen)));
        tab(screen, 2);
        waitUntil(() -> rows(screen) == 1);
        // The fourth text of the row is the shop name.
        assertEquals("生鲜小铺", visibleTexts(shownList(screen)).get(3));
    }
}
