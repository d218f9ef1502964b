/*
 * Lists TransModel offers with phone, price, quantity and two pay-type icons, labelling each row's
 * button by category and routing its click to fm.buy with the model id as a string. setModels
 * replaces the list and notifies the view, so rows refresh as soon as new data is set.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.TransModel;
import com.velratra.wecan.fragment.Robot1Fragment;

import java.util.List;

public class TransAdapter extends BaseAdapter {
	private MainActivity activity;
	private List<TransModel> dataMs;
	private Robot1Fragment fm;

	public TransAdapter(MainActivity activity, Robot1Fragment fm,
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
			v = inflater.inflate(R.layout.tran_item1, null);
		}

		TextView phone = AuViewHolder.get(v, R.id.phone);
		ImageView paytype2 = AuViewHolder.get(v, R.id.paytype2);
		ImageView paytype1 = AuViewHolder.get(v, R.id.paytype1);

		TextView price = AuViewHolder.get(v, R.id.price);
		TextView num = AuViewHolder.get(v, R.id.num);
		TextView btnZl = AuViewHolder.get(v, R.id.btnZl);
		final TransModel model = dataMs.get(position);
		if (model != null) {
			// getCategory must be non-null because equals is called on it; "1" gives 赠予 and any
			// other value gives 感谢.
			btnZl.setText(model.getCategory().equals("1") ? "赠予" : "感谢");
			phone.setText(model.getPhone());
			// Each icon shows only when its flag is exactly 1; any other value hides it with GONE,
			// so it takes no space in the row.
			paytype1.setVisibility(model.getPaytype1() == 1 ? View.VISIBLE : View.GONE);
			paytype2.setVisibility(model.getPaytype2() == 1 ? View.VISIBLE : View.GONE);
			// Units are appended to the raw values, e.g. a price of 12 shows as "12 ℃" and a num
			// of 3 as "3个".
			price.setText(model.getPrice() + " ℃");
			num.setText(model.getNum() + "个");
			btnZl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Appending "" turns the id into a String for buy, e.g. an id of 42 is passed
					// as "42".
					fm.buy(model.getId() + "");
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
