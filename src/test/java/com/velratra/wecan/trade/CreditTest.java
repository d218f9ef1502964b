/*
 * Covers the credit-score history and the credit-level upgrade screen for the seeded members A and
 * B. The history case reads rows by their visible text. The upgrade cases tap a level row, answer
 * the confirmation or refusal popup, and then check the member's stored xinyong_level on the
 * server.
 */
package com.velratra.wecan.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.XyfListActivity;
import com.velratra.wecan.activity.user.XylevelUpActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The credit changes, and the upgrade to the next credit level. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest extends TradeTestBase {

    @Test
    public void creditChanges() throws Exception {
        loginAs(B);
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), XyfListActivity.class));
        // The row found by its 实名认证 title must show its description, time and a +100 change.
        assertTrue(visibleTexts(row(screen, "实名认证")).containsAll(List.of("完成实名认证奖励信用分", "2024-02-02 10:00:00", "+100")));
        // A second entry, the registration gift, must also be listed somewhere on the screen.
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).contains("注册赠送"));
    }

    @Test
    public void upgradeToNextLevel() throws Exception {
        loginAs(A);
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), XylevelUpActivity.class));
        tapLevel(screen, "二星");
        answerPopup("您确认要升级吗？", null, "确定");
        // The screen closes after a successful upgrade, and the toast names the new level.
        waitFor(screen::isFinishing);
        assertEquals("升级成功，当前等级：二星", ShadowToast.getTextOfLatestToast());
        // The level is stored as the number 2, while the member's xylevelItem carries the matching
        // name.
        assertEquals(2, server.member(A).get("xinyong_level").getAsInt());
        assertEquals("二星", server.member(A).getAsJsonObject("xylevelItem").get("name").getAsString());
    }

    @Test
    public void upgradeRules() throws Exception {
        // B is already at level 2, as the final assertion shows.
        loginAs(B);
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), XylevelUpActivity.class));
        tapLevel(screen, "三星");
        // Three stars is refused for lack of credit.
        answerPopup("信用分不足", null, "确定");
        tapLevel(screen, "四星");
        // Four stars is refused because it skips a level.
        answerPopup("不能越级", null, "确定");
        // Neither refusal changed B's stored level.
        assertEquals(2, server.member(B).get("xinyong_level").getAsInt());
    }

    private static void tapLevel(Activity screen, String name) throws Exception {
        ListView list = screen.findViewById(R.id.listView);
        android.view.View row = row(screen, name);
        // The row's index in the list is passed as both position and id to performItemClick, and
        // these are the values the list's click listener receives.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
    }
}
