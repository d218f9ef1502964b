/*
 * Builds a screen for posting a trade offer of type 1 or type 2 and for listing offers already
 * posted. On view creation it parses the last cached page response into model, then fetches the
 * page with a GET to /tran/member/add.html. Each successful response is cached under
 * "add_tran_view", parsed into model, and pushed to the list adapter and, through setType, to the
 * limit text and input hints. submitTrade posts the form to the same path and reloads on success.
 * cancel posts a record id and applies the model it gets back directly. The request callbacks
 * switch among the loading, content and error layouts.
 */
package com.velratra.wecan.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.adapter.TransAdapter2;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.TransModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.view.ClearEditText;
import com.google.gson.Gson;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the click listener for every tappable view and as the XListView pull listener; both pull
 * callbacks call loadData.
 */
public class Shop1Fragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    private View view;
    private MainActivity activity;
    /**
     * Set in onCreate and passed to TransAdapter2, so the adapter holds a reference back to this
     * fragment.
     */
    private Shop1Fragment fm;

    /**
     * Starts true, so the first loadData does not show the loading layout. Failure or error sets
     * it false, so a retry from the error view shows the loading layout, and the next success sets
     * it true again.
     */
    private boolean isLoad = true;

    /**
     * The selected trade type, 0 until the first setType. Because it starts at 0, the setType(1)
     * in the first setView gets past the unchanged-type check. submitTrade sends it as both "type"
     * and "category".
     */
    private int type = 0;

    private XListView listView;

    private ImageView notice1;

    private TextView cv1, cv2;
    private LinearLayout view1, view2;

    private TextView limit;
    private ClearEditText num, price;
    /**
     * Both start false and flip on each tap of paytype1 or paytype2; they are sent as "1" or "0".
     */
    private boolean paytype1Val, paytype2Val;
    private TextView total;
    private TextView type1, type2;
    private LinearLayout paytype1, paytype2;
    private TextView btnSubmit;
    private TextView btnRefresh;
    private LinearLayout layoutLoad, layoutContent;
    private FrameLayout dataLoadLayout;
    /**
     * Stays null until the first failed load inflates viewStub. A ViewStub can be inflated only
     * once, so later failures just show this view again.
     */
    private View layoutError;
    private ViewStub viewStub;

    /**
     * The latest parsed page response, taken from the cache, loadData or cancel; it is null until
     * one of them parses a non-null result.
     */
    private BaseListModel model;
    /**
     * The list given to the adapter when it is created; setView later replaces the adapter's
     * models with model's transList.
     */
    private List<TransModel> transModels;
    private TransAdapter2 postedTradeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        fm = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is recreated,
        // so typed input survives. It is detached from any old parent first, because a view can
        // have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.main_add_trans_fragment_layout, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Only a cached string longer than four characters is parsed. The cached model is not
        // drawn here, but it lets the type buttons and the records tab work before loadData
        // returns.
        String result = ((String) CacheUtils.get(getActivity(), "add_tran_view", null));
        if (result != null && result.length() > 4) {
            model = new Gson().fromJson(result, BaseListModel.class);
        }
        // initView runs on every onCreateView, so the listeners and a new adapter over an empty
        // list are attached each time.
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (LinearLayout) view.findViewById(R.id.baseContent);
        dataLoadLayout = (FrameLayout) view.findViewById(R.id.dataLoadLayout);
        btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        total = (TextView) view.findViewById(R.id.total);
        limit = (TextView) view.findViewById(R.id.limit);

        price = (ClearEditText) view.findViewById(R.id.price);
        num = (ClearEditText) view.findViewById(R.id.num);

        cv1 = (TextView) view.findViewById(R.id.cv1);
        cv1.setOnClickListener(this);
        cv2 = (TextView) view.findViewById(R.id.cv2);
        cv2.setOnClickListener(this);

        type1 = (TextView) view.findViewById(R.id.type1);
        type1.setOnClickListener(this);
        type2 = (TextView) view.findViewById(R.id.type2);
        type2.setOnClickListener(this);

        view1 = (LinearLayout) view.findViewById(R.id.view1);
        view2 = (LinearLayout) view.findViewById(R.id.view2);

        paytype1 = (LinearLayout) view.findViewById(R.id.paytype1);
        paytype1.setOnClickListener(this);

        paytype2 = (LinearLayout) view.findViewById(R.id.paytype2);
        paytype2.setOnClickListener(this);

        notice1 = (ImageView) view.findViewById(R.id.notice1);
        notice1.setOnClickListener(this);

        // 发布记录
        listView = (XListView) view.findViewById(R.id.listView);
        // Only pull-to-refresh is enabled; onRefresh and onLoadMore both reload the same page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        transModels = new ArrayList<TransModel>();
        postedTradeAdapter = new TransAdapter2(activity, fm, transModels);
        listView.setAdapter(postedTradeAdapter);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        // Both fields recompute the total on every change, so total follows the current pair of
        // inputs.
        price.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                calculateTotal();
            }
        });
        num.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                calculateTotal();
            }
        });

    }

    // 总价 = 数量 × 单价，输入无效时保持 0
    private void calculateTotal() {
        // Reset first so that an empty field or a parse failure leaves "0". For example, num "3"
        // and price "2.5" give 7.5, shown as "7.50"; num "1.5" makes Integer.valueOf throw, so the
        // total stays "0".
        total.setText("0");
        try {
            if (price.getText().toString().length() > 0 && num.getText().toString().length() > 0) {
                int quantity = Integer.valueOf(num.getText().toString());
                double unitPrice = Double.valueOf(price.getText().toString());
                double totalPrice = quantity * unitPrice;
                try {
                    total.setText(String.format("%.2f", totalPrice));
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing while model is null. setType ignores a type that is already selected, so a
     * repeat call while type 1 is selected updates only the list, not the limit text or hints.
     */
    private void setView() {
        if (model != null) {
            postedTradeAdapter.setModels(model.getTransList());
            setType(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // 取消
    public void cancel(String id) {
        // Posts the record id as a form field. The response is parsed as a full page model that
        // replaces model and the cache, so the list shows what the server returns.
        StringRequest request = activity.getRequest("/tran/member/cancel_tran.html");
        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new NameValuePair("id", id));
        request.setHttpBody(new UrlEncodedFormBody(params));
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
                activity) {

            @Override
            public void onStart() {
                super.onStart();
                activity.loadView.show();
            }

            @Override
            public void onSuccess(String result) {
                // Hides dataLoadLayout whatever the parse gives; the toast, the cache write and
                // the redraw happen only for a non-null model.
                dataLoadLayout.setVisibility(View.GONE);
                model = new Gson().fromJson(result, BaseListModel.class);
                if (model != null) {
                    AuToastUtil.showToast(activity, model.getInfo());
                    CacheUtils.put(getActivity(), "add_tran_view", result);
                    setView();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                activity.loadView.smartDismiss();
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }

        }));
    }

    /**
     * The form is sent as entered: an empty num or price goes as an empty string, and type goes as
     * 0 if no type has been chosen yet.
     */
    private void submitTrade() {
        StringRequest request = activity.getRequest("/tran/member/add.html");
        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();

        params.add(new NameValuePair("type", "" + type));
        params.add(new NameValuePair("category", "" + type));

        params.add(new NameValuePair("paytype1", "" + (paytype1Val ? "1" : "0")));
        params.add(new NameValuePair("paytype2", "" + (paytype2Val ? "1" : "0")));

        params.add(new NameValuePair("num", "" + num.getText().toString()));
        params.add(new NameValuePair("price", "" + price.getText().toString()));

        request.setHttpBody(new UrlEncodedFormBody(params));

        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
                activity) {

            @Override
            public void onStart() {
                super.onStart();
                activity.loadView.show();
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                // This local model shadows the field, so the submit response supplies only the
                // toast text; the list and limits come from the loadData call that follows.
                BaseListModel model = new Gson().fromJson(result, BaseListModel.class);
                if (model != null) {
                    AuToastUtil.showToast(activity, model.getInfo());
                    loadData();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                activity.loadView.smartDismiss();
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }

        }));
    }

    /**
     * Reads the page with GET from the same path that submitTrade posts to.
     */
    private void loadData() {

        StringRequest request = activity.getRequestGet("/tran/member/add.html");

        // layoutLoad shows during the request only after an earlier failure, layoutContent shows
        // on success, and the error view shows on failure or error.
        ApiResponseListener httpListener = new ApiResponseListener(activity, true) {
            @Override
            public void onStart() {
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }

                // The raw response is cached before it is parsed, so the next onCreateView starts
                // from it even if parsing yields nothing usable.
                CacheUtils.put(getActivity(), "add_tran_view", result);
                model = new Gson().fromJson(result, BaseListModel.class);
                setView();
                isLoad = true;
            }

            @Override
            public void onEnd() {
                // 关闭加载提示
                layoutLoad.setVisibility(View.GONE);
                // 停止上拉下拉刷新
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void onFailure() {
                // Failure and error are handled the same way: hide the content, inflate the error
                // view on first use, and route its btnRefresh to onClick, which calls loadData.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(Shop1Fragment.this);
                } else {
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
                    btnRefresh.setOnClickListener(Shop1Fragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

        };
        activity.liteHttp.executeAsync(request.setHttpListener(httpListener));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        // Every clickable view set up in initView, plus btnRefresh from the error view, is routed
        // here by id.
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadData();
                break;
            case R.id.notice1:

                XPopup.Builder builder = new XPopup.Builder(activity);
                // The confirm listener is empty, so the dialog only shows the notice text.
                builder.asConfirm("转让限制说明", "精灵转让过程中会产生一定的手续费，根据会员等级进行计算", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }).show();
                break;
            case R.id.cv1:
                // A tab acts only while the other tab's view is showing, so tapping the active tab
                // does nothing.
                if (view1.getVisibility() != View.VISIBLE) {
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.GONE);

                    cv1.setBackgroundResource(R.drawable.login_btn1);
                    cv1.setTextColor(Color.WHITE);

                    cv2.setBackgroundResource(R.drawable.bg_white);
                    cv2.setTextColor(Color.BLACK);

                }
                break;
            case R.id.cv2:
                if (view2.getVisibility() != View.VISIBLE) {
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);

                    // The toast appears only for a list that is present but empty; a null model
                    // or list gives no message.
                    if (model != null && model.getTransList() != null && model.getTransList().size() == 0) {
                        AuToastUtil.showToast(activity, "暂无发布记录");
                    }

                    cv2.setBackgroundResource(R.drawable.login_btn1);
                    cv2.setTextColor(Color.WHITE);

                    cv1.setBackgroundResource(R.drawable.bg_white);
                    cv1.setTextColor(Color.BLACK);
                }
                break;

            case R.id.paytype1:

                // Each tap flips the flag and sets the background to match. The two pay types are
                // independent, so both or neither can be on when submitting.
                paytype1Val = !paytype1Val;
                if (paytype1Val) {
                    paytype1.setBackgroundResource(R.drawable.trans_paytype_selected);
                } else {
                    paytype1.setBackgroundResource(R.drawable.trans_paytype_unselect);
                }
                break;
            case R.id.paytype2:

                paytype2Val = !paytype2Val;
                if (paytype2Val) {
                    paytype2.setBackgroundResource(R.drawable.trans_paytype_selected);
                } else {
                    paytype2.setBackgroundResource(R.drawable.trans_paytype_unselect);
                }
                break;

            case R.id.btnSubmit:
                submitTrade();
                break;
            case R.id.type1:
                // Both type buttons go through setType, which changes nothing until a model is
                // loaded.
                setType(1);
                break;
            case R.id.type2:
                setType(2);
                break;
        }
    }

    /**
     * Changes the UI only on an actual switch of type. Type 1 takes the limit and hints from str1,
     * str3, str5 and str7, and type 2 from str2, str4, str6 and str8; nothing changes while model
     * is null. For
     * example, str1 "A" with str3 "60" shows "A及 - 信用分60".
     */
    private void setType(int type) {
        if (model != null && type != this.type) {
            this.type = type;
            if (this.type == 1) {
                limit.setText(model.getStr1() + "及 - 信用分" + model.getStr3());
                num.setHint(model.getStr5());
                price.setHint(model.getStr7());

                type1.setBackgroundResource(R.drawable.login_btn2);
                type1.setTextColor(Color.WHITE);

                type2.setBackgroundResource(R.drawable.bg_white);
                type2.setTextColor(Color.BLACK);
            }
            if (this.type == 2) {
                limit.setText(model.getStr2() + "及 - 信用分" + model.getStr4());
                num.setHint(model.getStr6());
                price.setHint(model.getStr8());

                type2.setBackgroundResource(R.drawable.login_btn2);
                type2.setTextColor(Color.WHITE);

                type1.setBackgroundResource(R.drawable.bg_white);
                type1.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled in initView, but if it fires it reloads the whole page, like a
        // refresh.
        loadData();
    }

}
