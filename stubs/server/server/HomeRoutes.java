// Stand-in for the app's back end, which can't be had: the main screens' messages, unread count and robots to adopt.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Main screens' paths (jobs 10, 18, 32). Messages (db "messages": memberId, title, desc, addTime)
 * are unread until the message list has sent them ("read").
 */
final class HomeRoutes {

    static final int PAGE_SIZE = 10;

    private HomeRoutes() {
    }

    static void register(ApiServer s) {
        if (!s.db.has("robotProducts")) {
            s.db.add("robotProducts", new JsonArray());
        }
        s.secured("/tran/member/notice.html", r -> notices(s, r));
        s.secured("/api/message/count_unread.json", r -> unread(s, r));
    }

    /** p -> the member's messages, newest first (MessageListModel: list, page, totalPages); those sent are read. */
    private static ApiServer.Reply notices(ApiServer s, Req r) {
        List<JsonObject> mine = messages(s, r.member);
        int totalPages = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int p;
        try {
            p = Math.max(1, Integer.parseInt(r.str("p")));
        } catch (NumberFormatException e) {
            p = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(mine.size(), p * PAGE_SIZE); i++) {
            JsonObject m = mine.get(i);
            m.addProperty("read", true);
            JsonObject v = new JsonObject();
            for (String key : new String[]{"title", "desc", "addTime"}) {
                v.addProperty(key, text(m, key));
            }
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("page", p);
        data.addProperty("totalPages", totalPages);
        return ok(data);
    }

    /** -> {"count": the member's unread messages} (UnreadMessageModel). */
    private static ApiServer.Reply unread(ApiServer s, Req r) {
        int count = 0;
        for (JsonObject m : messages(s, r.member)) {
            if (!m.has("read") || !m.get("read").getAsBoolean()) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return ok(data);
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

    /** The robot product with that id; their ids are not numbers, so they never name a trade. */
    static JsonObject robotProduct(ApiServer s, String id) {
        for (JsonElement e : s.db.getAsJsonArray("robotProducts")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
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
