/*
 * Shows the user's cached promotion QR image and lets the user download it. On create it reads the
 * "erwei" path from the cached user info. When that path is present, it loads the image into
 * iv_img and adds a right-hand title button that calls saveTgm. submit1 runs the same download
 * from a view click. saveTgm fetches baseUrl plus the path into a file named with today's date,
 * and it switches the button label while the download runs.
 */
package com.velratra.wecan.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuDateUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.LoadImageUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.response.Response;

import java.io.File;
import java.util.Date;

/**
 * 推广码
 */
public class TgmActivity extends TitleBaseActivity {
    @AuIocView(id = R.id.iv_img)
    private ImageView iv_img;
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;
    /**
     * Stays empty when no image is cached; then no button is created and saveTgm does nothing.
     */
    private String imgpath = "";
    /**
     * Created only when imgpath is non-empty; saveTgm touches it only behind the same check.
     */
    private TextView v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_tgm_layout);
        setTitle("推广码");
        imgpath = (String) CacheUtils.getUserInfo(this, "erwei", "");
        if (!AuStrUtil.isEmpty(imgpath)) {
            LoadImageUtil.getInstance(activity).loadImage(imgpath, iv_img);
            v = new TextView(this);
            v.setText("下载");
            v.setTextColor(Color.parseColor("#000000"));
            v.setPadding(0, 0, 20, 0);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveTgm();
                }
            });
            setRightView(v);
        }
        initView();
    }

    private void initView() {

    }

    /**
     * Has the View-parameter signature that Android needs for a layout onClick handler.
     */
    public void submit1(View view) {
        saveTgm();
    }

    private void saveTgm() {
        if (!AuStrUtil.isEmpty(imgpath)) {
            AuToastUtil.showToast(activity, "开始下载..");
            v.setText("下载中");
            // imgpath is appended to baseUrl, so it is a relative path. The file name includes the
            // date in yyyy-MM-dd form, so downloads on the same day use the same file name.
            liteHttp.executeAsync(new FileRequest(baseUrl + imgpath, "sdcard/tgm-" + AuDateUtil.getStringByFormat(new Date(), "yyyy-MM-dd") + ".jpg").setHttpListener(new HttpListener<File>() {
                @Override
                public void onSuccess(File file, Response<File> response) {
                    super.onSuccess(file, response);
                    // Both outcomes restore the label to its idle text.
                    v.setText("下载");
                    AuToastUtil.showToast(activity, "下载成功");
                }
                @Override
                public void onFailure(HttpException e, Response<File> response) {
                    super.onFailure(e, response);
                    v.setText("下载");
                    AuToastUtil.showToast(TgmActivity.this, R.string.net_error_text);
                }
            }));
        }
    }
}
