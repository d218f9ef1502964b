/*
 * Lists the products of one seckill session, each row showing its picture, name, struck-through
 * list price, discount price, optional SKU values and a status area. The status area depends on
 * the session's play flag: -1 shows an ended label, 1 shows a sold-out label or a sale progress
 * bar with a button that opens ProductDetailActivity, and 0 shows a coming-soon label. The session
 * model is fixed at construction, while the product list can be replaced through setProductModels.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.bean.model.SeckillModel;
import com.velratra.wecan.bean.model.SeckillProductModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ProductSeckillAdapter extends BaseAdapter {

	private Context context;
	private List<SeckillProductModel> productModels;
	private SeckillModel sceneModel;
	
	public ProductSeckillAdapter(Context context,List<SeckillProductModel> productModels,SeckillModel sceneModel) {
		this.context = context;
		this.productModels = productModels;
		this.sceneModel = sceneModel;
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
		if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.product_seckill_list_item_layout, null);
		ImageView pic = AuViewHolder.get(convertView, R.id.pic);
		TextView name = AuViewHolder.get(convertView, R.id.name);
		TextView skuValue = AuViewHolder.get(convertView, R.id.skuValue);
		TextView price = AuViewHolder.get(convertView, R.id.price);
		TextView secPrice = AuViewHolder.get(convertView, R.id.secPrice);
		TextView gotoProduct = AuViewHolder.get(convertView, R.id.gotoProduct);
		ProgressBar rate = AuViewHolder.get(convertView, R.id.rate);
		TextView stateName = AuViewHolder.get(convertView, R.id.stateName);
		TextView willBuy = AuViewHolder.get(convertView, R.id.willBuy);
		final SeckillProductModel productModel = productModels.get(position);
		if (productModel != null) {
			if (!AuStrUtil.isEmpty(productModel.getGridImgUrl()))LoadImageUtil.getInstance(context).loadImage(productModel.getGridImgUrl(), pic);
			else pic.setImageDrawable(null);
			name.setText(productModel.getName());
			if (sceneModel.getPlayFlagValue() == -1) {
				rate.setVisibility(View.GONE);
				willBuy.setVisibility(View.VISIBLE);
				willBuy.setText(R.string.overed_text);
				gotoProduct.setVisibility(View.GONE);
			} else if (sceneModel.getPlayFlagValue() == 1){
				if (productModel.isSoldoutFlag()) {//是否抢完
					rate.setVisibility(View.GONE);
					willBuy.setVisibility(View.VISIBLE);
					willBuy.setText(R.string.sack_text);
					gotoProduct.setVisibility(View.GONE);
				} else {
					rate.setVisibility(View.VISIBLE);
					willBuy.setVisibility(View.GONE);
					// The progress bar is filled from the product's sale rate, so the share
					// already sold shows as its filled part.
					rate.setProgress(productModel.getSaleRate());
					gotoProduct.setVisibility(View.VISIBLE);
					gotoProduct.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,ProductDetailActivity.class);
							// The detail screen receives the product id under the "product_id"
							// key.
							intent.putExtra("product_id", productModel.getId());
							context.startActivity(intent);
						}
					});
				}
			} else if (sceneModel.getPlayFlagValue() == 0){
				willBuy.setVisibility(View.VISIBLE);
				willBuy.setText(R.string.will_buy_text);
				gotoProduct.setVisibility(View.GONE);
				rate.setVisibility(View.GONE);
			}
			price.setText(context.getString(R.string.price_text, productModel.getPrice()));
			// setFlags replaces every paint flag with strike-through plus anti-alias, so the list
			// price appears crossed out next to the discount price.
			price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			secPrice.setText(context.getString(R.string.price_text, productModel.getDiscountPrice()));
			// INVISIBLE in place of GONE keeps the SKU line's space, so rows stay aligned whether
			// or not a product has SKU values.
			if (AuStrUtil.isEmpty(productModel.getSkuValues())) {
				skuValue.setVisibility(View.INVISIBLE);
			} else {
				skuValue.setText(productModel.getSkuValues());
				skuValue.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	
	public List<SeckillProductModel> getProductModels() {
		return productModels;
	}

	/**
	 * The new list is shown at once; the session model is left unchanged.
	 */
	public void setProductModels(List<SeckillProductModel> productModels) {
		this.productModels = productModels;
		notifyDataSetChanged();
	}

}
