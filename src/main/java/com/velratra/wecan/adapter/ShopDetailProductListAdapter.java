/*
 * Renders a shop's products as rows with a picture, name and formatted price, read from a list the
 * caller can swap through setProductModels, which also triggers a redraw. Images are loaded
 * through LoadImageUtil only when a grid image URL is present.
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

public class ShopDetailProductListAdapter extends BaseAdapter {
	private Context context;
	private List<ProductModel> productModels;
	
	public ShopDetailProductListAdapter(Context context,List<ProductModel> productModels) {
		this.context = context;
		this.productModels = productModels;
	}

	public int getCount() {
		return productModels==null?0:productModels.size();
	}

	public Object getItem(int position) {
		return productModels==null?null:productModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.shop_detail_product_list_item_layout, null);
		}
		
		ImageView pic = AuViewHolder.get(v, R.id.pic);
		TextView name = AuViewHolder.get(v, R.id.name);
		TextView price = AuViewHolder.get(v, R.id.price);
		
		final ProductModel productModel = productModels.get(position);
		// Returning early on a null entry leaves a recycled row with its previous picture, name
		// and price.
		if(productModel==null) return v;

		// Clearing the drawable when there is no URL stops a recycled row from showing the image
		// of the product it held before.
		if(!AuStrUtil.isEmpty(productModel.getGridImgUrl()))
			LoadImageUtil.getInstance(context).loadImage(productModel.getGridImgUrl(), pic);
		else
			pic.setImageDrawable(null);
		
		name.setText(productModel.getName());
		// price_text is a format resource whose placeholder takes the product's price.
		price.setText(context.getString(R.string.price_text, productModel.getPrice()));
		
		return v;
	}

	public List<ProductModel> getProductModels() {
		return productModels;
	}

	public void setProductModels(List<ProductModel> productModels) {
		this.productModels = productModels;
		// Notifying after the swap makes the ListView recount and rebind at once.
		notifyDataSetChanged();
	}

}
