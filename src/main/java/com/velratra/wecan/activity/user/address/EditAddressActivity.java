/*
 * Edits an existing delivery address passed in as a serialized AddressModel under the
 * "address_data" extra. initView fills name, phone, detail address and region text from that
 * model. Picking a new region in RegionActivity writes the region ids and names back into the same
 * model through onActivityResult. Confirm runs loadAddressEdit, which applies the same checks as
 * address creation and posts the model's id and region together with the edited text fields to the
 * update endpoint. On success it finishes, and the list screen reloads in its onResume.
 */
package com.velratra.wecan.activity.user.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;

import java.util.LinkedList;
import java.util.List;

/**
 * 编辑收货地址
 */
public class EditAddressActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;

    @AuIocView(id = R.id.linkman)
    private EditText linkman;
    @AuIocView(id = R.id.linkmanPhone)
    private EditText linkPhone;
    @AuIocView(id = R.id.linkmanAddress)
    private EditText linkmanAddress;
    @AuIocView(id = R.id.location)
    private TextView location;
    @AuIocView(id = R.id.gotoLocation)
    private LinearLayout gotoLocation;
    @AuIocView(id = R.id.btnConfirm)
    private TextView btnConfirm;
    /**
     * The address being edited; it supplies the id and region for the update, while name, phone
     * and detail address are read from the edit fields.
     */
    private AddressModel addressModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_address_edit_layout);
        setTitle(R.string.edit_address_text);
        // Null when the activity starts without the extra; initView then leaves the fields as laid
        // out and the region button does nothing.
        addressModel = (AddressModel) getIntent().getSerializableExtra("address_data");
        initView();
    }

    private void initView() {
        btnConfirm.setOnClickListener(this);
        gotoLocation.setOnClickListener(this);
        if (addressModel != null) {
            linkman.setText(addressModel.getLinkman());
            linkPhone.setText(addressModel.getPhone());
            linkmanAddress.setText(addressModel.getLocation());
            // A null county becomes "" so the region text does not end in "null".
            location.setText(addressModel.getProvinceName() + addressModel.getCityName()
                    + (addressModel.getCountyName() != null ? addressModel.getCountyName() : ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnConfirm:
            loadAddressEdit();
            break;
        case R.id.gotoLocation:
            // Without a model there is no current region to hand over, so the picker is not
            // opened.
            if (addressModel == null) {
                break;
            }
            Intent intent = new Intent(this, RegionActivity.class);
            // Outgoing, "address_data" holds the current region as one string, e.g. "A" + "B" + ""
            // gives "AB"; the result comes back under the same key as an AddressModel.
            intent.putExtra("address_data", addressModel.getProvinceName() + addressModel.getCityName()
                    + (addressModel.getCountyName() != null ? addressModel.getCountyName() : ""));
            startActivityForResult(intent, 10086);
            break;
        default:
            break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty name, empty phone,
     * phone not exactly 11 characters, empty region text, empty detail address.
     */
    private void loadAddressEdit() {
        if (AuStrUtil.isEmpty(linkman.getText().toString())) {
            AuToastUtil.showToast(this, R.string.input_full_text);
            return;
        }
        if (AuStrUtil.isEmpty(linkPhone.getText().toString())) {
            AuToastUtil.showToast(this, R.string.input_full_text);
            return;
        }
        if (linkPhone.getText().toString().length() != 11) {
            AuToastUtil.showToast(this, R.string.tel_prompt_text);
            return;
        }
        if (AuStrUtil.isEmpty(location.getText().toString())) {
            AuToastUtil.showToast(this, R.string.input_full_text);
            return;
        }
        if (AuStrUtil.isEmpty(linkmanAddress.getText().toString())) {
            AuToastUtil.showToast(this, R.string.input_full_text);
            return;
        }
        StringRequest request = getRequest("/index/address/update.html");
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        // The id tells the server which stored address to update; the remaining fields match the
        // create form.
        nameValuePairs.add(new NameValuePair("id", addressModel.getId()));
        nameValuePairs.add(new NameValuePair("linkman", linkman.getText().toString()));
        nameValuePairs.add(new NameValuePair("phone", linkPhone.getText().toString()));
        nameValuePairs.add(new NameValuePair("provinceId", addressModel.getProvinceId()));
        nameValuePairs.add(new NameValuePair("cityId", addressModel.getCityId()));
        nameValuePairs.add(new NameValuePair("countyId", addressModel.getCountyId()));
        nameValuePairs.add(new NameValuePair("provinceName", addressModel.getProvinceName()));
        nameValuePairs.add(new NameValuePair("cityName", addressModel.getCityName()));
        nameValuePairs.add(new NameValuePair("countyName", addressModel.getCountyName()));
        // "location" is the typed detail address, not the region text shown in the location view.
        nameValuePairs.add(new NameValuePair("location", linkmanAddress.getText().toString()));
        request.setHttpBody(new UrlEncodedFormBody(nameValuePairs));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                // Closing returns to AddressListActivity, whose onResume reloads the list with the
                // change.
                EditAddressActivity.this.finish();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(EditAddressActivity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10087 with a non-null address changes the region; its values overwrite
        // addressModel's fields in place, so the next confirm sends the new region with the
        // original id.
        switch (resultCode) {
        case 10087:
            AddressModel address = (AddressModel) data.getSerializableExtra("address_data");
            if (address != null) {
                addressModel.setProvinceId(address.getProvinceId());
                addressModel.setProvinceName(address.getProvinceName());
                addressModel.setCityId(address.getCityId());
                addressModel.setCityName(address.getCityName());
                addressModel.setCountyId(address.getCountyId());
                addressModel.setCountyName(address.getCountyName());
                location.setText(address.getProvinceName() + address.getCityName()
                        + (address.getCountyName() != null ? address.getCountyName() : ""));
            }
            break;

        default:
            // Unlike AddAddressActivity, any other result is handed on to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

}
