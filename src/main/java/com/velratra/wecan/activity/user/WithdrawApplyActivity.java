/*
 * Takes a withdrawal amount for the account passed in as "balance_info" and sends it to
 * /member/withdraw/apply.json. A TextWatcher on the amount field cuts input to two decimals and
 * enables the submit button only for a non-empty number no larger than the account's rest amount.
 * Submitting disables the button, shows a progress label and dots, and closes the screen on
 * success; the button is enabled again when the request ends. The model must be read in onCreate
 * before initView, since initView and the watcher both read it.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.BalanceAccountModel;
import com.velratra.wecan.ctype.AccountType;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.DotsTextView;
import com.litesuits.http.request.StringRequest;

/**
 * 提现申请
 */
public class WithdrawApplyActivity extends TitleBaseActivity{
	private BalanceAccountModel balanceAccountModel;
    @AuIocView(id=R.id.accountName)
    private TextView accountName;
    @AuIocView(id=R.id.withdrawAmount)
    private EditText withdrawAmount;
    @AuIocView(id = R.id.btnSubmit,click="submit")
    private LinearLayout btnSubmit;
    
	@AuIocView(id = R.id.submitTex)
	private TextView submitTex;
	@AuIocView(id = R.id.dots)
	private DotsTextView dots;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // initView dereferences this model directly, so the screen needs the "balance_info" extra
        // to be set.
        balanceAccountModel = (BalanceAccountModel) intent.getSerializableExtra("balance_info");
		setAbContentView(R.layout.user_withdraw_apply_layout);
		setTitle(R.string.withdraw_apply_text);
		initView();
	}

	private void initView(){
		// Starts disabled so an empty amount can't be submitted before the watcher runs.
		btnSubmit.setEnabled(false);
        if(AccountType.ALIPAY.getValue().equals(balanceAccountModel.getAccountType())){
            // Label is the account id followed by the type name in brackets, e.g. id "u123" with
            // type name "T" shows "u123(T)".
            accountName.setText(balanceAccountModel.getAlipayAccount() + "(" +balanceAccountModel.getAccountTypeName() + ")");
        }else if(AccountType.WEIXIN.getValue().equals(balanceAccountModel.getAccountType())){
            accountName.setText(balanceAccountModel.getWeixinId() + "(" +balanceAccountModel.getAccountTypeName() + ")");
        }else if(AccountType.BANK.getValue().equals(balanceAccountModel.getAccountType())){
        }
		// The hint shows the rest amount as a double, so a rest of 50 appears as "50.0".
		withdrawAmount.setHint(getString(R.string.withdraw_prompt_text, String.valueOf(balanceAccountModel.getRestAmount().doubleValue())));
        withdrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    // Keeps at most two digits after the dot: for "12.345", posDot is 2 and 2+3=5
                    // is less than 6, so it becomes "12.34"; that setText fires this method again,
                    // where 5 is not less than 5 and nothing is cut.
                    if (posDot + 3 < temp.length()) {
                        String cut = temp.substring(0, posDot + 3);
                        withdrawAmount.setText(cut);
                        // setText moves the cursor to the start, so it is put back at the end of
                        // the cut text.
                        withdrawAmount.setSelection(cut.length());
                    }
                }
                try {
                    // An amount equal to the rest amount is allowed; only a larger one disables
                    // the button, e.g. 50.01 against 50.0.
                    if (AuStrUtil.isEmpty(s.toString())
                            || Double.valueOf(s.toString()) >  balanceAccountModel.getRestAmount().doubleValue()) {
                        btnSubmit.setEnabled(false);
                    } else {
                        btnSubmit.setEnabled(true);
                    }
                } catch (NumberFormatException e) {
                    // 输入尚不是有效数字(如单独的".")
                    btnSubmit.setEnabled(false);
                }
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
	public void submit(View view) {
        // Disabled at once to stop a second tap sending a second request; onEnd enables it again
        // whatever the outcome.
        btnSubmit.setEnabled(false);
        loadWithdrawApply();
	}

    private void loadWithdrawApply() {
        StringRequest request = getRequest("/member/withdraw/apply.json");
        // The amount is sent as the raw field text, e.g. "12.34", as a URL parameter.
        request.addUrlParam("amount",withdrawAmount.getText().toString());
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                super.onStart();
                submitTex.setText(R.string.submiting_text);
                dots.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                finish();
            }

            @Override
            public void onEnd() {
                submitTex.setText(R.string.submit_text);
                dots.setVisibility(View.GONE);
                // Re-enabled even after a failed request so the user can retry the same amount.
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToast(WithdrawApplyActivity.this, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
            }
        })
        );
    }
}
