/*
 * Binds each order in a list to one row showing the shop name, product count, paid amount,
 * freight, a nested product list and a set of action buttons chosen by the order's state. getView
 * reuses a recycled row when one is given and fills its views from the OrderModel at that
 * position. It rebinds every listener on each bind, so clicks act on the order the row now shows.
 * Delete, cancel, confirm-receipt and pay clicks call back into the owning UserOrderFragment,
 * while logistics, evaluation and product clicks start activities keyed by the order id;
 * setOrderModels swaps the list and triggers a redraw.
 */
package com.velratra.wecan.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.OrderDetailActivity;
import com.velratra.wecan.activity.user.OrderEvalListActivity;
import com.velratra.wecan.activity.user.OrderLogisticsActivity;
import com.velratra.wecan.bean.model.OrderModel;
import com.velratra.wecan.ctype.ProductOrderState;
import com.velratra.wecan.fragment.UserOrderFragment;

import java.util.List;

public class UserOrderShopAdapter extends BaseAdapter {
    /**
     * Owning fragment: it supplies the Context for inflation and strings, starts the follow-up
     * activities and handles the actions behind the row buttons.
     */
    private UserOrderFragment activity;
    /**
     * Backing list, which may be null; getCount then reports zero rows.
     */
    private List<OrderModel> orderModels;

    public UserOrderShopAdapter(UserOrderFragment activity, List<OrderModel> orderModels){
        this.activity=activity;
        this.orderModels=orderModels;
    }

    @Override
    public int getCount() {
        return  orderModels == null ? 0 : orderModels.size();
    }

