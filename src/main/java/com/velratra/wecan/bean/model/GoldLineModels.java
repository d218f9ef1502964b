/*
 * Adds a usable quantity and a list of gold line entries to the paging data from PageModel. Both
 * are set independently, so the quantity is not worked out from the list.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class GoldLineModels extends PageModel {

    /**
     * The name is kept as spelled. Any field mapping by name must use this exact spelling, and it
     * reads 0 when absent.
     */
    private int usableQuntity;

    private List<GoldLineModel> lines;

    public int getUsableQuntity() {
        return usableQuntity;
    }

    public void setUsableQuntity(int usableQuntity) {
        this.usableQuntity = usableQuntity;
    }

    public List<GoldLineModel> getLines() {
        return lines;
    }

    public void setLines(List<GoldLineModel> lines) {
        this.lines = lines;
    }
}
