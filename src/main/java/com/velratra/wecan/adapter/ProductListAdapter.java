/*
 * Draws product grid cells with picture, name, formatted price and a rating line, reading from a
 * list that stays null, and so shows zero items, until setProductModels supplies one. Price and
 * rating text are built from string resources that take format arguments.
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
import com.velratra.wecan.bean.model.ProductModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private List<ProductModel> productModels;
	private Context context;

	public ProductListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return productModels == null ? 0 : productModels.size();
	}

	@Override
	public Object getItem(int position) {
		return productModels == null ? null : productModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_best_choice_item_layout, null);

		ImageView pic = AuViewHolder.get(convertView, R.id.pic);
		TextView name = AuViewHolder.get(convertView, R.id.name);
		TextView price = AuViewHolder.get(convertView, R.id.price);
		TextView star = AuViewHolder.get(convertView, R.id.star);

		ProductModel model = productModels.get(position);
		if (model != null) {
			// An empty image URL skips loading and clears any picture left from a recycled row.
			if (!AuStrUtil.isEmpty(model.getGridImgUrl()))
				LoadImageUtil.getInstance(context).loadImage(
						model.getGridImgUrl(), pic);
			else
				pic.setImageResource(R.drawable.payimg_upload_default);
			name.setText(model.getName());
			// The price string resource is filled with the model's price value as its one
			// argument.
			price.setText(context.getString(R.string.price_text,
					model.getPrice()));
			// The good-evaluation rate has "%" appended before formatting, so a rate of 98 goes in
			// as "98%", followed by the evaluation count.
			star.setText(context.getResources().getString(R.string.star_text,
					model.getGoodEvaluationRate() + "%",
					model.getEvaluateCount()));
		}
		return convertView;
	}

	public List<ProductModel> getProductModels() {
		return productModels;
	}

	/**
	 * Setting a new list redraws the grid at once; the list is kept as it is, not copied.
	 */
	public void setProductModels(List<ProductModel> productModels) {
		this.productModels = productModels;
		notifyDataSetChanged();
	}

}
