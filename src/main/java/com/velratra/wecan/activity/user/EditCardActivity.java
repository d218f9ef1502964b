/*
 * Binds a bank card by posting the account holder name, the card number and the kaihuhang text as
 * a form. The fields are pre-filled from cached user info, and empty cached values leave them
 * blank. When the reply sets needPay to true, a confirm popup shows its info message, and
 * confirming opens the returned payUrl in a web view while this screen stays open. Any other reply
 * toasts its info and closes the screen. A loading overlay covers the screen while the request
 * runs.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.register.WebViewActivity;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCardActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.contentView)
    private View contentView;

    @AuIocView(id = R.id.name)
    private EditText name;
    @AuIocView(id = R.id.card)
    private EditText card;
    @AuIocView(id = R.id.kaihuhang)
    private EditText kaihuhang;
    @AuIocView(id = R.id.btnSubmit)
    private TextView btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_editcard_layout);
        setTitle("绑定银行卡");
        initView();
    }

    /**
     * Title: initView<br/>
     * Description: 初始化 <br/>
     */
    private void initView() {
        btnSubmit.setOnClickListener(this);

        // Each cached value is applied only when it is not empty; otherwise the field keeps what
        // the layout sets.
        String cachedName = (String) CacheUtils.getUserInfo(this, "bankcard.name", "");
        if (!AuStrUtil.isEmpty(cachedName)) {
            name.setText(cachedName);
        }

        String cachedKaihuhang = (String) CacheUtils.getUserInfo(this, "bankcard.kaihuhang", "");
        if (!AuStrUtil.isEmpty(cachedKaihuhang)) {
            kaihuhang.setText(cachedKaihuhang);
        }

        String cachedCard = (String) CacheUtils.getUserInfo(this, "bankcard.card", "");
        if (!AuStrUtil.isEmpty(cachedCard)) {
            card.setText(cachedCard);
        }

    }


    /**
     * Title: editCardRequest<br/>
     * Description: 提交修改银行卡<br/>
     */
    private void editCardRequest() {
        StringRequest request = getRequest("/tran/member/card.html");
        // The values are sent exactly as typed, with no check in this method, as a URL-encoded
        // form in the order name, kaihuhang, card.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new NameValuePair("name", name.getText().toString()));
        params.add(new NameValuePair("kaihuhang", kaihuhang.getText().toString()));
        params.add(new NameValuePair("card", card.getText().toString()));
        request.setHttpBody(new UrlEncodedFormBody(params));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                super.onStart();
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject rootJson = new JSONObject(result);
                // has is checked first because getBoolean throws JSONException when the key is
                // missing. A reply without needPay, or with false, goes to the toast-and-close
                // branch.
                if (rootJson.has("needPay") && rootJson.getBoolean("needPay")){
                    // Read before the popup is built so the confirm listener can capture it;
                    // getString throws if payUrl is absent.
                    String payUrl = rootJson.getString("payUrl");
                    new XPopup.Builder(EditCardActivity.this.activity)
                            .asConfirm("提示", rootJson.getString("info"),
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(EditCardActivity.this.activity, WebViewActivity.class);
                                            intent.putExtra("url", payUrl);
                                            startActivity(intent);
                                        }
                                    })
                            .show();
                }else{
                    // info must be present here as well, or getString throws JSONException out of
                    // onSuccess.
                    AuToastUtil.showToast(EditCardActivity.this, rootJson.getString("info"));
                    finish();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Hidden in onEnd so the overlay clears whether the request succeeded or failed.
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToast(EditCardActivity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                editCardRequest();
                break;
        }
    }
}
