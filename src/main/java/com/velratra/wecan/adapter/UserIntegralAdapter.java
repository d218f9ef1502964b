/*
 * Feeds a list view with points records, one row each, showing the description, the creation time
 * and an amount whose sign and color come from the record's balance type. The list is held by
 * reference and replaced through the setter, which redraws the list. Row views are recycled and
 * refilled on each getView call.
 */
package com.velratra.wecan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.IntegralModel;
import com.velratra.wecan.ctype.BalanceType;

import java.util.List;

public class UserIntegralAdapter extends BaseAdapter {
	/**
	 * Fragment host whose activity supplies the inflater and the colors, so rows can only be built
	 * while the fragment is attached to an activity.
	 */
	private Fragment context;
	private List<IntegralModel> integralModels;

	public UserIntegralAdapter(Fragment context,
                               List<IntegralModel> integralModels) {
		super();
		this.context = context;
		this.integralModels = integralModels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return integralModels == null ? 0 : integralModels.size();
	}

	@Override
	public Object getItem(int position) {
		return integralModels == null ? null : integralModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context.getActivity()).inflate(
					R.layout.user_integral_item_layout, null);
		}
		TextView descView = AuViewHolder.get(convertView, R.id.desc);
		TextView createTimeView = AuViewHolder.get(convertView, R.id.createTime);
		TextView valueView = AuViewHolder.get(convertView, R.id.value);
		IntegralModel model = this.integralModels.get(position);
		if (model != null) {
			descView.setText(model.getFromDesc());
			createTimeView.setText(model.getCreateTime());
			// The balance type picks the sign and color: an IN record with value 20 shows "+20" in
			// green, an OUT record shows "-20" in red, and any other type shows the bare value in
			// the sub-text color.
			if (BalanceType.IN.getValue().equals(model.getBalanceType())) {
				valueView.setText("+" + model.getValue());
				valueView.setTextColor(ContextCompat.getColor(context.getActivity(),
                        R.color.text_green_color));
			} else if (BalanceType.OUT.getValue()
					.equals(model.getBalanceType())) {
				valueView.setText("-" + model.getValue());
				valueView.setTextColor(ContextCompat.getColor(context.getActivity(),
						R.color.text_red_color));
			} else {
				valueView.setText("" + model.getValue());
				valueView.setTextColor(ContextCompat.getColor(context.getActivity(),
						R.color.text_sub_color));
			}
		}

		return convertView;
	}

	public List<IntegralModel> getIntegralModels() {
		return integralModels;
	}

	public void setIntegralModels(List<IntegralModel> integralModels) {
		this.integralModels = integralModels;
		this.notifyDataSetChanged();
	}

}
