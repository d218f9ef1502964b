// Stand-in for the app's back end, which can't be had: the web pages the app opens in its WebViews.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.ApiServer.byId;
import static server.ApiServer.text;

/**
 * Web pages, plain HTML built from the state: the two agreements, the
 * credit levels article (from "xinyongLevels"), a help item ("helps") and an exchange good
 * ("dhProducts"). An unknown id gives no page, so the server answers 404.
 */
final class PageRoutes {

    /** The article the member home and the trade hall open as 等级说明. */
    private static final String LEVEL_ARTICLE = "155";

    private PageRoutes() {
    }

    static void register(ApiServer s) {
        s.page("/protocal/member/use.html", r -> html("用户协议", ""));
        s.page("/protocal/partner/income.html", r -> html("收入说明", ""));
        s.page("/index/app/article_detail.html", r -> LEVEL_ARTICLE.equals(r.str("id")) ? levels(s) : null);
        s.page("/help/detail.html", r -> {
            JsonObject help = byId(s.db.getAsJsonArray("helps"), r.str("helpId"));
            return help == null ? null : html(text(help, "title"), "");
        });
        s.page("/index/app/dhproduct_detail.html", r -> {
            JsonObject good = byId(s.db.getAsJsonArray("dhProducts"), r.str("id"));
            return good == null ? null : html(text(good, "title"), "<p>" + escape(text(good, "desc")) + "</p>");
        });
    }

    /** Each credit level's name and the credit it needs (num1), lowest first. */
    private static String levels(ApiServer s) {
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonElement e : s.db.getAsJsonArray("xinyongLevels")) {
            JsonObject level = e.getAsJsonObject();
            body.append("<li>").append(escape(text(level, "name"))).append("：信用分").append(escape(text(level, "num1"))).append("</li>");
        }
        return html("等级说明", body.append("</ul>").toString());
    }

    /** A page whose title (also its first line) is title, then the body's HTML. */
    private static String html(String title, String body) {
        String t = escape(title);
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1>"
                + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
