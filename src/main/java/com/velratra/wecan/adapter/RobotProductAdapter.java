/*
 * Lists RobotProductModel items in a ListView, loading each thumbnail through LoadImageUtil,
 * showing price and holdings, and computing a total as the BigDecimal product of shouyi and yxzq.
 * Both submit controls pass the model id to fm.buy on the Robot1Fragment given to the constructor.
 * setModels replaces the list and calls notifyDataSetChanged itself. The yxzq2 view keeps its
 * layout text in a tag, so a recycled row can restore that text after an earlier type ending in
 * "2" overwrote it.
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
import com.velratra.view.app.CircularImageView;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.RobotProductModel;
import com.velratra.wecan.fragment.Robot1Fragment;
import com.velratra.wecan.util.LoadImageUtil;

import java.math.BigDecimal;
import java.util.List;

public class RobotProductAdapter extends BaseAdapter {
	private MainActivity activity;
	private List<RobotProductModel> dataMs;
	private Robot1Fragment fm;

	public RobotProductAdapter(MainActivity activity, Robot1Fragment fm,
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
			v = inflater.inflate(R.layout.robot_product_item_layout, null);
		}

		CircularImageView thumb = AuViewHolder.get(v, R.id.thumb);
		TextView title = AuViewHolder.get(v, R.id.title);
		TextView xiangou = AuViewHolder.get(v, R.id.xiangou);

		TextView shouyi = AuViewHolder.get(v, R.id.shouyi);
		TextView yxzq = AuViewHolder.get(v, R.id.yxzq);
		TextView yxzq2 = AuViewHolder.get(v, R.id.yxzq2);
		// The first bind of a freshly inflated row finds no tag and saves the layout's default
		// text under the view's own id; later binds skip this and keep the saved value even after
		// setText has changed the visible text.
		if (yxzq2.getTag(R.id.yxzq2) == null) {
			yxzq2.setTag(R.id.yxzq2, yxzq2.getText().toString());
		}
		TextView nl = AuViewHolder.get(v, R.id.nl);
		TextView total1 = AuViewHolder.get(v, R.id.total1);

		TextView btn2 = AuViewHolder.get(v, R.id.btn2);
		TextView btn1 = AuViewHolder.get(v, R.id.btn1);
		TextView btnSubmit = AuViewHolder.get(v, R.id.btnSubmit);
		ImageView btnSubmit2 = AuViewHolder.get(v, R.id.btnSubmit2);
		final RobotProductModel model = dataMs.get(position);
		if (model != null) {
			LoadImageUtil.getInstance(activity).loadImage(model.getThumb(),
					thumb);
			title.setText(model.getTitle());
			// Shows the held count over xiangou, e.g. a has of 1 and a xiangou of 3 give 持有:1/3.
			xiangou.setText("持有:" + model.getHas() + "/" + model.getXiangou());
			// getType must not be null here. Types ending in "2" put a fixed "32" into yxzq2;
			// other types show the layout's original text.
			if (model.getType().endsWith("2")) {
				yxzq2.setText("32");
			} else {
				yxzq2.setText((String) yxzq2.getTag(R.id.yxzq2));
			}

			btn1.setText(" " + model.getPrice());
			btn2.setText(model.getTeamLevelName());
			shouyi.setText(model.getShouyi());
			yxzq.setText(model.getYxzq());
			nl.setText(model.getNl());
			// Both strings must parse as decimal numbers; a null or non-numeric value makes the
			// BigDecimal constructor throw, and the exception leaves getView before total1 and the
			// click listeners are set.
			BigDecimal shouyiValue = new BigDecimal(model.getShouyi());
			BigDecimal yxzqValue = new BigDecimal(model.getYxzq());

			// The product's scale is the sum of both scales, e.g. 1.50 times 30 gives 45.00, which
			// the next check trims to 45, while 1.5 times 30 gives 45.0 and stays as it is.
			String totalText = shouyiValue.multiply(yxzqValue).toString();
			if (totalText.endsWith(".00"))
				totalText = totalText.replace(".00", "");
			total1.setText(totalText);

			// Listeners are set again on every bind, replacing the one from the row's previous
			// position, so a recycled row buys the model it currently shows.
			btnSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					fm.buy(model.getId());
				}
			});
			btnSubmit2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					fm.buy(model.getId());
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
		// Notifying here makes the ListView re-query getCount and rebind the visible rows right
		// away.
		notifyDataSetChanged();
	}

}
