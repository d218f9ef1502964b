/*
 * Backs a ListView with a list of QianDaoModel rows, inflating qiandao_list_item_layout when no
 * recycled row is offered and filling its date, num1 and remark text from the model at each
 * position. The list is held by reference, so getCount reflects later changes to that list object.
 * setModels swaps the reference without calling notifyDataSetChanged, so callers must notify
 * afterwards for the list to redraw.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.QianDaoModel;

import java.util.List;

public class QianDaoListAdapter extends BaseAdapter {
	private Context context;
	private List<QianDaoModel> dataMs;

	public QianDaoListAdapter(Context context, List<QianDaoModel> dataMs) {
		this.context = context;
		this.dataMs = dataMs;
	}

	public int getCount() {
		// A null list counts as zero rows, so the ListView asks for no views and getView never
		// reads the null list.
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
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.qiandao_list_item_layout, null);
		}

		TextView date = AuViewHolder.get(v, R.id.dateV);
		TextView num1 = AuViewHolder.get(v, R.id.num1);
		TextView remark = AuViewHolder.get(v, R.id.remark);

		final QianDaoModel model = dataMs.get(position);
		// A null entry leaves the row's fields as they were, which for a recycled row means the
		// text of the position it last showed.
		if (model != null) {
			date.setText(model.getDate());
			num1.setText(model.getNum1());
			remark.setText(model.getRemark());
		}

		return v;
	}

	public List<QianDaoModel> getModels() {
		return dataMs;
	}

	public void setModels(List<QianDaoModel> dataMs) {
		this.dataMs = dataMs;
	}

}
