/*
 * Lets the user claim a won prize: the issue id comes from the launching intent under
 * LuckRecordActivity.ID_DATA, an address is picked through SelectAddressActivity, and the submit
 * button posts both to the fetch endpoint. The picked address comes back through onActivityResult
 * into setAddressData, which stores it in addressModel and fills the detail rows. onClick later
 * reads addressModel and issueId to build the request. A successful request closes the screen; an
 * error or failure leaves it open with a network error toast.
 */
package com.velratra.wecan.activity.user.treasure;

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
import com.velratra.wecan.activity.user.address.SelectAddressActivity;
import com.velratra.wecan.bean.model.ProductBuyAddressModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.litesuits.http.request.StringRequest;

public class ConfirmFetchActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.btnSubmit)
    TextView btnSubmit;
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.btnLoactionItem)
    private LinearLayout btnLocationItem;
    @AuIocView(id = R.id.locationItem)
    private LinearLayout locationItem;
    @AuIocView(id = R.id.selectLoaction)
    TextView selectLoaction;
    @AuIocView(id = R.id.linkman)
    TextView linkman;
    @AuIocView(id = R.id.loaction)
    TextView location;
    @AuIocView(id = R.id.phone)
    TextView phone;

    /**
     * Null until the picker returns an address. It is also handed to the picker as the current
     * choice, and its id becomes the addressId of the fetch request.
     */
    private ProductBuyAddressModel addressModel;

    /**
     * Read once in onCreate; when it is missing or empty, submit never sends a request and shows
     * the error toast instead.
     */
    private String issueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        issueId = getIntent().getStringExtra(LuckRecordActivity.ID_DATA);
        setAbContentView(R.layout.user_luck_record_confirm_fetch_layout);
        setTitle(R.string.confirm_fetch_text);
        initView();
    }

    private void initView() {
        btnLocationItem.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so a result carrying SelectAddressActivity.RESULT_CODE
        // and an address under "address_data" replaces the current address; a null address leaves
        // the previous one in place.
        if (resultCode == SelectAddressActivity.RESULT_CODE) {
            ProductBuyAddressModel address = (ProductBuyAddressModel) data.getSerializableExtra("address_data");
            if(address!= null){
                setAddressData(address);
            }
        }
    }

    /**
     * A null address resets the screen to its empty state, with the prompt shown, the details
     * hidden and submit disabled. Any other address is remembered, shown and enables submit.
     */
    private void setAddressData(ProductBuyAddressModel address) {
        if (address == null) {
            btnSubmit.setEnabled(false);
            locationItem.setVisibility(View.GONE);
            selectLoaction.setVisibility(View.VISIBLE);
            return;
        }
        this.addressModel = address;
        locationItem.setVisibility(View.VISIBLE);
        selectLoaction.setVisibility(View.GONE);
        linkman.setText(address.getLinkman());
        location.setText(address.getLocation());
        phone.setText(address.getPhone());
        btnSubmit.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnLoactionItem:
                Intent intent = new Intent(this, SelectAddressActivity.class);
                intent.putExtra("address_data", addressModel);
                startActivityForResult(intent, SelectAddressActivity.REQUEST_CODE);
                break;
            case R.id.btnSubmit:
                // The request needs both the issue id and the address id, so a missing issue id or
                // an unset address ends in a toast instead of a request.
                if(!AuStrUtil.isEmpty(issueId) && addressModel != null) {
                    loadFetch(issueId, addressModel.getAddressId());
                }else{
                    AuToastUtil.showToast(this, R.string.net_error_text);
                }
                break;
        }
    }

    /**
     * Sends issueId and addressId as URL parameters; dataLoadLayout covers the screen from onStart
     * until onEnd, and onError and onFailure show the same network error toast.
     */
    private void loadFetch(String issueId, String addressId) {
        StringRequest request = getRequest("/api/luck_buy/member/win_issue/fetch.json");
        request.addUrlParam("issueId", issueId);
        request.addUrlParam("addressId", addressId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                // The screen is finished before the toast is shown, and the toast still uses this
                // activity as its context.
                ConfirmFetchActivity.this.finish();
                AuToastUtil.showToast(ConfirmFetchActivity.this, "领取奖品成功！");
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(ConfirmFetchActivity.this, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(ConfirmFetchActivity.this, R.string.net_error_text);
            }
        }));
    }

}
