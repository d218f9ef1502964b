/*
 * Follows one issue from sell-out to a shared win, with the first member buying all ten remaining
 * shares through the TreasureBuyTest helpers. Paying for the last shares makes the server draw the
 * issue. The test then checks the drawn issue screen, the win-code calculation and the past draws.
 * Next it fetches the prize with an address picked on the address screen, lets the server deliver
 * it, confirms receipt and shares it with a photo from the Album fake media store. The shares list
 * and the share detail must then show that post. The wins screen is built with an
 * ActivityController so it can be paused and resumed to reload its list.
 */
package com.velratra.wecan.treasure;

import static com.velratra.wecan.treasure.TreasureBuyTest.buy;
import static com.velratra.wecan.treasure.TreasureBuyTest.items;
import static com.velratra.wecan.treasure.TreasureBuyTest.openIssue;
import static com.velratra.wecan.treasure.TreasureBuyTest.payCode;
import static com.velratra.wecan.treasure.TreasureBuyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.treasure.LuckRecordActivity;
import com.velratra.wecan.bean.model.LuckRecordModel;
import com.velratra.wecan.bean.model.TreasureCalculateLineModel;
import com.velratra.wecan.bean.model.TreasureRecordModel;
import com.velratra.wecan.bean.model.TreasureShareModel;
import com.velratra.wecan.profile.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An issue sold out is drawn; its calculation, past draws, the win fetched, received and shared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TreasureWinTest extends AppTestBase {

    /** Clicks the row's button in the list (rows after the list's own header). */
    static void clickInRow(ListView list, int row, int id) {
        // Child 0 is the list's header row, so row 0 is child 1; since children are drawn views,
        // this holds only while the list shows from its top.
        list.getChildAt(row + 1).findViewById(id).performClick();
    }

    @Test
    public void sellOutDrawFetchReceiveShare() throws Exception {
        login("13800000001", "123456");
        // The album is installed and given one 40x30 picture before the share screen opens its
        // picker, so pickFirst finds a photo to check.
        Album.install();
        Album.add(RuntimeEnvironment.getApplication(), "prize.png", 40, 30);
        Activity detail = openIssue(1);
        // Buying all 10 remaining shares sells the issue out, and marking that payment makes the
        // server draw it.
        assertTrue(server.markPaid(payCode(buy(detail, 10))));
        JsonObject drawn = server.luckIssue("2");
        assertEquals("open", drawn.get("state").getAsString());
        assertEquals(10001, drawn.get("winMemberId").getAsInt());

        // A fresh screen from the same intent reloads the issue in its drawn state.
        Activity issue = start(new Intent(detail.getIntent()));
        waitUntil(() -> issue.findViewById(R.id.openItem).getVisibility() == View.VISIBLE);
        assertEquals(drawn.get("winCode").getAsString(), text(issue, R.id.winCode));
        assertEquals("测试会员", text(issue, R.id.nickName));
        assertEquals(View.VISIBLE, issue.findViewById(R.id.gotoNext).getVisibility());

        shadowOf(issue).clearNextStartedActivities();
        issue.findViewById(R.id.calculateDetailOpen).performClick();
        Activity calc = next(issue);
        waitUntil(() -> text(calc, R.id.last50SumValue).length() > 0);
        long a = Long.parseLong(text(calc, R.id.last50SumValue));
        long b = Long.parseLong(text(calc, R.id.lotteryCode));
        // The win code is (sum + lottery code) mod 10 plus 10000001; e.g. a = 1234 and b = 5678
        // give 6912 mod 10 = 2, so the code is 10000003, one of the ten codes sold.
        assertEquals(String.valueOf((a + b) % 10 + 10000001), text(calc, R.id.winCode));
        // Expanding the calculation loads its lines, and the four lines must add up to the shown
        // sum.
        calc.findViewById(R.id.btnLauch).performClick();
        assertEquals(4, items(calc, R.id.listView).size());
        long sum = 0;
        for (Object line : items(calc, R.id.listView)) {
            sum += Long.parseLong(((TreasureCalculateLineModel) line).getLineValue());
        }
        assertEquals(a, sum);

        issue.findViewById(R.id.gotoTreasureHistory).performClick();
        Activity history = next(issue);
        // Past draws are listed newest first: this issue, then the earlier one won by the second
        // member.
        waitUntil(() -> items(history, R.id.listView).size() == 2);
        assertEquals("FD00002", ((TreasureRecordModel) items(history, R.id.listView).get(0)).getNum());
        assertEquals("第二会员", ((TreasureRecordModel) items(history, R.id.listView).get(1)).getWinMemberInfo().getNickName());

        // setup runs the wins screen through resume, and the kept controller can later pause and
        // resume it to reload.
        ActivityController<LuckRecordActivity> wins = Robolectric.buildActivity(LuckRecordActivity.class).setup();
        ListView rows = wins.get().findViewById(R.id.listView);
        waitUntil(() -> items(wins.get(), R.id.listView).size() == 1);
        shadowOf(wins.get()).clearNextStartedActivities();
        clickInRow(rows, 0, R.id.btnFetch);
        Activity fetch = next(wins.get());
        fetch.findViewById(R.id.btnLoactionItem).performClick();
        // The picker intent is taken from the fetch screen, started by hand, and its result is
        // handed back under that same intent.
        Intent pick = shadowOf(fetch).getNextStartedActivity();
        Activity select = start(pick);
        ListView addresses = select.findViewById(R.id.listView);
        waitUntil(() -> addresses.getChildCount() == 2);
        // The address at list position 1 is chosen, and its location then shows on the fetch
        // screen.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        shadowOf(fetch).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("文三路2号", text(fetch, R.id.loaction));
        fetch.findViewById(R.id.btnSubmit).performClick();
        waitUntil(fetch::isFinishing);
        // Submitting the address moves the prize on the server to waiting for delivery.
        assertEquals("undelivery", server.luckIssue("2").get("orderState").getAsString());
        assertEquals("文三路2号", server.luckIssue("2").getAsJsonObject("address").get("location").getAsString());

        // The server marks the prize as sent; pausing and resuming the wins screen makes it load
        // the new state.
        assertTrue(server.deliverPrize("2"));
        wins.pause().resume();
        // a tap on the shown row while it reloads does not fail
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        // Clearing after the tap keeps anything it started from being taken by next later.
        shadowOf(wins.get()).clearNextStartedActivities();
        // Both the reloaded model and the drawn row must show the delivered state before the
        // confirm button is tapped.
        waitUntil(() -> ((LuckRecordModel) items(wins.get(), R.id.listView).get(0)).isFetchFlag()
                && rows.getChildAt(1).findViewById(R.id.btnConfirm).getVisibility() == View.VISIBLE);
        assertEquals("订单状态：已发货", text(wins.get(), R.id.orderStateName));
        clickInRow(rows, 0, R.id.btnConfirm);
        // Confirming receipt replaces the confirm button with the share button in the same row.
        waitUntil(() -> rows.getChildAt(1).findViewById(R.id.btnShare).getVisibility() == View.VISIBLE);

        shadowOf(wins.get()).clearNextStartedActivities();
        clickInRow(rows, 0, R.id.btnShare);
        Activity share = next(wins.get());
        Album.pickFirst(share, R.id.addPic);
        ((EditText) share.findViewById(R.id.gradeContent)).setText("运气真好，手机已经收到了！");
        share.findViewById(R.id.btnSubmit).performClick();
        waitUntil(share::isFinishing);
        // The server records that this win has been shared, which is what TreasureRulesTest relies
        // on to refuse a second share.
        assertTrue(server.luckIssue("2").get("shareFlag").getAsBoolean());

        shadowOf(issue).clearNextStartedActivities();
        issue.findViewById(R.id.gotoShare).performClick();
        Activity shares = next(issue);
        // The new share is listed first, ahead of the one already in the seed.
        waitUntil(() -> items(shares, R.id.listView).size() == 2);
        TreasureShareModel mine = (TreasureShareModel) items(shares, R.id.listView).get(0);
        assertEquals("运气真好，手机已经收到了！", mine.getContent());
        assertEquals("FD00002", mine.getIssueNum());
        assertEquals(1, mine.getImgUrls().size());
        // The uploaded photo is stored on the server and can be read back as non-empty bytes.
        assertTrue(server.upload(mine.getImgUrls().get(0)).length > 0);
        ListView shareRows = shares.findViewById(R.id.listView);
        // Position 1 is the first share, right after the list's header row.
        shareRows.performItemClick(shareRows.getChildAt(1), 1, 1);
        Activity shareDetail = next(shares);
        waitUntil(() -> text(shareDetail, R.id.content).length() > 0);
        assertEquals("运气真好，手机已经收到了！", text(shareDetail, R.id.content));
        // The share detail shows that the winner bought all 10 shares.
        assertEquals("10", text(shareDetail, R.id.winBuyCount));
    }
}
