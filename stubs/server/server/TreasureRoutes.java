// Stand-in for the app's back end, which can't be had: the treasure (lucky buy) issues, their buy lines, draws, wins, shares and help.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.ApiServer.byId;
import static server.ApiServer.fail;
import static server.ApiServer.info;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Treasure paths. The seed's "luckIssues" are the issues: id, buyId (the product),
 * num, product fields, goldPerCount (price of one share), openCount (shares in all), restCount,
 * state (buying, open), nextCode (the next code to hand out), startTime, and once drawn openTime,
 * winCode, winMemberId, lotteryNum, lotteryCode, last50SumValue, last50LineIds, nextIssueId and the
 * prize's fetchFlag, orderState, address, shareFlag. Submitting an order takes its shares from
 * restCount; paying it (PayRoutes) writes a buy line {id, issueId, memberId, count, codes, payTime}
 * into "luckLines". When every code of an issue is paid it is drawn: value A is the sum of the
 * last 50 buy lines' pay times (all issues) read as HHmmssSSS, value B a 5-digit number the server
 * draws as a stand-in for the public lottery, and the lucky code is (A + B) % openCount + 10000001;
 * the same product goes on with a new issue. Shares are "luckShares", help articles "helps".
 */
final class TreasureRoutes {

    private static final int PAGE_SIZE = 10;
    private static final int FIRST_CODE = 10000001;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private static final Map<String, String> STATE_NAMES = Map.of("buying", "进行中", "waiting", "揭晓中", "open", "已揭晓", "stop", "已中止");
    private static final Map<String, String> PRIZE_STATE_NAMES = Map.of("undelivery", "待发货", "deliveried", "已发货", "received", "已收货", "closed", "已完结");
    private static final SecureRandom RANDOM = new SecureRandom();

    private TreasureRoutes() {
    }

