/*
 * Lists the lines behind a draw's calculation, one row per record. Each row shows the payment
 * time, the line value after an arrow, and the member nickname. The adapter keeps the caller's
 * list, counts a null list as empty, recycles row views and rewrites each field on every bind.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.TreasureCalculateLineModel;

import java.util.List;

public class ProductTreasureCalcuteDetailAdapter extends BaseAdapter {
	private List<TreasureCalculateLineModel> treasureCalculateLineModels;
	private Context context;
	public ProductTreasureCalcuteDetailAdapter(Context context,List<TreasureCalculateLineModel> treasureCalculateLineModels)
	{
		this.context=context;
		this.treasureCalculateLineModels=treasureCalculateLineModels;
	}
	public int getCount() {
		// A null list gives zero rows, so getView runs only while a list is set.
		return this.treasureCalculateLineModels==null?0:this.treasureCalculateLineModels.size();
	}

	public Object getItem(int position) {
		return this.treasureCalculateLineModels==null?null:this.treasureCalculateLineModels.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, not record identities.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView=LayoutInflater.from(this.context).inflate(R.layout.product_treasure_calculate_detail_item_layout, null);
		}	
		
		TextView payTime=AuViewHolder.get(convertView, R.id.payTime);
		TextView lineValue=AuViewHolder.get(convertView, R.id.lineValue);
		TextView memberNickName=AuViewHolder.get(convertView, R.id.memberNickName);
		
		final TreasureCalculateLineModel	treasureCalculateLineModel=this.treasureCalculateLineModels.get(position);
		
		// A null entry leaves the recycled row's earlier texts in place.
		if(treasureCalculateLineModel!=null)
		{
			payTime.setText(treasureCalculateLineModel.getPayTime());
			// The arrow, with two spaces on each side, is added here, so the model holds only the
			// value. A value of 123 shows as "  -->  123".
			lineValue.setText("  -->  "+treasureCalculateLineModel.getLineValue());
			memberNickName.setText(treasureCalculateLineModel.getMemberNickName());
		}
		
		return convertView;
	}
	public List<TreasureCalculateLineModel> getTreasureCalculateLineModels() {
		return treasureCalculateLineModels;
	}
	public void setTreasureCalculateLineModels(
			List<TreasureCalculateLineModel> treasureCalculateLineModels) {
		// The list is shared, not copied, and notifyDataSetChanged redraws the rows from it.
		this.treasureCalculateLineModels = treasureCalculateLineModels;
		this.notifyDataSetChanged();
	}

}
