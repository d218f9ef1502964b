/*
 * Shows a listed transfer offer from a BaseListModel passed in the intent under "data", with no
 * server fetch, and lets the user accept it. initView fills the fields once in onCreate. It sets
 * the zone label and button text from the category and highlights each pay type whose flag is 1.
 * The submit button posts the order id straight to the transfer endpoint, and notice1 opens a
 * popup about the transfer fee.
 */
package com.velratra.wecan.activity.user;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.TransModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransItemActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.contentView)
    private View contentView;
    @AuIocView(id = R.id.type)
    private TextView type;
    @AuIocView(id = R.id.limit)
    private TextView limit;
    @AuIocView(id = R.id.paytype1)
    private LinearLayout paytype1;
    @AuIocView(id = R.id.paytype2)
    private LinearLayout paytype2;
    @AuIocView(id = R.id.phone)
    private TextView phone;
    @AuIocView(id = R.id.price)
    private TextView price;
    @AuIocView(id = R.id.num)
    private TextView num;
    @AuIocView(id = R.id.total)
    private TextView total;
    @AuIocView(id = R.id.fee)
    private TextView fee;
    @AuIocView(id = R.id.btnSubmit)
    private TextView btnSubmit;
    @AuIocView(id = R.id.notice1)
    private ImageView notice1;
    @AuIocView(id = R.id.lv1)
    private TextView lv1;

    private TransModel trans;
    /**
     * Kept beside trans because the limit line uses model's str1 and str2, which are not part of
     * TransModel.
     */
    private BaseListModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.trans_item_layout);
        setTitle(R.string.trans_item_title);
        // The caller must put a BaseListModel under "data"; if it is missing, model is null and
        // the next line throws.
        model = (BaseListModel) getIntent().getSerializableExtra("data");
        trans = model.getTrans();
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        if (trans != null) {
            // Category "1" reads as the request zone ("求赠区") with a give-away button, "2" as the
            // gift zone ("转赠区") with a pay button; any other value leaves the layout's default
            // texts.
            if (trans.getCategory().equals("1")) {
                type.setText("求赠区");
                btnSubmit.setText("一键转赠");
            }
            if (trans.getCategory().equals("2")) {
                type.setText("转赠区");
                btnSubmit.setText("去付款");
            }
            // Only sets the selected background and never clears it, so an unset pay type keeps
            // the layout's default look; Context.getDrawable(int) needs API 21, hence the
            // annotation.
            if(trans.getPaytype1()==1){
                paytype1.setBackground(getDrawable(R.drawable.trans_paytype_selected));
            }
            if(trans.getPaytype2()==1){
                paytype2.setBackground(getDrawable(R.drawable.trans_paytype_selected));
            }
            // Joins the two model strings around fixed text, e.g. str1 "A" and str2 "60" give "A及
            // - 信用分60".
            limit.setText(model.getStr1() + "及 - 信用分" + model.getStr2());
            phone.setText(trans.getPhone());
            price.setText(trans.getPrice());
            num.setText(trans.getNum() + "");
            total.setText(trans.getTotal());
            fee.setText(trans.getFee());
        }
        btnSubmit.setOnClickListener(this);
        notice1.setOnClickListener(this);
    }

    /**
     * Posts the order id and pwd; success is signalled only by an "info" field, which is toasted
     * before the screen closes, and a reply without it leaves the screen open silently.
     */
    private void submitTransfer(String pwd) {
        StringRequest request = getRequest("/tran/member/tranfer.html");
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        nvps.add(new NameValuePair("id", trans.getId() + ""));
        nvps.add(new NameValuePair("pwd", pwd));
        request.setHttpBody(new UrlEncodedFormBody(nvps));
        liteHttp.executeAsync(request.setHttpListener(
                new ApiResponseListener(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadView.show();
                    }

                    @Override
                    public void onSuccess(String ret) throws JSONException {
                        JSONObject json = new JSONObject(ret);
                        if (json.has("info")) {
                            AuToastUtil.showToast(TransItemActivity.this, json.getString("info"));
                            finish();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        loadView.smartDismiss();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        AuToastUtil.showToast(TransItemActivity.this, R.string.net_error_text);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Sends the request at once with an empty password and no confirmation; the detail
                // screen instead asks for the trade password before posting.
                submitTransfer("");
                break;
            case R.id.notice1:
                new XPopup.Builder(activity)
                        .asConfirm("转让限制说明", "精灵转让过程中会产生一定的手续费，根据会员等级进行计算", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        }).show();
                break;
        }
    }
}
