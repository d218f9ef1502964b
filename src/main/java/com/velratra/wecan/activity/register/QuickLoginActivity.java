/*
 * Signs a user in with a phone number and a one-time SMS code. sendAuthCode requests a code, and
 * when the server returns a positive duration, a Handler countdown locks the send button for that
 * many seconds. After the first request, isTry switches the idle button text from send to retry.
 * Watchers enable login only when the phone has 11 characters and the code has exactly
 * Constant.AUTH_CODE_LENGTH. A successful login saves the token in sharedPreferences and closes
 * the screen.
 */
package com.velratra.wecan.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.RegisterCaptchaModel;
import com.velratra.wecan.bean.model.RegisterLoginModel;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.ClearEditText;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

public class QuickLoginActivity extends TitleBaseActivity {
    @AuIocView(id = R.id.tel)
    ClearEditText tel;
    @AuIocView(id = R.id.authCode)
    ClearEditText authCode;
    @AuIocView(id = R.id.gotoUserAgreement, click = "gotoUserAgreement")
    TextView gotoUserAgreement;
    @AuIocView(id = R.id.btnSend, click = "sendAuthCode")
    TextView btnSend;
    @AuIocView(id = R.id.btnLogin, click = "login")
    TextView btnLogin;
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;
    /**
     * Set once the first code request starts and never cleared, so every later idle state of
     * btnSend shows the retry text.
     */
    private boolean isTry = false;
    /**
     * 句柄标识
     */
    private static final int HAND_CODE = 10086;
    /**
     * 获取短信间隔，秒为单位
     */
    private static int COUNTTIME = 60;
    /**
     * Countdown position; setTimeView treats a negative value as finished.
     */
    private int count = COUNTTIME;

    /**
     * One-second countdown, but COUNTTIME may have been replaced by the server's duration. With
     * 30, the button shows 30 down to 0; at -1 it re-enables and count resets to 30.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HAND_CODE) {
                setTimeView(count);
                if (count >= 0) {
                    handler.sendEmptyMessageDelayed(HAND_CODE, 1000);
                    count--;
                } else {
                    count = COUNTTIME;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.register_quick_login_layout);
        this.setTitle(R.string.auth_code_login_text);
        setPromptText();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the countdown does not keep touching this activity's views
        // after it is destroyed.
        if (handler.hasMessages(HAND_CODE))
            handler.removeMessages(HAND_CODE);
    }

    private void initView() {
        tel.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                // Both lengths must match exactly, so a code longer than Constant.AUTH_CODE_LENGTH
                // keeps login disabled.
                if (tel.getText().toString().length() == 11 && authCode.getText().toString().length() == Constant.AUTH_CODE_LENGTH) {
                    btnLogin.setEnabled(true);
                } else btnLogin.setEnabled(false);
            }
        });
        // Same rule as the tel watcher, so whichever field is completed last enables the button.
        authCode.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                if (tel.getText().toString().length() == 11 && authCode.getText().toString().length() == Constant.AUTH_CODE_LENGTH) {
                    btnLogin.setEnabled(true);
                } else btnLogin.setEnabled(false);
            }
        });
    }

    private void setPromptText() {
        String promptText = getString(R.string.login_prompt_text);
        String agreementText = getString(R.string.user_agreement_click_text);
        // Two spans split the combined text at promptText's length. With promptText of 10 and
        // agreementText of 6 characters, the plain color covers 0–10 and the red covers 10–16.
        SpannableStringBuilder style = new SpannableStringBuilder(promptText + agreementText);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_red_color));
        style.setSpan(colorSpan1, 0, promptText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan2, promptText.length(), promptText.length() + agreementText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        gotoUserAgreement.setText(style);

        // Passing -1 puts btnSend in its idle state: enabled, with the send text, since isTry is
        // still false.
        setTimeView(-1);
    }

    /**
     * 发送验证码
     *
     * @param view
     */
    public void sendAuthCode(View view) {
        // tel.length() is the character count of the field's text. Anything other than 11 shows a
        // prompt and sends nothing.
        if (tel.length() != 11) {
            AuToastUtil.showToast(this, R.string.tel_prompt_text);
            return;
        }
        loadCaptcha(tel.getText().toString());
    }

