/*
 * Buys through the product, shop, cart and order screens against the test server for a logged-in
 * member, starting each product from openProduct. settle takes a product page through the cart to
 * the order screen and waits for its total. The tests then check totals on screen and the records
 * the server keeps per phone number: orders, carts and coupon lines, plus the product's sku stock.
 * Counts read before an action are compared after it, so the member's earlier records do not upset
 * the checks.
 */
package com.velratra.wecan.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.util.AuDialogUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.activity.user.OrderActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A shop coupon fetched, then settle the cart, pick an address and the coupon, submit: the orders, stock, coupon and cart on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BuyTest extends ProductTestBase {
    /**
     * Phone of the member whose server records are read back.
     */
    static final String PHONE = "13800000001";

    @Test
    public void settleAddressCouponSubmit() throws Exception {
        login(PHONE, "123456");
        ProductDetailActivity first = openProduct("2", "纯棉T恤");
        click(first, "进入店铺");
        Activity shop = next(first);
        // The shop's products have loaded once 运动袜 shows.
        waitUntil(() -> shows(shop, "运动袜"));
        click(shop, "领取");
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        waitUntil(() -> coupons.getChildCount() == 2);
        // Fetches the first of the shop's two coupons, and the success toast shows that it was
        // stored.
        coupons.getChildAt(0).findViewById(R.id.btnQuickGet).performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().dismiss();
        GridView grid = shop.findViewById(R.id.gridView);
        // Opens the shop's first product, whose detail carries the T-shirt's description.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity detail = next(shop);
        waitUntil(() -> shows(detail, "新疆长绒棉，透气舒适"));
        click(detail, "黑色");
        click(detail, "M");
        // jia takes the quantity to two, so the cart count reads 2 after adding.
        detail.findViewById(R.id.jia).performClick();
        click(detail, "加入购物车");
        waitUntil(() -> "2".equals(((TextView) detail.findViewById(R.id.carNum)).getText().toString()));
        // The settle button shows the two items, and the order screen must show 178.0 before it is
        // used.
        Activity buy = settle(detail, "结算(2)", "¥178.0");

        buy.findViewById(R.id.btnLoactionItem).performClick();
        // The address picker is started for a result, and its intent is kept so the picker's
        // result can be replayed to the order screen.
        Intent asked = shadowOf(buy).peekNextStartedActivityForResult().intent;
        Activity select = next(buy);
        ListView rows = select.findViewById(R.id.listView);
        waitUntil(() -> rows.getChildCount() == 2);
        // Picks the second address, whose full text the order screen then shows.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        shadowOf(buy).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("浙江省杭州市西湖区文三路2号", ((TextView) buy.findViewById(R.id.loaction)).getText().toString());

        buy.findViewById(R.id.gotoCoupon).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.couponSelect) != null);
        // The dialog lists only the coupon fetched in this shop: 10 off on orders from 100.00.
        assertEquals(List.of("优惠券", "好物生活馆", "满100减10", "本店商品满100.00元可用", "有效期：2026.01.01-2030.12.31", "取消", "确定"),
                visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.couponSelect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> shows(buy, "已选1张"));
        // The coupon takes 10 off: 178.0 - 10 = 168.0.
        assertEquals("¥168.0", ((TextView) buy.findViewById(R.id.actualPay)).getText().toString());

        // Orders are counted before submit, so the new order is the one at index before.
        int before = server.records("orders", PHONE).size();
        click(buy, "提交订单");
        waitUntil(() -> server.records("orders", PHONE).size() == before + 1);
        JsonObject order = server.records("orders", PHONE).get(before);
        assertEquals(List.of("好物生活馆", "unpay", "168.00", "文三路2号", "颜色:黑色 尺码:M"), List.of(order.get("shopName").getAsString(),
                order.get("state").getAsString(), order.get("payAmount").getAsString(), order.get("location").getAsString(),
                order.getAsJsonArray("lines").get(0).getAsJsonObject().get("skuValues").getAsString()));
        // Sku 3 of product 2 has 3 left after the purchase, the cart is emptied, and the coupon
        // fetched last is marked used.
        assertEquals(3, server.product("2").getAsJsonArray("saleSkus").get(3).getAsJsonObject().get("stock").getAsInt());
        assertEquals(0, server.records("carts", PHONE).size());
        List<JsonObject> couponLines = server.records("couponLines", PHONE);
        assertEquals(true, couponLines.get(couponLines.size() - 1).get("used").getAsBoolean());

        // the new order waits for payment in the order list
        Activity orders = start(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra(OrderActivity.ORDER_STATE, "unpay"));
        waitUntil(() -> visibleTexts(orders.getWindow().getDecorView()).containsAll(List.of("好物生活馆", "纯棉T恤", "¥168.0")));
    }

    /** A coupon fetched and chosen in each of two shops: the order counts both. */
    @Test
    public void couponInEachOfTwoShops() throws Exception {
        login(PHONE, "123456");
        ProductDetailActivity detail = null;
        // Each row holds a product id, its name, then the specs to click: one for the rice cooker,
        // two for the T-shirt.
        for (String[] product : new String[][]{{"7", "智能电饭煲", "4L"}, {"2", "纯棉T恤", "黑色", "M"}}) {
            detail = openProduct(product[0], product[1]);
            click(detail, "进入店铺");
            Activity shop = next(detail);
            waitUntil(() -> shows(shop, "领取"));
            click(shop, "领取");
            ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            waitUntil(() -> coupons.getChildCount() > 0);
            // Coupon lines are counted before the fetch, so the wait ends when exactly one more is
            // stored.
            int fetched = server.records("couponLines", PHONE).size();
            coupons.getChildAt(0).findViewById(R.id.btnQuickGet).performClick();
            waitUntil(() -> server.records("couponLines", PHONE).size() == fetched + 1);
            ShadowDialog.getLatestDialog().dismiss();
            for (int i = 2; i < product.length; i++) {
                click(detail, product[i]);
            }
            detail.findViewById(R.id.jia).performClick();
            // Cart lines are counted the same way, so each product's add is confirmed on the
            // server before the next product opens.
            int lines = server.records("carts", PHONE).size();
            click(detail, "加入购物车");
            waitUntil(() -> server.records("carts", PHONE).size() == lines + 1);
        }
        // Both products are added at quantity two, so four items come to 976.0 in all.
        Activity buy = settle(detail, "结算(4)", "¥976.0");
        buy.findViewById(R.id.gotoCoupon).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.couponSelect) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog has one couponSelect per shop. The second is clicked before the first, and
        // both stay selected, as the 已选2张 check shows.
        View first = find(dialog, v -> v.getId() == R.id.couponSelect);
        find(dialog, v -> v.getId() == R.id.couponSelect && v != first).performClick();
        first.performClick();
        dialog.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> shows(buy, "已选2张"));
        // The two coupons take 60.0 off 976.0, leaving 916.0.
        assertEquals("¥916.0", ((TextView) buy.findViewById(R.id.actualPay)).getText().toString());
    }

    /** From a product page to the cart, settled with its button, on to the order screen once it shows the amount. */
    private static Activity settle(Activity detail, String button, String amount) throws InterruptedException {
        // gotoCar opens the cart, and the settle button's label carries the item count.
        detail.findViewById(R.id.gotoCar).performClick();
        Activity car = next(detail);
        waitUntil(() -> shows(car, button));
        click(car, button);
        // The order screen opens only after the settle reply, so the wait gives next an activity
        // to start.
        waitUntil(() -> shadowOf(car).peekNextStartedActivity() != null);
        Activity buy = next(car);
        waitUntil(() -> shows(buy, amount));
        return buy;
    }

    /** Buying at once from the product page needs an address: a member without one is asked for it. */
    @Test
    public void quickBuyNeedsAddress() throws Exception {
        // This member has no address, and the single order already stored is still the only one
        // after submit, so no order is made without an address.
        login("13800000002", "654321");
        ProductDetailActivity detail = openProduct("8", "东北有机大米 5kg");
        click(detail, "立即购买");
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity buy = next(detail);
        waitUntil(() -> shows(buy, "请选择收货地址"));
        click(buy, "提交订单");
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.records("orders", "13800000002").size());
    }
}
