/*
 * Shows message groups, each row holding a group title and a nested ExpandListView that lists that
 * group's messages through a UserMessageAdapter. Group rows are recycled, and the inner list is
 * rebound together with the title.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.MessageGroupModel;

import java.util.List;

public class UserMessageGroupAdapter extends BaseAdapter {
	private Context context;
	private List<MessageGroupModel> messageGroupModels;

	public UserMessageGroupAdapter(Context context,
                                   List<MessageGroupModel> messageGroupModels) {
		super();
		this.context = context;
		this.messageGroupModels = messageGroupModels;
	}

	@Override
	public int getCount() {
		return this.messageGroupModels == null ? 0 : this.messageGroupModels.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messageGroupModels == null ? 0 : this.messageGroupModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_message_group_item_layout, null);
		}
		TextView title = AuViewHolder.get(convertView, R.id.title);
		ExpandListView listView = AuViewHolder.get(convertView, R.id.listView);

		MessageGroupModel messageGroupModel = messageGroupModels.get(position);
		if (messageGroupModel != null) {
			title.setText(messageGroupModel.getGroupTitle());
			// A fresh inner adapter is built on every bind, so a recycled row's nested list
			// switches to the current group. Nothing is reused from the adapter the row held
			// before.
			listView.setAdapter(new UserMessageAdapter(context, messageGroupModel.getMessages()));
		}

		return convertView;
	}

	public List<MessageGroupModel> getMessageGroupModels() {
		return messageGroupModels;
	}

	/**
	 * Replacing the group list redraws every visible row, and each row rebuilds its inner message
	 * adapter.
	 */
	public void setMessageGroupModels(List<MessageGroupModel> messageGroupModels) {
		this.messageGroupModels = messageGroupModels;
		this.notifyDataSetChanged();
	}

}
