/*
 * Shows a shop's coupons, each row with a name, a content line and a validity range formatted from
 * string resources, plus a button that hands the coupon id to ProductShopActivity.loadGetCoupon.
 * There is no setter, so the adapter keeps showing the list it was built with. Changes made to
 * that list object appear once notifyDataSetChanged is called.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductShopActivity;
import com.velratra.wecan.bean.model.ShopCouponModel;

import java.util.List;

public class ShopDetailCouponListAdapter extends BaseAdapter {
	private ProductShopActivity activity;
	private List<ShopCouponModel> couponModels;
	
	public ShopDetailCouponListAdapter(ProductShopActivity activity,List<ShopCouponModel> couponModels) {
		this.activity = activity;
		this.couponModels = couponModels;
	}

	public int getCount() {
		return couponModels==null?0:couponModels.size();
	}

	public Object getItem(int position) {
		return couponModels==null?null:couponModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			v = inflater.inflate(R.layout.shop_detail_coupon_list_item_layout, null);
		}
		
		TextView name = AuViewHolder.get(v, R.id.name);
		TextView content = AuViewHolder.get(v, R.id.content);
		TextView time = AuViewHolder.get(v, R.id.time);
		TextView btnQuickGet = AuViewHolder.get(v, R.id.btnQuickGet);
		
		final ShopCouponModel couponModel = couponModels.get(position);
		// A null entry returns the row untouched, so a recycled view keeps the previous coupon's
		// text and click listener.
		if(couponModel==null) return v;

		name.setText(couponModel.getName());
		content.setText(activity.getString(R.string.coupon_content_text, couponModel.getRangName(),couponModel.getMinConsumeAmount()));
		// The two dates are joined with a hyphen into one string, which fills the single
		// placeholder of coupon_time_text.
		time.setText(activity.getString(R.string.coupon_time_text, couponModel.getFromDate()+"-"+couponModel.getToDate()));
		
		// The anonymous listener captures the final couponModel, and replacing it on each bind
		// ties the button to this position's coupon.
		btnQuickGet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.loadGetCoupon(couponModel.getId());
			}
		});
		
		return v;
	}


}
