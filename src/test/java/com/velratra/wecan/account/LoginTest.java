/*
 * Checks password login against the local API server with the seeded member from AccountTestBase.
 * The right password shows the success toast, finishes LoginActivity, opens MainActivity, and
 * caches a token and the member's nickname. The wrong one leaves the screen, the cache and the
 * server's login state as they were. A third test plants a well-formed token that no login in the
 * test produced, and expects a member-only request to send the user back to login without changing
 * the stored password.
 */
package com.velratra.wecan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.EditPasswordActivity;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password login, and the token the member paths check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void passwordLoginKeepsTokenAndOpensMainScreen() throws Exception {
        Activity login = open(LoginActivity.class);
        type(login, R.id.tel, PHONE);
        type(login, R.id.password, PASSWORD);
        assertEquals("登录成功", clickForToast(login, R.id.btnLogin));

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class, next(login).getClass());
        // The cached token for the seeded member starts with "10001-", the same form the third
        // test forges.
        assertTrue(((String) CacheUtils.get(login, CacheUtils.TOKEN, "")).startsWith("10001-"));
        assertEquals("测试会员", CacheUtils.getUserInfo(login, "nickName", ""));
        assertTrue(server.loggedIn(PHONE));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity login = open(LoginActivity.class);
        type(login, R.id.tel, PHONE);
        type(login, R.id.password, "654321");
        assertEquals("密码错误", clickForToast(login, R.id.btnLogin));

        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        // The empty default comes back, so no token was written.
        assertEquals("", CacheUtils.get(login, CacheUtils.TOKEN, ""));
        assertFalse(server.loggedIn(PHONE));
    }

    @Test
    public void memberPathWithoutValidTokenSendsToLogin() throws Exception {
        Activity edit = open(EditPasswordActivity.class);
        // The token has the expected shape, but no login ran in this test to issue it.
        CacheUtils.put(edit, CacheUtils.TOKEN, "10001-0123456789abcdef");
        type(edit, R.id.oldPassword, PASSWORD);
        type(edit, R.id.newPassword, "new555");
        type(edit, R.id.confirmPassword, "new555");
        click(edit, R.id.btnSubmit);
        // No toast is awaited here; the wait ends once the screen records a request for another
        // activity.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(edit).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class, next(edit).getClass());
        // The server still holds the old password, so the rejected request changed nothing.
        assertEquals(PASSWORD, server.member(PHONE).get("password").getAsString());
    }
}
