// Stand-in for the app's back end, which can't be had: the member's profile, its edits, uploads, version check, feedback.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.ApiServer.fail;
import static server.ApiServer.info;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/** Profile and settings paths. */
final class ProfileRoutes {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{17}[\\dXx]|\\d{15})$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");
    private static final Pattern DATE = Pattern.compile("^(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})\\D*$");

    private ProfileRoutes() {
    }

    static void register(ApiServer s) {
        s.secured("/tran/member/profile.html", r -> ok(profile(s, r.member)));
        s.secured("/index/index/addshiming.html", r -> editMember(s, r));
        s.secured("/tran/member/card.html", r -> bankCard(r));
        s.secured("/tran/index/uploads.html", r -> upload(s, r));
        s.secured("/tran/member/zhifubao.html", r -> payCode(s, r, "zhifu", "请输入你的支付宝号"));
        s.secured("/index/index/weipost.html", r -> payCode(s, r, "wei", "请输入你的微信号"));
        s.open("/tran/app/check_version.html", r -> checkVersion(s, r));
        s.open("/feedback/submit.json", r -> feedback(s, r));
    }

    /**
     * What the app reads as the member's profile (user_info): the stored member without its
     * password, with sexName and accountTypeName from the codes, the exchange goods (productList),
     * plus the seed's profileExtras (banners1, notice1...) where the member has no such key, and the
     * trade notice (notice_text).
     */
    static JsonObject profile(ApiServer s, JsonObject member) {
        JsonObject p = member.deepCopy();
        p.remove("password");
        p.addProperty("sexName", sexName(text(member, "sex")));
        p.addProperty("accountTypeName", accountTypeName(text(member, "accountType")));
        TradeRoutes.addNotice(s, member, p);
        p.add("productList", BrowseRoutes.exchangeProducts(s, member));
        if (s.db.has("profileExtras")) {
            for (Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("profileExtras").entrySet()) {
                if (!p.has(e.getKey())) {
                    p.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        HomeRoutes.addRobots(s, member, p);
        return p;
    }

    static String sexName(String sex) {
        switch (sex) {
            case "M":
                return "男";
            case "W":
                return "女";
            default:
                return "保密";
        }
    }

    static String accountTypeName(String type) {
        switch (type) {
            case "alipay":
                return "支付宝";
            case "weixin":
                return "微信";
            case "bank":
                return "银行";
            default:
                return "";
        }
    }

    /** The one edit path: field = sex | birthday | withdrawAccount, or none for the real-name form. */
    private static ApiServer.Reply editMember(ApiServer s, Req r) {
        JsonObject m = r.member;
        switch (r.str("field")) {
            case "sex": {
                String sex = r.str("sex");
                if (!sex.equals("M") && !sex.equals("W") && !sex.equals("S")) {
                    return fail("请选择性别");
                }
                m.addProperty("sex", sex);
                return ok("修改成功", info("修改成功"));
            }
            case "birthday": {
                Matcher d = DATE.matcher(r.str("birthday"));
                if (!d.matches()) {
                    return fail("请选择生日");
                }
                LocalDate date;
                try {
                    date = LocalDate.of(Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)), Integer.parseInt(d.group(3)));
                } catch (RuntimeException e) {
                    return fail("生日日期不正确");
                }
                if (date.isAfter(LocalDate.now())) {
                    return fail("生日不能晚于今天");
                }
                m.addProperty("birthday", date.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
                return ok("修改成功", info("修改成功"));
            }
            case "withdrawAccount": {
                String type = r.str("accountType");
                String key = "alipay".equals(type) ? "alipayAccount" : "weixin".equals(type) ? "weixinId" : null;
                if (key == null) {
                    return fail("请选择收款账号类型");
                }
                if (r.str(key).isEmpty()) {
                    return fail("请输入收款账号");
                }
                m.addProperty("accountType", type);
                m.addProperty(key, r.str(key));
                return ok("修改成功", info("修改成功"));
            }
            case "":
                return realName(s, r);
            default:
                return fail("不支持修改该资料");
        }
    }

    /** name1, truename, mobile, sfz -> name (and nickName), truename, mobile, sfz set; shiming "1". */
    private static ApiServer.Reply realName(ApiServer s, Req r) {
        String name = r.str("name1");
        String trueName = r.str("truename");
        String mobile = r.str("mobile");
        String idCard = r.str("sfz");
        if (name.isEmpty() || trueName.isEmpty() || mobile.isEmpty() || idCard.isEmpty()) {
            return fail("请填写完整信息");
        }
        if (!PHONE.matcher(mobile).matches()) {
            return fail("请输入正确的手机号");
        }
        if (!ID_CARD.matcher(idCard).matches()) {
            return fail("身份证号格式不正确");
        }
        JsonObject owner = s.memberByAccount(mobile);
        if (owner != null && owner != r.member) {
            return fail("该手机号已被其他账号使用");
        }
        JsonObject m = r.member;
        m.addProperty("name", name);
        m.addProperty("nickName", name);
        m.addProperty("truename", trueName);
        m.addProperty("mobile", mobile);
        m.addProperty("sfz", idCard.toUpperCase());
        m.addProperty("shiming", "1");
        return ok("实名认证成功", info("实名认证成功"));
    }

    /** name, kaihuhang, card -> bankcard {name, kaihuhang, card}. */
    private static ApiServer.Reply bankCard(Req r) {
        String name = r.str("name");
        String bank = r.str("kaihuhang");
        String card = r.str("card").replace(" ", "");
        if (name.isEmpty() || bank.isEmpty() || card.isEmpty()) {
            return fail("请填写完整信息");
        }
        if (!BANK_CARD.matcher(card).matches()) {
            return fail("银行卡号格式不正确");
        }
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("kaihuhang", bank);
        c.addProperty("card", card);
        r.member.add("bankcard", c);
        return ok("绑定成功", info("绑定成功"));
    }

    /** A multipart file (any part name) -> {"path": url}; with field=headImg also the member's headImgUrl. */
    private static ApiServer.Reply upload(ApiServer s, Req r) {
        Req.Upload file = r.firstFile();
        if (file == null) {
            return fail("请选择要上传的图片");
        }
        if (file.bytes.length == 0) {
            return fail("图片内容为空");
        }
        String url = s.storeUpload(file);
        JsonObject data = new JsonObject();
        data.addProperty("path", url);
        if ("headImg".equals(r.str("field"))) {
            r.member.addProperty("headImgUrl", url);
            data.addProperty("headImgUrl", url);
        }
        return ok("上传成功", data);
    }

    /**
     * image (a URL answered by the upload path; empty keeps the stored one), text -> the member's
     * key (the pay code image) and key + "1" (the account), read back as user_info.
     */
    private static ApiServer.Reply payCode(ApiServer s, Req r, String key, String emptyText) {
        String text = r.str("text").trim();
        String image = r.str("image");
        if (text.isEmpty()) {
            return fail(emptyText);
        }
        if (image.isEmpty()) {
            image = text(r.member, key);
        } else if (!uploaded(s, image)) {
            return fail("收款码图片无效，请重新上传");
        }
        if (image.isEmpty()) {
            return fail("请上传收款码图片");
        }
        r.member.addProperty(key, image);
        r.member.addProperty(key + "1", text);
        return ok("保存成功", info("保存成功"));
    }

    private static boolean uploaded(ApiServer s, String url) {
        try {
            return s.upload(url) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * curVersion (or the app-versionCode header), type -> AppUpdateCheckModel: updateFlag when the
     * seed's appVersion.versionCode is newer, forceFlag when the app is older than minVersionCode.
     */
    private static ApiServer.Reply checkVersion(ApiServer s, Req r) {
        String cur = r.str("curVersion");
        if (cur.isEmpty()) {
            cur = r.header("app-versionCode");
        }
        int current;
        try {
            current = Integer.parseInt(cur);
        } catch (NumberFormatException e) {
            return fail("版本号不正确");
        }
        JsonObject v = s.db.getAsJsonObject("appVersion");
        int latest = v.get("versionCode").getAsInt();
        int min = v.has("minVersionCode") ? v.get("minVersionCode").getAsInt() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("updateFlag", current < latest);
        data.addProperty("forceFlag", current < min);
        data.addProperty("latestVersionCode", latest);
        data.addProperty("latestVersionName", text(v, "versionName"));
        data.addProperty("changeLog", text(v, "changeLog"));
        data.addProperty("latestApkUrl", text(v, "latestApkUrl"));
        data.addProperty("itunesUrl", text(v, "itunesUrl"));
        return ok(data);
    }

    /** content (login optional) -> stored; {"id"}. */
    private static ApiServer.Reply feedback(ApiServer s, Req r) {
        String content = r.str("content");
        if (content.isEmpty()) {
            return fail("请输入反馈内容");
        }
        if (content.length() < 5) {
            return fail("反馈内容不能少于5个字");
        }
        if (content.length() > 200) {
            return fail("反馈内容不能超过200字");
        }
        JsonObject f = new JsonObject();
        int id = s.newId(s.db.getAsJsonArray("feedbacks"));
        f.addProperty("id", id);
        f.addProperty("memberId", s.authorize(r) ? r.member.get("id").getAsInt() : 0);
        f.addProperty("content", content);
        f.addProperty("time", now());
        s.db.getAsJsonArray("feedbacks").add(f);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return ok("提交成功", data);
    }
}
