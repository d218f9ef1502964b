/*
 * Lets the user save a WeChat or Alipay payment account: a text account number plus an image of
 * it. onCreate reads the "type" extra and uses it to pick the title, the cached preview image and
 * account text, and the endpoint in postUrl. Tapping the image opens PhotosActivity for a single
 * photo; onActivityResult scales the chosen file and hands it to uploadPayImage, whose response
 * path becomes uploadedImagePath and the new preview. Submitting posts uploadedImagePath and the
 * typed text to postUrl, and the screen closes on success.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuFileUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.ClearEditText;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存支付宝/微信收款信息
 *
 */
public class EditPayImgActivity extends TitleBaseActivity {

    /**
     * Account number typed by the user; postInfo sends its text as the "text" form field.
     */
    @AuIocView(id = R.id.iv_text)
    private ClearEditText iv_text;
    /**
     * Submit button bound to submit1; postInfo hides it while a post is running and shows it again
     * in onEnd.
     */
    @AuIocView(click = "submit1", id = R.id.btnSubmit)
    private TextView btnSubmit;

    /**
     * Shows the current image preview and, on tap, starts the photo picker through uploadImg.
     */
    @AuIocView(click = "uploadImg", id = R.id.iv_img)
    private ImageView iv_img;
    /**
     * Loading indicator that postInfo shows in place of btnSubmit while the request is in flight.
     */
    @AuIocView(id = R.id.loginLoad)
    LinearLayout loginLoad;
    @AuIocView(id = R.id.tip)
    private TextView tip;
    /**
     * "weixin" or "zhifubao" from the launching intent; it decides which cache keys and which
     * endpoint are used.
     */
    private String type;
    /**
     * Cached image path used only to draw the first preview; it is never sent to the server.
     */
    private String imgpath="";
    /**
     * Starts empty and is set only from a successful upload response, so postInfo sends an empty
     * "image" unless an upload completed on this screen.
     */
    private String uploadedImagePath="";
    /**
     * Stays empty when type matches neither case, because only the switch assigns it.
     */
    private String postUrl="";
    private String savedAccountText="";
    /**
     * Order matters here: the layout must be set before the bound views are used in the switch
     * below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_edit_payimg_layout);
        type=getIntent().getExtras().getString("type");
        switch (type){
            case "weixin":
                setTitle("保存微信");
                tip.setText("点击上传你的微信");
                // The WeChat image path and account text are cached under "wei" and "wei1", both
                // defaulting to an empty string.
                imgpath= (String) CacheUtils.getUserInfo(this,"wei","");
                postUrl="/index/index/weipost.html";
                iv_text.setHint("请输入你的微信号");
                savedAccountText= (String) CacheUtils.getUserInfo(this,"wei1","");
                // Prefills the field only when earlier text is cached, so the hint stays visible
                // otherwise.
                if (!AuStrUtil.isEmpty(savedAccountText)){
                    iv_text.setText(savedAccountText);
                }

                break;
            case "zhifubao":
                setTitle("保存支付宝");
                tip.setText("点击上传你的支付宝");
                // The Alipay values use the keys "zhifu" and "zhifu1" in the same way.
                imgpath= (String) CacheUtils.getUserInfo(this,"zhifu","");
                postUrl="/tran/member/zhifubao.html";
                iv_text.setHint("请输入你的支付宝号");
                savedAccountText= (String) CacheUtils.getUserInfo(this,"zhifu1","");

                if (!AuStrUtil.isEmpty(savedAccountText)){

                    iv_text.setText(savedAccountText);
                }
                break;
        }
        // Skips loading when no cached image exists, leaving the layout's default drawable.
        if (!AuStrUtil.isEmpty(imgpath)){
            LoadImageUtil.getInstance(activity).loadImage(imgpath, iv_img);
        }

        initView();
    }

    private void initView() {

    }
    /**
     * Posts straight away, with no checks on the text or image.
     */
    public void submit1(View v) {
        postInfo();
    }

