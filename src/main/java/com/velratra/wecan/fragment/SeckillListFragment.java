/*
 * Shows one flash-sale scene's product list inside SeckillActivity and runs a per-second countdown
 * in the list header. Loads start from becoming visible, pull-to-refresh, the error layout's
 * refresh button, or an expired countdown; each calls loadSeckillList, which requests
 * "/seckill/list.json" with the scene's killDate and id. A successful response is parsed into a
 * SeckillModel, stored in seckillModel, and passed to setSeckillData, which binds the adapter,
 * updates the header and the activity, and posts the first HAND_CODE tick. The handler then calls
 * setSeckillCountDown once a second until the target time passes, after which it schedules a
 * RETRY_CODE reload. A failed request shows the error stub.
 */
package com.velratra.wecan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.activity.product.SeckillActivity;
import com.velratra.wecan.adapter.ProductSeckillAdapter;
import com.velratra.wecan.bean.model.SeckillModel;
import com.velratra.wecan.bean.model.SeckillProductModel;
import com.velratra.wecan.bean.model.SeckillSceneModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

/**
 * A fragment built with the no-argument constructor has no scene, so the sceneModel null checks
 * below skip every load.
 */
@SuppressLint("ValidFragment")
public class SeckillListFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
    private LinearLayout layoutLoad;
    private ViewStub viewStub;
    private View layoutError;
    private LinearLayout layoutContent;
    private XListView seckillListView;
    private TextView btnRefresh;
    private View headView;

    private SeckillSceneModel sceneModel;
    private SeckillModel seckillModel;
    private SeckillActivity activity;
    /**
     * True after a successful load. While true, onStart leaves the current list visible instead of
     * switching to the loading layout. Failures reset it.
     */
    private boolean isLoad = false;

    public SeckillListFragment() {
    }

    public SeckillListFragment(SeckillSceneModel sceneModel) {
        this.sceneModel = sceneModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SeckillActivity or this cast throws; the activity supplies the
        // request builder, the HTTP client, the scene-state callback and the context for inflation
        // and colors.
        activity = (SeckillActivity) getActivity();
    }

    /**
     * Cached so that recreating the fragment's view reuses the same inflated layout and header.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.product_seckill_list_layout, null);
        }

        // A view that still has a parent cannot be added to another container, so it is detached
        // from any earlier one first.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }

        // Runs on every onCreateView to look up the children again; setHeadView makes sure the
        // header is added only once.
        initView(view);

        return view;
    }

    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (LinearLayout) view.findViewById(R.id.baseContent);

        seckillListView = (XListView) view.findViewById(R.id.seckillList);
        // Only pull-to-refresh is used; there is no paging, and onLoadMore does nothing.
        seckillListView.setPullLoadEnable(false);
        seckillListView.setPullRefreshEnable(true);
        seckillListView.setXListViewListener(this);

        setHeadView();
    }

    private void setHeadView() {
        if (headView == null) {
            headView = LayoutInflater.from(activity).inflate(R.layout.product_seckill_list_head_layout, null);
            seckillListView.addHeaderView(headView);
        }

        TextView seckillStateName = (TextView) headView.findViewById(R.id.seckillStateName);
        // Shows the scene's own status name until a load replaces it with the server's statusName
        // in setSeckillData.
        if (sceneModel != null) {
            seckillStateName.setText(sceneModel.getStatusName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads each time this page becomes visible to the user, not only the first time.
        if (isVisibleToUser) {
            if (sceneModel != null) {
                loadSeckillList(sceneModel);
            }
        }
    }

    /**
     * True while a countdown is running. When the target time has passed it becomes false, which
     * makes the handler stop ticking and schedule a reload.
     */
    private boolean countTimeFlag = false;

    private void setSeckillCountDown(long time) {
        TextView countDownText = (TextView) headView.findViewById(R.id.seckillTimeCountdown);

        ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.text_sub_color));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.text_red_color));

        // The time argument is a target in epoch milliseconds. For example, 3,725,000 ms remaining
        // is 3725 s, giving hour 1, then 125 s left, so minute 2 and second 5, which prints
        // "01:02:05". Hours are not capped, so long waits print more than two hour digits.
        long remaining = time - System.currentTimeMillis();
        if (remaining < 0) {
            countTimeFlag = false;
            // The target has passed, so any pending tick is removed and the text stays as last
            // drawn.
            if (handler.hasMessages(HAND_CODE)) {
                handler.removeMessages(HAND_CODE);
            }
        } else {
            remaining = remaining / 1000;

            int hour = (int) remaining / 3600;

            int timeCountDown = (int) (remaining % 3600);
            int minute = timeCountDown / 60;
            int second = timeCountDown % 60;

            String hourStr = hour > 9 ? hour + "" : "0" + hour;
            String minuteStr = minute > 9 ? minute + "" : "0" + minute;
            String secondStr = second > 9 ? second + "" : "0" + second;

            String timeText = hourStr + ":" + minuteStr + ":" + secondStr;
            String seckillTimeValue = "";
            // A play flag of 0 counts down to the scene's start and 1 to its end, matching the
            // timestamps chosen in setSeckillData. A flag of -1 hides the text.
            if (seckillModel.getPlayFlagValue() == 0) {
                countDownText.setVisibility(View.VISIBLE);
                seckillTimeValue = getString(R.string.will_start_time_text, timeText);
            } else if (seckillModel.getPlayFlagValue() == 1) {
                countDownText.setVisibility(View.VISIBLE);
                seckillTimeValue = getString(R.string.will_over_time_text, timeText);
            } else if (seckillModel.getPlayFlagValue() == -1) {
                countDownText.setVisibility(View.GONE);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(seckillTimeValue);
            // The formatted string is assumed to end with timeText. Everything before it gets the
            // sub-text color and the trailing time gets the red color.
            builder.setSpan(colorSpan0, 0, seckillTimeValue.length() - timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan1, seckillTimeValue.length() - timeText.length(), seckillTimeValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            countDownText.setText(builder);
        }
    }

    private static final int RETRY_CODE = 0x441;
    private static final int HAND_CODE = 0x440;

    /**
     * Set by onSuccess when a reload returns a different play flag than the previous load.
     */
    private boolean retryFlag = false;
    /**
     * Bound to the looper of the thread that constructs the fragment. Its messages carry the
     * countdown target as a boxed Long in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAND_CODE:
                    long timestamp = (long) msg.obj;

                    setSeckillCountDown(timestamp);

                    Message message = new Message();
                    message.what = HAND_CODE;

                    // The phase changed on the last reload, so the countdown restarts toward the
                    // new phase's timestamp with an immediate tick.
                    if (retryFlag) {
                        retryFlag = false;
                        if (seckillModel.getPlayFlagValue() == -1) {
                            setSeckillCountDown(0);
                            message.obj = 0L;
                        } else if (seckillModel.getPlayFlagValue() == 0) {
                            message.obj = sceneModel.getFromTimestamp();
                        } else if (seckillModel.getPlayFlagValue() == 1) {
                            message.obj = sceneModel.getToTimestamp();
                        }

                        countTimeFlag = true;

                        // Pending ticks and retries are cleared first so that only one countdown
                        // chain stays alive.
                        if (handler.hasMessages(HAND_CODE)) {
                            handler.removeMessages(HAND_CODE);
                        }
                        if (handler.hasMessages(RETRY_CODE)) {
                            handler.removeMessages(RETRY_CODE);
                        }

                        handler.sendMessage(message);
                    } else {
                        // Normal tick: the same target is posted again one second later.
                        if (countTimeFlag) {
                            message.obj = timestamp;
                            handler.sendMessageDelayed(message, 1000);
                        } else {
                            // The countdown has expired, so it stops, and a reload one second
                            // later fetches the scene's new state. If that reload fails, nothing
                            // further is scheduled.
                            if (handler.hasMessages(HAND_CODE)) {
                                handler.removeMessages(HAND_CODE);
                            }

                            handler.sendEmptyMessageDelayed(RETRY_CODE, 1000);
                        }
                    }

                    break;
                case RETRY_CODE:
                    if (sceneModel != null) {
                        loadSeckillList(sceneModel);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are dropped so the handler does not touch views after they are gone;
        // the next successful load starts a new countdown.
        if (handler.hasMessages(HAND_CODE)) {
            handler.removeMessages(HAND_CODE);
        }
        if (handler.hasMessages(RETRY_CODE)) {
            handler.removeMessages(RETRY_CODE);
        }
    }

    private void loadSeckillList(final SeckillSceneModel model) {
        StringRequest request = activity.getRequest("/seckill/list.json");
        request.addUrlParam("killDate", model.getKillDate());
        request.addUrlParam("sceneId", model.getId());

        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                // Only the first load, or a load after a failure, swaps the content for the
                // loading layout.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onEnd() {
                // Called after both success and failure; it hides the loading layout and ends any
                // pull-to-refresh animation.
                layoutLoad.setVisibility(View.GONE);
                seckillListView.stopRefresh();
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                // The error stub exists only if an earlier request failed.
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }

                Gson gson = new Gson();
                // If the parsed model is null, the list and countdown are left as they were, but
                // isLoad still becomes true.
                SeckillModel model = gson.fromJson(result, SeckillModel.class);
                if (model != null) {
                    if (seckillModel == null) {
                        retryFlag = false;
                    } else {
                        if (seckillModel.getPlayFlagValue() != model.getPlayFlagValue()) {
                            retryFlag = true;
                        } else {
                            retryFlag = false;
                        }
                    }

                    // Stored before setSeckillData because the handler and setSeckillCountDown
                    // read seckillModel.
                    seckillModel = model;
                    setSeckillData(model);
                }

                isLoad = true;

                AuLogUtil.d("result", String.valueOf(model));
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);

                if (layoutError == null) {
                    // A ViewStub can be inflated only once, so later failures only toggle the
                    // inflated layout's visibility. Its refresh button routes to onClick.
                    layoutError = viewStub.inflate();

                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(SeckillListFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Handled the same way as onFailure.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);

                if (layoutError == null) {
                    layoutError = viewStub.inflate();

                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(SeckillListFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

        }));
    }

    protected void setSeckillData(final SeckillModel seckillModel) {
        // A new adapter is created on every load, so the list scrolls back to the top after a
        // refresh.
        seckillListView.setAdapter(new ProductSeckillAdapter(activity, seckillModel.getProducts(), seckillModel));
        seckillListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // two header views precede the product rows
                int index = position - 2;
                // Clicks on the header rows, or past the last product, are ignored. For example,
                // position 2 maps to product 0.
                if (index < 0 || index >= seckillModel.getProducts().size()) {
                    return;
                }
                SeckillProductModel product = seckillModel.getProducts().get(index);
                Intent detailIntent = new Intent(activity, ProductDetailActivity.class);
                detailIntent.putExtra("product_id", product.getId());
                startActivity(detailIntent);
            }
        });

        TextView seckillStateName = (TextView) headView.findViewById(R.id.seckillStateName);
        seckillStateName.setText(seckillModel.getStatusName());

        // Reports the server's status name for this scene's index to the hosting activity.
        activity.updateSceneState(this.sceneModel.getIndex(), seckillModel.getStatusName());

        Message message = new Message();
        message.what = HAND_CODE;

        // For flag -1, setSeckillCountDown(0) takes the expired branch, which clears any pending
        // tick. The tick posted below then targets the scene's end timestamp.
        if (seckillModel.getPlayFlagValue() == -1) {
            setSeckillCountDown(0);
            message.obj = this.sceneModel.getToTimestamp();
        } else if (seckillModel.getPlayFlagValue() == 0) {
            message.obj = this.sceneModel.getFromTimestamp();
        } else if (seckillModel.getPlayFlagValue() == 1) {
            message.obj = this.sceneModel.getToTimestamp();
        }

        // Set before the first tick so that the handler keeps posting ticks every second.
        countTimeFlag = true;
        if (handler.hasMessages(HAND_CODE)) {
            handler.removeMessages(HAND_CODE);
        }
        if (handler.hasMessages(RETRY_CODE)) {
            handler.removeMessages(RETRY_CODE);
        }
        // If the response arrives after the view is gone, no countdown is started.
        if (getView() != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This button exists only in the inflated error layout.
            case R.id.btnRefresh:
                loadSeckillList(sceneModel);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // With isLoad true, the current list stays on screen while the refresh runs.
        if (sceneModel != null) {
            loadSeckillList(sceneModel);
        }
    }

    @Override
    public void onLoadMore() {
    }
}
