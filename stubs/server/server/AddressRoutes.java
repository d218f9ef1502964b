// Stand-in for the app's back end, which can't be had: the member's delivery addresses and the region tree.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import static server.ApiServer.byId;
import static server.ApiServer.fail;
import static server.ApiServer.info;
import static server.ApiServer.ok;
import static server.ApiServer.text;

/**
 * Address paths. An address answers as AddressModel: id, linkman, phone, provinceId,
 * provinceName, cityId, cityName, countyId, countyName, location, defaultFlag. The region tree is
 * the seed's "regions": {"provinces":[{id, name, cities:[{id, name, counties:[{id, name}]}]}]}.
 */
final class AddressRoutes {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private AddressRoutes() {
    }

    static void register(ApiServer s) {
        s.secured("/index/address/get_list.html", r -> list(s, r));
        s.secured("/index/address/create.html", r -> save(s, r, null));
        s.secured("/index/address/update.html", r -> {
            JsonObject a = own(s, r);
            return a == null ? fail("地址不存在") : save(s, r, a);
        });
        s.secured("/index/address/setDefault.html", r -> setDefault(s, r));
        s.secured("/index/address/delete_item.html", r -> delete(s, r));
        s.open("/index/address/region.html", r -> ok(s.db.getAsJsonObject("regions").deepCopy()));
    }

    /** The member's addresses, the default first, then by id. */
    static List<JsonObject> addressesOf(ApiServer s, int memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == memberId) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparing((JsonObject a) -> !a.get("defaultFlag").getAsBoolean())
                .thenComparingInt(a -> a.get("id").getAsInt()));
        return out;
    }

    /** The address as the app reads it (without the owner's id). */
    static JsonObject view(JsonObject address) {
        JsonObject v = address.deepCopy();
        v.remove("memberId");
        return v;
    }

    /** {"addresses": [AddressModel...]} */
    private static ApiServer.Reply list(ApiServer s, Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : addressesOf(s, r.memberId())) {
            list.add(view(a));
        }
        JsonObject data = new JsonObject();
        data.add("addresses", list);
        return ok(data);
    }

    /**
     * linkman, phone, provinceId, cityId, countyId, location (the names are taken from the region
     * tree; provinceName, cityName, countyName params are not trusted) -> the saved AddressModel.
     */
    private static ApiServer.Reply save(ApiServer s, Req r, JsonObject existing) {
        String linkman = r.str("linkman");
        String phone = r.str("phone");
        String location = r.str("location");
        if (linkman.isEmpty()) {
            return fail("请输入收货人姓名");
        }
        if (!PHONE.matcher(phone).matches()) {
            return fail("请输入正确的手机号");
        }
        JsonObject province = byId(s.db.getAsJsonObject("regions").getAsJsonArray("provinces"), r.str("provinceId"));
        if (province == null) {
            return fail("请选择所在地区");
        }
        JsonObject city = null;
        JsonObject county = null;
        if (hasChildren(province, "cities")) {
            city = byId(province.getAsJsonArray("cities"), r.str("cityId"));
            if (city == null) {
                return fail("请选择所在城市");
            }
            if (hasChildren(city, "counties")) {
                county = byId(city.getAsJsonArray("counties"), r.str("countyId"));
                if (county == null) {
                    return fail("请选择所在县区");
                }
            }
        }
        if (location.isEmpty()) {
            return fail("请输入详细地址");
        }
        JsonObject a = existing;
        if (a == null) {
            JsonArray all = s.db.getAsJsonArray("addresses");
            a = new JsonObject();
            a.addProperty("id", String.valueOf(s.newId(all)));
            a.addProperty("memberId", r.memberId());
            a.addProperty("defaultFlag", addressesOf(s, r.memberId()).isEmpty());
            all.add(a);
        }
        a.addProperty("linkman", linkman);
        a.addProperty("phone", phone);
        a.addProperty("provinceId", text(province, "id"));
        a.addProperty("provinceName", text(province, "name"));
        a.addProperty("cityId", city == null ? "" : text(city, "id"));
        a.addProperty("cityName", city == null ? "" : text(city, "name"));
        a.addProperty("countyId", county == null ? "" : text(county, "id"));
        a.addProperty("countyName", county == null ? "" : text(county, "name"));
        a.addProperty("location", location);
        return ok("保存成功", view(a));
    }

    /** id -> that address becomes the only default. */
    private static ApiServer.Reply setDefault(ApiServer s, Req r) {
        JsonObject a = own(s, r);
        if (a == null) {
            return fail("地址不存在");
        }
        for (JsonObject other : addressesOf(s, r.memberId())) {
            other.addProperty("defaultFlag", other == a);
        }
        return ok("设置成功", info("设置成功"));
    }

    /** id -> removed; when it was the default, the next one becomes the default. */
    private static ApiServer.Reply delete(ApiServer s, Req r) {
        JsonObject a = own(s, r);
        if (a == null) {
            return fail("地址不存在");
        }
        for (Iterator<JsonElement> it = s.db.getAsJsonArray("addresses").iterator(); it.hasNext(); ) {
            if (it.next() == a) {
                it.remove();
            }
        }
        List<JsonObject> rest = addressesOf(s, r.memberId());
        if (a.get("defaultFlag").getAsBoolean() && !rest.isEmpty()) {
            rest.get(0).addProperty("defaultFlag", true);
        }
        return ok("删除成功", info("删除成功"));
    }

    /** The member's address named by the id parameter, or null. */
    private static JsonObject own(ApiServer s, Req r) {
        String id = r.str("id");
        for (JsonObject a : addressesOf(s, r.memberId())) {
            if (text(a, "id").equals(id)) {
                return a;
            }
        }
        return null;
    }


    private static boolean hasChildren(JsonObject region, String key) {
        return region.has(key) && region.getAsJsonArray(key).size() > 0;
    }

}
