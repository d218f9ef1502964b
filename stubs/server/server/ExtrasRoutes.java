// Stand-in for the app's back end, which can't be had: sign-in and clock-in calendars, the lucky wheel, the team, the award history.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

import static server.ApiServer.fail;
import static server.ApiServer.info;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Member extras. Sign-ins and clock-ins are kept in the db arrays "qiandaos" and
 * "dakas" ({id, memberId, date, num1, remark}), each worth the seed's signAwards in sprites (the member's money);
 * wheel spins in "luckyOrders", every change of money in "awards" ({id, memberId, type, desc, adds,
 * reduce, addTime}; type 1 task output, 2 team output, 3 spending).
 */
final class ExtrasRoutes {

    static final int PAGE_SIZE = 10;

    private ExtrasRoutes() {
    }

    static void register(ApiServer s) {
        for (String list : new String[]{"qiandaos", "dakas", "luckyOrders", "awards"}) {
            if (!s.db.has(list)) {
                s.db.add(list, new JsonArray());
            }
        }
        s.secured("/index/index/qiandao.html", r -> "POST".equals(r.method) ? sign(s, r, "qiandaos", LocalDate.now()) : qiandao(s, r));
        s.secured("/index/index/daka.html", r -> "POST".equals(r.method) ? daka(s, r) : dakaView(s, r));
        s.secured("/index/app/lucky_index.html", r -> luckyIndex(s, r));
        s.secured("/index/app/lucky_buy.html", r -> luckyBuy(s, r));
        s.secured("/index/app/lucky_order.html", r -> page(s, r, "luckyOrders", "dhorderList", null));
        s.secured("/index/wallet/award.html", r -> page(s, r, "awards", "list", r.str("app_type")));
        s.secured("/index/index/zhitui.html", r -> team(s, r));
    }

    // ---- sign-in and clock-in ---------------------------------------------------------------

    /**
     * month (yyyy-MM, empty for this month) -> str1 month, str2 months to pick (this one and those
     * with records), str3 tip, qiandaoList the month's records, newest first (the screen takes the
     * first as the latest).
     */
    private static ApiServer.Reply qiandao(ApiServer s, Req r) {
        YearMonth month = month(r.str("month"));
        if (month == null) {
            return fail("月份格式不正确");
        }
        return ok(calendar(s, r, "qiandaos", month, "每日签到可得" + award(s, "qiandaos") + "精灵，本月已签到"));
    }

    /**
     * month, day (of the month, defaults to today in this month) -> as qiandao, plus str4 the button's
     * text, str5 the picked day, str6 "0" when the picked day can't be clocked in.
     */
    private static ApiServer.Reply dakaView(ApiServer s, Req r) {
        YearMonth month = month(r.str("month"));
        if (month == null) {
            return fail("月份格式不正确");
        }
        LocalDate day = day(month, r.str("day"));
        JsonObject data = calendar(s, r, "dakas", month, "每日打卡可得" + award(s, "dakas") + "精灵，本月已打卡");
        boolean done = day != null && find(s, "dakas", r, day.toString()) != null;
        boolean today = LocalDate.now().equals(day);
        data.addProperty("str4", done ? "已打卡" : today ? "打卡" : "只能为今天打卡");
        data.addProperty("str5", day == null ? month.toString() : day.toString());
        data.addProperty("str6", !done && today ? "1" : "0");
        return ok(data);
    }

    private static ApiServer.Reply daka(ApiServer s, Req r) {
        YearMonth month = month(r.str("month"));
        LocalDate day = month == null ? null : day(month, r.str("day"));
        if (!LocalDate.now().equals(day)) {
            return fail("只能为今天打卡");
        }
        return sign(s, r, "dakas", day);
    }

    /** Records today once and pays the award; a second time the same day is refused. */
    private static ApiServer.Reply sign(ApiServer s, Req r, String list, LocalDate today) {
        String what = "qiandaos".equals(list) ? "签到" : "打卡";
        if (find(s, list, r, today.toString()) != null) {
            return fail("今天已" + what + "，明天再来吧");
        }
        JsonArray records = s.db.getAsJsonArray(list);
        JsonObject record = new JsonObject();
        record.addProperty("id", s.newId(records));
        record.addProperty("memberId", r.memberId());
        BigDecimal award = award(s, list);
        record.addProperty("date", today.toString());
        record.addProperty("num1", "+" + award);
        record.addProperty("remark", "每日" + what);
        records.add(record);
        change(s, r.member, "1", "每日" + what, award);
        return ok(what + "成功", info(what + "成功，获得" + award + "精灵"));
    }

