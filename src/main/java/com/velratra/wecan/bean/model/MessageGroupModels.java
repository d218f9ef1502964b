/*
 * Adds a list of MessageGroupModel to the paging data inherited from PageModel; the list is stored
 * and returned as given.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 消息目录列表
 */
public class MessageGroupModels extends PageModel 
{
	/**
	 * 目录列表
	 */
	private List<MessageGroupModel> groups; 

	public List<MessageGroupModel> getGroups() 
	{
		return groups;
	}

	public void setGroups(List<MessageGroupModel> groups) 
	{
		this.groups = groups;
	} 
}
