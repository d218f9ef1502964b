/*
 * A titled group of messages: one instance per heading, holding its MessageModel entries in list
 * order.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 消息目录：标题与其下的消息
 */
public class MessageGroupModel {
	private String groupTitle;
	private List<MessageModel> messages;

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public List<MessageModel> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageModel> messages) {
		this.messages = messages;
	}
}
