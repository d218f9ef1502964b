/*
 * Exercises the points exchange page, which is started directly with a product's JSON in the
 * intent extra, as the member home passes it on. chooseAddressAndConfirm drives the exchange
 * sheet: it opens the sheet, waits for the addresses to load, picks the default one and confirms.
 * A successful exchange leads on to the exchange order list and is checked against the server's
 * dhOrders and integralLines records. An exchange that costs more than the member's points ends in
 * a toast and leaves no order.
 */
package com.velratra.wecan.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.DhorderListActivity;
import com.velratra.wecan.activity.user.Shop1ProductDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchange goods for points, sent to an address of the member, then the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest extends BrowseTestBase {
    /**
     * The member logged in by both tests; it is also the key for every server record that is read
     * here.
     */
    static final String PHONE = "13800000001";

    @Test
    public void exchangeThenSeeOrder() throws Exception {
        login(PHONE, "123456");
        Activity detail = exchange("{\"id\":\"1\",\"type\":\"3\",\"title\":\"积分保温杯\",\"desc\":\"304不锈钢，积分兑换包邮\","
                + "\"thumb\":\"http://api.imageserver.example/dh/1s.png\",\"price\":\"30\",\"has\":\"0\",\"xiangou\":\"1\",\"stock\":\"10\"}");
        // The three counters mirror the has, xiangou and stock fields of the JSON, which are 0, 1
        // and 10, in that order.
        assertEquals(List.of("0", "1", "10"), List.of(texts(detail.getWindow().getDecorView(), R.id.num1).get(0),
                texts(detail.getWindow().getDecorView(), R.id.num2).get(0), texts(detail.getWindow().getDecorView(), R.id.num3).get(0)));
        chooseAddressAndConfirm(detail);
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity orders = next(detail);
        assertTrue(orders instanceof DhorderListActivity);
        waitUntil(() -> shows(orders, "积分保温杯"));
        assertTrue(visibleTexts(orders.findViewById(R.id.listView)).containsAll(List.of("¥30", "张三", "处理中", "广东省深圳市南山区科技园路1号")));
        // Exactly one exchange order exists, so a confirm tap that fired twice would fail here.
        assertEquals(1, server.records("dhOrders", PHONE).size());
        // 45 points less 30
        int points = 0;
        // The balance is summed over the whole ledger. Each "out" line subtracts its value and
        // every other line adds it, so 45 in and 30 out for the cup gives 15.
        for (JsonObject l : server.records("integralLines", PHONE)) {
            points += ("out".equals(l.get("balanceType").getAsString()) ? -1 : 1) * l.get("value").getAsInt();
        }
        assertEquals(15, points);
    }

    @Test
    public void exchangeNeedsEnoughPoints() throws Exception {
        login(PHONE, "123456");
        // At 60 points this product costs more than the member's 45, so the exchange must be
        // refused.
        Activity detail = exchange("{\"id\":\"2\",\"type\":\"3\",\"title\":\"积分蓝牙音箱\",\"desc\":\"便携防水，积分兑换包邮\","
                + "\"price\":\"60\",\"has\":\"0\",\"xiangou\":\"2\",\"stock\":\"5\"}");
        chooseAddressAndConfirm(detail);
        waitUntil(() -> "积分不足，兑换需要60积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.records("dhOrders", PHONE).size());
    }

    /** The exchange page with the product the member home hands on (its productList entry as JSON). */
    private static Activity exchange(String product) throws Exception {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), Shop1ProductDetailActivity.class)
                .putExtra(Shop1ProductDetailActivity.PRODUCT_DATA, product));
        waitUntil(() -> shows(detail, "立即兑换"));
        return detail;
    }

    /** Exchange, pick the default address in the sheet (once the addresses arrived), confirm. */
    private static void chooseAddressAndConfirm(Activity detail) throws Exception {
        // The tap is repeated on every poll until the latest dialog is showing, so a tap that
        // opens nothing does not fail the test.
        waitUntil(() -> {
            click(detail, "立即兑换");
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        });
        ListView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        waitUntil(() -> visibleTexts(addresses).contains("张三"));
        // Only the first visible row marked 默认 is clicked. If no row carries that mark, nothing is
        // chosen, but the confirm step still runs.
        for (int i = 0; i < addresses.getChildCount(); i++) {
            if (visibleTexts(addresses.getChildAt(i)).contains("默认")) {
                addresses.getChildAt(i).performClick();
                break;
            }
        }
        // The latest dialog is looked up again rather than reusing the sheet, and the test waits
        // until it shows 确定 before tapping it.
        waitUntil(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }
}
