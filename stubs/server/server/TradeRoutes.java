// Stand-in for the app's back end, which can't be had: the trade market, credit levels, robot orders, messages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static server.ApiServer.byId;
import static server.ApiServer.fail;
import static server.ApiServer.info;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Trading paths. A trade (db "trades") is posted by uid and taken by tid. In
 * category 1 (求赠) the poster asks for 精灵 and pays for them, in category 2 (转赠) the poster gives
 * them and is paid. The giver's 精灵 (member money) and fee are frozen (dongjie) from the moment he is
 * bound to the trade until the payer's proof is confirmed. Status: 1 posted, 2 cancelled, 3 taken
 * (to pay), 4 proof uploaded, 5 done, 6 appeal by the giver, 7 appeal by the poster.
 */
final class TradeRoutes {

    static final int PAGE_SIZE = 10;

    private TradeRoutes() {
    }

    static void register(ApiServer s) {
        for (String list : new String[]{"trades", "creditLogs", "robotOrders", "messages"}) {
            if (!s.db.has(list)) {
                s.db.add(list, new JsonArray());
            }
        }
        s.open("/tran/index/list_tran.html", r -> hall(s, r));
        s.secured("/tran/member/trans_view_before.html", r -> viewBefore(s, r));
        s.secured("/tran/member/add.html", r -> "POST".equals(r.method) ? add(s, r) : ok(postPage(s, r.member)));
        s.secured("/tran/member/cancel_tran.html", r -> cancel(s, r));
        s.secured("/tran/member/tranfer.html", r -> take(s, r));
        s.secured("/tran/member/my_tran.html", r -> mine(s, r));
        s.secured("/tran/member/order_info.html", r -> orderInfo(s, r));
        s.secured("/tran/member/trans_pay.html", r -> payProof(s, r));
        s.secured("/tran/member/trans_pay2.html", r -> confirm(s, r));
        s.secured("/tran/member/trans_shensu.html", r -> appeal(s, r));
        s.secured("/tran/member/xinyongfen_list.html", r -> creditLog(s, r));
        s.secured("/tran/member/xinyong_list.html", r -> creditLevels(s, r));
        s.secured("/tran/member/upxinyong_level.html", r -> upgrade(s, r));
        s.secured("/index/robot/robot.html", r -> robots(s, r));
        s.secured("/api/message/clear.json", r -> clearMessages(s, r));
    }

    // ---- the market -------------------------------------------------------------------------

