/*
 * Drives the cart through the product page and the cart screen, checking after each step both what
 * the screens show and the cart lines the test server records for the logged-in phone. Each test
 * logs in, opens product 2, picks a SKU by clicking its color and size texts and adds it;
 * addToCart bundles those clicks and waits on the server's line count. Every asynchronous result
 * is awaited with waitUntil before it is asserted.
 */
package com.velratra.wecan.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.CarActivity;
import com.velratra.wecan.activity.product.ProductDetailActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Add from the product page, change the quantity in the cart, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CarTest extends ProductTestBase {
    static final String PHONE = "13800000001";

    @Test
    public void addAdjustDelete() throws Exception {
        login(PHONE, "123456");
        ProductDetailActivity detail = openProduct("2", "纯棉T恤");
        click(detail, "黑色");
        click(detail, "M");
        // Waiting for the chosen SKU's price, ¥89.00, makes sure the selection is applied before
        // the quantity is raised.
        waitUntil(() -> shows(detail, "¥89.00"));
        // The quantity starts at 1, so one plus makes 2, which carNum and the server line both
        // show below.
        detail.findViewById(R.id.jia).performClick();
        click(detail, "加入购物车");
        waitUntil(() -> "2".equals(((TextView) detail.findViewById(R.id.carNum)).getText().toString()));
        List<JsonObject> cart = server.records("carts", PHONE);
        assertEquals(1, cart.size());
        assertEquals("204", cart.get(0).get("productSaleSkuId").getAsString());
        assertEquals(2, cart.get(0).get("quantity").getAsInt());

        detail.findViewById(R.id.gotoCar).performClick();
        Activity car = next(detail);
        waitUntil(() -> shows(car, "颜色:黑色 尺码:M"));
        car.findViewById(R.id.jia).performClick();
        waitUntil(() -> shows(car, "结算(3)"));
        // 3 × ¥89.00 = ¥267, less the ¥20 of the 满200减20 offer, gives ¥247.0; the three texts are
        // compared as one list, so a mismatch prints all of them.
        assertEquals(List.of("3", "合计：¥247.0", "已优惠¥20.0，不含运费"), List.of(
                ((TextView) car.findViewById(R.id.productNum)).getText().toString(),
                ((TextView) car.findViewById(R.id.total)).getText().toString(),
                ((TextView) car.findViewById(R.id.describe)).getText().toString()));
        assertEquals(3, server.records("carts", PHONE).get(0).get("quantity").getAsInt());

        click(car, "编辑");
        // Edit mode must have drawn the row's select view before it is clicked, hence the null
        // check beside the button text.
        waitUntil(() -> shows(car, "删除(0)") && car.findViewById(R.id.productSelect) != null);
        car.findViewById(R.id.productSelect).performClick();
        waitUntil(() -> shows(car, "删除(1)"));
        click(car, "删除(1)");
        waitUntil(() -> shows(car, "购物车还是空的"));
        assertEquals(0, server.records("carts", PHONE).size());
    }

    /** Two SKUs of one product are two cart lines: plus on one changes that line only. */
    @Test
    public void plusChangesOnlyItsOwnSkuLine() throws Exception {
        login(PHONE, "123456");
        ProductDetailActivity detail = openProduct("2", "纯棉T恤");
        addToCart(detail, "黑色", "M", 1);
        // addToCart waits for 1 and then 2 lines, so the second SKU made its own line rather than
        // raising the first.
        addToCart(detail, "白色", "L", 2);

        detail.findViewById(R.id.gotoCar).performClick();
        Activity car = next(detail);
        waitUntil(() -> shows(car, "颜色:白色 尺码:L") && shows(car, "结算(2)"));
        // findViewById returns the first jia in the view tree; the test does not rely on which
        // line that is, only that exactly one line changes.
        car.findViewById(R.id.jia).performClick();
        // Waiting for the count to leave 2 and then asserting 3 catches a plus that adds to both
        // lines; the sorted quantities [1, 2] show that one line went from 1 to 2 and the other
        // stayed.
        waitUntil(() -> !shows(car, "结算(2)"));
        assertTrue(shows(car, "结算(3)"));
        assertEquals(List.of(1, 2), server.records("carts", PHONE).stream().map(c -> c.get("quantity").getAsInt()).sorted().collect(Collectors.toList()));
    }

    /** A cart emptied in edit mode shows what is added later once the screen returns. */
    @Test
    public void cartEmptiedInEditModeShowsTheNextAddition() throws Exception {
        login(PHONE, "123456");
        ProductDetailActivity detail = openProduct("2", "纯棉T恤");
        addToCart(detail, "白色", "M", 1);
        detail.findViewById(R.id.gotoCar).performClick();
        // The cart is built through a controller from the intent the product page started, so the
        // test can pause and resume it.
        ActivityController<CarActivity> car = Robolectric.buildActivity(CarActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        waitUntil(() -> shows(car.get(), "颜色:白色 尺码:M"));
        click(car.get(), "编辑");
        waitUntil(() -> shows(car.get(), "删除(0)") && car.get().findViewById(R.id.productSelect) != null);
        car.get().findViewById(R.id.productSelect).performClick();
        waitUntil(() -> shows(car.get(), "删除(1)"));
        click(car.get(), "删除(1)");
        waitUntil(() -> shows(car.get(), "购物车还是空的"));

        // With the cart paused, the product page adds 白色 M again, still chosen from before; on
        // resume the cart must reload although it was left in edit mode.
        car.pause();
        click(detail, "加入购物车");
        waitUntil(() -> server.records("carts", PHONE).size() == 1);
        car.resume();
        waitUntil(() -> shows(car.get(), "颜色:白色 尺码:M"));
    }

    /** Chooses the SKU on the product page and adds it; waits until the server holds that many lines. */
    private void addToCart(ProductDetailActivity detail, String color, String size, int lines) throws InterruptedException {
        click(detail, color);
        click(detail, size);
        click(detail, "加入购物车");
        waitUntil(() -> server.records("carts", PHONE).size() == lines);
    }

    /** A SKU must be chosen in every dimension, and no more than its stock goes in the cart. */
    @Test
    public void skuAndStockRules() throws Exception {
        login(PHONE, "123456");
        ProductDetailActivity detail = openProduct("2", "纯棉T恤");
        click(detail, "黑色");
        click(detail, "加入购物车");
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());

        click(detail, "M");
        // Five plus clicks on a starting quantity of 1 ask for 6, one over the stock of 5 that the
        // toast reports, so the server must hold no line.
        for (int i = 0; i < 5; i++) {
            detail.findViewById(R.id.jia).performClick();
        }
        click(detail, "加入购物车");
        waitUntil(() -> "库存不足，仅剩5件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.records("carts", PHONE).size());
    }
}
