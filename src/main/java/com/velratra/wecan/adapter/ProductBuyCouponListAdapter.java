/*
 * Lists the usable coupons of one shop in the buy screen. Each row shows the name, the range and
 * minimum spend, the validity period, and a selector. The selection is kept in each
 * ShopCouponModel's selectFlag, and tapping a selector makes that coupon the only selected one in
 * this list.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductBuyActivity;
import com.velratra.wecan.bean.model.ShopCouponModel;

import java.util.List;

public class ProductBuyCouponListAdapter extends BaseAdapter {
	
	private ProductBuyActivity activity;
	/**
	 * Holds the caller's list, so selectFlag changes land in the same model objects the caller
	 * reads.
	 */
	private List<ShopCouponModel> couponModels;
	
	public ProductBuyCouponListAdapter(ProductBuyActivity activity,
			List<ShopCouponModel> couponModels) {
		super();
		this.activity = activity;
		this.couponModels = couponModels;
	}

	@Override
	public int getCount() {
		return (couponModels == null ? 0 : couponModels.size());
	}

	@Override
	public Object getItem(int arg0) {
		return (couponModels == null ? null : couponModels.get(arg0));
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.product_buy_coupon_shop_item_layout, null);
		}
		TextView couponName = AuViewHolder.get(convertView, R.id.name);
		TextView couponContent = AuViewHolder.get(convertView, R.id.content);
		TextView couponTime = AuViewHolder.get(convertView, R.id.time);
		TextView couponSelect = AuViewHolder.get(convertView, R.id.couponSelect);
		
		final ShopCouponModel couponModel = couponModels.get(position);
		if (couponModel != null) {
			couponName.setText(couponModel.getName());
			couponContent.setText(activity.getString(R.string.coupon_content_text, 
					couponModel.getRangName(), couponModel.getMinConsumeAmount()));
			// The two dates are joined with a hyphen before being formatted into coupon_time_text.
			couponTime.setText(activity.getString(R.string.coupon_time_text, 
					couponModel.getFromDate() + "-" + couponModel.getToDate()));		
			// Selection is re-applied from the model on each bind, so recycled rows show the right
			// state.
			couponSelect.setSelected(couponModel.isSelectFlag());
			couponSelect.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// only one coupon can be selected at a time
					for (ShopCouponModel couponModel : couponModels) {
						couponModel.setSelectFlag(false);
					}
					// After every flag is cleared, only the tapped coupon is set, so tapping an
					// already selected coupon keeps it selected. Only coupons in this list are
					// cleared; other shops' lists are untouched.
					couponModels.get(position).setSelectFlag(true);
					// Redraws the list so the previously selected row loses its highlight.
					notifyDataSetChanged();
				}
			});
		}			
		return convertView;
	}

}
