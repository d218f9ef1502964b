/*
 * Tests of the channel partner and area partner screens. The channel screen shows the partnership
 * period and total, with partners split by level over tabs whose titles carry counts. The area
 * screen lists the counties of the current city and whether each is taken. It changes city through
 * a region picker, whose result the test hands back by hand.
 */
package com.velratra.wecan.money;

import static com.velratra.wecan.money.MoneyScreens.rows;
import static com.velratra.wecan.money.MoneyScreens.shownList;
import static com.velratra.wecan.money.MoneyScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.AreaPartnerActivity;
import com.velratra.wecan.activity.user.ChannelPartnerActivity;
import com.velratra.wecan.activity.user.IncomeExplainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel partners by level; area partners of a city picked by region. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest extends AppTestBase {

    @Test
    public void channelPartnersByLevel() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), ChannelPartnerActivity.class));
        // Tab 0 shows the two level-one partners.
        waitUntil(() -> rows(screen) == 2);
        assertEquals("有效期：20240101至20301231", text(screen, R.id.validDate));
        // The total of 4 is the sum of the tab counts 2, 1 and 1 checked below.
        assertEquals("4", text(screen, R.id.totalNum));
        assertEquals(List.of("[image]", "第五会员", "20240501", "[image]", "第二会员", "20240201"), visibleTexts(shownList(screen)));
        tab(screen, 2);
        // Tab 2 is the third level; its list is awaited by content, as its row loads after the
        // tap.
        waitUntil(() -> visibleTexts(shownList(screen)).contains("伙伴小李"));
        assertEquals(List.of("一级伙伴(2)", "二级伙伴(1)", "三级伙伴(1)"),
                visibleTexts(screen.findViewById(R.id.topTabView)).subList(0, 3));

        screen.findViewById(R.id.validDateItem).performClick();
        assertEquals(IncomeExplainActivity.class, next(screen).getClass());
    }

    @Test
    public void partnerPeriodOverShowsPast() throws Exception {
        login("13800000002", "654321");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), ChannelPartnerActivity.class));
        waitUntil(() -> rows(screen) == 1);
        // This member's period is over, so the date text is replaced by the expired notice while
        // the partners still list.
        assertEquals("合伙人资格已过期", text(screen, R.id.validDate));
        assertEquals("2", text(screen, R.id.totalNum));
        assertEquals("伙伴小王", visibleTexts(shownList(screen)).get(1));
    }

    @Test
    public void areaPartnersOfPickedCity() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), AreaPartnerActivity.class));
        ListView counties = screen.findViewById(R.id.listView);
        // The current city has two counties, each followed by its taken state.
        waitUntil(() -> counties.getChildCount() == 2);
        assertEquals("广东省深圳市", text(screen, R.id.currentRegion));
        assertEquals(List.of("南山区", "已代理", "福田区", "未代理"), visibleTexts(counties));

        screen.findViewById(R.id.regionItem).performClick();
        // peek leaves the request queued for next() and keeps it so the result can be returned
        // against it.
        Intent request = shadowOf(screen).peekNextStartedActivity();
        Activity picker = next(screen);
        assertEquals("广东省深圳市", text(picker, R.id.currentRegion));
        ListView levels = picker.findViewById(R.id.listView);
        waitUntil(() -> levels.getChildCount() == 2);
        // Row 1 is a province; tapping it lists its cities, and tapping city 0 ends the picker
        // with that choice.
        levels.performItemClick(levels.getChildAt(1), 1, 1);
        waitUntil(() -> visibleTexts(levels).equals(List.of("杭州市", "宁波市")));
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        // Robolectric does not pass the picker's result back by itself, so its result code and
        // intent are delivered to the area screen here.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        waitUntil(() -> text(screen, R.id.currentRegion).equals("浙江省杭州市"));
        // The county list reloads for the new city, with the same layout of name and state.
        assertEquals(List.of("西湖区", "已代理", "上城区", "未代理"), visibleTexts(counties));
    }
}
