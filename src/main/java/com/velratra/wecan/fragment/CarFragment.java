/*
 * Shows the shopping cart and keeps it in step with the server. Each resume checks for a stored
 * token: without one the logged-out layout is shown, with one the cart JSON is fetched
 * asynchronously and parsed into the shared carModel field. setCarData is the one renderer; it
 * switches between the logged-out, empty, edit (delete) and normal (settle) modes from carModel
 * and its edit flag. Clicks on edit, all-select and the balance button either flip flags and
 * re-render locally or send adjust, delete or settle requests whose items go out as indexed URL
 * parameters. Adjust and delete replace carModel from the response, while settle opens the
 * purchase screen.
 */
package com.velratra.wecan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductBuyActivity;
import com.velratra.wecan.activity.product.SeckillActivity;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.adapter.MainCarShopAdapter;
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

/**
 * 购物车
 */
public class CarFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {


    /**
     * Becomes true after a cart load succeeds, and while true later loads skip the full-screen
     * loading view so pull-to-refresh keeps the content visible; failure, error and not-auth reset
     * it to false.
     */
    private boolean isLoad = false;
    /**
     * Host activity, which supplies the shared preferences, the request builder, the HTTP client
     * and the cart badge count set through setCarNum.
     */
    private MainActivity activity;
    /**
     * Current cart. Null means logged out or not yet loaded; its edit flag chooses between delete
     * mode and settle mode in setCarData.
     */
    private CarModel carModel;
    /**
     * Root view, kept across onCreateView calls so the same view tree is reused.
     */
    private View view;
    private LinearLayout layoutLoad;
    /**
     * Error layout placeholder, inflated lazily the first time any request reports an error.
     */
    private ViewStub viewStub;
    private FrameLayout dataLoadLayout;
    private FrameLayout layoutContent;
    /**
     * Null until the stub is first inflated; after that it is only shown or hidden.
     */
    private View layoutError;
    private TextView btnRefresh;
    private TextView btnEdit;
    private LinearLayout logoutLayout;
    private LinearLayout emptyCarLayout;
    private LinearLayout editItem;
    private TextView gotoLogin;
    private TextView gotoSeckill;
    private XListView carGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only once, so a fragment whose view is destroyed and recreated gets the same
        // view objects back.
        if (view == null) {
            view = inflater.inflate(R.layout.main_car_layout, null);
        }
        // A cached view can still be attached to its previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, even for the reused view, finding the same children again
        // and re-attaching the listeners.
        initView(view);
        return view;
    }


    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (FrameLayout) view.findViewById(R.id.baseContent);
        editItem = (LinearLayout) view.findViewById(R.id.editItem);
        logoutLayout = (LinearLayout) view.findViewById(R.id.logoutLayout);
        emptyCarLayout = (LinearLayout) view.findViewById(R.id.emptyCarLayout);
        dataLoadLayout = (FrameLayout) view.findViewById(R.id.dataLoadLayout);

        gotoLogin = (TextView) view.findViewById(R.id.gotoLogin);
        gotoLogin.setOnClickListener(this);

        carGroups = (XListView) view.findViewById(R.id.carGroups);
        btnEdit = (TextView) view.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);
        btnBalance = (TextView) view.findViewById(R.id.btnBalance);
        btnBalance.setOnClickListener(this);
        allSelect = (TextView) view.findViewById(R.id.allSelect);
        allSelect.setOnClickListener(this);
        total = (TextView) view.findViewById(R.id.total);
        describe = (TextView) view.findViewById(R.id.describe);
        gotoSeckill = (TextView) view.findViewById(R.id.gotoSeckill);
        gotoSeckill.setOnClickListener(this);

        // No paging: only pull-to-refresh is enabled, and it reaches loadCarData through
        // onRefresh.
        carGroups.setPullLoadEnable(false);
        carGroups.setPullRefreshEnable(true);
        carGroups.setXListViewListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token means no login. The model is cleared so that a later login cannot render
        // a stale cart, and the logged-out layout is shown; with a token the cart is reloaded on
        // every resume.
        if (AuStrUtil.isEmpty(activity.sharedPreferences.getString("token", ""))) {
            carModel = null;
            setCarData(null);
        } else {
            loadCarData();
        }
    }

    private void loadCarData() {
        // The request is built by the activity from this relative path, and the listener below
        // drives the visibility of the loading, content and error layouts.
        StringRequest request = activity.getRequest("/product/car.json");
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, false) {

            @Override
            public void onStart() {
                // Only a load that runs before any success shows the full-screen loading view and
                // hides the content.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, because it removes itself from the
                // hierarchy, so the first error inflates it and wires the retry button; later
                // errors just show the existing layout.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(CarFragment.this);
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
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(CarFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNotAuth() {
                // The server rejected the login, so the content area is shown with the logged-out
                // layout through setCarData(null).
                isLoad = false;
                layoutContent.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                setCarData(null);
            }

            @Override
            public void onEnd() {
                // Hides the loading view and ends the pull-to-refresh animation, whichever way the
                // load was started.
                layoutLoad.setVisibility(View.GONE);
                carGroups.stopRefresh();
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                Gson gson = new Gson();
                CarModel model = gson.fromJson(result, CarModel.class);
                // Keep the current model while the user is editing a cart that still has groups; an
                // emptied cart takes the server copy.
                if (carModel == null || !carModel.isEditFlag()
                        || carModel.getGroups() == null || carModel.getGroups().isEmpty()) {
                    carModel = model;
                }
                // Renders the field rather than the parsed model, so that while editing the user's
                // local delete marks stay on screen.
                setCarData(carModel);
                // Set after rendering so that every later load, including pull-to-refresh, updates
                // the content without the full-screen loading view.
                isLoad = true;
                AuLogUtil.d("result", model.toString());
            }
        }));
    }

    /**
     * Picks one of three states. A null argument means logged out; a model with no groups means an
     * empty cart; otherwise the cart is drawn in edit or normal mode. The parameter shadows the
     * field, and callers pass either the field or null. The badge shows the selected count only
     * when the cart has groups, and 0 otherwise.
     */
    protected void setCarData(CarModel carModel) {
        if (carModel != null) {
            if (carModel.getGroups() != null && carModel.getGroups().size() > 0) {
                activity.setCarNum(carModel.getSelectedCount());
                editItem.setVisibility(View.VISIBLE);
                carGroups.setVisibility(View.VISIBLE);
                emptyCarLayout.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);
                // Edit mode hides the totals and turns the balance button into a delete button
                // that counts the items marked for deletion.
                if (carModel.isEditFlag()) {
                    total.setVisibility(View.GONE);
                    describe.setVisibility(View.GONE);
                    btnEdit.setText(R.string.cancel_text);
                    // All-select starts selected and is cleared below as soon as any group is
                    // found with an unmarked item.
                    allSelect.setSelected(true);
                    int deleteNum = 0;
                    for (CarShopModel group : carModel.getGroups()) {
                        // A group's delete flag is recomputed here: it starts true and drops to
                        // false if any item in it is unmarked, so a group with no items stays
                        // true. For example, group A with marks [true, true] and group B with
                        // [true, false] give A true, B false, deleteNum 3, all-select off, and an
                        // enabled button reading delete 3.
                        group.setDeleteFlag(true);
                        for (CarProductModel item : group.getItems()) {
                            if (!item.isDeleteFlag()) {
                                group.setDeleteFlag(item.isDeleteFlag());
                            } else {
                                deleteNum++;
                            }
                        }
                        if (!group.isDeleteFlag()) {
                            allSelect.setSelected(group.isDeleteFlag());
                        }
                    }
                    // The count is stored on the model before the button text reads it back, so
                    // the label and the model always agree.
                    carModel.setTotalDelete(deleteNum);
                    btnBalance.setText(getString(R.string.delete_num_text, carModel.getTotalDelete()));
                    // With nothing marked the delete button is disabled, so the balance click
                    // cannot send an empty delete.
                    if (carModel.getTotalDelete() > 0) {
                        btnBalance.setEnabled(true);
                    } else {
                        btnBalance.setEnabled(false);
                    }
                } else {
                    total.setVisibility(View.VISIBLE);
                    // Normal mode: the total line is the label in the normal text colour followed
                    // by the amount in red.
                    ForegroundColorSpan colorSpanBlack = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.text_color));
                    ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.text_red_color));
                    String totalDesc = getString(R.string.total_text);
                    String totalStr = getString(R.string.price_text, carModel.getTotalAmount().doubleValue());
                    SpannableStringBuilder spannableStr = new SpannableStringBuilder(totalDesc + totalStr);
                    // The spans split the string at the label length. For a label of 3 characters
                    // and an amount string of 6, the black span covers 0 to 3 and the red span
                    // covers 3 to 9.
                    spannableStr.setSpan(colorSpanBlack, 0, totalDesc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStr.setSpan(colorSpanRed, totalDesc.length(), totalDesc.length() + totalStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    total.setText(spannableStr);
                    total.setVisibility(View.VISIBLE);
                    describe.setVisibility(View.VISIBLE);
                    // The discount line joins three strings: the favoured label, the formatted
                    // deduction amount and a trailing description.
                    describe.setText(getString(R.string.favorabled_text) + getString(R.string.price_text, carModel.getTotalDeductAmount().doubleValue()) + getString(R.string.describe_text));
                    btnEdit.setText(R.string.edit_text);
                    // The balance button shows the selected count and is disabled at zero, which
                    // stops a settle with no items.
                    btnBalance.setText(getString(R.string.balance_text, carModel.getSelectedCount()));
                    if (carModel.getSelectedCount() > 0) {
                        btnBalance.setEnabled(true);
                    } else {
                        btnBalance.setEnabled(false);
                    }
                    // Unlike edit mode, which recomputes group flags from the items, normal mode
                    // reads each group's selected flag from the model as it is. All-select stays
                    // on only if every group is selected.
                    allSelect.setSelected(true);
                    for (CarShopModel group : carModel.getGroups()) {
                        if (!group.isSelectedFlag()) {
                            allSelect.setSelected(group.isSelectedFlag());
                        }
                    }
                }
                // A new adapter is built on every render, taking this fragment and the current
                // group list.
                MainCarShopAdapter adapter = new MainCarShopAdapter(this, carModel.getGroups());
                carGroups.setAdapter(adapter);
            } else {
                activity.setCarNum(0);
                editItem.setVisibility(View.GONE);
                carGroups.setVisibility(View.GONE);
                emptyCarLayout.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
            }
            // Any non-null model, whether empty or not, hides the logged-out layout.
            logoutLayout.setVisibility(View.GONE);
        } else {
            editItem.setVisibility(View.GONE);
            carGroups.setVisibility(View.GONE);
            emptyCarLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
            activity.setCarNum(0);
            btnEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Views found in initView and used by setCarData and onClick.
     */
    private TextView allSelect;
    private TextView btnBalance;
    private TextView total;
    private TextView describe;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadCarData();
                break;
            case R.id.gotoLogin:
                // Login and flash-sale links only start activities; the cart is refreshed on
                // return because onResume reloads it.
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            case R.id.gotoSeckill:
                startActivity(new Intent(activity, SeckillActivity.class));
                break;
            case R.id.btnEdit:
                // Toggling edit mode is local only: it flips the flag and re-renders without a
                // request. Delete marks already on items remain in the model.
                if (carModel != null) {
                    if (carModel.isEditFlag()) {
                        carModel.setEditFlag(false);
                    } else {
                        carModel.setEditFlag(true);
                    }
                    setCarData(carModel);
                }
                break;
            case R.id.btnBalance:
                // In edit mode the button deletes every item marked for deletion, sending ids
                // only. Otherwise it settles the selected items with their quantities. When
                // nothing qualifies the list is empty and the called method sends nothing.
                if (carModel != null && !carModel.getGroups().isEmpty()) {
                    if (carModel.isEditFlag()) {
                        List<CarProductCommand> commands = new ArrayList<>();
                        for (CarShopModel shopModel : carModel.getGroups()) {
                            for (CarProductModel carProductModel : shopModel.getItems()) {
                                if (carProductModel.isDeleteFlag()) {
                                    CarProductCommand command = new CarProductCommand();
                                    command.setProductId(carProductModel.getProductId());
                                    command.setProductSaleSkuId(carProductModel.getProductSaleSkuId());
                                    commands.add(command);
                                }
                            }
                        }
                        loadCarDelete(commands);
                    } else {
                        List<CarProductCommand> commands = new ArrayList<>();
                        for (CarShopModel shopModel : carModel.getGroups()) {
                            for (CarProductModel carProductModel : shopModel.getItems()) {
                                if (carProductModel.isSelectedFlag()) {
                                    CarProductCommand command = new CarProductCommand();
                                    command.setProductId(carProductModel.getProductId());
                                    command.setProductSaleSkuId(carProductModel.getProductSaleSkuId());
                                    command.setQuantity(carProductModel.getQuantity());
                                    commands.add(command);
                                }
                            }
                        }
                        loadCarSettle(commands);
                    }
                }
                break;
            case R.id.allSelect:
                // The new state is the opposite of the current all-select selection. In edit mode
                // only the local delete marks change. In normal mode every item is sent to the
                // server, and off-sale items are always sent unselected. For example, with
                // all-select off, on-sale items go as true and off-sale items as false; with it
                // on, all go as false.
                if (carModel != null && !carModel.getGroups().isEmpty()) {
                    if (carModel.isEditFlag()) {
                        for (CarShopModel group : carModel.getGroups()) {
                            for (CarProductModel item : group.getItems()) {
                                item.setDeleteFlag(!allSelect.isSelected());
                            }
                            group.setDeleteFlag(!allSelect.isSelected());
                        }
                        setCarData(carModel);
                    } else {
                        List<CarProductCommand> commands = new ArrayList<>();
                        for (CarShopModel group : carModel.getGroups()) {
                            for (CarProductModel item : group.getItems()) {
                                CarProductCommand command = new CarProductCommand();
                                command.setProductId(item.getProductId());
                                command.setProductSaleSkuId(item.getProductSaleSkuId());
                                command.setQuantity(item.getQuantity());
                                if (item.isOnSaleFlag()) {
                                    command.setSelectedFlag(!allSelect.isSelected());
                                } else {
                                    command.setSelectedFlag(false);
                                }
                                commands.add(command);
                            }
                        }
                        loadCarAdjust(commands);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exposes the shared cart model. setCarModel replaces it without redrawing, so call refresh
     * afterwards to update the screen.
     */
    public CarModel getCarModel() {
        return carModel;
    }

    public void setCarModel(CarModel carModel) {
        this.carModel = carModel;
    }

    /**
     * Redraws the current model with no network request.
     */
    public void refresh() {
        setCarData(carModel);
    }

    @Override
    public void onRefresh() {
        loadCarData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Each command becomes indexed URL parameters in list order, so two commands produce
     * items[0].productId … items[0].selectedFlag and items[1].productId … items[1].selectedFlag. A
     * null or empty list sends no request and fires no callbacks.
     */
    public void loadCarAdjust(final List<CarProductCommand> commands) {
        StringRequest request = activity.getRequest("/product/car/adjust.json");
        if (commands != null && commands.size() > 0) {
            int index = 0;
            for (CarProductCommand command : commands) {
                request.addUrlParam("items[" + index + "].productId", command.getProductId());
                request.addUrlParam("items[" + index + "].productSaleSkuId", command.getProductSaleSkuId());
                request.addUrlParam("items[" + index + "].quantity", String.valueOf(command.getQuantity()));
                request.addUrlParam("items[" + index + "].selectedFlag", String.valueOf(command.isSelectedFlag()));
                index++;
            }
            activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, false) {

                @Override
                public void onStart() {
                    // Mutation requests use the smaller dataLoadLayout overlay in place of the
                    // full-screen loading view, and leave isLoad untouched.
                    dataLoadLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onError() {
                    // On error the content is replaced by the error layout, whose retry button
                    // calls loadCarData rather than repeating this adjustment.
                    layoutContent.setVisibility(View.GONE);
                    if (layoutError == null) {
                        layoutError = viewStub.inflate();
                        btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                        btnRefresh.setOnClickListener(CarFragment.this);
                    } else {
                        layoutError.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNotAuth() {
                    // Rejected login: the logged-out layout is shown, as it is for the cart load.
                    layoutContent.setVisibility(View.VISIBLE);
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                    setCarData(null);
                }

                @Override
                public void onEnd() {
                    dataLoadLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String result) {
                    layoutContent.setVisibility(View.VISIBLE);
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                    Gson gson = new Gson();
                    CarModel model = gson.fromJson(result, CarModel.class);
                    // The server's cart replaces the model outright. Unlike loadCarDelete, the
                    // previous edit flag is not copied onto it.
                    carModel = model;
                    setCarData(carModel);
                    AuLogUtil.d("result", model.toString());
                }
            }));
        }
    }

    /**
     * Only product and SKU ids are sent, indexed as items[n] in list order. A null or empty list
     * sends nothing.
     */
    public void loadCarDelete(final List<CarProductCommand> commands) {
        StringRequest request = activity.getRequest("/product/car/delete.json");
        if (commands != null && commands.size() > 0) {
            int index = 0;
            for (CarProductCommand command : commands) {
                request.addUrlParam("items[" + index + "].productId", command.getProductId());
                request.addUrlParam("items[" + index + "].productSaleSkuId", command.getProductSaleSkuId());
                index++;
            }
            activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, false) {

                @Override
                public void onStart() {
                    dataLoadLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onError() {
                    layoutContent.setVisibility(View.GONE);
                    if (layoutError == null) {
                        layoutError = viewStub.inflate();
                        btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                        btnRefresh.setOnClickListener(CarFragment.this);
                    } else {
                        layoutError.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNotAuth() {
                    layoutContent.setVisibility(View.VISIBLE);
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                    setCarData(null);
                }

                @Override
                public void onEnd() {
                    dataLoadLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String result) {
                    layoutContent.setVisibility(View.VISIBLE);
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                    Gson gson = new Gson();
                    CarModel model = gson.fromJson(result, CarModel.class);
                    // The edit flag is carried over so the user stays in delete mode after a
                    // deletion. If the returned cart is empty, setCarData shows the empty layout
                    // instead.
                    if (carModel != null) {
                        model.setEditFlag(carModel.isEditFlag());
                    }
                    carModel = model;
                    setCarData(carModel);
                    AuLogUtil.d("result", model.toString());
                }
            }));
        }
    }

    /**
     * Sends the selected items with their quantities. On success the response becomes the purchase
     * data for the next screen, and carModel is left unchanged.
     */
    private void loadCarSettle(final List<CarProductCommand> commands) {
        StringRequest request = activity.getRequest("/product/car/settle.json");
        if (commands != null && commands.size() > 0) {
            int index = 0;
            for (CarProductCommand command : commands) {
                request.addUrlParam("items[" + index + "].productId", command.getProductId());
                request.addUrlParam("items[" + index + "].productSaleSkuId", command.getProductSaleSkuId());
                request.addUrlParam("items[" + index + "].quantity", String.valueOf(command.getQuantity()));
                index++;
            }
            activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, false) {

                @Override
                public void onStart() {
                    dataLoadLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onError() {
                    layoutContent.setVisibility(View.GONE);
                    if (layoutError == null) {
                        layoutError = viewStub.inflate();
                        btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                        btnRefresh.setOnClickListener(CarFragment.this);
                    } else {
                        layoutError.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNotAuth() {
                    layoutContent.setVisibility(View.VISIBLE);
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                    setCarData(null);
                }

                @Override
                public void onEnd() {
                    dataLoadLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String result) {
                    layoutContent.setVisibility(View.VISIBLE);
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                    Gson gson = new Gson();
                    BuyModel buyModel = gson.fromJson(result, BuyModel.class);
                    // The parsed purchase data has its cart flag set before being passed as the
                    // "buy_data" extra. That overload of putExtra requires BuyModel to be
                    // Serializable or Parcelable.
                    buyModel.setCarFlag(true);
                    Intent intent = new Intent(activity, ProductBuyActivity.class);
                    intent.putExtra("buy_data", buyModel);
                    startActivity(intent);
                    AuLogUtil.d("result", buyModel.toString());
                }
            }));
        }
    }
}
