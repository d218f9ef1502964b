/*
 * Drives the category tab and the product list it leads to. The first test chooses a product type
 * in the left list, checks that the category list narrows to that type's categories, and opens a
 * sub-category's products. The second reaches the list of all products through the search screen,
 * re-sorts it by price from a popup window, then narrows it with the filter dialog. The expected
 * lists fix both the seeded products and the order the server returns them in.
 */
package com.velratra.wecan.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The category tab, the product list of a category, its sort orders and filters. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest extends BrowseTestBase {

    @Test
    public void categoryOpensItsProducts() throws Exception {
        MainActivity main = mainTab("分类");
        waitUntil(() -> shows(main, "米面粮油"));
        assertTrue(visibleTexts(main.findViewById(R.id.productTypes)).containsAll(List.of("生活", "数码")));
        // texts keeps only visible views with the category name id, in layout order, so this is
        // the full order of the three category groups before any type is chosen.
        assertEquals(List.of("服饰鞋袜", "家居", "食品"), texts(main.findViewById(R.id.productCategories), R.id.productCategoryName));

        clickRow(main.findViewById(R.id.productTypes), "数码");
        waitUntil(() -> shows(main, "智能穿戴"));
        assertEquals(List.of("数码"), texts(main.findViewById(R.id.productCategories), R.id.productCategoryName));
        assertFalse(shows(main, "T恤"));
        // After 数码 is chosen the category list holds a single group, so its first row is the one
        // that holds the nested sub-category list, and 智能穿戴 is tapped inside that list.
        clickRow(((ListView) main.findViewById(R.id.productCategories)).getChildAt(0).findViewById(R.id.productCategoryChilds), "智能穿戴");

        Activity list = next(main);
        waitUntil(() -> shows(list, "蓝牙耳机"));
        // the band of the same category is off sale
        assertEquals(List.of("蓝牙耳机"), texts(list.findViewById(R.id.listView), R.id.name));
    }

    @Test
    public void sortAndFilterAllProducts() throws Exception {
        MainActivity main = mainTab("分类");
        waitUntil(() -> shows(main, "米面粮油"));
        click(main, "搜索商品");
        Activity search = next(main);
        click(search, "全部");
        Activity list = next(search);
        waitUntil(() -> shows(list, "纯棉T恤"));
        assertEquals(List.of("维康保温杯", "纯棉T恤", "蓝牙耳机", "运动鞋", "运动袜", "护眼台灯", "智能电饭煲", "东北有机大米 5kg", "移动电源 10000mAh"),
                texts(list.findViewById(R.id.listView), R.id.name));

        click(list, "综合排序");
        // The sort menu is a PopupWindow rather than a dialog, so its content view is taken from
        // the latest popup Robolectric recorded and the option is searched for there.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "价格从低到高");
        // the socks and the cup sell at their flash-sale prices
        waitUntil(() -> texts(list.findViewById(R.id.listView), R.id.price).equals(List.of("¥9.90", "¥29.90", "¥45.00", "¥79.00", "¥89.00",
                "¥99.00", "¥199.00", "¥299.00", "¥399.00")));

        click(list, "筛选");
        Dialog filter = ShadowDialog.getLatestDialog();
        // The brand list is awaited only after both 包邮 and 全部 have been tapped, and the expected
        // list holds exactly three brands.
        tap(filter.getWindow().getDecorView(), "包邮");
        tap(filter.getWindow().getDecorView(), "全部");
        waitUntil(() -> texts(filter.findViewById(R.id.listViewBrand), R.id.name).equals(List.of("维康", "好物", "北大荒")));
        ListView brands = filter.findViewById(R.id.listViewBrand);
        // The check button inside the third brand row (北大荒 in the list just awaited) is pressed,
        // not the row itself.
        brands.getChildAt(2).findViewById(R.id.btnCheck).performClick();
        tap(filter.getWindow().getDecorView(), "完成");
        // With 包邮 and that single brand chosen, 完成 leaves only the rice in the list.
        waitUntil(() -> texts(list.findViewById(R.id.listView), R.id.name).equals(List.of("东北有机大米 5kg")));
    }
}
