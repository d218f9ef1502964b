/*
 * Opens one help notice in a WebView: the notice passed in by the list screen supplies the title
 * and the id of the server page to load.
 */
package com.velratra.wecan.activity.product;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.TreasureHelpModel;

public class TreasureNoticeDetailActivity extends TitleBaseActivity {

    public static final String NOTICE_DETAIL_DATA = "notice_detail_data";

    @AuIocView(id = R.id.webView)
    private WebView webView;

    private TreasureHelpModel treasureHelpModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set. When the extra is missing, the screen sets no title and
        // loads no page.
        treasureHelpModel = (TreasureHelpModel) getIntent().getSerializableExtra(NOTICE_DETAIL_DATA);
        setAbContentView(R.layout.product_treasure_notice_detail_layout);
        if (treasureHelpModel != null) {
            setTitle(treasureHelpModel.getTitle());
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            // The address is baseUrl plus the help path, e.g. id 42 gives baseUrl +
            // "/help/detail.html?helpId=42".
            webView.loadUrl(baseUrl + "/help/detail.html?helpId=" + treasureHelpModel.getId());
            AuLogUtil.d("ulr-->", baseUrl + "/help/detail.html?helpId=" + treasureHelpModel.getId());
        }
    }
}
