/*
 * Binds the refund records of a user's orders. Each row shows the refund code, state name, product
 * picture and name, refunded amount and quantity, and most of these text fields are built from
 * string resources with format arguments.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.OrderRefundModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * @Description 用户订单退款列表Adapter
 */
public class UserOrderRefundAdapter extends BaseAdapter {

    private Context context;
    private List<OrderRefundModel> orderRefundModels;

    public UserOrderRefundAdapter(Context context, List<OrderRefundModel> orderRefundModels) {
        this.context = context;
        this.orderRefundModels = orderRefundModels;
    }

    @Override
    public int getCount() {
        return orderRefundModels == null ? 0 : orderRefundModels.size();
    }

    @Override
    public Object getItem(int position) {
        return orderRefundModels == null ? null : orderRefundModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.user_order_refund_item_layout, null);
        }

        TextView codeView = AuViewHolder.get(convertView, R.id.orderCode);
        TextView stateNameView = AuViewHolder.get(convertView, R.id.stateName);
        ImageView picView = AuViewHolder.get(convertView, R.id.productPic);
        TextView nameView = AuViewHolder.get(convertView, R.id.productName);
        TextView priceView = AuViewHolder.get(convertView, R.id.productPrice);
        TextView quantityView = AuViewHolder.get(convertView, R.id.productQuantity);
        OrderRefundModel model = orderRefundModels.get(position);
        // A null entry leaves the recycled row unchanged.
        if (model != null) {
            codeView.setText(context.getString(R.string.refund_code_sub_text, model.getCode()));
            stateNameView.setText(model.getStateName());
            // An empty image URL falls back to pic_default, which also replaces any image left on
            // a recycled row.
            if (!AuStrUtil.isEmpty(model.getProductGridImgUrl())) {
                LoadImageUtil.getInstance(context).loadImage(model.getProductGridImgUrl(), picView);
            } else {
                picView.setImageResource(R.drawable.pic_default);
            }
            nameView.setText(model.getProductName());
            // The amount is formatted twice: price_text renders the number, and that text is then
            // placed inside amount_sub_text. A null amount is shown as 0.00 instead. Unlike the
            // zero case, a present amount is passed as the model's own object rather than as a
            // double.
            if (model.getAmount() == null) priceView.setText(context.getString(R.string.amount_sub_text, context.getString(R.string.price_text, 0.00)));
            else priceView.setText(context.getString(R.string.amount_sub_text, context.getString(R.string.price_text, model.getAmount())));
            // The quantity goes through quantity_sub_text rather than plain concatenation.
            quantityView.setText(context.getString(R.string.quantity_sub_text, model.getQuantity()));
        }

        return convertView;
    }

    public List<OrderRefundModel> getOrderRefundModels() {
        return orderRefundModels;
    }

    /**
     * Only swaps the list and does not refresh the view, so a caller needs notifyDataSetChanged
     * afterwards for the new rows to appear.
     */
    public void setOrderRefundModels(List<OrderRefundModel> orderRefundModels) {
        this.orderRefundModels = orderRefundModels;
    }
}
