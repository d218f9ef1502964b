/*
 * Wraps a list of product types in one object, so the whole collection can be passed or mapped as
 * a single value.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class ProductTypeModels {
    private List<ProductTypeModel> types;

    public List<ProductTypeModel> getTypes() {
        return types;
    }

    public void setTypes(List<ProductTypeModel> types) {
        this.types = types;
    }
}
