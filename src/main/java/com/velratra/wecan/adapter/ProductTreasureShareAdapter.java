/*
 * Binds treasure share posts into rows that show the poster's avatar, nickname, creation time,
 * issue number and text. Each row also gets a nested image grid. For every bind, getView creates a
 * new ProductDetailEvalImgAdapter over that post's image URLs and sets it on the row's
 * ExpandGridView. The share list is held by reference and replaced through setTreasureShareModels,
 * which also redraws the list.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.view.app.CircularImageView;
import com.velratra.view.app.ExpandGridView;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.TreasureShareModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ProductTreasureShareAdapter extends BaseAdapter {
    private Context context;
    private List<TreasureShareModel> treasureShareModels;

	/**
	 * Any Context works here, because it is used only for inflating and for the image loader.
	 */
	public ProductTreasureShareAdapter(Context context, List<TreasureShareModel> treasureShareModels) {
        this.context=context;
        this.treasureShareModels=treasureShareModels;
    }

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView, which reads the list without a null check, is
		// not called.
		return treasureShareModels==null?0:treasureShareModels.size();
	}

	@Override
	public Object getItem(int i) {
		return treasureShareModels==null?null:treasureShareModels.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Inflated without a parent. A recycled view keeps its old content until the fields
			// below overwrite it.
			view = LayoutInflater.from(this.context).inflate(R.layout.product_treasure_share_item_layout , null);
		}
		CircularImageView memberHeadImgUrl = (CircularImageView) AuViewHolder.get(view, R.id.memberHeadImgUrl);
		TextView memberNickName = (TextView) AuViewHolder.get(view, R.id.memberNickName);
		TextView createTime = (TextView) AuViewHolder.get(view, R.id.createTime);
		TextView issueNum = (TextView) AuViewHolder.get(view, R.id.issueNum);
		TextView content = (TextView) AuViewHolder.get(view, R.id.content);
		ExpandGridView gridView = (ExpandGridView) AuViewHolder.get(view, R.id.gridView);
		// A null entry returns the recycled view unchanged, including the previous post's grid
		// adapter.
		TreasureShareModel treasureShareModel=this.treasureShareModels.get(i);
		if (treasureShareModel != null) {
			// The avatar is loaded only when its URL is non-empty. Otherwise the row shows the
			// default avatar.
			if(!AuStrUtil.isEmpty(treasureShareModel.getMemberHeadImgUrl()))
				LoadImageUtil.getInstance(context).loadImage(treasureShareModel.getMemberHeadImgUrl(), memberHeadImgUrl);
			else
				memberHeadImgUrl.setImageResource(R.drawable.profile_head_default);
			// The text fields are set unconditionally, so a null value from the model clears the
			// text rather than leaving stale text.
			memberNickName.setText(treasureShareModel.getMemberNickName());
			createTime.setText(treasureShareModel.getCreateTime());
			issueNum.setText(treasureShareModel.getIssueNum());
			content.setText(treasureShareModel.getContent());
			// A new grid adapter is created on every bind, even when a view is recycled, so the
			// grid always reflects this post's image list.
			ProductDetailEvalImgAdapter productDetailEvalImgAdapter=new ProductDetailEvalImgAdapter(context,treasureShareModel.getImgUrls());
			gridView.setAdapter(productDetailEvalImgAdapter);
		}
		return view;
	}

	public List<TreasureShareModel> getTreasureShareModels() {
		return treasureShareModels;
	}

	/**
	 * Swaps the list reference and calls notifyDataSetChanged so the visible rows rebind.
	 */
	public void setTreasureShareModels(List<TreasureShareModel> treasureShareModels) {
		this.treasureShareModels = treasureShareModels;
        this.notifyDataSetChanged();
	}
}
