/*
 * Reads member A's robot orders on the main screen's robot tab (index 6) and on the my-robots
 * screen, then adopts a robot from the home tab (index 0). Rows are found by their visible text,
 * and the adoption is confirmed through a popup.
 */
package com.velratra.wecan.trade;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.MyRobotActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The member's robot orders on the robot tab and on my robots; an adopted robot shows on the tab. */
@RunWith(RobolectricTestRunner.class)
public class RobotTest extends TradeTestBase {

    @Test
    public void robotOrders() throws Exception {
        loginAs(A);
        View tab = mainTab(main(), 6, "大精灵");
        // The 小精灵 row shows a 30-day cycle with all 30 days used, its output so far and its end
        // date.
        assertTrue(visibleTexts(row(tab, "小精灵")).containsAll(List.of("已使用:30天", "周期:30天", "已产出:15.00 总产出:15.00", "到期时间:2024-02-04")));
        // The 大精灵 row shows a 3650-day cycle with 1.20 produced per day.
        assertTrue(visibleTexts(row(tab, "大精灵")).containsAll(List.of("周期:3650天", "每天产出:1.20", "到期时间:2034-05-30")));

        Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyRobotActivity.class));
        // The summary on my robots is awaited, since it loads after the screen starts. 1.20个
        // equals the 大精灵 row's daily output.
        waitFor(() -> visibleTexts(mine.getWindow().getDecorView()).containsAll(List.of("1只", "1.20个")));
    }

    @Test
    public void adoptedRobotShowsOnTheTab() throws Exception {
        loginAs(A);
        MainActivity main = main();
        // The list is looked up before leaving tab 6 and is read again after returning, so the
        // test expects the tab to keep this view.
        ListView list = mainTab(main, 6, "大精灵").findViewById(R.id.listView);
        AdapterView<?> robots = mainTab(main, 0, "小精灵").findViewById(R.id.hostProduct2);
        // The first robot offered on the home tab is the one adopted.
        robots.performItemClick(robots.getChildAt(0), 0, 0);
        answerPopup("您确认要领养这只动物吗?", null, "确定");
        waitFor(() -> "领养成功".equals(ShadowToast.getTextOfLatestToast()));
        mainTab(main, 6, "大精灵");
        // Two rows with a 30-day cycle means the existing 小精灵 order plus the newly adopted one.
        waitFor(() -> visibleTexts(list).stream().filter("周期:30天"::equals).count() == 2);
    }
}
