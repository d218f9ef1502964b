/*
 * Walks from product 2 into its shop and checks the shop's header, follower count, coupon dialog
 * and product tabs, with server records under the logged-in phone backing each change. The coupon
 * dialog and the product grid fill asynchronously, so each is awaited before its child views are
 * used.
 */
package com.velratra.wecan.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop page from a product: follow the shop, fetch its coupons, its product tabs, on to a product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopTest extends ProductTestBase {
    static final String PHONE = "13800000001";

    @Test
    public void followCouponsProducts() throws Exception {
        login(PHONE, "123456");
        ProductDetailActivity detail = openProduct("2", "纯棉T恤");
        click(detail, "进入店铺");
        Activity shop = next(detail);
        waitUntil(() -> shows(shop, "运动袜"));
        assertTrue(visibleTexts(shop.getWindow().getDecorView()).toString(), visibleTexts(shop.getWindow().getDecorView())
                .containsAll(List.of("好物生活馆", "自营", "3", "全部商品", "1", "新品", "特卖",
                        "纯棉T恤", "¥79.00", "运动鞋", "¥299.00", "运动袜", "¥9.90")));
        TextView followers = shop.findViewById(R.id.followCount);
        assertEquals("1", followers.getText().toString());

        click(shop, "关注");
        // Following raises the shown count from 1 to 2 and stores a shop follow for shop 2.
        waitUntil(() -> "2".equals(followers.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.records("shopFollows", PHONE).get(0).get("shopId").getAsString());

        click(shop, "领取");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView coupons = dialog.findViewById(R.id.listView);
        // Child views of the dialog's list exist only once both coupons have loaded, so they are
        // awaited before one is touched.
        waitUntil(() -> coupons.getChildCount() == 2);
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).containsAll(List.of("满100减10", "满150减30",
                "本店商品满150.00元可用", "有效期：2026.01.01-2030.12.31")));
        coupons.getChildAt(1).findViewById(R.id.btnQuickGet).performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Getting the same coupon twice must be refused: the last couponLines record names coupon
        // 2, and only one record carries a couponId.
        coupons.getChildAt(1).findViewById(R.id.btnQuickGet).performClick();
        waitUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> lines = server.records("couponLines", PHONE);
        assertEquals("2", lines.get(lines.size() - 1).get("couponId").getAsString());
        assertEquals(1, lines.stream().filter(l -> l.has("couponId")).count());
        dialog.dismiss();

        click(shop, "特卖");
        // The 特卖 tab lists 运动袜 but not 纯棉T恤; its first grid cell then opens that product's page.
        waitUntil(() -> shows(shop, "运动袜") && !shows(shop, "纯棉T恤"));
        GridView grid = shop.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity product = next(shop);
        waitUntil(() -> shows(product, "吸汗防臭，五双装"));
    }
}
