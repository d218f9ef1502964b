// Stand-in for the app's back end, which can't be had: the member's balance, points, gold, income, withdrawals, coupons, channel and area partners.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Money and partner paths. The balance is the member's "money"; its records are
 * the seed's "balanceLines", points "integralLines", gold "goldLines", rewards "incomeLines",
 * withdrawals "withdrawals", coupons "couponLines", each line with the owner's memberId. Partners
 * are the members under the member by "parent" (level 1 its direct ones), with their period in
 * "partnerIdentities"; county agents are "areaAgents" {countyId, memberId}. Lists answer
 * {page, totalPages, lines} ten at a time, newest first.
 */
final class MoneyRoutes {

    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter COUPON_DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final DateTimeFormatter PARTNER_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    private MoneyRoutes() {
    }

    static void register(ApiServer s) {
        s.secured("/member/account/info.json", r -> ok(accountInfo(s, r.member)));
        s.secured("/member/account/list.json", r -> ok(typedLines(s, r, "balanceLines")));
        s.secured("/member/integral/list.json", r -> {
            JsonObject data = typedLines(s, r, "integralLines");
            data.addProperty("usableCount", usable(s, r, "integralLines", "value"));
            return ok(data);
        });
        s.secured("/member/gold/list.json", r -> {
            JsonObject data = typedLines(s, r, "goldLines");
            data.addProperty("usableQuntity", usable(s, r, "goldLines", "quantity"));
            return ok(data);
        });
        s.secured("/member/income/agent/reward/list.json", r -> ok(income(s, r, "agent")));
        s.secured("/member/income/partner/reward/list.json", r -> ok(income(s, r, "channel")));
        s.secured("/member/withdraw/apply.json", r -> withdraw(s, r));
        s.secured("/member/withdraw/list.json", r -> ok(withdrawList(s, r)));
        s.secured("/coupon/line/list.json", r -> ok(coupons(s, r)));
        s.secured("/partner/info.json", r -> ok(partnerInfo(s, r.member)));
        s.secured("/partner/list.json", r -> partnerList(s, r));
        s.secured("/agent/list.json", r -> agents(s, r));
    }

