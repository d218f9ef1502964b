/*
 * Lets a user reset a forgotten password by phone or email: first a verification code is
 * requested, then the code and the new password (entered twice) are submitted. The type field is
 * toggled by changeType. It decides which input rules the account field's watcher applies, and it
 * is sent with both requests. A successful code request starts a Handler countdown that keeps the
 * send button disabled. Only after that is the code field given a watcher that enables the submit
 * button. A successful submit opens LoginActivity and closes this screen.
 */
package com.velratra.wecan.activity.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.SecurityUtil;
import com.velratra.wecan.view.ClearEditText;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;

import java.util.LinkedList;
import java.util.List;

public class FindPasswordActivity extends BaseActivity {
    public static final String FIND_PASSWORD_DATA = "find_password_data";
    @AuIocView(id = R.id.tel)
    private ClearEditText tel;

    @AuIocView(click = "sendAuthCode", id = R.id.btnSend)
    private TextView btnSend;
    @AuIocView(id = R.id.smsCode)
    private ClearEditText smsCode;
    @AuIocView(id = R.id.newPassword)
    private ClearEditText newPassword;
    @AuIocView(id = R.id.newPassword1)
    private ClearEditText newPassword1;
    @AuIocView(click = "submitEdit", id = R.id.btnNext)
    private TextView btnNext;

    @AuIocView(click = "changeType", id = R.id.change_account_type)
    private LinearLayout changeAccountType;
    @AuIocView(id = R.id.change_account_type_lab)
    private TextView typeLab;
    @AuIocView(id = R.id.typeLab1)
    private TextView typeLab1;
    @AuIocView(id = R.id.typeImg1)
    private ImageView typeImg1;
    @AuIocView(id = R.id.typeImg2)
    private ImageView typeImg2;

    /**
     * 类型
     */
    private String type = "phone";
    /**
     * Shown in place of btnNext while a submit request runs.
     */
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;

    /**
     * 获取短信间隔，秒为单位
     */
    private static int COUNTTIME = 60;
    /**
     * 句柄标识
     */
    private static final int HAND_CODE = 10086;
    /**
     * Countdown position, shared by the handler and the tel watcher. It equals COUNTTIME only when
     * no countdown is running, and that is what the watcher checks before enabling the send
     * button.
     */
    private int count = COUNTTIME;

