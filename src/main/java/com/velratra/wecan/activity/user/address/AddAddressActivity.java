/*
 * Collects a new delivery address and posts it to the server. Contact name, phone and detail
 * address are typed into the screen. The region (province, city and county ids and names) is
 * picked in RegionActivity and comes back through onActivityResult into addressModel and the
 * location text. Confirm runs loadAddressCreate, which checks the fields in order, builds a
 * URL-encoded form and sends it asynchronously, then finishes the activity on success. A region
 * has to be picked before confirming, since both the location check and the region fields of the
 * form rely on onActivityResult having run.
 */
package com.velratra.wecan.activity.user.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 创建收货地址
 */
public class AddAddressActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Overlay made visible when the create request starts and hidden again in onEnd.
     */
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.linkman)
    private TextView linkman;
    @AuIocView(id = R.id.linkmanPhone)
    private TextView linkPhone;
    @AuIocView(id = R.id.linkmanAddress)
    private TextView linkmanAddress;
    /**
     * Shows the picked region; this class sets it only in onActivityResult, so empty text means no
     * region has been chosen yet.
     */
    @AuIocView(id = R.id.location)
    private TextView location;
    @AuIocView(id = R.id.gotoLocation)
    private LinearLayout gotoLocation;

    @AuIocView(id = R.id.btnConfirm)
    private TextView btnConfirm;
    /**
     * Holds the region ids and names chosen in RegionActivity; only its region setters are ever
     * called here.
     */
    private AddressModel addressModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_address_add_layout);
        setTitle(R.string.add_address_text);
        // Created up front so onActivityResult has a model to copy region fields into, even on the
        // first pick.
        addressModel = new AddressModel();
        initView();
    }

    private void initView() {
        btnConfirm.setOnClickListener(this);
        gotoLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnConfirm:
            loadAddressCreate();
            break;
        case R.id.gotoLocation:
            Intent intent = new Intent(this, RegionActivity.class);
            // The request code is not checked on return; onActivityResult dispatches on the result
            // code instead.
            startActivityForResult(intent, 10086);
            break;
        default:
            break;
        }
    }

    /**
     * Each check shows a toast and returns on failure, so a request is sent only when every field
     * is filled and the phone has exactly 11 characters.
     */
    private void loadAddressCreate() {
        if (AuStrUtil.isEmpty(linkman.getText().toString())) {
            AuToastUtil.showToast(this, R.string.input_full_text);
            return;
        }
        if (AuStrUtil.isEmpty(linkPhone.getText().toString())) {
            AuToastUtil.showToast(this, R.string.input_full_text);
            return;
        }
        // Only the length is tested, not the characters: a 10-character entry such as "1381234567"
        // is rejected, while any 11 characters pass.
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
        // Region ids and names are taken from addressModel, not parsed from the location text.
        StringRequest request = getRequest("/index/address/create.html");
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("linkman", linkman.getText().toString()));
        nameValuePairs.add(new NameValuePair("phone", linkPhone.getText().toString()));
        nameValuePairs.add(new NameValuePair("provinceId", addressModel.getProvinceId()));
        nameValuePairs.add(new NameValuePair("cityId", addressModel.getCityId()));
        nameValuePairs.add(new NameValuePair("countyId", addressModel.getCountyId()));
        nameValuePairs.add(new NameValuePair("provinceName", addressModel.getProvinceName()));
        nameValuePairs.add(new NameValuePair("cityName", addressModel.getCityName()));
        nameValuePairs.add(new NameValuePair("countyName", addressModel.getCountyName()));
        // The "location" form field carries the typed detail address from linkmanAddress; the
        // region shown in the location view travels only as the id and name fields above.
        nameValuePairs.add(new NameValuePair("location", linkmanAddress.getText().toString()));
        request.setHttpBody(new UrlEncodedFormBody(nameValuePairs));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                // Closing returns to AddressListActivity, which reloads in its onResume, so the
                // new address shows up there.
                AddAddressActivity.this.finish();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(AddAddressActivity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode: only 10087 with a non-null "address_data" AddressModel
        // replaces the region, and any other result keeps the previous choice.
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
                // A null county becomes "" so the text reads province followed by city, e.g. "AB"
                // for "A" and "B", instead of ending in "null".
                location.setText(address.getProvinceName() + address.getCityName()
                        + (address.getCountyName() != null ? address.getCountyName() : ""));
            }
            break;

        default:
            break;
        }
    }
}