    /**
     * 选择要上传的图片
     */
    public void uploadImg(View v) {
        // Asks for a single photo (PHOTO_ONE); the result comes back in onActivityResult, which
        // reads the same "photo_type" key.
        Intent photoIntent = new Intent(this.activity, PhotosActivity.class);
        photoIntent.putExtra("photo_type", PhotosActivity.PHOTO_ONE);
        startActivityForResult(photoIntent, PhotosActivity.REQUEST_CODE);
    }

    /**
     * Uploads the scaled file in imgPath as part "photoimg". The response's "path" replaces
     * uploadedImagePath and the preview.
     */
    private void uploadPayImage(String imgPath, String filepath) {
        // The file goes to a shared upload endpoint, separate from postUrl; postInfo later sends
        // only the returned path.
        StringRequest request = activity.getRequest("/tran/index/uploads.html");
        MultipartBody multipartBody = new MultipartBody();
        multipartBody.addPart(new FilePart("photoimg", new File(imgPath)));
        request.setHttpBody(multipartBody);
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String jsonStr) throws JSONException {
                AuLogUtil.e("modelJson", jsonStr);
                if (jsonStr != null) {
                    // A body that is not valid JSON makes this constructor throw JSONException, so
                    // no path is stored.
                    JSONObject jObject = new JSONObject(jsonStr);
                    // getString throws JSONException when "path" is absent. An empty path keeps
                    // the previous uploadedImagePath and preview.
                    if (!AuStrUtil.isEmpty(jObject.getString("path"))) {
                        uploadedImagePath = jObject.getString("path");
                        LoadImageUtil.getInstance(activity).loadImage(uploadedImagePath,
                                iv_img);
                    }
                }

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil
                        .showToast(activity, R.string.net_error_text);
            }

            @Override
            public void onEnd() {

            }

        }));

    }
    /**
     * Sends a URL-encoded form with two fields, "image" and "text", to the endpoint chosen in
     * onCreate.
     */
    private void postInfo() {

        StringRequest request = getRequest(postUrl);

        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new NameValuePair("image",uploadedImagePath));
        params.add(new NameValuePair("text",iv_text.getText().toString()));

        UrlEncodedFormBody urlencoded = new UrlEncodedFormBody(params);
        request.setHttpBody(urlencoded);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
                this) {
            @Override
            public void onStart() {
                // Swapping the button for the loader while the request runs stops a second tap
                // from sending a duplicate post.
                loginLoad.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String string) {
                AuToastUtil.showToast(activity, getString(R.string.editSuc_text));
                // Closes only on success; on error the screen stays open and onEnd shows the
                // button again.
                finish();
            }

            @Override
            public void onEnd() {
                loginLoad.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                AuToastUtil
                        .showToast(EditPayImgActivity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestcode, int resultCode, Intent response) {
        super.onActivityResult(requestcode, resultCode, response);
        AuLogUtil.d("onActivityResult", "requestCode:" + requestcode
                + ",resultCode:" + resultCode);
        // Acts only on PhotosActivity.RESULT_CODE; any other result, such as a cancelled picker,
        // does nothing.
        if (resultCode == PhotosActivity.RESULT_CODE) {
            PhotoBean photoBean = (PhotoBean) response
                    .getSerializableExtra("photo_data");
            if (photoBean == null) {
                AuToastUtil.showToast(activity, "图片数据异常~");
                return;
            }
            // This local hides the type field; it holds the photo mode echoed back by the picker.
            int type = response.getIntExtra("photo_type", 0);
            // The scaled copy, not the original file, is uploaded; 720 and 1280 are passed as the
            // target width and height.
            String imgPath = AuFileUtil.getScalePath(activity,
                    new File (photoBean.getPath()),
                    720, 1280);
            try {
                switch (type) {
                    // Multi-photo results are ignored here, since uploadImg only requests
                    // PHOTO_ONE.
                    case PhotosActivity.PHOTO_MANY:
                        break;
                    case PhotosActivity.PHOTO_ONE:
                        uploadPayImage(imgPath, photoBean.getPath());
                        break;
                    default:
                        AuToastUtil.showToast(activity, "图片类型异常~");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