    @Override
    public Object getItem(int position) {
        return orderModels == null ? null : orderModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is, so every view below must be set on each bind or
        // it keeps the values of the order it showed before.
        View itemView;
        if(convertView == null)
            itemView = LayoutInflater.from(activity.getActivity()).inflate(R.layout.user_order_list_shop_item_layout, null);
        else
            itemView = convertView;

        TextView shopNameView = AuViewHolder.get(itemView, R.id.shopName);
        final TextView stateNameView = AuViewHolder.get(itemView, R.id.stateName);
        ExpandListView listView = AuViewHolder.get(itemView, R.id.listView);
        TextView totalNumView = AuViewHolder.get(itemView, R.id.totalNum);
        TextView actualPriceView = AuViewHolder.get(itemView, R.id.actualPrice);
        TextView freightPriceView = AuViewHolder.get(itemView, R.id.freightPrice);

        LinearLayout editItemLayout = AuViewHolder.get(itemView, R.id.editItem);
        View lineView = AuViewHolder.get(itemView, R.id.line);
        final TextView deleteButton = AuViewHolder.get(itemView, R.id.btnDelete);
        final TextView checkLogisticsButton = AuViewHolder.get(itemView, R.id.btnCheckLogistics);
        final TextView cancelOrderButton = AuViewHolder.get(itemView, R.id.btnCancelOrder);
        final TextView evaluateButton = AuViewHolder.get(itemView, R.id.btnEvaluate);
        final TextView confirmReceiptButton = AuViewHolder.get(itemView, R.id.btnConfirmReceipt);
        final TextView payButton = AuViewHolder.get(itemView, R.id.btnGoPay);

        // Read straight from the list; a null entry leaves every view untouched, so the row shows
        // whatever the recycled view last held.
        final OrderModel orderModel=orderModels.get(position);
        if(orderModel != null){
            shopNameView.setText(orderModel.getShopName());
            totalNumView.setText(activity.getString(R.string.total_product_num_text, orderModel.getQuantity()));
            // A missing pay amount is shown as 0 through the same price format.
            if(orderModel.getPayAmount() == null){
                actualPriceView.setText(activity.getString(R.string.price_text, 0d));
            } else {
                actualPriceView.setText(activity.getString(R.string.price_text, orderModel.getPayAmount().doubleValue()));
            }
            // A null delivery cost is shown as 0 with the plain price format, while a present one
            // uses the include-freight format, so the two cases render with different wording.
            if(orderModel.getDeliveryCost() == null){
                freightPriceView.setText(activity.getString(R.string.price_text, 0d));
            } else {
                freightPriceView.setText(activity.getString(R.string.include_freight_text, orderModel.getDeliveryCost().doubleValue()));
            }

            // Keeping the nested list non-focusable stops it from taking focus away from the outer
            // row.
            listView.setFocusable(false);
            // The nested adapter is replaced when the order has at least one line, and cleared otherwise.
            if(orderModel.getLines() != null && orderModel.getLines().size() > 0){
                // A fresh UserOrderProductAdapter is built on every bind from this order's lines.
                listView.setAdapter(new UserOrderProductAdapter(activity.getActivity(), orderModel.getLines()));
                // Tapping any product line opens the detail screen for the whole order, with the
                // order id under "order_data"; which line was tapped is not used.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(activity.getActivity(), OrderDetailActivity.class);
                        intent.putExtra("order_data", orderModel.getId());
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Clearing both the adapter and the listener stops a recycled row from showing, or
                // reacting to, the previous order's products.
                listView.setAdapter(null);
                listView.setOnItemClickListener(null);
            }

            stateNameView.setText(orderModel.getStateName());

            // Every state branch sets all eight views (divider, button bar and six buttons), so a
            // recycled row never keeps buttons from another state. Unpaid orders offer cancel and
            // pay.
            if(orderModel.getState().equals(ProductOrderState.UNPAY.getValue())){
                lineView.setVisibility(View.VISIBLE);
                editItemLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                cancelOrderButton.setVisibility(View.VISIBLE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                evaluateButton.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
            } else if(orderModel.getState().equals(ProductOrderState.PAIED.getValue())
                    || orderModel.getState().equals(ProductOrderState.UNCONFIRM.getValue())
                    || orderModel.getState().equals(ProductOrderState.CONFIRMED.getValue())){
                // Paid, unconfirmed and confirmed orders hide the divider and the whole button
                // bar.
                lineView.setVisibility(View.GONE);
                editItemLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                cancelOrderButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                evaluateButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
            } else if(orderModel.getState().equals(ProductOrderState.DELIVRIED.getValue())){
                // Delivered orders offer logistics tracking and receipt confirmation.
                lineView.setVisibility(View.VISIBLE);
                editItemLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                cancelOrderButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.VISIBLE);
                confirmReceiptButton.setVisibility(View.VISIBLE);
                evaluateButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
            } else if(orderModel.getState().equals(ProductOrderState.RECEIVED.getValue())){
                // Received orders can be deleted, and evaluation is offered only while
                // isEvaluateFlag is false.
                lineView.setVisibility(View.VISIBLE);
                editItemLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                if(orderModel.isEvaluateFlag()){
                    evaluateButton.setVisibility(View.GONE);
                } else {
                    evaluateButton.setVisibility(View.VISIBLE);
                }
                payButton.setVisibility(View.GONE);
            } else if(orderModel.getState().equals(ProductOrderState.UNREFUND.getValue())){
                // Orders awaiting refund show no actions.
                lineView.setVisibility(View.GONE);
                editItemLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                cancelOrderButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                evaluateButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
            } else if(orderModel.getState().equals(ProductOrderState.CLOSED.getValue())
                    || orderModel.getState().equals(ProductOrderState.REFUNDED.getValue())){
                // Closed and refunded orders offer delete and evaluate.
                lineView.setVisibility(View.VISIBLE);
                editItemLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                evaluateButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
            } else if(orderModel.getState().equals(ProductOrderState.CANCELED.getValue())){
                // Canceled orders offer only delete.
                lineView.setVisibility(View.VISIBLE);
                editItemLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                evaluateButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
            } else {
                // Any state not matched above falls back to showing only the delete button.
                lineView.setVisibility(View.VISIBLE);
                editItemLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                evaluateButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
            }
            // Listeners are set on all six buttons whatever their visibility. Each captures the
            // final orderModel, so a recycled row's buttons always act on the order it now shows.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadDeleteOrder(orderModel.getId());
                }
            });
            cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Cancel passes an empty string as its second argument.
                activity.loadCancelOrder(orderModel.getId(), "");
                }
            });
            confirmReceiptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadReceiveOrder(orderModel.getId());
                }
            });
            checkLogisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logistics and evaluation screens get the id under "order_id", while the
                    // detail screen uses "order_data".
                    Intent intent = new Intent(activity.getActivity(), OrderLogisticsActivity.class);
                    intent.putExtra("order_id", orderModel.getId());
                    activity.startActivity(intent);
                }
            });
            evaluateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity.getActivity(), OrderEvalListActivity.class);
                    intent.putExtra("order_id", orderModel.getId());
                    activity.startActivity(intent);
                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadPay(orderModel.getId());
                }
            });
        }

        return itemView;
    }

    public List<OrderModel> getOrderModels() {
        // Returns the live list, not a copy.
        return orderModels;
    }

    public void setOrderModels(List<OrderModel> orderModels) {
        // Replaces the list and calls notifyDataSetChanged so the attached list view rebinds its
        // rows.
        this.orderModels = orderModels;
        notifyDataSetChanged();
    }
}
