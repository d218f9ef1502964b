/*
 * Collects a phone number or email, a verification code, a password entered twice and an optional
 * referral code, then posts them to the registration endpoint. A countdown driven by handler
 * messages throttles code requests. It can start in onCreate from the duration in the
 * register_data extra, and it restarts after each successful send in loadCaptcha. Text watchers on
 * the inputs enable or disable the send and submit buttons. The shared type field ("phone" or
 * "email") picks both the validation rules and the type value sent with each request. The
 * clipboard is read once during setup to prefill the referral field.
 */
package com.velratra.wecan.activity.register;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.VelratraApplication;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.RegisterCaptchaModel;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.SecurityUtil;
import com.velratra.wecan.view.ClearEditText;
import com.google.gson.Gson;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;

import java.util.LinkedList;
import java.util.List;

/**
 * Each field is bound by AuIocView to a layout id, and each click value matches a public method of
 * this class that takes a View.
 */
public class RegisterActivity extends BaseActivity {
    @AuIocView(id = R.id.parent)
    private ClearEditText parent;
    @AuIocView(id = R.id.btnLogin, click = "toLogin")
    private TextView btnLogin;
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;
    @AuIocView(id = R.id.tel)
    private ClearEditText tel;
    @AuIocView(id = R.id.password)
    private ClearEditText password;
    @AuIocView(id = R.id.password2)
    private ClearEditText password2;
    @AuIocView(id = R.id.authCode)
    private ClearEditText authCode;
    @AuIocView(click = "sendAuthCode", id = R.id.btnSend)
    private TextView btnSend;
    @AuIocView(click = "submitRegister", id = R.id.btnSubmit)
    private TextView btnSubmit;
    @AuIocView(click = "changeType", id = R.id.change_account_type)
    private LinearLayout changeAccountType;

    @AuIocView(id = R.id.change_account_type_lab)
    private TextView typeLab;
    @AuIocView(id = R.id.typeLab1)
    private TextView typeLab1;
    @AuIocView(id = R.id.typeImg2)
    private ImageView typeImg2;
    @AuIocView(id = R.id.typeImg1)
    private ImageView typeImg1;


