/*
 * Lists the products of an order that can be evaluated. Each row shows the name, SKU values and
 * picture, plus either an evaluate button or an evaluated marker. Tapping evaluate opens
 * OrderEvalActivity with the row's item under the "order_data" extra, so the item type must be one
 * that an Intent extra accepts. The list is replaced through the setter, which redraws the rows.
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
import com.velratra.wecan.activity.user.OrderEvalActivity;
import com.velratra.wecan.bean.model.OrderEvalListItemModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class UserOrderEvalListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderEvalListItemModel> listItemModels;

    public UserOrderEvalListAdapter(Context context, List<OrderEvalListItemModel> listItemModels) {
        this.context = context;
        this.listItemModels = listItemModels;
    }

    @Override
    public int getCount() {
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
     * The position is final so the click listener can still read it after getView returns.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_order_eval_list_item_layout, null);
        }
        TextView productName = AuViewHolder.get(convertView, R.id.productName);
        ImageView productPic = AuViewHolder.get(convertView, R.id.productPic);
        TextView skuValues = AuViewHolder.get(convertView, R.id.skuValues);
        TextView btnEvaluate = AuViewHolder.get(convertView, R.id.btnEvaluate);
        TextView btnEvaluated = AuViewHolder.get(convertView, R.id.btnEvaluated);
        OrderEvalListItemModel itemModel = listItemModels.get(position);
        if (itemModel != null) {
            productName.setText(itemModel.getProductName());
            skuValues.setText(itemModel.getProductSkuValues());
            // With no URL the row falls back to the pic_default drawable, so a recycled row does
            // not keep its old picture.
            if (!AuStrUtil.isEmpty(itemModel.getProductGridImgUrl())) {
                LoadImageUtil.getInstance(context).loadImage(itemModel.getProductGridImgUrl(), productPic);
            } else {
                productPic.setImageResource(R.drawable.pic_default);
            }
            // A false evaluateFlag shows the evaluate button and hides the marker, and a true flag
            // does the reverse, so exactly one of the two is visible on each bound row.
            if (!itemModel.isEvaluateFlag()) {
                btnEvaluate.setVisibility(View.VISIBLE);
                btnEvaluated.setVisibility(View.GONE);
            } else {
                btnEvaluate.setVisibility(View.GONE);
                btnEvaluated.setVisibility(View.VISIBLE);
            }

            // The listener is set whatever the flag, but a GONE button receives no taps, so only
            // rows that are not yet evaluated act on it.
            btnEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderEvalActivity.class);
                    // Reads the list at click time, so it sends whatever item sits at this
                    // position in the current list.
                    intent.putExtra("order_data", listItemModels.get(position));
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    public List<OrderEvalListItemModel> getListItemModels() {
        return listItemModels;
    }

    /**
     * Swaps the list and redraws every visible row.
     */
    public void setListItemModels(List<OrderEvalListItemModel> listItemModels) {
        this.listItemModels = listItemModels;
        this.notifyDataSetChanged();
    }
}