    private static JsonObject calendar(ApiServer s, Req r, String list, YearMonth month, String tip) {
        TreeSet<String> months = new TreeSet<>();
        months.add(YearMonth.now().toString());
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject rec : mine(s, list, r)) {
            String date = text(rec, "date");
            months.add(date.substring(0, 7));
            if (date.startsWith(month.toString())) {
                days.add(0, view(rec));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("str1", month.toString());
        data.addProperty("str2", String.join(",", months.descendingSet()));
        data.addProperty("str3", tip + days.size() + "天");
        JsonArray newestFirst = new JsonArray();
        days.forEach(newestFirst::add);
        data.add("qiandaoList", newestFirst);
        return data;
    }

    private static BigDecimal award(ApiServer s, String list) {
        return new BigDecimal(text(s.db.getAsJsonObject("signAwards"), list));
    }

    /** Empty is this month; else yyyy-MM, or null. */
    private static YearMonth month(String month) {
        try {
            return month.isEmpty() ? YearMonth.now() : YearMonth.parse(month);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The day of the month; without one, today when the month is this month, else none. */
    private static LocalDate day(YearMonth month, String day) {
        if (day.isEmpty()) {
            return month.equals(YearMonth.now()) ? LocalDate.now() : null;
        }
        try {
            return month.atDay(Integer.parseInt(day));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- the lucky wheel ----------------------------------------------------------------------

    /** str1 the rules (HTML), str2 the default address or "", str3 the cost, luckyList [{id, title, base64}]. */
    private static ApiServer.Reply luckyIndex(ApiServer s, Req r) {
        JsonObject lucky = s.db.getAsJsonObject("lucky");
        JsonArray prizes = new JsonArray();
        String icon = "data:image/png;base64," + Base64.getEncoder().encodeToString(s.placeholder);
        for (JsonElement e : lucky.getAsJsonArray("prizes")) {
            JsonObject p = new JsonObject();
            p.addProperty("id", text(e.getAsJsonObject(), "id"));
            p.addProperty("title", text(e.getAsJsonObject(), "title"));
            p.addProperty("base64", icon);
            prizes.add(p);
        }
        JsonObject address = defaultAddress(s, r);
        JsonObject data = new JsonObject();
        data.addProperty("str1", text(lucky, "rules").replace("{cost}", text(lucky, "cost")));
        data.addProperty("str2", address == null ? "" : text(address, "linkman") + " " + text(address, "phone") + " "
                + text(address, "provinceName") + text(address, "cityName") + text(address, "countyName") + text(address, "location"));
        data.addProperty("str3", text(lucky, "cost"));
        data.add("luckyList", prizes);
        return ok(data);
    }

    /**
     * Pays the cost, picks a prize at random (by the prizes' weights), hands it out and records the
     * spin: {"order": DhorderModel}. Prize types: 1 sprites (money), 2 credit points (xinyongfen),
     * 3 goods sent to the default address, 0 nothing.
     */
    private static ApiServer.Reply luckyBuy(ApiServer s, Req r) {
        JsonObject lucky = s.db.getAsJsonObject("lucky");
        JsonObject address = defaultAddress(s, r);
        if (address == null) {
            return fail("请先设置默认收货地址");
        }
        BigDecimal cost = new BigDecimal(text(lucky, "cost"));
        if (new BigDecimal(text(r.member, "money")).compareTo(cost) < 0) {
            return fail("精灵不足，抽奖需要" + cost + "精灵");
        }
        change(s, r.member, "3", "大转盘抽奖", cost.negate());
        JsonArray prizes = lucky.getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement e : prizes) {
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        int roll = ThreadLocalRandom.current().nextInt(total);
        JsonObject prize = null;
        for (JsonElement e : prizes) {
            prize = e.getAsJsonObject();
            roll -= prize.get("weight").getAsInt();
            if (roll < 0) {
                break;
            }
        }
        String type = text(prize, "type");
        String title = text(prize, "title");
        String remark;
        String zt = "4";
        switch (type) {
            case "1":
                change(s, r.member, "1", "大转盘奖励", new BigDecimal(text(prize, "amount")));
                remark = "恭喜抽中" + title + "，已存入您的账户";
                break;
            case "2":
                r.member.addProperty("xinyongfen", r.member.get("xinyongfen").getAsInt() + prize.get("amount").getAsInt());
                remark = "恭喜抽中" + title + "，已加到您的信用分";
                break;
            case "3":
                zt = "1";
                remark = "恭喜抽中" + title + "，将寄往您的默认收货地址";
                break;
            default:
                remark = title + "，下次再来";
        }
        JsonArray orders = s.db.getAsJsonArray("luckyOrders");
        JsonObject order = new JsonObject();
        order.addProperty("id", s.newId(orders));
        order.addProperty("memberId", r.memberId());
        order.addProperty("pid", text(prize, "id"));
        order.addProperty("type", type);
        order.addProperty("title", title);
        order.addProperty("thumb", text(prize, "thumb"));
        order.addProperty("price", cost.toString());
        order.addProperty("remark", remark);
        order.addProperty("address", AddressRoutes.view(address).toString());
        order.addProperty("addtime", now());
        order.addProperty("zt", zt);
        orders.add(order);
        JsonObject data = new JsonObject();
        data.add("order", view(order));
        return ok("抽奖成功", data);
    }

    private static JsonObject defaultAddress(ApiServer s, Req r) {
        for (JsonObject a : AddressRoutes.addressesOf(s, r.memberId())) {
            if (a.get("defaultFlag").getAsBoolean()) {
                return a;
            }
        }
        return null;
    }

    // ---- lists --------------------------------------------------------------------------------

    /**
     * p (from 1) -> {page, totalPages, key: the member's records, newest first}; the key is left out
     * when the member has none at all. type, when given, keeps the records of that type.
     */
    private static ApiServer.Reply page(ApiServer s, Req r, String list, String key, String type) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject rec : mine(s, list, r)) {
            if (type == null || type.equals(text(rec, "type"))) {
                all.add(0, view(rec));
            }
        }
        return ok(paged(r, all, key));
    }

    /** The members this member invited (parent), as TeamuserModel. */
    private static ApiServer.Reply team(ApiServer s, Req r) {
        List<JsonObject> all = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonElement e : s.members()) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("parent") && m.get("parent").getAsInt() == r.memberId()) {
                JsonObject u = new JsonObject();
                u.addProperty("id", text(m, "id"));
                u.addProperty("username", text(m, "mobile"));
                u.addProperty("name", text(m, "name"));
                u.addProperty("shiming", text(m, "shiming"));
                u.add("levelItem", m.get("levelItem").deepCopy());
                u.add("teamlevelItem", m.get("teamlevelItem").deepCopy());
                int invited = 0;
                for (JsonElement x : s.members()) {
                    JsonElement parent = x.getAsJsonObject().get("parent");
                    invited += parent != null && parent.getAsInt() == m.get("id").getAsInt() ? 1 : 0;
                }
                u.addProperty("nenglian1", String.valueOf(invited));
                u.addProperty("nenglian3", text(m.getAsJsonObject("star"), "nenglian3"));
                BigDecimal gained = BigDecimal.ZERO.setScale(2);
                for (JsonElement a : s.db.getAsJsonArray("awards")) {
                    JsonObject aw = a.getAsJsonObject();
                    if (aw.get("memberId").getAsInt() == m.get("id").getAsInt() && text(aw, "addTime").startsWith(today)) {
                        gained = gained.add(new BigDecimal(text(aw, "adds")));
                    }
                }
                u.addProperty("todayJifen", gained.toString());
                all.add(u);
            }
        }
        return ok(paged(r, all, "zhituiList"));
    }

