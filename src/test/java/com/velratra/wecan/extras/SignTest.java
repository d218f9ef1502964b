/*
 * Checks the sign-in calendar and the clock-in calendar. Both tests locate today's cell in the
 * date grid through cell, which works out the grid index from the weekday the month starts on. A
 * second sign-in on the same day is refused by a toast, and a clock-in chosen for any day but
 * today is refused too. The server's records and the member's money prove that exactly one reward
 * was paid in each case.
 */
package com.velratra.wecan.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.Sign1Activity;
import com.velratra.wecan.activity.user.Sign2Activity;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in and clock-in calendars. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SignTest extends AppTestBase {

    @Test
    public void signInOncePerDay() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), Sign1Activity.class));
        TextView button = screen.findViewById(R.id.btn_sign);
        waitUntil(() -> text(screen, R.id.tip).endsWith("本月已签到0天"));
        // The sign-in screen labels the month as year and month, which is the first seven
        // characters of the ISO date.
        assertEquals(LocalDate.now().toString().substring(0, 7), text(screen, R.id.month));

        button.performClick();
        waitUntil(() -> "已签到".equals(button.getText().toString()));
        // After signing in, the button is disabled, so the second tap below reaches the screen's
        // refusal toast rather than signing in again.
        assertFalse(button.isEnabled());
        assertEquals("签到成功，获得1.00精灵", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, todayCell(screen).findViewById(R.id.ivStatus).getVisibility());
        assertEquals("每日签到可得1.00精灵，本月已签到1天", text(screen, R.id.tip));
        screen.findViewById(R.id.mysignlist).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(LocalDate.now().toString()));
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("每日签到", "+1.00")));
        ShadowDialog.getLatestDialog().dismiss();

        button.performClick();
        waitUntil(() -> "今天已签到，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.records("qiandaos", "13800000001").size());
        // 100.00 at the start plus the single 1.00 reward.
        assertEquals("101.00", server.member("13800000001").get("money").getAsString());
    }

    @Test
    public void clockInTodayOnly() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), Sign2Activity.class));
        TextView button = screen.findViewById(R.id.btn_sign);
        waitUntil(() -> text(screen, R.id.tip).endsWith("本月已打卡0天"));
        assertEquals("打卡", button.getText().toString());
        // The clock-in screen labels the selected day with its full ISO date, not just the month.
        assertEquals(LocalDate.now().toString(), text(screen, R.id.month));

        button.performClick();
        waitUntil(() -> "已打卡".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, todayCell(screen).findViewById(R.id.ivStatus).getVisibility());

        // another day of the month: the button says so and the server refuses it
        LocalDate other = LocalDate.now().getDayOfMonth() == 1 ? LocalDate.now().plusDays(1) : LocalDate.now().minusDays(1);
        cell(screen, other).findViewById(R.id.rlItem).performClick();
        waitUntil(() -> other.toString().equals(text(screen, R.id.month)));
        assertEquals("只能为今天打卡", button.getText().toString());
        button.performClick();
        waitUntil(() -> "只能为今天打卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.records("dakas", "13800000001").size());
        // 100.00 plus 0.50 for the one clock-in; the refused tap adds nothing.
        assertEquals("100.50", server.member("13800000001").get("money").getAsString());
    }

    private static View todayCell(Activity screen) {
        return cell(screen, LocalDate.now());
    }

    /** The calendar cell of the day: the month starts on its weekday, Sunday first. */
    private static View cell(Activity screen, LocalDate day) {
        GridView grid = screen.findViewById(R.id.gvDate);
        // DayOfWeek values run from Monday = 1 to Sunday = 7, so taking them modulo 7 gives Sunday
        // 0 through Saturday 6, which is the number of blank cells before day 1. For a month that
        // starts on a Wednesday, lead is 3 and day 10 lands at index 12.
        int lead = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // getChildAt indexes only the laid-out children, so the first visible position is
        // subtracted from the adapter index.
        View cell = grid.getChildAt(lead + day.getDayOfMonth() - 1 - grid.getFirstVisiblePosition());
        // Checks that the cell found shows the day's number, which also proves that the index
        // arithmetic above is right.
        assertEquals(String.valueOf(day.getDayOfMonth()), ((TextView) cell.findViewById(R.id.tvWeek)).getText().toString());
        return cell;
    }
}
