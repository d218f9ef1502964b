// Stand-in for the app's back end, which can't be had: the member's shop orders, their delivery, evaluations and refunds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.ApiServer.TIME;
import static server.ApiServer.fail;
import static server.ApiServer.info;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Order paths. A stored order (db "orders"):
 * {id, code, memberId, shopId, shopName, state (unpay, paied, unconfirm, confirmed, deliveried,
 * received, canceled, unrefund, refunded, closed), createTime, payTime, confirmTime, deliveryTime,
 * receiveTime, cancelReason, payChannelName, amount (the lines' total), deliveryCost,
 * couponDeductAmount, fullCutAmount, integralDeductAmount, payAmount (money as "0.00" strings),
 * linkman, phone, provinceName, cityName, countyName, location (the street part), expressCompanyName,
 * expressNumber, deliveryLogs [{content, logTime}] oldest first, lines [{id, productId,
 * productSaleSkuId, productName, productGridImgUrl, skuValues, price, quantity, evaluateFlag}]}.
 * newOrder builds one (unpaid) for the submit path. Evaluations (db "evaluations"): {id, memberId,
 * orderId, orderLineId, productId, productSkuValues, grade, content, images [urls], createTime}.
 * Refunds (db "returns"): {id, code, memberId, orderId, orderLineId, productName, productGridImgUrl,
 * quantity, amount, reason, images, state (apply, accepted, refunded, rejected), applyTime,
 * acceptTime, refundTime, rejectTime, rejectReason}.
 */
final class OrderRoutes {

    /** An unpaid order is cancelled this long after it was placed. */
    static final int PAY_SECONDS = 30 * 60;
    static final int PAGE_SIZE = 10;
    private static final Map<String, String> STATE_NAMES = Map.of("unpay", "未支付", "paied", "已支付",
            "unconfirm", "待确认", "confirmed", "已确认，待发货", "deliveried", "已发货", "received", "已收货",
            "canceled", "已取消", "unrefund", "待退款", "refunded", "已退款", "closed", "已完结");
    private static final Map<String, String> RETURN_STATE_NAMES = Map.of("apply", "待受理", "accepted", "已受理",
            "refunded", "已退款", "rejected", "已驳回");
    /** The list's state tabs and the order states each one holds. */
    private static final Map<String, Set<String>> TABS = Map.of("unpay", Set.of("unpay"),
            "undelivery", Set.of("paied", "unconfirm", "confirmed"), "unreceive", Set.of("deliveried"),
            "unevaluate", Set.of("received"));
    private static final Set<String> DELETABLE = Set.of("received", "canceled", "refunded", "closed");
    private static final Set<String> EVALUABLE = Set.of("received", "refunded", "closed");
    private static final Set<String> SHIPPED = Set.of("deliveried", "received", "unrefund", "refunded", "closed");

    private OrderRoutes() {
    }

    static void register(ApiServer s) {
        for (String list : new String[]{"orders", "evaluations", "returns"}) {
            if (!s.db.has(list)) {
                s.db.add(list, new JsonArray());
            }
        }
        // seeded unpaid orders are placed when the server starts, so their pay time runs from then
        for (JsonElement e : s.db.getAsJsonArray("orders")) {
            if (!e.getAsJsonObject().has("createTime")) {
                e.getAsJsonObject().addProperty("createTime", now());
            }
        }
        s.secured("/product/order/list.json", r -> list(s, r));
        s.secured("/product/order/detail.json", r -> action(s, r, null, o -> ok(detail(o))));
        s.secured("/product/order/cancel.json", r -> action(s, r, Set.of("unpay"), o -> {
            o.addProperty("state", "canceled");
            o.addProperty("cancelReason", r.str("reason"));
            return ok("取消成功", info("取消成功"));
        }));
        s.secured("/product/order/delete.json", r -> action(s, r, DELETABLE, o -> {
            s.db.getAsJsonArray("orders").remove(o);
            return ok("删除成功", info("删除成功"));
        }));
        s.secured("/product/order/receive.json", r -> action(s, r, Set.of("deliveried"), o -> {
            o.addProperty("state", "received");
            o.addProperty("receiveTime", now());
            return ok("确认收货成功", info("确认收货成功"));
        }));
        s.secured("/product/order/delivery/query.json", r -> action(s, r, SHIPPED, OrderRoutes::delivery));
        s.secured("/product/order/evaluate/list.json", r -> action(s, r, EVALUABLE, o -> lineList(s, r, o, false)));
        s.secured("/product/order/evaluate/submit.json", r -> action(s, r, EVALUABLE, o -> evaluate(s, r, o)));
        s.secured("/product/order/return/list.json", r -> action(s, r, null, o -> lineList(s, r, o, true)));
        s.secured("/product/order/return/prepare.json", r -> action(s, r, Set.of("received"), o -> prepare(s, r, o)));
        s.secured("/product/order/return/submit.json", r -> action(s, r, Set.of("received"), o -> returnApply(s, r, o)));
        s.secured("/product/return/list.json", r -> returns(s, r));
        s.secured("/product/return/detail.json", r -> returnDetail(s, r));
    }

    /**
     * A new unpaid order of the member, added to db "orders": one shop's lines ({productId,
     * productSaleSkuId, productName, productGridImgUrl, skuValues, price, quantity}), delivered to the
     * address (as AddressRoutes stores it); the amounts are "0.00" strings or numbers.
     */
    static JsonObject newOrder(ApiServer s, int memberId, String shopId, String shopName, JsonObject address,
                               JsonArray lines, String deliveryCost, String couponDeductAmount,
                               String fullCutAmount, String integralDeductAmount) {
        JsonArray orders = s.db.getAsJsonArray("orders");
        int id = s.newId(orders);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("code", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + String.format("%05d", id));
        o.addProperty("memberId", memberId);
        o.addProperty("shopId", shopId);
        o.addProperty("shopName", shopName);
        o.addProperty("state", "unpay");
        o.addProperty("createTime", now());
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray stored = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject().deepCopy();
            line.addProperty("id", id + "-" + (i + 1));
            line.addProperty("price", money(new BigDecimal(text(line, "price"))));
            line.addProperty("evaluateFlag", false);
            amount = amount.add(new BigDecimal(text(line, "price")).multiply(BigDecimal.valueOf(line.get("quantity").getAsInt())));
            stored.add(line);
        }
        o.add("lines", stored);
        o.addProperty("amount", money(amount));
        o.addProperty("deliveryCost", money(new BigDecimal(deliveryCost)));
        o.addProperty("couponDeductAmount", money(new BigDecimal(couponDeductAmount)));
        o.addProperty("fullCutAmount", money(new BigDecimal(fullCutAmount)));
        o.addProperty("integralDeductAmount", money(new BigDecimal(integralDeductAmount)));
        BigDecimal pay = amount.add(new BigDecimal(deliveryCost)).subtract(new BigDecimal(couponDeductAmount))
                .subtract(new BigDecimal(fullCutAmount)).subtract(new BigDecimal(integralDeductAmount));
        o.addProperty("payAmount", money(pay.max(BigDecimal.ZERO)));
        for (String key : new String[]{"linkman", "phone", "provinceName", "cityName", "countyName", "location"}) {
            o.addProperty(key, text(address, key));
        }
        orders.add(o);
        return o;
    }

    interface OrderAction {
        ApiServer.Reply apply(JsonObject order) throws Exception;
    }

    /** The member's order named by orderId, in one of the states (any when null), handed to the action. */
    private static ApiServer.Reply action(ApiServer s, Req r, Set<String> states, OrderAction action) throws Exception {
        JsonObject o = null;
        for (JsonObject mine : ordersOf(s, r.memberId())) {
            if (text(mine, "id").equals(r.str("orderId"))) {
                o = mine;
            }
        }
        if (o == null) {
            return fail("订单不存在");
        }
        if (states != null && !states.contains(text(o, "state"))) {
            return fail("订单" + STATE_NAMES.get(text(o, "state")) + "，不能进行该操作");
        }
        return action.apply(o);
    }

    /** The member's orders, newest first; an unpaid one past its pay time is cancelled first. */
    private static List<JsonObject> ordersOf(ApiServer s, int memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("memberId").getAsInt() == memberId) {
                if ("unpay".equals(text(o, "state")) && restPaySecond(o) <= 0) {
                    o.addProperty("state", "canceled");
                    o.addProperty("cancelReason", "超时未支付");
                }
                out.add(0, o);
            }
        }
        return out;
    }

    /** state = all | unpay | undelivery | unreceive | unevaluate, page -> {orders: [OrderModel], page, totalPages}. */
    private static ApiServer.Reply list(ApiServer s, Req r) {
        Set<String> states = TABS.get(r.str("state"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(s, r.memberId())) {
            if (states == null || states.contains(text(o, "state"))
                    && !("unevaluate".equals(r.str("state")) && evaluated(o))) {
                JsonObject v = new JsonObject();
                for (String key : new String[]{"id", "code", "shopId", "shopName", "state", "payAmount", "deliveryCost"}) {
                    v.add(key, o.get(key));
                }
                v.addProperty("stateName", STATE_NAMES.get(text(o, "state")));
                v.addProperty("quantity", quantity(o));
                v.addProperty("evaluateFlag", evaluated(o));
                JsonArray lines = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject().deepCopy();
                    line.add("productSkuValues", line.remove("skuValues"));
                    lines.add(line);
                }
                v.add("lines", lines);
                found.add(v);
            }
        }
        return ok(ApiServer.page(r.intParam("page", 1), found, PAGE_SIZE, "orders", o -> o));
    }

    /** {order: OrderDetailModel} */
    private static JsonObject detail(JsonObject o) {
        JsonObject d = o.deepCopy();
        for (String key : new String[]{"memberId", "receiveTime", "cancelReason", "expressCompanyName", "expressNumber", "deliveryLogs"}) {
            d.remove(key);
        }
        String state = text(o, "state");
        d.addProperty("stateName", STATE_NAMES.get(state));
        d.addProperty("location", text(o, "provinceName") + text(o, "cityName") + text(o, "countyName") + text(o, "location"));
        d.addProperty("quantity", String.valueOf(quantity(o)));
        d.addProperty("couponUseFlag", positive(o, "couponDeductAmount"));
        d.addProperty("fullCutFlag", positive(o, "fullCutAmount"));
        d.addProperty("integralDeductFlag", positive(o, "integralDeductAmount"));
        d.addProperty("deliveryFlag", positive(o, "deliveryCost"));
        d.addProperty("evaluateFlag", evaluated(o));
        d.addProperty("restPaySecond", "unpay".equals(state) ? restPaySecond(o) : 0);
        d.addProperty("payFlag", !text(o, "payTime").isEmpty());
        d.addProperty("confirmFlag", !text(o, "confirmTime").isEmpty());
        d.addProperty("refundFlag", "unrefund".equals(state) || "refunded".equals(state));
        d.addProperty("canReturnFlag", "received".equals(state));
        d.addProperty("cancelFlag", "unpay".equals(state));
        d.addProperty("deleteFlag", DELETABLE.contains(state));
        JsonObject data = new JsonObject();
        data.add("order", d);
        return data;
    }

    /** {state, expressCompanyName, expressNumber, lines: [{content, logTime}] newest first, the signing once received}. */
    private static ApiServer.Reply delivery(JsonObject o) {
        JsonObject data = new JsonObject();
        data.addProperty("state", STATE_NAMES.get(text(o, "state")));
        data.addProperty("expressCompanyName", text(o, "expressCompanyName"));
        data.addProperty("expressNumber", text(o, "expressNumber"));
        JsonArray lines = new JsonArray();
        if (!text(o, "receiveTime").isEmpty()) {
            JsonObject signed = new JsonObject();
            signed.addProperty("content", "已签收，签收人：" + text(o, "linkman"));
            signed.addProperty("logTime", text(o, "receiveTime"));
            lines.add(signed);
        }
        JsonArray logs = o.has("deliveryLogs") ? o.getAsJsonArray("deliveryLogs") : new JsonArray();
        for (int i = logs.size() - 1; i >= 0; i--) {
            lines.add(logs.get(i).deepCopy());
        }
        data.add("lines", lines);
        return ok(data);
    }

    /**
     * The order's lines (only the one of the orderLineId header when it is sent): {lines:
     * [{orderId, orderLineId, productName, productGridImgUrl, productSkuValues, evaluateFlag}]}, for
     * refunds also quantity, returnQuantity, restQuantity and canApplyFlag.
     */
    private static ApiServer.Reply lineList(ApiServer s, Req r, JsonObject o, boolean refund) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (!r.header("orderLineId").isEmpty() && !r.header("orderLineId").equals(text(line, "id"))) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.add("orderId", o.get("id"));
            v.add("orderLineId", line.get("id"));
            for (String key : new String[]{"productName", "productGridImgUrl"}) {
                v.add(key, line.get(key));
            }
            v.add("productSkuValues", line.get("skuValues"));
            v.add("evaluateFlag", line.get("evaluateFlag"));
            if (refund) {
                int returned = line.get("quantity").getAsInt() - restQuantity(s, line);
                v.add("quantity", line.get("quantity"));
                v.addProperty("returnQuantity", returned);
                v.addProperty("restQuantity", restQuantity(s, line));
                v.addProperty("canApplyFlag", "received".equals(text(o, "state")) && restQuantity(s, line) > 0);
            }
            lines.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("lines", lines);
        return ok(data);
    }

    /** orderLineId, grade (1 to 5), content (6 to 500 characters), images[i] -> the line is evaluated. */
    private static ApiServer.Reply evaluate(ApiServer s, Req r, JsonObject o) {
        JsonObject line = line(r, o);
        if (line == null) {
            return fail("订单商品不存在");
        }
        if (line.get("evaluateFlag").getAsBoolean()) {
            return fail("该商品已评价");
        }
        double grade;
        try {
            grade = Double.parseDouble(r.str("grade"));
        } catch (NumberFormatException e) {
            grade = 0;
        }
        if (grade < 1 || grade > 5) {
            return fail("请选择评分");
        }
        String content = r.str("content");
        if (content.length() < 6 || content.length() > 500) {
            return fail("评价内容需6到500字");
        }
        JsonArray evaluations = s.db.getAsJsonArray("evaluations");
        JsonObject ev = new JsonObject();
        ev.addProperty("id", String.valueOf(s.newId(evaluations)));
        ev.addProperty("memberId", r.memberId());
        ev.add("orderId", o.get("id"));
        ev.add("orderLineId", line.get("id"));
        ev.add("productId", line.get("productId"));
        ev.add("productSkuValues", line.get("skuValues"));
        ev.addProperty("grade", (int) Math.round(grade));
        ev.addProperty("content", content);
        ev.add("images", images(s, r));
        ev.addProperty("createTime", now());
        evaluations.add(ev);
        line.addProperty("evaluateFlag", true);
        return ok("评价成功", info("评价成功"));
    }

    /** orderLineId, quantity -> {restQuantity, refundAmount}: what that many of the line refund. */
    private static ApiServer.Reply prepare(ApiServer s, Req r, JsonObject o) {
        JsonObject line = line(r, o);
        if (line == null) {
            return fail("订单商品不存在");
        }
        int quantity = returnQuantity(s, r, line);
        if (quantity < 0) {
            return fail("退货数量不正确");
        }
        JsonObject data = new JsonObject();
        data.addProperty("restQuantity", restQuantity(s, line));
        data.addProperty("refundAmount", money(new BigDecimal(text(line, "price")).multiply(BigDecimal.valueOf(quantity))));
        return ok(data);
    }

    /** orderLineId, quantity, reason (6 to 500 characters), images[i] -> a refund waiting for the seller; the order waits for it. */
    private static ApiServer.Reply returnApply(ApiServer s, Req r, JsonObject o) {
        JsonObject line = line(r, o);
        if (line == null) {
            return fail("订单商品不存在");
        }
        int quantity = returnQuantity(s, r, line);
        if (quantity < 0) {
            return fail("退货数量不正确");
        }
        String reason = r.str("reason");
        if (reason.length() < 6 || reason.length() > 500) {
            return fail("退款原因需6到500字");
        }
        JsonArray returns = s.db.getAsJsonArray("returns");
        JsonObject ret = new JsonObject();
        int id = s.newId(returns);
        ret.addProperty("id", String.valueOf(id));
        ret.addProperty("code", "R" + text(o, "code") + id);
        ret.addProperty("memberId", r.memberId());
        ret.add("orderId", o.get("id"));
        ret.add("orderLineId", line.get("id"));
        ret.add("productName", line.get("productName"));
        ret.add("productGridImgUrl", line.get("productGridImgUrl"));
        ret.addProperty("quantity", quantity);
        ret.addProperty("amount", money(new BigDecimal(text(line, "price")).multiply(BigDecimal.valueOf(quantity))));
        ret.addProperty("reason", reason);
        ret.add("images", images(s, r));
        ret.addProperty("state", "apply");
        ret.addProperty("applyTime", now());
        returns.add(ret);
        o.addProperty("state", "unrefund");
        return ok("申请成功", info("申请成功"));
    }

    /** page -> {lines: [OrderRefundModel], page, totalPages}, newest first. */
    private static ApiServer.Reply returns(ApiServer s, Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("returns")) {
            JsonObject ret = e.getAsJsonObject();
            if (ret.get("memberId").getAsInt() == r.memberId()) {
                JsonObject v = new JsonObject();
                for (String key : new String[]{"id", "code", "state", "productName", "productGridImgUrl", "quantity", "amount"}) {
                    v.add(key, ret.get(key));
                }
                v.addProperty("stateName", RETURN_STATE_NAMES.get(text(ret, "state")));
                found.add(0, v);
            }
        }
        return ok(ApiServer.page(r.intParam("page", 1), found, PAGE_SIZE, "lines", o -> o));
    }

    /** returnId -> OrderRefundDetailModel: the refund with a flag and time for each step it reached. */
    private static ApiServer.Reply returnDetail(ApiServer s, Req r) {
        for (JsonElement e : s.db.getAsJsonArray("returns")) {
            JsonObject ret = e.getAsJsonObject();
            if (ret.get("memberId").getAsInt() == r.memberId() && text(ret, "id").equals(r.str("returnId"))) {
                JsonObject d = ret.deepCopy();
                d.remove("memberId");
                d.addProperty("stateName", RETURN_STATE_NAMES.get(text(ret, "state")));
                d.addProperty("acceptFlag", !text(ret, "acceptTime").isEmpty());
                d.addProperty("refundFlag", !text(ret, "refundTime").isEmpty());
                d.addProperty("rejectFlag", !text(ret, "rejectTime").isEmpty());
                return ok(d);
            }
        }
        return fail("退款记录不存在");
    }

    /** The order's line named by orderLineId, or null. */
    private static JsonObject line(Req r, JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("lines")) {
            if (text(e.getAsJsonObject(), "id").equals(r.str("orderLineId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many of the line are not yet returned or waiting to be: its quantity less the refunds not rejected. */
    private static int restQuantity(ApiServer s, JsonObject line) {
        int rest = line.get("quantity").getAsInt();
        for (JsonElement e : s.db.getAsJsonArray("returns")) {
            JsonObject ret = e.getAsJsonObject();
            if (text(ret, "orderLineId").equals(text(line, "id")) && !"rejected".equals(text(ret, "state"))) {
                rest -= ret.get("quantity").getAsInt();
            }
        }
        return rest;
    }

    /** The quantity parameter when it is 1 to the line's rest, else -1. */
    private static int returnQuantity(ApiServer s, Req r, JsonObject line) {
        try {
            int quantity = Integer.parseInt(r.str("quantity"));
            return quantity >= 1 && quantity <= restQuantity(s, line) ? quantity : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The uploaded images[i] files, kept; their URLs in order. */
    private static JsonArray images(ApiServer s, Req r) {
        JsonArray urls = new JsonArray();
        for (int i = 0; r.files.containsKey("images[" + i + "]"); i++) {
            urls.add(s.storeUpload(r.files.get("images[" + i + "]")));
        }
        return urls;
    }

    private static boolean evaluated(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("lines")) {
            if (!e.getAsJsonObject().get("evaluateFlag").getAsBoolean()) {
                return false;
            }
        }
        return true;
    }

    private static int quantity(JsonObject o) {
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            n += e.getAsJsonObject().get("quantity").getAsInt();
        }
        return n;
    }

    private static int restPaySecond(JsonObject o) {
        LocalDateTime placed = LocalDateTime.parse(text(o, "createTime"), TIME);
        return (int) (PAY_SECONDS - Duration.between(placed, LocalDateTime.now()).getSeconds());
    }

    private static boolean positive(JsonObject o, String key) {
        return !text(o, key).isEmpty() && new BigDecimal(text(o, key)).signum() > 0;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }


}
