/*
 * Shows the user's channel partner summary: a validity line, a total count and three tabs of
 * partners, one per floor. onCreate starts an async request to /partner/info.json. Its listener
 * switches between a loading layout, the content and an error layout that is inflated lazily from
 * a ViewStub. A successful response is parsed with Gson and passed to
 * initView(ChannelPartnerInfoModel), which fills the header and builds one
 * UserChannelPartnerFragment per floor, with the count in each tab title coloured red. The error
 * layout's refresh button goes through onClick back into the same request, and the validity row
 * opens IncomeExplainActivity.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.velratra.wecan.bean.model.ChannelPartnerInfoModel;
import com.velratra.wecan.fragment.UserChannelPartnerFragment;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道合伙人
 */
public class ChannelPartnerActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.topTabView)
    private AuTopTabView topTabView;
    /**
     * The click attribute names gotoIncomeExplain below, so renaming that method means changing
     * this string too.
     */
    @AuIocView(id = R.id.validDateItem, click = "gotoIncomeExplain")
    private LinearLayout validDateItem;
    @AuIocView(id = R.id.validDate)
    private TextView validDate;
    @AuIocView(id = R.id.totalNum)
    private TextView totalNum;

    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in layoutError and reused
     * after that.
     */
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    /**
     * Null until the first failed or errored load, which is why onSuccess checks it before hiding
     * it.
     */
    private View layoutError;
    private TextView btnRefresh;

    /**
     * New instances are created on every successful load, one each for floors "1", "2" and "3".
     */
    private UserChannelPartnerFragment fragment1, fragment2, fragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_channel_partner_layout);
        setTitle(R.string.channel_partner_text);

        // The request is asynchronous, so initView() below runs before any data arrives; the setup
        // that needs data happens later in initView(ChannelPartnerInfoModel).
        loadChannelPartner();
        initView();
    }

    private void initView() {
        validDateItem.setClickable(true);
    }

    private void loadChannelPartner() {
        StringRequest request = getRequest("/partner/info.json");

        liteHttp.executeAsync(request.setHttpListener(
                new ApiResponseListener(this) {
                    @Override
                    public void onStart() {
                        // Content stays hidden while loading; onEnd hides the loading layout
                        // again.
                        layoutLoad.setVisibility(View.VISIBLE);
                        layoutContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String result) {
                        layoutContent.setVisibility(View.VISIBLE);

                        if (layoutError != null) {
                            layoutError.setVisibility(View.GONE);
                        }

                        // Gson returns null for an empty body, and a null model leaves the content
                        // shown but unfilled.
                        ChannelPartnerInfoModel model = new Gson().fromJson(result, ChannelPartnerInfoModel.class);
                        if (model != null) {
                            initView(model);

                            AuLogUtil.d("result", model.toString());
                        }
                    }

                    @Override
                    public void onEnd() {
                        layoutLoad.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure() {
                        layoutContent.setVisibility(View.GONE);

                        // The first failure inflates the stub and wires btnRefresh to this
                        // activity's onClick; later failures only show the existing view again,
                        // since the stub cannot be inflated a second time.
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(ChannelPartnerActivity.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {
                        layoutContent.setVisibility(View.GONE);

                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(ChannelPartnerActivity.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }
        ));
    }

    /**
     * Fills the header from the model and builds the three tabs. Every successful load, including
     * one started from refresh, runs this again, creating new fragments and passing them to
     * addItemSubViews.
     */
    private void initView(ChannelPartnerInfoModel cpModel) {
        // -1 and 0 pick fixed texts, and 1 formats the from and to dates into the valid-date
        // string; any other value leaves validDate's text unchanged.
        switch (cpModel.getStateFlagValue()) {
            case -1:
                validDate.setText(R.string.past_income_text);
                break;
            case 0:
                validDate.setText(R.string.no_service_income_text);
                break;
            case 1:
                validDate.setText(getString(R.string.valid_date_time_text, cpModel.getFromDate(), cpModel.getToDate()));
                break;
        }

        totalNum.setText(String.valueOf(cpModel.getTotalPartnerCount()));

        // With three tabs, a limit of 3 keeps each floor's fragment alive while swiping between
        // them.
        topTabView.getViewPager().setOffscreenPageLimit(3);
        topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        topTabView.setTabTextSize((int) getResources().getDimension(R.dimen.text18));
        topTabView.setTabTextColor(ContextCompat.getColor(this, R.color.text_color));
        topTabView.setTabSelectColor(ContextCompat.getColor(this, R.color.text_color));
        topTabView.setTabBackgroundResource(R.drawable.top_tab);

        List<Fragment> view = new ArrayList<>();
        List<CharSequence> text = new ArrayList<>();

        ForegroundColorSpan tabBlack = new ForegroundColorSpan(ContextCompat.getColor(ChannelPartnerActivity.this, R.color.text_color));
        ForegroundColorSpan tabRed = new ForegroundColorSpan(ContextCompat.getColor(ChannelPartnerActivity.this, R.color.text_red_color));

        String one = getString(R.string.one_level_left_text);
        String two = getString(R.string.two_level_left_text);
        String three = getString(R.string.three_level_left_text);
        String right = getString(R.string.level_right_text);

        // Each tab title is prefix + count + suffix; the floor counts are strings, and their
        // length() gives the span bounds.
        SpannableStringBuilder span1 = new SpannableStringBuilder(one + cpModel.getFloor1PartnerCount() + right);
        SpannableStringBuilder span2 = new SpannableStringBuilder(two + cpModel.getFloor2PartnerCount() + right);
        SpannableStringBuilder span3 = new SpannableStringBuilder(three + cpModel.getFloor3PartnerCount() + right);

        span1.setSpan(tabBlack, 0, one.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The red span covers exactly the count. For example, a 3-character prefix and the count
        // "12" give red over [3, 5), and the suffix starts at 5.
        span1.setSpan(tabRed, one.length(), one.length() + cpModel.getFloor1PartnerCount().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1.setSpan(tabBlack, one.length() + cpModel.getFloor1PartnerCount().length(), one.length() + cpModel.getFloor1PartnerCount().length() + right.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span2.setSpan(tabBlack, 0, two.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(tabRed, two.length(), two.length() + cpModel.getFloor2PartnerCount().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(tabBlack, two.length() + cpModel.getFloor2PartnerCount().length(), two.length() + cpModel.getFloor2PartnerCount().length() + right.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span3.setSpan(tabBlack, 0, three.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span3.setSpan(tabRed, three.length(), three.length() + cpModel.getFloor3PartnerCount().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span3.setSpan(tabBlack, three.length() + cpModel.getFloor3PartnerCount().length(), three.length() + cpModel.getFloor3PartnerCount().length() + right.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //一级
        fragment1 = new UserChannelPartnerFragment();
        // Fragments and titles are added in the same order, so index 0 pairs floor "1" with span1,
        // index 1 pairs floor "2" with span2, and so on.
        fragment1.setFloor("1");
        view.add(fragment1);
        text.add(span1);

        //二级
        fragment2 = new UserChannelPartnerFragment();
        fragment2.setFloor("2");
        view.add(fragment2);
        text.add(span2);

        //三级
        fragment3 = new UserChannelPartnerFragment();
        fragment3.setFloor("3");
        view.add(fragment3);
        text.add(span3);

        // The titles are passed as CharSequence, so the colour spans go along with them.
        topTabView.addItemSubViews(text, view);
    }

    /**
     * Runs through the click attribute on validDateItem; no listener is set for it here.
     */
    public void gotoIncomeExplain(View view) {
        startActivity(new Intent(ChannelPartnerActivity.this, IncomeExplainActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Only btnRefresh, from the error layout, is registered with this listener, and it reruns
        // the whole load.
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadChannelPartner();
                break;
        }
    }
}
