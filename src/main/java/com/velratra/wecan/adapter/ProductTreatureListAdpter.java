/*
 * Binds hot treasure items into grid or list cells that show the product image, name and a sales
 * progress value, both as text and as a ProgressBar. Each cell's buy button opens TreasureActivity
 * with the item's id under the "treature_data" extra. The button is wired before the model is
 * read, and it looks the item up by position only when tapped. setHotTreasureModels swaps the list
 * and redraws.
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
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.TreasureActivity;
import com.velratra.wecan.activity.product.TreasureListActivity;
import com.velratra.wecan.bean.model.HotTreasureModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ProductTreatureListAdpter extends BaseAdapter {
    private TreasureListActivity activity;
    private List<HotTreasureModel> hotTreasureModels;

	public ProductTreatureListAdpter(TreasureListActivity activity, List<HotTreasureModel> hotTreasureModels) {
        this.activity=activity;
        this.hotTreasureModels = hotTreasureModels;
    }

	@Override
	public int getCount() {
		return hotTreasureModels==null?0:hotTreasureModels.size();
	}

	@Override
	public Object getItem(int i) {
		return hotTreasureModels==null?null:hotTreasureModels.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Reuses the home screen's hot treasure item layout, so the view ids below must stay
			// in step with that layout.
			view = LayoutInflater.from(this.activity).inflate(R.layout.main_home_hot_treature_item_layout ,null);
		}
		ImageView htPic = (ImageView) AuViewHolder.get(view, R.id.htPic);
		TextView htName = (TextView) AuViewHolder.get(view, R.id.htName);
		TextView rateNum = (TextView) AuViewHolder.get(view, R.id.rateNum);
		ProgressBar rate = (ProgressBar) AuViewHolder.get(view, R.id.rate);
		TextView btnBuy = (TextView) AuViewHolder.get(view, R.id.btnBuy);
		// The listener captures the position, not the model. It reads hotTreasureModels.get(i) at
		// tap time, so a list replaced after binding but before the tap gives the item now at that
		// position.
		btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				HotTreasureModel hotTreasureModel= hotTreasureModels.get(i);
				Intent intent=new Intent(activity,TreasureActivity.class);
				intent.putExtra("treature_data", hotTreasureModel.getId());
				activity.startActivity(intent);
            }
        });
		// A null entry skips filling the fields, but the buy button above is still wired.
		HotTreasureModel hotTreasureModel= hotTreasureModels.get(i);
		if (hotTreasureModel != null) {
			if (!AuStrUtil.isEmpty(hotTreasureModel.getProductGridImgUrl()))
				LoadImageUtil.getInstance(activity).loadImage(hotTreasureModel.getProductGridImgUrl(),htPic);
			else
				htPic.setImageDrawable(null);
			htName.setText(hotTreasureModel.getProductName());
			// The same rate feeds both views. A rate of 45, for example, shows "45%" and sets the
			// bar to 45, relative to whatever maximum the layout gives the bar.
			rateNum.setText(hotTreasureModel.getProgressRate()+"%");
			rate.setProgress(hotTreasureModel.getProgressRate());
		}
		return view;
	}

	public List<HotTreasureModel> getHotTreasureModels() {
		return hotTreasureModels;
	}

	/**
	 * Replaces the list reference and notifies the adapter so the cells rebind.
	 */
	public void setHotTreasureModels(List<HotTreasureModel> hotTreasureModels) {
		this.hotTreasureModels = hotTreasureModels;
        this.notifyDataSetChanged();
	}

    
}
