/*
 * Binds product types to a list of tabs, each showing the type's name. A type's flag decides
 * whether its tab is drawn selected: all three views in the row are marked selected for any
 * non-zero flag and unselected for 0, so any state-dependent backgrounds or colors in the layout
 * follow it. The setter only replaces the list reference, so callers must call
 * notifyDataSetChanged to redraw.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.ProductTypeModel;

import java.util.List;

public class MainTypeProductTypeAdapter extends BaseAdapter {

    private Context context;

    private List<ProductTypeModel> productTypeModels;

    public MainTypeProductTypeAdapter(Context context, List<ProductTypeModel> productTypeModels){
        this.context = context;
        this.productTypeModels = productTypeModels;
    }

    @Override
    public int getCount() {
        return productTypeModels == null ? 0 : productTypeModels.size();
    }

    @Override
    public Object getItem(int position) {
        return productTypeModels == null ? null : productTypeModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not values taken from the models.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductTypeModel productTypeModel = productTypeModels.get(position);

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_type_product_type_item_layout, null);
        }

        TextView typeTab = AuViewHolder.get(convertView,R.id.typeTab);
        RelativeLayout typeBg = AuViewHolder.get(convertView,R.id.typeBg);
        TextView typeName = AuViewHolder.get(convertView,R.id.typeName);

        // A null entry leaves a recycled row showing its previous name and selection state.
        if(productTypeModel != null){
            typeName.setText(productTypeModel.getName());
            // Selection is set on all three views in both branches so a recycled row drops the
            // state of its previous type; for example, flag 0 clears it, and flag 1 or 2 sets it.
            if(productTypeModel.getFlag() == 0){
                typeTab.setSelected(false);
                typeBg.setSelected(false);
                typeName.setSelected(false);
            }else{
                typeTab.setSelected(true);
                typeBg.setSelected(true);
                typeName.setSelected(true);
            }
        }

        return convertView;
    }

    public List<ProductTypeModel> getProductTypeModels() {
        return productTypeModels;
    }

    public void setProductTypeModels(List<ProductTypeModel> productTypeModels) {
        this.productTypeModels = productTypeModels;
    }
}