    /** The p page (from 1) of the records under key; the key is left out when there are none at all. */
    private static JsonObject paged(Req r, List<JsonObject> all, String key) {
        JsonObject data = ApiServer.page(r.intParam("p", 1), all, PAGE_SIZE, key, o -> o);
        if (all.isEmpty()) {
            data.remove(key);
        }
        return data;
    }

    // ---- shared -------------------------------------------------------------------------------

    /**
     * Adds the amount (negative to take) to the member's money and records it in "awards"; task
     * output (type 1) is added to the earnings shouyi and shouyi1 too.
     */
    private static void change(ApiServer s, JsonObject member, String type, String desc, BigDecimal amount) {
        BigDecimal money = new BigDecimal(text(member, "money")).add(amount).setScale(2);
        member.addProperty("money", money.toString());
        if ("1".equals(type)) {
            // task output also counts in the member's earnings
            for (String key : new String[]{"shouyi", "shouyi1"}) {
                member.addProperty(key, new BigDecimal(text(member, key)).add(amount).setScale(2).toString());
            }
        }
        JsonArray awards = s.db.getAsJsonArray("awards");
        JsonObject a = new JsonObject();
        a.addProperty("id", s.newId(awards));
        a.addProperty("memberId", member.get("id").getAsInt());
        a.addProperty("type", type);
        a.addProperty("desc", desc);
        a.addProperty("adds", amount.signum() > 0 ? amount.setScale(2).toString() : "0.00");
        a.addProperty("reduce", amount.signum() < 0 ? amount.negate().setScale(2).toString() : "0.00");
        a.addProperty("addTime", now());
        awards.add(a);
    }

    private static List<JsonObject> mine(ApiServer s, String list, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == r.memberId()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(ApiServer s, String list, Req r, String date) {
        for (JsonObject rec : mine(s, list, r)) {
            if (date.equals(text(rec, "date"))) {
                return rec;
            }
        }
        return null;
    }

    private static JsonObject view(JsonObject record) {
        JsonObject v = record.deepCopy();
        v.remove("memberId");
        return v;
    }

}
