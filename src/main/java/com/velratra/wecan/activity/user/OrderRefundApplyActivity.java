/*
 * Lets the user ask to return part of one order line: it shows the product, keeps a refund
 * quantity between one and the units not yet returned, fetches the refund amount for each valid
 * quantity from the prepare endpoint, and collects a reason of 6 to 500 characters plus photos.
 * Submitting first compresses every photo on a worker thread. A main-thread Handler message then
 * starts the multipart upload to the submit endpoint, and the screen closes when the upload
 * succeeds. The order-line model is read from the intent under ORDER_DATA before onCreate runs the
 * setup steps. The submitting flag and the buttons' enabled state are shared by the text watchers,
 * the submit path and the upload callbacks.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuFileUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.ExpandGridView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserOrderRefundPhotoAddAdapter;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.bean.model.OrderRefundListItemModel;
import com.velratra.wecan.bean.model.OrderRefundPrepareModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: OrderRefundApplyActivity </br>
 * Description:申请退款/退货  </br>
 */
public class OrderRefundApplyActivity extends TitleBaseActivity {

    /**
     * Result code the photo picker returns along with its chosen list; onActivityResult tests
     * resultCode, not requestCode, against it.
     */
    private static final int FILE_RESULT_CODE = 10086;
    /**
     * Intent extra key under which the caller puts a serialized OrderRefundListItemModel.
     */
    public static final String ORDER_DATA = "order_data";

    @AuIocView(id = R.id.gridView)
    private ExpandGridView gridView;
    @AuIocView(id = R.id.refundContent)
    private EditText refundContent;
    @AuIocView(id = R.id.refundNum)
    private EditText refundNum;

    @AuIocView(click = "cutQuantity", id = R.id.jian)
    private ImageView btnJian;
    @AuIocView(click = "addQuantity", id = R.id.jia)
    private ImageView btnJia;

    @AuIocView(id = R.id.lengthPrompt)
    private TextView lengthPrompt;

    @AuIocView(click = "submit", id = R.id.btnSubmit)
    private TextView btnSubmit;

    @AuIocView(id = R.id.productPic)
    private ImageView productPic;
    @AuIocView(id = R.id.productName)
    private TextView productName;
    @AuIocView(id = R.id.refundAmount)
    private TextView refundAmount;

    private UserOrderRefundPhotoAddAdapter adapter;

    /**
     * Photos chosen for the refund. submit reads this field when it runs, so the list delivered by
     * onActivityResult is the one compressed and uploaded.
     */
    private ArrayList<PhotoBean> photoBeans;

    /**
     * Paths of the compressed copies. The worker thread in submit fills it, and loadRefundSubmit
     * reads it on the main thread after message 1001 arrives, so its i-th entry becomes part
     * images[i].
     */
    private List<String> scalePaths;

    /**
     * True from the tap on submit until the upload ends; while it is set, typing in the reason
     * field cannot re-enable the submit button.
     */
    private boolean submitting;

