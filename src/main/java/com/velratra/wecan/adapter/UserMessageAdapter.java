/*
 * Lists messages as rows showing title, description and add time, and recycles row views between
 * calls. UserMessageGroupAdapter creates one of these for each message group, so one instance
 * feeds each group's nested list.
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
import com.velratra.wecan.bean.model.MessageModel;

import java.util.List;

public class UserMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageModel> messageModels;

	public UserMessageAdapter(Context context,
                              List<MessageModel> messageModels) {
		super();
		this.context = context;
		this.messageModels = messageModels;
	}

	@Override
	public int getCount() {
		return this.messageModels == null ? 0 : this.messageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messageModels == null ? null : messageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the layout attributes on the root of the row XML are not applied
			// when inflating.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_message_message_item_layout, null);
		}
		TextView title = AuViewHolder.get(convertView, R.id.title);
		TextView content = AuViewHolder.get(convertView, R.id.content);
		TextView addtime = AuViewHolder.get(convertView, R.id.addtime);
		TextView btnNext = AuViewHolder.get(convertView, R.id.btnNext);
		// The list view only asks for positions below getCount, so a null list leads to no getView
		// calls at all.
		MessageModel messageModel = messageModels.get(position);
		if (messageModel != null) {
			title.setText(messageModel.getTitle());
			content.setText(messageModel.getDesc());
			addtime.setText(messageModel.getAddTime());

		}

		return convertView;
	}

	public List<MessageModel> getMessageModels() {
		return messageModels;
	}

	/**
	 * Swaps the message list and redraws the rows.
	 */
	public void setMessageModels(List<MessageModel> messageModels) {
		this.messageModels = messageModels;
		this.notifyDataSetChanged();
	}

}
