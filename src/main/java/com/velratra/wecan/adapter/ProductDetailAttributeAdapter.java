/*
 * Shows a product's attributes as label and value text rows in a list view, inflating a row layout
 * only when no recycled view is passed in; a null list counts as zero rows.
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
import com.velratra.wecan.bean.model.ProductAttributeModel;

import java.util.List;

public class ProductDetailAttributeAdapter extends BaseAdapter {

	private Context context;
	private List<ProductAttributeModel> attributeModels;
	
	public ProductDetailAttributeAdapter(Context context,List<ProductAttributeModel> attributeModels) {
		this.context = context;
		this.attributeModels = attributeModels;
	}
	
	@Override
	public int getCount() {
		return attributeModels == null ? 0 : attributeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return attributeModels == null ? 0 : attributeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.product_detail_attribute_item_layout, null);
		TextView label = AuViewHolder.get(convertView, R.id.label);
		TextView value = AuViewHolder.get(convertView, R.id.value);
		
		// getView assumes the list is non-null; a null element leaves the recycled row's earlier
		// label and value on screen.
		ProductAttributeModel model = attributeModels.get(position);
		if (model != null) {
			label.setText(model.getLabel());
			value.setText(model.getValue());
		}
		return convertView;
	}

}
