package com.velratra.wecan.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.CarActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The flash sale from the empty cart: scenes as tabs, the running scene's products, on to a product and into the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SeckillTest extends ProductTestBase {

    @Test
    public void scenesAndProducts() throws Exception {
        login("13800000002", "654321");
        Activity car = start(new Intent(RuntimeEnvironment.getApplication(), CarActivity.class));
        waitUntil(() -> shows(car, "购物车还是空的"));
        click(car, "去秒杀看看");
        Activity seckill = next(car);
        waitUntil(() -> shows(seckill, "维康保温杯"));
        List<String> shown = visibleTexts(seckill.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("今日秒杀", "抢购中", "明日秒杀", "即将开始",
                "维康保温杯", "¥29.90", "¥59.00", "去抢购", "运动袜", "¥9.90", "移动电源 10000mAh", "已抢光")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("距结束 \\d\\d:\\d\\d:\\d\\d")));
        // the countdown row above the products is a row too, and opens nothing
        ListView products = seckill.findViewById(R.id.seckillList);
        shadowOf(seckill).clearNextStartedActivities();
        products.performItemClick(products.getChildAt(1), 1, 0);
        assertNull(shadowOf(seckill).getNextStartedActivity());
        click(seckill, "去抢购");
        Activity detail = next(seckill);
        waitUntil(() -> shows(detail, "维康保温杯"));
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(List.of("¥29.90", "秒杀限购2件")));
        // the flash-sale SKU shows chosen, and the cart takes it as it is
        click(detail, "加入购物车");
        waitUntil(() -> server.records("carts", "13800000002").size() == 1);
        assertEquals("101", server.records("carts", "13800000002").get(0).get("productSaleSkuId").getAsString());

        click(seckill, "明日秒杀");
        waitUntil(() -> shows(seckill, "蓝牙耳机"));
        assertTrue(shows(seckill, "即将开抢"));
    }
}
