/*
 * Carries one list of MessageModel entries on top of PageModel, storing and returning the list
 * reference unchanged.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListModel extends PageModel 
{
	private List<MessageModel> list; 

	public List<MessageModel> getList() 
	{
		return list;
	}

	public void setList(List<MessageModel> list) 
	{
		this.list = list;
	} 
}