    private OrderRefundListItemModel listItemModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递数据
        listItemModel = (OrderRefundListItemModel) getIntent().getSerializableExtra(ORDER_DATA);
        setAbContentView(R.layout.user_order_refund_apply_layout);
        setTitle(R.string.refund_apply_text);
        // The quantity watcher must be attached before initView writes "1" into the field, so that
        // this write already triggers the first amount request.
        initRefundQuantity();
        initView();
        initPrompt();
    }

    /**
     * 退货数量初始化
     */
    private void initRefundQuantity() {
        // Units still returnable, e.g. 5 bought and 2 already returned leave 3; the watcher caps
        // the field at this value.
        listItemModel.setRestQuantity(listItemModel.getQuantity() - listItemModel.getReturnQuantity());
        refundNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence , int i , int i1 , int i2) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence , int i , int i1 , int i2) {
                // Clearing the field puts 1 back, which re-enters the watcher with a valid value.
                if( AuStrUtil.isEmpty(charSequence.toString()))
                    refundNum.setText(String.valueOf(1));
                else{
                    int quantity = Integer.valueOf(charSequence.toString());
                    AuLogUtil.d("quantity",listItemModel.getRestQuantity() +"-->"+quantity);
                    // Minus is usable only above 1 and plus only below the remaining count; with 3
                    // remaining, a value of 3 disables plus and a value of 1 disables minus.
                    if(quantity <= 1)
                        btnJian.setEnabled(false);
                    else
                        btnJian.setEnabled(true);
                    if(quantity >= listItemModel.getRestQuantity())
                        btnJia.setEnabled(false);
                    else
                        btnJia.setEnabled(true);
                    // Keeps the field within 1..remaining (1 when nothing remains). The setText
                    // re-enters this watcher with the clamped value, which updates the buttons and
                    // requests the amount for it.
                    if(quantity < 1)
                        refundNum.setText(String.valueOf(1));
                    else if(quantity > 1 && quantity > listItemModel.getRestQuantity())
                        refundNum.setText(String.valueOf(listItemModel.getRestQuantity()));
                    // A quantity in range asks the server for its refund amount.
                    else
                        loadRefundPrepare(charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged( Editable editable ) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the amount whenever the screen returns, using whatever quantity the field
        // holds.
        if(listItemModel != null)
            loadRefundPrepare(refundNum.getText().toString());
    }

    /**
     * 初始化ｖｉｅｗ
     */
    private void initView() {
        // Submit stays off until the reason watcher sees at least 6 characters.
        btnSubmit.setEnabled(false);
        if (listItemModel != null) {
            if (!AuStrUtil.isEmpty(listItemModel.getProductGridImgUrl()))
                LoadImageUtil.getInstance(this).loadImage(listItemModel.getProductGridImgUrl(), productPic);
            productName.setText(listItemModel.getProductName());
            refundNum.setText("1");
        }
        // Placeholder amount shown until the first prepare response arrives.
        refundAmount.setText(getString(R.string.refund_amount_sub_text) + getString(R.string.price_text, "0.00"));
        photoBeans = new ArrayList<PhotoBean>();
        adapter = new UserOrderRefundPhotoAddAdapter(this, photoBeans);
        gridView.setAdapter(adapter);
        adapter.setPhotoBeans(photoBeans);
    }

    /**
     * 提示
     */
    private void initPrompt() {
        // Starts the counter at the full 500-character allowance.
        lengthPrompt.setText(getResources().getString(R.string.feedback_prompt_text, 500));
        refundContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //限制字数
                int nums = 500 - refundContent.getText().toString().length();
                // Shows the characters left, e.g. a 20-character reason shows 480.
                lengthPrompt.setText(getResources().getString(R.string.feedback_prompt_text, nums));
                // The button is enabled only for a reason of 6 to 500 characters, and never while
                // a submission is in flight.
                if(!submitting && charSequence.toString().length() >= 6 && charSequence.toString().length() <= 500)
                    btnSubmit.setEnabled(true);
                else
                    btnSubmit.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Bound to the submit button through the IOC annotation. Scaling runs off the main thread:
     * each photo is scaled against a 720 by 1280 bound and its new path is stored. The empty
     * message 1001 then hands control back to the main thread, where the handler starts the
     * upload.
     */
    public void submit(View v){
        submitting = true;
        btnSubmit.setEnabled(false);
        btnSubmit.setText(R.string.compressing_text);
        new Thread(new Runnable() {
            @Override
            public void run() {
                scalePaths = new ArrayList<String>();
                for ( PhotoBean bean : photoBeans ) {
                    File file = new File(bean.getPath());
                    String path = AuFileUtil.getScalePath(OrderRefundApplyActivity.this,file,720,1280);
                    scalePaths.add(path);
                }
                handler.sendEmptyMessage(1001);
            }
        }).start();
    }

    /**
     * Plus button; it only rewrites the field, and the quantity watcher clamps the value, updates
     * the buttons and requests the new amount.
     */
    public void addQuantity(View v){
        refundNum.setText(String.valueOf(Integer.valueOf(refundNum.getText().toString()) + 1));
    }

    /**
     * Minus button; a result of 0 is reset to 1 by the watcher.
     */
    public void cutQuantity(View v){
        refundNum.setText(String.valueOf(Integer.valueOf(refundNum.getText().toString()) - 1));
    }

    private void loadRefundSubmit(){
        // Builds one multipart request. Each compressed image becomes a file part named images[0],
        // images[1] and so on, and the order ids, the reason text and the quantity go as URL
        // parameters.
        StringRequest request = getRequest("/product/order/return/submit.json");
        MultipartBody body = new MultipartBody();
        for(int i = 0;i < scalePaths.size();i++){
            body.addPart(new FilePart("images" + "[" + i + "]",new File(scalePaths.get(i))));
        }
        request.setHttpBody(body);
        request.addUrlParam("orderId",listItemModel.getOrderId());
        request.addUrlParam("orderLineId",listItemModel.getOrderLineId());
        request.addUrlParam("reason",refundContent.getText().toString());
        request.addUrlParam("quantity",refundNum.getText().toString());
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this){
            @Override
            public void onStart() {
                super.onStart();
                // Locks the submit and quantity controls for the upload so the quantity being sent
                // cannot change mid-request.
                btnSubmit.setEnabled(false);
                btnSubmit.setText(R.string.uploading_text);
                btnJia.setEnabled(false);
                btnJian.setEnabled(false);
            }

            @Override
            public void onSuccess( String result ) {
                finish();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Runs after success or failure: it clears the submitting flag and restores the
                // label and controls, so a failed upload can be retried.
                submitting = false;
                btnSubmit.setText(R.string.submit_text);
                btnSubmit.setEnabled(true);
                btnJia.setEnabled(true);
                btnJian.setEnabled(true);
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToastInThread(OrderRefundApplyActivity.this,R.string.net_error_text);
            }
        }));
    }

    private void loadRefundPrepare(String quantity){
        // Asks the server for the refund amount of the given quantity; the response JSON is parsed
        // into OrderRefundPrepareModel, and a null parse result shows 0.00.
        StringRequest request = getRequest("/product/order/return/prepare.json");
        request.addUrlParam("orderId",listItemModel.getOrderId());
        request.addUrlParam("orderLineId",listItemModel.getOrderLineId());
        request.addUrlParam("quantity",quantity);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess( String result ) {
                OrderRefundPrepareModel model = new Gson().fromJson(result,OrderRefundPrepareModel.class);
                if(model != null)
                    refundAmount.setText(getString(R.string.refund_amount_sub_text) + getString(R.string.price_text, model.getRefundAmount()));
                else
                    refundAmount.setText(getString(R.string.refund_amount_sub_text) + getString(R.string.price_text, "0.00"));
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToastInThread(OrderRefundApplyActivity.this,R.string.net_error_text);
            }
        }));
    }

    @Override
    protected void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult(requestCode , resultCode , data);
        // The picker's list replaces both the field and the adapter's data, discarding the earlier
        // selection.
        if (resultCode == FILE_RESULT_CODE) {
            photoBeans = (ArrayList<PhotoBean>) data.getSerializableExtra("list_photo_data");
            adapter.setPhotoBeans(photoBeans);
        }
    }

    /**
     * Created together with the activity on the main thread, so messages from the compression
     * thread are handled there; code 1001 is the only one it reacts to.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage( Message msg ) {
            if(msg.what == 1001)
                loadRefundSubmit();
        }
    };
}
