/*
 * Lists the products of an order that a refund may be requested for, showing name, SKU values,
 * picture, bought and returned quantities, and an apply button. The button is shown only when the
 * model allows an application, and tapping it opens OrderRefundApplyActivity with that item as the
 * order_data extra. A new list given to setListItemModels redraws the list.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.OrderRefundApplyActivity;
import com.velratra.wecan.bean.model.OrderRefundListItemModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * @Description 可申请退款商品Adapter
 */
public class UserOrderRefundListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderRefundListItemModel> listItemModels;

    public UserOrderRefundListAdapter(Context context, List<OrderRefundListItemModel> listItemModels) {
        this.context = context;
        this.listItemModels = listItemModels;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return listItemModels == null ? 0 : listItemModels.size();
    }

    @Override
    public Object getItem(int position) {
        return listItemModels == null ? null : listItemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so the click handler can use it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.user_order_refund_list_item_layout, null);
        }

        TextView nameView = AuViewHolder.get(convertView, R.id.productName);
        ImageView picView = AuViewHolder.get(convertView, R.id.productPic);
        TextView skuValuesView = AuViewHolder.get(convertView, R.id.skuValues);
        TextView applyBtn = AuViewHolder.get(convertView, R.id.btnRefundApply);
        TextView quantityView = AuViewHolder.get(convertView, R.id.quantity);
        TextView returnQuantityView = AuViewHolder.get(convertView, R.id.returnQuantity);
        OrderRefundListItemModel model = listItemModels.get(position);
        if (model != null) {
            nameView.setText(model.getProductName());
            skuValuesView.setText(model.getProductSkuValues());
            // An empty image URL gets pic_default, which also covers an image left on a recycled
            // row.
            if (!AuStrUtil.isEmpty(model.getProductGridImgUrl()))
                LoadImageUtil.getInstance(context).loadImage(model.getProductGridImgUrl(), picView);
            else picView.setImageResource(R.drawable.pic_default);
            // Bought and returned quantities go through their own format strings, so, for example,
            // 3 bought and 1 returned fill two separate labels.
            quantityView.setText(context.getString(R.string.buy_quantity_sub_text, model.getQuantity()));
            returnQuantityView.setText(context.getString(R.string.return_quantity_sub_text, model.getReturnQuantity()));
            // GONE rather than INVISIBLE takes the button out of the layout when no refund can be
            // applied for. Both branches run, so a recycled row never keeps its previous
            // visibility.
            if (model.isCanApplyFlag()) applyBtn.setVisibility(View.VISIBLE);
            else applyBtn.setVisibility(View.GONE);

            // The listener is replaced on every bind, so a reused row never opens the item it
            // showed before.
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderRefundApplyActivity.class);
                    // The item is read from the list at click time, so it is whatever sits at this
                    // position then.
                    intent.putExtra("order_data", listItemModels.get(position));
                    // Started with startActivity, so no result comes back to this screen through
                    // the adapter.
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    public List<OrderRefundListItemModel> getListItemModels() {
        return listItemModels;
    }

    public void setListItemModels(List<OrderRefundListItemModel> listItemModels) {
        this.listItemModels = listItemModels;
        notifyDataSetChanged();
    }
}
