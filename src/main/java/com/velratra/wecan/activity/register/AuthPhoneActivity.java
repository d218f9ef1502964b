/*
 * Runs the phone-verification step of password recovery, reading a RegisterCaptchaModel from the
 * "find_password_data" extra, showing its phone in the hint and starting a resend countdown at
 * once. The handler's tick drives the send button through setTimeView, and a successful resend
 * restarts that countdown with any duration the server returns. A code of
 * Constant.AUTH_CODE_LENGTH characters enables the next button. Its request checks phone, image
 * code and SMS code together, and on success opens EditPasswordActivity with the returned model
 * and closes this screen. Both requests read the phone and image code from the model passed in.
 */
package com.velratra.wecan.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.RegisterCaptchaModel;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.ClearEditText;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

/**
 * @类型名称 : AuthPhoneActivity
 * @包路径名 : com.velratra.wecan.activity.register
 * @功能说明 : 认证手机号类
 */
public class AuthPhoneActivity extends TitleBaseActivity {
    //请求传递的key值
    public static final String AUTH_PHONE_DATA = "auth_phone_data";
    /**
     * Message code for the countdown tick; onDestroy removes queued ones.
     */
    private final static int HAND_CODE = 10086;
    /**
     * Static, so a duration from the server carries over to later instances of this screen in the
     * same process. count copies this value each time a countdown starts.
     */
    private static int COUNTTIME = 60;
    //提示信息
    @AuIocView(id = R.id.hint)
    private TextView hint;
    //认证码
    @AuIocView(id = R.id.authCode)
    private ClearEditText authCode;
    //发送验证码按钮
    @AuIocView(id = R.id.btnSend, click = "sendAuthCode")
    private TextView btnSend;
    //下一步按钮
    @AuIocView(id = R.id.btnNext, click = "gotoPassword")
    private TextView btnNext;
    //注册传递请求验证码数据
    private RegisterCaptchaModel registerCaptchaModel;
    //加载框
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;
    /**
     * Seconds left on the current countdown; it runs down to -1, the value at which the send
     * button is enabled again.
     */
    private int count = COUNTTIME;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows count, then queues the next tick and decrements while count is 0 or
            // more. With COUNTTIME at 60 the button shows 60 down to 0 over 61 ticks. The next
            // tick, at -1, shows the retry label and enables the button, and count is reset
            // without queuing another tick.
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
        // This key differs from AUTH_PHONE_DATA, which is the key this screen uses when passing
        // data onward.
        registerCaptchaModel = (RegisterCaptchaModel) getIntent().getSerializableExtra(
                "find_password_data");
        setAbContentView(R.layout.register_auth_phone_layout);
        setTitle(R.string.auth_phone_text);
        if (registerCaptchaModel != null) {
            hint.setText(getString(R.string.phone_hint_text, registerCaptchaModel.getPhone()));
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(HAND_CODE);
        super.onDestroy();
    }

    private void initView() {
        if (registerCaptchaModel != null) {
            // Only a positive duration replaces COUNTTIME; zero or negative keeps the previous
            // value.
            if (registerCaptchaModel.getDuration() > 0) {
                COUNTTIME = registerCaptchaModel.getDuration();
            }
        }
        count = COUNTTIME;
        // The countdown starts on entry, so the send button stays disabled until it runs out.
        handler.sendEmptyMessage(HAND_CODE);
        authCode.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                // Next is enabled only at exactly the required length; shorter or longer input
                // disables it.
                if (authCode.getText().toString().length() == Constant.AUTH_CODE_LENGTH) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });

    }

    /**
     * 进入下一步操作
     *
     * @param view
     */
    public void gotoPassword(View view) {
        loadAuthPhone();
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void sendAuthCode(View view) {
        loadAuthCode();
    }

    //获取修改密码验证码
    private void loadAuthCode() {
        // The button can reach this only after a countdown has ended, since setTimeView keeps it
        // disabled while one runs.
        StringRequest request = getRequest("/index/login/send_edit_code.html");//设置请求接口
        request.addUrlParam("mobile", registerCaptchaModel.getPhone());
        request.addUrlParam("imgCode", registerCaptchaModel.getImgCode());

        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                btnSend.setText(R.string.wait_send_text);
            }

            @Override
            public void onSuccess(String result) {
                // The parsed model is a local that shadows the field, so later requests still use
                // the phone and image code passed in; only its duration is read.
                RegisterCaptchaModel registerCaptchaModel = new Gson().fromJson(result, RegisterCaptchaModel.class);
                if (registerCaptchaModel != null) {
                    if (registerCaptchaModel.getDuration() > 0) {
                        COUNTTIME = registerCaptchaModel.getDuration();
                    }
                }
                // Removing queued ticks first keeps a single countdown chain running; without it
                // two chains would each decrement count every second.
                handler.removeMessages(HAND_CODE);
                count = COUNTTIME;
                handler.sendEmptyMessage(HAND_CODE);
                if (registerCaptchaModel != null) {
                    AuLogUtil.d("result", registerCaptchaModel.toString());
                }
            }

            @Override
            public void onEnd() {
                // Runs whatever the outcome; while a countdown runs, the next tick overwrites this
                // label with the remaining seconds.
                btnSend.setText(R.string.retry_send_text);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(AuthPhoneActivity.this, R.string.net_error_text);
            }

        }));

    }

    /**
     * 请求数据操作
     */
    private void loadAuthPhone() {
        StringRequest request = getRequest("/passport/findpwd/validate.json");//设置请求接口
        request.addUrlParam("phone", registerCaptchaModel.getPhone());
        request.addUrlParam("imgCode", registerCaptchaModel.getImgCode());
        request.addUrlParam("smsCode", authCode.getText().toString());
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                // Hiding next while the loader shows keeps it from being tapped again until onEnd
                // restores it.
                loginLoad.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                // Shadows the field as above. A null parse skips opening the next screen, yet this
                // screen still finishes.
                RegisterCaptchaModel registerCaptchaModel = new Gson().fromJson(result, RegisterCaptchaModel.class);
                if (registerCaptchaModel != null) {
                    Intent intent = new Intent(AuthPhoneActivity.this, EditPasswordActivity.class);
                    intent.putExtra(AUTH_PHONE_DATA, registerCaptchaModel);
                    startActivity(intent);
                }
                finish();
                if (registerCaptchaModel != null) {
                    AuLogUtil.d("result", registerCaptchaModel.toString());
                }
            }

            @Override
            public void onEnd() {
                loginLoad.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(AuthPhoneActivity.this, R.string.net_error_text);
            }

        }));
    }

    private void setTimeView(int count) {
        // A negative count means the countdown is over, so the button shows the retry text and is
        // enabled. Otherwise it is disabled and shows the seconds followed by the unit string.
        if (count < 0) {
            btnSend.setText(R.string.retry_send_text);
            btnSend.setEnabled(true);
        } else {
            btnSend.setEnabled(false);
            btnSend.setText(count + getString(R.string.secend_unit_text));
        }
    }


}
