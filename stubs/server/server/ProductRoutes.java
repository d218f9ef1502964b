// Stand-in for the app's back end, which can't be had: products, shops, evaluations, flash sales, follows, coupons, the cart, buying and submitting orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Product paths. The seed's catalogue: "shops" (with their "coupons"
 * and an optional "fullCut" rule {amount, deduct}), "products" (skus: the dimensions and their
 * options; saleSkus: each combination with its price and stock), "evaluations" (as the order
 * paths store them: memberId, productId, productSkuValues, grade, content, images, createTime; a
 * seeded one of no member names its writer in memberNickName, memberHeadImgUrl) and
 * "seckillScenes" (dayOffset from today, fromHour, toHour, items {productId, productSaleSkuId,
 * discountPrice, total, sold, limit}). State per member: "carts", "productFollows",
 * "shopFollows", "couponLines" (shape at fetchCoupon); submitting makes "orders" (one per shop,
 * state "unpay").
 */
final class ProductRoutes {

    static final int PAGE_SIZE = 10;
    static final int MAX_QUANTITY = 200;
    /** Coupons' fromDate and toDate, as the coupon lines keep them. */
    private static final DateTimeFormatter COUPON_DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    /** A line being bought: the product, its sale SKU and the quantity. */
    static final class Item {
        JsonObject product;
        JsonObject sku;
        int quantity;
        boolean selected = true;
    }

    /** A failed rule, answered as result 0 with its message. */
    static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private ProductRoutes() {
    }

    static void register(ApiServer s) {
        for (String list : new String[]{"shops", "products", "evaluations", "seckillScenes", "carts",
                "productFollows", "shopFollows", "couponLines", "orders"}) {
            if (!s.db.has(list)) {
                s.db.add(list, new JsonArray());
            }
        }
        s.open("/product/detail.json", r -> detail(s, r));
        s.open("/product/evaluation/list.json", r -> evaluations(s, r));
        s.secured("/product/follow.json", r -> followProduct(s, r, true));
        s.secured("/product/follow/remove.json", r -> followProduct(s, r, false));
        s.open("/shop/detail.json", r -> shopDetail(s, r));
        s.open("/shop/product/all.json", r -> shopProducts(s, r, "all"));
        s.open("/shop/product/fresh.json", r -> shopProducts(s, r, "fresh"));
        s.open("/shop/product/discount.json", r -> shopProducts(s, r, "discount"));
        s.secured("/shop/follow.json", r -> followShop(s, r, true));
        s.secured("/shop/follow/remove", r -> followShop(s, r, false));
        s.secured("/coupon/fetch.json", r -> fetchCoupon(s, r));
        s.open("/seckill/scene/last.json", r -> scenes(s));
        s.open("/seckill/list.json", r -> seckillList(s, r));
        s.open("/seckill/index.json", r -> ok(seckillNow(s)));
        s.secured("/product/car/count.json", r -> ok(carCount(s, r.member)));
        s.secured("/product/car/add.json", r -> handle(() -> carAdd(s, r)));
        s.secured("/product/car.json", r -> ok(car(s, r.member)));
        s.secured("/product/car/adjust.json", r -> handle(() -> carAdjust(s, r)));
        s.secured("/product/car/delete.json", r -> carDelete(s, r));
        s.secured("/product/car/settle.json", r -> handle(() -> buy(s, r.member, items(s, r, true), List.of())));
        s.secured("/product/buy.json", r -> handle(() -> buy(s, r.member, List.of(item(s, r.str("productId"),
                r.str("productSaleSkuId"), r.str("quantity"))), List.of())));
        s.secured("/product/order/prepare.json", r -> handle(() -> buy(s, r.member, items(s, r, true), couponLineIds(r))));
        s.secured("/product/order/submit.json", r -> handle(() -> submit(s, r)));
    }

    interface Body {
        JsonElement run() throws Refused;
    }

    private static ApiServer.Reply handle(Body body) {
        try {
            return ok(body.run());
        } catch (Refused e) {
            return fail(e.getMessage());
        }
    }

    // ---- catalogue -------------------------------------------------------------------------

    /** The object of the db array so named whose "id" is id, or null. */
    static JsonObject byId(ApiServer s, String array, String id) {
        return ApiServer.byId(s.db.getAsJsonArray(array), id);
    }

    static int memberId(JsonObject member) {
        return member.get("id").getAsInt();
    }

    /** The member of a path anyone may call, when the request carries a valid token; else null. */
    private static JsonObject viewer(ApiServer s, Req r) {
        return s.authorize(r) ? r.member : null;
    }

