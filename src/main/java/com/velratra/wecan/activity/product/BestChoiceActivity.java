/*
 * Shows a paged list of best-choice products fetched from one JSON endpoint. The first page is
 * requested on every resume, on pull-to-refresh, and from the retry button on the error view.
 * Load-more requests the page after the last response's page and appends it. The fields
 * bestChoiceModels (the last response), products (the list behind the adapter) and isLoad are
 * shared by both request paths and by setBestChoiceData. The error layout is inflated from its
 * ViewStub on the first failure and only shown or hidden after that.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.ProductBestChoiceAdapter;
import com.velratra.wecan.bean.model.BestChoiceModel;
import com.velratra.wecan.bean.model.BestChoiceModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 精品汇
 */
public class BestChoiceActivity extends TitleBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.listView)
    private XListView listView;
    private BestChoiceModels bestChoiceModels;
    private List<BestChoiceModel> products;
    private ProductBestChoiceAdapter adapter;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    private View layoutError;
    private TextView btnRefresh;
    /**
     * This becomes true after a first-page load succeeds. Later reloads then keep the current list
     * visible instead of swapping to the loading view. Any failure or error sets it back to false.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.product_best_choice_layout);
        setTitle(R.string.best_choice_product_text);
        listView.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        // The list is refetched on every return to this screen, for example after coming back from
        // a product detail, and is rebuilt from page 1.
        loadProductBestChoice();
        super.onResume();
    }

    /**
     * 获取精品汇产品
     */
    private void loadProductBestChoice() {
        // No page parameter is added. setBestChoiceData treats the response as a fresh list unless
        // its page number is above 1.
        StringRequest stringRequest = getRequest("/best/choice/product/all.json");
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // The full-screen loading view appears only when no successful load has happened
                // yet. Refreshes keep the list on screen and rely on the pull header instead.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                // Hides an error view left over from an earlier failure.
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                bestChoiceModels = new Gson().fromJson(result, BestChoiceModels.class);
                setBestChoiceData(bestChoiceModels);
                isLoad = true;
                AuLogUtil.d("result", bestChoiceModels.toString());
            }

            @Override
            public void onEnd() {
                // This runs whatever the outcome, so both the loading view and the refresh header
                // are cleared on success and on failure.
                layoutLoad.setVisibility(View.GONE);
                listView.stopRefresh();
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once; a second inflate throws
                // IllegalStateException. The inflated view is kept in a field and only toggled
                // from then on. The retry button is wired up once, at inflation.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(BestChoiceActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Handled the same way as onFailure: the content is hidden and the error view with
                // its retry button is shown.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(BestChoiceActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * 加载下一页精品汇产品
     */
    private void loadMoreProductBestChoice() {
        StringRequest stringRequest = getRequest("/best/choice/product/all.json");
        // The next page number comes from the last response. For example, if the last response was
        // page 2, this requests page=3. If nothing has loaded yet, no page is sent.
        if (bestChoiceModels != null) {
            stringRequest.addUrlParam("page", "" + (bestChoiceModels.getPage() + 1));
        }
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onSuccess(String result) {
                // Replacing the stored response means the next load-more advances from this page.
                bestChoiceModels = new Gson().fromJson(result, BestChoiceModels.class);
                setBestChoiceData(bestChoiceModels);
                AuLogUtil.d("result", bestChoiceModels.toString());
            }

            @Override
            public void onEnd() {
                listView.stopLoadMore();
            }

            @Override
            public void onError() {
                // Only a toast is shown. The items already loaded stay in the list, and the footer
                // is stopped in onEnd.
                AuToastUtil.showToast(BestChoiceActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * 显示精品汇产品
     */
    protected void setBestChoiceData(BestChoiceModels models) {
        // This local variable shadows the products field; the field is updated separately below.
        final List<BestChoiceModel> products = models.getProducts();
        // Load-more is disabled when the response is the last page. For example, page 3 of 3 turns
        // it off, while page 2 of 3 keeps it on.
        if (models.getPage() == models.getTotalPages()) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        // Pages above 1 are appended to the existing list. This assumes an earlier first-page load
        // already created this.products and adapter.
        if (models.getPage() > 1) {
            for (BestChoiceModel p : products) {
                this.products.add(p);
            }
            adapter.notifyDataSetChanged();
        } else {
            // The field and the adapter both point at the response's list, so later appends to
            // this.products show up after notifyDataSetChanged.
            this.products = products;
            adapter = new ProductBestChoiceAdapter(this, this.products);
            listView.setAdapter(adapter);
        }
        // The listener is set again on every bind. It reads the products field at click time, so
        // it always sees the current list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 包含下拉刷新头部
                BestChoiceModel product = BestChoiceActivity.this.products.get(position - 1);
                Intent intent = new Intent(BestChoiceActivity.this, ProductDetailActivity.class);
                // The detail screen receives the product id under the key "product_id".
                intent.putExtra("product_id", product.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the retry button on the error view is handled here; clicks from any other view do
        // nothing.
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadProductBestChoice();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1, which replaces the list and its adapter.
        loadProductBestChoice();
    }

    @Override
    public void onLoadMore() {
        // Fetches the page after the last one loaded and appends it to the current list.
        loadMoreProductBestChoice();
    }
}
