/*
 * Tests SMS login on QuickLoginActivity: send a code, type the code the server recorded, and
 * expect a cached token and a logged-in member. The second test walks the refusals in order on one
 * screen. An unregistered phone gets no code, and a wrong code does not log in. The right code
 * then does log in on the same screen. The same code typed on a new screen is refused, so each
 * code serves one login.
 */
package com.velratra.wecan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.QuickLoginActivity;
import com.velratra.wecan.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SMS quick login. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest extends AccountTestBase {

    @Test
    public void smsLoginKeepsToken() throws Exception {
        Activity quick = open(QuickLoginActivity.class);
        type(quick, R.id.tel, PHONE);
        sendCode(quick);
        type(quick, R.id.authCode, server.smsCode(PHONE));
        assertEquals("登录成功", clickForToast(quick, R.id.btnLogin));

        assertTrue(quick.isFinishing());
        assertTrue(((String) CacheUtils.get(quick, CacheUtils.TOKEN, "")).startsWith("10001-"));
        assertTrue(server.loggedIn(PHONE));
    }

    @Test
    public void unknownPhoneWrongCodeAndUsedCodeAreRefused() throws Exception {
        Activity quick = open(QuickLoginActivity.class);
        type(quick, R.id.tel, "13911112222");
        // The send tap ends in a toast instead of a countdown, and the server records no code for
        // the unknown phone.
        assertEquals("该手机号未注册", clickForToast(quick, R.id.btnSend));
        assertNull(server.smsCode("13911112222"));

        type(quick, R.id.tel, PHONE);
        sendCode(quick);
        String code = server.smsCode(PHONE);
        // wrong() gives four digits different from the code the server holds.
        type(quick, R.id.authCode, wrong(code));
        assertEquals("验证码错误", clickForToast(quick, R.id.btnLogin));
        assertFalse(quick.isFinishing());
        assertFalse(server.loggedIn(PHONE));

        // On the same screen, the right code still logs in after the earlier refusal.
        type(quick, R.id.authCode, code);
        assertEquals("登录成功", clickForToast(quick, R.id.btnLogin));
        Activity again = open(QuickLoginActivity.class);
        type(again, R.id.tel, PHONE);
        type(again, R.id.authCode, code);
        // A code that has already logged in is refused when typed again.
        assertEquals("验证码错误", clickForToast(again, R.id.btnLogin));
    }
}
