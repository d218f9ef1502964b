/*
 * Tests of the shop tab of the main screen, reached through the tab helper, which also waits for a
 * known block title. One test checks the shown blocks and taps every banner, collecting where each
 * one leads. It then reads the messages and views a product, and on return checks that the unread
 * badge is gone and the product heads the recently seen list. The other test taps the two
 * shortcuts and waits for a text on each screen they open.
 */
package com.velratra.wecan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.activity.product.ProductShopActivity;
import com.velratra.wecan.bean.model.BrowseProductModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop home shows its blocks and the unread count, opens a banner, and the count drops once the messages are read; recently seen shows a product viewed meanwhile; its 夺宝 and 抽奖 shortcuts open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest extends HomeTestBase {

    @Test
    public void blocksBannerAndUnreadCount() throws Exception {
        login(A, "123456");
        MainActivity main = main();
        View shop = tab(main, "商城", "今日秒杀");
        assertTrue(visibleTexts(shop).containsAll(List.of("1", "蓝牙耳机", "¥199.00", "距结束", "维康保温杯", "￥29.90", "￥59.00")));

        ViewGroup banners = shop.findViewById(R.id.adViewFlow);
        Set<String> opened = new HashSet<>();
        // Each banner click starts one activity; joining the class, product id and shop id gives
        // one key per target, so the set ignores banners that repeat a target.
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            Intent banner = shadowOf(main).getNextStartedActivity();
            opened.add(banner.getComponent().getClassName() + banner.getStringExtra("product_id") + banner.getStringExtra("shop_id"));
        }
        // One banner opens product 1 with no shop id, the other shop 1 with no product id; a
        // missing extra is joined as null.
        assertEquals(Set.of(ProductDetailActivity.class.getName() + "1null", ProductShopActivity.class.getName() + "null1"), opened);

        shop.findViewById(R.id.btnMessage).performClick();
        // Viewing the messages is what clears the unread count checked below.
        Activity messages = next(main);
        waitFor(() -> visibleTexts(messages.findViewById(R.id.listView)).contains("欢迎"));
        // The shop tab is left, product 8 is viewed, and the tab is shown again; the wait then
        // covers the badge and the recently seen list, both of which arrive asynchronously.
        tab(main, "交易大厅", "求赠区");
        Activity product = start(new Intent(main, ProductDetailActivity.class).putExtra("product_id", "8"));
        waitFor(() -> visibleTexts(product.getWindow().getDecorView()).contains("东北有机大米 5kg"));
        View again = tab(main, "商城", "今日秒杀");
        AdapterView<?> seen = again.findViewById(R.id.browseHistories);
        waitFor(() -> again.findViewById(R.id.unReadMessageCount).getVisibility() == View.GONE
                && seen.getAdapter() != null && "东北有机大米 5kg".equals(((BrowseProductModel) seen.getAdapter().getItem(0)).getName()));
    }

    @Test
    public void treasureAndLuckyWheelShortcuts() throws Exception {
        login(A, "123456");
        MainActivity main = main();
        View shop = tab(main, "商城", "今日秒杀");
        // Each pair holds a shortcut's view id and a text the screen it opens shows; the boxed id
        // is cast back for findViewById.
        for (Object[] entry : new Object[][]{{R.id.gotoDuo, "智能电饭煲 4L"}, {R.id.gotoChou, "张三 13800000001 广东省深圳市南山区科技园路1号"}}) {
            shop.findViewById((Integer) entry[0]).performClick();
            Activity screen = next(main);
            waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).contains(entry[1]));
        }
    }
}
