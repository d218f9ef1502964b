/*
 * Changes the password in one of two modes, chosen by the AuthPhoneActivity.AUTH_PHONE_DATA extra.
 * With a verified RegisterCaptchaModel the request sends its phone, image code and SMS code.
 * Without one the screen reveals the old-password field and sends that instead. Text watchers keep
 * the submit button enabled only while the entries meet the length and match rules. Submitting
 * posts a URL-encoded form, and on success the screen shows a toast and finishes.
 */
package com.velratra.wecan.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.RegisterCaptchaModel;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.ClearEditText;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;

import java.util.LinkedList;

/**
 * @类型名称 : EditPasswordActivity
 * @包路径名 : com.velratra.wecan.activity.register
 * @功能说明 : 编辑密码页面
 */
public class EditPasswordActivity extends TitleBaseActivity {
    //输入旧密码
    @AuIocView(id = R.id.oldPassword)
    private ClearEditText oldPassword;
    //输入新密码
    @AuIocView(id = R.id.newPassword)
    private ClearEditText newPassword;
    //确定新密码
    @AuIocView(id = R.id.confirmPassword)
    private ClearEditText confirmPassword;
    //提交按钮
    @AuIocView(id = R.id.btnSubmit, click = "submitNewPassword")
    private TextView btnSubmit;
    //注册传递请求验证码数据
    private RegisterCaptchaModel registerCaptchaModel;
    //加载框
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;
    //旧密码布局
    @AuIocView(id = R.id.oldPasswordLayout)
    LinearLayout oldPasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果为空则直接修改密码否则认证手机后修改新密码
        registerCaptchaModel = (RegisterCaptchaModel) getIntent().getSerializableExtra(
                AuthPhoneActivity.AUTH_PHONE_DATA);
        setAbContentView(R.layout.register_edit_password_layout);
        setTitle(R.string.update_password_text);
        // Without the model, the old-password layout is shown, and both the watchers and the
        // request then require and send the old password.
        if (registerCaptchaModel == null) {
            oldPasswordLayout.setVisibility(View.VISIBLE);
        }
        initView();
    }

    private void initView() {
        // Shared by the new and old password fields; confirmPassword gets an identical watcher, so
        // an edit in any of the three re-runs the same check.
        final ClearEditText.TextWatcher passwordWatcher = new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                // Submit is enabled only when new and confirm both have at least
                // Constant.PASSWORD_LENGTH characters and match exactly. In old-password mode the
                // old password must also meet that length. For example, equal new and confirm
                // entries with a too-short old password leave the button disabled.
                if (newPassword.getText().toString().length() >= Constant.PASSWORD_LENGTH
                        && confirmPassword.getText().toString().length() >= Constant.PASSWORD_LENGTH) {
                    if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                        btnSubmit.setEnabled(true);
                        if (registerCaptchaModel == null) {
                            if (oldPassword.getText().toString().length() < Constant.PASSWORD_LENGTH) {
                                btnSubmit.setEnabled(false);
                            }
                        }
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        };
        newPassword.setTextWatcher(passwordWatcher);
        // The old field needs the watcher because its length counts in old-password mode; when the
        // model is present its text is not checked.
        oldPassword.setTextWatcher(passwordWatcher);

        confirmPassword.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                // Same rule as passwordWatcher, so a change to the rule must be made in both
                // places.
                if (newPassword.getText().toString().length() >= Constant.PASSWORD_LENGTH
                        && confirmPassword.getText().toString().length() >= Constant.PASSWORD_LENGTH) {
                    if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                        btnSubmit.setEnabled(true);
                        if (registerCaptchaModel == null) {
                            if (oldPassword.getText().toString().length() < Constant.PASSWORD_LENGTH) {
                                btnSubmit.setEnabled(false);
                            }
                        }
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

    }


    /**
     * 提交新密码
     *
     * @param view
     */
    public void submitNewPassword(View view) {
        loadNewPassword();
    }

    //请求修改密码
    private void loadNewPassword() {
        StringRequest request = getRequest("/tran/index/updatePasspost.html");//设置请求接口
        // The mode decides the identity fields: phone, imgCode and smsCode from the verified
        // model, or old_password from the field.
        LinkedList<NameValuePair> paramList = new LinkedList<>();
        if (registerCaptchaModel != null) {
            paramList.add(new NameValuePair("phone", registerCaptchaModel.getPhone()));
            paramList.add(new NameValuePair("imgCode", registerCaptchaModel.getImgCode()));
            paramList.add(new NameValuePair("smsCode", registerCaptchaModel.getSmsCode()));

        } else {
            paramList.add(new NameValuePair("old_password", oldPassword.getText().toString()));
        }
        // Both newpwd and newpwd1 take newPassword's text; confirmPassword only gates the submit
        // button, which the watchers keep disabled while the two differ.
        paramList.add(new NameValuePair("newpwd", newPassword.getText().toString()));
        paramList.add(new NameValuePair("newpwd1", newPassword.getText().toString()));
        request.setHttpBody(new UrlEncodedFormBody(paramList));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                loginLoad.setVisibility(View.VISIBLE);
                // Hiding submit during the request prevents a second submission until onEnd shows
                // it again.
                btnSubmit.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                // The screen closes only on success, so an error leaves the entered passwords in
                // place for another attempt.
                AuToastUtil.showToast(EditPasswordActivity.this.activity, getString(R.string.editSuc_text));
                finish();
            }

            @Override
            public void onEnd() {
                loginLoad.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                // Errors show only a generic network message.
                AuToastUtil.showToast(EditPasswordActivity.this, R.string.net_error_text);
            }

        }));

    }
}
