/*
 * Feeds RobotOrderModel rows into a ListView through robot_order_item_layout, writing six text
 * fields per row with Chinese label prefixes and unit suffixes built by string concatenation. The
 * adapter keeps the caller's list by reference. setModels only replaces that reference and does
 * not notify, so a redraw needs a separate notifyDataSetChanged call.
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
import com.velratra.wecan.bean.model.RobotOrderModel;

import java.util.List;

public class RobotOrderAdapter extends BaseAdapter {
	private Context context;
	private List<RobotOrderModel> dataMs;

	public RobotOrderAdapter(Context context, List<RobotOrderModel> dataMs) {
		this.context = context;
		this.dataMs = dataMs;
	}

	public int getCount() {
		// A null list reports zero rows, which keeps getView from being asked for any position.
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
			v = inflater.inflate(R.layout.robot_order_item_layout, null);
		}

		TextView project = AuViewHolder.get(v, R.id.project);
		TextView a_time = AuViewHolder.get(v, R.id.a_time);
		TextView yxzq = AuViewHolder.get(v, R.id.yxzq);
		TextView shouyi = AuViewHolder.get(v, R.id.shouyi);
		TextView leiji_profit = AuViewHolder.get(v, R.id.leiji_profit);
		TextView end_date = AuViewHolder.get(v, R.id.end_date);
		final RobotOrderModel model = dataMs.get(position);
		if (model != null) {
			project.setText(model.getProject());
			// Each value is wrapped in its label and unit, e.g. an a_time of 5 is shown as 已使用:5天.
			a_time.setText("已使用:" + model.getA_time() + "天");
			yxzq.setText("周期:" + model.getYxzq() + "天");
			shouyi.setText("每天产出:" + model.getShouyi());
			// The produced and total amounts share one TextView, so both appear on one line
			// separated by a space.
			leiji_profit.setText("已产出:" + model.getAlready_profit2() + " 总产出:"
					+ model.getLeiji_profit());
			end_date.setText("到期时间:" + model.getEnd_date());
		}

		return v;
	}

	public List<RobotOrderModel> getModels() {
		return dataMs;
	}

	public void setModels(List<RobotOrderModel> dataMs) {
		this.dataMs = dataMs;
	}

}
