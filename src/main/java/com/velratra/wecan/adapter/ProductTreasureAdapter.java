/*
 * Feeds a ListView with one row per purchase record, showing the buyer's avatar, nickname, count
 * bought and purchase time. The adapter holds the list by reference and reads it on every getView
 * call. setTreasureSellLineModels swaps the list and asks the ListView to redraw, so getCount,
 * getItem and getView all see the new list together. Rows are recycled: a view is inflated only
 * when the ListView passes none in, and each field is rewritten on every bind.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.view.app.CircularImageView;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.TreasureSellLineModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ProductTreasureAdapter extends BaseAdapter {
	private List<TreasureSellLineModel> treasureSellLineModels;
	private Context context;
	public ProductTreasureAdapter(Context context,List<TreasureSellLineModel> treasureSellLineModels)
	{
		this.context=context;
		this.treasureSellLineModels=treasureSellLineModels;
	}
	public int getCount() {
		// A null list counts as zero rows, so the ListView does not call getView while no list is
		// set.
		return this.treasureSellLineModels==null?0:this.treasureSellLineModels.size();
	}

	public Object getItem(int position) {
		return this.treasureSellLineModels==null?null:this.treasureSellLineModels.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they do not stay attached to a record when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView=LayoutInflater.from(this.context).inflate(R.layout.product_treasure_item_layout, null);
		}	
		
		// Child views are looked up through AuViewHolder on the recycled row rather than kept in
		// fields.
		CircularImageView memberHeadImgUrl=AuViewHolder.get(convertView, R.id.memberHeadImgUrl);
		TextView memberNickName=AuViewHolder.get(convertView, R.id.memberNickName);
		TextView buyCount=AuViewHolder.get(convertView, R.id.buyCount);
		TextView buyTime=AuViewHolder.get(convertView, R.id.buyTime);
		
		final TreasureSellLineModel	treasureSellLineModel=this.treasureSellLineModels.get(position);
		
		// A null entry leaves every view as the recycled row last set it.
		if(treasureSellLineModel!=null)
		{
			// An empty avatar URL skips the load and shows the default avatar, not the image of the
			// row this view last showed.
			if(!AuStrUtil.isEmpty(treasureSellLineModel.getMemberHeadImgUrl()))
			{
				LoadImageUtil.getInstance(context).loadImage(treasureSellLineModel.getMemberHeadImgUrl(), memberHeadImgUrl);
			}
			else
			{
				memberHeadImgUrl.setImageResource(R.drawable.profile_head_default);
			}
			memberNickName.setText(treasureSellLineModel.getMemberNickName());
			// The value is turned into text first, since an int passed to setText is taken as a
			// string resource id.
			buyCount.setText(String.valueOf(treasureSellLineModel.getBuyCount()));
			buyTime.setText(treasureSellLineModel.getBuyTime());
		}
		
		return convertView;
	}
	public List<TreasureSellLineModel> getTreasureSellLineModels() {
		return treasureSellLineModels;
	}
	public void setTreasureSellLineModels(
			List<TreasureSellLineModel> treasureSellLineModels) {
		// The caller's list is kept itself, not copied. notifyDataSetChanged makes the ListView
		// query the new size and rebuild the visible rows.
		this.treasureSellLineModels = treasureSellLineModels;
		this.notifyDataSetChanged();
	}

}
