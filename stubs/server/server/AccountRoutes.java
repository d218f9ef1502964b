// Stand-in for the app's back end, which can't be had: login, codes, register, passwords, logout, push ids.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Pattern;

import static server.ApiServer.fail;
import static server.ApiServer.info;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/** Account paths. A code goes to a phone or an email; either one is an account. */
final class AccountRoutes {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        s.open("/tran/login/index.html", r -> login(s, r));
        s.open("/passport/quicklogin/sms/captcha/get.json", r -> quickLoginCode(s, r));
        s.open("/passport/quicklogin/submit.json", r -> quickLogin(s, r));
        s.open("/passport/register/check.json", r -> registerCode(s, r, r.str("phone"), r.str("type")));
        s.open("/index/sem/send_edit_code", r -> registerCode(s, r, r.str("mobile"), r.str("type")));
        s.open("/index/login/regSempost.html", r -> register(s, r));
        s.open("/index/login/send_edit_code.html", r -> resetCode(s, r));
        s.open("/index/login/editPwd.html", r -> resetPassword(s, r));
        s.open("/passport/findpwd/validate.json", r -> validateResetCode(s, r));
        s.open("/tran/index/updatePasspost.html", r -> changePassword(s, r));
        s.secured("/tran/app/logout.html", r -> {
            s.endSession(r);
            return ok("退出成功", info("退出成功"));
        });
        s.open("/api/device/save_jpush_info.json", r -> saveJpush(s, r));
    }

    /** username (phone or email), password -> the profile plus "token". */
    private static ApiServer.Reply login(ApiServer s, Req r) {
        String account = r.str("username");
        String password = r.str("password");
        if (account.isEmpty()) {
            return fail("请输入账号");
        }
        if (password.isEmpty()) {
            return fail("请输入密码");
        }
        JsonObject m = s.memberByAccount(account);
        if (m == null) {
            return fail("账号不存在");
        }
        if (!password.equals(text(m, "password"))) {
            return fail("密码错误");
        }
        return ok("登录成功", loggedIn(s, m));
    }

    /** phone -> {"phone", "duration"}; the member must exist. */
    private static ApiServer.Reply quickLoginCode(ApiServer s, Req r) {
        String phone = r.str("phone");
        if (!PHONE.matcher(phone).matches()) {
            return fail("请输入正确的手机号");
        }
        if (s.memberByAccount(phone) == null) {
            return fail("该手机号未注册");
        }
        s.sendCode(phone);
        return ok("验证码已发送", codeSent(phone, null));
    }

    /** phone, smsCode -> the profile plus "token". */
    private static ApiServer.Reply quickLogin(ApiServer s, Req r) {
        String phone = r.str("phone");
        JsonObject m = s.memberByAccount(phone);
        if (m == null) {
            return fail("该手机号未注册");
        }
        String error = s.checkCode(phone, r.str("smsCode"));
        if (error != null) {
            return fail(error);
        }
        s.useCode(phone);
        return ok("登录成功", loggedIn(s, m));
    }

    /** Register step 1 and the register screen's resend: the account must be free; sends a code. */
    private static ApiServer.Reply registerCode(ApiServer s, Req r, String account, String type) {
        String error = accountError(account, type);
        if (error != null) {
            return fail(error);
        }
        if (s.memberByAccount(account) != null) {
            return fail(isEmail(account, type) ? "该邮箱已注册" : "该手机号已注册");
        }
        s.sendCode(account);
        return ok("验证码已发送", codeSent(account, type));
    }

    /** mobile, type, code, password, password2, parent -> a new member {"id", "mobile", "email"}. */
    private static ApiServer.Reply register(ApiServer s, Req r) {
        String account = r.str("mobile");
        String type = r.str("type");
        String password = r.str("password");
        String error = accountError(account, type);
        if (error != null) {
            return fail(error);
        }
        if (s.memberByAccount(account) != null) {
            return fail(isEmail(account, type) ? "该邮箱已注册" : "该手机号已注册");
        }
        error = passwordError(password, r.str("password2"));
        if (error != null) {
            return fail(error);
        }
        JsonObject parent = null;
        String parentCode = r.str("parent");
        if (!parentCode.isEmpty()) {
            parent = s.memberByAccount(parentCode);
            if (parent == null && parentCode.matches("\\d{1,9}")) {
                parent = s.memberById(Integer.parseInt(parentCode));
            }
            if (parent == null) {
                return fail("推荐人不存在");
            }
        }
        error = s.checkCode(account, r.str("code"));
        if (error != null) {
            return fail(error);
        }
        s.useCode(account);

        JsonObject m = new JsonObject();
        int id = s.newId(s.members());
        boolean email = isEmail(account, type);
        m.addProperty("id", id);
        m.addProperty("mobile", email ? "" : account);
        m.addProperty("email", email ? account : "");
        m.addProperty("password", password);
        m.addProperty("name", account);
        m.addProperty("nickName", account);
        if (s.db.has("memberDefaults")) {
            for (Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("memberDefaults").entrySet()) {
                m.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        m.addProperty("parent", parent == null ? 0 : parent.get("id").getAsInt());
        m.addProperty("regTime", now());
        s.members().add(m);

        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("mobile", text(m, "mobile"));
        data.addProperty("email", text(m, "email"));
        return ok("注册成功", data);
    }

    /** mobile (and type, or imgCode) -> {"phone", "duration"}; the member must exist. */
    private static ApiServer.Reply resetCode(ApiServer s, Req r) {
        String account = r.str("mobile");
        String error = accountError(account, r.str("type"));
        if (error != null) {
            return fail(error);
        }
        if (s.memberByAccount(account) == null) {
            return fail("该账号未注册");
        }
        s.sendCode(account);
        return ok("验证码已发送", codeSent(account, r.str("type")));
    }

    /** type, mobile, code, password, password1 -> sets the password. */
    private static ApiServer.Reply resetPassword(ApiServer s, Req r) {
        String account = r.str("mobile");
        JsonObject m = s.memberByAccount(account);
        if (m == null) {
            return fail("该账号未注册");
        }
        String error = passwordError(r.str("password"), r.str("password1"));
        if (error != null) {
            return fail(error);
        }
        error = s.checkCode(account, r.str("code"));
        if (error != null) {
            return fail(error);
        }
        s.useCode(account);
        m.addProperty("password", r.str("password"));
        return ok("修改成功", info("修改成功"));
    }

    /** phone, imgCode, smsCode -> {"phone", "imgCode", "smsCode"} for the password screen; the code stays valid. */
    private static ApiServer.Reply validateResetCode(ApiServer s, Req r) {
        String phone = r.str("phone");
        if (s.memberByAccount(phone) == null) {
            return fail("该账号未注册");
        }
        String error = s.checkCode(phone, r.str("smsCode"));
        if (error != null) {
            return fail(error);
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("imgCode", r.str("imgCode"));
        data.addProperty("smsCode", r.str("smsCode"));
        return ok("验证成功", data);
    }

    /**
     * newpwd, newpwd1 with either phone + smsCode (after validate.json, no login needed) or
     * old_password (member path).
     */
    private static ApiServer.Reply changePassword(ApiServer s, Req r) {
        JsonObject m;
        String phone = r.str("phone");
        if (!phone.isEmpty()) {
            m = s.memberByAccount(phone);
            if (m == null) {
                return fail("该账号未注册");
            }
            String error = s.checkCode(phone, r.str("smsCode"));
            if (error != null) {
                return fail(error);
            }
        } else {
            if (!s.authorize(r)) {
                return ApiServer.notAuth();
            }
            m = r.member;
            if (r.str("old_password").isEmpty()) {
                return fail("请输入原密码");
            }
            if (!r.str("old_password").equals(text(m, "password"))) {
                return fail("原密码错误");
            }
        }
        String error = passwordError(r.str("newpwd"), r.str("newpwd1"));
        if (error != null) {
            return fail(error);
        }
        if (!phone.isEmpty()) {
            s.useCode(phone);
        }
        m.addProperty("password", r.str("newpwd"));
        return ok("修改成功", info("修改成功"));
    }

    /** deviceId, jpushRegId (plus timestamp, version, api_auth_type) -> {"deviceId", "jpushRegId"}. */
    private static ApiServer.Reply saveJpush(ApiServer s, Req r) {
        String regId = r.str("jpushRegId");
        String device = r.str("deviceId");
        if (regId.isEmpty()) {
            return fail("缺少推送注册ID");
        }
        if (device.isEmpty()) {
            device = r.header("app-deviceId");
        }
        if (device.isEmpty()) {
            return fail("缺少设备ID");
        }
        s.saveJpush(device, regId);
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", device);
        data.addProperty("jpushRegId", regId);
        return ok("保存成功", data);
    }

    private static JsonObject loggedIn(ApiServer s, JsonObject m) {
        JsonObject data = ProfileRoutes.profile(s, m);
        data.addProperty("token", s.newSession(m));
        return data;
    }

    /** RegisterCaptchaModel's fields: the account as "phone" and "tel", "type", and "duration" in seconds. */
    private static JsonObject codeSent(String account, String type) {
        JsonObject data = new JsonObject();
        data.addProperty("phone", account);
        data.addProperty("tel", account);
        if (type != null && !type.isEmpty()) {
            data.addProperty("type", type);
        }
        data.addProperty("duration", ApiServer.CODE_INTERVAL);
        return data;
    }

    private static boolean isEmail(String account, String type) {
        return "email".equals(type) || (type.isEmpty() && account.contains("@"));
    }

    private static String accountError(String account, String type) {
        if (account.isEmpty()) {
            return "email".equals(type) ? "请输入邮箱" : "请输入手机号";
        }
        if (isEmail(account, type)) {
            return MAIL.matcher(account).matches() ? null : "请输入正确的邮箱";
        }
        return PHONE.matcher(account).matches() ? null : "请输入正确的手机号";
    }

    private static String passwordError(String password, String again) {
        if (password.isEmpty()) {
            return "请输入密码";
        }
        if (password.length() < 4 || password.length() > 20) {
            return "密码长度为4到20位";
        }
        if (!password.equals(again)) {
            return "两次输入的密码不一致";
        }
        return null;
    }
}
