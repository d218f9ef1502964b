/*
 * Each test starts one treasure screen directly with a hand-built extra instead of navigating to
 * it. It then checks that the server refuses the action, that the refusal shows as a toast, and
 * that nothing changes as a result. The three tests share no state and can run in any order.
 */
package com.velratra.wecan.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.TreasureActivity;
import com.velratra.wecan.activity.product.TreasureBuyActivity;
import com.velratra.wecan.activity.product.TreasureCalculateDetailActivity;
import com.velratra.wecan.activity.user.treasure.LuckRecordActivity;
import com.velratra.wecan.activity.user.treasure.LuckRecordShareActivity;
import com.velratra.wecan.bean.model.TreasureBuyModel;
import com.velratra.wecan.bean.model.TreasureProductBuyModel;
import com.velratra.wecan.bean.model.TreasureProductModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the treasure jobs rest on: no more shares than are left, no draw shown before it happens, one share per win. */
@RunWith(RobolectricTestRunner.class)
public class TreasureRulesTest extends AppTestBase {

    @Test
    public void moreSharesThanLeftAreRefused() throws Exception {
        login("13800000001", "123456");
        // A single line asking for 11 shares, one more than the 10 the seeded issue 2 has left.
        TreasureProductBuyModel line = new TreasureProductBuyModel();
        line.setBuyId("101");
        line.setCount(11);
        TreasureBuyModel order = new TreasureBuyModel();
        order.setItems(List.of(line));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasureBuyActivity.class);
        intent.putExtra(TreasureBuyActivity.BUY_DATA, order);
        Activity screen = start(intent);
        screen.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowToast.showedToast("参与人次超过剩余人次或本期已结束"));
        // The issue still has 10 shares after the refusal, so a refused order reserves none.
        assertEquals(10, server.luckIssue("2").get("restCount").getAsInt());
    }

    @Test
    public void undrawnIssueHasNoCalculation() throws Exception {
        // Only the id is set: issue 3 has not been drawn, so the calculation screen has nothing to
        // show.
        TreasureProductModel issue = new TreasureProductModel();
        issue.setId("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasureCalculateDetailActivity.class);
        intent.putExtra(TreasureActivity.TREATURE_DATA, issue);
        Activity screen = start(intent);
        waitUntil(() -> ShadowToast.showedToast("本期尚未揭晓"));
        // The refresh button stays shown, so the user can try again once the draw has happened.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRefresh).getVisibility());
    }

    @Test
    public void aWinIsSharedOnce() throws Exception {
        // The second member, whose win "1" cannot be shared again.
        login("13800000002", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckRecordShareActivity.class);
        intent.putExtra(LuckRecordActivity.ID_DATA, "1");
        Activity screen = start(intent);
        ((EditText) screen.findViewById(R.id.gradeContent)).setText("再晒一次我的手机");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowToast.showedToast("收货后才能晒单，且每期只能晒一次"));
        // After the refusal the share screen stays open, so the typed text is not lost.
        assertFalse(screen.isFinishing());
    }
}
