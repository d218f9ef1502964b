/*
 * Builds one list row per MessageModel, showing a title, description, time and a signed change
 * amount. getView uses the description as the title when the title is null or at most one
 * character long. It colours the amount red for adds and green for reductions. setMessageModels
 * replaces the list and notifies the widget to redraw.
 */
package com.velratra.wecan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.MessageModel;

import java.util.List;

public class UserXyflistAdapter extends BaseAdapter {

	private Context context;
	private List<MessageModel> messageModels;

	public UserXyflistAdapter(Context context, List<MessageModel> messageModels) {
		this.context = context;
		this.messageModels = messageModels;
	}

	@Override
	public int getCount() {
		return messageModels == null ? 0 : messageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return messageModels == null ? null : messageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_xyf_item_layout, null);
		}

		TextView title = AuViewHolder.get(convertView, R.id.title);
		TextView content = AuViewHolder.get(convertView, R.id.content);
		TextView addtime = AuViewHolder.get(convertView, R.id.addtime);
		TextView change = AuViewHolder.get(convertView, R.id.change);
		TextView btnNext = AuViewHolder.get(convertView, R.id.btnNext);

		MessageModel messageModel = messageModels.get(position);
		if (messageModel != null) {

			// A title of length 0 or 1 counts as missing: a title of "A" shows the description
			// instead.
			if (messageModel.getTitle() != null && messageModel.getTitle().length() > 1) {
				title.setText(messageModel.getTitle());
			} else {
				title.setText(messageModel.getDesc());
			}

			// Clears text left over from a recycled row, so a message with zero adds and zero
			// reduce shows an empty field.
			change.setText("");
			if (messageModel.getAdds() > 0) {
				change.setText("+" + messageModel.getAdds());
				change.setTextColor(context.getResources().getColor(R.color.bg_red_color));
			}
			// This is checked after adds, so when both are positive the reduction wins: adds 5 and
			// reduce 3 shows "-3" in green.
			if (messageModel.getReduce() > 0) {
				change.setText("-" + messageModel.getReduce());
				change.setTextColor(context.getResources().getColor(R.color.bg_green_color));
			}

			content.setText(messageModel.getDesc());

			addtime.setText(messageModel.getAddTime());
		}

		return convertView;
	}

	public List<MessageModel> getMessageModels() {
		return messageModels;
	}

	public void setMessageModels(List<MessageModel> messageModels) {
		this.messageModels = messageModels;
		this.notifyDataSetChanged();
	}

}
