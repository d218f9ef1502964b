/*
 * Exercises the order list and order detail screens of a logged-in member against the test server.
 * It covers cancelling and deleting an unpaid order, the states each tab lists, and actions
 * refused once another screen has changed the order. It also covers an order id the screen reports
 * as missing, and paying from the list or from the detail. Lists are read through OrderScreens and
 * detail screens are opened with detailIntent. Each step waits with waitUntil for the asynchronous
 * reply before asserting on screen text or on the stored order.
 */
package com.velratra.wecan.orders;

import static com.velratra.wecan.orders.OrderScreens.orders;
import static com.velratra.wecan.orders.OrderScreens.rows;
import static com.velratra.wecan.orders.OrderScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velratra.view.sliding.AuTopTabView;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.OrderDetailActivity;
import com.velratra.wecan.bean.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The order list by state tab and the order detail, with cancel and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderTest extends AppTestBase {

    @Test
    public void cancelUnpaidOrderThenDeleteIt() throws Exception {
        login("13800000001", "123456");
        Activity orders = orders("unpay");
        ListView list = tab(orders, "unpay");
        waitUntil(() -> rows(list).size() == 1);
        assertEquals("未支付", text(rows(list).get(0), R.id.stateName));
        assertEquals("¥69.0", text(rows(list).get(0), R.id.actualPrice));

        list.performItemClick(rows(list).get(0), 1, 0);
        Activity detail = next(orders);
        // stateName is empty until the detail reply fills it, so non-empty text marks the load as
        // done.
        waitUntil(() -> !text(detail.getWindow().getDecorView(), R.id.stateName).isEmpty());
        List<String> shown = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("订单编号：20261201100000001", "维康保温杯", "+¥10.00", "¥69.00", "取消订单", "去支付")));
        // The remaining pay time counts down, so only its fixed prefix is compared.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.payRestTime).startsWith("剩余支付时间 00:"));

        detail.findViewById(R.id.btnCancelOrder).performClick();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.stateName).equals("已取消"));
        assertEquals("canceled", server.order("1").get("state").getAsString());
        // Once the order is canceled, the cancel button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnCancelOrder).getVisibility());

        // Deleting removes order 1 from the server entirely and closes the detail screen.
        detail.findViewById(R.id.btnDelete).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(null, server.order("1"));
    }

    @Test
    public void eachTabShowsItsStates() throws Exception {
        login("13800000001", "123456");
        Activity orders = orders(null);
        // Each row holds a tab's order type followed by the state names its list must show, in
        // that order. The rows follow the tab strip, because index i clicks the i-th tab. The all
        // tab lists six orders, one in each state.
        String[][] tabs = {{"all", "待退款", "已取消", "已收货", "已发货", "已确认，待发货", "未支付"},
                {"unpay", "未支付"}, {"confirmed", "已确认，待发货"}, {"deliveried", "已发货"}, {"received", "已收货"}};
        AuTopTabView tabView = orders.findViewById(R.id.topTabView);
        for (int i = 0; i < tabs.length; i++) {
            String[] expected = tabs[i];
            tabView.getmTabLayout().getChildAt(i).performClick();
            ListView list = tab(orders, expected[0]);
            List<String> states = new ArrayList<>();
            waitUntil(() -> {
                states.clear();
                // States are read from the adapter rather than from drawn rows, so items below the
                // screen count too, and adapter items that are not OrderModel are skipped.
                for (int p = 0; p < list.getAdapter().getCount(); p++) {
                    if (list.getAdapter().getItem(p) instanceof OrderModel) {
                        states.add(((OrderModel) list.getAdapter().getItem(p)).getStateName());
                    }
                }
                // The lambda clears and refills states on every poll, so the list holds the last
                // read when the wait ends.
                return states.size() == expected.length - 1;
            });
            assertEquals(List.of(expected).subList(1, expected.length), states);
        }
    }

    @Test
    public void actionsFollowTheOrderState() throws Exception {
        login("13800000001", "123456");
        // Two detail screens show the same unpaid order. The first cancels it, then the second,
        // still showing the old state, tries the same and is refused with a toast.
        Activity first = start(detailIntent("1"));
        Activity second = start(detailIntent("1"));
        first.findViewById(R.id.btnCancelOrder).performClick();
        waitUntil(() -> "canceled".equals(server.order("1").get("state").getAsString()));
        second.findViewById(R.id.btnCancelOrder).performClick();
        waitUntil(() -> "订单已取消，不能进行该操作".equals(ShadowToast.getTextOfLatestToast()));

        // Order 7 is reported as missing with a toast, and the screen offers a refresh button,
        // while the server keeps that order confirmed.
        Activity other = start(detailIntent("7"));
        waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(other.findViewById(R.id.btnRefresh));
        assertEquals("confirmed", server.order("7").get("state").getAsString());
    }

    /** The list row's 去支付 opens a payment for its order, as the detail's does. */
    @Test
    public void payFromTheList() throws Exception {
        login("13800000001", "123456");
        ListView list = tab(orders("unpay"), "unpay");
        waitUntil(() -> rows(list).size() == 1);
        // The row's pay button opens a payment. markPaid is polled until it succeeds, so the wait
        // also covers the payment being created.
        rows(list).get(0).findViewById(R.id.btnGoPay).performClick();
        // P100001: the code of the first payment the billing stand-in opens
        waitUntil(() -> server.markPaid("P100001"));
        // Marking the payment paid moves order 1 to the paied state on the server.
        assertEquals("paied", server.order("1").get("state").getAsString());
    }

    /** An order paid after the detail's 去支付 shows when it was paid. */
    @Test
    public void paidOrderShowsPayTime() throws Exception {
        login("13800000001", "123456");
        Activity detail = start(detailIntent("1"));
        // Waiting for the unpaid state ensures the detail has loaded before its pay button is
        // clicked.
        waitUntil(() -> text(detail, R.id.stateName).equals("未支付"));
        detail.findViewById(R.id.btnGoPay).performClick();
        waitUntil(() -> server.markPaid("P100001"));
        // A new detail screen is started, so the paid state and pay time come from a fresh load.
        Activity paid = start(detailIntent("1"));
        waitUntil(() -> text(paid, R.id.stateName).equals("已支付"));
        // The pay time is not fixed, so only its shape is matched: a full date and time after the
        // label.
        assertTrue(text(paid, R.id.payTime), text(paid, R.id.payTime).matches("付款时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * Opens the order detail with the order id as its extra.
     */
    private static Intent detailIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra(OrderDetailActivity.ORDER_DATA, id);
    }
}
