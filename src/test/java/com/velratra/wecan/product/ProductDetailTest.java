/*
 * Checks the product page's shown details, its follow toggle, the details tabs below, recreation
 * and the evaluations list, each by clicking visible texts and awaiting results with waitUntil.
 * The follow checks pair the button's selected state with the server's productFollows records; the
 * evaluations test runs without a login.
 */
package com.velratra.wecan.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;

import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.view.pullview.XListView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The product page, its follow, its details below, the evaluations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductDetailTest extends ProductTestBase {
    static final String PHONE = "13800000001";

    @Test
    public void followAndDetails() throws Exception {
        login(PHONE, "123456");
        ProductDetailActivity detail = openProduct("2", "纯棉T恤");
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(List.of("新疆长绒棉，透气舒适", "¥79.00",
                "[满200减20]", "颜色", "白色", "黑色", "尺码", "M", "L", "好物生活馆", "运费¥10.00，满¥99.00包邮", "自营")));

        click(detail, "收藏");
        // The first click selects the button and adds a follow record for product 2; the second
        // click clears both.
        waitUntil(() -> detail.findViewById(R.id.btnFollow).isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.records("productFollows", PHONE).get(0).get("productId").getAsString());
        click(detail, "收藏");
        waitUntil(() -> !detail.findViewById(R.id.btnFollow).isSelected());
        assertEquals(0, server.records("productFollows", PHONE).size());

        click(detail, "继续拖动，查看图文详情");
        // Advancing the main looper by one second lets tasks due within that second run before the
        // details tabs are looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> shows(detail, "产品参数"));
        click(detail, "产品参数");
        waitUntil(() -> shows(detail, "棉100%"));
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(List.of("面料", "产地", "新疆")));
    }

    /** The page survives the system rebuilding it, as on a rotation, its details part included. */
    @Test
    public void pageSurvivesRecreation() throws Exception {
        // The page is built from the same intent openProduct sends, but through a controller so
        // that recreate can tear it down and rebuild it; the name must show again after the
        // rebuild.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", "2");
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        waitUntil(() -> shows(page.get(), "纯棉T恤"));
        page.recreate();
        waitUntil(() -> shows(page.get(), "纯棉T恤"));
    }

    @Test
    public void evaluations() throws Exception {
        ProductDetailActivity detail = openProduct("2", "纯棉T恤");
        click(detail, "继续拖动，查看图文详情");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(detail, "用户评价");
        waitUntil(() -> shows(detail, "查看更多评价"));
        click(detail, "查看更多评价");
        Activity all = next(detail);
        waitUntil(() -> shows(all, "米粒"));
        // The tab counts add up, 11 = 8 + 2 + 1 across the three rating tabs.
        assertTrue(visibleTexts(all.getWindow().getDecorView()).containsAll(List.of("全部", "11", "好评", "8", "中评", "2",
                "差评", "1", "米粒", "不错，尺码标准", "2026-11-11 10:10:00", "颜色:黑色 尺码:M")));
        XListView list = all.findViewById(R.id.listView);
        // The first page holds 10 rows; 查看更多 fetches the 11th, and the 差评 tab narrows the list to
        // its single evaluation.
        assertEquals(10, rows(list));
        click(all, "查看更多");
        waitUntil(() -> rows(list) == 11);
        click(all, "差评");
        waitUntil(() -> shows(all, "小鹿"));
        assertEquals(1, rows(list));
    }

    /**
     * The list's adapter is a HeaderViewListAdapter, so the count is taken from the adapter it
     * wraps, which leaves out header and footer views.
     */
    private static int rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
