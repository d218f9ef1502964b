/*
 * Shows the products of an order detail, one row per product with picture, name, price and a
 * quantity prefixed with "x". The product list is set once in the constructor, and row views are
 * recycled between getView calls.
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
import com.velratra.wecan.bean.model.BuyProductModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class UserOrderDetailProductAdapter extends BaseAdapter {

    /**
     * Any Context works here; it supplies the inflater, the image loader and the price string.
     */
    private Context context;
    private List<BuyProductModel> productModels;

    public UserOrderDetailProductAdapter(Context context, List<BuyProductModel> productModels) {
        super();
        this.context = context;
        this.productModels = productModels;
    }

    @Override
    public int getCount() {
        return productModels == null ? 0 : productModels.size();
    }

    @Override
    public Object getItem(int position) {
        return productModels == null ? null : productModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_buy_product_item_layout, null);
        }
        BuyProductModel productModel = productModels.get(position);
        ImageView productPic = AuViewHolder.get(convertView, R.id.productPic);
        TextView productName = AuViewHolder.get(convertView, R.id.productName);
        TextView productPrice = AuViewHolder.get(convertView, R.id.productPrice);
        TextView productQuantity = AuViewHolder.get(convertView, R.id.productQuantity);
        if (productModel != null) {
            // An empty URL skips loading and shows the default picture, so a recycled row does not
            // keep the image it already holds.
            if (!AuStrUtil.isEmpty(productModel.getProductGridImgUrl())) {
                LoadImageUtil.getInstance(context).loadImage(productModel.getProductGridImgUrl(), productPic);
            } else {
                productPic.setImageResource(R.drawable.pic_default);
            }
            productName.setText(productModel.getProductName());
            // A missing price is shown as 0.00 through the same price_text format, so the row
            // never shows an empty price. Otherwise the model's price fills that format.
            if (productModel.getPrice() == null) {
                productPrice.setText(context.getString(R.string.price_text, 0.00));
            } else {
                productPrice.setText(context.getString(R.string.price_text, productModel.getPrice()));
            }
            // A quantity of 3 shows as "x3".
            productQuantity.setText("x" + productModel.getQuantity());
        }
        return convertView;
    }

}
