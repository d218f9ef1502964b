/*
 * Adds a list of coupons to the paging data from PageModel. The getter hands back the stored list
 * itself, and it is null until setLines is called.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class CouponModels extends PageModel {

    private List<CouponModel> lines;

    public List<CouponModel> getLines() {
        return lines;
    }

    public void setLines(List<CouponModel> lines) {
        this.lines = lines;
    }
}
