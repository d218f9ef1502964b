/*
 * Edits the member's profile from MyAccountActivity, each item opening its own screen, then checks
 * that MyAccountActivity shows the new values and that the server's member record holds them. Each
 * edit screen is awaited until it finishes, and MyAccountActivity is paused and resumed so that it
 * reloads what was saved.
 */
package com.velratra.wecan.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.MyAccountActivity;
import com.velratra.wecan.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Name, sex, birthday and withdraw account, each edited from MyAccountActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTestBase {
    static final String PHONE = "13800000001";

    @Test
    public void editsShowOnMyAccount() throws Exception {
        login(PHONE, "123456");
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity screen = account.get();
        // Waiting for the nickname 测试会员 means the member has been loaded before any item is
        // opened.
        waitUntil(() -> text(screen, R.id.nickName).equals("测试会员"));

        screen.findViewById(R.id.nameItem).performClick();
        Activity name = next(screen);
        ((EditText) name.findViewById(R.id.name1)).setText("小明");
        ((EditText) name.findViewById(R.id.truename)).setText("王小明");
        ((EditText) name.findViewById(R.id.sfz)).setText("11010119900101123X");
        name.findViewById(R.id.btnSubmit).performClick();
        waitUntil(name::isFinishing);

        screen.findViewById(R.id.sexItem).performClick();
        Activity sex = next(screen);
        // Choosing btn_felman and then confirming stores sex as W, which MyAccountActivity shows
        // as 女.
        sex.findViewById(R.id.btn_felman).performClick();
        sex.findViewById(R.id.btn_su).performClick();
        waitUntil(sex::isFinishing);

        screen.findViewById(R.id.birthdayItem).performClick();
        Activity birthday = next(screen);
        // Rolling the wheels to 1995, 6 and 15 is shown and stored as 1995年06月15日.
        roll(birthday.findViewById(R.id.year), 1995);
        roll(birthday.findViewById(R.id.month), 6);
        roll(birthday.findViewById(R.id.day), 15);
        birthday.findViewById(R.id.btn_su).performClick();
        waitUntil(birthday::isFinishing);

        screen.findViewById(R.id.withdrawAccountItem).performClick();
        Activity withdraw = next(screen);
        withdraw.findViewById(R.id.accountNameItem).performClick();
        // The account type is picked in a dialog; confirming wxpay makes the type show as 微信.
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.wxpay).performClick();
        types.findViewById(R.id.dialogConfirm).performClick();
        ((EditText) withdraw.findViewById(R.id.accountName)).setText("wx_xiaoming");
        withdraw.findViewById(R.id.btn_su).performClick();
        waitUntil(withdraw::isFinishing);

        // Pausing and resuming makes MyAccountActivity reload; the withdraw type, the last edit,
        // is awaited before the other fields are read.
        account.pause().resume();
        waitUntil(() -> text(screen, R.id.withdrawType).equals("微信"));
        assertEquals("小明", text(screen, R.id.nickName));
        assertEquals("女", text(screen, R.id.sexName));
        assertEquals("1995年06月15日", text(screen, R.id.birthday));
        JsonObject m = server.member(PHONE);
        assertEquals("王小明", m.get("truename").getAsString());
        assertEquals("W", m.get("sex").getAsString());
        assertEquals("1995年06月15日", m.get("birthday").getAsString());
        assertEquals("wx_xiaoming", m.get("weixinId").getAsString());
    }

    @Test
    public void wrongInputsShowTheMessage() throws Exception {
        login(PHONE, "123456");
        MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitUntil(() -> text(screen, R.id.nickName).equals("测试会员"));

        screen.findViewById(R.id.nameItem).performClick();
        Activity name = next(screen);
        ((EditText) name.findViewById(R.id.truename)).setText("王小明");
        ((EditText) name.findViewById(R.id.sfz)).setText("1234");
        name.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.withdrawAccountItem).performClick();
        Activity withdraw = next(screen);
        ((EditText) withdraw.findViewById(R.id.accountName)).setText("");
        withdraw.findViewById(R.id.btn_su).performClick();
        // The empty account is refused without a wait, so the toast is read at once.
        assertEquals("请输入收款账号", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.member(PHONE).get("sfz").getAsString());
    }

    /** Turns the wheel to the value, as a user scrolls it. */
    static void roll(WheelView wheel, int value) {
        // Index and value are taken to move together, so the wanted index is the current index
        // plus the distance in values: at index 5 showing 1990, rolling to 1995 picks index 10.
        wheel.setCurrentItem(wheel.getCurrentItem() + value - wheel.getCurrentValue());
    }
}
