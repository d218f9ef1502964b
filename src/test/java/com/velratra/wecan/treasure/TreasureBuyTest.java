/*
 * Drives the treasure flow on the first seeded member's account. It sorts the issue list, opens
 * one issue and its picture-and-text page, and buys three shares through the quantity dialog and
 * the order screen. It then marks the payment on the fake server, refreshes the result screen, and
 * checks the member's buy line on the issue and the records list. The static helpers names, items,
 * openIssue, buy and payCode are imported by the other treasure tests. buy and the test expect a
 * member logged in on the AppTestBase server, so each caller logs in first.
 */
package com.velratra.wecan.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.TreasureActivity;
import com.velratra.wecan.activity.product.TreasureBuyResultActivity;
import com.velratra.wecan.activity.product.TreasureListActivity;
import com.velratra.wecan.bean.model.HotTreasureModel;
import com.velratra.wecan.bean.model.PayModel;
import com.velratra.wecan.bean.model.TreasureRecordModel;
import com.velratra.wecan.bean.model.TreasureSellLineModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The issue list, an issue, buying shares, paying, the member's records. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBuyTest extends AppTestBase {

    /** The names in the list's grid, in order. */
    static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        // Casts every adapter item to HotTreasureModel, so it only works while the grid holds
        // issue models; the names come back in adapter order, which is the order the sort button
        // changes.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((HotTreasureModel) grid.getAdapter().getItem(i)).getProductName());
        }
        return names;
    }

    /** The rows of a list's own adapter, without its header and footer views. */
    static List<Object> items(Activity screen, int id) {
        ListAdapter adapter = ((ListView) screen.findViewById(id)).getAdapter();
        // Unwrapping the header adapter keeps header and footer views out of the count, so a size
        // of 1 means one data row.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<Object> items = new ArrayList<>();
        // A list with no adapter yet gives an empty list instead of failing, so callers can poll
        // items(...).size() == n while the screen loads.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /** From the list: opens the issue at that grid position. */
    static Activity openIssue(int position) throws InterruptedException {
        // Each call starts a new list screen, so any sort applied on an earlier list is gone and
        // the position counts from the first order.
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), TreasureListActivity.class));
        AdapterView<?> grid = list.findViewById(R.id.gridView);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        // No row view is passed; position and id are both the grid index, and the list screen
        // starts the detail screen that next then takes.
        grid.performItemClick(null, position, position);
        Activity detail = next(list);
        // The detail fills its fields after loading, so an empty product name means the issue has
        // not arrived yet.
        waitUntil(() -> text(detail, R.id.productName).length() > 0);
        return detail;
    }

    /** On an issue: buys count shares (1 gold each, 共需 as typed) through the dialog and the order screen; answers the result screen. */
    static Activity buy(Activity detail, int count) throws InterruptedException {
        // Clearing first means the started screen seen below can only be the order screen the
        // dialog opens.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.btnQuickBuy).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.productNum).getRootView();
        ((EditText) dialog.findViewById(R.id.productNum)).setText(String.valueOf(count));
        // Each share costs 1, so the dialog total equals the typed count, e.g. 3 shares show "3".
        assertEquals(String.valueOf(count), text(dialog, R.id.totalNum));
        dialog.findViewById(R.id.btnBuy).performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity order = next(detail);
        // The order screen shows the same sum as money, e.g. 3 shares pay "¥3.00".
        assertEquals("¥" + count + ".00", text(order, R.id.actualPay));
        order.findViewById(R.id.btnSubmit).performClick();
        // Submitting goes through the server before the result screen starts, so the test waits
        // for that start before taking it.
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        return next(order);
    }

    /** The pay code the result screen refreshes with. */
    static String payCode(Activity result) {
        // The pay code travels in the PayModel passed to the result screen, and it is the key
        // server.markPaid expects.
        return ((PayModel) result.getIntent().getSerializableExtra(TreasureBuyResultActivity.RESULT_DATA)).getCode();
    }

    @Test
    public void buySharesPayAndSeeThem() throws Exception {
        login("13800000001", "123456");
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), TreasureListActivity.class));
        AdapterView<?> grid = list.findViewById(R.id.gridView);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        // The first order of the three seeded issues, before any sort.
        assertEquals(List.of("智能电饭煲 4L", "智能手机 128G", "无线蓝牙耳机"), names(grid));
        waitUntil(() -> text(list, R.id.noticeName).equals("第二会员"));
        assertEquals("智能手机 128G", text(list, R.id.noticeContent));
        list.findViewById(R.id.btnCount).performClick();
        // One tap on the sort button moves the phone issue to third place while the rice cooker
        // stays first.
        waitUntil(() -> names(grid).get(0).equals("智能电饭煲 4L") && names(grid).get(2).equals("智能手机 128G"));
        list.findViewById(R.id.btnCount).performClick();
        // A second tap on the same button puts the phone issue first.
        waitUntil(() -> names(grid).get(0).equals("智能手机 128G"));

        // Position 1 is the phone issue again because openIssue starts a new, unsorted list.
        Activity detail = openIssue(1);
        assertEquals("智能手机 128G", text(detail, R.id.productName));
        assertEquals("FD00002", text(detail, R.id.num));
        // Ten shares are left before buying; buying three leaves seven on the server.
        assertEquals("10", text(detail, R.id.restCount));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noParticipationNotice).getVisibility());
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.gotoImgText).performClick();
        Activity imgText = next(detail);
        assertEquals("图文详情", imgText.getTitle().toString());
        assertEquals("<p>6.1英寸屏幕，128G存储。</p>", shadowOf((WebView) imgText.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        Activity result = buy(detail, 3);
        assertEquals(TreasureBuyResultActivity.class, result.getClass());
        assertEquals(View.VISIBLE, result.findViewById(R.id.processingItem).getVisibility());
        // The shares are taken from the issue at ordering, before any payment is marked.
        assertEquals(7, server.luckIssue("2").get("restCount").getAsInt());

        assertTrue(server.markPaid(payCode(result)));
        result.findViewById(R.id.gotoRefresh).performClick();
        // Only after the payment is marked does a refresh switch the result screen to its success
        // part.
        waitUntil(() -> result.findViewById(R.id.successItem).getVisibility() == View.VISIBLE);
        assertEquals("您成功参与了1件商品共3人次夺宝，请等待系统揭晓", text(result, R.id.content));
        // Three shares get three consecutive codes starting at 10000001.
        assertTrue(visibleTexts(result.findViewById(R.id.successItem)).contains("10000001 10000002 10000003"));

        Activity again = openIssue(1);
        // The reopened issue loads the member's buy line, so the test waits until exactly one row
        // has come.
        waitUntil(() -> items(again, R.id.listView).size() == 1);
        assertEquals("3", text(again, R.id.memberBuyNum));
        assertEquals("10000001 10000002 10000003", text(again, R.id.memberBuyCodes));
        TreasureSellLineModel line = (TreasureSellLineModel) items(again, R.id.listView).get(0);
        assertEquals("测试会员", line.getMemberNickName());
        assertEquals(3, line.getBuyCount());

        result.findViewById(R.id.gotoTreasureRecord).performClick();
        Activity records = next(result);
        // The records hold the new issue FD00002 first and the earlier FD00001 second.
        waitUntil(() -> items(records, R.id.listView).size() == 2);
        TreasureRecordModel record = (TreasureRecordModel) items(records, R.id.listView).get(0);
        assertEquals("FD00002", record.getNum());
        assertEquals(3, record.getBuyCount());
        assertEquals("FD00001", ((TreasureRecordModel) items(records, R.id.listView).get(1)).getNum());
    }
}
