/*
 * Shows the html detail of one treasure period in a WebView. onCreate first reads the
 * TreasureProductModel that the calling screen put in the Intent under
 * TreasureActivity.TREATURE_DATA. It then installs the layout and title, and loads the model's
 * product detail into the view.
 */
package com.velratra.wecan.activity.product;

import android.os.Bundle;
import android.webkit.WebView;

import com.velratra.ioc.AuIocView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.TreasureProductModel;

/**
 * 夺宝商品的图文详情：显示详情页传来的期数的商品详情 html
 */
public class TreasureImgTextActivity extends TitleBaseActivity {

    @AuIocView(id = R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TreasureProductModel treasureProductModel = (TreasureProductModel) getIntent().getSerializableExtra(TreasureActivity.TREATURE_DATA);
        setAbContentView(R.layout.product_treasure_img_text_layout);
        setTitle(R.string.img_text_detail_text);
        // Without the extra the page stays empty. The html is loaded with baseUrl from the parent
        // class, so relative links in it resolve against that address.
        if (treasureProductModel != null) {
            webView.loadDataWithBaseURL(baseUrl, treasureProductModel.getProductDetail(), "text/html", "utf-8", null);
        }
    }
}
