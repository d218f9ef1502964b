/*
 * Shows TransModel records with total, quantity, price, a category label and a time trimmed to 16
 * characters; each row's button passes the id to fm.cancel. setModels copies the new items into
 * the list the adapter already holds instead of replacing it. The constructor's list must
 * therefore be non-null and mutable, and anyone holding a reference to it sees it change.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.TransModel;
import com.velratra.wecan.fragment.Shop1Fragment;

import java.util.List;

public class TransAdapter2 extends BaseAdapter {
	private MainActivity activity;
	private List<TransModel> dataMs;
	private Shop1Fragment fm;

	public TransAdapter2(MainActivity activity, Shop1Fragment fm,
			List<TransModel> dataMs) {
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
			v = inflater.inflate(R.layout.tran_item2, null);
		}

		TextView total = AuViewHolder.get(v, R.id.total);
		TextView num = AuViewHolder.get(v, R.id.num);
		TextView btnZl = AuViewHolder.get(v, R.id.btnZl);
		TextView type = AuViewHolder.get(v, R.id.type);
		TextView price = AuViewHolder.get(v, R.id.price);
		TextView time = AuViewHolder.get(v, R.id.time);

		final TransModel model = dataMs.get(position);
		if (model != null) {
			total.setText(model.getTotal() + " ℃");
			num.setText(model.getNum() + " 个");
			// getUpdatedate must be non-null; a 19-character value keeps only its first 16
			// characters, and shorter values show whole.
			time.setText(model.getUpdatedate().length() > 16 ? model.getUpdatedate()
					.substring(0, 16) : model.getUpdatedate());

			// Categories other than "1" or "2" leave type unchanged, so a recycled row keeps its
			// old label; calling equals on the constant also tolerates a null category.
			if ("1".equals(model.getCategory()))
				type.setText("求赠区");
			else if ("2".equals(model.getCategory()))
				type.setText("转赠区");
			price.setText(model.getPrice() + " ℃");

			btnZl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The id is turned into a String before it reaches cancel, e.g. 7 becomes "7".
					fm.cancel(model.getId() + "");
				}
			});
		}

		return v;
	}

	public List<TransModel> getModels() {
		return dataMs;
	}

	public void setModels(List<TransModel> list) {
		// Clearing first means a null argument empties the adapter; passing the list returned by
		// getModels also empties it, because clear runs before addAll reads that list.
		dataMs.clear();
		if (list != null) {
			dataMs.addAll(list);
		}
		notifyDataSetChanged();
	}

}
