/*
 * Fills each order line row with the product picture, name, SKU values, formatted price and
 * quantity, reading straight from the list given to the constructor.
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
import com.velratra.wecan.bean.model.OrderLineModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * @Description 用户订单商品Adapter
 */
public class UserOrderProductAdapter extends BaseAdapter {

    private Context context;
    private List<OrderLineModel> orderLineModels;

    public UserOrderProductAdapter(Context context, List<OrderLineModel> orderLineModels) {
        this.context = context;
        this.orderLineModels = orderLineModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return orderLineModels == null ? 0 : orderLineModels.size();
    }

    @Override
    public Object getItem(int position) {
        return orderLineModels == null ? null : orderLineModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.product_buy_product_item_layout, null);
        }

        OrderLineModel model = orderLineModels.get(position);
        ImageView picView = AuViewHolder.get(convertView, R.id.productPic);
        TextView nameView = AuViewHolder.get(convertView, R.id.productName);
        TextView sKuValuesView = AuViewHolder.get(convertView, R.id.skuValues);
        TextView priceView = AuViewHolder.get(convertView, R.id.productPrice);
        TextView quantityView = AuViewHolder.get(convertView, R.id.productQuantity);

        // A null model leaves all five views as the recycled row last showed them.
        if (model != null) {

            // With an empty URL no image is loaded, and the view shows the default picture.
            if (!AuStrUtil.isEmpty(model.getProductGridImgUrl())) {
                LoadImageUtil.getInstance(context).loadImage(model.getProductGridImgUrl(), picView);
            } else {
                // Setting the default picture explicitly also clears an image that a recycled row
                // still holds.
                picView.setImageResource(R.drawable.pic_default);
            }
            nameView.setText(model.getProductName());
            sKuValuesView.setText(model.getProductSkuValues());
            // A missing price is shown as 0.00 through the same price_text format, so the price
            // field is always filled. Otherwise the value goes in as a double, so a price of 12.5
            // is rendered through that format string.
            if (model.getPrice() == null) {
                priceView.setText(context.getString(R.string.price_text, 0.00));
            } else {
                priceView.setText(context.getString(R.string.price_text, model.getPrice().doubleValue()));
            }
            // The quantity gets an x in front, so 2 shows as x2.
            quantityView.setText("x" + model.getQuantity());
        }

        return convertView;
    }

}
