/*
 * Shows a monthly check-in grid and lets the user check in. Every resume sends a GET to the daka
 * path and parses the reply into a BaseListModel with Gson. That model fills the month label, the
 * grid adapter, the tip text and the sign button's text and enabled state. The fields month and
 * day are shared query state: the month picker and changeDay update them and reload, and doDaka
 * posts the same pair to the same path and reloads after success. A failed load swaps the content
 * for an error stub whose refresh button loads again.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.QianDao2DateAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.QianDaoListPopu;
import com.velratra.wecan.view.SignGridView;
import com.google.gson.Gson;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.LinkedList;

import org.json.JSONObject;

public class Sign2Activity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.month)
    TextView monthView;
    @AuIocView(id = R.id.btn_sign)
    TextView btn_sign;
    @AuIocView(id = R.id.mysignlist)
    TextView mysignlist;
    @AuIocView(id = R.id.gvDate)
    SignGridView gvDate;
    @AuIocView(id = R.id.tip)
    TextView tip;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout baseContent;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
	private View layoutError;
	private TextView btnRefresh;
    /**
     * Starts true, so the first load leaves the content visible and does not show baseLoad. Only
     * after onError sets it false does the next onStart show the loading layout.
     */
    private boolean isLoad = true;
    /**
     * The last parsed response, or null until the first success. While it is null, the record-list
     * and month-picker clicks do nothing.
     */
    private BaseListModel model;
    private QianDao2DateAdapter adapterDate;
    /**
     * Each is sent only when non-empty. month is overwritten from getStr1 after each success, so
     * later loads and check-ins send the month the server returned.
     */
    private String month, day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.daka_layout);
        setTitle("我的打卡");
        initView();
    }

    private void initView() {
        btn_sign.setOnClickListener(this);
        mysignlist.setOnClickListener(this);
        monthView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate, so returning to the screen
        // always refetches the check-in state.
        super.onResume();
        // 加载页面数据
        loadInfo();
    }

    private void loadInfo() {
        // When month and day are both empty, the request carries neither parameter.
        StringRequest requestGet = getRequestGet("/index/index/daka.html");
        if (!AuStrUtil.isEmpty(month)) {
            requestGet.addUrlParam("month", month);
        }
        if (!AuStrUtil.isEmpty(day)) {
            requestGet.addUrlParam("day", day);
        }
        liteHttp.executeAsync(requestGet.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    baseContent.setVisibility(View.GONE);
                }
            }
            @Override
            public void onEnd() {
                // Only hides the loader; showing the content or the error view is left to
                // onSuccess and onError.
                layoutLoad.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(String json) {
                baseContent.setVisibility(View.VISIBLE);
                // The error layout exists only once an earlier onError has inflated the stub.
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                Gson gson = new Gson();
                model = gson.fromJson(json, BaseListModel.class);
                if (model != null) {
                    monthView.setText(model.getStr5());
                    // The adapter is built once, from the first response. Later responses reuse it
                    // through resetData, so the grid keeps the same adapter instance.
                    if (null == adapterDate) {
                        adapterDate = new QianDao2DateAdapter(Sign2Activity.this, model.getStr1(), model.getQiandaoList());
                        gvDate.setAdapter(adapterDate);
                    } else {
                        // resetData gets month before the assignment below replaces it, so it
                        // receives the month that was requested.
                        adapterDate.resetData(month, model.getQiandaoList());
                        adapterDate.notifyDataSetChanged();
                    }
                    month = model.getStr1();
                    tip.setText(model.getStr3());
                    AuLogUtil.e("model:", "modelJson" + json.toString());
                    btn_sign.setText(model.getStr4());
                    // Disabled only when str6 is exactly "0". Any other value, including null,
                    // leaves the button enabled.
                    btn_sign.setEnabled(!"0".equals(model.getStr6()));
                }
                // Reset so that later loads keep the content visible while the request runs.
                isLoad = true;
            }
            @Override
            public void onError() {
                isLoad = false;
                baseContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once. The first error inflates it and wires
                // btnRefresh to onClick, and later errors only make it visible again.
                if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(Sign2Activity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
            }
        }));
    }

    /**
     * Changes only the day and reloads; the current month is kept and sent along with it.
     */
    public void changeDay(String mDay) {
        day = mDay;
        loadInfo();
    }

    /**
     * Posts month and day as a form body to the same path that loadInfo reads with GET.
     */
    private void doDaka() {
        StringRequest request = getRequest("/index/index/daka.html");
        LinkedList<NameValuePair> list = new LinkedList<>();
        if (!AuStrUtil.isEmpty(month)) {
            list.add(new NameValuePair("month", month));
        }
        if (!AuStrUtil.isEmpty(day)) {
            list.add(new NameValuePair("day", day));
        }
        request.setHttpBody(new UrlEncodedFormBody(list));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
            }
            @Override
            public void onEnd() {
            }
            @Override
            public void onSuccess(String json) {
                // Shows the reply's "info" field as a toast. A missing key or invalid JSON is only
                // logged, and the page reloads either way so the button reflects the new state.
                try {
                    if (!AuStrUtil.isEmpty(json)) {
                        JSONObject object = new JSONObject(json);
                        AuToastUtil.showToast(Sign2Activity.this.activity, object.getString("info"));
                    }
                } catch (Exception e) {
                    AuLogUtil.e("", e);
                }
                loadInfo();
            }
            @Override
            public void onError() {
                // On failure there is no reload, so the grid and button keep their previous state.
                AuToastUtil.showToast(Sign2Activity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                //打卡
                doDaka();
                break;
            case R.id.mysignlist:
                //我的签到
                if (model != null) {
                    // The popup opens only when at least one record exists, and it receives the
                    // content area's current measured height.
                    if (model.getQiandaoList() != null && model.getQiandaoList().size() > 0) {
                        new XPopup.Builder(activity).asCustom(new QianDaoListPopu(activity, R.layout.daka_list_popu_layout, model.getQiandaoList(), baseContent.getMeasuredHeight())).show();
                    } else {
                        AuToastUtil.showToast(activity, "暂无打卡记录");
                    }
                }
                break;
            case R.id.month:
                if (model != null) {
                    // getStr2 is a comma-separated list, so "a,b,c" offers three choices. Picking
                    // the month already shown does nothing. Any other choice sets month and
                    // reloads, and day is kept.
                    new XPopup.Builder(activity).asCenterList("请选择月份", model.getStr2().split(","), new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            if (!text.equals(month)) {
                                month = text;
                                loadInfo();
                            }
                        }
                    }).show();
                }
                break;
            // This id is wired only after the error stub has been inflated.
            case R.id.btnRefresh:
                    loadInfo();
                break;
        }
    }
}
