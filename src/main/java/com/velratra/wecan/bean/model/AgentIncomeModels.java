/*
 * Adds a list of AgentIncomeModel lines to the paging fields inherited from PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class AgentIncomeModels extends PageModel {

	private List<AgentIncomeModel> lines;

	public List<AgentIncomeModel> getLines() {
		return lines;
	}

	public void setLines(List<AgentIncomeModel> lines) {
		this.lines = lines;
	}

}
