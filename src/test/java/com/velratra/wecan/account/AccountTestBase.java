package com.velratra.wecan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account screens' tests do as a user: type, tap, wait for the reply's toast or countdown. */
abstract class AccountTestBase extends AppTestBase {
    /** The seeded member. */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";

    /** Starts the screen with the plain intent its callers send. */
    static Activity open(Class<? extends Activity> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view, which must be enabled, as for a user. */
    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue("enabled: " + screen.getResources().getResourceEntryName(id), view.isEnabled());
        view.performClick();
    }

    /** Taps and waits for the toast the reply shows; answers its text. */
    static String clickForToast(Activity screen, int id) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        click(screen, id);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the screen's send button and waits until its countdown shows. */
    static void sendCode(Activity screen) throws InterruptedException {
        click(screen, R.id.btnSend);
        waitUntil(() -> text(screen, R.id.btnSend).endsWith("秒后重发"));
    }

    /** A 4-digit code other than the one sent. */
    static String wrong(String code) {
        return "0000".equals(code) ? "1111" : "0000";
    }

    /** Logs in on LoginActivity; answers the screen it opens next. */
    static Activity logIn(String phone, String password) throws InterruptedException {
        Activity login = open(LoginActivity.class);
        type(login, R.id.tel, phone);
        type(login, R.id.password, password);
        assertEquals("登录成功", clickForToast(login, R.id.btnLogin));
        return next(login);
    }
}