    /** The member's lines of the seed array, newest (highest id) first. */
    static List<JsonObject> linesOf(ApiServer s, String key, JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        int id = member.get("id").getAsInt();
        for (JsonElement e : s.db.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == id) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingInt((JsonObject l) -> l.get("id").getAsInt()).reversed());
        return out;
    }

    /** One page (the "page" parameter, from 1) of the views: {page, totalPages, listKey: [...]}. */
    private static JsonObject page(Req r, List<JsonObject> views, String listKey) {
        return ApiServer.page(r.intParam("page", 1), views, PAGE_SIZE, listKey, v -> v);
    }

    /** The line as the app reads it (without the owner's id). */
    private static JsonObject view(JsonObject line) {
        JsonObject v = line.deepCopy();
        v.remove("memberId");
        return v;
    }

    /** balanceType = in | out | all (or none) -> that page of the member's lines of the key. */
    private static JsonObject typedLines(ApiServer s, Req r, String key) {
        String type = r.str("balanceType");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject l : linesOf(s, key, r.member)) {
            if (type.isEmpty() || "all".equals(type) || type.equals(text(l, "balanceType"))) {
                views.add(view(l));
            }
        }
        return page(r, views, "lines");
    }

    /** What the member holds of points or gold: all that came in less all that went out. */
    private static int usable(ApiServer s, Req r, String key, String field) {
        int sum = 0;
        for (JsonObject l : linesOf(s, key, r.member)) {
            sum += ("out".equals(text(l, "balanceType")) ? -1 : 1) * l.get(field).getAsInt();
        }
        return sum;
    }

    /** state = 01 unsettled | 02 unrecorded | 03 recorded -> that page of the member's rewards of the kind. */
    private static JsonObject income(ApiServer s, Req r, String incomeType) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject l : linesOf(s, "incomeLines", r.member)) {
            if (incomeType.equals(text(l, "incomeType")) && r.str("state").equals(text(l, "settleState"))) {
                JsonObject v = new JsonObject();
                v.addProperty("fromDesc", text(l, "fromDesc"));
                v.addProperty("actionTime", text(l, "actionTime"));
                v.addProperty("amount", text(l, "amount"));
                v.addProperty("state", text(l, "state"));
                v.addProperty("stateName", "valid".equals(text(l, "state")) ? "有效" : "无效");
                views.add(v);
            }
        }
        return page(r, views, "lines");
    }

    /** BalanceAccountModel: the balance, the withdraw account, and all withdrawn but what failed. */
    static JsonObject accountInfo(ApiServer s, JsonObject member) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject w : linesOf(s, "withdrawals", member)) {
            if (!"fail".equals(text(w, "state"))) {
                total = total.add(new BigDecimal(text(w, "amount")));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("restAmount", new BigDecimal(text(member, "money")));
        data.addProperty("totalWithdrawAmount", total.setScale(2).toPlainString());
        data.addProperty("accountType", text(member, "accountType"));
        data.addProperty("accountTypeName", ProfileRoutes.accountTypeName(text(member, "accountType")));
        data.addProperty("alipayAccount", text(member, "alipayAccount"));
        data.addProperty("weixinId", text(member, "weixinId"));
        return data;
    }

    /** The member's account of its withdraw account type, or "". */
    private static String withdrawAccount(JsonObject member) {
        switch (text(member, "accountType")) {
            case "alipay":
                return text(member, "alipayAccount");
            case "weixin":
                return text(member, "weixinId");
            case "bank":
                return text(member.getAsJsonObject("bankcard"), "card");
            default:
                return "";
        }
    }

    /**
     * amount (at most two decimals, not above the balance) -> the balance lowered, a waiting
     * withdrawal to the member's account and an "out" balance line; no data, so the app shows the
     * message.
     */
    private static ApiServer.Reply withdraw(ApiServer s, Req r) {
        JsonObject m = r.member;
        String text = r.str("amount");
        if (text.isEmpty()) {
            return fail("请输入提现金额");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(text);
        } catch (NumberFormatException e) {
            return fail("提现金额不正确");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return fail("提现金额不正确");
        }
        String account = withdrawAccount(m);
        if (account.isEmpty()) {
            return fail("请先设置收款账号");
        }
        BigDecimal money = new BigDecimal(text(m, "money"));
        if (amount.compareTo(money) > 0) {
            return fail("余额不足");
        }
        String value = amount.setScale(2).toPlainString();
        String now = now();
        m.addProperty("money", money.subtract(amount).setScale(2).toPlainString());

        JsonArray withdrawals = s.db.getAsJsonArray("withdrawals");
        JsonObject w = new JsonObject();
        w.addProperty("id", s.newId(withdrawals));
        w.addProperty("memberId", m.get("id").getAsInt());
        w.addProperty("accountType", text(m, "accountType"));
        w.addProperty("accountName", account);
        w.addProperty("amount", value);
        w.addProperty("state", "waiting");
        w.addProperty("createTime", now);
        withdrawals.add(w);

        JsonArray balance = s.db.getAsJsonArray("balanceLines");
        JsonObject line = new JsonObject();
        line.addProperty("id", s.newId(balance));
        line.addProperty("memberId", m.get("id").getAsInt());
        line.addProperty("balanceType", "out");
        line.addProperty("amount", value);
        line.addProperty("fromDesc", "提现");
        line.addProperty("createTime", now);
        balance.add(line);
        return ok("提现申请已提交", null);
    }

    /** The member's withdrawals (WithdrawModel), newest first. */
    private static JsonObject withdrawList(ApiServer s, Req r) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject w : linesOf(s, "withdrawals", r.member)) {
            JsonObject v = new JsonObject();
            v.addProperty("accountTypeName", ProfileRoutes.accountTypeName(text(w, "accountType")));
            v.addProperty("accountName", text(w, "accountName"));
            v.addProperty("createTime", text(w, "createTime"));
            v.addProperty("amount", text(w, "amount"));
            v.addProperty("state", text(w, "state"));
            v.addProperty("stateName", "transfer".equals(text(w, "state")) ? "已转帐"
                    : "fail".equals(text(w, "state")) ? "处理失败" : "等待处理");
            views.add(v);
        }
        return page(r, views, "lines");
    }

    /**
     * state = usable | used | expired -> the member's coupons in it (CouponModel): used when used,
     * else expired after its toDate, else usable with the days left.
     */
    private static JsonObject coupons(ApiServer s, Req r) {
        LocalDate today = LocalDate.now();
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject c : linesOf(s, "couponLines", r.member)) {
            LocalDate to = LocalDate.parse(text(c, "toDate"), COUPON_DATE);
            String state = c.get("used").getAsBoolean() ? "used" : to.isBefore(today) ? "expired" : "usable";
            if (state.equals(r.str("state"))) {
                JsonObject v = view(c);
                v.remove("used");
                v.addProperty("state", state);
                v.addProperty("restDay", "usable".equals(state) ? ChronoUnit.DAYS.between(today, to) : 0);
                views.add(v);
            }
        }
        return page(r, views, "lines");
    }

    /** The members under the member at that level: 1 are those whose parent it is, 2 theirs... */
    static List<JsonObject> partners(ApiServer s, JsonObject member, int floor) {
        List<Integer> ids = List.of(member.get("id").getAsInt());
        List<JsonObject> level = new ArrayList<>();
        for (int f = 1; f <= floor; f++) {
            level = new ArrayList<>();
            for (JsonElement e : s.members()) {
                if (e.getAsJsonObject().has("parent") && ids.contains(e.getAsJsonObject().get("parent").getAsInt())) {
                    level.add(e.getAsJsonObject());
                }
            }
            List<Integer> next = new ArrayList<>();
            for (JsonObject m : level) {
                next.add(m.get("id").getAsInt());
            }
            ids = next;
        }
        level.sort(Comparator.comparingInt((JsonObject m) -> m.get("id").getAsInt()).reversed());
        return level;
    }

    /**
     * The member's partner identity: its "partnerIdentities" entry (stateFlagValue 1 within the
     * period, -1 after it), else its team level with stateFlagValue 0.
     */
    private static JsonObject identity(ApiServer s, JsonObject member) {
        for (JsonElement e : s.db.getAsJsonArray("partnerIdentities")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("memberId").getAsInt() == member.get("id").getAsInt()) {
                JsonObject v = view(p);
                boolean past = LocalDate.parse(text(p, "toDate"), PARTNER_DATE).isBefore(LocalDate.now());
                v.addProperty("stateFlagValue", past ? -1 : 1);
                return v;
            }
        }
        JsonObject team = member.getAsJsonObject("teamlevelItem");
        JsonObject v = new JsonObject();
        v.addProperty("identityLevelValue", 1);
        v.addProperty("identityLevelName", team == null ? "" : text(team, "name"));
        v.addProperty("identityLevelIconUrl", team == null ? "" : text(team, "pic"));
        v.addProperty("fromDate", "");
        v.addProperty("toDate", "");
        v.addProperty("stateFlagValue", 0);
        return v;
    }

    /** ChannelPartnerInfoModel: the member's identity and how many partners it has at each level. */
    private static JsonObject partnerInfo(ApiServer s, JsonObject member) {
        JsonObject data = identity(s, member);
        int total = 0;
        for (int floor = 1; floor <= 3; floor++) {
            int n = partners(s, member, floor).size();
            data.addProperty("floor" + floor + "PartnerCount", String.valueOf(n));
            total += n;
        }
        data.addProperty("totalPartnerCount", total);
        return data;
    }

    /** floor = 1 | 2 | 3 -> that page of the partners there: {page, totalPages, partners: [ChannelPartnerModel]}. */
    private static ApiServer.Reply partnerList(ApiServer s, Req r) {
        String floor = r.str("floor");
        if (!floor.matches("[123]")) {
            return fail("伙伴层级不正确");
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject m : partners(s, r.member, Integer.parseInt(floor))) {
            JsonObject v = identity(s, m);
            v.remove("fromDate");
            v.remove("toDate");
            v.addProperty("nickName", text(m, "nickName"));
            String reg = text(m, "regTime");
            v.addProperty("createDate", reg.length() >= 10 ? reg.substring(0, 10).replace("-", "") : reg);
            views.add(v);
        }
        return ok(page(r, views, "partners"));
    }

    /**
     * cityId (none: the first city of the region tree) -> AreaPartnerInfoModel: the city, and each
     * of its counties with the member who is its agent, if any.
     */
    private static ApiServer.Reply agents(ApiServer s, Req r) {
        String cityId = r.str("cityId");
        for (JsonElement pe : s.db.getAsJsonObject("regions").getAsJsonArray("provinces")) {
            JsonObject province = pe.getAsJsonObject();
            if (!province.has("cities")) {
                continue;
            }
            for (JsonElement ce : province.getAsJsonArray("cities")) {
                JsonObject city = ce.getAsJsonObject();
                if (!cityId.isEmpty() && !cityId.equals(text(city, "id"))) {
                    continue;
                }
                JsonArray list = new JsonArray();
                if (city.has("counties")) {
                    for (JsonElement ke : city.getAsJsonArray("counties")) {
                        JsonObject county = ke.getAsJsonObject();
                        JsonObject a = new JsonObject();
                        a.addProperty("countyId", text(county, "id"));
                        a.addProperty("countyName", text(county, "name"));
                        JsonObject agent = agentOf(s, text(county, "id"));
                        if (agent != null) {
                            JsonObject member = new JsonObject();
                            member.addProperty("nickName", text(agent, "nickName"));
                            a.add("member", member);
                        }
                        list.add(a);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("provinceName", text(province, "name"));
                data.addProperty("cityId", text(city, "id"));
                data.addProperty("cityName", text(city, "name"));
                data.add("agents", list);
                return ok(data);
            }
        }
        return fail("城市不存在");
    }

    private static JsonObject agentOf(ApiServer s, String countyId) {
        for (JsonElement e : s.db.getAsJsonArray("areaAgents")) {
            if (countyId.equals(text(e.getAsJsonObject(), "countyId"))) {
                return s.memberById(e.getAsJsonObject().get("memberId").getAsInt());
            }
        }
        return null;
    }
}
