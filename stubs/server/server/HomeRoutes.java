// Stand-in for the app's back end, which can't be had: the shop home, messages, unread count and robots to adopt.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Main screens' paths. Messages (db "messages": memberId, title, desc, addTime)
 * are unread until the message list has sent them ("read").
 */
final class HomeRoutes {

    static final int PAGE_SIZE = 10;
    /** Hot products and treasure issues on the shop home. */
    static final int HOT = 4;

    private HomeRoutes() {
    }

    static void register(ApiServer s) {
        for (String list : new String[]{"robotProducts", "homeBanners"}) {
            if (!s.db.has(list)) {
                s.db.add(list, new JsonArray());
            }
        }
        s.open("/index.json", r -> index(s, r));
        s.secured("/tran/member/notice.html", r -> notices(s, r));
        s.secured("/api/message/count_unread.json", r -> unread(s, r));
    }

    /**
     * HomeModel: the banners ("homeBanners"), best choice ("bestChoices", product ids), the flash sale
     * on now or next, the products and treasure issues selling best, the viewer's latest browsed and
     * unread messages.
     */
    private static ApiServer.Reply index(ApiServer s, Req r) {
        JsonObject data = new JsonObject();
        data.add("banners", s.db.getAsJsonArray("homeBanners").deepCopy());
        JsonArray best = new JsonArray();
        for (JsonElement id : s.db.getAsJsonArray("bestChoices")) {
            JsonObject product = ProductRoutes.byId(s, "products", id.getAsString());
            if (product != null) {
                best.add(ProductRoutes.listView(s, product));
            }
        }
        data.add("bestChoiceProducts", best);
        data.add("seckill", ProductRoutes.seckillNow(s));
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("onSaleFlag").getAsBoolean()) {
                products.add(e.getAsJsonObject());
            }
        }
        products.sort(Comparator.comparingInt((JsonObject p) -> -BrowseRoutes.sold(s, text(p, "id"))));
        JsonArray hot = new JsonArray();
        for (JsonObject p : products.subList(0, Math.min(HOT, products.size()))) {
            JsonObject v = ProductRoutes.listView(s, p);
            v.addProperty("onSaleFlag", true);
            hot.add(v);
        }
        data.add("hotProducts", hot);
        List<JsonObject> issues = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("luckIssues")) {
            if ("buying".equals(text(e.getAsJsonObject(), "state"))) {
                issues.add(e.getAsJsonObject());
            }
        }
        issues.sort(Comparator.comparingInt((JsonObject i) -> -TreasureRoutes.sold(i)));
        JsonArray treasures = new JsonArray();
        for (JsonObject issue : issues.subList(0, Math.min(HOT, issues.size()))) {
            JsonObject v = new JsonObject();
            for (String key : new String[]{"id", "productName", "productGridImgUrl"}) {
                v.addProperty(key, text(issue, key));
            }
            v.addProperty("progressRate", TreasureRoutes.rate(issue));
            treasures.add(v);
        }
        data.add("hotIssues", treasures);
        if (s.authorize(r)) {
            data.add("browseHistoriesProducts", BrowseRoutes.latestBrowsed(s, r.member).get("products"));
            data.addProperty("unReadMessageCount", unreadCount(s, r.member));
        }
        return ok(data);
    }

    /** p -> the member's messages, newest first (MessageListModel: list, page, totalPages); those sent are read. */
    private static ApiServer.Reply notices(ApiServer s, Req r) {
        return ok(ApiServer.page(r.intParam("p", 1), messages(s, r.member), PAGE_SIZE, "list", m -> {
            m.addProperty("read", true);
            JsonObject v = new JsonObject();
            for (String key : new String[]{"title", "desc", "addTime"}) {
                v.addProperty(key, text(m, key));
            }
            return v;
        }));
    }

    /** -> {"count": the member's unread messages} (UnreadMessageModel). */
    private static ApiServer.Reply unread(ApiServer s, Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("count", unreadCount(s, r.member));
        return ok(data);
    }

    private static int unreadCount(ApiServer s, JsonObject member) {
        int count = 0;
        for (JsonObject m : messages(s, member)) {
            if (!m.has("read") || !m.get("read").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }

    /** The robots on offer (RobotProductModel), "has" being how many of each the member adopted. */
    static void addRobots(ApiServer s, JsonObject member, JsonObject profile) {
        JsonArray robots = new JsonArray();
        for (JsonElement e : s.db.getAsJsonArray("robotProducts")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("has", String.valueOf(adopted(s, member, text(v, "title"))));
            robots.add(v);
        }
        profile.add("robotList", robots);
    }
    /** How many robots of that name (the order's project) the member holds. */
    static int adopted(ApiServer s, JsonObject member, String project) {
        int n = 0;
        for (JsonElement e : s.db.getAsJsonArray("robotOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("memberId").getAsInt() == member.get("id").getAsInt() && text(o, "project").equals(project)) {
                n++;
            }
        }
        return n;
    }

    private static List<JsonObject> messages(ApiServer s, JsonObject member) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == member.get("id").getAsInt()) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        return mine;
    }
}
