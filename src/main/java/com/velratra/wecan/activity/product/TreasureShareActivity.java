/*
 * Shows a paged list of shares for the buy id of a product passed in by the launching screen, and
 * opens a tapped share in TreasureShareDetailActivity. Loading starts in onResume, which first
 * clears the list, so every return to this screen reloads from the first page. loadTreasureShare
 * works out the page to request from whether a list is already held. Its callbacks switch between
 * the loading panel, the content and an error panel inflated from a ViewStub on first failure.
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
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.ProductTreasureShareAdapter;
import com.velratra.wecan.bean.model.TreasureProductModel;
import com.velratra.wecan.bean.model.TreasureShareModel;
import com.velratra.wecan.bean.model.TreasureShareModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class TreasureShareActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    @AuIocView(id = R.id.listView)
    private XListView listView;

    private ProductTreasureShareAdapter adapter;

    /**
     * Null means no rows are held: loadTreasureShare then asks for page 1, and a success replaces
     * the rows rather than appending to them.
     */
    private List<TreasureShareModel> treasureShareModels;

    /**
     * Last page number the server reported; a load-more request asks for the page after it.
     */
    private int page = 1;

    /**
     * Supplies the buyId for each request; when it is null, onResume and onRefresh load nothing.
     */
    private TreasureProductModel treasureProductModel;

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;

    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;

    private View layoutError;

    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;

    private TextView btnRefresh;

    /**
     * False until a request succeeds, and only then does onStart stop covering the list with the
     * loading panel. A failure resets it, so a retry shows the panel again.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set, and null if the launcher left out this extra.
        treasureProductModel = (TreasureProductModel) getIntent().getSerializableExtra("treature_data");
        setAbContentView(R.layout.product_treasure_share_layout);
        setTitle(R.string.share_photo_text);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listView.setXListViewListener(this);
        adapter = new ProductTreasureShareAdapter(this, treasureShareModels);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is enabled only after a response reports a page below the
        // total.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (treasureShareModels == null) {
                    return;
                }
                // Shifted by one so the first share row (position 1) maps to index 0.
                TreasureShareModel shareModel = treasureShareModels.get(position - 1);
                Intent intent = new Intent(TreasureShareActivity.this, TreasureShareDetailActivity.class);
                // Only the share's id goes to the detail screen, which fetches the full record
                // itself.
                intent.putExtra("share_data", shareModel.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the list here makes each resume, including a return from a share detail, reload
        // page 1 and replace the rows.
        treasureShareModels = null;
        if (treasureProductModel != null) {
            loadTreasureShare();
        }
    }

    /**
     * 加载晒单列表
     */
    private void loadTreasureShare() {
        StringRequest httpRequest = getRequest("/api/luck_buy/share/list.json");
        // The page depends on state: no list sends 1, otherwise one past the last reported page,
        // e.g. after page 2 is shown, load-more sends 3.
        if (treasureShareModels == null) {
            httpRequest.addUrlParam("page", String.valueOf(1));
        } else {
            httpRequest.addUrlParam("page", String.valueOf(page + 1));
        }
        // Ties the listing to the buy id of the product passed in.
        httpRequest.addUrlParam("buyId", treasureProductModel.getBuyId());
        liteHttp.executeAsync(httpRequest.setHttpListener(new ApiResponseListener(this) {
                    @Override
                    public void onStart() {
                        if (!isLoad) {
                            layoutLoad.setVisibility(View.VISIBLE);
                            layoutContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        layoutContent.setVisibility(View.VISIBLE);
                        if (layoutError != null) {
                            layoutError.setVisibility(View.GONE);
                        }
                        TreasureShareModels response = new Gson().fromJson(result, TreasureShareModels.class);
                        if (response != null) {
                            if (treasureShareModels == null) {
                                // After a reset the server's list is adopted as it is, and later
                                // pages are appended to that same list.
                                treasureShareModels = response.getShares();
                            } else {
                                treasureShareModels.addAll(response.getShares());
                            }
                            page = response.getPage();
                            adapter.setTreasureShareModels(treasureShareModels);
                            // Load-more is turned off when the reported page equals the total,
                            // e.g. page 4 of 4.
                            if (response.getPage() == response.getTotalPages()) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }
                        isLoad = true;
                        AuLogUtil.d("result", String.valueOf(response));
                    }

                    @Override
                    public void onEnd() {
                        // Hides the loading panel and stops both pull indicators, whichever
                        // gesture started the request.
                        layoutLoad.setVisibility(View.GONE);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onFailure() {
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        // A ViewStub can be inflated only once, so later failures only show the
                        // view kept from the first inflation.
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(TreasureShareActivity.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(TreasureShareActivity.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }
        ));
    }

    @Override
    public void onRefresh() {
        // Dropping the list makes the request ask for page 1 and replace the rows on success.
        treasureShareModels = null;
        page = 1;
        if (treasureProductModel != null) {
            loadTreasureShare();
        } else {
            // Without a product nothing is requested, so the refresh indicator is stopped here;
            // otherwise it would keep spinning.
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        loadTreasureShare();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRefresh) {
            // A retry with no list held asks for page 1; otherwise it asks for the page after the
            // last one shown.
            loadTreasureShare();
        }
    }
}
