/*
 * Lists followed products, one row per product, built with a plain Context rather than a fragment.
 * Each row shows the grid image or a default picture, the name, a formatted price, a rating line
 * built from the positive-review rate and review count, and a flag that appears only for products
 * whose self flag is false.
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
import com.velratra.wecan.bean.model.BestChoiceModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * 关注商品Adapter
 */
public class UserFollowProductAdapter extends BaseAdapter {
    private Context context;
    private List<BestChoiceModel> bestChoiceModels;

    public UserFollowProductAdapter(Context context, List<BestChoiceModel> bestChoiceModels) {
        this.context = context;
        this.bestChoiceModels = bestChoiceModels;
    }

    @Override
    public int getCount() {
        return bestChoiceModels == null ? 0 : bestChoiceModels.size();
    }

    @Override
    public Object getItem(int position) {
        return bestChoiceModels == null ? null : bestChoiceModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.user_follow_product_item_layout, null);

        ImageView pic = (ImageView) AuViewHolder.get(convertView, R.id.pic);
        TextView name = (TextView) AuViewHolder.get(convertView, R.id.name);
        TextView price = (TextView) AuViewHolder.get(convertView, R.id.price);
        TextView star = (TextView) AuViewHolder.get(convertView, R.id.star);
        TextView shelveFlag = (TextView) AuViewHolder.get(convertView, R.id.shelveFlag);
        BestChoiceModel bestChoiceModel = bestChoiceModels.get(position);
        if(bestChoiceModel != null) {
            // With no image URL the row shows the default picture, which also replaces any image
            // left in a recycled row.
            if(!AuStrUtil.isEmpty(bestChoiceModel.getGridImgUrl()))
                LoadImageUtil.getInstance(context).loadImage(bestChoiceModel.getGridImgUrl(), pic);
            else
                pic.setImageResource(R.drawable.pic_default);
            name.setText(bestChoiceModel.getName());
            price.setText(context.getString(R.string.price_text, bestChoiceModel.getPrice()));
            // The rate gets a percent sign before formatting, e.g. rate 98 with 120 reviews passes
            // "98%" and 120 into star_text.
            star.setText(context.getResources().getString(R.string.star_text, bestChoiceModel.getGoodEvaluationRate() + "%", bestChoiceModel.getEvaluateCount()));
            // The flag is removed from layout with GONE when selfFlag is true and shown otherwise;
            // both branches are set because rows are reused.
            if(bestChoiceModel.isSelfFlag())
                shelveFlag.setVisibility(View.GONE);
            else
                shelveFlag.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public List<BestChoiceModel> getBestChoiceModels() {
        return bestChoiceModels;
    }

    /**
     * Only replaces the reference; no notifyDataSetChanged call is made, so the caller refreshes
     * the list itself.
     */
    public void setBestChoiceModels(List<BestChoiceModel> bestChoiceModels) {
        this.bestChoiceModels = bestChoiceModels;
    }
}
