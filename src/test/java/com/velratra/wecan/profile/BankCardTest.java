/*
 * Binds a bank card on EditCardActivity for a logged-in member and checks the result in the
 * bankcard object of the server's member record; fill sets the name, card number and bank before
 * each submit.
 */
package com.velratra.wecan.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.EditCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a bank card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends AppTestBase {

    @Test
    public void bindCard() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class));
        fill(screen, "王小明", "6222 0202 0000 1234 567", "工商银行杭州分行");
        screen.findViewById(R.id.btnSubmit).performClick();
        // Success finishes the screen, and the stored number has its spaces dropped: 6222 0202
        // 0000 1234 567 becomes 6222020200001234567.
        waitUntil(screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject card = server.member("13800000001").getAsJsonObject("bankcard");
        assertEquals("6222020200001234567", card.get("card").getAsString());
        assertEquals("工商银行杭州分行", card.get("kaihuhang").getAsString());
    }

    @Test
    public void wrongCardNumberIsRefused() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class));
        fill(screen, "王小明", "6222-abc", "工商银行杭州分行");
        screen.findViewById(R.id.btnSubmit).performClick();
        // A number with a dash and letters is refused with a toast, and the member's stored card
        // stays an empty string.
        waitUntil(() -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.member("13800000001").getAsJsonObject("bankcard").get("card").getAsString());
    }

    /**
     * Writes the three fields with setText, so no typing happens before submit.
     */
    private static void fill(Activity screen, String name, String card, String bank) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.card)).setText(card);
        ((EditText) screen.findViewById(R.id.kaihuhang)).setText(bank);
    }
}
