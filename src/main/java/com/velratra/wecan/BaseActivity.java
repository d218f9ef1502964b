/*
 * Base screen for the app's activities. onCreate locks portrait, opens the "sp_data" preferences,
 * builds a LiteHttp client and a loading popup. Subclasses then call getRequest or getRequestGet
 * to build requests whose URL prefix comes from getBaseUrl and whose headers carry a signed
 * app-token. getBaseUrl checks the cached "fail_urls" entry and may replace baseUrl, so the host
 * can change between requests. onResume and onPause forward to JPush, and the gotoActivity
 * overloads start other screens from the activity field.
 */
package com.velratra.wecan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.velratra.activity.AuActivity;
import com.velratra.util.AuAppUtil;
import com.velratra.util.AuDateUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.SecurityUtil;
import com.velratra.wecan.util.StatusBarUtil;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.Calendar;

public class BaseActivity extends AuActivity {
    public SharedPreferences sharedPreferences;
    public BasePopupView loadView;

    public BaseActivity activity;//解决activity自身引用
    public LiteHttp liteHttp;
    public String baseUrl = "";

    private StringRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because getBaseUrl, getRequestGet and the loading popup below all pass this
        // field as their Context; called before super.onCreate in a subclass, they would see it
        // still unset.
        activity = this;
        /**
         * 强制为竖屏
         */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        sharedPreferences = getSharedPreferences("sp_data", MODE_PRIVATE);

        HttpConfig httpConfig = new HttpConfig(this);
        // Both timeouts are 10 * 1000 = 10000 ms.
        httpConfig.setTimeOut(10 * 1000, 10 * 1000);
        httpConfig.setDefaultCacheDir("/sdcard/wexbox");
        liteHttp = LiteHttp.newApacheHttpClient(httpConfig);
        // Starting host only; getBaseUrl may swap it during the activity's life.
        baseUrl = "https://api.service.example";

        // Built once per activity and kept in loadView so the same popup can be reused.
        loadView = new XPopup.Builder(activity).asLoading("正在加载中");
    }

    @Override
    public void setAbContentView(int layoutResID) {
        super.setAbContentView(layoutResID);
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 获取StringRequest
     */
    public StringRequest getRequest(String url) {
        // Reuses the GET builder so POST requests get identical headers and token, then only
        // switches the method.
        return (StringRequest) getRequestGet(url).setMethod(HttpMethods.Post);
    }

    public StringRequest getRequestGet(String url) {
        // One timestamp string feeds both the app-timestamp header and the signature below, so the
        // two always match within a single request.
        String time = AuDateUtil.getStringByFormat(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        // Each call overwrites the shared request field, so it only holds the most recently built
        // request.
        request = (StringRequest) new StringRequest(getBaseUrl() + url)
                .setMethod(HttpMethods.Get);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("app-timestamp", time);
        request.addHeader("app-versionCode", "" + AuAppUtil.getVersionCode(this));
        request.addHeader("app-deviceId", AuAppUtil.getDeviceId(this));
        request.addHeader("auth-type", "token");
        request.addHeader("X-Requested-With", "XMLHttpRequest");

        // 加入token 动态秘钥
        String token = "unkown";
        try {
            String storedToken = (String) CacheUtils.get(activity, "token", "");
            if (!AuStrUtil.isEmpty(storedToken)) {
                // The cached token is split on dashes: the first part is sent as is and the second
                // is hashed, e.g. "42-abc" becomes "42-" + md5("abc-" + time + "-" + deviceId). A
                // token with no dash throws on tokenParts[1], the catch logs it, and the header
                // keeps "unkown".
                String[] tokenParts = storedToken.split("-");
                token = SecurityUtil.md5(tokenParts[1] + "-" + time + "-" + AuAppUtil.getDeviceId(this));//md5签名
                token = tokenParts[0] + "-" + token;
            }
        } catch (Exception e) {
            AuLogUtil.e("getRequestGet", e);
        }
        // A missing or empty cached token leaves the literal "unkown" in this header.
        request.addHeader("app-token", token);
        return request;
    }


    /**
     * 域名自动切换
     */
    public String getBaseUrl() {
        String failUrls = (String) CacheUtils.get(activity, "fail_urls", "");
        AuLogUtil.e("ApiResponseListener", "getBaseUrl fail_urls:" + failUrls + "=>baseUrl:" + baseUrl);
        // Substring test, not an exact match: any fail_urls text containing the current host
        // triggers the switch.
        if (failUrls.contains(baseUrl)) {
            baseUrl = "";//移除baseUrl
            // The candidate list has a single entry, so if that host is also in fail_urls the loop
            // leaves baseUrl empty; the isEmpty check always passes on the first pass because
            // baseUrl was just cleared.
            for (String url : "https://api.service.example".split(",")) {//获取所有URL
                AuLogUtil.e("ApiResponseListener", "baseUrl:" + baseUrl + "=>" + url);
                if (TextUtils.isEmpty(baseUrl) && !failUrls.contains(url)) {//取第一个
                    baseUrl = url;
                    break;
                }
            }
            // When every candidate is listed as failed, the fail list is wiped and the default
            // host restored, so later calls start over instead of returning an empty prefix.
            if (TextUtils.isEmpty(baseUrl)) {//全部挂了
                AuLogUtil.e("ApiResponseListener", "getBaseUrl 全部ip都挂了,刷新掉所有。");
                CacheUtils.put(activity, "fail_urls", "");//清除
                baseUrl = "https://api.service.example";
            }
        }
        AuLogUtil.e("ApiResponseListener", "getBaseUrl return:" + baseUrl);
        return baseUrl;
    }

    /**
     * 跳到另一个Activity
     */
    public void gotoActivity(Class<?> cls) {

        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    /**
     * 带上参数，跳到另一个Activity
     */
    public void gotoActivity(Class<?> cls, Bundle params) {

        Intent intent = new Intent(activity, cls);
        intent.putExtras(params);
        startActivity(intent);
    }

    public boolean isSecurity() {
        //检测环境是否安全
        boolean isRoot = SecurityUtil.isRootSystem();
        boolean isHook = SecurityUtil.isHook(activity);
        boolean isProxy = SecurityUtil.isWifiProxy(activity);
        boolean isCheckSign = SecurityUtil.checkSignature();
        // Logs all four flags together whenever any one check reports a problem.
        if (isRoot || isHook || isProxy || isCheckSign) {
            AuLogUtil.e("isSecurity", "手机环境不安全，请检测您的手机：" +
                    "isRootSystem:" + isRoot + ",isHook:" + isHook + ",isWifiProxy:" + isProxy + ",checkSignature:" + isCheckSign);
            return false;
        }
        return false;
    }
}