    /**
     * Filled from the "register_data" extra in onCreate, and null when the activity is started
     * without it. Only initView reads it.
     */
    private RegisterCaptchaModel registerCaptchaModel;
    /**
     * Only "phone" and "email" are ever assigned; changeType switches between them.
     */
    private String type = "phone";
    /**
     * Length of a countdown in one-second ticks. Being static, a duration stored here by initView
     * or loadCaptcha stays in effect for later instances in the same process.
     */
    private static int COUNTTIME = 60;
    /**
     * count is copied from COUNTTIME at construction, again whenever a countdown starts, and when
     * a finished countdown resets it.
     */
    private int count = COUNTTIME;
    /**
     * The message code for countdown ticks; both removeMessages calls rely on it to drop pending
     * ticks.
     */
    private final static int HAND_CODE = 10086;
    /**
     * Each tick shows count and then, while count is not negative, schedules the next tick one
     * second later and decrements. With COUNTTIME 60 it shows 60 down to 0 over 61 ticks. The tick
     * after that sees -1, so the button returns to its retry state and count resets to 60.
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

    /**
     * The extra must be read before initView, because initView uses it to decide whether a
     * countdown starts at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.register_layout);
        setStatusBar();
        registerCaptchaModel = (RegisterCaptchaModel) getIntent()
                .getSerializableExtra("register_data");
        initView();
    }

    /**
     * Removing queued ticks stops the handler from updating the button after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeMessages(HAND_CODE);
        super.onDestroy();
    }

    private void initView() {
        // A positive duration from the previous screen starts the countdown immediately. For
        // example, 90 shows "90" plus the unit right away with sending disabled.
        if (registerCaptchaModel != null && registerCaptchaModel.getDuration() > 0) {
            COUNTTIME = registerCaptchaModel.getDuration();
            count = COUNTTIME;
            handler.sendEmptyMessage(HAND_CODE);
        }
        tel.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                if ("phone".equals(type)) {
                    // Input past 11 characters is cut back to 11 and the cursor moved to the end.
                    // Sending is enabled only at exactly 11 characters, and not while a countdown
                    // runs.
                    if (tel.getText().toString().length() > 11) {
                        tel.setText(tel.getText().toString().substring(0, 11));
                        tel.setSelection(tel.getText().toString().length());
                    }
                    // count equals COUNTTIME only while no countdown is running, because a
                    // finished countdown resets count back to it.
                    if (tel.getText().toString().length() == 11 && count == COUNTTIME) {
                        btnSend.setEnabled(true);
                    } else {
                        btnSend.setEnabled(false);
                    }
                }
                if ("email".equals(type)) {
                    // An email needs more than 2 characters and must pass SecurityUtil.isMail
                    // before a code can be sent, once no countdown runs.
                    if (tel.getText().toString().length() > 2 && SecurityUtil.isMail(tel.getText().toString()) && count == COUNTTIME) {
                        btnSend.setEnabled(true);
                    } else {
                        btnSend.setEnabled(false);
                    }
                }
            }
        });

        authCode.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                // Password length and code length alone enable submit here and in the password
                // watcher. Only the password2 watcher also requires both passwords to match, and
                // loadRegister checks the match again before sending.
                if (password.getText().toString().length() >= Constant.PASSWORD_LENGTH && authCode.getText().toString().length() == Constant.AUTH_CODE_LENGTH) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
        password.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                if (password.getText().toString().length() >= Constant.PASSWORD_LENGTH && authCode.getText().toString().length() == Constant.AUTH_CODE_LENGTH) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        password2.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                if (password.getText().toString().length() >= Constant.PASSWORD_LENGTH && password.getText().toString().equals(password2.getText().toString()) && authCode.getText().toString().length() == Constant.AUTH_CODE_LENGTH) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
        // Prefill the referral code from a copied invite text
        try{
            String clip = getClipContent();
            if(!TextUtils.isEmpty(clip) && clip.contains("推广码:")){
                // The referral value is the text after the first "码:". A clipboard ending in "码:"
                // splits to a single element, so index 1 throws and the empty catch leaves the
                // field unchanged.
                String translateId = clip.split("码:")[1];
                parent.setText(translateId);
            }
        }catch (Exception e){
        }
    }

    /**
     * Returns the text of the first clip item, or "" when there is no clipboard service, no
     * primary clip, no items, or any exception. It uses the application instance, so it works as a
     * static method.
     */
    public static String getClipContent(){
        try {
            ClipboardManager clipboard = (ClipboardManager) VelratraApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboard && clipboard.hasPrimaryClip()) {
                ClipData cData = clipboard.getPrimaryClip();
                int count = cData.getItemCount();
                if(count > 0) {
                    ClipData.Item item = cData.getItemAt(0);
                    String content = String.valueOf(item.getText());
                    if (!TextUtils.isEmpty(content)) {
                        return content;
                    }
                }
            }
        }catch (Exception e){}
        return "";
    }

    /**
     * Flips type first, then configures the labels, icons, hint and keyboard for the new type.
     * Clearing tel ensures a value typed for the old type is not sent under the new one.
     */
    public void changeType(View v) {
        if ("phone".equals(type)) {
            type = "email";
        } else if ("email".equals(type)) {
            type = "phone";
        }
        if ("phone".equals(type)) {
            typeLab.setText("邮箱注册");
            typeLab1.setText("注册会员");
            typeImg1.setImageResource(R.drawable.login_phone);
            typeImg2.setImageResource(R.drawable.login_email);
            tel.setHint(R.string.tel_hide_text);
            tel.setText("");
            tel.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if ("email".equals(type)) {
            typeLab.setText("手机注册");
            typeLab1.setText("邮箱注册会员");
            typeImg1.setImageResource(R.drawable.login_email);
            typeImg2.setImageResource(R.drawable.login_phone);
            tel.setHint(R.string.email_hint_text2);
            tel.setText("");
            tel.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * The current tel text is sent even in email mode; loadCaptcha posts it under the "mobile" key
     * in both modes.
     */
    public void sendAuthCode(View v) {
        loadCaptcha(tel.getText().toString());
    }

    public void submitRegister(View v) {
        loadRegister();
    }

    public void toLogin(View v) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Posts a form body of mobile and type, and restarts the countdown only on success.
     */
    private void loadCaptcha(String phone) {
        StringRequest req = getRequest("/index/sem/send_edit_code");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new NameValuePair("mobile", phone));
        list.add(new NameValuePair("type", type));
        req.setHttpBody(new UrlEncodedFormBody(list));
        liteHttp.executeAsync(req.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                btnSend.setText(R.string.wait_send_text);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterCaptchaModel data = gson
                        .fromJson(result, RegisterCaptchaModel.class);
                // A missing or non-positive duration in the response keeps the previous COUNTTIME.
                if (data != null && data.getDuration() > 0) {
                    COUNTTIME = data.getDuration();
                }
                // sendEmptyMessage queues the first tick rather than running it inline. Ticks of a
                // countdown started by an earlier tap are dropped first.
                handler.removeMessages(HAND_CODE);
                count = COUNTTIME;
                handler.sendEmptyMessage(HAND_CODE);
                if (data != null) {
                    AuLogUtil.d("result", data.toString());
                }
            }

            @Override
            public void onEnd() {
                btnSend.setText(R.string.retry_send_text);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(RegisterActivity.this,
                        R.string.net_error_text);
            }

        }));
    }

    /**
     * A negative count means the countdown has ended, so sending is re-enabled with retry text.
     * Otherwise the button stays disabled and shows the seconds left, e.g. 42 becomes "42"
     * followed by the unit string.
     */
    private void setTimeView(int count) {
        if (count < 0) {
            btnSend.setText(R.string.retry_send_text);
            btnSend.setEnabled(true);
        } else {
            btnSend.setEnabled(false);
            btnSend.setText(count
                    + getString(R.string.secend_unit_text));
        }
    }

    /**
     * On mismatched passwords this shows a toast and returns without sending any request.
     * Otherwise it posts six form fields, with parent sent as typed, possibly empty.
     */
    private void loadRegister() {
        if (!(password.getText().toString().equals(password2.getText().toString()))) {
            AuToastUtil.showToast(this, "确认密码不一致");
            return;
        }

        StringRequest req = getRequest("/index/login/regSempost.html");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new NameValuePair("mobile", tel.getText().toString()));
        list.add(new NameValuePair("type", type));
        list.add(new NameValuePair("code", authCode.getText().toString()));
        list.add(new NameValuePair("password", password.getText().toString()));
        list.add(new NameValuePair("password2", password2.getText().toString()));
        list.add(new NameValuePair("parent", parent.getText().toString()));
        req.setHttpBody(new UrlEncodedFormBody(list));
        liteHttp.executeAsync(req.setHttpListener(new ApiResponseListener(this) {
            // While the request runs, the submit button is replaced by the loading view; onEnd
            // swaps them back.
            @Override
            public void onStart() {
                loginLoad.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                AuToastUtil.showToast(RegisterActivity.this, R.string.register_success_text);
                // Finishing returns the user to whatever screen started registration.
                RegisterActivity.this.finish();
            }

            @Override
            public void onEnd() {
                loginLoad.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(RegisterActivity.this, R.string.net_error_text);
            }

        }));
    }

}
