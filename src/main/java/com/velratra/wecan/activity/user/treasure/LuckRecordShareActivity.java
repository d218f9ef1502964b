/*
 * Collects a text review and chosen photos for a won issue and uploads them as a multipart request
 * to the share endpoint. While the user types, a remaining-character count is updated, and submit
 * is enabled only for 6 to 500 characters. On submit, each photo is scaled on a background thread,
 * the scaled paths are gathered in scalePaths, and message 1001 makes the handler call
 * submitShare, which builds and sends the request. The submitting flag stops the text watcher from
 * re-enabling the button until the upload ends.
 */
package com.velratra.wecan.activity.user.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuFileUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.adapter.UserLuckRecordSharePhotoAddAdapter;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.util.ApiResponseListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LuckRecordShareActivity extends TitleBaseActivity {

    @AuIocView(id = R.id.gradeContent)
    private EditText gradeContent;
    @AuIocView(click = "submit", id = R.id.btnSubmit)
    private TextView btnSubmit;
    @AuIocView(id = R.id.lengthPrompt)
    private TextView lengthPrompt;
    @AuIocView(id = R.id.gridView)
    private GridView gridView;

    private UserLuckRecordSharePhotoAddAdapter adapter;

    /**
     * The current photo selection shown by the adapter; submit reads whichever list is held at the
     * moment it is pressed.
     */
    private ArrayList<PhotoBean> photoBeans;

    /**
     * Filled by the background thread in submit, in the same order as photoBeans, and read by
     * submitShare once message 1001 arrives.
     */
    private List<String> scalePaths;

    private String issueId;

    /**
     * True from the submit press until the upload's onEnd; while it is set, text edits cannot
     * enable the button.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        issueId = getIntent().getStringExtra(LuckRecordActivity.ID_DATA);
        setTitle(R.string.share_text);
        setAbContentView(R.layout.user_luck_record_share_layout);
        initPrompt();
        initView();
    }

    private void initView() {
        btnSubmit.setEnabled(false);
        photoBeans = new ArrayList<>();
        adapter = new UserLuckRecordSharePhotoAddAdapter(this, photoBeans);
        gridView.setAdapter(adapter);
        adapter.setPhotoBeans(photoBeans);
    }

    private void initPrompt() {
        lengthPrompt.setText(getResources().getString(R.string.feedback_prompt_text, 500));
        gradeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is 500 minus the current length, so 20 typed characters show
                // 480 and text longer than 500 gives a negative number.
                lengthPrompt.setText(getResources().getString(R.string.feedback_prompt_text, 500 - gradeContent.getText().toString().length()));
                // Both limits are checked against the whole text, so pasting past 500 characters
                // disables submit until the text is shortened.
                if(!submitting && s.toString().length() >= 6 && s.toString().length() <= 500){
                    btnSubmit.setEnabled(true);
                }else{
                    btnSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The name matches the click value "submit" in btnSubmit's annotation. The button is disabled
     * and relabeled before any work starts, so a second press cannot start another compression.
     */
    public void submit(View view){
        submitting = true;
        btnSubmit.setEnabled(false);
        btnSubmit.setText(R.string.compressing_text);
        new Thread(new Runnable() {
            @Override
            public void run() {
                scalePaths = new ArrayList<>();
                for (PhotoBean photoBean : photoBeans) {
                    // Each photo path goes through AuFileUtil.getScalePath with 720 and 1280, and
                    // the returned path, not the original, is the one uploaded.
                    String scalePath = AuFileUtil.getScalePath(LuckRecordShareActivity.this,
                            new File(photoBean.getPath()), 720, 1280);
                    scalePaths.add(scalePath);
                }
                // Returns to the main thread through the handler, which was created there, so
                // submitShare builds the request and touches views on the UI thread.
                handler.sendEmptyMessage(1001);
            }
        }).start();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 1001, sent when compression finishes, starts the upload; other codes
            // are ignored.
            if (msg.what == 1001) {
                submitShare();
            }
        }
    };

    private void submitShare() {
        StringRequest request = getRequest("/api/luck_buy/member/win_issue/share.json");
        request.addUrlParam("issueId", issueId);
        request.addUrlParam("content", gradeContent.getText().toString());
        MultipartBody httpBody = new MultipartBody();
        // Parts are named images[0], images[1] and so on, in selection order; with no photos the
        // body has no file parts.
        for (int i = 0; i < scalePaths.size(); i++) {
            FilePart part = new FilePart("images[" + i + "]", new File(scalePaths.get(i)));
            httpBody.addPart(part);
        }
        request.setHttpBody(httpBody);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                super.onStart();
                btnSubmit.setEnabled(false);
                btnSubmit.setText(R.string.uploading_text);
            }

            @Override
            public void onSuccess(String result) {
                LuckRecordShareActivity.this.finish();
            }

            // Clears submitting and restores the submit label and enabled state, ending the lock
            // that submit set.
            @Override
            public void onEnd() {
                super.onEnd();
                submitting = false;
                btnSubmit.setText(R.string.submit_text);
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToastInThread(LuckRecordShareActivity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A selection returned by PhotosActivity under "list_photo_data" replaces the whole list
        // instead of adding to it, and the adapter is pointed at the new list.
        if(resultCode == PhotosActivity.RESULT_CODE){
            photoBeans = (ArrayList<PhotoBean>) data.getSerializableExtra("list_photo_data");
            adapter.setPhotoBeans(photoBeans);
        }
    }

}
