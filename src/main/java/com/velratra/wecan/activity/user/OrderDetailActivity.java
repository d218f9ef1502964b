/*
 * Shows one product order fetched by the ID passed under ORDER_DATA and offers the actions its
 * state allows. onResume requests the detail, the listener switches between loading, content and
 * error views, and setDetailData fills the fields and chooses which buttons and time rows show for
 * the order state. For an unpaid order the handler runs a once-per-second countdown; after it
 * passes zero, the handler schedules a reload five seconds later, and onDestroy removes both kinds
 * of pending message. Action buttons either open other order screens with the order ID under
 * "order_id" or send delete, receive, cancel or pay requests, where receive and cancel reload the
 * detail and delete closes the screen.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserOrderDetailProductAdapter;
import com.velratra.wecan.bean.model.OrderDetailDataModel;
import com.velratra.wecan.bean.model.OrderDetailModel;
import com.velratra.wecan.bean.model.OrderSubmitModel;
import com.velratra.wecan.bean.model.PayModel;
import com.velratra.wecan.ctype.ProductOrderState;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Each click value matches a public method below that takes a View, such as refundApply for
     * this button.
     */
    @AuIocView(click = "refundApply", id = R.id.btnApplyRefund)
    private TextView btnApplyRefund;
    /**
     * Like btnUnrefund, this view is bound with no click method, so setDetailData only switches
     * its visibility as a status label.
     */
    @AuIocView(id = R.id.btnPaied)
    private TextView btnPaied;
    @AuIocView(click = "orderDelete", id = R.id.btnDelete)
    private TextView btnDelete;
    @AuIocView(click = "orderCancel", id = R.id.btnCancelOrder)
    private TextView btnCancelOrder;
    @AuIocView(click = "checkLogistics", id = R.id.btnCheckLogistics)
    private TextView btnCheckLogistics;
    @AuIocView(click = "confirmReceipt", id = R.id.btnConfirmReceipt)
    private TextView btnConfirmReceipt;
    @AuIocView(click = "gotoPay", id = R.id.btnGoPay)
    private TextView btnGoPay;
    @AuIocView(click = "gotoEvaluate", id = R.id.btnEvaluate)
    private TextView btnEvaluate;
    @AuIocView(id = R.id.btnUnRefund)
    private TextView btnUnrefund;

    @AuIocView(id = R.id.orderCode)
    private TextView orderCode;
    @AuIocView(id = R.id.shopName)
    private TextView shopName;
    @AuIocView(id = R.id.stateName)
    private TextView stateName;

    @AuIocView(id = R.id.listView)
    private ExpandListView listView;

    @AuIocView(id = R.id.linkman)
    private TextView linkman;
    @AuIocView(id = R.id.phone)
    private TextView phone;
    @AuIocView(id = R.id.location)
    private TextView location;

    @AuIocView(id = R.id.payWay)
    private TextView payWay;
    @AuIocView(id = R.id.productAmount)
    private TextView productAmount;
    @AuIocView(id = R.id.expressPrice)
    private TextView expressPrice;

    @AuIocView(id = R.id.fullCutAmountItem)
    private RelativeLayout fullCutAmountItem;
    @AuIocView(id = R.id.fullCutAmount)
    private TextView fullCutAmount;
    @AuIocView(id = R.id.couponAmountItem)
    private RelativeLayout couponAmountItem;
    @AuIocView(id = R.id.couponAmount)
    private TextView couponAmount;
    @AuIocView(id = R.id.integralAmountItem)
    private RelativeLayout integralAmountItem;
    @AuIocView(id = R.id.integralAmount)
    private TextView integralAmount;
    @AuIocView(id = R.id.totalPrice)
    private TextView totalPrice;
    @AuIocView(id = R.id.payTime)
    private TextView payTime;
    @AuIocView(id = R.id.sellerConfrimTime)
    private TextView sellerConfrimTime;
    @AuIocView(id = R.id.sellerDeliveryTime)
    private TextView sellerDeliveryTime;
    @AuIocView(id = R.id.orderTime)
    private TextView orderTime;
    @AuIocView(id = R.id.timeCountItem)
    private LinearLayout timeCountItem;
    @AuIocView(id = R.id.payRestTime)
    private TextView payRestTime;

    /**
     * The error layout stays uninflated until the first failed load, so layoutError and btnRefresh
     * are null until then.
     */
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    private View layoutError;
    private TextView btnRefresh;

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.baseContent)
    private FrameLayout layoutContent;

    private String orderId;

    /**
     * True after a successful detail load. While it is true, later reloads skip the full-screen
     * spinner and keep the current content visible. A failure or error clears it.
     */
    private boolean isLoad = false;
    /**
     * 倒计时标记
     */
    private boolean countTimeFlag = false;

    /**
     * Message what codes: HAND_CODE carries the seconds left in obj for one countdown tick, and
     * RETRY_CODE triggers a detail reload.
     */
    private static final int HAND_CODE = 1090;
    private static final int RETRY_CODE = 1091;

    /**
     * 存放订单ID
     */
    public static final String ORDER_DATA = "order_data";

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity, and its callbacks change views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HAND_CODE:
                // obj must hold an Integer, as set both in setDetailData and by the previous tick
                // below.
                int seconds = (Integer) msg.obj;
                setPayCountDown(seconds);
                Message msg1 = new Message();
                msg1.what = HAND_CODE;
                msg1.obj = (seconds - 1);
                // setPayCountDown has just run, so the flag is false only once seconds has gone
                // below zero. Example: with 1 second left, the ticks show 00:00:01 and then
                // 00:00:00, the tick with -1 clears the flag, and a reload follows 5000 ms later.
                if (countTimeFlag) {
                    // Each tick posts the next one with one second less, so the countdown keeps
                    // itself going at 1000 ms steps until setPayCountDown clears
                    // countTimeFlag.
                    handler.sendMessageDelayed(msg1, 1000);
                } else {
                    handler.sendEmptyMessageDelayed(RETRY_CODE, 5000);
                }
                break;
            case RETRY_CODE:
                // The reload rebuilds the whole view. If the order is still UNPAY, setDetailData
                // starts a new countdown from the server's remaining seconds.
                loadOrderDetail();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the extra is absent, and onResume then makes no request at all.
        orderId = getIntent().getStringExtra(ORDER_DATA);
        setAbContentView(R.layout.user_order_detail_layout);
        setTitle(R.string.order_detail_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AuStrUtil.isEmpty(orderId)) {
            // The detail is fetched again each time the screen returns to the foreground, not only
            // when it is first shown.
            loadOrderDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks and the delayed reload are removed here.
        if (handler.hasMessages(HAND_CODE)) {
            handler.removeMessages(HAND_CODE);
        }
        handler.removeMessages(RETRY_CODE);
    }

    private void loadOrderDetail() {
        // The request carries only orderId. The listener callbacks below drive every visibility
        // change of the load, content and error views.
        StringRequest request = getRequest("/product/order/detail.json");
        request.addUrlParam("orderId", orderId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // Only the first load, or a load after a failure, swaps the content for the
                // spinner. Reloads after resume, receive, cancel or the end of the countdown
                // update the content in place.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String data) {
                // Content is made visible even when parsing yields null, in which case the fields
                // are left as they were.
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                Gson gson = new Gson();
                OrderDetailDataModel result = gson.fromJson(data, OrderDetailDataModel.class);
                if (result != null) {
                    setDetailData(result.getOrder());
                }
                isLoad = true;
                if (result != null) {
                    AuLogUtil.d("result", result.toString());
                }
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once. So the first failure inflates it and wires
                // btnRefresh to onClick, and later failures just show it again.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderDetailActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Same handling as onFailure, so both kinds of failed request end with the error
                // layout and its refresh button showing.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderDetailActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * Expects a non-null order with a non-null state, since equals is called on the state. Each
     * state branch below sets every button and time row explicitly. The same views are reused on
     * each reload, so a row left untouched would keep its visibility from the previous state.
     */
    protected void setDetailData(OrderDetailModel order) {
        orderCode.setText(getString(R.string.order_no_sub_text) + order.getCode());
        shopName.setText(order.getShopName());
        stateName.setText(order.getStateName());

        linkman.setText(order.getLinkman());
        phone.setText(order.getPhone());
        location.setText(order.getLocation());

        // A fresh adapter is built on every load instead of updating the previous one.
        UserOrderDetailProductAdapter adapter = new UserOrderDetailProductAdapter(this,
                order.getLines());
        listView.setAdapter(adapter);

        payWay.setText(order.getPayChannelName());
        // price_text is a format string that receives the amount. The delivery cost gets a leading
        // plus, and each deduction below gets a leading minus.
        productAmount.setText(getString(R.string.price_text, order.getAmount()));

        expressPrice.setText("+" + getString(R.string.price_text, order.getDeliveryCost()));

        // Each deduction row shows only when its flag is set; otherwise the whole row, label
        // included, is hidden.
        if (order.isFullCutFlag()) {
            fullCutAmountItem.setVisibility(View.VISIBLE);
            fullCutAmount.setText("-" + getString(R.string.price_text, order.getFullCutAmount()));
        } else {
            fullCutAmountItem.setVisibility(View.GONE);
        }

        if (order.isCouponUseFlag()) {
            couponAmountItem.setVisibility(View.VISIBLE);
            couponAmount.setText("-"
                    + getString(R.string.price_text, order.getCouponDeductAmount()));
        } else {
            couponAmountItem.setVisibility(View.GONE);
        }

        if (order.isIntegralDeductFlag()) {
            integralAmountItem.setVisibility(View.VISIBLE);
            integralAmount.setText("-"
                    + getString(R.string.price_text, order.getIntegralDeductAmount()));
        } else {
            integralAmountItem.setVisibility(View.GONE);
        }

        totalPrice.setText(getString(R.string.price_text, order.getPayAmount()));

        orderTime.setText(order.getCreateTime());

        if (order.getState().equals(ProductOrderState.UNPAY.getValue())) {
            // An unpaid order is the only one that offers cancel and pay, and it shows the
            // countdown row instead of any time rows.
            btnApplyRefund.setVisibility(View.GONE);
            btnPaied.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.VISIBLE);
            btnCheckLogistics.setVisibility(View.GONE);
            btnConfirmReceipt.setVisibility(View.GONE);
            btnEvaluate.setVisibility(View.GONE);
            btnGoPay.setVisibility(View.VISIBLE);
            btnUnrefund.setVisibility(View.GONE);
            timeCountItem.setVisibility(View.VISIBLE);
            payTime.setVisibility(View.GONE);
            sellerConfrimTime.setVisibility(View.GONE);
            sellerDeliveryTime.setVisibility(View.GONE);
            // 倒计时
            Message msg = new Message();
            msg.what = HAND_CODE;
            msg.obj = order.getRestPaySecond();
            // The flag is set before sending so that the first tick continues the chain. Pending
            // ticks are removed first so that only one chain runs; otherwise a reload during the
            // countdown would add a second chain, and both would rewrite the text every second.
            countTimeFlag = true;
            if (handler.hasMessages(HAND_CODE)) {
                handler.removeMessages(HAND_CODE);
            }
            handler.sendMessage(msg);
        } else if (order.getState().equals(ProductOrderState.PAIED.getValue())
                || order.getState().equals(ProductOrderState.UNCONFIRM.getValue())
                || order.getState().equals(ProductOrderState.CONFIRMED.getValue())) {
            // Paid, unconfirmed and confirmed orders share one layout: only the btnPaied label and
            // the pay time show.
            btnApplyRefund.setVisibility(View.GONE);
            btnPaied.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            btnCheckLogistics.setVisibility(View.GONE);
            btnConfirmReceipt.setVisibility(View.GONE);
            btnEvaluate.setVisibility(View.GONE);
            btnGoPay.setVisibility(View.GONE);
            btnUnrefund.setVisibility(View.GONE);
            timeCountItem.setVisibility(View.GONE);
            payTime.setVisibility(View.VISIBLE);
            sellerConfrimTime.setVisibility(View.GONE);
            sellerDeliveryTime.setVisibility(View.GONE);
            payTime.setText(getString(R.string.pay_time_sub_text) + order.getPayTime());
        } else if (order.getState().equals(ProductOrderState.DELIVRIED.getValue())) {
            // A delivered order can have its logistics checked and its receipt confirmed, and the
            // pay and seller-confirm times show.
            btnApplyRefund.setVisibility(View.GONE);
            btnPaied.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            btnCheckLogistics.setVisibility(View.VISIBLE);
            btnConfirmReceipt.setVisibility(View.VISIBLE);
            btnEvaluate.setVisibility(View.GONE);
            btnGoPay.setVisibility(View.GONE);
            btnUnrefund.setVisibility(View.GONE);
            timeCountItem.setVisibility(View.GONE);
            payTime.setVisibility(View.VISIBLE);
            sellerConfrimTime.setVisibility(View.VISIBLE);
            sellerDeliveryTime.setVisibility(View.GONE);
            payTime.setText(getString(R.string.pay_time_sub_text) + order.getPayTime());
            sellerConfrimTime.setText(getString(R.string.seller_confirm_time_sub_text)
                    + order.getConfirmTime());
        } else if (order.getState().equals(ProductOrderState.RECEIVED.getValue())) {
            // A received order allows a refund request, and allows evaluation only while
            // isEvaluateFlag is false. All three time rows show.
            btnApplyRefund.setVisibility(View.VISIBLE);
            btnPaied.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            btnCheckLogistics.setVisibility(View.GONE);
            btnConfirmReceipt.setVisibility(View.GONE);
            if (order.isEvaluateFlag()) {
                btnEvaluate.setVisibility(View.GONE);
            } else {
                btnEvaluate.setVisibility(View.VISIBLE);
            }
            btnGoPay.setVisibility(View.GONE);
            btnUnrefund.setVisibility(View.GONE);
            timeCountItem.setVisibility(View.GONE);
            payTime.setVisibility(View.VISIBLE);
            sellerConfrimTime.setVisibility(View.VISIBLE);
            sellerDeliveryTime.setVisibility(View.VISIBLE);
            payTime.setText(getString(R.string.pay_time_sub_text) + order.getPayTime());
            sellerConfrimTime.setText(getString(R.string.seller_confirm_time_sub_text)
                    + order.getConfirmTime());
            sellerDeliveryTime.setText(getString(R.string.seller_delivery_time_sub_text)
                    + order.getDeliveryTime());
        } else if (order.getState().equals(ProductOrderState.UNREFUND.getValue())) {
            // This state shows only the btnUnrefund label as an action, together with all three
            // times.
            btnApplyRefund.setVisibility(View.GONE);
            btnPaied.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            btnCheckLogistics.setVisibility(View.GONE);
            btnConfirmReceipt.setVisibility(View.GONE);
            btnEvaluate.setVisibility(View.GONE);
            btnGoPay.setVisibility(View.GONE);
            btnUnrefund.setVisibility(View.VISIBLE);
            timeCountItem.setVisibility(View.GONE);
            payTime.setVisibility(View.VISIBLE);
            sellerConfrimTime.setVisibility(View.VISIBLE);
            sellerDeliveryTime.setVisibility(View.VISIBLE);
            payTime.setText(getString(R.string.pay_time_sub_text) + order.getPayTime());
            sellerConfrimTime.setText(getString(R.string.seller_confirm_time_sub_text)
                    + order.getConfirmTime());
            sellerDeliveryTime.setText(getString(R.string.seller_delivery_time_sub_text)
                    + order.getDeliveryTime());
        } else if (order.getState().equals(ProductOrderState.CLOSED.getValue())) {
            // CLOSED shows delete with all three times, while CANCELED and REFUNDED below show
            // delete with no times.
            btnApplyRefund.setVisibility(View.GONE);
            btnPaied.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
            btnCancelOrder.setVisibility(View.GONE);
            btnCheckLogistics.setVisibility(View.GONE);
            btnConfirmReceipt.setVisibility(View.GONE);
            btnEvaluate.setVisibility(View.GONE);
            btnGoPay.setVisibility(View.GONE);
            btnUnrefund.setVisibility(View.GONE);
            timeCountItem.setVisibility(View.GONE);
            payTime.setVisibility(View.VISIBLE);
            sellerConfrimTime.setVisibility(View.VISIBLE);
            sellerDeliveryTime.setVisibility(View.VISIBLE);
            payTime.setText(getString(R.string.pay_time_sub_text) + order.getPayTime());
            sellerConfrimTime.setText(getString(R.string.seller_confirm_time_sub_text)
                    + order.getConfirmTime());
            sellerDeliveryTime.setText(getString(R.string.seller_delivery_time_sub_text)
                    + order.getDeliveryTime());
        } else if (order.getState().equals(ProductOrderState.CANCELED.getValue())
                || order.getState().equals(ProductOrderState.REFUNDED.getValue())) {
            btnApplyRefund.setVisibility(View.GONE);
            btnPaied.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
            btnCancelOrder.setVisibility(View.GONE);
            btnCheckLogistics.setVisibility(View.GONE);
            btnConfirmReceipt.setVisibility(View.GONE);
            btnEvaluate.setVisibility(View.GONE);
            btnGoPay.setVisibility(View.GONE);
            btnUnrefund.setVisibility(View.GONE);
            timeCountItem.setVisibility(View.GONE);
            payTime.setVisibility(View.GONE);
            sellerConfrimTime.setVisibility(View.GONE);
            sellerDeliveryTime.setVisibility(View.GONE);
        } else {
            // Any state not matched above falls back to delete only, with no countdown or time
            // rows.
            btnApplyRefund.setVisibility(View.GONE);
            btnPaied.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
            btnCancelOrder.setVisibility(View.GONE);
            btnCheckLogistics.setVisibility(View.GONE);
            btnConfirmReceipt.setVisibility(View.GONE);
            btnEvaluate.setVisibility(View.GONE);
            btnGoPay.setVisibility(View.GONE);
            btnUnrefund.setVisibility(View.GONE);
            timeCountItem.setVisibility(View.GONE);
            payTime.setVisibility(View.GONE);
            sellerConfrimTime.setVisibility(View.GONE);
            sellerDeliveryTime.setVisibility(View.GONE);
        }
    }

    /**
     * Formats secondsLeft as two-digit hours, minutes and seconds into pay_rest_time_sub_text.
     * Example: 3725 gives hours 3725/3600 = 1, minutes (3725 % 3600)/60 = 125/60 = 2 and seconds
     * 125 % 60 = 5, shown as 01, 02 and 05. Hours above 99 keep all their digits, so 360000
     * seconds gives 100.
     */
    private void setPayCountDown(int secondsLeft) {
        // A negative value ends the countdown. Clearing countTimeFlag makes the handler schedule a
        // reload instead of another tick, and the text keeps the 00:00:00 written by the previous
        // tick.
        if (secondsLeft < 0) {
            countTimeFlag = false;
            if (handler.hasMessages(HAND_CODE)) {
                handler.removeMessages(HAND_CODE);
            }
            return;
        }
        int hours = secondsLeft / 3600;
        int min = (secondsLeft % 3600) / 60;
        int sec = (secondsLeft % 3600) % 60;
        String hourStr = "";
        String minStr = "";
        String secStr = "";
        // Values from 0 to 9 get a leading zero, and larger values are appended to an empty string
        // to turn them into text.
        if (hours > 9) {
            hourStr = hourStr + hours;
        } else {
            hourStr = "0" + hours;
        }
        if (min > 9) {
            minStr = minStr + min;
        } else {
            minStr = "0" + min;
        }
        if (sec > 9) {
            secStr = secStr + sec;
        } else {
            secStr = "0" + sec;
        }
        payRestTime.setText(getString(R.string.pay_rest_time_sub_text, hourStr, minStr, secStr));
    }

    /**
     * refundApply, checkLogistics and gotoEvaluate each open another screen with the order ID
     * under the key order_id, not under ORDER_DATA.
     */
    public void refundApply(View view) {
        Intent intent = new Intent(this, OrderRefundListActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    public void orderDelete(View view) {
        // Deletion is sent with no confirmation step, and on success the screen closes.
        loadDeleteOrder(orderId);
    }

    public void checkLogistics(View view) {
        Intent intent = new Intent(this, OrderLogisticsActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    public void orderCancel(View view) {
        // Cancels with an empty reason string. On success the detail is reloaded, so the state
        // text and buttons update.
        loadCancelOrder(orderId, "");
    }

    public void gotoEvaluate(View view) {
        Intent intent = new Intent(this, OrderEvalListActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    public void confirmReceipt(View view) {
        // On success the detail is reloaded, so the buttons follow whatever state the server now
        // returns.
        loadReceiveOrder(orderId);
    }

    public void gotoPay(View view) {
        // Pays only this order: the type is product, the ID list holds the single orderId, and
        // dataLoadLayout serves as the busy overlay.
        OrderSubmitModel order = new OrderSubmitModel();
        order.setOrderType("product");
        ArrayList<String> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        order.setOrderIds(orderIds);
        loadPay(this, order.getOrderType(), order.getOrderIds(), dataLoadLayout);
    }

    /**
     * Asks the billing path to pay the orders, with the parameters ProductBuyActivity sends
     * (orderType, orderIds[i]); a reply that needs no payment shows the waiting message. The order
     * list's 去支付 (UserOrderFragment) asks the same way.
     */
    public static void loadPay(final BaseActivity activity, String orderType, List<String> orderIds, final View loading) {
        // Static, so other screens can call it with their own activity and overlay. It uses only
        // the passed activity's request builder and HTTP client.
        StringRequest request = activity.getRequest("/trans/pay.json");
        request.addUrlParam("orderType", orderType);
        // Each ID becomes its own indexed parameter. For IDs a and b the request gets
        // orderIds[0]=a and orderIds[1]=b, and an empty list sends only orderType.
        for (int i = 0; i < orderIds.size(); i++) {
            request.addUrlParam("orderIds[" + i + "]", orderIds.get(i));
        }
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String data) {
                PayModel payModel = new Gson().fromJson(data, PayModel.class);
                // A null parse result takes the same toast path as a reply whose need-pay flag is
                // false.
                if (payModel == null || !payModel.isNeedPayFlag()) {
                    AuToastUtil.showToast(activity, R.string.load_pay_method_text);
                }
            }

            @Override
            public void onEnd() {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button of the inflated error layout is routed here. It reruns the
        // detail load, whose onStart shows the spinner because the failure cleared isLoad.
        switch (v.getId()) {
        case R.id.btnRefresh:
            loadOrderDetail();
            break;
        }
    }

    /**
     * Follows the same overlay pattern as receive and cancel: dataLoadLayout covers the screen
     * from onStart to onEnd.
     */
    public void loadDeleteOrder(String orderId) {
        StringRequest request = getRequest("/product/order/delete.json");
        request.addUrlParam("orderId", orderId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String data) {
                // Closes the screen once the server accepts the delete, and nothing is reloaded.
                OrderDetailActivity.this.finish();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(OrderDetailActivity.this, R.string.net_error_text);
            }
        }));
    }

    public void loadReceiveOrder(String orderId) {
        StringRequest request = getRequest("/product/order/receive.json");
        request.addUrlParam("orderId", orderId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String data) {
                // The reload keeps the current content visible because isLoad is true, and it
                // rebuilds the buttons for the new state.
                loadOrderDetail();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(OrderDetailActivity.this, R.string.net_error_text);
            }
        }));
    }

    public void loadCancelOrder(String orderId, String reason) {
        StringRequest request = getRequest("/product/order/cancel.json");
        request.addUrlParam("orderId", orderId);
        // reason is sent even when it is empty, which is what orderCancel passes.
        request.addUrlParam("reason", reason);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String data) {
                loadOrderDetail();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(OrderDetailActivity.this, R.string.net_error_text);
            }
        }));
    }
}
