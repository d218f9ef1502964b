/*
 * Builds the category page as a list of parent categories, each row showing the parent's name
 * above an ExpandGridView of its child categories. Each bind creates a fresh
 * MainTypeProductCatogeryItemAdapter over the children. A tap on a child opens ProductListActivity
 * with that child's id as the "categoryId" extra. A blank view is shown under the last row only.
 * setProductCategoryModels only swaps the list reference, so the caller must call
 * notifyDataSetChanged for the view to update.
 */
package com.velratra.wecan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuViewHolder;
import com.velratra.view.app.ExpandGridView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductListActivity;
import com.velratra.wecan.bean.model.ProductCategoryModel;

import java.util.List;

public class MainTypeProductCatogeryAdapter extends BaseAdapter {

    private Context context;

    private List<ProductCategoryModel> productCategoryModels;

    public MainTypeProductCatogeryAdapter(Context context,List<ProductCategoryModel> productCategoryModels){
        this.context = context;
        this.productCategoryModels = productCategoryModels;
    }

    @Override
    public int getCount() {
        return productCategoryModels == null ? 0 : productCategoryModels.size();
    }

    @Override
    public Object getItem(int position) {
        return productCategoryModels == null ? null : productCategoryModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the item-click listener below can read this category's children when a
        // child is tapped.
        final ProductCategoryModel productCategoryModel = productCategoryModels.get(position);

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_type_product_category_item_layout, null);
        }

        TextView categoryName = AuViewHolder.get(convertView,R.id.productCategoryName);

        ExpandGridView categoryChilds = AuViewHolder.get(convertView,R.id.productCategoryChilds);
        View blank = AuViewHolder.get(convertView,R.id.blank);

        if(productCategoryModel != null){
            categoryName.setText(productCategoryModel.getName());
            // Children are shown only when the list is non-null and non-empty; otherwise both the
            // grid's adapter and its listener are cleared, so a recycled row shows no children
            // from its previous category.
            if(productCategoryModel.getChilds() != null && productCategoryModel.getChilds().size() > 0){
                categoryChilds.setAdapter(new MainTypeProductCatogeryItemAdapter(context,productCategoryModel.getChilds()));
                categoryChilds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("categoryId", productCategoryModel.getChilds().get(position).getId());
                        context.startActivity(intent);
                    }
                });
            }else{
                categoryChilds.setAdapter(null);
                categoryChilds.setOnItemClickListener(null);
            }
        }

        // The check uses the current list size on each bind: with 5 categories only position 4
        // shows the blank, and it is hidden again when that view is reused for another position.
        if(position == productCategoryModels.size() - 1){
            blank.setVisibility(View.VISIBLE);
        }else{
            blank.setVisibility(View.GONE);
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
