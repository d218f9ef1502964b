/*
 * Shows the user's monthly check-in calendar and lets them check in for today. Each onResume calls
 * loadInfo, which GETs the check-in data for the month field. The response supplies the shown
 * month (str1), the grid's check-in list, the selectable months as a comma-separated str2, and a
 * tip (str3). Checking in posts to the same path and then reloads, and picking another month
 * changes month and reloads. A failed load replaces the content with an error layout, inflated
 * once from a ViewStub, whose refresh button calls loadInfo again.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuDateUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.QianDaoDateAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.QianDaoListPopu;
import com.velratra.wecan.view.SignGridView;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.Date;

import org.json.JSONObject;

public class Sign1Activity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.baseContent)
    private LinearLayout baseContent;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;


    @AuIocView(id = R.id.btn_sign)
    TextView btn_sign;
    @AuIocView(id = R.id.mysignlist)
    TextView mysignlist;
    @AuIocView(id = R.id.month)
    TextView monthView;
    @AuIocView(id = R.id.tip)
    TextView tip;

    @AuIocView(id = R.id.gvDate)
    SignGridView gvDate;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;

    private View layoutError;
    /**
     * Starts true and is set back to true after each success. An error sets it false, so the next
     * request hides the content behind the loading layout.
     */
    private boolean isLoad = true;
    /**
     * Sent empty on the first request. After each success it holds str1 from the response, which
     * the month picker and the current-month check compare against.
     */
    private String month = "";
    private BaseListModel model;
    private QianDaoDateAdapter adapterDate;
    /**
     * The button's layout label, kept so it can be restored after it has been replaced with the
     * already-checked-in text.
     */
    private CharSequence signText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.signdate_layout);
        getIntent().getExtras();
        setTitle("我的签到");
        initView();
    }
    private void initView() {
        signText = btn_sign.getText();
        btn_sign.setOnClickListener(this);
        mysignlist.setOnClickListener(this);
        monthView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInfo();
    }

    private void loadInfo() {
        StringRequest req = getRequestGet("/index/index/qiandao.html");
        req.addUrlParam("month",month);
        liteHttp.executeAsync(req.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                if(!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    baseContent.setVisibility(View.GONE);
                }
            }
            @Override
            public void onSuccess(String data) {
                baseContent.setVisibility(View.VISIBLE);
                if(layoutError !=null) layoutError.setVisibility(View.GONE);
                model = new Gson().fromJson(data,BaseListModel.class);
                if(model !=null){
                    month=model.getStr1();
                    monthView.setText(month);
                    // The adapter is created once and later refilled, so the grid keeps the same
                    // adapter across month changes.
                    if(adapterDate==null){
                        adapterDate = new QianDaoDateAdapter(activity,month,model.getQiandaoList());
                        gvDate.setAdapter(adapterDate);
                    }else{
                        adapterDate.resetData(month,model.getQiandaoList());
                        adapterDate.notifyDataSetChanged();
                    }
                    // The tip and the button state change only when the shown month is the current
                    // yyyy-MM. While another month is shown, the button keeps whatever state it
                    // last had.
                    if(month.equals(AuDateUtil.getStringByFormat(new Date(),"yyyy-MM"))){
                        tip.setText(model.getStr3());
                        // The first list entry is taken as the latest check-in. If it matches
                        // today's yyyy-MM-dd, the button is disabled; otherwise it is enabled
                        // again with its original label.
                        if(model.getQiandaoList()!=null && model.getQiandaoList().size()>0 && model.getQiandaoList().get(0).getDate().equals(AuDateUtil.getStringByFormat(new Date(),"yyyy-MM-dd"))){
                            btn_sign.setEnabled(false);
                            btn_sign.setText("已签到");
                        }else{
                            btn_sign.setEnabled(true);
                            btn_sign.setText(signText);
                        }
                    }
                }
                 isLoad = true;
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // A ViewStub can be inflated only once, so the inflated error layout and its
                // refresh button are kept, and later errors just show the layout again.
                isLoad = false;
                baseContent.setVisibility(View.GONE);
                if(layoutError ==null){
                    layoutError = viewStub.inflate();
                    btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(Sign1Activity.this);
                }else{
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    private void doQiandao() {
        // Uses the same path as loadInfo but goes through getRequest instead of getRequestGet. On
        // success the server's info text is toasted and the data reloaded, so the grid and the
        // button reflect the new check-in.
        StringRequest req = getRequest("/index/index/qiandao.html");
        liteHttp.executeAsync(req.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onSuccess(String data) {
                try {
                    if (!AuStrUtil.isEmpty(data)) {
                        JSONObject object = new JSONObject(data);
                        AuToastUtil.showToast(activity,object.getString("info"));
                    }
                } catch (Exception e) {
                    AuLogUtil.e("", e);
                }
                // The reload runs even when the body was empty or not valid JSON.
                loadInfo();
            }

            @Override
            public void onEnd() {
            }
            @Override
            public void onError() {
                AuToastUtil.showToast(Sign1Activity.this, R.string.net_error_text);
            }

            @Override
            public void onStart() {
            }
        }));
    }

    private TextView btnRefresh;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadInfo();
                break;
            case R.id.btn_sign: {
                doQiandao();
                break;
            }
            case R.id.month: {
                // Needs a successful load first. The choices come from splitting str2 on commas,
                // and picking the month already shown sends no request.
                if(model!=null){
                    new XPopup.Builder(activity)
                            .asCenterList("请选择月份",  model.getStr2().split(","),
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            if(!text.equals(month)){
                                                month = text;
                                                loadInfo();
                                            }
                                        }
                                    })
                            .show();
                }
                break;
            }
            case R.id.mysignlist: {
                if(model!=null){
                    if(model.getQiandaoList()!=null && model.getQiandaoList().size()>0){
                        XPopup.Builder popup = new XPopup.Builder(activity);
                        // The list popup gets the content's full measured height. With no records
                        // a toast is shown instead, and nothing happens before the first
                        // successful load.
                        QianDaoListPopu signListPopup = new QianDaoListPopu(activity,R.layout.qiandao_list_popu_layout,model.getQiandaoList(),baseContent.getMeasuredHeight());
                        popup.asCustom(signListPopup).show();
                    }else{
                        AuToastUtil.showToast(activity,"暂无签到记录");
                    }
                }
                break;
            }
        }
    }
}
