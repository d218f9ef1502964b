/*
 * Base class for paged results, extended by OrderModels, ProductListModel and ShopProductModels.
 * Both counters are ints that read 0 until set, so a fresh object shows page 0 of 0.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 分页信息：当前页 page 与总页数 totalPages，列表接口的 data 都带这两项
 */
public class PageModel implements Serializable {

    private int page;
    private int totalPages;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
