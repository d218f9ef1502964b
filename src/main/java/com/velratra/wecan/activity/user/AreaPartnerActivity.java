/*
 * Lists the area partners for one city. The first load sends an empty city id. Tapping the region
 * row opens RegionAreaPartnerActivity, and the result sets the chosen city id and reloads the
 * list. Each load toggles the loading, content and lazily inflated error views. The refresh button
 * on the error view repeats the request for the last chosen city.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.user.address.RegionAreaPartnerActivity;
import com.velratra.wecan.adapter.UserAreaPartnerAdapter;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.bean.model.AreaPartnerInfoModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

public class AreaPartnerActivity extends TitleBaseActivity implements View.OnClickListener {
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    /**
     * This stays null until the first failure or error inflates the ViewStub; btnRefresh is found
     * inside it at the same time.
     */
    private View layoutError;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    private TextView btnRefresh;
    @AuIocView(id = R.id.regionItem)
    private LinearLayout regionItem;
    @AuIocView(id = R.id.currentRegion)
    private TextView currentRegion;
    @AuIocView(id = R.id.listView)
    private ListView listView;
    private UserAreaPartnerAdapter adapter;
    private AreaPartnerInfoModel areaPartnerInfoModel;
    /**
     * Empty until a region comes back from RegionAreaPartnerActivity; refresh sends this value.
     */
    private String selectedCityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_address_region_layout);
        setTitle(R.string.area_partner_text);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        regionItem.setOnClickListener(this);
        // The adapter starts with no data and is filled by setAreaPartnerData.
        adapter = new UserAreaPartnerAdapter(this, null);
        listView.setAdapter(adapter);
        // The first load sends an empty cityId; the refresh button sends the last chosen city.
        loadAreaPartnerList("");
    }

    /**
     * 加载区域合伙人
     */
    private void loadAreaPartnerList(String cityId) {
        StringRequest request = getRequest("/agent/list.json");
        request.addUrlParam("cityId", cityId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                // Hides an error view left from an earlier failed load, if one was inflated.
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }

                Gson gson = new Gson();
                AreaPartnerInfoModel model = gson.fromJson(result, AreaPartnerInfoModel.class);
                if (model != null) {
                    // Data is only redrawn when the city changes. For example, a held model for
                    // city "12" followed by a response for "12" keeps the current list, while a
                    // response for "15" replaces it. The response is still logged either way.
                    if (areaPartnerInfoModel == null || !areaPartnerInfoModel.getCityId().equals(model.getCityId())) {
                        areaPartnerInfoModel = model;
                        setAreaPartnerData();
                    }

                    AuLogUtil.d("result", model.toString());
                }
            }

            @Override
            public void onEnd() {
                // Only the loading view is handled here; whether content or error shows is decided
                // in the success and failure branches.
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so later failures just make the existing
                // error view visible again.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(AreaPartnerActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    // This branch matches onFailure, so both outcomes show the same error view and
                    // refresh button.
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(AreaPartnerActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * 设置区域合伙人
     */
    protected void setAreaPartnerData() {
        // The province and city names are joined with no separator, both here and in the extra
        // passed to the region picker.
        currentRegion.setText(areaPartnerInfoModel.getProvinceName() + areaPartnerInfoModel.getCityName());
        adapter.setAreaPartnerModels(areaPartnerInfoModel.getAgents());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regionItem:
                Intent intent = new Intent(this, RegionAreaPartnerActivity.class);
                if (areaPartnerInfoModel != null) {
                    // Passes the current region text to the picker, which is left out before the
                    // first successful load.
                    intent.putExtra("agent_data", areaPartnerInfoModel.getProvinceName() + areaPartnerInfoModel.getCityName());
                }
                // Only the result code is checked when the result comes back; the request code
                // is not compared.
                startActivityForResult(intent, RegionAreaPartnerActivity.REQUEST_CODE);
                break;
            case R.id.btnRefresh:
                //重新加载数据
                loadAreaPartnerList(selectedCityId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CODE is acted on; a result without an AddressModel extra changes nothing.
        if (resultCode == RegionAreaPartnerActivity.RESULT_CODE) {
            AddressModel addressModel = (AddressModel) data.getSerializableExtra("agent_data");
            if (addressModel != null) {
                // The chosen city is stored before reloading, so a later refresh after a failed
                // load asks for the same city.
                selectedCityId = addressModel.getCityId();
                //重新加载数据
                loadAreaPartnerList(selectedCityId);
            }
        }
    }
}
