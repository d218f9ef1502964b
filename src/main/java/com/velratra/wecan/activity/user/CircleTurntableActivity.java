/*
 * Runs a prize wheel draw. Each onResume fetches lucky_index, shows its remark and default
 * address, decodes each prize's base64 image into a bitmap, and configures the WheelSurfView with
 * MyRotateListener. rotateBefore asks for confirmation using the cost stored in the model. On
 * confirm, doLuckyDraw posts lucky_buy, maps the returned prize id to a wheel position and starts
 * the rotation. When the rotation ends, rotateEnd shows the order's remark in a dialog or a toast,
 * depending on the order type. The canStart flag and the shared model and orderModel fields link
 * these steps.
 */
package com.velratra.wecan.activity.user;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.lucky.RotateListener;
import com.velratra.wecan.activity.lucky.WheelSurfView;
import com.velratra.wecan.activity.user.address.AddressListActivity;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.DhorderModel;
import com.velratra.wecan.bean.model.LuckyproductModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 大转盘活动
 */

public class CircleTurntableActivity extends TitleBaseActivity {
    @AuIocView(id = R.id.lucky)
    WheelSurfView wheelSurfView2;

    @AuIocView(id = R.id.myaddress)
    TextView myaddress;
    @AuIocView(id = R.id.remark)
    TextView remark;
    /**
     * Holds the latest lucky_index response. rotateBefore reads the cost from str3, and doLuckyDraw
     * matches the drawn prize against getLuckyList().
     */
    private BaseListModel model;
    /**
     * Set to false on confirm and in every rotating callback. It is reset to true in doLuckyDraw's
     * onEnd and in rotateEnd when an order exists. A confirm while it is false sends no request.
     */
    private boolean canStart = true;//防止重复抽奖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.luck_turntable_layout);
        setTitle("大转盘活动");
        // Right-hand title view that opens the participation records in LuckyOrderActivity.
        TextView tv = new TextView(this);
        tv.setText("参与记录");
       tv.setTextColor(Color.parseColor("#000000"));
        tv.setPadding(0, 0, 20, 0);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(LuckyOrderActivity.class);
            }
        });
        setRightView(tv);
        // On return from the address list, onResume runs loadInfo again, so a newly set address
        // appears.
        myaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(AddressListActivity.class);
            }
        });

    }

    /**
     * Set by each successful doLuckyDraw and read by rotateEnd; it keeps the previous draw's order
     * until it is replaced.
     */
    private DhorderModel orderModel;

    private void doLuckyDraw() {
        StringRequest request = getRequest("/index/app/lucky_buy.html");
        liteHttp.executeAsync(request.setHttpListener(
                new ApiResponseListener(this) {

                    @Override
                    public void onStart() {
                        activity.loadView.show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (!AuStrUtil.isEmpty(result)) {


                                JSONObject responseJson = new JSONObject(result);
                                // The prize comes from the response's "order" field, read as a
                                // string and parsed into DhorderModel; a missing field throws, the
                                // catch below handles it, and the wheel does not turn.
                                orderModel = new Gson().fromJson(responseJson.getString("order"),DhorderModel.class);
                                int position=0;
                                // There is no break, so the last matching prize wins, and if none
                                // matches the position stays 0. The index becomes size - i + 1:
                                // with 8 prizes and a match at i = 2, startRotate gets 7.
                                for (int i=0;i<model.getLuckyList().size();i++){
                                    if (model.getLuckyList().get(i).getId().equals(orderModel.getPid())){
                                        position =model.getLuckyList().size()-i+1;
                                    }
                                }
                                AuLogUtil.e("startRotate", "position:" + position+",id:"+orderModel.getPid());
                                wheelSurfView2.startRotate(position);
                            }


                        } catch (Exception e) {
                            // A parse failure or an unloaded model is only logged; onEnd still
                            // runs afterwards.
                            AuLogUtil.e("" + e.getLocalizedMessage(), e);
                        }

                    }

                    @Override
                    public void onEnd() {
                       // Resetting here allows a new confirm once the request has finished.
                       canStart = true;
                        activity.loadView.smartDismiss();
                    }

                    @Override
                    public void onError() {
                        AuToastUtil.showToast(activity, R.string.net_error_text);
                    }
                }
        ));
    }

    private class MyRotateListener implements RotateListener {

        /**
         * The wheel's own position and description are not used; all text shown comes from
         * orderModel.getRemark().
         */
        @Override
        public void rotateEnd(int position, String des) {
            if (orderModel != null) {
                // Types "1", "2" and "3" show the same dialog with the remark, which a touch
                // outside does not close, differing only in the confirm button label; any other
                // type shows a short toast.
                switch (orderModel.getType()) {
                    case "1":
                        //已到账
                        new XPopup.Builder(activity)
                                .dismissOnTouchOutside(false)
                                .asConfirm("", orderModel.getRemark(), "", "已到账", null, null, true)
                                .show();
                        break;
                    case "2":
                        new XPopup.Builder(activity)
                                .dismissOnTouchOutside(false)
                                .asConfirm("", orderModel.getRemark(), "", "已领取", null, null, true)
                                .show();
                        break;
                    case "3":
                        new XPopup.Builder(activity)
                                .dismissOnTouchOutside(false)
                                .asConfirm("", orderModel.getRemark(), "", "确定", null, null, true)
                                .show();
                        break;
                    default:
                        Toast.makeText(activity, "抽中:"+orderModel.getRemark(), Toast.LENGTH_SHORT).show();
                        break;
                }
                canStart = true;
            }


        }

        @Override
        public void rotating(ValueAnimator valueAnimator) {
            // Runs while the wheel animates and keeps new confirms blocked.
            canStart = false;
        }

        @Override
        public void rotateBefore(ImageView imageView) {
            // Reads the cost from model.getStr3(), so model must already have been loaded by
            // loadInfo. The draw starts only from the confirm button, and only when canStart is
            // true.
            new XPopup.Builder(activity)
                    .dismissOnTouchOutside(false)
                    .asConfirm("温馨提示", "确定要花费" + model.getStr3() + "精灵抽奖？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (canStart) {
                                canStart = false;
                                doLuckyDraw();
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInfo();
    }

    private void loadInfo() {
        StringRequest request = getRequestGet("/index/app/lucky_index.html");
        liteHttp.executeAsync(request.setHttpListener(
                new ApiResponseListener(this) {

                    @Override
                    public void onStart() {
                        activity.loadView.show();

                    }

                    @Override
                    public void onSuccess(String result) {
                        // Replaces model completely; a null result skips all view setup.
                        model = new Gson().fromJson(result, BaseListModel.class);
                        if (model != null) {
                            remark.setText(Html.fromHtml(model.getStr1()));
                            // An empty str2 means there is no default address: the user is
                            // prompted to open the address list and a placeholder is shown.
                            if (AuStrUtil.isEmpty(model.getStr2())) {
                                new XPopup.Builder(activity)
                                        .asConfirm("温馨提示", "抽奖前请先设置一个默认收货地址？", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                gotoActivity(AddressListActivity.class);
                                            }
                                        })
                                        .show();

                                myaddress.setText("暂无收货地址");
                            } else {
                                myaddress.setText(model.getStr2());
                            }
                            try {
                                // One bitmap per prize, in list order, so icon i matches
                                // getLuckyList().get(i).
                                List<Bitmap> bitmapList = new ArrayList<>();
                                for (int i = 0; i < model.getLuckyList().size(); i++) {
                                    try {
                                        AuLogUtil.e("startRotate1", "position:" + i+",id:"+model.getLuckyList().get(i).getId());

                                        String base64 = model.getLuckyList().get(i).getBase64();
                                        // Keeps only the text after the first comma. If there is
                                        // no comma, the index throws and the catch adds the lucky1
                                        // drawable instead, so the list length stays equal to the
                                        // prize count.
                                        byte[] imgBytes = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
                                        bitmapList.add(BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length));
                                    } catch (Exception e) {
                                        AuLogUtil.e("1 setLuckyProductList", "error:" + e.getLocalizedMessage());
                                        AuLogUtil.e("" + e.getLocalizedMessage(), e);
                                        bitmapList.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lucky1));
                                    }
                                }
                                // The icons are rotated by rotateBitmaps before being passed, with
                                // the prize list, to the type-1 builder.
                                List<Bitmap> bitmapsRotate = WheelSurfView.rotateBitmaps(bitmapList);
                                WheelSurfView.Builder builder = new WheelSurfView.
                                        Builder()
                                        .setActivity(activity)
                                        .setLuckyProductList(model.getLuckyList())
                                        .setmIcons(bitmapsRotate)
                                        .setmType(1)
                                        .build();
                                wheelSurfView2.setConfig(builder);
                                // The listener is attached after setConfig, and a new instance
                                // replaces it on every load.
                                wheelSurfView2.setRotateListener(new MyRotateListener());
                            } catch (Exception e) {
                                AuLogUtil.e("", e);
                            }

                        }

                    }

                    @Override
                    public void onEnd() {
                        activity.loadView.smartDismiss();
                    }

                    @Override
                    public void onError() {
                        AuToastUtil.showToast(activity, R.string.net_error_text);
                    }
                }
        ));
    }

}
