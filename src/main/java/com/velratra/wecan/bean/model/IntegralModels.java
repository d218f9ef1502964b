/*
 * Adds a usable count and a list of integral lines to the paging data from PageModel. The count is
 * stored apart from the list rather than computed from it.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class IntegralModels extends PageModel {

    /**
     * An int, so it reads 0 when absent. This count is not derived from lines.
     */
    private int usableCount;

    private List<IntegralModel> lines;

    public int getUsableCount() {
        return usableCount;
    }

    public void setUsableCount(int usableCount) {
        this.usableCount = usableCount;
    }

    public List<IntegralModel> getLines() {
        return lines;
    }

    public void setLines(List<IntegralModel> lines) {
        this.lines = lines;
    }
}