    private void loadCaptcha(final String tel) {
        StringRequest request = this.getRequest("/passport/quicklogin/sms/captcha/get.json");
        // The number travels as a URL parameter rather than in a form body.
        request.addUrlParam("phone", tel);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // Marks that a code has been requested before the outcome is known, so even a
                // failed request leaves the retry text.
                isTry = true;
                btnSend.setText(R.string.wait_send_text);
            }

            @Override
            public void onSuccess(String data) {
                RegisterCaptchaModel model = new Gson().fromJson(data, RegisterCaptchaModel.class);
                // A duration of 0 or less starts no countdown and leaves COUNTTIME unchanged.
                // Because COUNTTIME is static, a new duration also applies to later instances of
                // this activity.
                if (model.getDuration() > 0) {
                    COUNTTIME = model.getDuration();
                    count = COUNTTIME;
                    // Clearing pending ticks first keeps a repeated request from running two
                    // countdowns at once, each decrementing count.
                    handler.removeMessages(HAND_CODE);
                    handler.sendEmptyMessage(HAND_CODE);
                }
                AuLogUtil.d("result", model.toString());
            }

            @Override
            public void onEnd() {
                // isTry was set in onStart and is never reset, so this picks the retry text.
                if (!isTry)
                    btnSend.setText(R.string.send_auth_code_text);
                else
                    btnSend.setText(R.string.retry_send_text);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(QuickLoginActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * 登录
     *
     * @param view
     */
    public void login(View view) {
        // Repeats the watcher checks so the toasts can tell the user which field is wrong.
        if (tel.getText().toString().length() != 11) {
            AuToastUtil.showToast(this, R.string.tel_prompt_text);
            return;
        }
        if (authCode.getText().toString().length() != Constant.AUTH_CODE_LENGTH) {
            AuToastUtil.showToast(this, R.string.auth_prompt_text);
            return;
        }
        loadLogin(tel.getText().toString(), authCode.getText().toString());
    }

    private void loadLogin(String tel, String code) {
        StringRequest request = this.getRequest("/passport/quicklogin/submit.json");
        request.addUrlParam("phone", tel);
        // Phone number and code both go as URL parameters.
        request.addUrlParam("smsCode", code);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                loginLoad.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(String data) {
                RegisterLoginModel model = new Gson().fromJson(data, RegisterLoginModel.class);
                // commit writes the token synchronously before the toast and finish. No other
                // screen is started, so the user lands on whatever activity was below this one.
                sharedPreferences.edit().putString("token", model.getToken()).commit();
                AuToastUtil.showToast(QuickLoginActivity.this, R.string.login_sucess_text);
                finish();
            }

            @Override
            public void onEnd() {
                loginLoad.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(QuickLoginActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * 用户协议
     *
     * @param view
     */
    public void gotoUserAgreement(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Builds the agreement page address from baseUrl and passes it to WebViewActivity as the
        // url extra.
        intent.putExtra("url", baseUrl + "/protocal/member/use.html");
        startActivity(intent);
    }

    /**
     * 设置时间View
     *
     * @param count
     */
    private void setTimeView(int count) {
        // In the idle state the text is chosen by isTry. Otherwise the button is disabled and
        // shows the seconds left with the unit string appended.
        if (count < 0) {
            if (isTry) btnSend.setText(R.string.retry_send_text);
            else btnSend.setText(R.string.send_auth_code_text);
            btnSend.setEnabled(true);
        } else {
            btnSend.setEnabled(false);
            btnSend.setText(count + getString(R.string.secend_unit_text));
        }
    }
}
