/*
 * Drives the points and gold record screens of a logged-in member through pageThrough, which
 * checks the title, the usable count and paging from ten rows to twelve. Each test then switches a
 * type tab and checks the rows that remain. The rows, shownList, tab and tap helpers from
 * MoneyScreens read whichever list the screen currently shows. Each waitUntil therefore polls
 * until the asynchronous load has drawn the expected number of rows.
 */
package com.velratra.wecan.money;

import static com.velratra.wecan.money.MoneyScreens.rows;
import static com.velratra.wecan.money.MoneyScreens.shownList;
import static com.velratra.wecan.money.MoneyScreens.tab;
import static com.velratra.wecan.money.MoneyScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.GoldLineActivity;
import com.velratra.wecan.activity.user.IntegralActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Points and gold records, ten a page, with what the member holds, by type. */
@RunWith(RobolectricTestRunner.class)
// tall enough that the tenth record and the load-more footer show
@Config(qualifiers = "h2000dp")
public class PointsGoldTest extends AppTestBase {

    @Test
    public void pointsPageThroughAndByType() throws Exception {
        Activity screen = pageThrough(IntegralActivity.class, "积分明细", "45");
        // Tab index 2 of the points screen narrows the twelve records to three, and only the first
        // three texts of the shown list are compared: the first row's name, time and signed
        // amount.
        tab(screen, 2);
        waitUntil(() -> rows(screen) == 3);
        assertEquals(List.of("积分兑换", "2024-04-12 08:33:00", "-30"), visibleTexts(shownList(screen)).subList(0, 3));
    }

    @Test
    public void goldPageThroughAndByType() throws Exception {
        Activity screen = pageThrough(GoldLineActivity.class, "金币明细", "30");
        tab(screen, 1);
        waitUntil(() -> rows(screen) == 9);
        // Tab 1 of the gold screen leaves nine of the twelve records, and no text in the list is
        // -20, so the record with that amount is of another type.
        assertFalse(visibleTexts(shownList(screen)).contains("-20"));
    }

    /** Opens the screen: the usable count and the first ten records, then "查看更多" loads the last two. */
    private Activity pageThrough(Class<? extends Activity> type, String title, String usable) throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), type));
        assertEquals(title, screen.getTitle().toString());
        // Ten rows is one page, and waiting on the row count lets the first page arrive
        // asynchronously before the usable count is read.
        waitUntil(() -> rows(screen) == 10);
        assertEquals(usable, ((TextView) screen.findViewById(R.id.usableCount)).getText().toString());
        ListView list = shownList(screen);
        // Tapping the footer loads the next page, and the count settles at twelve. The footer is
        // then gone, so no further page is offered.
        tap(list, "查看更多");
        waitUntil(() -> rows(screen) == 12);
        assertFalse(visibleTexts(list).contains("查看更多"));
        return screen;
    }
}
