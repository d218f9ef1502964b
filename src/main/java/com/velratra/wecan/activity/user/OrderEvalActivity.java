/*
 * Lets the user rate one purchased order line, write a review and attach photos, then uploads it
 * all as one multipart request. Tapping submit sets the submitting flag and starts a worker
 * thread. That thread writes a scaled copy of each photo into scalePaths and then posts message
 * 1001 to a main-thread Handler. The Handler calls loadEval, which builds the request from those
 * paths, the order model, the rating and the text. The submitting flag stays set until the
 * request's onEnd, and while it is set the text watcher cannot re-enable the button.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuFileUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.adapter.UserOrderEvalPhotoAddAdapter;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.bean.model.OrderEvalListItemModel;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 */

public class OrderEvalActivity extends TitleBaseActivity{

    /**
     * Filled in initView only when the order model exists and carries a non-empty grid image URL.
     */
    @AuIocView(id=R.id.productPic)
    private ImageView productPic;

    @AuIocView(id = R.id.grade)
    private RatingBar grade;

    @AuIocView(id = R.id.gradeContent)
    private EditText gradeContent;

    @AuIocView(id = R.id.lengthPrompt)
    private TextView lengthPrompt;

    @AuIocView(id = R.id.gridView)
    private GridView gridView;

    /**
     * The click attribute names submit, which is the public method below that takes a View.
     */
    @AuIocView(click = "submit", id = R.id.btnSubmit)
    private TextView btnSubmit;

    private UserOrderEvalPhotoAddAdapter adapter;

    /**
     * Written by submit's worker thread with one scaled path per photo, in photo order, and read
     * by loadEval on the main thread after message 1001.
     */
    private List<String> scalePaths;

    /**
     * Starts empty and is replaced as a whole by the selection returned in onActivityResult.
     */
    private ArrayList<PhotoBean> photoBeans;

    private OrderEvalListItemModel listItemModel;

    /**
     * Set in submit and cleared in the upload listener's onEnd.
     */
    private boolean submitting;

    public static final int MAX_SIZE = 6;

    /**
     * Intent extra key under which the caller passes the OrderEvalListItemModel for the line being
     * reviewed.
     */
    public static final String ORDER_DATA = "order_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set. It is null when the extra is absent, and initView checks
        // for that before loading the image.
        listItemModel = (OrderEvalListItemModel) getIntent().getSerializableExtra(ORDER_DATA);
        // The content view is set before initPrompt and initView, because both use the view
        // fields.
        setAbContentView(R.layout.user_order_eval_layout);
        setTitle(R.string.evaluation_text);
        initPrompt();
        initView();
    }

    private void initView(){
        // Starts disabled. Only the text watcher enables it, once the review text has an allowed
        // length.
        btnSubmit.setEnabled(false);
        if (listItemModel != null){
            if (!AuStrUtil.isEmpty(listItemModel.getProductGridImgUrl()))
                LoadImageUtil.getInstance(this).loadImage(listItemModel.getProductGridImgUrl(),productPic);
        }
        photoBeans = new ArrayList<>();
        // The adapter gets the same list object that photoBeans holds here. onActivityResult later
        // hands it a new list through setPhotoBeans.
        adapter = new UserOrderEvalPhotoAddAdapter(this,photoBeans);
        gridView.setAdapter(adapter);
        adapter.setPhotoBeans(photoBeans);
    }

    private void initPrompt(){
        // Before any typing, the prompt shows the full allowance of Constant.EVAL_CONTENT_MAX
        // characters.
        lengthPrompt.setText(getResources().getString(R.string.feedback_prompt_text, Constant.EVAL_CONTENT_MAX));
        gradeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The remaining count is the limit minus the current length. For example, if the
                // limit were 500, typing 12 characters would show 488.
                lengthPrompt.setText(getResources().getString(R.string.feedback_prompt_text, Constant.EVAL_CONTENT_MAX - gradeContent.getText().toString().length()));
                // The button is enabled only for 6 through EVAL_CONTENT_MAX characters, both ends
                // included, and never while a submission runs. Five characters keep it disabled
                // and six enable it.
                if (!submitting && s.toString().length() >= 6 && s.toString().length() <= Constant.EVAL_CONTENT_MAX){
                    btnSubmit.setEnabled(true);
                }else {
                    btnSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void submit(View v){
        // Set before any work starts, so a keystroke during compression cannot re-enable the
        // button through the watcher.
        submitting = true;
        btnSubmit.setEnabled(false);
        // The label shows the compression stage. The request's onStart later switches it to the
        // uploading text.
        btnSubmit.setText(R.string.compressing_text);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built fresh on each submission, so paths from an earlier attempt are not sent
                // again.
                scalePaths = new ArrayList<>();
                for (PhotoBean photoBean : photoBeans) {
                    // Each photo is scaled against 720 by 1280 bounds off the main thread. Only
                    // the path of the scaled copy is kept.
                    String scalePath = AuFileUtil.getScalePath(OrderEvalActivity.this, new File(photoBean.getPath()),720,1280);
                    scalePaths.add(scalePath);
                }
                // The Handler was created on the main thread when the activity was constructed, so
                // loadEval and its view changes run on the UI thread.
                handler.sendEmptyMessage(1001);
            }
        }).start();
    }

    /**
     * Runs on the main thread after compression. It reads scalePaths, listItemModel and the
     * current rating and text at that moment.
     */
    private void loadEval(){
        StringRequest request = getRequest("/product/order/evaluate/submit.json");
        MultipartBody multipartBody = new MultipartBody();
        // 上传图片集合
        for (int i = 0; i < scalePaths.size(); i++) {
            // Parts are named by position, so two photos are sent as images[0] and images[1].
            multipartBody.addPart(new FilePart("images["+i+"]", new File(scalePaths.get(i))));
        }
        request.setHttpBody(multipartBody);
        // 参数
        request.addUrlParam("orderId", listItemModel.getOrderId());
        // The ids, rating and text travel as URL parameters, while the request body carries only
        // the image files.
        request.addUrlParam("orderLineId", listItemModel.getOrderLineId());
        // getRating returns a float, so three stars is sent as "3.0".
        request.addUrlParam("grade", String.valueOf(grade.getRating()));
        request.addUrlParam("content", gradeContent.getText().toString());
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                super.onStart();
                // Keeps the button disabled and relabels it while the upload is in flight.
                btnSubmit.setEnabled(false);
                btnSubmit.setText(R.string.uploading_text);
            }

            @Override
            public void onSuccess(String result) {
                // On success the screen closes and returns to whatever started it.
                finish();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Runs after success or failure alike. It clears the flag, restores the label and
                // re-enables the button regardless of the current text length.
                submitting = false;
                btnSubmit.setText(R.string.submit_text);
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onError() {
                super.onError();
                // The toast is shown through a helper that can be called from a non-UI thread.
                AuToastUtil.showToastInThread(OrderEvalActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * Only message 1001, which the compression thread sends, triggers the upload.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 图片压缩完成后提交评价
            if (msg.what == 1001)
                loadEval();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying PhotosActivity's code is handled. The returned "list_photo_data"
        // list replaces the current selection.
        if (resultCode == PhotosActivity.RESULT_CODE){
            photoBeans = (ArrayList<PhotoBean>) data.getSerializableExtra("list_photo_data");
            adapter.setPhotoBeans(photoBeans);
        }
    }
}
