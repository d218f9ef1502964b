/*
 * Binds HotTreasureModel entries to rows that show a picture, the product name and a progress
 * rate, both as percentage text and as a ProgressBar. Each row's buy button opens TreasureActivity
 * for that row's item and passes the item id under the extra key "treature_data". The MainActivity
 * is used both to inflate rows and to start the activity. There is no setter, so the adapter
 * always reads the list given to the constructor.
 */
package com.velratra.wecan.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.TreasureActivity;
import com.velratra.wecan.bean.model.HotTreasureModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class MainHomeTreatureAdpter extends BaseAdapter {
    private MainActivity activity;
    private List<HotTreasureModel> hotTreasureModels;
    public MainHomeTreatureAdpter(MainActivity activity,List<HotTreasureModel> hotTreasureModels){
        this.activity = activity;
        this.hotTreasureModels = hotTreasureModels;
    }

    @Override
    public int getCount() {
        return hotTreasureModels == null ? 0 : hotTreasureModels.size();
    }

    @Override
    public Object getItem(int position) {
        return hotTreasureModels == null ? null : hotTreasureModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.main_home_hot_treature_item_layout, null);
        }

        ImageView pic = AuViewHolder.get(convertView,R.id.htPic);
        TextView name = AuViewHolder.get(convertView,R.id.htName);
        TextView rateNum = AuViewHolder.get(convertView,R.id.rateNum);
        ProgressBar bar = AuViewHolder.get(convertView,R.id.rate);
        TextView btnBuy = AuViewHolder.get(convertView,R.id.btnBuy);
        // A new listener is attached on every bind and replaces the one from the row's previous
        // position, so a recycled button always acts for the position it now shows.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read at click time with the captured position, so it reflects the
                // list contents when the button is pressed.
                HotTreasureModel treasureModel = hotTreasureModels.get(position);
                Intent intent = new Intent(activity, TreasureActivity.class);
                intent.putExtra("treature_data", treasureModel.getId());
                activity.startActivity(intent);
            }
        });

        HotTreasureModel hotTreasureModel = hotTreasureModels.get(position);
        if(hotTreasureModel != null){
            if(!AuStrUtil.isEmpty(hotTreasureModel.getProductGridImgUrl())){
                LoadImageUtil.getInstance(activity).loadImage(hotTreasureModel.getProductGridImgUrl(),pic);
            }else{
                // With no URL the image is cleared rather than set to a default picture, so a
                // recycled row does not keep another product's image.
                pic.setImageDrawable(null);
            }
            name.setText(hotTreasureModel.getProductName());
            // The same rate drives both views: a rate of 45 shows "45%" and sets the bar's
            // progress to 45.
            rateNum.setText(hotTreasureModel.getProgressRate() + "%");
            bar.setProgress(hotTreasureModel.getProgressRate());
        }

        return convertView;
    }
}
