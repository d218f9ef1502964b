/*
 * Receives JPush broadcasts and branches on the intent action. A new registration ID is reported
 * to the backend with a one-off asynchronous POST whose listener only calls the default callbacks.
 * A received notification is only logged. An opened notification's extra JSON is parsed and either
 * opens MessageActivity with the parsed model or shows the alert text as a toast. Custom messages,
 * rich-push callbacks and connection changes get no handling.
 */
package com.velratra.wecan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.velratra.util.AuAppUtil;
import com.velratra.util.AuDateUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.activity.user.MessageActivity;
import com.velratra.wecan.bean.model.JPushModel;
import com.google.gson.Gson;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.Calendar;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    public LiteHttp liteHttp;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        AuLogUtil.e(TAG, "[MyReceiver] onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            HttpConfig httpConfig = new HttpConfig(context);
            httpConfig.setTimeOut(10 * 1000, 10 * 1000);
            // A fresh client is built for each registration broadcast and stored in the field,
            // since a BroadcastReceiver has no onCreate to build one earlier.
            liteHttp = LiteHttp.newApacheHttpClient(httpConfig);
            // Unlike BaseActivity requests, this one sends its metadata as URL parameters, not
            // headers, and carries no app-token because no cached token is read here.
            StringRequest request = (StringRequest) new StringRequest("https://api.service.example" + "/api/device/save_jpush_info.json")
                    .setMethod(HttpMethods.Post);
            request.addHeader("Content-Type", "application/json");
            request.addUrlParam("timestamp", AuDateUtil.getStringByFormat(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
            request.addUrlParam("version", AuAppUtil.getVersion(context));
            request.addUrlParam("deviceId", AuAppUtil.getDeviceId(context));
            request.addUrlParam("api_auth_type", "token");
            request.addUrlParam("jpushRegId", regId);

            // Runs asynchronously, so onReceive returns before any response; every callback only
            // defers to the HttpListener defaults, so success or failure is not acted on.
            liteHttp.executeAsync(request.setHttpListener(new HttpListener<String>() {
                @Override
                public void onStart(AbstractRequest<String> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(String s, Response<String> r) {
                    super.onSuccess(s, r);
                }

                @Override
                public void onFailure(HttpException e, Response<String> r) {
                    super.onFailure(e, r);
                }

                @Override
                public void onEnd(Response<String> r) {
                    super.onEnd(r);
                }
            }));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 自定义消息不做处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            AuLogUtil.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID) +
                    "-->" + bundle.getString(JPushInterface.EXTRA_ALERT) + "-->" + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String jpush_data = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Gson returns null for a null or empty extra, which routes to the toast branch;
            // malformed JSON throws instead of reaching it.
            JPushModel jPushModel = new Gson().fromJson(jpush_data, JPushModel.class);
            // 通知跳转
            if (jPushModel != null) {
                Intent infoIntent = new Intent(context, MessageActivity.class);
                // The model travels whole in the intent, so JPushModel must be Serializable or
                // Parcelable for this overload to compile.
                infoIntent.putExtra("jpush_data", jPushModel);
                // Required because the receiver's context is not an Activity; starting an activity
                // from it without NEW_TASK fails.
                infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(infoIntent);
            } else {
                AuToastUtil.showToast(context, bundle.getString(JPushInterface.EXTRA_ALERT));
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // 富媒体回调不做处理
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }
}
