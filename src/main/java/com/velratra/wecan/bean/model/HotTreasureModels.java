/*
 * Adds a list of hot issues to the paging data from PageModel. The list stays null until setIssues
 * is called.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class HotTreasureModels extends PageModel {

    private List<HotTreasureModel> issues;

    public List<HotTreasureModel> getIssues() {
        return issues;
    }

    public void setIssues(List<HotTreasureModel> issues) {
        this.issues = issues;
    }
}
