/*
 * Fragment that renders a product's HTML detail in a WebView; setProductModel must be called
 * before the view is created, since onCreateView reads the product only once.
 */
package com.velratra.wecan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuStrUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.model.ProductModel;

/**
 * 描述：商品详情 ===> 图文详情（商品的 detail，HTML）
 */
public class ProductDetailImgTextFragment extends Fragment {

    /**
     * Held only in a field, not in arguments or saved state, so after the system recreates the
     * fragment it is null and the page stays blank.
     */
    private ProductModel productModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_detail_img_text_fragment_layout, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        // With no product or an empty detail the WebView is left blank instead of loading
        // anything.
        if (productModel != null && !AuStrUtil.isEmpty(productModel.getDetail())) {
            // A null base URL leaves the page at about:blank, so relative links and image paths in
            // the HTML have no base to resolve against.
            webView.loadDataWithBaseURL(null, productModel.getDetail(), "text/html", "utf-8", null);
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