    /**
     * Each HAND_CODE message shows count. While count is still 0 or more, it reschedules itself
     * one second later and decrements. Starting from 60, the button reads 60 down to 0 over about
     * 61 seconds. The next message sees -1, shows the retry text, enables the button and resets
     * count to 60 so the next send starts fresh.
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
        this.setAbContentView(R.layout.register_find_password_layout);
        setStatusBar();

        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown stops posting to this activity's views once it
        // is destroyed.
        handler.removeMessages(HAND_CODE);
        super.onDestroy();
    }


    private void initView() {
        // Phone mode caps the input at 11 characters and enables sending only at exactly 11. Email
        // mode needs more than 2 characters and a SecurityUtil.isMail match. Both wait for a running
        // countdown to end. Any other type value leaves the button unchanged.
        tel.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                if ("phone".equals(type)) {
                    if (tel.getText().toString().length() > 11) {
                        tel.setText(tel.getText().toString().substring(0, 11));
                        tel.setSelection(tel.getText().toString().length());
                    }
                    if (tel.getText().toString().length() == 11 && count == COUNTTIME) {
                        btnSend.setEnabled(true);
                    } else btnSend.setEnabled(false);
                }
                if ("email".equals(type)) {
                    if (tel.getText().toString().length() > 2 && SecurityUtil.isMail(tel.getText().toString()) && count == COUNTTIME) {
                        btnSend.setEnabled(true);
                    } else btnSend.setEnabled(false);
                }
            }
        });
    }

    public void sendAuthCode(View view) {
        loadCheckAndSend();
    }

    public void submitEdit(View view) {
        loadSubmit();
    }

    /**
     * The first if/else-if flips type, so the blocks below configure the mode just entered.
     * typeLab then names the other mode, the field is cleared and its keyboard switches between
     * numeric and email text.
     */
    public void changeType(View view) {
        //切换类型
        if ("phone".equals(type)) type = "email";
        else if ("email".equals(type)) type = "phone";

        if ("phone".equals(type)) {
            typeLab.setText("邮箱找回");
            typeLab1.setText("找回密码");
            typeImg1.setImageResource(R.drawable.login_phone);
            typeImg2.setImageResource(R.drawable.login_email);
            tel.setHint(R.string.tel_hide_text2);
            tel.setText("");
            tel.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if ("email".equals(type)) {
            typeLab.setText("手机找回");
            typeLab1.setText("邮箱找回密码");
            typeImg1.setImageResource(R.drawable.login_email);
            typeImg2.setImageResource(R.drawable.login_phone);
            tel.setHint(R.string.email_hint_text2);
            tel.setText("");
            tel.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }


    /**
     * Posts the mode, the account text, the code and both password entries as a URL-encoded form.
     * The account text goes under mobile whether it holds a phone number or an email address.
     */
    private void loadSubmit() {
        StringRequest request = this.getRequest("/index/login/editPwd.html");
        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new NameValuePair("type", type));
        pairs.add(new NameValuePair("mobile", tel.getText().toString()));
        pairs.add(new NameValuePair("code", smsCode.getText().toString()));
        pairs.add(new NameValuePair("password", newPassword.getText().toString()));
        pairs.add(new NameValuePair("password1", newPassword1.getText().toString()));

        request.setHttpBody(new UrlEncodedFormBody(pairs));

        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // The spinner replaces btnNext for the request's duration, so submit cannot be
                // tapped again meanwhile; onEnd swaps them back.
                loginLoad.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                AuToastUtil.showToast(activity, "修改成功");
                // Sends the user to LoginActivity and finishes, so back does not return to this
                // form.
                gotoActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void onEnd() {
                loginLoad.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(FindPasswordActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * Asks the server to send a code to the phone number or email address in tel, tagged with the
     * current type.
     */
    private void loadCheckAndSend() {
        StringRequest request = this.getRequest("/index/login/send_edit_code.html");
        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new NameValuePair("type", type));
        pairs.add(new NameValuePair("mobile", tel.getText().toString()));
        request.setHttpBody(new UrlEncodedFormBody(pairs));

        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                activity.loadView.show();
            }

            @Override
            public void onSuccess(String data) {
                // Starts the countdown at once. count is at COUNTTIME here because the send button
                // is only enabled when it is.
                handler.sendEmptyMessage(HAND_CODE);
                // The code field's watcher is installed only after a code has been sent. It
                // enables btnNext once the entry reaches Constant.AUTH_CODE_LENGTH characters, so
                // longer input also qualifies.
                smsCode.setTextWatcher(new ClearEditText.TextWatcher() {
                    @Override
                    public void onTextChanged() {
                        if (smsCode.getText().toString().length() >= Constant.AUTH_CODE_LENGTH) {
                            btnNext.setEnabled(true);
                        } else btnNext.setEnabled(false);
                    }
                });
            }

            @Override
            public void onEnd() {
                activity.loadView.smartDismiss();
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(FindPasswordActivity.this, R.string.net_error_text);
            }
        }));
    }


    /**
     * 设置时间View
     *
     * @param count
     */
    private void setTimeView(int count) {
        // A negative count means the countdown has finished, so the button offers a resend.
        // Otherwise it is disabled and shows the remaining seconds followed by the unit string,
        // e.g. 42 plus that unit.
        if (count < 0) {
            btnSend.setText(R.string.retry_send_text);
            btnSend.setEnabled(true);
        } else {
            btnSend.setEnabled(false);
            btnSend.setText(count + getString(R.string.secend_unit_text));
        }
    }

}
