/*
 * Exercises the address screens against the server's address store for the seeded member, who
 * starts with two addresses. The first test opens the list from MyAccountActivity and adds two
 * addresses through the form and the region picker. It then makes one address the default, edits
 * one and deletes one, checking the rows and then the server's stored order and fields. The other
 * tests check two things. SelectAddressActivity must mark the current address and return the
 * tapped one, and the add form must refuse incomplete input. Rows are read by child index, so only
 * laid-out rows count, which is why the screen is configured tall.
 */
package com.velratra.wecan.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.MyAccountActivity;
import com.velratra.wecan.activity.user.address.AddAddressActivity;
import com.velratra.wecan.activity.user.address.AddressListActivity;
import com.velratra.wecan.activity.user.address.SelectAddressActivity;
import com.velratra.wecan.bean.model.ProductBuyAddressModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The address list from my account, adding through the region picker, default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
// tall enough that every address row is on the screen
@Config(qualifiers = "h1200dp")
public class AddressTest extends AppTestBase {
    /**
     * The seeded member's phone, shared by login() and the server lookups.
     */
    static final String PHONE = "13800000001";

    @Test
    public void addDefaultEditDelete() throws Exception {
        // login caches the token that the address requests use.
        login(PHONE, "123456");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.addressItem).performClick();
        // The list is built from the intent MyAccountActivity recorded, and its controller is kept
        // so the test can pause and resume it.
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class,
                shadowOf(account).getNextStartedActivity()).setup();
        ListView rows = list.get().findViewById(R.id.listView);
        // Rows load from the server; the seeded member starts with two.
        waitUntil(() -> linkmen(rows).size() == 2);

        add(list, "李雷", "13900000001", "文一路3号", "浙江省", "宁波市", "海曙区");
        add(list, "韩梅梅", "13900000002", "天河路4号", "广东省", "广州市", "天河区");
        // New addresses come after the two seeded ones.
        assertEquals(List.of("张三", "张三", "李雷", "韩梅梅"), linkmen(rows));
        // The location line joins province, city, county and street with no separator.
        assertEquals("浙江省宁波市海曙区文一路3号", text(row(rows, 2), R.id.location));

        // Making the fourth row the default moves it to the top with its default flag shown.
        row(rows, 3).findViewById(R.id.btnDefaultAddress).performClick();
        waitUntil(() -> linkmen(rows).get(0).equals("韩梅梅"));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.defaultAddressFlag).getVisibility());

        // After the move, row 3 holds the first added address, which is edited here.
        row(rows, 3).findViewById(R.id.btnEdit).performClick();
        Activity edit = next(list.get());
        ((TextView) edit.findViewById(R.id.linkman)).setText("李雷雷");
        pickRegion(edit, "广东省", "深圳市", "福田区");
        edit.findViewById(R.id.btnConfirm).performClick();
        waitUntil(edit::isFinishing);
        // The test pauses and resumes the list so it reloads after the edit screen finishes.
        list.pause().resume();
        waitUntil(() -> linkmen(rows).contains("李雷雷"));

        // Deleting row 1 removes one of the two seeded rows, leaving three.
        row(rows, 1).findViewById(R.id.btnDelete).performClick();
        waitUntil(() -> linkmen(rows).size() == 3);
        assertEquals(List.of("韩梅梅", "张三", "李雷雷"), linkmen(rows));
        // The server's order must match the list: the default first, then the remaining seeded
        // address, then the edited one.
        List<JsonObject> held = server.addresses(PHONE);
        assertEquals(List.of("韩梅梅", "张三", "李雷雷"), List.of(held.get(0).get("linkman").getAsString(),
                held.get(1).get("linkman").getAsString(), held.get(2).get("linkman").getAsString()));
        // The edited address keeps the county picked during the edit.
        assertEquals("福田区", held.get(2).get("countyName").getAsString());
        assertEquals(true, held.get(0).get("defaultFlag").getAsBoolean());
    }

    @Test
    public void selectMarksCurrentAndReturnsTapped() throws Exception {
        login(PHONE, "123456");
        ProductBuyAddressModel current = new ProductBuyAddressModel();
        current.setAddressId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class);
        intent.putExtra("address_data", current);
        Activity select = start(intent);
        ListView rows = select.findViewById(R.id.listView);
        waitUntil(() -> linkmen(rows).size() == 2);
        // Only the row whose id matches the current model's "1" shows the select flag.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.selectFlag).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.selectFlag).getVisibility());

        // Tapping row 1 ends the screen with result code 10087 and that row's model under
        // "address_data".
        rows.performItemClick(row(rows, 1), 1, 1);
        assertEquals(10087, shadowOf(select).getResultCode());
        ProductBuyAddressModel chosen = (ProductBuyAddressModel) shadowOf(select).getResultIntent()
                .getSerializableExtra("address_data");
        assertEquals("2", chosen.getAddressId());
        assertEquals("文三路2号", chosen.getLocation());
    }

    @Test
    public void addFormChecks() throws Exception {
        login(PHONE, "123456");
        Activity add = start(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
        TextView phone = add.findViewById(R.id.linkmanPhone);
        // An empty form is refused locally with the incomplete-form toast.
        add.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        ((TextView) add.findViewById(R.id.linkman)).setText("李雷");
        ((TextView) add.findViewById(R.id.linkmanAddress)).setText("文一路3号");
        // Ten digits get the length toast.
        phone.setText("1390000000");
        add.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        // Eleven characters that include a letter get the incomplete-form toast, not the length
        // one.
        phone.setText("1390000000a");
        add.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        // Once a region is picked the form reaches the server; the awaited toast comes from its
        // reply, and the store still holds the two seeded addresses.
        pickRegion(add, "浙江省", "杭州市", "上城区");
        add.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.addresses(PHONE).size());
    }

    /** Adds an address from the list screen: the form, then the region picker. */
    private static void add(ActivityController<AddressListActivity> list, String linkman, String phone,
                            String street, String... region) throws Exception {
        // The form is the activity the list screen recorded on the add tap.
        list.get().findViewById(R.id.btnAddAddress).performClick();
        Activity add = next(list.get());
        ((TextView) add.findViewById(R.id.linkman)).setText(linkman);
        ((TextView) add.findViewById(R.id.linkmanPhone)).setText(phone);
        ((TextView) add.findViewById(R.id.linkmanAddress)).setText(street);
        pickRegion(add, region);
        // The form shows the picked names joined with no separator.
        assertEquals(String.join("", region), text(add, R.id.location));
        add.findViewById(R.id.btnConfirm).performClick();
        waitUntil(add::isFinishing);
        // The row count is taken before the resume, and the wait needs exactly one more row.
        int before = ((ListView) list.get().findViewById(R.id.listView)).getAdapter().getCount();
        list.pause().resume();
        waitUntil(() -> ((ListView) list.get().findViewById(R.id.listView)).getAdapter().getCount() == before + 1);
    }

    /** Opens the region picker from the form, taps each name in turn and hands the result back. */
    static void pickRegion(Activity form, String... names) throws Exception {
        form.findViewById(R.id.gotoLocation).performClick();
        // The request is only peeked, not taken, so it can be matched with the picker's result;
        // next() then consumes it.
        Intent request = shadowOf(form).peekNextStartedActivity();
        Activity picker = next(form);
        ListView levels = picker.findViewById(R.id.listView);
        for (String name : names) {
            // Each level loads after the previous tap, so the name is awaited among the laid-out
            // rows.
            waitUntil(() -> position(levels, name) >= 0);
            int at = position(levels, name);
            levels.performItemClick(levels.getChildAt(at), at, at);
        }
        // The picker's result code and intent are handed to the form by hand, paired with the
        // original request.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Returns the child index of the row named name, or -1; that index serves as the item position
     * only while the first child is item 0.
     */
    private static int position(ListView levels, String name) {
        for (int i = 0; i < levels.getChildCount(); i++) {
            if (text(levels.getChildAt(i), R.id.name).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects the linkman text of each laid-out row, top to bottom.
     */
    static List<String> linkmen(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(text(rows.getChildAt(i), R.id.linkman));
        }
        return out;
    }

    /**
     * Row by child index, which equals item index only while the list is unscrolled.
     */
    static View row(ListView rows, int i) {
        return rows.getChildAt(i);
    }
}
