/*
 * Shows the member's balance and history. Account info is fetched again on every onResume, so
 * amounts refresh whenever the screen returns to the front, for example after a withdrawal screen.
 * A successful load fills in the remaining and total-withdrawn amounts. It also builds three
 * UserBalanceFragment tabs: all, income and expense. Tapping the remaining amount opens
 * WithdrawApplyActivity with the loaded model; tapping the total opens the withdrawal list.
 * Failures show a lazily inflated error view whose refresh button repeats the request.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.view.sliding.AuTopTabView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.BalanceAccountModel;
import com.velratra.wecan.ctype.BalanceType;
import com.velratra.wecan.fragment.UserBalanceFragment;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * The intent extra key under which gotoWithdraw passes the loaded BalanceAccountModel.
     */
    public static final String BALANCE_INFO = "balance_info";

    public static final int REQUEST_CODE = 10086;
    public static final int RESULT_CODE = 10087;

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    /**
     * This stays null until the first failure inflates the ViewStub; the refresh button inside it
     * repeats loadAccountInfo.
     */
    private View layoutError;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    private TextView btnRefresh;

    /**
     * validDateItem is bound to the remaining-amount row, and its tap opens the withdrawal form.
     */
    @AuIocView(click = "gotoWithdraw", id = R.id.restAmountItem)
    private LinearLayout validDateItem;
    @AuIocView(click = "gotoWithdrawList", id = R.id.totalWithdrawAmountItem)
    private LinearLayout totalWithdrawAmountItem;
    @AuIocView(id = R.id.restAmount)
    private TextView restAmount;
    @AuIocView(id = R.id.totalWithdrawAmount)
    private TextView totalWithdrawAmount;

    @AuIocView(id = R.id.topTabView)
    private AuTopTabView topTabView;

    /**
     * All three fragments are created anew by initView(BalanceAccountModel) each time account info
     * loads.
     */
    private UserBalanceFragment allFragment, inFragment, outFragment;
    private BalanceAccountModel balanceAccountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_balance_layout);
        setTitle(R.string.myacount_title_text);
        initView();
    }


    /**
     * 初始化
     */
    private void initView() {
        validDateItem.setClickable(true);
        totalWithdrawAmountItem.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the load runs here rather than in onCreate, it also runs when the activity first
        // appears.
        loadAccountInfo();
    }

    /**
     * 加载账户信息
     */
    private void loadAccountInfo() {
        StringRequest request = getRequest("/member/account/info.json");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }

                Gson gson = new Gson();
                // Kept in a field for gotoWithdraw; until the first successful load it is null,
                // and that null is what the withdraw intent carries.
                balanceAccountModel = gson.fromJson(result, BalanceAccountModel.class);
                if (balanceAccountModel != null) {
                    initView(balanceAccountModel);

                    AuLogUtil.d("result", balanceAccountModel.toString());
                }
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    // A ViewStub inflates only once, so later failures reuse the view through
                    // setVisibility.
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(BalanceActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(BalanceActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * 初始化
     *
     * @param model
     */
    private void initView(BalanceAccountModel model) {
        // The remaining amount goes through doubleValue, so, for example, 12.50 shows as "12.5".
        // The total withdrawn is passed to the format unchanged.
        restAmount.setText(getString(R.string.price_text, String.valueOf(model.getRestAmount().doubleValue())));
        totalWithdrawAmount.setText(getString(R.string.price_text, model.getTotalWithdrawAmount()));

        // A limit of 3 keeps the neighbouring tab pages alive instead of rebuilding them when
        // swiping between the three tabs.
        topTabView.getViewPager().setOffscreenPageLimit(3);          //设置最大缓存数
        topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置tab参数
        topTabView.setTabTextSize((int) getResources().getDimension(R.dimen.text18));              //设置tab标题大小
        topTabView.setTabTextColor(ContextCompat.getColor(this, R.color.text_color));             //设置tab标题颜色
        topTabView.setTabSelectColor(ContextCompat.getColor(this, R.color.text_color));           //设置tab被选中颜色
        topTabView.setTabBackgroundResource(R.drawable.top_tab);                //设置tab背景

        // The two lists are filled in step, so the title at each index labels the fragment at the
        // same index.
        List<Fragment> fragments = new ArrayList<>();             //加载tab页
        List<CharSequence> tabTitles = new ArrayList<>();                      //加载tab标题

        allFragment = new UserBalanceFragment();                     //创建tab对象
        // The all tab uses the literal "all", while the other two take their type strings from
        // BalanceType.
        allFragment.setBalanceType("all");                   //设置当前类型
        fragments.add(allFragment);                                                   //添加tab页
        tabTitles.add(getString(R.string.all_text));                                //添加tab标题

        inFragment = new UserBalanceFragment();                     //创建tab对象
        inFragment.setBalanceType(BalanceType.IN.getValue());                   //设置当前类型
        fragments.add(inFragment);                                                   //添加tab页
        tabTitles.add(getString(R.string.income_text));                                //添加tab标题

        outFragment = new UserBalanceFragment();                     //创建tab对象
        outFragment.setBalanceType(BalanceType.OUT.getValue());                   //设置当前类型
        fragments.add(outFragment);                                                   //添加tab页
        tabTitles.add(getString(R.string.expend_text));                                //添加tab标题

        topTabView.addItemSubViews(tabTitles, fragments);   //添加适配
    }

    /**
     * 跳转到收入说明
     *
     * @param view
     */
    public void gotoIncomeExplain(View view) {
        startActivity(new Intent(this, IncomeExplainActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refresh button on the error view is the only view routed to this listener.
            case R.id.btnRefresh:
                //重新加载数据
                loadAccountInfo();
                break;
        }
    }

    /**
     * 立即提现
     *
     * @param v
     */
    public void gotoWithdraw(View v) {
        Intent intent = new Intent(this, WithdrawApplyActivity.class);
        // Hands the whole account model to the withdrawal form, which reads it under BALANCE_INFO.
        intent.putExtra(BALANCE_INFO, balanceAccountModel);
        startActivity(intent);
    }

    /**
     * 提现列表
     *
     * @param v
     */
    public void gotoWithdrawList(View v) {
        startActivity(new Intent(this, WithdrawListActivity.class));
    }
}
