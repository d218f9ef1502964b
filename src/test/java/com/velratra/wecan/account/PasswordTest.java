/*
 * Covers the three ways the seeded member's password can change. The first is the
 * forgotten-password screen with an SMS code. The second is the phone-check screen, which leads
 * into EditPasswordActivity without the old password. The third is the logged-in edit screen. Each
 * success path checks the password the server now holds, and where shown, that a following login
 * accepts it. The refusal test checks that a wrong old password and wrong codes leave the seeded
 * password in place. Codes are read from the server with smsCode only after sendCode has seen the
 * countdown, so a code exists by then.
 */
package com.velratra.wecan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.AuthPhoneActivity;
import com.velratra.wecan.activity.register.EditPasswordActivity;
import com.velratra.wecan.activity.register.FindPasswordActivity;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.bean.model.RegisterCaptchaModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find a forgotten password, change the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestBase {

    @Test
    public void foundPasswordIsTheOneTheNextLoginTakes() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.btnPassword);
        Activity find = next(login);
        type(find, R.id.tel, PHONE);
        sendCode(find);
        // The code typed is the one the server recorded for this phone.
        type(find, R.id.smsCode, server.smsCode(PHONE));
        type(find, R.id.newPassword, "new888");
        type(find, R.id.newPassword1, "new888");
        assertEquals("修改成功", clickForToast(find, R.id.btnNext));

        assertTrue(find.isFinishing());
        assertEquals("new888", server.member(PHONE).get("password").getAsString());
        // The screen the finished find screen asked for is filled in as a login form and must
        // accept the new password.
        Activity loginAgain = next(find);
        type(loginAgain, R.id.tel, PHONE);
        type(loginAgain, R.id.password, "new888");
        assertEquals("登录成功", clickForToast(loginAgain, R.id.btnLogin));
    }

    @Test
    public void authPhoneLeadsToNewPassword() throws Exception {
        // The intent is built by hand with the model AuthPhoneActivity reads, so the screen opens
        // as if FindPasswordActivity had sent a code.
        Activity auth = start(authPhoneIntent());
        // The notice shows the phone taken from the intent's model.
        assertTrue(visibleTexts(auth.getWindow().getDecorView()).contains("验证码已发送至手机13800000001，请注意查收"));
        // The main looper is advanced 61 seconds before sending; click() asserts the send button
        // is enabled, and sendCode then waits for a fresh countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        sendCode(auth);
        type(auth, R.id.authCode, server.smsCode(PHONE));
        click(auth, R.id.btnNext);
        // No toast is awaited; the screen finishing marks the code as accepted.
        waitUntil(auth::isFinishing);
        Activity edit = next(auth);
        // Reached from the phone check, the edit screen hides the old-password field, so only the
        // new password is typed.
        assertEquals(View.GONE, edit.findViewById(R.id.oldPasswordLayout).getVisibility());
        type(edit, R.id.newPassword, "new777");
        type(edit, R.id.confirmPassword, "new777");
        assertEquals("修改成功", clickForToast(edit, R.id.btnSubmit));

        assertTrue(edit.isFinishing());
        assertEquals("new777", server.member(PHONE).get("password").getAsString());
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        // logIn leaves a token in the cache for the edit screen's submit request.
        logIn(PHONE, PASSWORD);
        Activity edit = open(EditPasswordActivity.class);
        type(edit, R.id.oldPassword, PASSWORD);
        type(edit, R.id.newPassword, "new666");
        type(edit, R.id.confirmPassword, "new666");
        assertEquals("修改成功", clickForToast(edit, R.id.btnSubmit));

        assertTrue(edit.isFinishing());
        assertEquals("new666", server.member(PHONE).get("password").getAsString());
        // A fresh login with the new password must reach MainActivity.
        assertEquals(MainActivity.class, logIn(PHONE, "new666").getClass());
    }

    /** The old password may be typed last: it counts toward the submit button as the new ones do. */
    @Test
    public void oldPasswordTypedLast() throws Exception {
        logIn(PHONE, PASSWORD);
        Activity edit = open(EditPasswordActivity.class);
        type(edit, R.id.newPassword, "new666");
        type(edit, R.id.confirmPassword, "new666");
        // Typing the old password after the new ones must still enable submit; otherwise click()
        // fails its enabled assertion.
        type(edit, R.id.oldPassword, PASSWORD);
        assertEquals("修改成功", clickForToast(edit, R.id.btnSubmit));
        assertEquals("new666", server.member(PHONE).get("password").getAsString());
    }

    @Test
    public void wrongOldPasswordAndWrongCodesAreRefused() throws Exception {
        logIn(PHONE, PASSWORD);
        Activity edit = open(EditPasswordActivity.class);
        type(edit, R.id.oldPassword, "654321");
        type(edit, R.id.newPassword, "new666");
        type(edit, R.id.confirmPassword, "new666");
        // A wrong old password gets the refusal toast and the screen stays open.
        assertEquals("原密码错误", clickForToast(edit, R.id.btnSubmit));
        assertFalse(edit.isFinishing());

        Activity find = open(FindPasswordActivity.class);
        type(find, R.id.tel, PHONE);
        sendCode(find);
        String code = server.smsCode(PHONE);
        // wrong() gives a four-digit code unlike the one sent: "1111" if the code is "0000",
        // otherwise "0000".
        type(find, R.id.smsCode, wrong(code));
        type(find, R.id.newPassword, "new888");
        type(find, R.id.newPassword1, "new888");
        assertEquals("验证码错误", clickForToast(find, R.id.btnNext));

        // This screen sends no code of its own in the test; the wrong value is derived from the
        // code the find screen asked for.
        Activity auth = start(authPhoneIntent());
        type(auth, R.id.authCode, wrong(code));
        assertEquals("验证码错误", clickForToast(auth, R.id.btnNext));
        assertFalse(auth.isFinishing());
        // After all three refusals, the server still holds the seeded password.
        assertEquals(PASSWORD, server.member(PHONE).get("password").getAsString());
    }

    /** AuthPhoneActivity reads the sent code's model under FindPasswordActivity.FIND_PASSWORD_DATA. */
    private static Intent authPhoneIntent() {
        // Only the phone is set on the model; the notice checked above reads it.
        RegisterCaptchaModel sent = new RegisterCaptchaModel();
        sent.setPhone(PHONE);
        return new Intent(RuntimeEnvironment.getApplication(), AuthPhoneActivity.class)
                .putExtra(FindPasswordActivity.FIND_PASSWORD_DATA, sent);
    }
}
