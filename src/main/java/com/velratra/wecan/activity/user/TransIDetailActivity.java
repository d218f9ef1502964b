/*
 * Shows one transfer order's details, starting from the TransModel passed in the intent under
 * "data" and reloading it from the server on create and on every resume. loadData replaces trans
 * and bank with the server's copy and reruns initView. initView sets the title, status text,
 * payment and proof panels and button visibility from the order's category and status, and from
 * whether the cached user's id equals the order's uid or tid. onClick dials the shown numbers or
 * opens the appeal or payment screen. It can also ask for the trade password and post it through
 * confirmCommunicated, which closes the screen when the reply carries "info".
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.TransBankModel;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.TransModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransIDetailActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.contentView)
    private View contentView;
    @AuIocView(id = R.id.status)
    private TextView status;
    @AuIocView(id = R.id.status4_view)
    private LinearLayout status4_view;
    @AuIocView(id = R.id.pay_pic)
    private ImageView pay_pic;

    @AuIocView(id = R.id.pay_view)
    private LinearLayout pay_view;
    @AuIocView(id = R.id.num)
    private TextView num;
    @AuIocView(id = R.id.id)
    private TextView id;
    @AuIocView(id = R.id.phone)
    private TextView phone;
    @AuIocView(id = R.id.price)
    private TextView price;
    @AuIocView(id = R.id.num2)
    private TextView num2;
    @AuIocView(id = R.id.total)
    private TextView total;
    @AuIocView(id = R.id.total2)
    private TextView total2;
    @AuIocView(id = R.id.phone2)
    private TextView phone2;
    @AuIocView(id = R.id.fee)
    private TextView fee;
    @AuIocView(id = R.id.createTime)
    private TextView createTime;
    @AuIocView(id = R.id.paytype1)
    private ImageView paytype1;
    @AuIocView(id = R.id.paytype1_2)
    private LinearLayout paytype1_2;
    @AuIocView(id = R.id.paytype2)
    private LinearLayout paytype2;
    @AuIocView(id = R.id.btnSubmit)
    private TextView btnSubmit;
    @AuIocView(id = R.id.btnShensu)
    private TextView btnShensu;
    @AuIocView(id = R.id.truename)
    private TextView truename;
    @AuIocView(id = R.id.kaihuhang)
    private TextView kaihuhang;
    @AuIocView(id = R.id.bank_name)
    private TextView bank_name;
    @AuIocView(id = R.id.card)
    private TextView card;
    @AuIocView(id = R.id.zhifuhao)
    private TextView zhifuhao;

    /**
     * Starts as the intent extra and is replaced by every successful loadData; if the server model
     * yields a null trans, initView skips all field filling and only registers listeners.
     */
    private TransModel trans;
    /**
     * Null until the first server reply; read only when status is 3 and paytype2 is 1, so the bank
     * rows stay hidden before the data arrives.
     */
    private TransBankModel bank;
    private JSONObject userInfo;

    /**
     * Indexed directly by trans.getStatus(), so statuses 0..10 are valid; any other value throws
     * inside initView's try and aborts the rest of the view setup. Entries 6 and 7 show the same
     * status text, while buttonLabels tells apart which side appealed.
     */
    private String statusLabels[] = new String[]{"", "已发布", "已撤销", "待感谢", "已付款", "已完成", "申诉中", "申诉中", "客服介入", "已完成", "无效"};
    /**
     * Parallel to statusLabels; for example status 4 shows "已付款" as the status and "确认已沟通" on the
     * submit button.
     */
    private String buttonLabels[] = new String[]{"", "已发布", "已撤销", "去支付", "确认已沟通", "已完成", "转让者申诉中", "发布者申诉中", "客服介入", "已完成", "无效"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.trans_detail_layout);
        setTitle(R.string.trans_item_title);
        // Requires the caller to put a serializable TransModel under "data"; with no extras at all
        // getExtras() returns null and onCreate throws here.
        trans = (TransModel) getIntent().getExtras().getSerializable("data");
        try {
            // The cached user record is read once here. When it is absent, userInfo stays null
            // and every userInfo.getInt call in initView and onClick throws into their catch
            // blocks. Titles, status-dependent views and the submit action are then skipped.
            String userJson = (String) CacheUtils.get(activity, "user_info", "");
            if (!AuStrUtil.isEmpty(userJson))
                userInfo = new JSONObject(userJson);
        } catch (Exception e) {
            AuLogUtil.e("", e);
        }
        // The first initView draws the intent's copy immediately, so the screen is filled before
        // the network reply arrives.
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android runs onResume right after onCreate, so the order is fetched twice on first
        // launch; the refetch on later resumes picks up status changes made in
        // TransShensuActivity.
        loadData();
    }

    /**
     * Posts the order id as a form field; on success the whole view is rebuilt from the response,
     * on failure a network-error toast is shown and the old data stays.
     */
    private void loadData() {
        StringRequest request = getRequest("/tran/member/order_info.html");
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        nvps.add(new NameValuePair("id", trans.getId() + ""));
        request.setHttpBody(new UrlEncodedFormBody(nvps));
        liteHttp.executeAsync(request.setHttpListener(
                new ApiResponseListener(this, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadView.show();
                    }

                    @Override
                    public void onSuccess(String ret) throws Exception {
                        BaseListModel model = new Gson().fromJson(ret, BaseListModel.class);
                        // Gson can return null, for example for an empty body; the current trans
                        // and bank are then kept and nothing is redrawn.
                        if (model != null) {
                            trans = model.getTrans();
                            bank = model.getBank();
                            initView();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        loadView.smartDismiss();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        AuToastUtil.showToast(TransIDetailActivity.this, R.string.net_error_text);
                    }
                }));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        if (trans != null) {
            try {
                // Category "1" titles the order "需求单详情" for its uid user and "赠予单详情" for its tid
                // user; other categories swap the two. If the user matches neither, the title set
                // in onCreate stays; if both match, the tid title wins because it is set last.
                if (trans.getCategory().equals("1")) {
                    if (trans.getUid() == userInfo.getInt("id")) {
                        setTitle("需求单详情");
                    }
                    if (trans.getTid() == userInfo.getInt("id")) {
                        setTitle("赠予单详情");
                    }
                } else {
                    if (trans.getUid() == userInfo.getInt("id")) {
                        setTitle("赠予单详情");
                    }
                    if (trans.getTid() == userInfo.getInt("id")) {
                        setTitle("需求单详情");
                    }
                }

                status.setText(statusLabels[trans.getStatus()]);
                // Payment details are shown only while the order awaits payment (status 3). Both
                // category branches below do the same thing. Bank rows appear only when paytype2
                // is 1 and the server returned a bank record.
                if (trans.getStatus() == 3) {
                    pay_view.setVisibility(View.VISIBLE);
                    if (trans.getCategory().equals("1")) {
                        if (trans.getPaytype1() == 1) {
                            if (!AuStrUtil.isEmpty(trans.getZhifu()))
                                LoadImageUtil.getInstance(activity).loadImage(trans.getZhifu(), paytype1);
                            zhifuhao.setText(trans.getZhifuhao());
                            paytype1.setVisibility(View.VISIBLE);
                            paytype1_2.setVisibility(View.VISIBLE);
                        } else {
                            paytype1.setVisibility(View.GONE);
                            paytype1_2.setVisibility(View.GONE);
                        }
                        if (trans.getPaytype2() == 1) {
                            if (bank != null) {
                                paytype2.setVisibility(View.VISIBLE);
                                truename.setText(bank.getTruename());
                                bank_name.setText(bank.getName());
                                kaihuhang.setText(bank.getKaihuhang());
                                card.setText(bank.getCard());
                            } else {
                                paytype2.setVisibility(View.GONE);
                            }
                        } else {
                            paytype2.setVisibility(View.GONE);
                        }
                    } else {
                        if (trans.getPaytype1() == 1) {
                            if (!AuStrUtil.isEmpty(trans.getZhifu()))
                                LoadImageUtil.getInstance(activity).loadImage(trans.getZhifu(), paytype1);
                            zhifuhao.setText(trans.getZhifuhao());
                            paytype1.setVisibility(View.VISIBLE);
                            paytype1_2.setVisibility(View.VISIBLE);
                        } else {
                            paytype1.setVisibility(View.GONE);
                            paytype1_2.setVisibility(View.GONE);
                        }
                        if (trans.getPaytype2() == 1) {
                            if (bank != null) {
                                paytype2.setVisibility(View.VISIBLE);
                                truename.setText(bank.getTruename());
                                bank_name.setText(bank.getName());
                                kaihuhang.setText(bank.getKaihuhang());
                                card.setText(bank.getCard());
                            } else {
                                paytype2.setVisibility(View.GONE);
                            }
                        } else {
                            paytype2.setVisibility(View.GONE);
                        }
                    }
                } else {
                    pay_view.setVisibility(View.GONE);
                }
                // The proof image panel appears only at status 4 ("已付款"), and the image loads only
                // when a pay_pic URL is present.
                if (trans.getStatus() == 4) {
                    status4_view.setVisibility(View.VISIBLE);
                    if (!AuStrUtil.isEmpty(trans.getPay_pic()))
                        LoadImageUtil.getInstance(activity).loadImage(trans.getPay_pic(), pay_pic);
                } else {
                    status4_view.setVisibility(View.GONE);
                }
                id.setText(trans.getId() + "");
                createTime.setText(trans.getAdddate());
                num.setText(trans.getNum() + "");
                num2.setText(trans.getNum() + "");
                price.setText(trans.getPrice());
                total.setText(trans.getTotal());
                phone.setText(trans.getPhone());
                // Fee arrives as a string and is parsed, num is added, and the sum is shown with
                // two decimals, e.g. fee "1.5" and num 10 give "11.50". A null or non-numeric fee
                // throws here, leaving phone2, fee and both buttons unset; %.2f follows the
                // device's default locale, so the decimal separator may be a comma.
                double totalWithFee = Double.valueOf(trans.getFee()) + trans.getNum();
                total2.setText(String.format("%.2f", totalWithFee));
                // Only category "1" orders show phone2; other categories show the first phone in
                // both rows.
                if (trans.getCategory().equals("1")) {
                    phone2.setText(trans.getPhone2());
                } else {
                    phone2.setText(trans.getPhone());
                }
                fee.setText(trans.getFee());
                // The button is first shown with the status label, then hidden at status 3 or 4
                // unless the current user is the acting party: in category "1" uid pays at 3 and
                // tid confirms at 4, in other categories the roles swap. At any other status it
                // stays visible, but onClick acts only on 3 and 4.
                btnSubmit.setText(buttonLabels[trans.getStatus()]);
                btnSubmit.setVisibility(View.VISIBLE);

                if (trans.getCategory().equals("1")) {
                    if (trans.getStatus() == 3) {//去支付
                        if (trans.getUid() != userInfo.getInt("id"))
                            btnSubmit.setVisibility(View.GONE);
                    }
                    if (trans.getStatus() == 4) {//已付款------》确认已沟通
                        if (trans.getTid() != userInfo.getInt("id"))
                            btnSubmit.setVisibility(View.GONE);
                    }
                } else {
                    if (trans.getStatus() == 3) {//去支付
                        if (trans.getTid() != userInfo.getInt("id"))
                            btnSubmit.setVisibility(View.GONE);
                    }
                    if (trans.getStatus() == 4) {//已付款------》确认已沟通
                        if (trans.getUid() != userInfo.getInt("id"))
                            btnSubmit.setVisibility(View.GONE);
                    }
                }

                // The appeal button depends only on status, so both parties see it at status 3 or
                // 4.
                if (trans.getStatus() == 3 || trans.getStatus() == 4) {
                    btnShensu.setVisibility(View.VISIBLE);
                } else {
                    btnShensu.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                AuLogUtil.e("", e);
            }

        }
        phone.setOnClickListener(this);
        phone2.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnShensu.setOnClickListener(this);
    }

    /**
     * Sends the order id and the trade password typed into the popup; the popup can confirm an
     * empty text, which is posted as is. The screen closes only when the reply has an "info"
     * field, and that text is toasted; a reply without it leaves the screen open with no message.
     */
    private void confirmCommunicated(String pwd) {
        StringRequest request = getRequest("/tran/member/trans_pay2.html");
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        nvps.add(new NameValuePair("id", trans.getId() + ""));
        nvps.add(new NameValuePair("pwd", pwd));
        request.setHttpBody(new UrlEncodedFormBody(nvps));
        liteHttp.executeAsync(request.setHttpListener(
                new ApiResponseListener(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadView.show();
                    }

                    @Override
                    public void onSuccess(String ret) throws JSONException {
                        JSONObject json = new JSONObject(ret);
                        if (json.has("info")) {
                            AuToastUtil.showToast(TransIDetailActivity.this, json.getString("info"));
                            finish();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        loadView.smartDismiss();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        AuToastUtil.showToast(TransIDetailActivity.this, R.string.net_error_text);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone: {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Uri uri = Uri.parse("tel:" + trans.getPhone());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            }
            case R.id.phone2: {
                Uri uri = Uri.parse("tel:" + trans.getPhone2());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            }
            case R.id.btnShensu: {
                Bundle data = new Bundle();
                // TransShensuActivity receives the order id and type "trans_shensu" for an appeal;
                // the pay path below reuses the same screen with type "trans_pay".
                data.putInt("id", trans.getId());
                data.putString("type", "trans_shensu");
                gotoActivity(TransShensuActivity.class, data);
                break;
            }
            case R.id.notice1:
                new XPopup.Builder(activity)
                        .asConfirm("转让限制说明", "精灵转让过程中会产生一定的手续费，根据会员等级进行计算", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        }).show();
                break;
            case R.id.btnSubmit:
                try {
                    if (trans.getCategory().equals("1")) {
                        // Status 3 hands payment to TransShensuActivity with type "trans_pay".
                        // Status 4 asks for the trade password and posts it through
                        // confirmCommunicated. The uid/tid checks mirror the button visibility set
                        // in initView.
                        if (trans.getStatus() == 3) {//去支付
                            // The same uid/tid checks as initView run again here, so a click does
                            // nothing if the user is not the acting party, even if the button is
                            // visible.
                            if (trans.getUid() == userInfo.getInt("id")) {
                                Bundle data = new Bundle();
                                data.putInt("id", trans.getId());
                                data.putString("type", "trans_pay");
                                gotoActivity(TransShensuActivity.class, data);
                            }

                        }

                        if (trans.getStatus() == 4) {//已付款------》确认已沟通
                            if (trans.getTid() == userInfo.getInt("id")) {
                                new XPopup.Builder(activity)
                                        .asInputConfirm("交易密码", "您确认已沟通了吗？", "请输入交易密码", new OnInputConfirmListener() {
                                            @Override
                                            public void onConfirm(String text) {
                                                confirmCommunicated(text);
                                            }
                                        }).show();
                            }
                        }
                    } else {
                        // Outside category "1" the roles are reversed: the tid user pays at status
                        // 3 and the uid user confirms at status 4.
                        if (trans.getStatus() == 3) {//去支付
                            if (trans.getTid() == userInfo.getInt("id")) {
                                Bundle data = new Bundle();
                                data.putInt("id", trans.getId());
                                data.putString("type", "trans_pay");
                                gotoActivity(TransShensuActivity.class, data);
                            }

                        }

                        if (trans.getStatus() == 4) {//已付款------》确认已沟通
                            if (trans.getUid() == userInfo.getInt("id")) {
                                new XPopup.Builder(activity)
                                        .asInputConfirm("交易密码", "您确认已沟通了吗？", "请输入交易密码", new OnInputConfirmListener() {
                                            @Override
                                            public void onConfirm(String text) {
                                                confirmCommunicated(text);
                                            }
                                        }).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    AuLogUtil.e("", e);
                }
                break;
        }
    }
}
