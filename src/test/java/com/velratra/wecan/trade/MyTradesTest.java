/*
 * Plays out a trade between seeded members A and B after A takes one of B's seeded hall trades.
 * Each test starts with takeSeedTradeAsA and then switches member with loginAs. Lists and details
 * are opened by tapping rows and awaiting their status text. The server's stored trade status and
 * balances are then checked: status 3 after taking, 4 once B uploads a proof, 5 once A confirms
 * with the trade password, and 7 after an appeal.
 */
package com.velratra.wecan.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.EditCardActivity;
import com.velratra.wecan.activity.user.MyTransListActivity;
import com.velratra.wecan.activity.user.TransIDetailActivity;
import com.velratra.wecan.profile.Album;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Both members see the taken trade in their lists; the payer uploads the payment
 * proof on its detail, the giver confirms it with his password; an appeal stops a trade.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTradesTest extends TradeTestBase {

    @Test
    public void payAndConfirm() throws Exception {
        Album.install();
        Album.add(RuntimeEnvironment.getApplication(), "proof.png", 40, 30);
        // Trade 1 is the seeded trade of 20 at 1.00 that accepts both pay types.
        takeSeedTradeAsA("20个");

        loginAs(B);
        MainActivity main = main();
        // The hall tab's notice counts B's one trade in progress, and tapping its number opens B's
        // trade list.
        mainTab(main, 1, "您有1笔交易进行中，点击查看").findViewById(R.id.notice_num).performClick();
        Activity list = next(main);
        View mine = row(list, "去付款");
        // For B the same trade reads as a demand order waiting for thanks of 20.00.
        assertTrue(visibleTexts(mine).containsAll(List.of("需求单", "待感谢 20.00 ℃")));
        Activity detail = openDetail(list, mine, "待感谢");
        assertEquals("需求单详情", detail.getTitle().toString());
        uploadProof(detail);
        // Uploading the proof moves the trade to status 4 and stores the proof's URL in pay_pic.
        assertEquals(4, trade(1).get("status").getAsInt());
        assertNotNull(server.upload(trade(1).get("pay_pic").getAsString()));

        loginAs(A);
        list = start(new Intent(RuntimeEnvironment.getApplication(), MyTransListActivity.class));
        mine = row(list, "去确认");
        // For A the same trade reads as a giving order with 20.00 received.
        assertTrue(visibleTexts(mine).containsAll(List.of("赠予单", "已收款 20.00 ℃")));
        detail = openDetail(list, mine, "已付款");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.status4_view).getVisibility());
        // 22.00 is the 20 × 1.00 total plus the 2.00 fee.
        assertEquals("22.00", ((TextView) detail.findViewById(R.id.total2)).getText().toString());
        tap(detail, R.id.btnSubmit);
        answerPopup("您确认已沟通了吗？", "000000", "确定");
        // The wrong password 000000 is refused with a toast, and the detail stays open for the
        // retry.
        waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        tap(detail, R.id.btnSubmit);
        answerPopup("您确认已沟通了吗？", "123456", "确定");
        waitFor(detail::isFinishing);
        assertEquals("交易完成", ShadowToast.getTextOfLatestToast());
        assertEquals(5, trade(1).get("status").getAsInt());
        JsonObject a = server.member(A);
        JsonObject b = server.member(B);
        // A's 100.00 dropped to 78.00 when taking (20 plus the 2.00 fee frozen), and the 22.00
        // freeze is now released.
        assertEquals("78.00", a.get("money").getAsString());
        assertEquals("0.00", a.get("dongjie").getAsString());
        // B's 70.00 is the 50.00 balance PostTradeTest sees for B, plus the 20.
        assertEquals("70.00", b.get("money").getAsString());
        // Each side is expected to gain one credit point from the finished trade.
        assertEquals(101, a.get("xinyongfen").getAsInt());
        assertEquals(201, b.get("xinyongfen").getAsInt());

        // The list's status2 tab lists the finished trade as 已完成.
        tap(list, R.id.status2);
        assertTrue(visibleTexts(row(list, "已完成")).contains("赠予单"));
    }

    @Test
    public void appealStopsTheTrade() throws Exception {
        takeSeedTradeAsA("20个");
        loginAs(B);
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), MyTransListActivity.class));
        Activity detail = openDetail(list, row(list, "去付款"), "待感谢");
        tap(detail, R.id.btnShensu);
        Activity appeal = next(detail);
        assertEquals("订单申诉", appeal.getTitle().toString());
        tap(appeal, R.id.btnSubmit);
        // An appeal with no description is refused before anything is saved.
        waitFor(() -> "请填写申诉描述".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) appeal.findViewById(R.id.iv_text)).setText("对方未回应");
        tap(appeal, R.id.btnSubmit);
        waitFor(appeal::isFinishing);
        // The appeal puts the trade in status 7 and stores its text under shensu.remark.
        assertEquals(7, trade(1).get("status").getAsInt());
        assertEquals("对方未回应", trade(1).getAsJsonObject("shensu").get("remark").getAsString());

        // The status4 tab lists trades under appeal.
        tap(list, R.id.status4);
        assertTrue(visibleTexts(row(list, "申诉中")).contains("申诉"));
    }

    @Test
    public void meTabListsTheTrade() throws Exception {
        takeSeedTradeAsA("20个");
        // Tab 3 is the me tab, recognised by the member's nickname.
        View me = mainTab(main(), 3, "测试会员");
        // The me tab labels the row "20 个", with a space, unlike the hall's "20个".
        assertTrue(visibleTexts(row(me, "20 个")).contains("20.00 ℃"));
    }

    @Test
    public void payerSeesTheCardOfACardOnlyTrade() throws Exception {
        // Trade 2 is the seeded trade of 5 that accepts only card payment.
        takeSeedTradeAsA("5个");
        // A saves a bank card first, and this card is what B's payment detail must then show.
        Activity card = start(new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class));
        ((EditText) card.findViewById(R.id.name)).setText("测试会员");
        ((EditText) card.findViewById(R.id.card)).setText("6222020000001111");
        ((EditText) card.findViewById(R.id.kaihuhang)).setText("工商银行深圳分行");
        tap(card, R.id.btnSubmit);
        waitFor(card::isFinishing);
        loginAs(B);
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), MyTransListActivity.class));
        Activity detail = openDetail(list, row(list, "去付款"), "待感谢");
        // The card number is awaited because the detail fills its fields after the server answers.
        waitFor(() -> "6222020000001111".equals(text(detail, R.id.card)));
        // Only the card block shows for a card-only trade.
        assertEquals(View.GONE, detail.findViewById(R.id.paytype1_2).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.paytype2).getVisibility());
    }

    /** The giver's detail, left open while the payer pays, offers the confirm step on its return. */
    @Test
    public void confirmShowsOnTheOpenDetailOncePaid() throws Exception {
        Album.install();
        Album.add(RuntimeEnvironment.getApplication(), "proof.png", 40, 30);
        takeSeedTradeAsA("20个");
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), MyTransListActivity.class));
        row(list, "赠予单").findViewById(R.id.btnZl).performClick();
        // A controller is kept instead of a plain activity so the same detail can later be paused
        // and resumed.
        ActivityController<TransIDetailActivity> detail = Robolectric.buildActivity(TransIDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        waitFor(() -> "待感谢".equals(text(detail.get(), R.id.status)));
        // Before payment the giver has no submit button.
        assertEquals(View.GONE, detail.get().findViewById(R.id.btnSubmit).getVisibility());

        loginAs(B);
        Activity payerList = start(new Intent(RuntimeEnvironment.getApplication(), MyTransListActivity.class));
        uploadProof(openDetail(payerList, row(payerList, "去付款"), "待感谢"));

        // A must be logged in again before the resume, because B's login replaced A's session.
        loginAs(A);
        // Pausing and resuming the still-open detail is what makes it fetch the paid state.
        detail.pause().resume();
        waitFor(() -> "已付款".equals(text(detail.get(), R.id.status)));
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.btnSubmit).getVisibility());
        // Once paid, the giver's submit button reappears as the confirm step.
        assertEquals("确认已沟通", text(detail.get(), R.id.btnSubmit));
    }

    /** The payer's 去支付 on the detail: a picked photo is uploaded as the payment proof. */
    private static void uploadProof(Activity detail) throws Exception {
        // For the payer, the detail's submit opens the proof upload screen.
        tap(detail, R.id.btnSubmit);
        Activity proof = next(detail);
        assertEquals("上传沟通凭证", proof.getTitle().toString());
        Album.pickFirst(proof, R.id.iv_img);
        ImageView image = proof.findViewById(R.id.iv_img);
        // The 40-wide bitmap from proof.png must be shown before submitting, which requires the
        // album to be set up by the caller.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
        tap(proof, R.id.btnSubmit);
        waitFor(proof::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Member A takes one of B's seeded 求赠 trades in the hall: 1 (20 at 1.00, both pay types) or 2 (5, card only). */
    private void takeSeedTradeAsA(String num) throws Exception {
        loginAs(A);
        MainActivity main = main();
        // mainTab waits for the row text num on tab 1, and that row's button opens the trade's
        // detail.
        row(mainTab(main, 1, num), num).findViewById(R.id.btnZl).performClick();
        // The detail is started asynchronously, so the test waits for the start before next takes
        // it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity item = next(main);
        tap(item, R.id.btnSubmit);
        waitFor(item::isFinishing);
    }

    /** Taps the row's button and waits until the detail it opens shows the state. */
    private static Activity openDetail(Activity list, View row, String state) throws Exception {
        row.findViewById(R.id.btnZl).performClick();
        Activity detail = next(list);
        // The status text comes from the server, so it is awaited before the detail is returned.
        waitFor(() -> state.equals(((TextView) detail.findViewById(R.id.status)).getText().toString()));
        return detail;
    }
}
