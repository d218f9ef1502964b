/*
 * Holds a list of TreasureNoticeModel entries named notices and, unlike the paged list wrappers,
 * does not extend PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class TreasureNoticeModels {
	private List<TreasureNoticeModel> notices;

	public List<TreasureNoticeModel> getNotices() {
		return notices;
	}

	public void setNotices(List<TreasureNoticeModel> notices) {
		this.notices = notices;
	}
}