    /** category, phone (part of the poster's mobile), orderby (id|price asc|desc), p -> open trades. */
    private static ApiServer.Reply hall(ApiServer s, Req r) {
        String category = r.str("category").isEmpty() ? r.str("type") : r.str("category");
        String phone = r.str("phone").trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : trades(s)) {
            if (t.get("status").getAsInt() == 1 && text(t, "category").equals(category)
                    && text(s.memberById(t.get("uid").getAsInt()), "mobile").contains(phone)) {
                list.add(t);
            }
        }
        String[] order = r.str("orderby").trim().split("\\s+");
        Comparator<JsonObject> by = "price".equals(order[0])
                ? Comparator.comparing(t -> new BigDecimal(text(t, "price")))
                : Comparator.comparingInt(t -> t.get("id").getAsInt());
        list.sort(order.length > 1 && "asc".equalsIgnoreCase(order[1]) ? by : by.reversed());
        return ok(page(s, r, list, "transList"));
    }

    /**
     * id -> a robot on offer adopted (the member home sends robot ids, which are no numbers as trade
     * ids are), else the open trade with the viewer's limits (str1 level, str2 credit) and fee,
     * before taking it.
     */
    private static ApiServer.Reply viewBefore(ApiServer s, Req r) {
        JsonObject robot = ProductRoutes.byId(s, "robotProducts", r.str("id"));
        if (robot != null) {
            return adopt(s, r, robot);
        }
        JsonObject t = trade(s, r.str("id"));
        if (t == null || t.get("status").getAsInt() != 1) {
            return fail("该交易已不存在");
        }
        if (t.get("uid").getAsInt() == r.memberId()) {
            return fail("不能与自己交易");
        }
        JsonObject v = view(s, t);
        if ("1".equals(text(t, "category"))) {
            v.addProperty("fee", fee(s, r.member, t.get("num").getAsInt()).toPlainString());
        }
        JsonObject data = limits(s, text(t, "category"), "str1", "str2");
        data.add("trans", v);
        data.addProperty("info", "1".equals(text(t, "category")) ? "转赠给对方后等待对方付款" : "接单后请尽快付款");
        return ok(data);
    }

    /** The posting page: limits and hints of both areas (str1..str8) and the member's open trades. */
    static JsonObject postPage(ApiServer s, JsonObject member) {
        JsonObject rules = rules(s);
        JsonObject data = new JsonObject();
        JsonObject a = limits(s, "1", "str1", "str3");
        JsonObject b = limits(s, "2", "str2", "str4");
        a.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        b.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        String numHint = "数量 " + text(rules, "minNum") + "-" + text(rules, "maxNum");
        String priceHint = "单价 " + text(rules, "minPrice") + "-" + text(rules, "maxPrice");
        data.addProperty("str5", numHint);
        data.addProperty("str6", numHint);
        data.addProperty("str7", priceHint);
        data.addProperty("str8", priceHint);
        JsonArray list = new JsonArray();
        for (JsonObject t : trades(s)) {
            if (t.get("uid").getAsInt() == member.get("id").getAsInt() && t.get("status").getAsInt() == 1) {
                list.add(view(s, t));
            }
        }
        data.add("transList", reversed(list));
        data.addProperty("page", 1);
        data.addProperty("totalPages", 1);
        return data;
    }

    /** type (1|2), num, price, paytype1, paytype2 -> a posted trade; a 转赠 freezes num + fee. */
    private static ApiServer.Reply add(ApiServer s, Req r) {
        JsonObject rules = rules(s);
        String category = r.str("type");
        if (!"1".equals(category) && !"2".equals(category)) {
            return fail("请选择交易区");
        }
        if (r.str("num").isEmpty()) {
            return fail("请输入数量");
        }
        int num;
        try {
            num = Integer.parseInt(r.str("num"));
        } catch (NumberFormatException e) {
            return fail("数量须为整数");
        }
        if (num < rules.get("minNum").getAsInt() || num > rules.get("maxNum").getAsInt()) {
            return fail("数量须在" + text(rules, "minNum") + "-" + text(rules, "maxNum") + "之间");
        }
        if (r.str("price").isEmpty()) {
            return fail("请输入单价");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(r.str("price")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return fail("单价格式不正确");
        }
        if (price.compareTo(new BigDecimal(text(rules, "minPrice"))) < 0 || price.compareTo(new BigDecimal(text(rules, "maxPrice"))) > 0) {
            return fail("单价须在" + text(rules, "minPrice") + "-" + text(rules, "maxPrice") + "之间");
        }
        if (!"1".equals(r.str("paytype1")) && !"1".equals(r.str("paytype2"))) {
            return fail("请选择收款方式");
        }
        String refused = refusal(s, r.member, category);
        if (refused != null) {
            return fail(refused);
        }
        BigDecimal fee = "2".equals(category) ? fee(s, r.member, num) : BigDecimal.ZERO.setScale(2);
        if ("2".equals(category) && !freeze(r.member, BigDecimal.valueOf(num).add(fee))) {
            return fail("精灵余额不足");
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", s.newId(s.db.getAsJsonArray("trades")));
        t.addProperty("uid", r.memberId());
        t.addProperty("tid", 0);
        t.addProperty("category", category);
        t.addProperty("status", 1);
        t.addProperty("num", num);
        t.addProperty("price", price.toPlainString());
        t.addProperty("total", price.multiply(BigDecimal.valueOf(num)).toPlainString());
        t.addProperty("fee", fee.toPlainString());
        t.addProperty("paytype1", "1".equals(r.str("paytype1")) ? 1 : 0);
        t.addProperty("paytype2", "1".equals(r.str("paytype2")) ? 1 : 0);
        t.addProperty("pay_pic", "");
        t.addProperty("adddate", now());
        t.addProperty("updatedate", now());
        s.db.getAsJsonArray("trades").add(t);
        return ok("发布成功", info("发布成功"));
    }

    /** id -> the member's own untaken trade cancelled, its frozen 精灵 back; answers the posting page. */
    private static ApiServer.Reply cancel(ApiServer s, Req r) {
        JsonObject t = trade(s, r.str("id"));
        if (t == null || t.get("uid").getAsInt() != r.memberId()) {
            return fail("该交易不存在");
        }
        if (t.get("status").getAsInt() != 1) {
            return fail("该交易已被接单，不能撤销");
        }
        if ("2".equals(text(t, "category"))) {
            unfreeze(r.member, frozen(t));
        }
        setStatus(t, 2);
        JsonObject data = postPage(s, r.member);
        data.addProperty("info", "撤销成功");
        return ok("撤销成功", data);
    }

    /** id -> the trade taken by the member; in a 求赠 he gives, so num + fee are frozen. */
    private static ApiServer.Reply take(ApiServer s, Req r) {
        JsonObject t = trade(s, r.str("id"));
        if (t == null || t.get("status").getAsInt() != 1) {
            return fail("该交易已不存在");
        }
        if (t.get("uid").getAsInt() == r.memberId()) {
            return fail("不能与自己交易");
        }
        String refused = refusal(s, r.member, text(t, "category"));
        if (refused != null) {
            return fail(refused);
        }
        if ("1".equals(text(t, "category"))) {
            BigDecimal fee = fee(s, r.member, t.get("num").getAsInt());
            if (!freeze(r.member, BigDecimal.valueOf(t.get("num").getAsInt()).add(fee))) {
                return fail("精灵余额不足");
            }
            t.addProperty("fee", fee.toPlainString());
        }
        t.addProperty("tid", r.memberId());
        setStatus(t, 3);
        return ok(info("1".equals(text(t, "category")) ? "转赠成功，请等待对方付款" : "接单成功，请尽快付款"));
    }

    /** status (e.g. "3,4"), p -> the trades the member posted or took in those states, newest first. */
    private static ApiServer.Reply mine(ApiServer s, Req r) {
        List<String> states = Arrays.asList(r.str("status").split(","));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : trades(s)) {
            if (party(t, r.memberId()) && (r.str("status").isEmpty() || states.contains(text(t, "status")))) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparing((JsonObject t) -> text(t, "updatedate")).thenComparingInt(t -> t.get("id").getAsInt()).reversed());
        return ok(page(s, r, list, "transList"));
    }

    /** id -> the trade with the payee's pay code and bank card, for one of its two members. */
    private static ApiServer.Reply orderInfo(ApiServer s, Req r) {
        JsonObject t = trade(s, r.str("id"));
        if (t == null || !party(t, r.memberId())) {
            return fail("订单不存在");
        }
        JsonObject v = view(s, t);
        JsonObject payee = s.memberById(giver(t));
        JsonObject data = new JsonObject();
        if (payee != null) {
            v.addProperty("zhifu", text(payee, "zhifu"));
            v.addProperty("zhifuhao", text(payee, "zhifu1"));
            JsonObject card = payee.getAsJsonObject("bankcard");
            if (card != null && !text(card, "card").isEmpty()) {
                JsonObject bank = new JsonObject();
                String branch = text(card, "kaihuhang");
                bank.addProperty("truename", text(card, "name"));
                bank.addProperty("name", branch.contains("银行") ? branch.substring(0, branch.indexOf("银行") + 2) : branch);
                bank.addProperty("kaihuhang", branch);
                bank.addProperty("card", text(card, "card"));
                data.add("bank", bank);
            }
        }
        data.add("trans", v);
        return ok(data);
    }

    /** id, pay_pic (a URL the upload path answered) -> the payer's proof; status 3 to 4. */
    private static ApiServer.Reply payProof(ApiServer s, Req r) {
        JsonObject t = trade(s, r.str("id"));
        if (t == null || !party(t, r.memberId())) {
            return fail("订单不存在");
        }
        if (t.get("status").getAsInt() != 3 || payer(t) != r.memberId()) {
            return fail("当前订单无需付款");
        }
        if (!uploaded(s, r.str("pay_pic"))) {
            return fail("请上传沟通凭证");
        }
        t.addProperty("pay_pic", r.str("pay_pic"));
        setStatus(t, 4);
        return ok("提交成功", info("提交成功"));
    }

    /** id, pwd (the giver's password) -> done: the giver's frozen 精灵 go to the payer, both gain credit. */
    private static ApiServer.Reply confirm(ApiServer s, Req r) {
        JsonObject t = trade(s, r.str("id"));
        if (t == null || !party(t, r.memberId())) {
            return fail("订单不存在");
        }
        if (t.get("status").getAsInt() != 4 || giver(t) != r.memberId()) {
            return fail("当前订单无需确认");
        }
        if (!text(r.member, "password").equals(r.str("pwd"))) {
            return fail("交易密码错误");
        }
        JsonObject payer = s.memberById(payer(t));
        r.member.addProperty("dongjie", money(r.member, "dongjie").subtract(frozen(t)).toPlainString());
        payer.addProperty("money", money(payer, "money").add(BigDecimal.valueOf(t.get("num").getAsInt())).toPlainString());
        setStatus(t, 5);
        for (JsonObject m : new JsonObject[]{r.member, payer}) {
            m.addProperty("tran_num", String.valueOf(Integer.parseInt(text(m, "tran_num")) + 1));
            m.addProperty("tran_price", money(m, "tran_price").add(new BigDecimal(text(t, "total"))).toPlainString());
            credit(s, m, 1, "交易完成", "订单" + text(t, "id") + "交易完成");
        }
        return ok("交易完成", info("交易完成"));
    }

    /** id, pic, remark -> an appeal on a trade being paid (status 6 by the giver, 7 by the poster). */
    private static ApiServer.Reply appeal(ApiServer s, Req r) {
        JsonObject t = trade(s, r.str("id"));
        if (t == null || !party(t, r.memberId())) {
            return fail("订单不存在");
        }
        int status = t.get("status").getAsInt();
        if (status != 3 && status != 4) {
            return fail("当前订单不能申诉");
        }
        if (r.str("remark").trim().isEmpty()) {
            return fail("请填写申诉描述");
        }
        if (!r.str("pic").isEmpty() && !uploaded(s, r.str("pic"))) {
            return fail("申诉凭证无效，请重新上传");
        }
        JsonObject a = new JsonObject();
        a.addProperty("memberId", r.memberId());
        a.addProperty("pic", r.str("pic"));
        a.addProperty("remark", r.str("remark").trim());
        t.add("shensu", a);
        setStatus(t, t.get("uid").getAsInt() == r.memberId() ? 7 : 6);
        return ok("申诉已提交", info("申诉已提交"));
    }

    /** notice_text on the profile (the trade hall's notice bar) while the member has trades under way. */
    static void addNotice(ApiServer s, JsonObject member, JsonObject profile) {
        int open = 0;
        for (JsonObject t : trades(s)) {
            int status = t.get("status").getAsInt();
            if (party(t, member.get("id").getAsInt()) && (status == 3 || status == 4)) {
                open++;
            }
        }
        if (open > 0) {
            profile.addProperty("notice_text", "您有" + open + "笔交易进行中，点击查看");
        }
    }

    // ---- credit, robots, messages ---------------------------------------------------------------

    /** p -> the member's credit changes, newest first: title, desc, addTime, adds, reduce. */
    private static ApiServer.Reply creditLog(ApiServer s, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("creditLogs")) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == r.memberId()) {
                list.add(0, e.getAsJsonObject());
            }
        }
        return ok(page(s, r, list, "list"));
    }

    /** p -> the credit levels (id, name, num1 = credit needed, pic2), lowest first. */
    private static ApiServer.Reply creditLevels(ApiServer s, Req r) {
        List<JsonObject> list = new ArrayList<>();
        s.db.getAsJsonArray("xinyongLevels").forEach(e -> list.add(e.getAsJsonObject()));
        return ok(page(s, r, list, "xylevelList"));
    }

    /** id -> the member's credit level raised to the next one, when his credit reaches its num1. */
    private static ApiServer.Reply upgrade(ApiServer s, Req r) {
        JsonObject level = byId(s.db.getAsJsonArray("xinyongLevels"), r.str("id"));
        if (level == null) {
            return fail("等级不存在");
        }
        if (level.get("id").getAsInt() != r.member.get("xinyong_level").getAsInt() + 1) {
            return fail("不能越级");
        }
        if (r.member.get("xinyongfen").getAsInt() < level.get("num1").getAsInt()) {
            return fail("信用分不足");
        }
        r.member.addProperty("xinyong_level", level.get("id").getAsInt());
        r.member.getAsJsonObject("xylevelItem").addProperty("name", text(level, "name"));
        return ok("升级成功", info("升级成功，当前等级：" + text(level, "name")));
    }

    /**
     * p -> the member's robot orders: days used (a_time), output so far (already_profit2) and in all
     * (leiji_profit), end date, computed from the start day (adddate), cycle (yxzq) and daily output
     * (shouyi); str1 the robots still working, str2 their daily output.
     */
    private static ApiServer.Reply robots(ApiServer s, Req r) {
        List<JsonObject> list = new ArrayList<>();
        int working = 0;
        BigDecimal daily = BigDecimal.ZERO;
        for (JsonElement e : s.db.getAsJsonArray("robotOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("memberId").getAsInt() != r.memberId()) {
                continue;
            }
            LocalDate start = LocalDate.parse(text(o, "adddate"));
            int cycle = o.get("yxzq").getAsInt();
            long used = Math.min(cycle, Math.max(0, ChronoUnit.DAYS.between(start, LocalDate.now())));
            BigDecimal output = new BigDecimal(text(o, "shouyi"));
            if (used < cycle) {
                working++;
                daily = daily.add(output);
            }
            JsonObject v = o.deepCopy();
            v.remove("memberId");
            v.addProperty("a_time", String.valueOf(used));
            v.addProperty("already_profit", output.multiply(BigDecimal.valueOf(used)).toPlainString());
            v.addProperty("already_profit2", output.multiply(BigDecimal.valueOf(used)).toPlainString());
            v.addProperty("leiji_profit", output.multiply(BigDecimal.valueOf(cycle)).toPlainString());
            v.addProperty("end_date", start.plusDays(cycle).toString());
            list.add(0, v);
        }
        JsonObject data = page(s, r, list, "robotOrderList");
        data.addProperty("str1", String.valueOf(working));
        data.addProperty("str2", daily.toPlainString());
        return ok(data);
    }

    /** A robot on offer (the member home's robotList) adopted: paid from the member's 精灵, a robot order from today. */
    private static ApiServer.Reply adopt(ApiServer s, Req r, JsonObject robot) {
        if (robot.get("stock").getAsInt() <= 0) {
            return fail("该动物已被领养完");
        }
        if (HomeRoutes.adopted(s, r.member, text(robot, "title")) >= robot.get("xiangou").getAsInt()) {
            return fail("已达到领养上限");
        }
        BigDecimal price = new BigDecimal(text(robot, "price"));
        if (money(r.member, "money").compareTo(price) < 0) {
            return fail("精灵余额不足");
        }
        r.member.addProperty("money", money(r.member, "money").subtract(price).toPlainString());
        robot.addProperty("stock", String.valueOf(robot.get("stock").getAsInt() - 1));
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(s.newId(s.db.getAsJsonArray("robotOrders"))));
        o.addProperty("memberId", r.memberId());
        o.addProperty("project", text(robot, "title"));
        o.addProperty("adddate", LocalDate.now().toString());
        o.addProperty("yxzq", text(robot, "yxzq"));
        o.addProperty("shouyi", text(robot, "shouyi"));
        s.db.getAsJsonArray("robotOrders").add(o);
        return ok("领养成功", info("领养成功"));
    }

    /** Deletes the member's messages (the store the message list reads). */
    private static ApiServer.Reply clearMessages(ApiServer s, Req r) {
        JsonArray messages = s.db.getAsJsonArray("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getAsJsonObject().get("memberId").getAsInt() == r.memberId()) {
                messages.remove(i);
            }
        }
        return ok("清空成功", info("清空成功"));
    }

    // ---- helpers --------------------------------------------------------------------------------

    static List<JsonObject> trades(ApiServer s) {
        List<JsonObject> list = new ArrayList<>();
        s.db.getAsJsonArray("trades").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonObject trade(ApiServer s, String id) {
        return byId(s.db.getAsJsonArray("trades"), id);
    }

    /** A trade as the app reads it (TransModel): with the poster's and taker's mobiles. */
    static JsonObject view(ApiServer s, JsonObject t) {
        JsonObject v = t.deepCopy();
        v.remove("shensu");
        v.addProperty("phone", text(s.memberById(t.get("uid").getAsInt()), "mobile"));
        JsonObject taker = s.memberById(t.get("tid").getAsInt());
        v.addProperty("phone2", taker == null ? "" : text(taker, "mobile"));
        return v;
    }

    /** One page (p, from 1) of the list as views or rows under key, with page and totalPages. */
    private static JsonObject page(ApiServer s, Req r, List<JsonObject> list, String key) {
        return ApiServer.page(r.intParam("p", 1), list, PAGE_SIZE, key, o -> o.has("uid") ? view(s, o) : o.deepCopy());
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) {
            out.add(a.get(i));
        }
        return out;
    }

    private static JsonObject rules(ApiServer s) {
        return s.db.getAsJsonObject("tradeRules");
    }

    /** The level ("V1") and credit an area asks for, under the two keys the screen reads. */
    private static JsonObject limits(ApiServer s, String category, String levelKey, String creditKey) {
        JsonObject area = rules(s).getAsJsonObject("areas").getAsJsonObject(category);
        JsonObject o = new JsonObject();
        o.addProperty(levelKey, "V" + text(area, "level"));
        o.addProperty(creditKey, text(area, "credit"));
        return o;
    }

    /** Null when the member may trade in the area; else why not. */
    private static String refusal(ApiServer s, JsonObject member, String category) {
        JsonObject area = rules(s).getAsJsonObject("areas").getAsJsonObject(category);
        if (Integer.parseInt(text(member.getAsJsonObject("levelItem"), "name")) < area.get("level").getAsInt()) {
            return "会员等级不足V" + text(area, "level");
        }
        if (member.get("xinyongfen").getAsInt() < area.get("credit").getAsInt()) {
            return "信用分不足" + text(area, "credit");
        }
        return null;
    }

    /** The giver's fee for num 精灵: num x the fee rate of his member level. */
    private static BigDecimal fee(ApiServer s, JsonObject member, int num) {
        JsonObject rates = rules(s).getAsJsonObject("feeRates");
        String level = text(member.getAsJsonObject("levelItem"), "name");
        BigDecimal rate = new BigDecimal(rates.has(level) ? text(rates, level) : text(rates, "default"));
        return rate.multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal frozen(JsonObject t) {
        return BigDecimal.valueOf(t.get("num").getAsInt()).add(new BigDecimal(text(t, "fee")));
    }

    /** Moves the amount from money to dongjie; false when money is short. */
    private static boolean freeze(JsonObject member, BigDecimal amount) {
        BigDecimal money = money(member, "money");
        if (money.compareTo(amount) < 0) {
            return false;
        }
        member.addProperty("money", money.subtract(amount).toPlainString());
        member.addProperty("dongjie", money(member, "dongjie").add(amount).toPlainString());
        return true;
    }

    /** Moves the amount from dongjie back to money. */
    private static void unfreeze(JsonObject member, BigDecimal amount) {
        member.addProperty("dongjie", money(member, "dongjie").subtract(amount).toPlainString());
        member.addProperty("money", money(member, "money").add(amount).toPlainString());
    }

    private static BigDecimal money(JsonObject member, String key) {
        return new BigDecimal(text(member, key)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Adds (or takes, when negative) credit and logs it. */
    private static void credit(ApiServer s, JsonObject member, int change, String title, String desc) {
        member.addProperty("xinyongfen", member.get("xinyongfen").getAsInt() + change);
        JsonObject log = new JsonObject();
        log.addProperty("memberId", member.get("id").getAsInt());
        log.addProperty("title", title);
        log.addProperty("desc", desc);
        log.addProperty("addTime", now());
        log.addProperty("adds", Math.max(change, 0));
        log.addProperty("reduce", Math.max(-change, 0));
        s.db.getAsJsonArray("creditLogs").add(log);
    }

    /** The member who gives the 精灵 and is paid: the taker of a 求赠, the poster of a 转赠. */
    private static int giver(JsonObject t) {
        return "1".equals(text(t, "category")) ? t.get("tid").getAsInt() : t.get("uid").getAsInt();
    }

    private static int payer(JsonObject t) {
        return "1".equals(text(t, "category")) ? t.get("uid").getAsInt() : t.get("tid").getAsInt();
    }

    private static boolean party(JsonObject t, int memberId) {
        return t.get("uid").getAsInt() == memberId || t.get("tid").getAsInt() == memberId;
    }

    private static void setStatus(JsonObject t, int status) {
        t.addProperty("status", status);
        t.addProperty("updatedate", now());
    }

    private static boolean uploaded(ApiServer s, String url) {
        try {
            return !url.isEmpty() && s.upload(url) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }


}
