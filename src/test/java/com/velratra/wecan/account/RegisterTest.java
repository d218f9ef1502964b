/*
 * Checks member registration against the local server. One path starts from LoginActivity's
 * register button. It fills in phone, SMS code and matching passwords on RegisterActivity, then
 * logs in with the new account. The other path starts at RegisterCaptchaActivity. That screen
 * links to the user agreement page and needs its checkbox tapped before sending; after a good send
 * it finishes and opens RegisterActivity with a countdown already running. The refusal test
 * expects a taken phone to be rejected at the captcha step and a wrong code to leave no member on
 * the server.
 */
package com.velratra.wecan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.activity.register.RegisterActivity;
import com.velratra.wecan.activity.register.RegisterCaptchaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register, from the login screen and from the captcha step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {
    /**
     * A phone the seeded data lacks, so it can be registered; PHONE from AccountTestBase is the
     * taken one.
     */
    private static final String NEW_PHONE = "13900000002";

    @Test
    public void registeredMemberCanLogIn() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.btnRegister);
        Activity register = next(login);
        type(register, R.id.tel, NEW_PHONE);
        sendCode(register);
        type(register, R.id.authCode, server.smsCode(NEW_PHONE));
        type(register, R.id.password, "abcd12");
        type(register, R.id.password2, "abcd12");
        assertEquals("注册成功", clickForToast(register, R.id.btnSubmit));

        assertTrue(register.isFinishing());
        assertEquals("abcd12", server.member(NEW_PHONE).get("password").getAsString());
        // logIn asserts the login toast and returns the screen opened next, which must be
        // MainActivity.
        assertEquals(MainActivity.class, logIn(NEW_PHONE, "abcd12").getClass());
    }

    @Test
    public void captchaStepSendsCodeAndOpensRegister() throws Exception {
        Activity captcha = open(RegisterCaptchaActivity.class);
        click(captcha, R.id.gotoUserAgreement);
        WebView page = next(captcha).findViewById(R.id.webView);
        // The agreement link opens a screen whose web view loads this URL.
        assertEquals("https://api.service.example/protocal/member/use.html", shadowOf(page).getLastLoadedUrl());

        type(captcha, R.id.tel, NEW_PHONE);
        // The checkbox is tapped rather than set, so the screen's own click handling runs before
        // the send.
        captcha.findViewById(R.id.checkBox).performClick();
        click(captcha, R.id.btnSend);
        waitUntil(captcha::isFinishing);
        Activity register = next(captcha);
        assertEquals(RegisterActivity.class, register.getClass());
        // RegisterActivity shows a countdown without a send tap of its own, and the server holds a
        // code for the new phone.
        waitUntil(() -> text(register, R.id.btnSend).endsWith("秒后重发"));
        assertNotNull(server.smsCode(NEW_PHONE));
    }

    @Test
    public void takenPhoneAndWrongCodeAreRefused() throws Exception {
        Activity captcha = open(RegisterCaptchaActivity.class);
        type(captcha, R.id.tel, PHONE);
        captcha.findViewById(R.id.checkBox).performClick();
        assertEquals("该手机号已注册", clickForToast(captcha, R.id.btnSend));
        assertFalse(captcha.isFinishing());

        Activity register = open(RegisterActivity.class);
        type(register, R.id.tel, NEW_PHONE);
        sendCode(register);
        // The code comes from this screen's own send; wrong() turns it into different digits.
        type(register, R.id.authCode, wrong(server.smsCode(NEW_PHONE)));
        type(register, R.id.password, "abcd12");
        type(register, R.id.password2, "abcd12");
        assertEquals("验证码错误", clickForToast(register, R.id.btnSubmit));
        assertFalse(register.isFinishing());
        // A refused registration leaves no member record for the phone.
        assertNull(server.member(NEW_PHONE));
    }
}
