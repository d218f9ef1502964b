/*
 * Binds child categories to the cells of a category grid, each cell showing an icon and a name.
 * MainTypeProductCatogeryAdapter creates one of these for each parent row with that parent's child
 * list and handles taps on the cells itself. The setter only replaces the list reference and does
 * not notify the view.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.util.AuStrUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.ProductCategoryModel;
import com.velratra.wecan.util.LoadImageUtil;

import java.util.List;

public class MainTypeProductCatogeryItemAdapter extends BaseAdapter {

    private Context context;

    private List<ProductCategoryModel> productCategoryModels;

    public MainTypeProductCatogeryItemAdapter(Context context,List<ProductCategoryModel> productCategoryModels){
        this.context = context;
        this.productCategoryModels = productCategoryModels;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return productCategoryModels == null ? 0 : productCategoryModels.size();
    }

    @Override
    public Object getItem(int position) {
        return productCategoryModels == null ? null : productCategoryModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they match indexes into the child list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is read before inflation; a null entry leaves the inflated or recycled cell's
        // views unchanged.
        ProductCategoryModel productCategoryModel = productCategoryModels.get(position);

        if(convertView == null) {
            // The layout is inflated only when no recycled cell is passed in; a recycled cell is
            // refilled below.
            convertView = LayoutInflater.from(context).inflate(R.layout.main_type_product_category_item_item_layout, null);
        }

        ImageView pic = AuViewHolder.get(convertView,R.id.pic);
        TextView name = AuViewHolder.get(convertView,R.id.name);

        if(productCategoryModel != null){
            // The icon is loaded only for a non-empty URL. With an empty one the ImageView
            // shows the default picture.
            if(!AuStrUtil.isEmpty(productCategoryModel.getIconUrl())){
                LoadImageUtil.getInstance(context).loadImage(productCategoryModel.getIconUrl(),pic);
            } else {
                pic.setImageResource(R.drawable.pic_default);
            }
            name.setText(productCategoryModel.getName());
        }

        return convertView;
    }

    public List<ProductCategoryModel> getProductCategoryModels() {
        return productCategoryModels;
    }

    public void setProductCategoryModels(List<ProductCategoryModel> productCategoryModels) {
        this.productCategoryModels = productCategoryModels;
    }
}
