// Stand-in for the app's back end, which can't be had: categories, the product list and search, best choice, browse history, follows, exchange goods.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.ApiServer.fail;
import static server.ApiServer.info;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Browsing paths over the catalogue of ProductRoutes. Seed:
 * "productTypes" ({id, name, categoryIds: the top categories of the type}), "hotKeywords",
 * "bestChoices" (product ids) and "dhProducts" (exchange goods: price in points, xiangou the most
 * one member may exchange, stock). State per member: "searchHistories" {memberId, keyword, time},
 * "browseHistories" {memberId, productId, time}, "dhOrders" (DhorderModel with id and memberId);
 * an exchange pays with points, an "out" line of "integralLines".
 */
final class BrowseRoutes {

    /** Keywords shown as hot searches or as the member's latest searches. */
    static final int KEYWORDS = 10;
    /** Products the shop home shows of the browse history. */
    static final int LATEST_BROWSED = 6;

    private BrowseRoutes() {
    }

    static void register(ApiServer s) {
        for (String list : new String[]{"productTypes", "categories", "brands", "hotKeywords", "bestChoices", "dhProducts",
                "searchHistories", "browseHistories", "dhOrders", "integralLines"}) {
            if (!s.db.has(list)) {
                s.db.add(list, new JsonArray());
            }
        }
        s.open("/product/type/list.json", r -> ok(types(s)));
        s.open("/product/category/list.json", r -> categories(s, r));
        s.open("/product/list.json", r -> products(s, r));
        s.open("/search/hots.json", r -> ok(keywords(hots(s))));
        s.secured("/search/history/latest.json", r -> ok(keywords(searched(s, r.member))));
        s.secured("/search/history/clear.json", r -> clear(s, "searchHistories", r.member));
        s.open("/best/choice/product/all.json", r -> ok(cards(s, r, ids(s.db.getAsJsonArray("bestChoices")))));
        s.secured("/browse/history/product/all.json", r -> ok(cards(s, r, mine(s, "browseHistories", "productId", r.member))));
        s.secured("/browse/history/product/latest.json", r -> ok(latestBrowsed(s, r.member)));
        s.secured("/browse/history/clear.json", r -> clear(s, "browseHistories", r.member));
        s.secured("/member/follow/product/list.json", r -> ok(cards(s, r, mine(s, "productFollows", "productId", r.member))));
        s.secured("/member/follow/shop/list.json", r -> followedShops(s, r));
        s.secured("/index/app/dh_product.html", r -> exchange(s, r));
        s.secured("/index/app/dhorder_list.html", r -> exchangeOrders(s, r));
    }

    // ---- categories ---------------------------------------------------------------------------

