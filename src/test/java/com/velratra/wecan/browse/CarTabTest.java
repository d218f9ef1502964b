/*
 * Checks the cart tab end to end: a product is added from its detail page, and the main screen's
 * cart tab then lists it, shows a count of 1 on the tab bar and counts one item on the checkout
 * button. The count view must also sit horizontally within the bounds of the 购物车 tab label.
 */
package com.velratra.wecan.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart tab shows the member's cart and puts its count on the tab bar, over its own tab. */
@RunWith(RobolectricTestRunner.class)
public class CarTabTest extends BrowseTestBase {

    @Test
    public void cartTabShowsCartAndCount() throws Exception {
        login("13800000001", "123456");
        ProductDetailActivity detail = openProduct("8", "东北有机大米 5kg");
        click(detail, "加入购物车");
        // The tab is opened only after the server holds the cart record, so the cart the tab loads
        // already contains the rice.
        waitUntil(() -> server.records("carts", "13800000001").size() == 1);

        MainActivity main = mainTab("购物车");
        waitUntil(() -> shows(main, "东北有机大米 5kg"));
        TextView count = main.findViewById(R.id.carNum);
        waitUntil(() -> "1".equals(count.getText().toString()));
        View under = find(main.findViewById(R.id.mainTabs), v -> v instanceof TextView && "购物车".equals(((TextView) v).getText().toString()));
        // Only horizontal bounds are compared, so the count may sit above or below the label, but
        // not beside it.
        assertTrue(count.getLeft() >= under.getLeft() && count.getRight() <= under.getRight());
        assertEquals(true, shows(main, "结算(1)"));
    }
}
