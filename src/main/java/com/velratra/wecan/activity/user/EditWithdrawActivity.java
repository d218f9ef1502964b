/*
 * Edits the withdrawal account, either Alipay or WeChat, stored on a MemberProfileModel passed in
 * through the "member_data" extra. setAccountData shows the model's type name and fills the
 * account field with the stored account that matches the type. The type dialog writes the chosen
 * type and its label straight into that same model and then calls setAccountData again, so the
 * model holds the state shared by the dialog and the save request. Saving checks the type and the
 * account text first, then sends the account under a parameter named after its type.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.MemberProfileModel;
import com.velratra.wecan.ctype.AccountType;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.ClearEditText;
import com.litesuits.http.request.StringRequest;

/**
 * 修改提现信息
 *
 */
public class EditWithdrawActivity extends BaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.btn_su)
    private TextView btn_su;
    @AuIocView(id = R.id.btnBack)
    private ImageView btnBack;
    @AuIocView(id = R.id.saveing)
    private View saveing;
    /**
     * Tapping this row opens the account type dialog through showAccountTypeList.
     */
    @AuIocView(id = R.id.accountNameItem, click = "showAccountTypeList")
    private RelativeLayout accountNameItem;
    @AuIocView(id = R.id.accountType)
    private TextView accountType;
    @AuIocView(id = R.id.accountName)
    private ClearEditText accountName;

    /**
     * May be null when the extra is missing; setAccountData and the dialog's preselection check
     * for this.
     */
    private MemberProfileModel memberProfileModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_editwithdraw_layout);
        memberProfileModel = (MemberProfileModel) getIntent().getSerializableExtra("member_data");
        intiView();
    }

    private void intiView() {
        btn_su.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        setAccountData();
    }

    /**
     * Does nothing without a type. The hint changes only for the two known types, and for any
     * other type the label is updated but the field is left as it was.
     */
    private void setAccountData() {
        if (memberProfileModel == null || AuStrUtil.isEmpty(memberProfileModel.getAccountType())) {
            return;
        }
        accountType.setText(memberProfileModel.getAccountTypeName());
        // Switching type replaces the field text with the stored account for the new type, so text
        // typed before the switch is lost.
        if (memberProfileModel.getAccountType().equals(AccountType.ALIPAY.getValue())) {
            accountName.setText(memberProfileModel.getAlipayAccount());
            accountName.setHint(R.string.account_name_hint_alipay_text);
        } else if (memberProfileModel.getAccountType().equals(AccountType.WEIXIN.getValue())) {
            accountName.setText(memberProfileModel.getWeixinId());
            accountName.setHint(R.string.account_name_hint_wxpay_text);
        }

    }

    /**
     * 显示提现帐号类型列表
     */
    public void showAccountTypeList(View v) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.user_editwithdraw_account_type_layout, null);
        TextView cancelView = (TextView) view.findViewById(R.id.dialogCancel);
        TextView confirmView = (TextView) view
                .findViewById(R.id.dialogConfirm);
        final RadioButton alipay = (RadioButton) view
                .findViewById(R.id.alipay);
        final RadioButton wxpay = (RadioButton) view.findViewById(R.id.wxpay);
        // Preselects the radio button that matches the current type; if none matches, both stay
        // unchecked.
        if (memberProfileModel != null
                && !AuStrUtil.isEmpty(memberProfileModel.getAccountType())) {
            if (memberProfileModel.getAccountType().equals(
                    AccountType.ALIPAY.getValue())) {
                alipay.setChecked(true);
            } else if (memberProfileModel.getAccountType().equals(
                    AccountType.WEIXIN.getValue())) {
                wxpay.setChecked(true);
            }
        }

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AuDialogUtil.removeDialog(EditWithdrawActivity.this);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming with neither option checked shows a toast and keeps the dialog open,
                // because the return skips removeDialog.
                if (alipay.isChecked()) {
                    memberProfileModel.setAccountType(AccountType.ALIPAY
                            .getValue());
                    // The display name comes from AccountType's label map, keyed by the same value
                    // stored as the type.
                    memberProfileModel.setAccountTypeName(AccountType
                            .getLabelMap().get(AccountType.ALIPAY.getValue()));
                } else if (wxpay.isChecked()) {
                    memberProfileModel.setAccountType(AccountType.WEIXIN
                            .getValue());
                    memberProfileModel.setAccountTypeName(AccountType
                            .getLabelMap().get(AccountType.WEIXIN.getValue()));
                } else {
                    AuToastUtil.showToast(EditWithdrawActivity.this, R.string.account_select_one_text);
                    return;
                }
                // Refreshes the screen from the updated model before closing the dialog.
                setAccountData();
                AuDialogUtil.removeDialog(EditWithdrawActivity.this);
            }
        });
        AuDialogUtil.showDialog(view, Gravity.CENTER,
                R.style.CarDialogTheme);
    }

    /**
     * Validation runs after the request is built, and either failed check returns before anything
     * is sent.
     */
    private void loadEditWithdraw() {
        StringRequest request = getRequest("/index/index/addshiming.html");
        request.addUrlParam("field", "withdrawAccount");
        // An empty type, for example when the user never confirmed the dialog, stops the save with
        // a toast.
        if (AuStrUtil.isEmpty(memberProfileModel.getAccountType())) {
            AuToastUtil.showToast(this, R.string.account_select_one_text);
            return;
        }
        if (AuStrUtil.isEmpty(accountName.getText().toString())) {
            AuToastUtil.showToast(this, R.string.account_empty_text);
            return;
        }
        // The account goes under "alipayAccount" or "weixinId" depending on the type, so the
        // server gets exactly one of the two.
        request.addUrlParam("accountType", memberProfileModel.getAccountType());
        if (memberProfileModel.getAccountType().equals(
                AccountType.ALIPAY.getValue())) {
            request.addUrlParam("alipayAccount", accountName.getText().toString());
        } else if (memberProfileModel.getAccountType().equals(
                AccountType.WEIXIN.getValue())) {
            request.addUrlParam("weixinId", accountName.getText().toString());
        }
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                super.onStart();
                // Hides the submit button while saving so it cannot be tapped again; onEnd shows
                // it again.
                saveing.setVisibility(View.VISIBLE);
                btn_su.setVisibility(View.GONE);
            }


            @Override
            public void onSuccess(String jsonStr) {
                AuToastUtil.showToast(EditWithdrawActivity.this, getString(R.string.editSuc_text));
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
                AuToastUtil.showToast(EditWithdrawActivity.this, R.string.net_error_text);
            }
        }));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_su:
                loadEditWithdraw();
                break;
            default:
                break;
        }
    }
}
