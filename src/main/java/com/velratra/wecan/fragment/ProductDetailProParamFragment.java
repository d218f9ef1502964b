/*
 * Fragment that lists a product's attributes in a ListView through ProductDetailAttributeAdapter;
 * the product must be set before the view is created, since onCreateView reads it only once.
 */
package com.velratra.wecan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.wecan.R;
import com.velratra.wecan.adapter.ProductDetailAttributeAdapter;
import com.velratra.wecan.bean.model.ProductModel;

/**
 * 描述：商品详情 ===> 产品参数（商品的 attributes，一行一个）
 */
public class ProductDetailProParamFragment extends Fragment {

    /**
     * Held only in a field, not in arguments or saved state, so a fragment recreated by the system
     * has no product and shows an empty list.
     */
    private ProductModel productModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_detail_pro_param_fragment_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        if (productModel != null) {
            // getActivity() is non-null here because onCreateView runs while the fragment is
            // attached; without a product no adapter is set at all.
            listView.setAdapter(new ProductDetailAttributeAdapter(getActivity(), productModel.getAttributes()));
        }
        return view;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }
}
