/*
 * Shows one image whose address comes from the intent extra IMAGE_URL. When SHOW_TYPE is 0 (the
 * default), the image is loaded from the network; any other value loads it from a local path. The
 * image view names clickBack as its click handler in its annotation, so tapping the picture closes
 * the screen.
 */
package com.velratra.wecan.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuStrUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.util.LoadImageUtil;

/**
 * 显示照片
 */
public class ShowImageActivity extends BaseActivity {
    @AuIocView(id = R.id.otherShowImage, click = "clickBack")
    ImageView showImage;

    public final static String IMAGE_URL = "image_url";
    public static final String SHOW_TYPE = "show_type";
    public int showType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_show_image_layout);
        // A missing extra yields 0, so callers that pass only the URL get network loading.
        showType = getIntent().getIntExtra(SHOW_TYPE, 0);
        String url = getIntent().getStringExtra(IMAGE_URL);
        // If the URL is null or empty, nothing is requested and the image view stays blank.
        if (!AuStrUtil.isEmpty(url)) {
            // 0: 网络图片, 其他: 本地图片
            if (showType == 0) {
                LoadImageUtil.getInstance(this).loadImage(url, showImage);
            } else {
                LoadImageUtil.getInstance(this).loadLocalImage(url, showImage);
            }
        }
    }

    /**
     * This name is referenced as a string in the annotation on showImage, so renaming it means
     * changing that annotation as well.
     */
    public void clickBack(View view) {
        finish();
    }
}
