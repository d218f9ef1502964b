/*
 * Binds RobotProductModel items to product_best_choice_item_layout rows for the shop list, showing
 * a picture, title, a shortened description, a formatted price and the stock count. A missing
 * thumbnail falls back to the payimg_upload_default drawable. setModels swaps the list reference
 * without notifying, so the caller has to call notifyDataSetChanged to see the new data.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.RobotProductModel;
import com.velratra.wecan.fragment.Shop1Fragment;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class ShopProductAdapter extends BaseAdapter {
	private MainActivity activity;
	private List<RobotProductModel> dataMs;
	private Shop1Fragment fm;

	public ShopProductAdapter(MainActivity activity, Shop1Fragment fm,
			List<RobotProductModel> dataMs) {
		this.activity = activity;
		this.fm = fm;
		this.dataMs = dataMs;
	}

	public int getCount() {
		return dataMs == null ? 0 : dataMs.size();
	}

	public Object getItem(int position) {
		return dataMs == null ? null : dataMs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			v = inflater.inflate(R.layout.product_best_choice_item_layout,
					null);
		}

		ImageView pic = AuViewHolder.get(v, R.id.pic);
		TextView name = AuViewHolder.get(v, R.id.name);
		TextView desc = AuViewHolder.get(v, R.id.desc);
		TextView price = AuViewHolder.get(v, R.id.price);
		TextView star = AuViewHolder.get(v, R.id.star);

		final RobotProductModel model = dataMs.get(position);
		if (model != null) {
			// The default drawable replaces any image left on a recycled row when this model has
			// no thumbnail.
			if (!AuStrUtil.isEmpty(model.getThumb()))
				LoadImageUtil.getInstance(activity).loadImage(model.getThumb(),
						pic);
			else
				pic.setImageResource(R.drawable.payimg_upload_default);
			name.setText(model.getTitle());
			// An empty description leaves desc untouched, so a recycled row can still show its
			// earlier item's description.
			if (!AuStrUtil.isEmpty(model.getDesc())) {
				// Descriptions over 26 characters are cut to their first 26 with "..." appended,
				// e.g. a 30-character text shows as 29 characters; texts of 26 or fewer show in
				// full.
				desc.setText(model.getDesc().length() > 26 ? model.getDesc()
						.substring(0, 26) + "..." : model.getDesc());
			}
			price.setText(activity.getString(R.string.price_text,
					model.getPrice()));
			star.setText("剩余:" + model.getStock());
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}

			});
		}

		return v;
	}

	public List<RobotProductModel> getModels() {
		return dataMs;
	}

	public void setModels(List<RobotProductModel> dataMs) {
		this.dataMs = dataMs;
	}

}
