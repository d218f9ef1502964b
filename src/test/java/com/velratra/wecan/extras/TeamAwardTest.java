/*
 * Robolectric tests that log in a seeded member, open the team list or the award history, and read
 * the shown rows column by column through column(). Each test polls with waitUntil until the list,
 * which fills asynchronously, has the expected rows before asserting. The award test then taps a
 * kind filter and waits for the list to be replaced.
 */
package com.velratra.wecan.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.BalanceHistoryActivity;
import com.velratra.wecan.activity.user.TeamListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The team, the award history. */
@RunWith(RobolectricTestRunner.class)
public class TeamAwardTest extends AppTestBase {

    @Test
    public void teamShowsInvitedMembers() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class));
        ListView list = screen.findViewById(R.id.listView);
        // The list fills only after the server answers, so the row count is polled first; the
        // first member has two invitees, hence two rows.
        waitUntil(() -> column(list, R.id.username).size() == 2);
        assertEquals(List.of("第二会员 13800000002", "第五会员 13800000005"), column(list, R.id.username));
        assertEquals(List.of("已实名", "未实名"), column(list, R.id.shiming));
        // Columns line up by row: the first invitee is verified and has 0 here, the second is not
        // verified and has 2.
        assertEquals(List.of("0", "2"), column(list, R.id.nl3));
        assertEquals("普通会员", ((TextView) list.getChildAt(1).findViewById(R.id.teamLevel)).getText().toString());
    }

    @Test
    public void noTeamSaysSo() throws Exception {
        login("13800000005", "555555");
        start(new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class));
        // This member invited nobody, so the screen shows no rows and reports it only through this
        // toast.
        waitUntil(() -> "您还没有团队成员".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void awardHistoryByKind() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), BalanceHistoryActivity.class));
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> column(list, R.id.title).size() == 1);
        // The balance and per-kind totals sit outside the list, so they are read from the whole
        // window; the single list row holds the 10.00 task output.
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).containsAll(List.of("100.00", "任务产出:10.00", "下级产出:2.50")));
        assertEquals(List.of("10.00"), column(list, R.id.content));

        screen.findViewById(R.id.type2).performClick();
        // Tapping the second kind swaps the list to the subordinate share, whose 2.50 matches the
        // total shown in the summary.
        waitUntil(() -> column(list, R.id.title).equals(List.of("下级任务分成")));
        assertEquals(List.of("2.50"), column(list, R.id.content));
    }

    /** The texts of the view with that id in each row shown. */
    static List<String> column(ListView list, int id) {
        // Only laid-out children are read, so rows scrolled off the screen are missed; rows
        // lacking the id are skipped, which can make the result shorter than the child count.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                out.add(v.getText().toString());
            }
        }
        return out;
    }
}
