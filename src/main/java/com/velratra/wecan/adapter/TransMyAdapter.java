/*
 * Binds TransModel entries to tran_item3 rows showing total, quantity, price and a label chosen
 * from the two pay-type flags. setModels replaces the list and calls notifyDataSetChanged, so the
 * ListView redraws with the new data.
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
import com.velratra.wecan.fragment.UserFragment;

import java.util.List;

public class TransMyAdapter extends BaseAdapter {
	private MainActivity activity;
	private List<TransModel> dataMs;
	private UserFragment fm;

	public TransMyAdapter(MainActivity activity, UserFragment fm,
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
			v = inflater.inflate(R.layout.tran_item3, null);
		}

		TextView total = AuViewHolder.get(v, R.id.total);
		TextView num = AuViewHolder.get(v, R.id.num);
		TextView btnZl = AuViewHolder.get(v, R.id.btnZl);
		TextView type = AuViewHolder.get(v, R.id.type);
		TextView price = AuViewHolder.get(v, R.id.price);

		// getView is only reached for positions below getCount, which is zero for a null list, so
		// dataMs is non-null here.
		final TransModel model = dataMs.get(position);
		if (model != null) {
			// Units are appended to the raw values, e.g. a total of 8 and a num of 2 show as "8 ℃"
			// and "2 个".
			total.setText(model.getTotal() + " ℃");
			num.setText(model.getNum() + " 个");
			// When both flags are 1 the second check runs last and the row shows 整单区; when neither
			// is 1, type keeps whatever text it already had, such as the label from a recycled
			// row.
			if (model.getPaytype1() == 1)
				type.setText("散单区");
			if (model.getPaytype2() == 1)
				type.setText("整单区");
			price.setText(model.getPrice() + " ℃");
			btnZl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}

		return v;
	}

	public List<TransModel> getModels() {
		return dataMs;
	}

	public void setModels(List<TransModel> dataMs) {
		this.dataMs = dataMs;
		notifyDataSetChanged();
	}

}
