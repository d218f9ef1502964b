/*
 * Posts a trade from the posting tab and then cancels it, checking the server's stored trade and
 * the member's balance and frozen amount. Two seeded trades exist beforehand, so the new post is
 * trade 3. A second case shows a post that exceeds the member's balance being refused with nothing
 * stored.
 */
package com.velratra.wecan.trade;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member posts a trade on the posting tab, then cancels it from the posted records. */
@RunWith(RobolectricTestRunner.class)
public class PostTradeTest extends TradeTestBase {

    @Test
    public void postThenCancel() throws Exception {
        loginAs(A);
        MainActivity main = main();
        // Tab 2 is the posting tab, recognised by the member's level label.
        View screen = mainTab(main, 2, "V1及 - 信用分60");
        // type2 selects the trade kind that is stored as category "2".
        tap(screen, R.id.type2);
        tap(screen, R.id.btnSubmit);
        waitFor(() -> "请输入数量".equals(ShadowToast.getTextOfLatestToast()));
        // The empty-quantity refusal left the two seeded trades alone.
        assertEquals(2, server.trades().size());

        ((EditText) screen.findViewById(R.id.num)).setText("10");
        ((EditText) screen.findViewById(R.id.price)).setText("1.5");
        // The total updates as the fields change: 10 × 1.5 = 15.00.
        assertEquals("15.00", ((TextView) screen.findViewById(R.id.total)).getText().toString());
        tap(screen, R.id.paytype1);
        tap(screen, R.id.btnSubmit);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject t = trade(3);
        assertEquals("2", t.get("category").getAsString());
        assertEquals("15.00", t.get("total").getAsString());
        // A 1.00 fee is stored with the trade.
        assertEquals("1.00", t.get("fee").getAsString());
        assertEquals(1, t.get("paytype1").getAsInt());
        // A's 100.00 became 89.00 and 11.00 was frozen: the quantity 10 plus the 1.00 fee, not the
        // 15.00 total.
        assertEquals("89.00", server.member(A).get("money").getAsString());
        assertEquals("11.00", server.member(A).get("dongjie").getAsString());

        // cv2 switches the tab to its posted records, where each row's button cancels that trade.
        tap(screen, R.id.cv2);
        row(screen, "15.00 ℃").findViewById(R.id.btnZl).performClick();
        waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is awaited to disappear because the list reloads after the cancel.
        waitFor(() -> !visibleTexts(screen).contains("15.00 ℃"));
        // Cancelling sets status 2 and returns the frozen 11.00, restoring 100.00.
        assertEquals(2, trade(3).get("status").getAsInt());
        assertEquals("100.00", server.member(A).get("money").getAsString());
        assertEquals("0.00", server.member(A).get("dongjie").getAsString());
    }

    @Test
    public void postingMoreThanTheBalanceIsRefused() throws Exception {
        loginAs(B);
        MainActivity main = main();
        View screen = mainTab(main, 2, "V1及 - 信用分60");
        tap(screen, R.id.type2);
        ((EditText) screen.findViewById(R.id.num)).setText("50");
        ((EditText) screen.findViewById(R.id.price)).setText("1");
        tap(screen, R.id.paytype2);
        tap(screen, R.id.btnSubmit);
        // B holds exactly 50.00, the number posted, and the post is still refused.
        waitFor(() -> "精灵余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // No trade is added and the balance is untouched.
        assertEquals(2, server.trades().size());
        assertEquals("50.00", server.member(B).get("money").getAsString());
    }
}
