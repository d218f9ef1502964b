package com.velratra.wecan.trade;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velratra.wecan.activity.user.MyRobotActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the member's robot orders on the robot tab and on my robots. */
@RunWith(RobolectricTestRunner.class)
public class RobotTest extends TradeTestBase {

    @Test
    public void robotOrders() throws Exception {
        loginAs(A);
        View tab = mainTab(main(), 7, "大精灵");
        assertTrue(visibleTexts(row(tab, "小精灵")).containsAll(List.of("已使用:30天", "周期:30天", "已产出:15.00 总产出:15.00", "到期时间:2024-02-04")));
        assertTrue(visibleTexts(row(tab, "大精灵")).containsAll(List.of("周期:3650天", "每天产出:1.20", "到期时间:2034-05-30")));

        Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyRobotActivity.class));
        waitFor(() -> visibleTexts(mine.getWindow().getDecorView()).containsAll(List.of("1只", "1.20个")));
    }
}
