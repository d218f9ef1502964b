/*
 * Signs a user in with a phone number or email address and a password, and links to registration
 * and password recovery. Watchers on both fields enable the login button only when the account
 * text fits the current type and the password is long enough. A successful login caches the
 * account, the server token and the raw response, then opens MainActivity and closes this screen.
 * Between onCreate and onDestroy the activity listens for ActivityEvents: close_login finishes it
 * and wx_code hands its parameter to loadWXToken.
 */
package com.velratra.wecan.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.SecurityUtil;
import com.velratra.wecan.view.ClearEditText;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    @AuIocView(id = R.id.tel)
    private ClearEditText tel;
    @AuIocView(id = R.id.password)
    private ClearEditText password;
    @AuIocView(click = "gotoFindPassword", id = R.id.btnPassword)
    private TextView btnPassword;
    @AuIocView(click = "gotoRegister", id = R.id.btnRegister)
    private TextView btnRegister;
    @AuIocView(click = "gotoLogion", id = R.id.btnLogin)
    private TextView btnLogin;
    /**
     * Replaces btnLogin while a login request runs.
     */
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;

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
     * 临时微信状态
     */
    private String wxState = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.register_login_layout);
        initView();
        // 注册event事件
        EventBus.getDefault().register(this);
        setStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收关闭登录和微信授权码事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ActivityEvent event) {
        // Null events are ignored, and an event type matching neither branch does nothing. The
        // wx_code parameter is cast to String, so a parameter of another type would throw
        // ClassCastException.
        if (event != null) {
            if (event.getEventType().equals("close_login")) finish();
            else if (event.getEventType().equals("wx_code")) {
                loadWXToken((String) event.getParam());
            }
        }
    }


    private void initView() {
        // In phone mode the text is cut back to 11 characters and the cursor moves to the end.
        // Login is then enabled only for exactly 11 characters and a password of at least
        // Constant.PASSWORD_LENGTH. In email mode the text must also be longer than 2 characters
        // and pass SecurityUtil.isMail.
        tel.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                if ("phone".equals(type)) {
                    if (tel.getText().toString().length() > 11) {
                        tel.setText(tel.getText().toString().substring(0, 11));
                        tel.setSelection(tel.getText().toString().length());
                    }
                    if (tel.getText().toString().length() != 11 || password.getText().toString().length() < Constant.PASSWORD_LENGTH) {
                        btnLogin.setEnabled(false);
                    } else btnLogin.setEnabled(true);
                }
                if ("email".equals(type)) {
                    if (tel.getText().toString().length() > 2 && SecurityUtil.isMail(tel.getText().toString())) {
                        if (password.getText().toString().length() < Constant.PASSWORD_LENGTH) {
                            btnLogin.setEnabled(false);
                        } else btnLogin.setEnabled(true);
                    } else btnLogin.setEnabled(false);
                }
            }
        });
        // Repeats the tel watcher's rules so that whichever field is finished last updates the
        // button. Here the phone truncation does not reposition the cursor.
        password.setTextWatcher(new ClearEditText.TextWatcher() {
            @Override
            public void onTextChanged() {
                if ("phone".equals(type)) {
                    if (tel.getText().toString().length() > 11) {
                        tel.setText(tel.getText().toString().substring(0, 11));
                    }
                    if (tel.getText().toString().length() != 11 || password.getText().toString().length() < Constant.PASSWORD_LENGTH) {
                        btnLogin.setEnabled(false);
                    } else btnLogin.setEnabled(true);
                }
                if ("email".equals(type)) {
                    if (tel.getText().toString().length() > 2 && SecurityUtil.isMail(tel.getText().toString())) {
                        if (password.getText().toString().length() < Constant.PASSWORD_LENGTH) {
                            btnLogin.setEnabled(false);
                        } else btnLogin.setEnabled(true);
                    } else btnLogin.setEnabled(false);
                }
            }
        });
        btnPassword.setClickable(true);
        btnRegister.setClickable(true);
    }


    /**
     * 返回
     *
     * @param btnPassword
     */
    public void gotoBack(View btnPassword) {
        finish();
    }

    /**
     * 注册
     *
     * @param btnPassword
     */
    public void gotoRegister(View btnPassword) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 找回密码
     *
     * @param btnPassword
     */
    public void gotoFindPassword(View btnPassword) {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }


    /**
     * 登录
     *
     * @param btnLogin
     */
    public void gotoLogion(View btnLogin) {
        // Relies on the watchers' enable rules. The values are read once at tap time and passed as
        // finals to loadLogin.
        loadLogin(tel.getText().toString(), password.getText().toString());
    }

    /**
     * Flips type first, so the blocks below lay out the new mode. typeLab switches to the other
     * mode's name, the hint and keyboard change and the account field is cleared, while the
     * password is kept.
     */
    public void changeType(View btnLogin) {
        //切换类型
        if ("phone".equals(type)) type = "email";
        else if ("email".equals(type)) type = "phone";

        if ("phone".equals(type)) {
            typeLab.setText(R.string.account_type_email);
            typeLab1.setText("会员登录");
            typeImg1.setImageResource(R.drawable.login_phone);
            typeImg2.setImageResource(R.drawable.login_email);
            tel.setHint(R.string.tel_hide_text);
            tel.setText("");
            tel.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if ("email".equals(type)) {
            typeLab.setText(R.string.account_type_phone);
            typeLab1.setText("会员邮箱登录");
            typeImg1.setImageResource(R.drawable.login_email);
            typeImg2.setImageResource(R.drawable.login_phone);
            tel.setHint(R.string.email_hint_text2);
            tel.setText("");
            tel.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }


    /**
     * 登录验证
     *
     * @param account
     * @param pass
     */
    private void loadLogin(final String account, final String pass) {
        // Sends the account under username whatever the mode, so phone and email logins share one
        // endpoint and one form.
        final StringRequest request = this.getRequest("/tran/login/index.html");
        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new NameValuePair("username", account));
        pairs.add(new NameValuePair("password", pass));
        request.setHttpBody(new UrlEncodedFormBody(pairs));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // Hides btnLogin behind the spinner until onEnd, so a second tap cannot start
                // another login meanwhile.
                loginLoad.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) throws Exception {
                // JSONObject.getString throws JSONException if the response has no token. In that
                // case login_acc is already stored but nothing after it runs.
                JSONObject object = new JSONObject(data);
                CacheUtils.put(activity, "login_acc", account);
                CacheUtils.put(activity, "token", object.getString("token"));
                CacheUtils.put(activity, "user_info", data);

                AuToastUtil.showToast(LoginActivity.this, R.string.login_sucess_text);
                // The cache writes come first, so the account, token and user info are stored
                // before MainActivity starts. Finishing keeps back from returning to the login
                // form.
                gotoActivity(MainActivity.class);
                finish();
            }


            @Override
            public void onEnd() {
                loginLoad.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(LoginActivity.this, R.string.net_error_text);
            }
        }));
    }

    private void loadWXToken(final String code) {
    }

}
