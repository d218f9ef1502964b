/*
 * Adapter for the home best-choice products that fills each row with a picture, a name and a
 * formatted price from a BestChoiceModel. A null list counts as empty in getCount and getItem.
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

public class MainHomeBestChoiceAdapter extends BaseAdapter {

    private Context context;

    private List<BestChoiceModel> bestChoiceModels;

    public MainHomeBestChoiceAdapter(Context context, List<BestChoiceModel> bestChoiceModels) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The model is read before the view is inflated; a null model leaves the row's views
        // untouched.
        final BestChoiceModel bestChoiceModel = bestChoiceModels.get(position);
        if (convertView == null) {
            // Reused views are rebound below, so no earlier position's text stays once a model is
            // set.
            convertView = LayoutInflater.from(context).inflate(R.layout.main_home_best_choice_item_layout, null);
        }
        final ImageView bcPic = AuViewHolder.get(convertView, R.id.bcPic);
        final TextView bcName = AuViewHolder.get(convertView, R.id.bcName);
        final TextView bcPrice = AuViewHolder.get(convertView, R.id.bcPrice);

        if (bestChoiceModel != null) {
            // A missing image URL shows the pic_default drawable, so a reused row never keeps
            // another product's picture.
            if (!AuStrUtil.isEmpty(bestChoiceModel.getGridImgUrl())) {
                LoadImageUtil.getInstance(context).loadImage(bestChoiceModel.getGridImgUrl(), bcPic);
            } else {
                bcPic.setImageResource(R.drawable.pic_default);
            }
            bcName.setText(bestChoiceModel.getName());
            // Price is formatted through the shared price_text string resource, as the cart rows
            // do.
            bcPrice.setText(context.getString(R.string.price_text, bestChoiceModel.getPrice()));
        }
        return convertView;
    }

    public List<BestChoiceModel> getBestChoiceModels() {
        return bestChoiceModels;
    }

    public void setBestChoiceModels(List<BestChoiceModel> bestChoiceModels) {
        this.bestChoiceModels = bestChoiceModels;
        // Replacing the list requests a redraw.
        this.notifyDataSetChanged();
    }
}
