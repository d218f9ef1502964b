/*
 * First registration step. The user picks phone or email, enters the account, and must tick the
 * checkbox before sending is enabled. Sending issues a request with the account and type as URL
 * parameters. On success, the parsed RegisterCaptchaModel, filled with the account and type, is
 * passed to RegisterActivity under REGISTER_DATA and this screen finishes. The text watcher and
 * the checkbox listener apply the same validity rule, so a change to either re-evaluates the send
 * button.
 */
package com.velratra.wecan.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.RegisterCaptchaModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.SecurityUtil;
import com.velratra.wecan.view.ClearEditText;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

public class RegisterCaptchaActivity extends TitleBaseActivity {
    /**
     * RegisterActivity reads its extra with the same literal key, so the two must stay equal.
     */
    public static final String REGISTER_DATA = "register_data";
    @AuIocView(id = R.id.tel)
    private ClearEditText tel;
    @AuIocView(click = "sendCaptch", id = R.id.btnSend)
    private TextView btnSend;
    @AuIocView(click = "changeType", id = R.id.change_account_type)
    private LinearLayout changeAccountType;
    @AuIocView(id = R.id.checkBox)
    private CheckBox checkBox;
    @AuIocView(id = R.id.change_account_type_lab)
    private TextView typeLab;
    @AuIocView(id = R.id.accountTypeLab1)
    private TextView typeLab1;
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;
    @AuIocView(click = "gotoUserAgreement", id = R.id.gotoUserAgreement)
    private TextView gotoUserAgreement;

    /**
     * Only "phone" and "email" are ever assigned; changeType switches between them and
     * loadSendCaptch sends the value.
     */
    private String type = "phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.register_captcha_layout);
        setTitle(R.string.register_text);
        initView();
    }

    private void initView() {
        tel.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                // Phone input longer than 11 characters is cut back to 11. Sending needs exactly
                // 11 characters plus a ticked checkbox.
                if ("phone".equals(type)) {
                    if (tel.getText().toString().length() > 11) {
                        tel.setText(tel.getText().toString().substring(0, 11));
                    }
                    if (checkBox.isChecked() && tel.getText().toString().length() == 11) {
                        btnSend.setEnabled(true);
                    } else {
                        btnSend.setEnabled(false);
                    }
                }
                if ("email".equals(type)) {
                    if (checkBox.isChecked() && tel.getText().toString().length() > 2 && SecurityUtil.isMail(tel.getText().toString())) {
                        btnSend.setEnabled(true);
                    } else {
                        btnSend.setEnabled(false);
                    }
                }
        }
    });
        // Unticking the checkbox always disables sending, whatever the input holds.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This applies the same input check as the text watcher for the current type, and
                // both also require checkBox to be ticked.
                boolean valid = "email".equals(type)
                        ? tel.getText().toString().length() > 2 && SecurityUtil.isMail(tel.getText().toString())
                        : tel.getText().toString().length() == 11;
                if(isChecked && valid){
                    btnSend.setEnabled(true);
                }else{
                    btnSend.setEnabled(false);
                }
            }
        });
    }

    /**
     * Flips type first, then sets labels, hint and keyboard for the new type. It clears tel so the
     * old account value cannot be checked against the new rule.
     */
    public void changeType(View v) {
        if ("phone".equals(type)) {
            type = "email";
        } else if ("email".equals(type)) {
            type = "phone";
        }
        if ("phone".equals(type)) {
            typeLab.setText(R.string.account_type_email);
            typeLab1.setText(R.string.tel_text);
            tel.setHint(R.string.tel_hide_text);
            tel.setText("");
            tel.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if ("email".equals(type)) {
            typeLab.setText(R.string.account_type_phone);
            typeLab1.setText(R.string.email_text);
            tel.setHint(R.string.email_hint_text2);
            tel.setText("");
            tel.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    public void sendCaptch(View v) {
        loadSendCaptch();
    }

    /**
     * Sends the account under "phone" and the current type as URL parameters.
     */
    private void loadSendCaptch() {
        StringRequest req = getRequest("/passport/register/check.json");
        req.addUrlParam("phone", tel.getText().toString());
        req.addUrlParam("type", type);
        liteHttp.executeAsync(req.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // The send button is hidden behind the loading view until onEnd restores it, which
                // prevents a second tap during the request.
                loginLoad.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterCaptchaModel data = gson
                        .fromJson(result, RegisterCaptchaModel.class);
                // The account and type are stored on the model before it is passed on, so the next
                // screen receives them together with the server's data.
                data.setTel(tel.getText().toString());
                data.setType(type);
                Intent intent = new Intent(RegisterCaptchaActivity.this, RegisterActivity.class);
                intent.putExtra(REGISTER_DATA, data);
                RegisterCaptchaActivity.this.startActivity(intent);
                // Finishing here means going back from RegisterActivity skips this step.
                RegisterCaptchaActivity.this.finish();
                AuLogUtil.d("result", data.toString());
            }

            @Override
            public void onEnd() {
                loginLoad.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(RegisterCaptchaActivity.this, R.string.net_error_text);
            }

        }));
    }

    /**
     * Opens the agreement page in WebViewActivity, passing baseUrl joined with a fixed path as the
     * "url" extra.
     */
    public void gotoUserAgreement(View v){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", baseUrl + "/protocal/member/use.html");
        startActivity(intent);
    }
}
