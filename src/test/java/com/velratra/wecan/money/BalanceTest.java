/*
 * Tests of the balance screen and the withdrawal screens it opens, all for the first member,
 * starting from a balance of 100. The screen is built through an activity controller kept in a
 * field, so a test can pause and resume it to make it reload after a withdrawal. Results are
 * checked both on screen and in the test server's member and withdrawal records. MoneyScreens
 * supplies the tab taps and the count of rows in the list that shows.
 */
package com.velratra.wecan.money;

import static com.velratra.wecan.money.MoneyScreens.rows;
import static com.velratra.wecan.money.MoneyScreens.tab;
import static com.velratra.wecan.money.MoneyScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.BalanceActivity;
import com.velratra.wecan.activity.user.IncomeExplainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The balance with its records, withdrawing from it, the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BalanceTest extends AppTestBase {
    static final String PHONE = "13800000001";

    /**
     * Set by openBalance; only the test that resumes the screen uses it afterwards.
     */
    private ActivityController<BalanceActivity> balance;

    private BalanceActivity openBalance(String shown) throws Exception {
        login(PHONE, "123456");
        // setup runs create, start and resume, which starts the first load.
        balance = Robolectric.buildActivity(BalanceActivity.class).setup();
        BalanceActivity screen = balance.get();
        // Waits for both the balance text and the first rows, so every test starts from a loaded
        // screen.
        waitUntil(() -> text(screen, R.id.restAmount).equals(shown) && rows(screen) > 0);
        return screen;
    }

    @Test
    public void balanceRecordsByType() throws Exception {
        BalanceActivity screen = openBalance("¥100.0");
        assertEquals("¥0.00", text(screen, R.id.totalWithdrawAmount));
        assertEquals(3, rows(screen));
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).containsAll(List.of("推广奖励", "+62.50", "购物消费", "-12.50")));

        // Tab 2 keeps only spending, which leaves the one shopping row of the three.
        tab(screen, 2);
        waitUntil(() -> rows(screen) == 1);
        assertTrue(visibleTexts(MoneyScreens.shownList(screen)).containsAll(List.of("购物消费", "-12.50")));

        tap(screen.getWindow().getDecorView(), "收入说明");
        assertEquals(IncomeExplainActivity.class, next(screen).getClass());
    }

    @Test
    public void withdrawLowersBalanceAndIsListed() throws Exception {
        BalanceActivity screen = openBalance("¥100.0");
        screen.findViewById(R.id.restAmountItem).performClick();
        Activity apply = next(screen);
        assertEquals("13800000001(支付宝)", text(apply, R.id.accountName));
        ((TextView) apply.findViewById(R.id.withdrawAmount)).setText("40");
        apply.findViewById(R.id.btnSubmit).performClick();
        // no second application while the first is sent
        assertFalse(apply.findViewById(R.id.btnSubmit).isEnabled());
        waitUntil(apply::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the screen load again, as returning to it from the withdrawal
        // would.
        balance.pause().resume();
        // 100 minus 40 gives 60, and the withdrawal adds a fourth record; the balance shows one
        // decimal place while the total shows two.
        waitUntil(() -> text(screen, R.id.restAmount).equals("¥60.0") && rows(screen) == 4);
        assertEquals("¥40.00", text(screen, R.id.totalWithdrawAmount));
        assertTrue(visibleTexts(MoneyScreens.shownList(screen)).containsAll(List.of("提现", "-40.00")));

        screen.findViewById(R.id.totalWithdrawAmountItem).performClick();
        Activity records = next(screen);
        waitUntil(() -> visibleTexts(records.getWindow().getDecorView()).contains("等待处理"));
        assertTrue(visibleTexts(records.getWindow().getDecorView()).containsAll(List.of("支付宝(13800000001)", "¥40.00")));

        assertEquals("60.00", server.member(PHONE).get("money").getAsString());
        List<JsonObject> held = server.withdrawals(PHONE);
        // The money is taken when the application is made and held as one waiting withdrawal.
        assertEquals(1, held.size());
        assertEquals("40.00", held.get(0).get("amount").getAsString());
        assertEquals("waiting", held.get(0).get("state").getAsString());
    }

    @Test
    public void withdrawNoMoreThanLeftAndNotEmpty() throws Exception {
        BalanceActivity screen = openBalance("¥100.0");
        screen.findViewById(R.id.restAmountItem).performClick();
        // Two withdrawal screens are opened from the same 100.00 balance, so the second one goes
        // stale once the first withdraws.
        Activity first = next(screen);
        screen.findViewById(R.id.restAmountItem).performClick();
        Activity second = next(screen);
        TextView amount = second.findViewById(R.id.withdrawAmount);
        amount.setText("100.01");
        // 100.01 exceeds the 100.00 the screen holds, so the button is disabled locally and no
        // request is made.
        assertFalse(second.findViewById(R.id.btnSubmit).isEnabled());

        ((TextView) first.findViewById(R.id.withdrawAmount)).setText("80");
        first.findViewById(R.id.btnSubmit).performClick();
        // The first withdrawal of 80 leaves 20 on the server.
        waitUntil(first::isFinishing);
        // the second screen still holds the balance of 100.00 it was opened with
        amount.setText("30");
        second.findViewById(R.id.btnSubmit).performClick();
        // 30 passes the stale local check against 100, but the server refuses it since only 20 is
        // left, and the screen stays open.
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());

        amount.setText("");
        assertFalse(second.findViewById(R.id.btnSubmit).isEnabled());
        // With the field empty the button is disabled, yet performClick still runs its handler,
        // which answers with the enter-amount toast.
        second.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "请输入提现金额".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first withdrawal reached the server: 100 minus 80 leaves 20.00.
        assertEquals("20.00", server.member(PHONE).get("money").getAsString());
        assertEquals(1, server.withdrawals(PHONE).size());
    }
}
