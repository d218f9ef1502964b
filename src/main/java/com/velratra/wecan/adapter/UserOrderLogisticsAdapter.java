/*
 * Binds a list of delivery tracking lines, each showing its text and time, and marks the first row
 * in green while the other rows use the normal text colors.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.OrderDeliveryQueryLineModel;

import java.util.List;

/**
 * @Description 用户订单物流信息Adapter
 */
public class UserOrderLogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<OrderDeliveryQueryLineModel> orderDeliveryQueryLineModels;

    public UserOrderLogisticsAdapter(Context context, List<OrderDeliveryQueryLineModel> orderDeliveryQueryLineModels) {
        this.context = context;
        this.orderDeliveryQueryLineModels = orderDeliveryQueryLineModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is only asked for rows when a list exists.
        return orderDeliveryQueryLineModels == null ? 0 : orderDeliveryQueryLineModels.size();
    }

    @Override
    public Object getItem(int position) {
        return orderDeliveryQueryLineModels == null ? null : orderDeliveryQueryLineModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent means the parent's layout params are not applied to the
            // row root.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.user_order_logistics_item_layout, null);
        }

        TextView contentView = AuViewHolder.get(convertView, R.id.content);
        TextView logTimeView = AuViewHolder.get(convertView, R.id.logTime);
        OrderDeliveryQueryLineModel model = orderDeliveryQueryLineModels.get(position);
        // A null entry leaves the reused view showing whatever it held before.
        if (model != null) {
            contentView.setText(model.getContent());
            logTimeView.setText(model.getLogTime());
            // Both colors are set in each branch because rows are recycled. Without that, a view
            // reused from position 0 would carry the green text further down the list.
            if (position == 0) {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.text_green_color));
                logTimeView.setTextColor(ContextCompat.getColor(context, R.color.text_green_color));
            } else {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                logTimeView.setTextColor(ContextCompat.getColor(context, R.color.text_sub_color));
            }
        }

        return convertView;
    }

}
