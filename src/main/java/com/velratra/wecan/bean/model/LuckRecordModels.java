/*
 * Adds a list of lucky-draw records to the paging data from PageModel. The getter returns the
 * stored list, which is null until set.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class LuckRecordModels extends PageModel {

    private List<LuckRecordModel> issues;

    public List<LuckRecordModel> getIssues() {
        return issues;
    }

    public void setIssues(List<LuckRecordModel> issues) {
        this.issues = issues;
    }
}
