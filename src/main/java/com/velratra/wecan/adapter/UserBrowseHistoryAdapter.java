/*
 * Lists browsed items, each row with a picture, name, formatted price, rating text and a shelve
 * marker. The picture is loaded through LoadImageUtil when the item has a grid image url, or set
 * to the default drawable otherwise. Unlike the other adapters, setBestChoiceModels does not
 * notify, so the caller must call notifyDataSetChanged for new data to appear.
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

public class UserBrowseHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then returns 0.
     */
    private List<BestChoiceModel> bestChoiceModels;

    public UserBrowseHistoryAdapter(Context context, List<BestChoiceModel> bestChoiceModels) {
        this.context = context;
        this.bestChoiceModels = bestChoiceModels;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (bestChoiceModels != null) {
            count = bestChoiceModels.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return bestChoiceModels == null ? null : bestChoiceModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_browse_history_item_layout, null);
        }
        final ImageView pic = AuViewHolder.get(convertView, R.id.pic);
        final TextView name = AuViewHolder.get(convertView, R.id.name);
        final TextView price = AuViewHolder.get(convertView, R.id.price);
        final TextView star = AuViewHolder.get(convertView, R.id.star);
        final TextView shelveFlag = AuViewHolder.get(convertView, R.id.shelveFlag);

        final BestChoiceModel bestChoiceModel = bestChoiceModels.get(i);
        if (bestChoiceModel != null) {
            // The else branch sets the default picture so a recycled row without a url does not
            // keep the previous item's image.
            if (!AuStrUtil.isEmpty(bestChoiceModel.getGridImgUrl())) {
                LoadImageUtil.getInstance(this.context).loadImage(bestChoiceModel.getGridImgUrl(), pic);
            } else {
                pic.setImageResource(R.drawable.pic_default);
            }
            name.setText(bestChoiceModel.getName());
            // price_text is a format string that receives the price as its argument.
            price.setText(context.getString(R.string.price_text, bestChoiceModel.getPrice()));
            // A "%" is appended to the rate before formatting, e.g. rate 98 and 120 reviews are
            // passed to star_text as "98%" and 120.
            star.setText(context.getResources().getString(R.string.star_text, bestChoiceModel.getGoodEvaluationRate() + "%", bestChoiceModel.getEvaluateCount()));
            // Both branches set visibility, hiding the marker only for items whose self flag is
            // set, so recycled rows stay correct.
            if(bestChoiceModel.isSelfFlag()){
                shelveFlag.setVisibility(View.GONE);
            }else{
                shelveFlag.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public List<BestChoiceModel> getBestChoiceModels() {
        return bestChoiceModels;
    }

    /**
     * Only stores the reference; no redraw happens until notifyDataSetChanged is called.
     */
    public void setBestChoiceModels(List<BestChoiceModel> bestChoiceModels) {
        this.bestChoiceModels = bestChoiceModels;
    }
}
