/*
 * Walks from a received order's detail to the refund application for its socks line through
 * openApplyForSocks. One test then submits a refund and follows it into the refund records and
 * their detail. The other checks how a quantity above what is left is clamped. The amount is
 * recomputed after each quantity change and arrives asynchronously, so each check waits for the
 * amount text, and settle lets late replies land before the screen is used.
 */
package com.velratra.wecan.orders;

import static com.velratra.wecan.orders.OrderScreens.orders;
import static com.velratra.wecan.orders.OrderScreens.rows;
import static com.velratra.wecan.orders.OrderScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.OrderRefundActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Applying for a refund of a received order's line, then following it in the refund records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RefundTest extends AppTestBase {

    @Test
    public void applyForRefundAndFollowIt() throws Exception {
        Activity apply = openApplyForSocks();
        // jia raises the quantity by one, and the amount goes from 15.00 to 30.00, which is two
        // pairs at 15.00.
        apply.findViewById(R.id.jia).performClick();
        waitUntil(() -> text(apply.getWindow().getDecorView(), R.id.refundAmount).equals("退款金额：¥30.00"));
        ((EditText) apply.findViewById(R.id.refundContent)).setText("尺码偏小");
        // The four-character reason keeps submit disabled, and the longer reason typed next is
        // accepted.
        assertFalse(apply.findViewById(R.id.btnSubmit).isEnabled());
        ((EditText) apply.findViewById(R.id.refundContent)).setText("尺码偏小，穿不了");
        apply.findViewById(R.id.btnSubmit).performClick();
        waitUntil(apply::isFinishing);

        // Index 1 is the record just added, because the member's returns already hold one record,
        // as the two rows in the records list show.
        JsonObject refund = server.orderRecords("returns").get(1);
        assertEquals("4-2", refund.get("orderLineId").getAsString());
        assertEquals(2, refund.get("quantity").getAsInt());
        assertEquals("30.00", refund.get("amount").getAsString());
        // A pending refund of one line moves the whole order 4 to the unrefund state.
        assertEquals("unrefund", server.order("4").get("state").getAsString());

        Activity records = start(new Intent(RuntimeEnvironment.getApplication(), OrderRefundActivity.class));
        ListView recordList = records.findViewById(R.id.listView);
        waitUntil(() -> rows(recordList).size() == 2);
        // The first row of the refund records is the new application, still in the 待受理 state.
        assertEquals("待受理", text(rows(recordList).get(0), R.id.stateName));
        recordList.performItemClick(rows(recordList).get(0), 1, 0);
        Activity refundDetail = next(records);
        waitUntil(() -> !text(refundDetail.getWindow().getDecorView(), R.id.stateName).isEmpty());
        List<String> shown = visibleTexts(refundDetail.getWindow().getDecorView());
        // Code and apply time are assigned by the server, so they are read back from its record
        // before being looked for on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("退货单号：" + refund.get("code").getAsString(), "待受理",
                "运动袜", "退款金额：¥30.00", "数量：2", "申请时间：" + refund.get("applyTime").getAsString())));
    }

    @Test
    public void quantityAboveTheRestIsPricedAsTheRest() throws Exception {
        Activity apply = openApplyForSocks();
        ((EditText) apply.findViewById(R.id.refundNum)).setText("9");
        assertEquals("3", text(apply.getWindow().getDecorView(), R.id.refundNum));
        waitUntil(() -> text(apply.getWindow().getDecorView(), R.id.refundAmount).equals("退款金额：¥45.00"));
        // Late replies, including one for the 9 typed before it was clamped, must not raise the
        // wrong-quantity toast.
        settle(500);
        assertNotEquals("退货数量不正确", ShadowToast.getTextOfLatestToast());
    }

    /** The refund application for the received order's socks (3 bought, none returned), its first amount in. */
    private Activity openApplyForSocks() throws Exception {
        login("13800000001", "123456");
        Activity orders = orders("received");
        ListView received = tab(orders, "received");
        waitUntil(() -> rows(received).size() == 1);
        received.performItemClick(rows(received).get(0), 1, 0);
        Activity detail = next(orders);
        // The refund button becomes visible only once the detail has loaded the received order.
        waitUntil(() -> detail.findViewById(R.id.btnApplyRefund).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btnApplyRefund).performClick();

        Activity lines = next(detail);
        ListView lineList = lines.findViewById(R.id.listView);
        waitUntil(() -> rows(lineList).size() == 2);
        // Socks are the second line. The row's first text is skipped, and the next five are its
        // name, colour, bought count, returned count and button.
        View socks = rows(lineList).get(1);
        assertEquals(List.of("运动袜", "颜色:灰色", "购买数量：3", "已退数量：0", "申请退款"), visibleTexts(socks).subList(1, 6));
        socks.findViewById(R.id.btnRefundApply).performClick();

        Activity apply = next(lines);
        // The first amount, 15.00, is a third of the 45.00 that the full three pairs give.
        waitUntil(() -> text(apply.getWindow().getDecorView(), R.id.refundAmount).equals("退款金额：¥15.00"));
        // the screen asks for the amount twice as it opens (quantity watcher, onResume): let both replies land
        settle(500);
        return apply;
    }
}
