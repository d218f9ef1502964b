/*
 * Previews an image under a title bar and lets the user confirm it. The path arrives in IMAGE_URL
 * and is loaded from the network when SHOW_TYPE is 0, or from local storage otherwise. A confirm
 * text button is added on the right of the title bar. Pressing it returns the same path to the
 * caller with RESULT_OK under PhotosActivity.CROP_PATH. Tapping the image finishes without setting
 * a result, so the caller receives RESULT_CANCELED.
 */
package com.velratra.wecan.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuStrUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.util.LoadImageUtil;

/**
 * 显示照片(需要选中确认)
 */
public class ShowImageConfirmActivity extends TitleBaseActivity {
    @AuIocView(id = R.id.otherShowImage, click = "clickBack")
    ImageView showImage;

    public final static String IMAGE_URL = "image_url";
    public static final String SHOW_TYPE = "show_type";
    /**
     * This is kept in a field so the confirm listener can return it later. It becomes null if the
     * extra is absent, because getStringExtra returns null then.
     */
    private String imagePath = "";
    public int showType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.other_show_image_layout);
        showType = getIntent().getIntExtra(SHOW_TYPE, 0);
        imagePath = getIntent().getStringExtra(IMAGE_URL);
        if (!AuStrUtil.isEmpty(imagePath)) {
            // 0: 网络图片, 其他: 本地图片
            if (showType == 0) {
                LoadImageUtil.getInstance(this).loadImage(imagePath, showImage);
            } else {
                LoadImageUtil.getInstance(this).loadLocalImage(imagePath, showImage);
            }
        }
        // This runs after setAbContentView, because it adds views to titleBar.
        initRightView();
    }

    public void clickBack(View view) {
        finish();
    }

    /**
     * 右侧完成显示
     */
    private void initRightView() {
        TextView btnFinish = new TextView(this);
        btnFinish.setText(R.string.confirm_text);
        btnFinish.setTextColor(ContextCompat.getColor(this, R.color.text_title_color));
        // The dimension is already resolved to pixels, so the PX unit keeps it from being scaled a
        // second time.
        btnFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text14));
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The path is passed back exactly as it was received, including when it is null or
                // empty.
                intent.putExtra(PhotosActivity.CROP_PATH, imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        titleBar.addRightView(btnFinish);
        // Only the right margin is set, so the button sits size20 in from the right edge.
        titleBar.setRightViewMargin(0, 0, getResources().getDimensionPixelSize(R.dimen.size20), 0);
        titleBar.setTitleBarGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
    }
}