    static void register(ApiServer s) {
        for (String list : new String[]{"luckIssues", "luckLines", "luckOrders", "luckShares", "helps"}) {
            if (!s.db.has(list)) {
                s.db.add(list, new JsonArray());
            }
        }
        PayRoutes.register(s);
        s.open("/api/luck_buy/issue/list.json", r -> issueList(s, r));
        s.open("/api/luck_buy/last_win_notice/list.json", r -> notices(s));
        s.open("/api/luck_buy/issue/detail.json", r -> {
            JsonObject issue = issue(s, r.str("issueId"));
            if (issue == null) {
                return fail("夺宝期数不存在");
            }
            s.authorize(r);
            JsonObject data = new JsonObject();
            data.add("issue", detail(s, issue, r.member));
            return ok(data);
        });
        s.open("/api/luck_buy/issue/list_line.json", r -> buyLines(s, r));
        s.secured("/api/luck_buy/buy.json", r -> {
            JsonObject issue = buyingIssue(s, r.str("buyId"));
            if (issue == null) {
                return fail("本商品暂无进行中的夺宝");
            }
            JsonArray items = new JsonArray();
            items.add(item(issue, r.str("count")));
            return priced(s, r, items, false);
        });
        s.secured("/api/luck_buy/order/prepare.json", r -> priced(s, r, items(s, r), "true".equals(r.str("useGoldFlag"))));
        s.secured("/api/luck_buy/order/submit.json", r -> submit(s, r));
        s.open("/api/luck_buy/issue/open_calculate_detail.json", r -> calculation(s, r));
        s.open("/api/luck_buy/issue_history/list.json", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject issue : issues(s)) {
                if (text(issue, "buyId").equals(r.str("buyId")) && !"buying".equals(text(issue, "state"))) {
                    out.add(record(s, issue, 0));
                }
            }
            out.sort(Comparator.comparing((JsonObject i) -> text(i, "openTime")).reversed());
            return page(r, out, "issues");
        });
        s.open("/api/luck_buy/share/list.json", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("luckShares")) {
                JsonObject share = e.getAsJsonObject();
                JsonObject issue = issue(s, text(share, "issueId"));
                if (text(issue, "buyId").equals(r.str("buyId"))) {
                    out.add(share(s, share, issue, false));
                }
            }
            out.sort(Comparator.comparing((JsonObject i) -> text(i, "createTime")).reversed());
            return page(r, out, "shares");
        });
        s.open("/api/luck_buy/share/detail.json", r -> {
            JsonObject share = byId(s.db.getAsJsonArray("luckShares"), r.str("shareId"));
            if (share == null) {
                return fail("晒单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("share", share(s, share, issue(s, text(share, "issueId")), true));
            return ok(data);
        });
        s.open("/api/help/list.json", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("helps")) {
                if (text(e.getAsJsonObject(), "type").equals(r.str("type"))) {
                    JsonObject h = new JsonObject();
                    h.addProperty("id", text(e.getAsJsonObject(), "id"));
                    h.addProperty("title", text(e.getAsJsonObject(), "title"));
                    out.add(h);
                }
            }
            return page(r, out, "helps");
        });
        s.secured("/api/luck_buy/member/issue/list.json", r -> memberIssues(s, r));
        s.secured("/api/luck_buy/member/win_issue/list.json", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject issue : issues(s)) {
                if (won(issue, r.member)) {
                    out.add(win(s, issue));
                }
            }
            out.sort(Comparator.comparing((JsonObject i) -> text(i, "openTime")).reversed());
            return page(r, out, "issues");
        });
        s.secured("/api/luck_buy/member/win_issue/fetch.json", r -> fetch(s, r));
        s.secured("/api/luck_buy/member/win_issue/receive.json", r -> {
            JsonObject issue = issue(s, r.str("issueId"));
            if (issue == null || !won(issue, r.member)) {
                return fail("中奖记录不存在");
            }
            if (!"deliveried".equals(text(issue, "orderState"))) {
                return fail("奖品尚未发货");
            }
            issue.addProperty("orderState", "received");
            return ok("确认收货成功", info("确认收货成功"));
        });
        s.secured("/api/luck_buy/member/win_issue/share.json", r -> shareWin(s, r));
    }

    // ---- issues and the buy ------------------------------------------------------------------

    private static List<JsonObject> issues(ApiServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("luckIssues")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject issue(ApiServer s, String id) {
        return byId(s.db.getAsJsonArray("luckIssues"), id);
    }

    /** The issue of the product that is selling now, or null. */
    private static JsonObject buyingIssue(ApiServer s, String buyId) {
        for (JsonObject issue : issues(s)) {
            if (text(issue, "buyId").equals(buyId) && "buying".equals(text(issue, "state"))) {
                return issue;
            }
        }
        return null;
    }

    static int sold(JsonObject issue) {
        return issue.get("openCount").getAsInt() - issue.get("restCount").getAsInt();
    }

    static int rate(JsonObject issue) {
        return sold(issue) * 100 / issue.get("openCount").getAsInt();
    }

    /** The selling issues as HotTreasureModels, sorted as the list asks (hot, newest, progress, countUp, countDown). */
    private static ApiServer.Reply issueList(ApiServer s, Req r) {
        List<JsonObject> selling = new ArrayList<>();
        for (JsonObject issue : issues(s)) {
            if ("buying".equals(text(issue, "state"))) {
                selling.add(issue);
            }
        }
        Comparator<JsonObject> order;
        switch (r.str("sortType")) {
            case "newest":
                order = Comparator.comparing((JsonObject i) -> text(i, "startTime")).reversed();
                break;
            case "progress":
                order = Comparator.comparingInt((JsonObject i) -> rate(i)).reversed();
                break;
            case "countUp":
                order = Comparator.comparingInt((JsonObject i) -> i.get("openCount").getAsInt());
                break;
            case "countDown":
                order = Comparator.comparingInt((JsonObject i) -> i.get("openCount").getAsInt()).reversed();
                break;
            default:
                order = Comparator.comparingInt((JsonObject i) -> sold(i)).reversed();
        }
        selling.sort(order.thenComparingInt(i -> i.get("id").getAsInt()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject issue : selling) {
            JsonObject v = new JsonObject();
            v.addProperty("id", text(issue, "id"));
            v.addProperty("productName", text(issue, "productName"));
            v.addProperty("productGridImgUrl", text(issue, "productGridImgUrl"));
            v.addProperty("progressRate", rate(issue));
            out.add(v);
        }
        return page(r, out, "issues");
    }

    /** The issue as TreasureProductModel, with the member's codes when a member asks. */
    private static JsonObject detail(ApiServer s, JsonObject issue, JsonObject member) {
        JsonObject v = record(s, issue, 0);
        for (String key : new String[]{"productShowImgUrls", "productDetail", "goldPerCount", "startTime"}) {
            v.add(key, issue.get(key).deepCopy());
        }
        JsonArray codes = new JsonArray();
        if (member != null) {
            for (JsonObject line : lines(s, issue)) {
                if (line.get("memberId").getAsInt() == member.get("id").getAsInt()) {
                    codes.addAll(line.getAsJsonArray("codes"));
                }
            }
        }
        v.add("memberBuyCodes", codes);
        JsonObject next = buyingIssue(s, text(issue, "buyId"));
        v.addProperty("nextIssueFlag", next != null && next != issue);
        v.addProperty("nextIssueId", next != null && next != issue ? text(next, "id") : "");
        v.addProperty("shareTitle", text(issue, "productName"));
        v.addProperty("shareImgUrl", text(issue, "productGridImgUrl"));
        return v;
    }

    /** The issue as TreasureRecordModel; buyCount is the asking member's shares. */
    private static JsonObject record(ApiServer s, JsonObject issue, int buyCount) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "buyId", "productName", "productGridImgUrl", "num", "state", "openTime", "winCode", "stopReason"}) {
            v.addProperty(key, text(issue, key));
        }
        v.addProperty("stateName", STATE_NAMES.get(text(issue, "state")));
        v.addProperty("openCount", issue.get("openCount").getAsInt());
        v.addProperty("restCount", issue.get("restCount").getAsInt());
        v.addProperty("progressRate", rate(issue));
        v.addProperty("buyCount", buyCount);
        if (issue.has("winMemberId")) {
            JsonObject winner = s.memberById(issue.get("winMemberId").getAsInt());
            int winBuyCount = bought(s, issue, winner);
            JsonObject info = new JsonObject();
            info.addProperty("headImgUrl", text(winner, "headImgUrl"));
            info.addProperty("nickName", text(winner, "nickName"));
            info.addProperty("buyCount", winBuyCount);
            v.add("winMemberInfo", info);
            v.addProperty("winBuyCount", winBuyCount);
        }
        return v;
    }

    private static List<JsonObject> lines(ApiServer s, JsonObject issue) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("luckLines")) {
            if (issue == null || text(e.getAsJsonObject(), "issueId").equals(text(issue, "id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int bought(ApiServer s, JsonObject issue, JsonObject member) {
        int count = 0;
        for (JsonObject line : lines(s, issue)) {
            if (line.get("memberId").getAsInt() == member.get("id").getAsInt()) {
                count += line.get("count").getAsInt();
            }
        }
        return count;
    }

    /** Who bought how many, newest first, as TreasureSellLineModels. */
    private static ApiServer.Reply buyLines(ApiServer s, Req r) {
        JsonObject issue = issue(s, r.str("issueId"));
        if (issue == null) {
            return fail("夺宝期数不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : lines(s, issue)) {
            JsonObject m = s.memberById(line.get("memberId").getAsInt());
            JsonObject v = new JsonObject();
            v.addProperty("memberHeadImgUrl", text(m, "headImgUrl"));
            v.addProperty("memberNickName", text(m, "nickName"));
            v.addProperty("buyCount", line.get("count").getAsInt());
            v.addProperty("buyTime", text(line, "payTime"));
            out.add(v);
        }
        out.sort(Comparator.comparing((JsonObject v) -> text(v, "buyTime")).reversed());
        return page(r, out, "lines");
    }

    /** One order line as TreasureProductBuyModel, or null when the count can't be bought from the issue. */
    private static JsonObject item(JsonObject issue, String count) {
        int n;
        try {
            n = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return null;
        }
        if (n < 1 || n > issue.get("restCount").getAsInt()) {
            return null;
        }
        JsonObject v = new JsonObject();
        v.addProperty("onSaleFlag", true);
        v.addProperty("buyId", text(issue, "buyId"));
        v.addProperty("productGridImgUrl", text(issue, "productGridImgUrl"));
        v.addProperty("productName", text(issue, "productName"));
        v.addProperty("buyingIssueOpenCount", issue.get("openCount").getAsInt());
        v.addProperty("buyingIssueRestCount", issue.get("restCount").getAsInt());
        v.addProperty("goldPerCount", issue.get("goldPerCount").getAsInt());
        v.addProperty("count", n);
        return v;
    }

    /** The items[i].buyId / items[i].count lines; a null entry is one that can't be bought. */
    private static JsonArray items(ApiServer s, Req r) {
        JsonArray items = new JsonArray();
        for (int i = 0; r.has("items[" + i + "].buyId"); i++) {
            JsonObject issue = buyingIssue(s, r.str("items[" + i + "].buyId"));
            items.add(issue == null ? null : item(issue, r.str("items[" + i + "].count")));
        }
        return items;
    }

    /** TreasureBuyModel: the lines, their price in gold (1 gold = 1 yuan), the member's gold deducted when asked. */
    private static ApiServer.Reply priced(ApiServer s, Req r, JsonArray items, boolean useGold) {
        if (items.size() == 0) {
            return fail("请选择要参与的夺宝");
        }
        int total = 0;
        int count = 0;
        for (JsonElement e : items) {
            if (e.isJsonNull()) {
                return fail("参与人次超过剩余人次或本期已结束");
            }
            total += e.getAsJsonObject().get("count").getAsInt() * e.getAsJsonObject().get("goldPerCount").getAsInt();
            count += e.getAsJsonObject().get("count").getAsInt();
        }
        int gold = r.member.has("restGold") ? r.member.get("restGold").getAsInt() : 0;
        int deduct = useGold ? Math.min(gold, total) : 0;
        JsonObject v = new JsonObject();
        v.addProperty("usableGoldQuantity", gold);
        v.addProperty("useGoldQuantity", deduct);
        v.addProperty("useGoldFlag", useGold);
        v.addProperty("totalAmount", money(total));
        v.addProperty("totalDeductAmount", money(deduct));
        v.addProperty("totalPayAmount", money(total - deduct));
        v.addProperty("totalCount", count);
        v.add("items", items);
        return ok(v);
    }

    private static String money(int yuan) {
        return new BigDecimal(yuan).setScale(2).toPlainString();
    }

    /** Takes the shares from the issues and opens an unpaid order; answers OrderSubmitModel. */
    private static ApiServer.Reply submit(ApiServer s, Req r) {
        ApiServer.Reply priced = priced(s, r, items(s, r), "true".equals(r.str("useGoldFlag")));
        if (priced.result != 1) {
            return priced;
        }
        JsonObject model = priced.data.getAsJsonObject();
        JsonArray orders = s.db.getAsJsonArray("luckOrders");
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(s.newId(orders)));
        order.addProperty("memberId", r.member.get("id").getAsInt());
        JsonArray lines = new JsonArray();
        for (JsonElement e : model.getAsJsonArray("items")) {
            JsonObject issue = buyingIssue(s, text(e.getAsJsonObject(), "buyId"));
            int count = e.getAsJsonObject().get("count").getAsInt();
            issue.addProperty("restCount", issue.get("restCount").getAsInt() - count);
            JsonObject line = new JsonObject();
            line.addProperty("issueId", text(issue, "id"));
            line.addProperty("count", count);
            lines.add(line);
        }
        order.add("items", lines);
        order.addProperty("goldDeduct", model.get("useGoldQuantity").getAsInt());
        order.addProperty("payAmount", text(model, "totalPayAmount"));
        order.addProperty("state", "waiting");
        order.addProperty("createTime", LocalDateTime.now().format(TIME));
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderType", "luckBuy");
        JsonArray ids = new JsonArray();
        ids.add(text(order, "id"));
        data.add("orderIds", ids);
        return ok(data);
    }

    /** A paid order: its gold is taken, each line gets its codes, and an issue whose codes are all paid is drawn. */
    static void paid(ApiServer s, JsonObject order) {
        JsonObject member = s.memberById(order.get("memberId").getAsInt());
        int gold = order.get("goldDeduct").getAsInt();
        if (gold > 0) {
            member.addProperty("restGold", member.get("restGold").getAsInt() - gold);
        }
        JsonArray all = s.db.getAsJsonArray("luckLines");
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject issue = issue(s, text(item, "issueId"));
            int next = issue.get("nextCode").getAsInt();
            JsonArray codes = new JsonArray();
            for (int i = 0; i < item.get("count").getAsInt(); i++) {
                codes.add(String.valueOf(FIRST_CODE - 1 + next++));
            }
            issue.addProperty("nextCode", next);
            JsonObject line = new JsonObject();
            line.addProperty("id", String.valueOf(s.newId(all)));
            line.addProperty("issueId", text(issue, "id"));
            line.addProperty("memberId", member.get("id").getAsInt());
            line.addProperty("count", item.get("count").getAsInt());
            line.add("codes", codes);
            line.addProperty("payTime", LocalDateTime.now().format(TIME));
            all.add(line);
            item.addProperty("lineId", text(line, "id"));
            if (next - 1 == issue.get("openCount").getAsInt()) {
                draw(s, issue);
            }
        }
    }

    /** The draw: value A from the last 50 buy lines, value B from the lottery stand-in, the lucky code and its holder; the product goes on with a new issue. */
    private static void draw(ApiServer s, JsonObject issue) {
        List<JsonObject> last = lines(s, null);
        last.sort(Comparator.comparing((JsonObject l) -> text(l, "payTime")).reversed());
        last = last.subList(0, Math.min(50, last.size()));
        long sum = 0;
        JsonArray ids = new JsonArray();
        for (JsonObject line : last) {
            sum += lineValue(line);
            ids.add(text(line, "id"));
        }
        int lottery = RANDOM.nextInt(100000);
        String winCode = String.valueOf((sum + lottery) % issue.get("openCount").getAsInt() + FIRST_CODE);
        LocalDateTime now = LocalDateTime.now();
        issue.addProperty("state", "open");
        issue.addProperty("openTime", now.format(TIME));
        issue.addProperty("last50SumValue", String.valueOf(sum));
        issue.add("last50LineIds", ids);
        issue.addProperty("lotteryNum", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")));
        issue.addProperty("lotteryCode", String.format("%05d", lottery));
        issue.addProperty("winCode", winCode);
        for (JsonObject line : lines(s, issue)) {
            if (line.getAsJsonArray("codes").contains(new JsonPrimitive(winCode))) {
                issue.addProperty("winMemberId", line.get("memberId").getAsInt());
            }
        }
        issue.addProperty("fetchFlag", false);
        issue.addProperty("shareFlag", false);
        issue.addProperty("orderState", "");
        JsonArray all = s.db.getAsJsonArray("luckIssues");
        JsonObject next = new JsonObject();
        next.addProperty("id", String.valueOf(s.newId(all)));
        for (String key : new String[]{"buyId", "productName", "productGridImgUrl", "productShowImgUrls", "productDetail", "goldPerCount", "openCount"}) {
            next.add(key, issue.get(key).deepCopy());
        }
        next.addProperty("num", String.format("FD%05d", Integer.parseInt(text(issue, "num").substring(2)) + 1));
        next.addProperty("restCount", issue.get("openCount").getAsInt());
        next.addProperty("nextCode", 1);
        next.addProperty("state", "buying");
        next.addProperty("startTime", now.format(ApiServer.TIME));
        all.add(next);
    }

    /** A pay time read as HHmmssSSS, e.g. 2026-12-01 10:05:00.200 gives 100500200. */
    private static long lineValue(JsonObject line) {
        return Long.parseLong(text(line, "payTime").substring(11).replaceAll("\\D", ""));
    }

    /** TreasureCalculateResponseModel: the draw's values for an issue that has been drawn. */
    private static ApiServer.Reply calculation(ApiServer s, Req r) {
        JsonObject issue = issue(s, r.str("issueId"));
        if (issue == null) {
            return fail("夺宝期数不存在");
        }
        if (!"open".equals(text(issue, "state"))) {
            return fail("本期尚未揭晓");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement id : issue.getAsJsonArray("last50LineIds")) {
            JsonObject line = byId(s.db.getAsJsonArray("luckLines"), id.getAsString());
            JsonObject v = new JsonObject();
            v.addProperty("payTime", text(line, "payTime"));
            v.addProperty("lineValue", String.valueOf(lineValue(line)));
            v.addProperty("memberNickName", text(s.memberById(line.get("memberId").getAsInt()), "nickName"));
            lines.add(v);
        }
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"state", "last50SumValue", "winCode", "lotteryNum", "lotteryCode"}) {
            detail.addProperty(key, text(issue, key));
        }
        detail.add("last50Lines", lines);
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        return ok(data);
    }

    /** TreasureBuyResultDataModel for paid orders: per product its issues with the codes, and the shares in all. */
    static JsonObject boughtCodes(ApiServer s, List<JsonObject> orders) {
        JsonArray buys = new JsonArray();
        int total = 0;
        for (JsonObject order : orders) {
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject line = byId(s.db.getAsJsonArray("luckLines"), text(e.getAsJsonObject(), "lineId"));
                JsonObject issue = issue(s, text(line, "issueId"));
                JsonObject codes = new JsonObject();
                codes.add("codes", line.getAsJsonArray("codes").deepCopy());
                codes.addProperty("num", text(issue, "num"));
                JsonArray issues = new JsonArray();
                issues.add(codes);
                JsonObject buy = new JsonObject();
                buy.addProperty("productName", text(issue, "productName"));
                buy.addProperty("subTotalCount", line.get("count").getAsInt());
                buy.add("issues", issues);
                buys.add(buy);
                total += line.get("count").getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        data.add("buys", buys);
        data.addProperty("totalCount", total);
        return data;
    }

    // ---- notices, member records, wins, shares ------------------------------------------------

    /** The latest winners, newest first: TreasureNoticeModels. */
    private static ApiServer.Reply notices(ApiServer s) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject issue : issues(s)) {
            if ("open".equals(text(issue, "state"))) {
                open.add(issue);
            }
        }
        open.sort(Comparator.comparing((JsonObject i) -> text(i, "openTime")).reversed());
        JsonArray notices = new JsonArray();
        for (JsonObject issue : open.subList(0, Math.min(10, open.size()))) {
            JsonObject v = new JsonObject();
            v.addProperty("memberNickName", text(s.memberById(issue.get("winMemberId").getAsInt()), "nickName"));
            v.addProperty("beforeTimeDistance", distance(LocalDateTime.parse(text(issue, "openTime"), TIME)));
            v.addProperty("productName", text(issue, "productName"));
            notices.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("notices", notices);
        return ok(data);
    }

    private static String distance(LocalDateTime time) {
        long minutes = Math.max(1, Duration.between(time, LocalDateTime.now()).toMinutes());
        return minutes < 60 ? minutes + "分钟" : minutes < 24 * 60 ? minutes / 60 + "小时" : minutes / (24 * 60) + "天";
    }

    /** The issues the member has paid shares in, filtered by state (all, buying, open), newest first. */
    private static ApiServer.Reply memberIssues(ApiServer s, Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = issues(s);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject issue = all.get(i);
            int count = bought(s, issue, r.member);
            String state = r.str("state");
            if (count > 0 && ("all".equals(state) || state.isEmpty() || state.equals(text(issue, "state")))) {
                out.add(record(s, issue, count));
            }
        }
        return page(r, out, "issues");
    }

    private static boolean won(JsonObject issue, JsonObject member) {
        return issue.has("winMemberId") && issue.get("winMemberId").getAsInt() == member.get("id").getAsInt();
    }

    /** A won issue as LuckRecordModel. */
    private static JsonObject win(ApiServer s, JsonObject issue) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "productGridImgUrl", "productName", "num", "openTime", "winCode", "orderState"}) {
            v.addProperty(key, text(issue, key));
        }
        v.addProperty("openCount", issue.get("openCount").getAsInt());
        v.addProperty("buyCount", bought(s, issue, s.memberById(issue.get("winMemberId").getAsInt())));
        v.addProperty("fetchFlag", issue.get("fetchFlag").getAsBoolean());
        v.addProperty("shareFlag", issue.get("shareFlag").getAsBoolean());
        v.addProperty("orderStateName", PRIZE_STATE_NAMES.getOrDefault(text(issue, "orderState"), ""));
        return v;
    }

    /** The winner fetches the prize to one of the member's addresses; it waits for delivery. */
    private static ApiServer.Reply fetch(ApiServer s, Req r) {
        JsonObject issue = issue(s, r.str("issueId"));
        if (issue == null || !won(issue, r.member)) {
            return fail("中奖记录不存在");
        }
        if (issue.get("fetchFlag").getAsBoolean()) {
            return fail("奖品已领取");
        }
        JsonObject address = null;
        for (JsonObject a : AddressRoutes.addressesOf(s, r.member.get("id").getAsInt())) {
            if (text(a, "id").equals(r.str("addressId"))) {
                address = a;
            }
        }
        if (address == null) {
            return fail("请选择收货地址");
        }
        issue.add("address", AddressRoutes.view(address));
        issue.addProperty("fetchFlag", true);
        issue.addProperty("orderState", "undelivery");
        return ok("领取成功", info("领取成功"));
    }

    /** What the shop does in its back office: the fetched prize is sent; false if there is none waiting. */
    static boolean deliver(ApiServer s, String issueId) {
        JsonObject issue = issue(s, issueId);
        if (issue == null || !"undelivery".equals(text(issue, "orderState"))) {
            return false;
        }
        issue.addProperty("orderState", "deliveried");
        return true;
    }

    /** The winner shares a received prize: 6 to 500 characters and the photos (images[i]). */
    private static ApiServer.Reply shareWin(ApiServer s, Req r) {
        JsonObject issue = issue(s, r.str("issueId"));
        if (issue == null || !won(issue, r.member)) {
            return fail("中奖记录不存在");
        }
        if (!"received".equals(text(issue, "orderState")) || issue.get("shareFlag").getAsBoolean()) {
            return fail("收货后才能晒单，且每期只能晒一次");
        }
        String content = r.str("content").trim();
        if (content.length() < 6 || content.length() > 500) {
            return fail("晒单内容需6-500字");
        }
        JsonArray imgs = new JsonArray();
        for (int i = 0; r.files.containsKey("images[" + i + "]"); i++) {
            imgs.add(s.storeUpload(r.files.get("images[" + i + "]")));
        }
        JsonArray shares = s.db.getAsJsonArray("luckShares");
        JsonObject share = new JsonObject();
        share.addProperty("id", String.valueOf(s.newId(shares)));
        share.addProperty("issueId", text(issue, "id"));
        share.addProperty("memberId", r.member.get("id").getAsInt());
        share.addProperty("content", content);
        share.add("imgUrls", imgs);
        share.addProperty("createTime", ApiServer.now());
        shares.add(share);
        issue.addProperty("shareFlag", true);
        return ok("晒单成功", info("晒单成功"));
    }

    /** A share as TreasureShareModel, or with its issue as TreasureShareDetailModel. */
    private static JsonObject share(ApiServer s, JsonObject share, JsonObject issue, boolean withIssue) {
        JsonObject m = s.memberById(share.get("memberId").getAsInt());
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "createTime", "content"}) {
            v.addProperty(key, text(share, key));
        }
        v.add("imgUrls", share.getAsJsonArray("imgUrls").deepCopy());
        v.addProperty("memberHeadImgUrl", text(m, "headImgUrl"));
        v.addProperty("memberNickName", text(m, "nickName"));
        if (withIssue) {
            v.add("issue", record(s, issue, 0));
        } else {
            v.addProperty("issueNum", text(issue, "num"));
        }
        return v;
    }

    /** One page (the page parameter, from 1) of the list under key, with page and totalPages. */
    private static ApiServer.Reply page(Req r, List<JsonObject> list, String key) {
        return ok(ApiServer.page(r.intParam("page", 1), list, PAGE_SIZE, key, o -> o));
    }
}
