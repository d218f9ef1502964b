/*
 * Shows the user's delivery addresses and keeps them in step with the server. loadAddressList runs
 * on every onResume, so coming back from the add or edit screens refreshes the list, and the
 * parsed result replaces both the addressModels field and the adapter data. loadAddressDelete and
 * loadAddressDefaultSet send a GET with an address id and reload the whole list on success. A
 * failed list load hides the content and shows an error layout inflated lazily from a ViewStub,
 * whose refresh button calls loadAddressList again; isLoad records the failure so the retry shows
 * the loading layout.
 */
package com.velratra.wecan.activity.user.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserAddressListAdapter;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.bean.model.AddressModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;

    @AuIocView(id = R.id.listView)
    private ListView listView;

    @AuIocView(click = "addAddress", id = R.id.btnAddAddress)
    private TextView btnAddAddress;
    /**
     * Starts as the empty list given to the adapter and is replaced by the server list on each
     * successful load.
     */
    private List<AddressModel> addressModels;

    private UserAddressListAdapter addressListAdapter;

    @AuIocView(id = R.id.baseContent)
    private FrameLayout layoutContent;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    /**
     * Null until the first failed load inflates the ViewStub; later failures only make it visible
     * again.
     */
    private View layoutError;
    private TextView btnRefresh;
    /**
     * Starts true and is set false by a failed load; onStart uses it to decide whether to swap the
     * content for the loading layout, and success sets it true again.
     */
    public boolean isLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_address_list_layout);
        setTitle(R.string.receipt_address_text);
        // Has to run before the first loadAddressList in onResume, because onSuccess writes into
        // addressListAdapter.
        setAddressList();
        initView();
    }

    private void initView() {
        btnAddAddress.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate picks up addresses added or edited on other
        // screens.
        loadAddressList();
    }

    private void loadAddressList() {
        StringRequest request = getRequest("/index/address/get_list.html");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // Nothing is toggled on the first load or after a success; after a failure, e.g. a
                // retry through btnRefresh, the loading layout replaces the content.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String response) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                // The local variable shadows the field, hence the qualified assignment below; Gson
                // yields null for an empty body, and then the current list is kept.
                AddressModels addressModels = new Gson().fromJson(response, AddressModels.class);
                if (addressModels != null) {
                    AddressListActivity.this.addressModels = addressModels.getAddresses();
                    addressListAdapter.setAddressModels(addressModels.getAddresses());
                }
                isLoad = true;
                AuLogUtil.d("result", String.valueOf(addressModels));
            }

            @Override
            public void onEnd() {
                // Hides the loading layout that onStart shows for a retry.
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                // onFailure and onError treat a failed load identically.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    // A ViewStub can be inflated only once, so the result is kept in layoutError
                    // and the refresh button is wired only on this first inflation.
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(AddressListActivity.this);
                }
                else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(AddressListActivity.this);
                }
                else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * Deletes one address, sending its id as a URL parameter; the overlay covers the request and
     * success reloads the full list rather than removing the row locally.
     */
    public void loadAddressDelete(String id) {
        StringRequest requestGet = getRequestGet("/index/address/delete_item.html");
        requestGet.addUrlParam("id", id);
        liteHttp.executeAsync(requestGet.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                loadAddressList();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(AddressListActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * Marks the given address as the default; like delete, it shows the change only by reloading
     * the list.
     */
    public void loadAddressDefaultSet(String id) {
        StringRequest requestGet = getRequestGet("/index/address/setDefault.html");
        requestGet.addUrlParam("id", id);
        liteHttp.executeAsync(requestGet.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                loadAddressList();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(AddressListActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * The adapter is built over an empty list so the ListView has an adapter before any data
     * arrives.
     */
    protected void setAddressList() {
        addressModels = new ArrayList<>();
        addressListAdapter = new UserAddressListAdapter(this, addressModels);
        listView.setAdapter(addressListAdapter);
    }

    /**
     * Its name matches the click value in btnAddAddress's annotation, so renaming one means
     * renaming the other.
     */
    public void addAddress(View v) {
        startActivity(new Intent(this, AddAddressActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // btnRefresh exists only once the error layout has been inflated, so this case is reached
        // only after a failed load.
        case R.id.btnRefresh:
            loadAddressList();
            break;
        default:
            break;
        }
    }
}
