/*
 * Lists the outcome of a purchase grouped by product. Each row shows the product name and its
 * subtotal count, and holds an ExpandListView fed by a new ProductTreasureBuyResultIssueAdapter
 * over that product's issues. The inner adapter is built fresh on every getView, so a recycled row
 * never shows the issues of the product it held before.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.TreasureBuyResultIssueModel;

import java.util.List;

public class ProductTreasureBuyResultAdapter extends BaseAdapter {
	private List<TreasureBuyResultIssueModel> issueModels;
	private Context context;

	public ProductTreasureBuyResultAdapter(Context context,List<TreasureBuyResultIssueModel> issueModels)
	{
		this.context=context;
		this.issueModels=issueModels;
	}
	public int getCount() {
		return this.issueModels==null?0:this.issueModels.size();
	}

	public Object getItem(int position) {
		return this.issueModels==null?null:this.issueModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView=LayoutInflater.from(this.context).inflate(R.layout.product_treasure_result_item_layout, null);
		}	
		
		TextView name=AuViewHolder.get(convertView, R.id.name);
		TextView count=AuViewHolder.get(convertView, R.id.count);
		ExpandListView listView=AuViewHolder.get(convertView, R.id.listView);
		
		// Entries are read straight from the list by position; getCount keeps position within its
		// size.
		final TreasureBuyResultIssueModel	treasureBuyResultIssueModel=this.issueModels.get(position);
		
		if(treasureBuyResultIssueModel!=null)
		{
			name.setText(treasureBuyResultIssueModel.getProductName());
			count.setText(String.valueOf(treasureBuyResultIssueModel.getSubTotalCount()));
			
			// A new inner adapter on each bind is workable because the fold state lives in the
			// code models, not in the adapter, so it survives rebinding.
			listView.setAdapter(new ProductTreasureBuyResultIssueAdapter(context, treasureBuyResultIssueModel.getIssues()));
		}
		
		return convertView;
	}
	public List<TreasureBuyResultIssueModel> getIssueModels() {
		return issueModels;
	}
	public void setIssueModels(List<TreasureBuyResultIssueModel> issueModels) {
		// Replacing the list redraws every visible row, and with it each inner list.
		this.issueModels = issueModels;
		this.notifyDataSetChanged();
	}
}