    /** ProductTypeModels: {"types": [{id, name}]}. */
    private static JsonObject types(ApiServer s) {
        JsonArray types = new JsonArray();
        for (JsonElement e : s.db.getAsJsonArray("productTypes")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", text(e.getAsJsonObject(), "id"));
            t.addProperty("name", text(e.getAsJsonObject(), "name"));
            types.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("types", types);
        return data;
    }

    /** typeId, depth -> ProductCategoryModels: the type's top categories, each with depth - 1 levels of childs. */
    private static ApiServer.Reply categories(ApiServer s, Req r) {
        JsonObject type = ProductRoutes.byId(s, "productTypes", r.str("typeId"));
        if (type == null) {
            return fail("商品类型不存在");
        }
        int depth = Math.max(1, r.intParam("depth", 1));
        JsonArray out = new JsonArray();
        for (String id : ids(type.getAsJsonArray("categoryIds"))) {
            JsonObject c = ProductRoutes.byId(s, "categories", id);
            if (c != null) {
                out.add(category(s, c, depth));
            }
        }
        JsonObject data = new JsonObject();
        data.add("categories", out);
        return ok(data);
    }

    private static JsonObject category(ApiServer s, JsonObject c, int depth) {
        JsonObject v = new JsonObject();
        v.addProperty("id", text(c, "id"));
        v.addProperty("name", text(c, "name"));
        v.addProperty("iconUrl", text(c, "imgUrl"));
        if (depth > 1) {
            JsonArray childs = new JsonArray();
            for (JsonObject child : childs(s, text(c, "id"))) {
                childs.add(category(s, child, depth - 1));
            }
            v.add("childs", childs);
        }
        return v;
    }

    private static List<JsonObject> childs(ApiServer s, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("categories")) {
            if (text(e.getAsJsonObject(), "parentId").equals(parentId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Whether the category is the given one or lies under it. */
    private static boolean within(ApiServer s, String categoryId, String ancestorId) {
        for (JsonObject c = ProductRoutes.byId(s, "categories", categoryId); c != null;
             c = ProductRoutes.byId(s, "categories", text(c, "parentId"))) {
            if (text(c, "id").equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }

    // ---- product list and search ----------------------------------------------------------------

    /**
     * ProductListModel: a page of the products on sale that match keyword, categoryId, shopId and
     * the flags, then brandIds[i] and subCategoryIds[i]; filters holds the brands and categories of
     * the matches before those two. sortType: saleDown, priceDown, priceUp, goodEvaluationRateUp,
     * or none (catalogue order). A member's keyword is kept in the search history.
     */
    private static ApiServer.Reply products(ApiServer s, Req r) {
        String keyword = r.str("keyword").trim();
        if (!keyword.isEmpty() && s.authorize(r)) {
            record(s, "searchHistories", "keyword", keyword, r.member);
        }
        Set<String> brandIds = indexed(r, "brandIds");
        Set<String> subCategoryIds = indexed(r, "subCategoryIds");
        Map<String, String> brands = new LinkedHashMap<>();
        Map<String, String> categories = new LinkedHashMap<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject shop = ProductRoutes.byId(s, "shops", text(p, "shopId"));
            JsonObject brand = ProductRoutes.byId(s, "brands", text(p, "brandId"));
            JsonObject category = ProductRoutes.byId(s, "categories", text(p, "categoryId"));
            if (!p.get("onSaleFlag").getAsBoolean()
                    || !keyword.isEmpty() && !matches(keyword, p, brand, category)
                    || !r.str("categoryId").isEmpty() && !within(s, text(p, "categoryId"), r.str("categoryId"))
                    || !r.str("shopId").isEmpty() && !text(p, "shopId").equals(r.str("shopId"))
                    || flag(r, "selfFlag") && !shop.get("selfFlag").getAsBoolean()
                    || flag(r, "commissionFlag") && !p.get("commissionFlag").getAsBoolean()
                    || flag(r, "discountFlag") && !discounted(s, p, shop)
                    || flag(r, "deliveryFreeFlag") && ProductRoutes.money(shop, "deliveryCost").signum() != 0) {
                continue;
            }
            if (brand != null) {
                brands.put(text(brand, "id"), text(brand, "name"));
            }
            if (category != null) {
                categories.put(text(category, "id"), text(category, "name"));
            }
            if ((brandIds.isEmpty() || brandIds.contains(text(p, "brandId")))
                    && (subCategoryIds.isEmpty() || subCategoryIds.contains(text(p, "categoryId")))) {
                found.add(card(s, p));
            }
        }
        Comparator<JsonObject> price = Comparator.comparing(c -> new BigDecimal(text(c, "price")));
        Comparator<JsonObject> rate = Comparator.comparing(c -> c.get("goodEvaluationRate").getAsFloat());
        switch (r.str("sortType")) {
            case "saleDown":
                found.sort(Comparator.comparingInt((JsonObject c) -> sold(s, text(c, "id"))).reversed());
                break;
            case "priceDown":
                found.sort(price.reversed());
                break;
            case "priceUp":
                found.sort(price);
                break;
            case "goodEvaluationRateUp":
                found.sort(rate);
                break;
            default:
        }
        JsonObject data = page(r, found, "products");
        JsonObject filters = new JsonObject();
        filters.add("brands", options(brands));
        filters.add("categories", options(categories));
        data.add("filters", filters);
        return ok(data);
    }

    private static boolean matches(String keyword, JsonObject p, JsonObject brand, JsonObject category) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String t : new String[]{text(p, "name"), text(p, "shortName"), text(p, "brief"),
                brand == null ? "" : text(brand, "name"), category == null ? "" : text(category, "name")}) {
            if (t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    private static boolean flag(Req r, String name) {
        return "true".equals(r.str(name));
    }

    /** The values of name[0], name[1]... */
    private static Set<String> indexed(Req r, String name) {
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith(name + "[") && !e.getValue().isEmpty()) {
                out.add(e.getValue());
            }
        }
        return out;
    }

    /** A full-cut shop or a sale SKU selling below its price now (a running flash sale). */
    private static boolean discounted(ApiServer s, JsonObject p, JsonObject shop) {
        if (shop.has("fullCut")) {
            return true;
        }
        for (JsonElement e : p.getAsJsonArray("saleSkus")) {
            JsonObject sku = e.getAsJsonObject();
            if (ProductRoutes.price(s, sku).compareTo(ProductRoutes.money(sku, "price")) < 0) {
                return true;
            }
        }
        return false;
    }

    /** Pieces of the product in orders that were paid. */
    static int sold(ApiServer s, String productId) {
        int n = 0;
        for (JsonElement e : s.db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!text(o, "state").equals("unpay") && !text(o, "state").equals("canceled") && o.has("lines")) {
                for (JsonElement l : o.getAsJsonArray("lines")) {
                    if (text(l.getAsJsonObject(), "productId").equals(productId)) {
                        n += l.getAsJsonObject().get("quantity").getAsInt();
                    }
                }
            }
        }
        return n;
    }

    private static JsonArray options(Map<String, String> names) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : names.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("name", e.getValue());
            out.add(o);
        }
        return out;
    }

    /** KeywordModel. */
    private static JsonObject keywords(List<String> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        JsonObject data = new JsonObject();
        data.add("keywords", out);
        return data;
    }

    /** The most searched keywords of all members, then the seed's hot keywords. */
    private static List<String> hots(ApiServer s) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : s.db.getAsJsonArray("searchHistories")) {
            counts.merge(text(e.getAsJsonObject(), "keyword"), e.getAsJsonObject().get("count").getAsInt(), Integer::sum);
        }
        List<String> out = new ArrayList<>(counts.keySet());
        out.sort(Comparator.comparingInt((String k) -> counts.get(k)).reversed());
        for (String k : ids(s.db.getAsJsonArray("hotKeywords"))) {
            if (!out.contains(k)) {
                out.add(k);
            }
        }
        return out.subList(0, Math.min(KEYWORDS, out.size()));
    }

    private static List<String> searched(ApiServer s, JsonObject member) {
        List<String> out = mine(s, "searchHistories", "keyword", member);
        return out.subList(0, Math.min(KEYWORDS, out.size()));
    }

    // ---- member histories and follows -------------------------------------------------------------

    /** Keeps the value as the member's newest entry of the list (one entry a value, with its count). */
    static void record(ApiServer s, String list, String key, String value, JsonObject member) {
        JsonArray entries = s.db.getAsJsonArray(list);
        int count = 0;
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject e = entries.get(i).getAsJsonObject();
            if (e.get("memberId").getAsInt() == ProductRoutes.memberId(member) && text(e, key).equals(value)) {
                count = e.has("count") ? e.get("count").getAsInt() : 1;
                entries.remove(i);
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("memberId", ProductRoutes.memberId(member));
        e.addProperty(key, value);
        e.addProperty("count", count + 1);
        e.addProperty("time", now());
        entries.add(e);
    }

    /** The key's values of the member's entries of the list, newest first. */
    private static List<String> mine(ApiServer s, String list, String key, JsonObject member) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == ProductRoutes.memberId(member)) {
                out.add(0, text(e.getAsJsonObject(), key));
            }
        }
        return out;
    }

    private static ApiServer.Reply clear(ApiServer s, String list, JsonObject member) {
        JsonArray entries = s.db.getAsJsonArray(list);
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getAsJsonObject().get("memberId").getAsInt() == ProductRoutes.memberId(member)) {
                entries.remove(i);
            }
        }
        return ok("已清空", null);
    }

    /** BrowseProductModels: the member's latest browsed products. */
    static JsonObject latestBrowsed(ApiServer s, JsonObject member) {
        JsonArray out = new JsonArray();
        for (String id : mine(s, "browseHistories", "productId", member)) {
            JsonObject p = ProductRoutes.byId(s, "products", id);
            if (p != null && out.size() < LATEST_BROWSED) {
                JsonObject v = ProductRoutes.listView(s, p);
                v.addProperty("onSaleFlag", p.get("onSaleFlag").getAsBoolean());
                out.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.add("products", out);
        return data;
    }

    /** A product as the product cards show it (BestChoiceModel, ProductModel of the list). */
    private static JsonObject card(ApiServer s, JsonObject p) {
        JsonObject v = ProductRoutes.listView(s, p);
        int good = 0, all = 0;
        for (JsonElement e : s.db.getAsJsonArray("evaluations")) {
            JsonObject ev = e.getAsJsonObject();
            if (text(ev, "productId").equals(text(p, "id"))) {
                all++;
                good += ev.get("grade").getAsInt() >= 4 ? 1 : 0;
            }
        }
        v.addProperty("goodEvaluationRate", all == 0 ? 100 : good * 100 / all);
        v.addProperty("evaluateCount", all);
        v.addProperty("selfFlag", ProductRoutes.byId(s, "shops", text(p, "shopId")).get("selfFlag").getAsBoolean());
        v.addProperty("onSaleFlag", p.get("onSaleFlag").getAsBoolean());
        return v;
    }

    /** BestChoiceModels: a page of the products with those ids, in that order. */
    private static JsonObject cards(ApiServer s, Req r, List<String> productIds) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : productIds) {
            JsonObject p = ProductRoutes.byId(s, "products", id);
            if (p != null) {
                out.add(card(s, p));
            }
        }
        return page(r, out, "products");
    }

    /** UserFollowShopModels: a page of the shops the member follows, newest first. */
    private static ApiServer.Reply followedShops(ApiServer s, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : mine(s, "shopFollows", "shopId", r.member)) {
            JsonObject shop = ProductRoutes.byId(s, "shops", id);
            if (shop == null) {
                continue;
            }
            int followers = 0;
            for (JsonElement e : s.db.getAsJsonArray("shopFollows")) {
                followers += text(e.getAsJsonObject(), "shopId").equals(id) ? 1 : 0;
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", id);
            v.addProperty("name", text(shop, "name"));
            v.addProperty("iconUrl", text(shop, "logoUrl"));
            v.addProperty("selfFlag", shop.get("selfFlag").getAsBoolean());
            v.addProperty("followCount", followers);
            v.addProperty("typeName", text(shop, "typeName"));
            out.add(v);
        }
        return ok(page(r, out, "shops"));
    }

    // ---- exchange goods -----------------------------------------------------------------------

    /** The exchange goods as the member home lists them (RobotProductModel), has = the member's exchanges of each. */
    static JsonArray exchangeProducts(ApiServer s, JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.db.getAsJsonArray("dhProducts")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("has", String.valueOf(exchanged(s, member, text(v, "id"))));
            v.addProperty("xiangou", text(v, "xiangou"));
            v.addProperty("stock", text(v, "stock"));
            out.add(v);
        }
        return out;
    }

    private static int exchanged(ApiServer s, JsonObject member, String productId) {
        int n = 0;
        for (JsonElement e : s.db.getAsJsonArray("dhOrders")) {
            JsonObject o = e.getAsJsonObject();
            n += o.get("memberId").getAsInt() == ProductRoutes.memberId(member) && text(o, "pid").equals(productId) ? 1 : 0;
        }
        return n;
    }

    /** id, addressId -> one piece of the exchange product sent to the member's address, paid with points. */
    private static ApiServer.Reply exchange(ApiServer s, Req r) {
        JsonObject product = ProductRoutes.byId(s, "dhProducts", r.str("id"));
        if (product == null) {
            return fail("兑换商品不存在");
        }
        JsonObject address = null;
        for (JsonObject a : AddressRoutes.addressesOf(s, r.memberId())) {
            if (text(a, "id").equals(r.str("addressId"))) {
                address = a;
            }
        }
        if (address == null) {
            return fail("请选择收货地址");
        }
        if (exchanged(s, r.member, text(product, "id")) >= product.get("xiangou").getAsInt()) {
            return fail("已达到兑换上限");
        }
        if (product.get("stock").getAsInt() <= 0) {
            return fail("库存不足");
        }
        int cost = product.get("price").getAsInt();
        int points = 0;
        for (JsonObject l : MoneyRoutes.linesOf(s, "integralLines", r.member)) {
            points += ("out".equals(text(l, "balanceType")) ? -1 : 1) * l.get("value").getAsInt();
        }
        if (points < cost) {
            return fail("积分不足，兑换需要" + cost + "积分");
        }
        String now = now();
        JsonArray lines = s.db.getAsJsonArray("integralLines");
        JsonObject line = new JsonObject();
        line.addProperty("id", s.newId(lines));
        line.addProperty("memberId", r.memberId());
        line.addProperty("balanceType", "out");
        line.addProperty("value", cost);
        line.addProperty("fromDesc", "兑换" + text(product, "title"));
        line.addProperty("createTime", now);
        lines.add(line);
        product.addProperty("stock", product.get("stock").getAsInt() - 1);
        JsonArray orders = s.db.getAsJsonArray("dhOrders");
        JsonObject order = new JsonObject();
        order.addProperty("id", s.newId(orders));
        order.addProperty("memberId", r.memberId());
        order.addProperty("pid", text(product, "id"));
        order.addProperty("type", text(product, "type"));
        order.addProperty("title", text(product, "title"));
        order.addProperty("thumb", text(product, "thumb"));
        order.addProperty("price", String.valueOf(cost));
        order.addProperty("remark", "已扣除" + cost + "积分");
        order.addProperty("address", AddressRoutes.view(address).toString());
        order.addProperty("addtime", now);
        order.addProperty("zt", "1");
        orders.add(order);
        return ok("兑换成功", info("兑换成功"));
    }

    /** p (from 1) -> {page, totalPages, dhorderList: the member's exchanges, newest first}. */
    private static ApiServer.Reply exchangeOrders(ApiServer s, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("dhOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("memberId").getAsInt() == r.memberId()) {
                JsonObject v = o.deepCopy();
                v.remove("memberId");
                out.add(0, v);
            }
        }
        return ok(ApiServer.page(r.intParam("p", 1), out, ProductRoutes.PAGE_SIZE, "dhorderList", o -> o));
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static List<String> ids(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** One page of the items (the "page" parameter, from 1): {page, totalPages, key: [...]}. */
    private static JsonObject page(Req r, List<JsonObject> items, String key) {
        return ApiServer.page(r.intParam("page", 1), items, ProductRoutes.PAGE_SIZE, key, o -> o);
    }
}
