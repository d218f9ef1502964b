/*
 * Binds a list of BestChoiceModel entries to item views that each show an image, a name, a
 * formatted price, and a rating line built from the good-evaluation rate and the evaluation count.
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
import com.velratra.wecan.bean.model.BestChoiceModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ProductBestChoiceAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Can be null, in which case getCount reports 0 and getItem returns null.
	 */
	private List<BestChoiceModel> bestChoiceModels;
	
	public ProductBestChoiceAdapter(Context context, List<BestChoiceModel> bestChoiceModels) {
		super();
		this.context = context;
		this.bestChoiceModels = bestChoiceModels;
	}

	@Override
	public int getCount() {
		return (bestChoiceModels == null ? 0 : bestChoiceModels.size());
	}

	@Override
	public Object getItem(int arg0) {
		return (bestChoiceModels == null ? null : bestChoiceModels.get(arg0));
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.product_best_choice_item_layout, null);
		}
		ImageView pic = AuViewHolder.get(convertView, R.id.pic);
		TextView name = AuViewHolder.get(convertView, R.id.name);
		TextView price = AuViewHolder.get(convertView, R.id.price);
		TextView star = AuViewHolder.get(convertView, R.id.star);
		
		// Read straight from the list, which is safe because getView is only called for positions
		// below getCount.
		BestChoiceModel bestChoiceModel = bestChoiceModels.get(position);
		if (bestChoiceModel != null) {
			// An empty URL sets the default drawable, which also replaces an image left in a
			// recycled view.
			if (!AuStrUtil.isEmpty(bestChoiceModel.getGridImgUrl())) {
				LoadImageUtil.getInstance(context).loadImage(bestChoiceModel.getGridImgUrl(), pic);
			} else {
				pic.setImageResource(R.drawable.payimg_upload_default);
			}
			name.setText(bestChoiceModel.getName());
			price.setText(context.getString(R.string.price_text, bestChoiceModel.getPrice()));
			// The rate is turned into text with "%" appended, so 96 becomes "96%", and it is
			// passed with the evaluation count into star_text.
			star.setText(context.getResources().getString(R.string.star_text, bestChoiceModel.getGoodEvaluationRate() + "%", bestChoiceModel.getEvaluateCount()));
		}
		return convertView;
	}	
	
	public List<BestChoiceModel> getBestChoiceModels() {
		return bestChoiceModels;
	}

	public void setBestChoiceModels(List<BestChoiceModel> bestChoiceModels) {
		// Only swaps the reference. The caller must call notifyDataSetChanged for the list to
		// redraw.
		this.bestChoiceModels = bestChoiceModels;
	}
	
}
