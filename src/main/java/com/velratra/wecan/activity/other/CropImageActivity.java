/*
 * Lets the user crop one image file and returns the saved crop to the screen that opened it.
 * onCreate first adds the confirm button to the title bar, then init reads the file path from the
 * CROP_PATH extra, decodes the image and hands the bitmap to a CropImage bound to the crop view.
 * On confirm the crop is written out and its path is sent back under CROP_PATH with RESULT_OK. The
 * decoded bitmap is the one shared resource, recycled either on confirm or in onDestroy, whichever
 * comes first.
 */
package com.velratra.wecan.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.util.AuFileUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.cropimage.CropImage;
import com.velratra.view.cropimage.CropImageView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;

import java.io.File;

/**
 * <p>Description:裁剪图片<p>
 */
public class CropImageActivity extends TitleBaseActivity {

    private CropImageView mImageView;
    private Bitmap mBitmap;
    private CropImage mCrop;
    /**
     * Overwritten in init by the CROP_PATH extra before any use; the file at that path is the
     * image decoded for cropping.
     */
    private String mPath = "CropImageActivity";
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int cropWidth = 0;
    public int cropHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.other_cropimage_layout);
        setTitle(R.string.pic_text);
        initRightView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded bitmap once the screen is destroyed. Clearing the field keeps the confirm
        // handler and a later onDestroy from recycling it twice.
        if (null != mBitmap) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }

    /**
     * 右边的按钮
     */
    private void initRightView() {
        TextView rightView = new TextView(this);
        rightView.setText(R.string.confirm_text);
        rightView.setTextColor(ContextCompat.getColor(this, R.color.text_title_color));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text14));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cropAndSave produces the cropped image and saveToLocal writes it out and returns
                // its path. That path goes back under the same CROP_PATH key the caller sent,
                // which PhotosActivity reads in its CAMERA_CROP_DATA branch. The bitmap is
                // recycled only after the crop has been taken from it.
                String path = mCrop.saveToLocal(mCrop.cropAndSave());
                Intent intent = new Intent();
                intent.putExtra(PhotosActivity.CROP_PATH, path);
                setResult(Activity.RESULT_OK, intent);
                if (null != mBitmap) {
                    mBitmap.recycle();
                    mBitmap = null;
                    System.gc();
                }
                finish();
            }
        });
        titleBar.addRightView(rightView);
        titleBar.setRightViewMargin(0, 0, getResources().getDimensionPixelSize(R.dimen.size20), 0);
        titleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
    }

    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels ;

        mPath = getIntent().getStringExtra(PhotosActivity.CROP_PATH);
        mImageView = (CropImageView) findViewById(R.id.otherCropImage);
        File file = new File(mPath);
        try {
            // A null bitmap and a thrown exception are handled the same way: a toast saying the
            // picture was not found, then finish. resetImageView therefore runs only with a
            // decoded bitmap.
            mBitmap = AuFileUtil.getBitmapFromSD(file, 1, 720, 1280);
            if(null == mBitmap) {
                AuToastUtil.showToast(CropImageActivity.this, "没有找到图片");
                CropImageActivity.this.finish();
            }else{
                resetImageView(mBitmap);
            }
        } catch (Exception e) {
            AuToastUtil.showToast(CropImageActivity.this, "没有找到图片");
            CropImageActivity.this.finish();
        }
    }

    private void resetImageView(Bitmap b) {
        mImageView.clear();
        mImageView.setImageBitmap(b);
        mImageView.setImageBitmapResetBase(b, true);
        // The CropImage gets this activity's handler and the same view, and crop starts cropping
        // on the bitmap just set. The confirm button reads mCrop, which is why it is assigned
        // here.
        mCrop = new CropImage(CropImageActivity.this, mImageView, mHandler);
        mCrop.crop(b);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PhotosActivity.CAMERA_CROP_DATA:
                    break;
                case PhotosActivity.CAMERA_WITH_DATA:
                    break;
            }
        }

    };
}
