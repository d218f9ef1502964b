/*
 * Shows and submits the user's real-name details: name1, a true name, a mobile number and the sfz
 * value. The fields start from cached user info, and a cached shiming value of 1 only changes the
 * submit button's label, so a tap still sends the form. Submitting posts the four fields as a
 * URL-encoded form. A reply with needPay true offers a confirm popup that opens payUrl in a web
 * view, and any other reply toasts its info and closes the screen. A loading view stays visible
 * from the start to the end of the request.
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
import com.velratra.wecan.view.ClearEditText;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNameActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.contentView)
    private View contentView;

    @AuIocView(id = R.id.name1)
    private EditText name1;
    @AuIocView(id = R.id.truename)
    private EditText truename;
    @AuIocView(id = R.id.mobile)
    private ClearEditText mobile;
    @AuIocView(id = R.id.sfz)
    private EditText sfz;
    @AuIocView(id = R.id.btnSubmit)
    private TextView btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_editname_layout);
        setTitle(R.string.editName_text);
        initView();
    }

    /**
     * Title: initView<br/>
     * Description: 初始化 <br/>
     */
    private void initView() {
        btnSubmit.setOnClickListener(this);

        // The cache keys match the form parameter names used in editNameRequest. An empty value
        // leaves its field as the layout sets it.
        String cachedName = (String) CacheUtils.getUserInfo(this, "name", "");
        if (!AuStrUtil.isEmpty(cachedName)) {
            name1.setText(cachedName);
        }

        String cachedTruename = (String) CacheUtils.getUserInfo(this, "truename", "");
        if (!AuStrUtil.isEmpty(cachedTruename)) {
            truename.setText(cachedTruename);
        }

        String cachedMobile = (String) CacheUtils.getUserInfo(this, "mobile", "");
        if (!AuStrUtil.isEmpty(cachedMobile)) {
            mobile.setText(cachedMobile);
        }

        String cachedSfz = (String) CacheUtils.getUserInfo(this, "sfz", "");
        if (!AuStrUtil.isEmpty(cachedSfz)) {
            sfz.setText(cachedSfz);
        }
        String shiming = (String) CacheUtils.getUserInfo(this, "shiming", "");
        if (!AuStrUtil.isEmpty(shiming)) {
            // Only the exact string 1 changes the label. The button keeps its click listener in
            // every case.
            if("1".equals(shiming)) {
                btnSubmit.setText("已实名");
            }
        }
    }


    /**
     * Title: editNameRequest<br/>
     * Description: 提交修改实名<br/>
     */
    private void editNameRequest() {
        StringRequest request = getRequest("/index/index/addshiming.html");
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Each value is sent as typed; this method checks none of them before posting.
        params.add(new NameValuePair("name1", name1.getText().toString()));
        params.add(new NameValuePair("truename", truename.getText().toString()));
        params.add(new NameValuePair("mobile", mobile.getText().toString()));
        params.add(new NameValuePair("sfz", sfz.getText().toString()));
        request.setHttpBody(new UrlEncodedFormBody(params));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts and dismissed with smartDismiss in onEnd, however
                // the request ends.
                loadView.show();
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject rootJson = new JSONObject(result);
                // Checking has first keeps getBoolean from throwing on a reply without needPay. A
                // missing or false needPay leads to the toast-and-close branch.
                if (rootJson.has("needPay") && rootJson.getBoolean("needPay")){
                    // Captured before the popup so the confirm callback can use it; a missing
                    // payUrl makes getString throw JSONException.
                    String payUrl = rootJson.getString("payUrl");
                    new XPopup.Builder(EditNameActivity.this.activity)
                            .asConfirm("提示", rootJson.getString("info"),
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(EditNameActivity.this.activity, WebViewActivity.class);
                                            intent.putExtra("url", payUrl);
                                            // The web view opens on top and this screen stays
                                            // open, so the user comes back to the filled-in form.
                                            startActivity(intent);
                                        }
                                    })
                            .show();
                }else{
                    // info is read in both branches, and a reply without it throws JSONException
                    // from onSuccess.
                    AuToastUtil.showToast(EditNameActivity.this, rootJson.getString("info"));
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
                // Only the error callback shows a toast here; the failure callback is left to
                // ApiResponseListener.
                AuToastUtil.showToast(EditNameActivity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                editNameRequest();
                break;
        }
    }
}
