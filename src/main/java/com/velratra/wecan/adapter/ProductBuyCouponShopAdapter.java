/*
 * Shows one row per shop in the buy screen, with the shop name above a nested ExpandListView of
 * that shop's usable coupons. Each row's coupons are handled by their own
 * ProductBuyCouponListAdapter, so coupon selection stays within a single shop.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductBuyActivity;
import com.velratra.wecan.bean.model.BuyShopModel;

import java.util.List;

public class ProductBuyCouponShopAdapter extends BaseAdapter {
	
	private ProductBuyActivity activity;
	private List<BuyShopModel> shopModels;
	
	public ProductBuyCouponShopAdapter(ProductBuyActivity activity,
			List<BuyShopModel> shopModels) {
		super();
		this.activity = activity;
		this.shopModels = shopModels;
	}

	@Override
	public int getCount() {
		return (shopModels == null ? 0 : shopModels.size());
	}

	@Override
	public Object getItem(int arg0) {
		return (shopModels == null ? null : shopModels.get(arg0));
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.product_buy_coupon_shop_layout, null);
		}		
		TextView shopName = AuViewHolder.get(convertView, R.id.shopName);	
		ExpandListView listView = AuViewHolder.get(convertView, R.id.listView);
		
		BuyShopModel shopModel = shopModels.get(position);
		if (shopModel != null) {
			shopName.setText(shopModel.getShopName());
			// A fresh inner adapter is built on every bind from this shop's own coupon list.
			// Selections survive rebinding because they are stored in the models, not in the
			// adapter.
			listView.setAdapter(new ProductBuyCouponListAdapter(activity, shopModel.getUsableCoupons()));
		}
		return convertView;
	}

}
