/*
 * Shows the signed-in user's shopping cart and lets them select, delete or check out its items.
 * onResume either shows the logged-out panel (no stored token) or fetches the cart from
 * "/product/car.json". setCarData turns the shared carModel into one of three layouts: logged out,
 * empty cart, or the grouped item list with a summary bar. The edit button switches carModel
 * between normal mode (select items and settle) and edit mode (mark items and delete). Select-all
 * and the balance button either change flags locally and redraw, or call adjust, delete or settle;
 * adjust and delete replace carModel with the server's cart, and settle opens the buy screen.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.adapter.CarShopAdapter;
import com.velratra.wecan.bean.command.CarProductCommand;
import com.velratra.wecan.bean.model.BuyModel;
import com.velratra.wecan.bean.model.CarModel;
import com.velratra.wecan.bean.model.CarProductModel;
import com.velratra.wecan.bean.model.CarShopModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class CarActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * The click attribute names "back" as the handler, which matches back(View) at the end of the
     * class.
     */
    @AuIocView(click = "back", id = R.id.btnBack)
    private ImageView btnBack;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    @AuIocView(id = R.id.baseContent)
    private FrameLayout layoutContent;
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.editItem)
    private LinearLayout editItem;
    @AuIocView(id = R.id.emptyCarLayout)
    private LinearLayout emptyCarLayout;
    @AuIocView(id = R.id.logoutLayout)
    private LinearLayout logoutLayout;
    /**
     * Null until the first failed or errored cart load inflates viewStub. A ViewStub can be
     * inflated only once, so later failures just make this view visible again.
     */
    private View layoutError;
    private TextView total;
    private TextView gotoLogin;
    private TextView describe;
    private TextView allSelect;
    private TextView btnEdit;
    private TextView btnBalance;
    private TextView btnRefresh;
    private TextView gotoSeckill;

    private XListView carGroups;

    /**
     * True after a successful cart load. While true, onStart skips the full-screen loader, so a
     * pull-to-refresh keeps the cart visible. Failure, error and not-authorised responses reset
     * it.
     */
    private boolean isLoad = false;
    /**
     * The cart being shown, or null when no token is stored. Select-all and edit actions change
     * its flags in place; adjust and delete responses replace it.
     */
    private CarModel carModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.product_car_layout);
        this.initView();
    }

    private void initView() {
        gotoLogin = findViewById(R.id.gotoLogin);
        gotoLogin.setOnClickListener(this);
        carGroups = findViewById(R.id.carGroups);
        btnEdit = findViewById(R.id.btnEdit);
        this.btnEdit.setOnClickListener(this);
        btnBalance = findViewById(R.id.btnBalance);
        this.btnBalance.setOnClickListener(this);
        allSelect = findViewById(R.id.allSelect);
        this.allSelect.setOnClickListener(this);
        total = findViewById(R.id.total);
        describe = findViewById(R.id.describe);
        gotoSeckill = findViewById(R.id.gotoSeckill);
        gotoSeckill.setOnClickListener(this);

        // The whole cart arrives in one response, so only pull-to-refresh is enabled. It calls
        // onRefresh, which reloads the cart; onLoadMore does nothing.
        this.carGroups.setPullLoadEnable(false);
        this.carGroups.setPullRefreshEnable(true);
        this.carGroups.setXListViewListener(this);
        this.btnBack.setClickable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from the login or buy screen re-reads the
        // token and reloads the cart.
        if (AuStrUtil.isEmpty(this.sharedPreferences.getString("token", ""))) {
            this.carModel = null;
            this.btnEdit.setVisibility(View.GONE);
            this.setCarData(null);
        } else {
            this.loadCarData();
        }
    }

    private void loadCarData() {
        final StringRequest request = this.getRequest("/product/car.json");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this, false) {
            @Override
            public void onStart() {
                // On the first load the content is hidden behind the loader. Later reloads leave
                // it in place and only the list's refresh header shows progress, which onEnd
                // stops.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                CarModel model = new Gson().fromJson(result, CarModel.class);
                // Replace the cart with the server copy only when not editing or when the local
                // cart has no groups left. In edit mode the local model holds the delete marks, so
                // a pull-to-refresh or onResume reload keeps them instead of clearing them.
                if (carModel == null || !carModel.isEditFlag()
                        || carModel.getGroups() == null || carModel.getGroups().isEmpty()) {
                    carModel = model;
                }
                setCarData(carModel);
                isLoad = true;
                AuLogUtil.d("result", model.toString());
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
                carGroups.stopRefresh();
            }

            // Failure and error are handled the same way: hide the cart, hide edit, and show the
            // error view. Its refresh button goes through onClick to loadCarData.
            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(CarActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(CarActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            // A not-authorised reply shows the content area, but setCarData(null) hides the list
            // and empty views and shows the logged-out panel. carModel itself is not cleared here.
            @Override
            public void onNotAuth() {
                isLoad = false;
                layoutContent.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                setCarData(null);
            }
        }));
    }

    /**
     * Picks one of three layouts: null model shows the logged-out panel, a model with no groups
     * shows the empty-cart layout, and otherwise the list and summary bar appear. Also recomputes
     * the group delete marks and the delete count, and rebuilds the adapter on every call.
     */
    protected void setCarData(CarModel model) {
        if (model != null) {
            if ((model.getGroups() != null) && (model.getGroups().size() > 0)) {
                this.editItem.setVisibility(View.VISIBLE);
                this.carGroups.setVisibility(View.VISIBLE);
                this.emptyCarLayout.setVisibility(View.GONE);
                this.btnEdit.setVisibility(View.VISIBLE);
                if (model.isEditFlag()) {
                    this.total.setVisibility(View.GONE);
                    this.describe.setVisibility(View.GONE);
                    this.btnEdit.setText(R.string.cancel_text);
                    this.allSelect.setSelected(true);
                    // Counts marked items across all groups. A group stays marked only if each of
                    // its items is marked, and a group with no items stays marked. Example: group
                    // A has two marked items, group B has one marked and one unmarked. A stays
                    // true, B becomes false, isCount is 3, select-all ends unselected, and the
                    // button shows the delete label with 3 and is enabled.
                    int isCount = 0;
                    for (CarShopModel group : model.getGroups()) {
                        group.setDeleteFlag(true);
                        for (CarProductModel item : group.getItems()) {
                            if (!item.isDeleteFlag()) {
                                group.setDeleteFlag(item.isDeleteFlag());
                            } else {
                                isCount ++;
                            }
                        }
                        // Select-all starts selected and is cleared as soon as any group is not
                        // fully marked for deletion.
                        if (!group.isDeleteFlag()) {
                            this.allSelect.setSelected(group.isDeleteFlag());
                        }
                    }
                    model.setTotalDelete(isCount);
                    this.btnBalance.setText(this.getString(R.string.delete_num_text, model.getTotalDelete()));
                    if (model.getTotalDelete() > 0) {
                        this.btnBalance.setEnabled(true);
                    } else {
                        this.btnBalance.setEnabled(false);
                    }
                } else {
                    this.total.setVisibility(View.VISIBLE);
                    ForegroundColorSpan fcsBlack = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color));
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_red_color));
                    String totalText = this.getString(R.string.total_text);
                    String priceText = this.getString(R.string.price_text, model.getTotalAmount().doubleValue());
                    // Colours the label and the amount differently. If totalText has 3 characters
                    // and priceText has 6, characters 0-3 get text_color and 3-9 get
                    // text_red_color.
                    SpannableStringBuilder ss = new SpannableStringBuilder(totalText + priceText);
                    ss.setSpan(fcsBlack, 0, totalText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ss.setSpan(fcsRed, totalText.length(), totalText.length() + priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    this.total.setText(ss);
                    this.total.setVisibility(View.VISIBLE);
                    this.describe.setVisibility(View.VISIBLE);
                    this.describe.setText(this.getString(R.string.favorabled_text) + this.getString(R.string.price_text, model.getTotalDeductAmount().doubleValue()) + this.getString(R.string.describe_text));
                    this.btnEdit.setText(R.string.edit_text);

                    // In normal mode the button shows the selected count taken from the model, not
                    // counted here, and is disabled when that count is 0.
                    this.btnBalance.setText(this.getString(R.string.balance_text, model.getSelectedCount()));
                    if (model.getSelectedCount() > 0) {
                        this.btnBalance.setEnabled(true);
                    } else {
                        this.btnBalance.setEnabled(false);
                    }

                    // Group selectedFlag values come from the server response and are not
                    // recomputed here. Select-all shows selected only when every group reports
                    // selected.
                    this.allSelect.setSelected(true);
                    for (CarShopModel group : model.getGroups()) {
                        if (!group.isSelectedFlag()) {
                            this.allSelect.setSelected(group.isSelectedFlag());
                        }
                    }
                }

                // A new adapter over the same group list on every redraw, so flags changed in
                // place on carModel show up after any setCarData call.
                this.carGroups.setAdapter(new CarShopAdapter(this, model.getGroups()));
            } else {
                this.editItem.setVisibility(View.GONE);
                this.carGroups.setVisibility(View.GONE);
                this.emptyCarLayout.setVisibility(View.VISIBLE);
                this.btnEdit.setVisibility(View.GONE);
            }
            this.logoutLayout.setVisibility(View.GONE);
        } else {
            this.editItem.setVisibility(View.GONE);
            this.carGroups.setVisibility(View.GONE);
            this.emptyCarLayout.setVisibility(View.GONE);
            this.logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotoLogin: {
                this.startActivity(new Intent(this, LoginActivity.class));
                break;
            }
            case R.id.gotoSeckill: {
                this.startActivity(new Intent(this, SeckillActivity.class));
                break;
            }
            case R.id.btnRefresh: {
                this.loadCarData();
                break;
            }
            case R.id.btnBalance: {
                // In edit mode, sends the productId and productSaleSkuId of each marked item to
                // delete. In normal mode, sends each selected item with its quantity to settle. If
                // nothing qualifies the list is empty, and the load methods send no request.
                if (this.carModel != null && !this.carModel.getGroups().isEmpty()) {
                    if (this.carModel.isEditFlag()) {
                        List<CarProductCommand> items = new ArrayList<>();
                        for (CarShopModel group : this.carModel.getGroups()) {
                            for (CarProductModel item : group.getItems()) {
                                if (item.isDeleteFlag()) {
                                    CarProductCommand command = new CarProductCommand();
                                    command.setProductId(item.getProductId());
                                    command.setProductSaleSkuId(item.getProductSaleSkuId());
                                    items.add(command);
                                }
                            }
                        }
                        this.loadCarDelete(items);
                    } else {
                        List<CarProductCommand> items = new ArrayList<>();
                        for (CarShopModel group : this.carModel.getGroups()) {
                            for (CarProductModel item : group.getItems()) {
                                if (item.isSelectedFlag()) {
                                    CarProductCommand command = new CarProductCommand();
                                    command.setProductId(item.getProductId());
                                    command.setProductSaleSkuId(item.getProductSaleSkuId());
                                    command.setQuantity(item.getQuantity());
                                    items.add(command);
                                }
                            }
                        }
                        this.loadCarSettle(items);
                    }
                }
                break;
            }
            case R.id.allSelect: {
                if (this.carModel != null && !this.carModel.getGroups().isEmpty()) {
                    // In edit mode, select-all only flips the local delete marks: every item and
                    // group gets the opposite of the current select-all state, then setCarData
                    // recounts. No request is made.
                    if (this.carModel.isEditFlag()) {
                        for (CarShopModel group : this.carModel.getGroups()) {
                            for (CarProductModel item : group.getItems()) {
                                item.setDeleteFlag(!this.allSelect.isSelected());
                            }
                            group.setDeleteFlag(!this.allSelect.isSelected());
                        }
                        this.setCarData(this.carModel);
                    } else {
                        // In normal mode, every item goes to adjust so the server can store its
                        // new selection. On-sale items get the opposite of the current select-all
                        // state and items not on sale are always sent unselected. Example:
                        // select-all shown selected means every item is sent with selectedFlag
                        // false, which clears the selection.
                        List<CarProductCommand> items = new ArrayList<>();
                        for (CarShopModel group : this.carModel.getGroups()) {
                            for (CarProductModel item : group.getItems()) {
                                CarProductCommand command = new CarProductCommand();
                                command.setProductId(item.getProductId());
                                command.setProductSaleSkuId(item.getProductSaleSkuId());
                                command.setQuantity(item.getQuantity());
                                if (item.isOnSaleFlag()) {
                                    command.setSelectedFlag(!this.allSelect.isSelected());
                                } else {
                                    command.setSelectedFlag(false);
                                }
                                items.add(command);
                            }
                        }
                        this.loadCarAdjust(items);
                    }
                }
                break;
            }
            case R.id.btnEdit: {
                // The edit flag lives only on the local model. loadCarData keeps it while groups
                // remain, and loadCarDelete copies it onto the reply.
                if (this.carModel != null) {
                    if (this.carModel.isEditFlag()) {
                        this.carModel.setEditFlag(false);
                    } else {
                        this.carModel.setEditFlag(true);
                    }
                    this.setCarData(this.carModel);
                }
                break;
            }
        }
    }

    /**
     * Public so code holding this activity can read or replace the cart. refresh then redraws it
     * from carModel without a network call.
     */
    public CarModel getCarModel() {
        return carModel;
    }

    public void setCarModel(CarModel carModel) {
        this.carModel = carModel;
    }

    public void refresh() {
        this.setCarData(this.carModel);
    }

    @Override
    public void onRefresh() {
        this.loadCarData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Sends each item as indexed URL parameters. With two items that is items[0].productId,
     * items[0].productSaleSkuId, items[0].quantity, items[0].selectedFlag, then the same for
     * items[1]. A null or empty list sends nothing and shows no spinner.
     */
    public void loadCarAdjust(List<CarProductCommand> items) {
        final StringRequest request = this.getRequest("/product/car/adjust.json");
        if (items != null && items.size() > 0) {
            int i = 0;
            for (CarProductCommand item : items) {
                request.addUrlParam("items[" + i + "].productId", item.getProductId());
                request.addUrlParam("items[" + i + "].productSaleSkuId", item.getProductSaleSkuId());
                request.addUrlParam("items[" + i + "].quantity", String.valueOf(item.getQuantity()));
                request.addUrlParam("items[" + i + "].selectedFlag", String.valueOf(item.isSelectedFlag()));
                i++;
            }

            liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
                @Override
                public void onStart() {
                    dataLoadLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(String result) {
                    CarModel model = new Gson().fromJson(result, CarModel.class);
                    // The reply replaces the whole cart, including its edit flag, which comes from
                    // the server rather than the previous model.
                    carModel = model;
                    setCarData(carModel);
                    AuLogUtil.d("result", model.toString());
                }

                @Override
                public void onEnd() {
                    dataLoadLayout.setVisibility(View.GONE);
                }

                // onFailure changes nothing here. Only onError shows the network-error toast, and
                // onEnd hides the overlay spinner.
                @Override
                public void onFailure() {

                }

                @Override
                public void onError() {
                    AuToastUtil.showToast(CarActivity.this, R.string.net_error_text);
                }
            }));
        }
    }

    /**
     * Sends only productId and productSaleSkuId per item, indexed the same way as adjust. A null
     * or empty list sends nothing.
     */
    public void loadCarDelete(List<CarProductCommand> items) {
        final StringRequest request = this.getRequest("/product/car/delete.json");
        if (items != null && items.size() > 0) {
            int i = 0;
            for (CarProductCommand item : items) {
                request.addUrlParam("items[" + i + "].productId", item.getProductId());
                request.addUrlParam("items[" + i + "].productSaleSkuId", item.getProductSaleSkuId());
                i++;
            }

            liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
                @Override
                public void onStart() {
                    dataLoadLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(String result) {
                    CarModel model = new Gson().fromJson(result, CarModel.class);
                    // Copying the edit flag keeps the screen in delete mode after removal.
                    // setCarData then recounts the marks from the returned items.
                    if (carModel != null) {
                        model.setEditFlag(carModel.isEditFlag());
                    }
                    carModel = model;
                    setCarData(carModel);
                    AuLogUtil.d("result", model.toString());
                }

                @Override
                public void onEnd() {
                    dataLoadLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError() {
                    AuToastUtil.showToast(CarActivity.this, R.string.net_error_text);
                }
            }));
        }
    }

    /**
     * Private because the balance button is its only caller. It sends the selected items with
     * quantities, and the reply describes the order rather than a cart.
     */
    private void loadCarSettle(List<CarProductCommand> items) {
        final StringRequest request = this.getRequest("/product/car/settle.json");
        if (items != null && items.size() > 0) {
            int i = 0;
            for (CarProductCommand item : items) {
                request.addUrlParam("items[" + i + "].productId", item.getProductId());
                request.addUrlParam("items[" + i + "].productSaleSkuId", item.getProductSaleSkuId());
                request.addUrlParam("items[" + i + "].quantity", String.valueOf(item.getQuantity()));
                i++;
            }

            liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
                @Override
                public void onStart() {
                    dataLoadLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(String result) {
                    // The reply is marked as coming from the cart and passed as the "buy_data"
                    // extra. For putExtra to accept it, BuyModel must be Serializable or
                    // Parcelable. The cart is not reloaded here; onResume reloads it when the user
                    // returns.
                    BuyModel model = new Gson().fromJson(result, BuyModel.class);
                    model.setCarFlag(true);
                    Intent intent = new Intent(CarActivity.this, ProductBuyActivity.class);
                    intent.putExtra("buy_data", model);
                    CarActivity.this.startActivity(intent);
                    AuLogUtil.d("result", model.toString());
                }

                @Override
                public void onEnd() {
                    dataLoadLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError() {
                    AuToastUtil.showToast(CarActivity.this, R.string.net_error_text);
                }
            }));
        }
    }

    /**
     * Bound to btnBack through the click attribute of its annotation; it closes the screen.
     */
    @Override
    public void back(View view) {
        this.finish();
    }
}
