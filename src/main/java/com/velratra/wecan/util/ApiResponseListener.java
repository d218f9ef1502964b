/*
 * Wraps LiteHttp's string-response callbacks so each API call is logged, its JSON envelope is
 * parsed into a BaseModel and dispatched by result code to simpler hook methods that subclasses
 * override. onStart logs the request, and onSuccess routes to onSuccess(String), onFailure(),
 * onNotAuth() or onNotAuthBind(String). Any exception in that routing, and every transport
 * failure, calls onError() and may record the request's scheme and host in the fail_urls
 * preference through CacheUtils. onEnd forwards to the no-argument onEnd(), and only
 * onSuccess(String) must be implemented.
 */
package com.velratra.wecan.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.bean.RespCode;
import com.velratra.wecan.bean.model.BaseModel;
import com.google.gson.Gson;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求后的回调.用于拦截功能
 */
public abstract class ApiResponseListener extends HttpListener<String> {
    /**
     * Used for toasts, for starting LoginActivity and for the fail_urls preference, so it must be
     * able to start activities.
     */
    private Context context;
    public LiteHttp liteHttp;
    /**
     * When true, which is the default, a NOT_AUTH result opens LoginActivity before onNotAuth()
     * runs.
     */
    private boolean isGotoLogin = true;

    public ApiResponseListener(Context context) {
        this.context = context;
    }

    public ApiResponseListener(Context context, boolean isGotoLogin) {
        this.context = context;
        this.isGotoLogin = isGotoLogin;
    }

    @Override
    public void onStart(AbstractRequest<String> request) {
        AuLogUtil.i("ApiResponseListener", "onStart:"+request.getMethod() + "," + request.getUri() + ",body:" + (request.getHttpBody()!=null?request.getHttpBody().toString():"null"));

        // For a POST without a body, the basic params are logged one debug line per entry. Errors
        // while logging are caught so that the onStart() hook still runs.
        if (request.getMethod().equals(HttpMethods.Post)) {
            try {
                LinkedHashMap<String, String> map = request.getBasicParams();
                if (request.getHttpBody() == null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        AuLogUtil.d("ApiResponseListener", "getBasicParams key:" + entry.getKey() + "   value:" + entry.getValue());
                    }
                }
            } catch (Exception e) {
                AuLogUtil.e("ApiResponseListener", e);
            }
        }
        onStart();
    }

    @Override
    public void onSuccess(String data, Response<String> response) {
        AuLogUtil.e("ApiResponseListener", "onSuccess time1:" + response.getRetryTimes() + ",usetime:" + response.getUseTime());
        AuLogUtil.d("ApiResponseListener", data);
        try {
            // A result code that matches none of the cases below runs no hook at all. Empty data
            // makes Gson return null, so getResult() throws into the catch below.
            BaseModel baseModel = new Gson().fromJson(data, BaseModel.class);
            switch (baseModel.getResult()) {
                case RespCode.SUCCESS:
                    // The body is parsed again with org.json to read "data" as a raw string: for
                    // {"result":…,"data":{"id":1}}, onSuccess(String) receives {"id":1}.
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("data")) {
                        // An exception thrown by the subclass's onSuccess(String) is caught below
                        // and handled like a parse error, through onError().
                        onSuccess(new JSONObject(data).getString("data"));
                    } else {
                        // Without a data field the subclass gets null, and the server message is
                        // shown as a toast.
                        onSuccess(null);
                        AuToastUtil.showToast(context, baseModel.getMessage());
                    }
                    break;
                case RespCode.FAILURE:
                    AuToastUtil.showToast(context, baseModel.getMessage());
                    onFailure();
                    break;
                case RespCode.NOT_AUTH:
                    if (isGotoLogin) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    onNotAuth();
                    break;
                case RespCode.NOT_AUTH_BIND:
                    // A NOT_AUTH_BIND body without "data" throws JSONException, which ends in
                    // onError() instead of this hook.
                    onNotAuthBind(new JSONObject(data).getString("data"));
                    break;
            }
        } catch (Exception e) {
            AuLogUtil.e("ApiResponseListener", "onSuccess Exception:" + e.getLocalizedMessage());
            onError();

            // params[0] already ends with ':' (e.g. "http:")
            String[] params = response.getRequest().getUri().split("/");
            if(e.getLocalizedMessage() != null && e.getLocalizedMessage().contains("e")){
                // Entries are joined with commas. The "" default keeps the first entry free of a
                // leading comma, and duplicates are appended again.
                String oldUrls = (String) CacheUtils.get(context, "fail_urls", "");
                if(TextUtils.isEmpty(oldUrls)){
                    CacheUtils.put(context, "fail_urls", params[0] + "//" + params[2]);
                }else{
                    CacheUtils.put(context, "fail_urls", oldUrls+","+params[0] + "//" + params[2]);
                }

            }
        }
    }

    @Override
    public void onFailure(HttpException e, Response<String> response) {
        // Transport failures call onError() but not the no-argument onFailure(), which only runs
        // for a server FAILURE result.
        onError();
        String[] params = response.getRequest().getUri().split("/");
        AuLogUtil.e("ApiResponseListener", "onFailure:" + e.getLocalizedMessage());
        if(e.getLocalizedMessage().contains("e")){
            String oldUrls = (String) CacheUtils.get(context, "fail_urls", "");
            if(TextUtils.isEmpty(oldUrls)){
                CacheUtils.put(context, "fail_urls", params[0] + "//"+params[2]);
            }else{
                CacheUtils.put(context, "fail_urls", oldUrls+","+params[0] + "//"+params[2]);
            }

        }
    }

    @Override
    public void onEnd(Response<String> response) {
        AuLogUtil.e("ApiResponseListener", "onEnd");
        onEnd();
    }

    public void onStart() {

    }

    /**
     * Receives the envelope's data field as a string, or null when it has none. Anything it throws
     * is routed to onError().
     */
    public abstract void onSuccess(String data) throws Exception;

    public void onError() {

    }

    public void onNotAuth() {
    }

    public void onNotAuthBind(String message) {
    }

    public void onFailure() {
    }

    public void onEnd() {

    }
}
