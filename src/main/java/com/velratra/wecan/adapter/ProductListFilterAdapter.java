/*
 * Shows brand filter rows, each with a name and a check button whose selected state mirrors the
 * brand model's check flag. Tapping the button flips the flag on the shared model, so the caller
 * reads the chosen brands back from the same list through getModels.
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
import com.velratra.wecan.bean.model.ProductBrandModel;

import java.util.List;

public class ProductListFilterAdapter extends BaseAdapter {

	private Context context;
	private List<ProductBrandModel> models;
	
	public ProductListFilterAdapter(Context context,List<ProductBrandModel> models) {
		this.context = context;
		this.models = models;
	}
	
	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return models == null ? 0 : models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.product_list_filter_item_layout, null);
		TextView name = AuViewHolder.get(convertView, R.id.name);
		final TextView btnCheck = AuViewHolder.get(convertView, R.id.btnCheck);
		
		final ProductBrandModel model = models.get(position);
		if (model != null) {
			name.setText(model.getName());
			// The selected state is written on both branches, so a recycled row never keeps the
			// previous brand's check.
			if (model.isCheckFlag()) {
				btnCheck.setSelected(true);
			} else {
				btnCheck.setSelected(false);
			}
		}
		
		// The listener is attached again on every bind so that it holds this position's model and
		// not the one from an earlier use of the recycled view.
		btnCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button is set to the flag's new value just before the flag itself is
				// flipped; the redraw that follows repaints it from the model anyway.
				btnCheck.setSelected(!model.isCheckFlag());
				model.setCheckFlag(!model.isCheckFlag());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	
	public List<ProductBrandModel> getModels() {
		return models;
	}

	/**
	 * Replacing the list redraws all rows, and the old check flags go with the old list.
	 */
	public void setModels(List<ProductBrandModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	
	
}
