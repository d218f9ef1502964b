/*
 * Shows a list of help notices by title only, one row per model, using the notice item layout.
 * setTreasureHelpModels replaces the held reference and triggers a redraw, and a null list shows
 * no rows.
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
import com.velratra.wecan.bean.model.TreasureHelpModel;

import java.util.List;

public class ProductTreasureHelpAdapter extends BaseAdapter {
	private List<TreasureHelpModel> treasureHelpModels;
	private Context context;
	public ProductTreasureHelpAdapter(Context context,List<TreasureHelpModel> treasureHelpModels)
	{
		this.context=context;
		this.treasureHelpModels=treasureHelpModels;
	}
	public int getCount() {
		return this.treasureHelpModels==null?0:this.treasureHelpModels.size();
	}

	public Object getItem(int position) {
		return this.treasureHelpModels==null?null:this.treasureHelpModels.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView=LayoutInflater.from(this.context).inflate(R.layout.product_treasure_notice_item_layout, null);
		}	
		
		TextView noticeTitle=AuViewHolder.get(convertView, R.id.noticeTitle);
		
		final TreasureHelpModel treasureHelpModel=this.treasureHelpModels.get(position);
		
		// A null entry leaves the recycled row's old title in place.
		if(treasureHelpModel!=null)
		{
			noticeTitle.setText(treasureHelpModel.getTitle());
		}
		
		return convertView;
	}
	public List<TreasureHelpModel> getTreasureHelpModels() {
		return treasureHelpModels;
	}
	public void setTreasureHelpModels(List<TreasureHelpModel> treasureHelpModels) {
		// The caller's list is kept as given, and notifyDataSetChanged rebuilds the visible rows
		// from it.
		this.treasureHelpModels = treasureHelpModels;
		this.notifyDataSetChanged();
	}

}
