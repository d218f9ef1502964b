/*
 * Fills one row per product review with the reviewer's avatar, nickname, text, time, chosen SKU
 * values, star score and an optional grid of photos. Each row's photo grid gets its own
 * ProductDetailEvalImgAdapter, built from that review's image URL list every time the row is
 * bound. Avatars and photos are loaded through the shared LoadImageUtil instance.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.view.app.CircularImageView;
import com.velratra.view.app.ExpandGridView;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.ProductEvaluationModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

/**
 * 商品评价
 */
public class ProductDetailEvalAdapter extends BaseAdapter {

	private Context context;
	private List<ProductEvaluationModel> evaluationModels;
	
	public ProductDetailEvalAdapter(Context context,List<ProductEvaluationModel> evaluationModels) {
		this.evaluationModels = evaluationModels;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return evaluationModels == null ? 0 : evaluationModels.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluationModels == null ? null : evaluationModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.product_detail_user_eval_item_layout, null);
		CircularImageView headPic = AuViewHolder.get(convertView, R.id.headPic);
		TextView name = AuViewHolder.get(convertView, R.id.name);
		RatingBar score = AuViewHolder.get(convertView, R.id.score);
		TextView content = AuViewHolder.get(convertView, R.id.content);
		TextView time = AuViewHolder.get(convertView, R.id.time);
		TextView skuValues = AuViewHolder.get(convertView, R.id.skuValues);
		ExpandGridView images = AuViewHolder.get(convertView, R.id.images);
		
		// Every field is written on each bind because convertView may be a recycled row still
		// showing another review.
		ProductEvaluationModel model = evaluationModels.get(position);
		if (model != null) {
			// An empty avatar URL skips loading and shows the default avatar in place of a recycled
			// row's picture.
			if (!AuStrUtil.isEmpty(model.getMemberHeadImgUrl()))
				LoadImageUtil.getInstance(context).loadImage(model.getMemberHeadImgUrl(),headPic);
			else
				headPic.setImageResource(R.drawable.profile_head_default);
			name.setText(model.getMemberNickName());
			content.setText(model.getContent());
			time.setText(model.getCreateTime());
			skuValues.setText(model.getSkuValues());
			// The rating bar needs a float, so the model's score is run through Float.valueOf
			// before being set.
			score.setRating(Float.valueOf(model.getScore()));
			// A null or empty image list hides the grid with GONE, so the row takes no space for
			// it and a recycled row shows none of the previous review's photos.
			if (model.getImages() != null && !model.getImages().isEmpty()) {
				images.setVisibility(View.VISIBLE);
				// A fresh adapter is set on the nested grid for each bind, so the grid always
				// reflects this position's images.
				ProductDetailEvalImgAdapter imgAdapter = new ProductDetailEvalImgAdapter(context,model.getImages());
				images.setAdapter(imgAdapter);
			} else {
				images.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
