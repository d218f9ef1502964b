/*
 * Feeds a review's image URLs into a grid, one ImageView cell per URL, loading each picture
 * through LoadImageUtil. A null list yields no cells.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * 商品评价图片
 *
 */
public class ProductDetailEvalImgAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> images;
	
	public ProductDetailEvalImgAdapter(Context context,List<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images == null ? null : images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)convertView = LayoutInflater.from(context).inflate(R.layout.product_detail_user_eval_img_item_layout, null);
		ImageView img = AuViewHolder.get(convertView, R.id.img);
		
		// getView assumes the list is non-null, since the null check is done only in getCount and
		// getItem.
		String imgUrl = images.get(position);
		// An empty URL skips loading and leaves the ImageView with whatever it last displayed.
		if (!AuStrUtil.isEmpty(imgUrl))LoadImageUtil.getInstance(context).loadImage(imgUrl, img);
		return convertView;
	}

}
