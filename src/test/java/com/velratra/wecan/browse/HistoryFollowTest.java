/*
 * Covers the product screens that list other products and lead on to one. Best choice and followed
 * shops are started with an empty intent, and a row tap is checked through the intent it starts,
 * without launching that screen. Browse history and followed products must reflect actions taken
 * earlier in the same test: opening products, clearing the history, following from a detail page.
 * Each of these is checked in the list shown and in the server's records.
 */
package com.velratra.wecan.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.BestChoiceActivity;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.activity.product.ProductShopActivity;
import com.velratra.wecan.activity.user.BrowseHistoryActivity;
import com.velratra.wecan.activity.user.FollowProductActivity;
import com.velratra.wecan.activity.user.FollowShopActivity;
import com.velratra.view.pullview.XListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Best choice, the browse history of opened products, followed products and shops. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFollowTest extends BrowseTestBase {

    @Test
    public void bestChoiceOpensProduct() throws Exception {
        Activity best = screen(BestChoiceActivity.class);
        waitUntil(() -> shows(best, "纯棉T恤"));
        // The best-choice order is fixed by the server. The stars show the share of good
        // evaluations, with 100% for a product that has none; 8 of 11 is 72.7%, which is shown as
        // 72%.
        assertEquals(List.of("蓝牙耳机", "纯棉T恤", "维康保温杯"), texts(best.findViewById(R.id.listView), R.id.name));
        // 8 of the T-shirt's 11 evaluations are good
        assertEquals(List.of("好评100%，0条评价", "好评72%，11条评价", "好评100%，1条评价"), texts(best.findViewById(R.id.listView), R.id.star));
        clickRow(best.findViewById(R.id.listView), "纯棉T恤");
        // getNextStartedActivity returns the intent the row click started without running it, so
        // only the target class and the product_id extra are checked.
        Intent detail = shadowOf(best).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("product_id"));
    }

    @Test
    public void openedProductsStandInHistoryUntilCleared() throws Exception {
        login("13800000001", "123456");
        openProduct("2", "纯棉T恤");
        openProduct("3", "蓝牙耳机");
        Activity history = screen(BrowseHistoryActivity.class);
        XListView list = history.findViewById(R.id.listView);
        // The product opened last, the earphones, comes first in the history.
        waitUntil(() -> texts(list, R.id.name).equals(List.of("蓝牙耳机", "纯棉T恤")));
        assertEquals(2, server.records("browseHistories", "13800000001").size());

        // Clearing must empty both the shown list and the server's records.
        click(history, "清空");
        waitUntil(() -> texts(list, R.id.name).isEmpty());
        assertEquals(0, server.records("browseHistories", "13800000001").size());
    }

    @Test
    public void followedProductsAndShops() throws Exception {
        login("13800000002", "654321");
        ProductDetailActivity detail = openProduct("1", "维康保温杯");
        click(detail, "收藏");
        // The selected state of the follow button is awaited before the followed-products screen
        // opens, so that screen's load already sees the new follow.
        waitUntil(() -> detail.findViewById(R.id.btnFollow).isSelected());
        Activity products = screen(FollowProductActivity.class);
        waitUntil(() -> texts(products.findViewById(R.id.listView), R.id.name).equals(List.of("维康保温杯")));

        Activity shops = screen(FollowShopActivity.class);
        waitUntil(() -> shows(shops, "好物生活馆"));
        assertTrue(visibleTexts(shops.findViewById(R.id.listView)).containsAll(List.of("好物生活馆", "自营", "1人关注")));
        clickRow(shops.findViewById(R.id.listView), "好物生活馆");
        Intent shop = shadowOf(shops).getNextStartedActivity();
        assertEquals(ProductShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id travels as the shop_id string extra, "2" for this shop.
        assertEquals("2", shop.getStringExtra("shop_id"));
    }

    /**
     * Starts the screen with an intent that carries no extras, so the screen must load everything
     * for the logged-in member on its own.
     */
    private static Activity screen(Class<? extends Activity> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }
}
