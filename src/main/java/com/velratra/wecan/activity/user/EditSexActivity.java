/*
 * Lets the user pick a sex code and save it to the profile. Three buttons each call doChoose,
 * which stores "M", "W" or "S" in curSexCode and marks that button in red; the "Sex" intent extra
 * sets the starting choice. The save button sends curSexCode with field "sex" and closes the
 * screen once the server reports success.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.util.ApiResponseListener;
import com.litesuits.http.request.StringRequest;

/**
 * 修改性别
 *
 */

public class EditSexActivity extends BaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.btn_su)
    private TextView btn_su;
    @AuIocView(id = R.id.btn_felman)
    private Button btn_felman;
    @AuIocView(id = R.id.btn_scr)
    private Button btn_scr;
    @AuIocView(id = R.id.btnBack)
    private ImageView btnBack;
    @AuIocView(id = R.id.btn_man)
    private Button btn_man;
    @AuIocView(id = R.id.saveing)
    private View saveing;
    @AuIocView(id = R.id.contentView)
    private View contentView;

    /**
     * Code that editSexRequest sends; it stays null until the "Sex" extra or a button sets it.
     */
    private String curSexCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_editsex_layout);

        initView();
    }

    /**
     * Listeners are attached before the intent checks, so every button works even when the early
     * returns skip the preselection.
     */
    private void initView() {
        btn_su.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btn_man.setOnClickListener(this);
        btn_felman.setOnClickListener(this);
        btn_scr.setOnClickListener(this);

        if (getIntent()==null){
            return;
        }
        String sexCode=getIntent().getStringExtra("Sex");
        if (sexCode==null){
            return;
        }
        curSexCode=sexCode;
        // Marks the incoming code; note that any value other than "M" or "W" highlights btn_scr.
        doChoose(curSexCode);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_su:
                doEditSex();
                break;
            case R.id.btn_man:
                doChoose("M");
                break;
            case R.id.btn_felman:
                doChoose("W");
                break;
            case R.id.btn_scr:
                doChoose("S");
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three buttons to gray and then colors one red, so exactly one is shown as chosen.
     * For example, "W" colors btn_felman, while "S" or any unknown code falls to the else branch
     * and colors btn_scr.
     */
    private void doChoose(String code) {
        curSexCode = code;
        int redColor = ContextCompat.getColor(this, R.color.text_red_color);
        int grayColor = ContextCompat.getColor(this, R.color.text_color);

        btn_felman.setTextColor(grayColor);
        btn_man.setTextColor(grayColor);
        btn_scr.setTextColor(grayColor);

        if ("M".equals(code)) {
            btn_man.setTextColor(redColor);
        } else if ("W".equals(code)) {
            btn_felman.setTextColor(redColor);
        } else {
            btn_scr.setTextColor(redColor);
        }
    }


    private void doEditSex() {
        editSexRequest();
    }

    private void editSexRequest() {
        // The sex is sent as the URL parameter "sex", and "field" tells the endpoint which profile
        // field to update.
        StringRequest request = getRequest("/index/index/addshiming.html");
        request.addUrlParam("sex", curSexCode);
        request.addUrlParam("field", "sex");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this, false) {

            @Override
            public void onStart() {
                super.onStart();
                // The saving view replaces the submit button while the request runs; onEnd swaps
                // them back.
                saveing.setVisibility(View.VISIBLE);
                btn_su.setVisibility(View.GONE);
            }


            @Override
            public void onSuccess(String jsonStr) {
                AuToastUtil.showToast(EditSexActivity.this, getString(R.string.editSuc_text));
                // Closes the screen only after success, with nothing handed back to the caller.
                finish();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                saveing.setVisibility(View.GONE);
                btn_su.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToastInThread(EditSexActivity.this, R.string.net_error_text);
            }
        }));
    }
}
