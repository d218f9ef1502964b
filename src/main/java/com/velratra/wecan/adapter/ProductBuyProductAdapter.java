/*
 * Binds BuyProductModel entries to order-line rows that show an image, the name, the SKU values,
 * the price and the quantity. Missing values fall back to a default picture and a zero price.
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
import com.velratra.wecan.bean.model.BuyProductModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ProductBuyProductAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Can be null. getCount then reports 0, so getView is never reached with a null list.
	 */
	private List<BuyProductModel> productModels;
	
	public ProductBuyProductAdapter(Context context,
			List<BuyProductModel> productModels) {
		super();
		this.context = context;
		this.productModels = productModels;
	}

	@Override
	public int getCount() {
		return (productModels == null ? 0 : productModels.size());
	}

	@Override
	public Object getItem(int arg0) {
		return (productModels == null ? null : productModels.get(arg0));
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.product_buy_product_item_layout, null);
		}		
		// Fetched before the views. A null entry leaves the recycled row's earlier contents
		// unchanged.
		BuyProductModel productModel = productModels.get(position);
		ImageView productPic = AuViewHolder.get(convertView, R.id.productPic);
		TextView productName = AuViewHolder.get(convertView, R.id.productName);
		TextView skuValues = AuViewHolder.get(convertView, R.id.skuValues);
		TextView productPrice = AuViewHolder.get(convertView, R.id.productPrice);
		TextView productQuantity = AuViewHolder.get(convertView, R.id.productQuantity);
		
		if (productModel != null) {
			// An empty image URL shows pic_default, which also replaces any image left in a
			// recycled view.
			if (!AuStrUtil.isEmpty(productModel.getProductGridImgUrl())) {
				LoadImageUtil.getInstance(context).loadImage(productModel.getProductGridImgUrl(), productPic);
			} else {
				productPic.setImageResource(R.drawable.pic_default);
			}
			productName.setText(productModel.getProductName());
			skuValues.setText(productModel.getSkuValues());
			// A null price is shown as 0.00 through the same price_text format, so the row never
			// passes null to the formatter.
			if (productModel.getPrice() == null) {
				productPrice.setText(context.getString(R.string.price_text, 0.00));
			} else {
				productPrice.setText(context.getString(R.string.price_text, productModel.getPrice()));
			}			
			// The quantity is prefixed with "x", so 3 is shown as "x3".
			productQuantity.setText("x" + productModel.getQuantity());
		}
		return convertView;
	}

}
