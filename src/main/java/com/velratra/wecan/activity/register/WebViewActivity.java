/*
 * Opens the page whose address arrives in the Intent extra "url" and keeps the screen title in
 * step with the page. JavaScript is on, followed links stay inside this WebView, and each title
 * the page reports replaces the screen title.
 */
package com.velratra.wecan.activity.register;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velratra.ioc.AuIocView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;

/**
 * 网页：打开传入的 url，标题取网页标题
 */
public class WebViewActivity extends TitleBaseActivity {
    @AuIocView(id = R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links in this view instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        // onReceivedTitle fires on each title change, so the title follows as the user navigates
        // between pages.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