    static BigDecimal money(JsonObject o, String key) {
        String v = text(o, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static JsonObject sku(JsonObject product, String saleSkuId) {
        for (JsonElement e : product.getAsJsonArray("saleSkus")) {
            if (text(e.getAsJsonObject(), "productSaleSkuId").equals(saleSkuId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int count(ApiServer s, String array, String key, String value) {
        int n = 0;
        for (JsonElement e : s.db.getAsJsonArray(array)) {
            if (text(e.getAsJsonObject(), key).equals(value)) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject follow(ApiServer s, String array, String key, String id, JsonObject member) {
        if (member == null) {
            return null;
        }
        for (JsonElement e : s.db.getAsJsonArray(array)) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("memberId").getAsInt() == memberId(member) && text(f, key).equals(id)) {
                return f;
            }
        }
        return null;
    }

    // ---- flash sales -----------------------------------------------------------------------

    static long sceneFrom(JsonObject scene) {
        return LocalDate.now().plusDays(scene.get("dayOffset").getAsInt()).atStartOfDay()
                .plusHours(scene.get("fromHour").getAsInt()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long sceneTo(JsonObject scene) {
        return LocalDate.now().plusDays(scene.get("dayOffset").getAsInt()).atStartOfDay()
                .plusHours(scene.get("toHour").getAsInt()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** -1 ended, 0 not started, 1 running. */
    static int playFlag(JsonObject scene) {
        long now = System.currentTimeMillis();
        return now >= sceneTo(scene) ? -1 : now < sceneFrom(scene) ? 0 : 1;
    }

    private static String statusName(int playFlag) {
        return playFlag == -1 ? "已结束" : playFlag == 0 ? "即将开始" : "抢购中";
    }

    /** The running flash-sale item of the sale SKU that still has stock, or null; scene is set in the item's copy. */
    private static JsonObject runningSeckill(ApiServer s, String saleSkuId) {
        for (JsonElement e : s.db.getAsJsonArray("seckillScenes")) {
            JsonObject scene = e.getAsJsonObject();
            if (playFlag(scene) != 1) {
                continue;
            }
            for (JsonElement i : scene.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (text(item, "productSaleSkuId").equals(saleSkuId) && item.get("sold").getAsInt() < item.get("total").getAsInt()) {
                    return item;
                }
            }
        }
        return null;
    }

    private static JsonObject sceneOf(ApiServer s, JsonObject item) {
        for (JsonElement e : s.db.getAsJsonArray("seckillScenes")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                if (i == item) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The price a sale SKU sells at now: the flash-sale price while its scene runs. */
    static BigDecimal price(ApiServer s, JsonObject sku) {
        JsonObject kill = runningSeckill(s, text(sku, "productSaleSkuId"));
        return kill != null ? money(kill, "discountPrice") : money(sku, "price");
    }

    /** Whether the product is in a flash-sale scene that has not ended (the shop's "discount" products). */
    private static boolean onSale(ApiServer s, JsonObject product) {
        for (JsonElement e : s.db.getAsJsonArray("seckillScenes")) {
            JsonObject scene = e.getAsJsonObject();
            for (JsonElement i : scene.getAsJsonArray("items")) {
                if (text(i.getAsJsonObject(), "productId").equals(text(product, "id")) && playFlag(scene) != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {"scenes": [SeckillSceneModel]}: the scenes that end today or later, by start. */
    private static ApiServer.Reply scenes(ApiServer s) {
        List<JsonObject> list = new ArrayList<>();
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JsonElement e : s.db.getAsJsonArray("seckillScenes")) {
            if (sceneTo(e.getAsJsonObject()) > today) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(sceneFrom(a), sceneFrom(b)));
        JsonArray scenes = new JsonArray();
        for (JsonObject scene : list) {
            JsonObject v = new JsonObject();
            v.addProperty("id", text(scene, "id"));
            v.addProperty("name", text(scene, "name"));
            v.addProperty("statusName", statusName(playFlag(scene)));
            v.addProperty("killDate", killDate(scene));
            v.addProperty("fromTimestamp", sceneFrom(scene));
            v.addProperty("toTimestamp", sceneTo(scene));
            scenes.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("scenes", scenes);
        return ok(data);
    }

    private static String killDate(JsonObject scene) {
        return LocalDate.now().plusDays(scene.get("dayOffset").getAsInt()).toString();
    }

    /** SeckillModel: the scene's state and its products with prices, sold rate and buy flags. */
    private static ApiServer.Reply seckillList(ApiServer s, Req r) {
        JsonObject scene = byId(s, "seckillScenes", r.str("sceneId"));
        if (scene == null || !killDate(scene).equals(r.str("killDate"))) {
            return fail("秒杀场次不存在");
        }
        return ok(seckill(s, scene));
    }

    /** The shop home's flash sale (SeckillModel): the scene on now, else the next to start; null when none is left. */
    static JsonObject seckillNow(ApiServer s) {
        JsonObject now = null;
        for (JsonElement e : s.db.getAsJsonArray("seckillScenes")) {
            JsonObject scene = e.getAsJsonObject();
            int play = playFlag(scene);
            if (play != -1 && (now == null || play > playFlag(now) || play == playFlag(now) && sceneFrom(scene) < sceneFrom(now))) {
                now = scene;
            }
        }
        return now == null ? null : seckill(s, now);
    }

    private static JsonObject seckill(ApiServer s, JsonObject scene) {
        int play = playFlag(scene);
        JsonArray products = new JsonArray();
        for (JsonElement e : scene.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = byId(s, "products", text(item, "productId"));
            JsonObject sku = sku(product, text(item, "productSaleSkuId"));
            int total = item.get("total").getAsInt();
            int sold = item.get("sold").getAsInt();
            JsonObject p = new JsonObject();
            p.addProperty("id", text(product, "id"));
            p.addProperty("gridImgUrl", text(product, "gridImgUrl"));
            p.addProperty("shortName", text(product, "shortName"));
            p.addProperty("name", text(product, "name"));
            p.addProperty("price", text(sku, "price"));
            p.addProperty("discountPrice", text(item, "discountPrice"));
            p.addProperty("saleRate", total == 0 ? 100 : sold * 100 / total);
            p.addProperty("soldoutFlag", sold >= total);
            p.addProperty("canBuyFlag", play == 1 && sold < total);
            p.addProperty("skuValues", text(sku, "skuValues"));
            p.addProperty("shopId", text(product, "shopId"));
            products.add(p);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sceneName", text(scene, "name"));
        data.addProperty("statusName", statusName(play));
        data.addProperty("playFlag", play == 1);
        data.addProperty("playFlagValue", play);
        data.addProperty("fromTimestamp", sceneFrom(scene));
        data.addProperty("toTimestamp", sceneTo(scene));
        data.add("products", products);
        return data;
    }

    // ---- product detail, evaluations, follows ------------------------------------------------

    /** {"product": ProductModel}, with the viewer's follow and the running flash sale; a member's view goes in the browse history. */
    private static ApiServer.Reply detail(ApiServer s, Req r) {
        JsonObject product = byId(s, "products", r.str("id"));
        if (product == null) {
            return fail("商品不存在");
        }
        JsonObject member = viewer(s, r);
        if (member != null) {
            BrowseRoutes.record(s, "browseHistories", "productId", text(product, "id"), member);
        }
        JsonObject shop = byId(s, "shops", text(product, "shopId"));
        JsonObject p = listView(s, product);
        for (String key : new String[]{"shortName", "showImgUrls", "showPrice", "onSaleFlag", "skus", "attributes",
                "brief", "detail", "commissionFlag", "rewardRateIconUrl"}) {
            if (product.has(key)) {
                p.add(key, product.get(key).deepCopy());
            }
        }
        JsonArray saleSkus = new JsonArray();
        JsonObject kill = null;
        for (JsonElement e : product.getAsJsonArray("saleSkus")) {
            JsonObject sku = e.getAsJsonObject().deepCopy();
            sku.remove("stock");
            saleSkus.add(sku);
            if (kill == null) {
                kill = runningSeckill(s, text(sku, "productSaleSkuId"));
            }
        }
        p.add("saleSkus", saleSkus);
        p.addProperty("multiSkuFlag", product.getAsJsonArray("skus").size() > 0);
        p.addProperty("selfFlag", shop.get("selfFlag").getAsBoolean());
        p.addProperty("memberFollowFlag", follow(s, "productFollows", "productId", text(product, "id"), member) != null);
        int good = 0, middle = 0, bad = 0;
        for (JsonElement e : s.db.getAsJsonArray("evaluations")) {
            JsonObject ev = e.getAsJsonObject();
            if (text(ev, "productId").equals(text(product, "id"))) {
                int score = ev.get("grade").getAsInt();
                if (score >= 4) good++;
                else if (score == 3) middle++;
                else bad++;
            }
        }
        int all = good + middle + bad;
        p.addProperty("evaluateCount", all);
        p.addProperty("evaluateGoodCount", good);
        p.addProperty("evaluateMiddleCount", middle);
        p.addProperty("evaluateBadCount", bad);
        p.addProperty("goodEvaluationRate", all == 0 ? 100 : good * 100f / all);

        JsonObject info = new JsonObject();
        info.addProperty("seckillFlag", kill != null);
        if (kill != null) {
            info.addProperty("seckillProductSaleSkuId", text(kill, "productSaleSkuId"));
            info.addProperty("seckillToTimestamp", sceneTo(sceneOf(s, kill)));
            info.addProperty("seckillBuyLimitQuantity", kill.get("limit").getAsInt());
            info.addProperty("seckillPrice", text(kill, "discountPrice"));
            info.addProperty("seckillDeliveryFreeFlag", kill.has("deliveryFree") && kill.get("deliveryFree").getAsBoolean());
        }
        JsonObject cut = shop.getAsJsonObject("fullCut");
        info.addProperty("fullCutFlag", cut != null);
        JsonArray contents = new JsonArray();
        if (cut != null) {
            contents.add("满" + money(cut, "amount").stripTrailingZeros().toPlainString() + "减" + money(cut, "deduct").stripTrailingZeros().toPlainString());
        }
        info.add("fullCutContents", contents);
        info.addProperty("fullGiveFlag", false);
        info.add("fullGiveContents", new JsonArray());
        p.add("discountInfo", info);
        p.addProperty("discountFlag", kill != null || cut != null);

        JsonObject sp = new JsonObject();
        sp.addProperty("id", text(shop, "id"));
        sp.addProperty("name", text(shop, "name"));
        sp.addProperty("iconUrl", text(shop, "logoUrl"));
        sp.addProperty("selfFlag", shop.get("selfFlag").getAsBoolean());
        sp.addProperty("followCount", count(s, "shopFollows", "shopId", text(shop, "id")));
        sp.addProperty("typeName", text(shop, "typeName"));
        sp.addProperty("certFlag", shop.get("certFlag").getAsBoolean());
        sp.addProperty("deliveryFreeFlag", shop.has("deliveryFreeAmount"));
        sp.addProperty("deliveryFreeAmount", text(shop, "deliveryFreeAmount"));
        sp.addProperty("deliveryCost", text(shop, "deliveryCost"));
        p.add("shop", sp);
        p.addProperty("deliveryFreeFlag", money(shop, "deliveryCost").signum() == 0);
        p.addProperty("shareTitle", text(product, "name"));
        p.addProperty("shareDesc", text(product, "brief"));
        p.addProperty("shareImgUrl", text(product, "gridImgUrl"));
        p.addProperty("shareUrl", "http://server.example/product/" + text(product, "id") + ".html");
        JsonObject data = new JsonObject();
        data.add("product", p);
        return ok(data);
    }

    /** A product as lists show it: id, name, picture and the lowest price of its SKUs. */
    static JsonObject listView(ApiServer s, JsonObject product) {
        BigDecimal low = null;
        for (JsonElement e : product.getAsJsonArray("saleSkus")) {
            BigDecimal price = price(s, e.getAsJsonObject());
            low = low == null || price.compareTo(low) < 0 ? price : low;
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", text(product, "id"));
        p.addProperty("name", text(product, "name"));
        p.addProperty("gridImgUrl", text(product, "gridImgUrl"));
        p.addProperty("price", low == null ? text(product, "showPrice") : OrderRoutes.money(low));
        return p;
    }

    /** ProductEvaluationModels: a page (from 1) of the product's evaluations of the type, newest first. */
    private static ApiServer.Reply evaluations(ApiServer s, Req r) {
        String type = r.str("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("evaluations")) {
            JsonObject ev = e.getAsJsonObject();
            int score = ev.get("grade").getAsInt();
            boolean kind = type.equals("good") ? score >= 4 : type.equals("middle") ? score == 3
                    : type.equals("bad") ? score <= 2 : true;
            if (text(ev, "productId").equals(r.str("productId")) && kind) {
                list.add(ev);
            }
        }
        list.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
        return ok(ApiServer.page(r.intParam("page", 1), list, PAGE_SIZE, "evaluations", ev -> {
            JsonObject m = s.memberById(ev.get("memberId").getAsInt());
            JsonObject v = new JsonObject();
            v.addProperty("memberNickName", m == null ? text(ev, "memberNickName") : text(m, "nickName"));
            v.addProperty("memberHeadImgUrl", m == null ? text(ev, "memberHeadImgUrl") : text(m, "headImgUrl"));
            v.addProperty("score", text(ev, "grade"));
            v.addProperty("content", text(ev, "content"));
            v.addProperty("createTime", text(ev, "createTime"));
            v.addProperty("skuValues", text(ev, "productSkuValues"));
            v.add("images", ev.get("images").deepCopy());
            return v;
        }));
    }

    private static ApiServer.Reply followProduct(ApiServer s, Req r, boolean on) {
        JsonObject product = byId(s, "products", r.str("productId"));
        if (product == null) {
            return fail("商品不存在");
        }
        JsonObject f = follow(s, "productFollows", "productId", text(product, "id"), r.member);
        if (on && f == null) {
            f = new JsonObject();
            f.addProperty("memberId", r.memberId());
            f.addProperty("productId", text(product, "id"));
            f.addProperty("time", now());
            s.db.getAsJsonArray("productFollows").add(f);
        } else if (!on && f != null) {
            s.db.getAsJsonArray("productFollows").remove(f);
        }
        return ok(on ? "收藏成功" : "已取消收藏", null);
    }

    // ---- shops and coupons -----------------------------------------------------------------

    /** {"shop": ShopModel}: counts, the coupons still to fetch, and the viewer's follow. */
    private static ApiServer.Reply shopDetail(ApiServer s, Req r) {
        JsonObject shop = byId(s, "shops", r.str("shopId"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        JsonObject member = viewer(s, r);
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "name", "logoUrl", "bannerUrl", "typeName", "certFlag", "deliveryCost", "deliveryFreeAmount"}) {
            if (shop.has(key)) {
                v.add(key, shop.get(key).deepCopy());
            }
        }
        v.addProperty("deliveryFreeFlag", shop.has("deliveryFreeAmount"));
        v.addProperty("followCount", count(s, "shopFollows", "shopId", text(shop, "id")));
        v.addProperty("memberFollowFlag", follow(s, "shopFollows", "shopId", text(shop, "id"), member) != null);
        v.addProperty("allProductCount", shopProducts(s, shop, "all").size());
        v.addProperty("freshProductCount", shopProducts(s, shop, "fresh").size());
        v.addProperty("discountProductCount", shopProducts(s, shop, "discount").size());
        JsonArray coupons = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!expired(c) && count(s, "couponLines", "couponId", text(c, "id")) < c.get("total").getAsInt()) {
                coupons.add(couponView(c));
            }
        }
        v.add("fetchableCoupons", coupons);
        JsonObject data = new JsonObject();
        data.add("shop", v);
        return ok(data);
    }

    /** Whether the coupon (or coupon line) is past its toDate. */
    private static boolean expired(JsonObject c) {
        return LocalDate.parse(text(c, "toDate"), COUPON_DATE).isBefore(LocalDate.now());
    }

    private static JsonObject couponView(JsonObject c) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "name", "amount", "rangName", "minConsumeAmount", "fromDate", "toDate"}) {
            v.add(key, c.get(key).deepCopy());
        }
        return v;
    }

    /** The shop's products on sale of the kind: all, fresh (marked new) or discount (in a flash sale). */
    private static List<JsonObject> shopProducts(ApiServer s, JsonObject shop, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "shopId").equals(text(shop, "id")) && p.get("onSaleFlag").getAsBoolean()
                    && (kind.equals("all") || kind.equals("fresh") && p.has("freshFlag") && p.get("freshFlag").getAsBoolean()
                    || kind.equals("discount") && onSale(s, p))) {
                out.add(p);
            }
        }
        return out;
    }

    /** ShopProductModels: a page of the shop's products of the kind. */
    private static ApiServer.Reply shopProducts(ApiServer s, Req r, String kind) {
        JsonObject shop = byId(s, "shops", r.str("shopId"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        List<JsonObject> list = shopProducts(s, shop, kind);
        return ok(ApiServer.page(r.intParam("page", 1), list, PAGE_SIZE, "products", p -> listView(s, p)));
    }

    /** FollowModel: the shop's follower count after following or not. */
    private static ApiServer.Reply followShop(ApiServer s, Req r, boolean on) {
        JsonObject shop = byId(s, "shops", r.str("shopId"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        JsonObject f = follow(s, "shopFollows", "shopId", text(shop, "id"), r.member);
        if (on && f == null) {
            f = new JsonObject();
            f.addProperty("memberId", r.memberId());
            f.addProperty("shopId", text(shop, "id"));
            f.addProperty("time", now());
            s.db.getAsJsonArray("shopFollows").add(f);
        } else if (!on && f != null) {
            s.db.getAsJsonArray("shopFollows").remove(f);
        }
        JsonObject data = new JsonObject();
        data.addProperty("followCount", count(s, "shopFollows", "shopId", text(shop, "id")));
        return ok(data);
    }

    /**
     * Gives the member a line of the coupon, one each while any are left, in the shape the coupon
     * list keeps: {id, memberId, shopName, amount, range, minConsumeAmount, fromDate, toDate, used},
     * with the coupon's couponId, shopId, name and rangName.
     */
    private static ApiServer.Reply fetchCoupon(ApiServer s, Req r) {
        JsonObject coupon = null, shop = null;
        for (JsonElement e : s.db.getAsJsonArray("shops")) {
            JsonObject c = coupon(e.getAsJsonObject(), r.str("couponId"));
            if (c != null) {
                coupon = c;
                shop = e.getAsJsonObject();
            }
        }
        if (coupon == null) {
            return fail("优惠券不存在");
        }
        if (expired(coupon)) {
            return fail("优惠券已过期");
        }
        if (follow(s, "couponLines", "couponId", text(coupon, "id"), r.member) != null) {
            return fail("您已领取过该优惠券");
        }
        if (count(s, "couponLines", "couponId", text(coupon, "id")) >= coupon.get("total").getAsInt()) {
            return fail("优惠券已领完");
        }
        JsonArray lines = s.db.getAsJsonArray("couponLines");
        JsonObject line = new JsonObject();
        line.addProperty("id", s.newId(lines));
        line.addProperty("memberId", r.memberId());
        line.addProperty("couponId", text(coupon, "id"));
        line.addProperty("shopId", text(shop, "id"));
        line.addProperty("shopName", text(shop, "name"));
        for (String key : new String[]{"name", "amount", "range", "rangName", "minConsumeAmount", "fromDate", "toDate"}) {
            line.add(key, coupon.get(key).deepCopy());
        }
        line.addProperty("used", false);
        lines.add(line);
        return ok("领取成功", null);
    }

    // ---- cart --------------------------------------------------------------------------------

    /** The product and sale SKU of a line, with its quantity; refused when unknown, off sale, unchosen or out of range. */
    static Item item(ApiServer s, String productId, String saleSkuId, String quantity) throws Refused {
        Item item = new Item();
        item.product = byId(s, "products", productId);
        if (item.product == null) {
            throw new Refused("商品不存在");
        }
        if (!item.product.get("onSaleFlag").getAsBoolean()) {
            throw new Refused("商品已下架");
        }
        JsonArray skus = item.product.getAsJsonArray("saleSkus");
        item.sku = saleSkuId.isEmpty() && item.product.getAsJsonArray("skus").size() == 0 && skus.size() == 1
                ? skus.get(0).getAsJsonObject() : sku(item.product, saleSkuId);
        if (item.sku == null) {
            throw new Refused("请选择商品规格");
        }
        try {
            item.quantity = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            item.quantity = 0;
        }
        if (item.quantity < 1 || item.quantity > MAX_QUANTITY) {
            throw new Refused("购买数量不正确");
        }
        return item;
    }

    /** Refused when the quantity is above the stock or above the running flash sale's limit. */
    static void checkStock(ApiServer s, Item item) throws Refused {
        if (item.quantity > item.sku.get("stock").getAsInt()) {
            throw new Refused("库存不足，仅剩" + item.sku.get("stock").getAsInt() + "件");
        }
        JsonObject kill = runningSeckill(s, text(item.sku, "productSaleSkuId"));
        if (kill != null && item.quantity > kill.get("limit").getAsInt()) {
            throw new Refused("秒杀商品限购" + kill.get("limit").getAsInt() + "件");
        }
        if (kill != null && item.quantity > kill.get("total").getAsInt() - kill.get("sold").getAsInt()) {
            throw new Refused("秒杀商品库存不足");
        }
    }

    /** items[i].productId, .productSaleSkuId, .quantity (and .selectedFlag) of the request. */
    private static List<Item> items(ApiServer s, Req r, boolean required) throws Refused {
        List<Item> list = new ArrayList<>();
        for (int i = 0; r.has("items[" + i + "].productId"); i++) {
            String p = "items[" + i + "].";
            Item item = item(s, r.str(p + "productId"), r.str(p + "productSaleSkuId"), r.str(p + "quantity"));
            item.selected = !r.has(p + "selectedFlag") || Boolean.parseBoolean(r.str(p + "selectedFlag"));
            list.add(item);
        }
        if (required && list.isEmpty()) {
            throw new Refused("请选择要购买的商品");
        }
        return list;
    }

    static List<JsonObject> cartOf(ApiServer s, JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("carts")) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == memberId(member)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject cartLine(ApiServer s, JsonObject member, String saleSkuId) {
        for (JsonObject line : cartOf(s, member)) {
            if (text(line, "productSaleSkuId").equals(saleSkuId)) {
                return line;
            }
        }
        return null;
    }

    /** ProductCarCountModel: the number of pieces in the member's cart. */
    static JsonObject carCount(ApiServer s, JsonObject member) {
        int n = 0;
        for (JsonObject line : cartOf(s, member)) {
            n += line.get("quantity").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    /** Adds the quantity to the SKU's cart line (made when missing), within the stock. */
    private static JsonElement carAdd(ApiServer s, Req r) throws Refused {
        Item item = item(s, r.str("productId"), r.str("productSaleSkuId"), r.str("quantity"));
        JsonObject line = cartLine(s, r.member, text(item.sku, "productSaleSkuId"));
        int before = line == null ? 0 : line.get("quantity").getAsInt();
        item.quantity += before;
        checkStock(s, item);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("memberId", r.memberId());
            line.addProperty("productId", text(item.product, "id"));
            line.addProperty("productSaleSkuId", text(item.sku, "productSaleSkuId"));
            line.addProperty("selectedFlag", true);
            s.db.getAsJsonArray("carts").add(line);
        }
        line.addProperty("quantity", Math.min(MAX_QUANTITY, item.quantity));
        return carCount(s, r.member);
    }

    /** Sets the quantity and the check of each line sent, within the stock; answers the cart. */
    private static JsonElement carAdjust(ApiServer s, Req r) throws Refused {
        List<Item> items = items(s, r, true);
        for (Item item : items) {
            checkStock(s, item);
        }
        for (Item item : items) {
            JsonObject line = cartLine(s, r.member, text(item.sku, "productSaleSkuId"));
            if (line != null) {
                line.addProperty("quantity", item.quantity);
                line.addProperty("selectedFlag", item.selected);
            }
        }
        return car(s, r.member);
    }

    private static ApiServer.Reply carDelete(ApiServer s, Req r) {
        for (int i = 0; r.has("items[" + i + "].productSaleSkuId"); i++) {
            JsonObject line = cartLine(s, r.member, r.str("items[" + i + "].productSaleSkuId"));
            if (line != null) {
                s.db.getAsJsonArray("carts").remove(line);
            }
        }
        return ok(car(s, r.member));
    }

    /**
     * CarModel: the cart by shop, in the order the lines were added. Totals count the checked
     * lines of products on sale: the amount after the shops' full-cut discounts, the discount,
     * and the number of pieces to settle.
     */
    static JsonObject car(ApiServer s, JsonObject member) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO, deduct = BigDecimal.ZERO;
        int totalQuantity = 0, selectedCount = 0;
        for (JsonObject line : cartOf(s, member)) {
            JsonObject product = byId(s, "products", text(line, "productId"));
            JsonObject sku = sku(product, text(line, "productSaleSkuId"));
            JsonObject shop = byId(s, "shops", text(product, "shopId"));
            JsonObject g = groups.computeIfAbsent(text(shop, "id"), id -> {
                JsonObject o = new JsonObject();
                o.addProperty("shopId", id);
                o.addProperty("shopName", text(shop, "name"));
                o.add("items", new JsonArray());
                o.addProperty("selectedFlag", true);
                o.addProperty("subQuantity", 0);
                o.addProperty("subAmount", "0.00");
                return o;
            });
            boolean onSale = product.get("onSaleFlag").getAsBoolean();
            boolean selected = onSale && line.get("selectedFlag").getAsBoolean();
            int quantity = line.get("quantity").getAsInt();
            BigDecimal price = price(s, sku);
            JsonObject v = new JsonObject();
            v.addProperty("productId", text(product, "id"));
            v.addProperty("productName", text(product, "name"));
            v.addProperty("productGridImgUrl", text(product, "gridImgUrl"));
            v.addProperty("productSaleSkuId", text(sku, "productSaleSkuId"));
            v.addProperty("skuCodes", text(sku, "skuCodes"));
            v.addProperty("skuValues", text(sku, "skuValues"));
            v.addProperty("price", OrderRoutes.money(price));
            v.addProperty("quantity", quantity);
            v.addProperty("selectedFlag", selected);
            v.addProperty("onSaleFlag", onSale);
            g.getAsJsonArray("items").add(v);
            totalQuantity += quantity;
            if (onSale && !selected) {
                g.addProperty("selectedFlag", false);
            }
            if (selected) {
                g.addProperty("subQuantity", g.get("subQuantity").getAsInt() + quantity);
                g.addProperty("subAmount", OrderRoutes.money(money(g, "subAmount").add(price.multiply(BigDecimal.valueOf(quantity)))));
                selectedCount += quantity;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) {
            BigDecimal cut = fullCut(byId(s, "shops", text(g, "shopId")), money(g, "subAmount"));
            g.addProperty("deductFlag", cut.signum() > 0);
            g.addProperty("deducteAmount", OrderRoutes.money(cut));
            g.addProperty("fullGiveFlag", false);
            total = total.add(money(g, "subAmount")).subtract(cut);
            deduct = deduct.add(cut);
            list.add(g);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalAmount", OrderRoutes.money(total));
        o.addProperty("totalDeductAmount", OrderRoutes.money(deduct));
        o.addProperty("totalQuantity", totalQuantity);
        o.addProperty("selectedCount", selectedCount);
        o.add("groups", list);
        return o;
    }

    /** The shop's full-cut discount on the amount: its deduct once the amount reaches its threshold. */
    static BigDecimal fullCut(JsonObject shop, BigDecimal amount) {
        JsonObject cut = shop.getAsJsonObject("fullCut");
        return cut != null && amount.compareTo(money(cut, "amount")) >= 0 ? money(cut, "deduct") : BigDecimal.ZERO;
    }

    // ---- buying ------------------------------------------------------------------------------

    private static List<String> couponLineIds(Req r) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; r.has("selectedCouponLineIds[" + i + "]"); i++) {
            ids.add(r.str("selectedCouponLineIds[" + i + "]"));
        }
        return ids;
    }

    /**
     * BuyModel for the lines: by shop, each with its amount, full-cut discount, the member's
     * usable coupons of the shop (the first chosen one applied), freight (none from the shop's free
     * amount on) and the amount to pay; the totals; the member's default address.
     */
    static JsonObject buy(ApiServer s, JsonObject member, List<Item> items, List<String> couponLineIds) throws Refused {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        Map<String, Integer> perSku = new LinkedHashMap<>();
        for (Item item : items) {
            int n = perSku.merge(text(item.sku, "productSaleSkuId"), item.quantity, Integer::sum);
            Item all = new Item();
            all.sku = item.sku;
            all.quantity = n;
            checkStock(s, all);
            JsonObject shop = byId(s, "shops", text(item.product, "shopId"));
            JsonObject g = groups.computeIfAbsent(text(shop, "id"), id -> {
                JsonObject o = new JsonObject();
                o.addProperty("shopId", id);
                o.addProperty("shopName", text(shop, "name"));
                o.add("items", new JsonArray());
                o.addProperty("subQuantity", 0);
                o.addProperty("subAmount", "0.00");
                return o;
            });
            BigDecimal price = price(s, item.sku);
            JsonObject v = new JsonObject();
            v.addProperty("productId", text(item.product, "id"));
            v.addProperty("productSaleSkuId", text(item.sku, "productSaleSkuId"));
            v.addProperty("productName", text(item.product, "name"));
            v.addProperty("productGridImgUrl", text(item.product, "gridImgUrl"));
            v.addProperty("skuValues", text(item.sku, "skuValues"));
            v.addProperty("price", OrderRoutes.money(price));
            v.addProperty("quantity", item.quantity);
            g.getAsJsonArray("items").add(v);
            g.addProperty("subQuantity", g.get("subQuantity").getAsInt() + item.quantity);
            g.addProperty("subAmount", OrderRoutes.money(money(g, "subAmount").add(price.multiply(BigDecimal.valueOf(item.quantity)))));
        }
        BigDecimal total = BigDecimal.ZERO, delivery = BigDecimal.ZERO, cutTotal = BigDecimal.ZERO, couponTotal = BigDecimal.ZERO;
        int quantity = 0;
        JsonArray list = new JsonArray(), usable = new JsonArray(), selectedIds = new JsonArray();
        for (JsonObject g : groups.values()) {
            JsonObject shop = byId(s, "shops", text(g, "shopId"));
            BigDecimal sub = money(g, "subAmount");
            BigDecimal cut = fullCut(shop, sub);
            BigDecimal freight = shop.has("deliveryFreeAmount") && sub.compareTo(money(shop, "deliveryFreeAmount")) >= 0
                    ? BigDecimal.ZERO : money(shop, "deliveryCost");
            JsonArray coupons = new JsonArray();
            JsonObject chosen = null;
            for (JsonElement e : s.db.getAsJsonArray("couponLines")) {
                JsonObject line = e.getAsJsonObject();
                if (line.get("memberId").getAsInt() != memberId(member) || !text(line, "shopId").equals(text(shop, "id"))
                        || line.get("used").getAsBoolean() || expired(line) || sub.compareTo(money(line, "minConsumeAmount")) < 0) {
                    continue;
                }
                JsonObject v = couponView(line);
                v.addProperty("id", text(line, "id"));
                boolean pick = chosen == null && couponLineIds.contains(text(line, "id"));
                v.addProperty("selectFlag", pick);
                if (pick) {
                    chosen = line;
                    selectedIds.add(text(line, "id"));
                    g.addProperty("selectedCouponeLineId", text(line, "id"));
                }
                coupons.add(v);
                usable.add(v.deepCopy());
            }
            BigDecimal couponDeduct = chosen == null ? BigDecimal.ZERO : money(chosen, "amount").min(sub.subtract(cut));
            g.addProperty("deliveryCost", OrderRoutes.money(freight));
            g.addProperty("fullCutFlag", cut.signum() > 0);
            g.addProperty("fullCutDeductAmount", OrderRoutes.money(cut));
            g.addProperty("fullGiveFlag", false);
            g.addProperty("usableCouponCount", coupons.size());
            g.add("usableCoupons", coupons);
            g.addProperty("useCouponFlag", chosen != null);
            g.addProperty("couponDeductAmount", OrderRoutes.money(couponDeduct));
            g.addProperty("subPayAmount", OrderRoutes.money(sub.subtract(cut).subtract(couponDeduct).add(freight)));
            list.add(g);
            total = total.add(sub);
            delivery = delivery.add(freight);
            cutTotal = cutTotal.add(cut);
            couponTotal = couponTotal.add(couponDeduct);
            quantity += g.get("subQuantity").getAsInt();
        }
        JsonObject o = new JsonObject();
        List<JsonObject> addresses = AddressRoutes.addressesOf(s, memberId(member));
        if (!addresses.isEmpty()) {
            JsonObject a = addresses.get(0);
            o.addProperty("addressId", text(a, "id"));
            for (String key : new String[]{"linkman", "phone", "provinceName", "cityName", "countyName", "location"}) {
                o.addProperty(key, text(a, key));
            }
        }
        o.add("groups", list);
        o.addProperty("fullCutFlag", cutTotal.signum() > 0);
        o.addProperty("fullCutAmount", OrderRoutes.money(cutTotal));
        o.addProperty("usableCouponCount", usable.size());
        o.add("usableCoupons", usable);
        o.addProperty("useCouponFlag", selectedIds.size() > 0);
        o.addProperty("selectedCouponCount", selectedIds.size());
        o.add("selectedCouponLineIds", selectedIds);
        o.addProperty("couponDeductAmount", OrderRoutes.money(couponTotal));
        o.addProperty("usableIntegralCount", 0);
        o.addProperty("integralDeductAmount", "0.00");
        o.addProperty("integralDeductFlag", false);
        o.addProperty("totalAmount", OrderRoutes.money(total));
        o.addProperty("totalDeliveryCost", OrderRoutes.money(delivery));
        o.addProperty("totalDeductAmount", OrderRoutes.money(cutTotal.add(couponTotal)));
        o.addProperty("totalPayAmount", OrderRoutes.money(total.subtract(cutTotal).subtract(couponTotal).add(delivery)));
        o.addProperty("totalQuantity", quantity);
        return o;
    }

    private static JsonObject coupon(JsonObject shop, String couponId) {
        for (JsonElement e : shop.getAsJsonArray("coupons")) {
            if (text(e.getAsJsonObject(), "id").equals(couponId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Makes one unpaid order per shop of the lines, to the member's address, with the chosen
     * coupons; takes the pieces from the stock (and the flash sale), uses the coupons, and empties
     * the settled cart lines. Answers OrderSubmitModel {orderType "product", orderIds}.
     */
    private static JsonElement submit(ApiServer s, Req r) throws Refused {
        JsonObject address = null;
        for (JsonObject a : AddressRoutes.addressesOf(s, r.memberId())) {
            if (text(a, "id").equals(r.str("addressId"))) {
                address = a;
            }
        }
        if (address == null) {
            throw new Refused("请选择收货地址");
        }
        List<Item> items = items(s, r, true);
        JsonObject buy = buy(s, r.member, items, couponLineIds(r));
        JsonArray ids = new JsonArray();
        for (JsonElement e : buy.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject order = OrderRoutes.newOrder(s, r.memberId(), text(g, "shopId"), text(g, "shopName"), address,
                    g.getAsJsonArray("items"), text(g, "deliveryCost"), text(g, "couponDeductAmount"),
                    text(g, "fullCutDeductAmount"), "0.00");
            ids.add(text(order, "id"));
        }
        for (Item item : items) {
            item.sku.addProperty("stock", item.sku.get("stock").getAsInt() - item.quantity);
            JsonObject kill = runningSeckill(s, text(item.sku, "productSaleSkuId"));
            if (kill != null) {
                kill.addProperty("sold", kill.get("sold").getAsInt() + item.quantity);
            }
            if (Boolean.parseBoolean(r.str("carSettleFlag"))) {
                s.db.getAsJsonArray("carts").remove(cartLine(s, r.member, text(item.sku, "productSaleSkuId")));
            }
        }
        for (JsonElement id : buy.getAsJsonArray("selectedCouponLineIds")) {
            byId(s, "couponLines", id.getAsString()).addProperty("used", true);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderType", "product");
        data.add("orderIds", ids);
        return data;
    }
}
