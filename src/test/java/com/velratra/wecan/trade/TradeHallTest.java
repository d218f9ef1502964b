/*
 * Works with the trade hall on the main screen's tab 1, which lists the seeded trades posted by
 * member B (13800000002). In one case member A takes B's 20-unit trade on its detail screen. In
 * the other, B sorts the hall, is stopped from taking his own trade, and filters the hall by
 * another member's phone number.
 */
package com.velratra.wecan.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.TransItemActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The trade hall lists open trades; a member takes one on its detail. */
@RunWith(RobolectricTestRunner.class)
public class TradeHallTest extends TradeTestBase {

    @Test
    public void takeTradeFromHall() throws Exception {
        loginAs(A);
        MainActivity main = main();
        // The hall is recognised once B's phone number shows among its rows.
        View hall = mainTab(main, 1, "13800000002");
        row(hall, "20个").findViewById(R.id.btnZl).performClick();
        // The detail starts asynchronously, so next is called only once a start is queued.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity item = next(main);
        assertTrue(item instanceof TransItemActivity);
        List<String> texts = visibleTexts(item.getWindow().getDecorView());
        // The texts are the zone, the poster, price 1.00, number 20, total 20.00, fee 2.00, the
        // level label and the button. The list is passed as the message so it prints if the check
        // fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("求赠区", "13800000002", "1.00", "20", "20.00", "2.00", "V1及 - 信用分60", "一键转赠")));

        tap(item, R.id.btnSubmit);
        waitFor(item::isFinishing);
        assertEquals("转赠成功，请等待对方付款", ShadowToast.getTextOfLatestToast());
        JsonObject t = trade(1);
        // Taking sets status 3 and records 10001 as tid.
        assertEquals(3, t.get("status").getAsInt());
        assertEquals(10001, t.get("tid").getAsInt());
        // A's 100.00 became 78.00, with 22.00 frozen: the 20.00 total plus the 2.00 fee.
        assertEquals("78.00", server.member(A).get("money").getAsString());
        assertEquals("22.00", server.member(A).get("dongjie").getAsString());
    }

    @Test
    public void hallSortsFiltersAndRefusesOwnTrade() throws Exception {
        loginAs(B);
        MainActivity main = main();
        View hall = mainTab(main, 1, "13800000002");
        tap(hall, R.id.btnOrderby);
        answerPopup("请选择排序方式", null, "热度从低到高");
        // After sorting by rising heat, the 1.00 row must come before the 1.20 row.
        waitFor(() -> visibleTexts(hall).indexOf("1.00 ℃") >= 0 && visibleTexts(hall).indexOf("1.00 ℃") < visibleTexts(hall).indexOf("1.20 ℃"));

        row(hall, "5个").findViewById(R.id.btnZl).performClick();
        // Taking one's own trade is refused with a toast.
        waitFor(() -> "不能与自己交易".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started by the refused take.
        assertNull(shadowOf(main).peekNextStartedActivity());

        ((EditText) hall.findViewById(R.id.phone)).setText("13800000001");
        // Filtering by 13800000001 removes B's rows from the hall.
        tap(hall, R.id.btnMessage);
        waitFor(() -> !visibleTexts(hall).contains("13800000002"));
        // No giving row is shown for the filtered phone number either.
        assertFalse(visibleTexts(hall).contains("赠予"));
    }
}
