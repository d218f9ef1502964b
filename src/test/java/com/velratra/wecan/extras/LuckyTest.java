/*
 * Tests the lucky wheel screen and its records. Each spin goes through go, which taps the wheel's
 * image buttons and confirms the 5.00 sprite cost. spin then waits for the server's new lucky
 * order, for the prize toast or dialog, and checks that the wheel's rotation matches the prize id.
 * Two spins must show up newest first in the records screen, and the member's money must equal the
 * starting balance less the costs plus the sprites won. A member with no default address, and a
 * member with too few sprites, are refused without any order.
 */
package com.velratra.wecan.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.lucky.WheelSurfView;
import com.velratra.wecan.activity.user.CircleTurntableActivity;
import com.velratra.wecan.activity.user.LuckyOrderActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lucky wheel and its records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LuckyTest extends AppTestBase {

    @Test
    public void spinTwiceThenSeeBothInRecords() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), CircleTurntableActivity.class));
        // The address line joins the name, phone and address of the member's default address.
        waitUntil(() -> text(screen, R.id.myaddress).equals("张三 13800000001 广东省深圳市南山区科技园路1号"));
        assertTrue(text(screen, R.id.remark).contains("每次抽奖消耗5.00精灵"));

        // The counts 1 and 2 are the number of lucky orders expected after each spin; spin uses
        // them to wait for and pick out the order that spin created.
        JsonObject first = spin(screen, 1);
        JsonObject second = spin(screen, 2);

        find(screen.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("参与记录")).performClick();
        Activity records = next(screen);
        assertTrue(records instanceof LuckyOrderActivity);
        ListView list = records.findViewById(R.id.listView);
        waitUntil(() -> titles(list).size() == 2);
        // The records list shows the newest spin first.
        assertEquals(List.of(second.get("title").getAsString(), first.get("title").getAsString()), titles(list));
        assertTrue(visibleTexts(list).contains("广东省深圳市南山区科技园路1号"));
        // 100.00 less two spins of 5.00, plus the sprites won
        BigDecimal won = BigDecimal.ZERO;
        for (JsonObject a : server.records("awards", "13800000001")) {
            if (a.get("desc").getAsString().equals("大转盘奖励")) {
                won = won.add(new BigDecimal(a.get("adds").getAsString()));
            }
        }
        // The spin prizes are random, so the sprites won are summed from the award records marked
        // 大转盘奖励 and added to the fixed 90.00.
        assertEquals(new BigDecimal("90.00").add(won).toString(), server.member("13800000001").get("money").getAsString());
    }

    @Test
    public void spinNeedsDefaultAddress() throws Exception {
        login("13800000002", "654321");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), CircleTurntableActivity.class));
        waitUntil(() -> text(screen, R.id.myaddress).equals("暂无收货地址"));
        assertTrue(dialogShows("抽奖前请先设置一个默认收货地址？"));
        ShadowDialog.getLatestDialog().dismiss();
        // The prompt is dismissed and a spin is still tried, so it is the server, not only the
        // prompt, that refuses.
        go(screen);
        waitUntil(() -> "请先设置默认收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.records("luckyOrders", "13800000002").size());
    }

    @Test
    public void spinNeedsEnoughSprites() throws Exception {
        login("13800000005", "555555");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), CircleTurntableActivity.class));
        waitUntil(() -> text(screen, R.id.myaddress).startsWith("王五"));
        go(screen);
        waitUntil(() -> "精灵不足，抽奖需要5.00精灵".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.records("luckyOrders", "13800000005").size());
        // The balance stays at 3.00, below the 5.00 cost, so nothing was charged.
        assertEquals("3.00", server.member("13800000005").get("money").getAsString());
    }

    /** Taps the wheel's start button, confirms the cost, waits until the wheel stops and shows the prize. */
    private JsonObject spin(Activity screen, int count) throws Exception {
        go(screen);
        waitUntil(() -> server.records("luckyOrders", "13800000001").size() == count);
        // Orders accumulate across spins, so index count - 1 is the order this spin made.
        JsonObject order = server.records("luckyOrders", "13800000001").get(count - 1);
        String remark = order.get("remark").getAsString();
        // A prize is announced either as a toast "抽中:" followed by the remark or as a dialog
        // showing the remark, and either one ends the wait.
        waitUntil(() -> ("抽中:" + remark).equals(ShadowToast.getTextOfLatestToast()) || dialogShows(remark));
        // the wheel stopped with that prize under the pointer: prize i of the six is centred at i * 60 degrees
        float turned = ((WheelSurfView) screen.findViewById(R.id.lucky)).getChildAt(0).getRotation() % 360;
        // Traced: pid 1 gives 0 degrees, pid 2 gives 300, pid 4 gives 180. Both sides are taken
        // modulo 360, so whole extra turns of the wheel do not matter.
        assertEquals((360 - (order.get("pid").getAsInt() - 1) * 60) % 360, turned, 0.01);
        // The prize dialog is dismissed so the next spin's confirmation dialog becomes the latest
        // dialog.
        if (dialogShows(remark)) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        return order;
    }

    /**
     * Clicks every ImageView child of the wheel, not just one, then waits for the cost
     * confirmation and taps its 确定.
     */
    private static void go(Activity screen) throws Exception {
        WheelSurfView wheel = screen.findViewById(R.id.lucky);
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof ImageView) {
                wheel.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> dialogShows("确定要花费5.00精灵抽奖？"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("确定")).performClick();
    }

    /**
     * Looks only at the latest dialog; it is false when there is no dialog or that dialog is
     * hidden.
     */
    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && visibleTexts(d.getWindow().getDecorView()).contains(text);
    }

    /**
     * Reads only the rows currently laid out, and skips any row without a title view, so a row
     * without one adds nothing to the count.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }
}
