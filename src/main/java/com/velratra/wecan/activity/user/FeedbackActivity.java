/*
 * Collects feedback text and posts it to the server. initPrompt shows how many characters remain
 * under Constant.FEEDBACK_MAX and updates that count on each edit. submit rejects empty or short
 * text before loadFeedback sends it, and the screen closes on success.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.ApiResponseListener;
import com.litesuits.http.request.StringRequest;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends TitleBaseActivity {

    @AuIocView(id = R.id.feedbackContent)
    EditText content;
    @AuIocView(id = R.id.feedbackPrompt)
    TextView prompt;
    @AuIocView(click = "submit", id = R.id.feedbackSubmit)
    TextView btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_more_feedback_layout);

        setTitle(R.string.feedback_text);

        initPrompt();
    }


    /**
     * maxLength is final so that the anonymous TextWatcher can read it.
     */
    private void initPrompt() {
        final int maxLength = Constant.FEEDBACK_MAX;
        prompt.setText(getResources().getString(
                R.string.feedback_prompt_text, maxLength));
        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Remaining count is the limit minus the current length; with 12 characters typed,
                // the prompt shows maxLength minus 12.
                prompt.setText(getResources().getString(
                        R.string.feedback_prompt_text,
                        maxLength - content.getText().toString().length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Bound to the submit view through its click attribute; an empty text and a text shorter than
     * five characters get separate messages.
     */
    public void submit(View btn) {
        if (AuStrUtil.isEmpty(content.getText().toString())) {
            AuToastUtil.showToast(this, "亲，您还没填写任何信息~");
        } else if (content.getText().toString().length() < 5) {
            AuToastUtil.showToast(this, "亲，多写点呗，要多余5个字~");
        } else {
            loadFeedback(content.getText().toString());
        }

    }

    private void loadFeedback(String content) {
        StringRequest request = getRequest("/feedback/submit.json");
        // The text goes as the URL parameter "content".
        request.addUrlParam("content", content);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this, false) {


            @Override
            public void onStart() {
                super.onStart();
                // Disabling the button while the request runs stops duplicate feedback; onEnd
                // enables it again.
                btnSubmit.setEnabled(false);

            }


            @Override
            public void onSuccess(String jsonStr) {
                // Closes without a toast on success.
                finish();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                btnSubmit.setEnabled(true);

            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToastInThread(FeedbackActivity.this, R.string.net_error_text);
            }
        }));
    }
}
