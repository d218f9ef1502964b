/*
 * Shows a product's user reviews inside the product detail screen. The host activity's request
 * builder and HTTP client are used, so the host must be a ProductDetailActivity, and the product
 * must be set through setProductModel before the view is built. Building the view fills the four
 * count labels, selects the "all" tab and requests page 1 of reviews for the chosen filter. A
 * reply shows only the first review, plus a link to the full review screen. Loading and error
 * panels are swapped in and out around each request, and a sequence counter drops list replies
 * that a later request has replaced.
 */
package com.velratra.wecan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuLogUtil;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.activity.product.ProductUserEvalActivity;
import com.velratra.wecan.adapter.ProductDetailEvalAdapter;
import com.velratra.wecan.bean.model.ProductEvaluationModel;
import com.velratra.wecan.bean.model.ProductEvaluationModels;
import com.velratra.wecan.bean.model.ProductModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 描述：商品详情 ===> 用户评价
 */
public class ProductDetailUserEvalFragment extends Fragment implements View.OnClickListener{

    /**
     * Kept across onCreateView calls so the same view tree is reused when the fragment's view is
     * rebuilt.
     */
    private View view;
    private ProductDetailActivity activity;
    private ProductModel productModel;

    private LinearLayout layoutLoad;
    private View layoutError;
    private ViewStub viewStub;
    private TextView btnRefresh;
    private LinearLayout content;

    private LinearLayout btnAll, btnGood, btnMiddle, btnBad;
    private TextView evalAllCount, evalGoodCount, evalMiddleCount, evalBadCount;
    private ExpandListView listView;

    private TextView moreEval; // 更多评价

    /**
     * True after a successful load; while true, onStart skips the loading panel. Tab switches
     * reset it so the panel shows again.
     */
    private boolean isLoad = false;
    /**
     * Holds 0 to 3, matching the type argument of loadUserEval. It marks the selected tab, blocks
     * repeat clicks on that tab and tells refresh which filter to reload.
     */
    private int index = 0; // 评价标记索引
    /** Number of the latest list request; replies to earlier ones are ignored. */
    private int loadSeq;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the host is any other activity.
        activity = (ProductDetailActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view == null)
            view = inflater.inflate(R.layout.product_detail_user_eval_fragment_layout, null);
        // A reused view may still be attached to its old container, and Android throws when a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null)
            parent.removeView(view);
        // Runs on every view creation, rebinding the fields and, through setEvalCount, starting a
        // fresh load.
        initView(view);
        return view;
    }


    private void initView(View view){
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        content = (LinearLayout) view.findViewById(R.id.content);
        listView = (ExpandListView) view.findViewById(R.id.listView);
        listView.setEnabled(false);

        btnAll = (LinearLayout) view.findViewById(R.id.btnAll);
        btnGood = (LinearLayout) view.findViewById(R.id.btnGood);
        btnMiddle = (LinearLayout) view.findViewById(R.id.btnMiddle);
        btnBad = (LinearLayout) view.findViewById(R.id.btnBad);
        btnAll.setOnClickListener(this);
        btnGood.setOnClickListener(this);
        btnMiddle.setOnClickListener(this);
        btnBad.setOnClickListener(this);
        evalAllCount = (TextView) view.findViewById(R.id.evalAllNum);
        evalGoodCount = (TextView) view.findViewById(R.id.evalGoodNum);
        evalMiddleCount = (TextView) view.findViewById(R.id.evalMiddlelNum);
        evalBadCount = (TextView) view.findViewById(R.id.evalBadNum);
        moreEval = (TextView) view.findViewById(R.id.moreEval);
        moreEval.setOnClickListener(this);
        setEvalCount();
    }
    /**
     * 设置评价数量
     */
    private void setEvalCount(){
        // With no product set, the labels stay as inflated and no request is made.
        if(productModel != null){
            evalAllCount.setText(String.valueOf(productModel.getEvaluateCount()));
            evalGoodCount.setText(String.valueOf(productModel.getEvaluateGoodCount()));
            evalMiddleCount.setText(String.valueOf(productModel.getEvaluateMiddleCount()));
            evalBadCount.setText(String.valueOf(productModel.getEvaluateBadCount()));
            // Each rebuild returns the filter to "all", whatever tab was selected before.
            index = 0;
            btnAll.setSelected(true);
            btnGood.setSelected(false);
            btnMiddle.setSelected(false);
            btnBad.setSelected(false);
            loadUserEval(0);
        }
    }

    /**
     * 获取用户评价数据
     * @param type 类型
     *             0: 全部
     *             1: 好评
     *             2: 中评
     *             3: 差评
     */
    private void loadUserEval(int type){
        // Needs productModel to be non-null. onClick calls this without the null check that
        // setEvalCount makes.
        StringRequest request = activity.getRequest("/product/evaluation/list.json");
        request.addUrlParam("productId", productModel.getId());

        // A type outside 0 to 3 sends no type parameter.
        switch (type){
            case 0:
                request.addUrlParam("type", "all"); // 全部
                break;
            case 1:
                request.addUrlParam("type", "good"); // 好评
                break;
            case 2:
                request.addUrlParam("type", "middle"); // 中评
                break;
            case 3:
                request.addUrlParam("type", "bad"); // 差评
                break;
        }
        request.addUrlParam("page", String.valueOf(1));
        // Each call takes a new number. For example, tapping Good (seq 1) and then Bad (seq 2): if
        // the Good reply arrives last, 1 != 2 and onSuccess returns without touching the list.
        final int seq = ++loadSeq;
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {

            @Override
            public void onStart() {
                // The loading panel replaces the content only when nothing has loaded yet, or
                // after a tab switch reset isLoad.
                if(!isLoad){
                    layoutLoad.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                }
            }
            @Override
            public void onSuccess(String result) {
                if(seq != loadSeq){
                    return;
                }
                content.setVisibility(View.VISIBLE);
                if(layoutError != null){
                    layoutError.setVisibility(View.GONE);
                }
                // If the body parses to null or has no evaluations, the list keeps showing its
                // previous adapter.
                ProductEvaluationModels models = new Gson().fromJson(result, ProductEvaluationModels.class);
                if(models != null && models.getEvaluations() != null){
                    setUserEvalData(models.getEvaluations());
                }
                isLoad = true;
                AuLogUtil.d("result", String.valueOf(models));
            }
            @Override
            public void onEnd() {
                // Hides the loading panel however the request ended.
                layoutLoad.setVisibility(View.GONE);
            }
            @Override
            public void onFailure() {
                isLoad = false;
                content.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so the error panel is inflated on the
                // first failure and only made visible after that. Its refresh button is routed to
                // this fragment's onClick.
                if(layoutError == null){
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(ProductDetailUserEvalFragment.this);
                }else{
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError() {
                // Same handling as onFailure: the content is hidden and the error panel is shown.
                isLoad = false;
                content.setVisibility(View.GONE);
                if(layoutError == null){
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(ProductDetailUserEvalFragment.this);
                }else{
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * 设置用户评价数据并显示
     * @param list
     */
    protected void setUserEvalData(List<ProductEvaluationModel> list) {
        // The summary shows at most one review. For example, a list of 5 becomes its first item
        // and the "more" link appears. A list of 0 or 1 is used as is and the link is hidden.
        if(list.size() > 1) {
            moreEval.setVisibility(View.VISIBLE);
            list = list.subList(0, 1);
        }else{
            moreEval.setVisibility(View.GONE);
        }
        // A new adapter is built for every reply instead of updating the old one.
        ProductDetailEvalAdapter adapter = new ProductDetailEvalAdapter(activity, list);
        listView.setAdapter(adapter);
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnAll: // 所有评价
                // Tapping the tab that is already selected does nothing. Otherwise the index
                // changes, isLoad is cleared so the loading panel shows, the request starts and
                // only the tapped tab stays selected.
                if(index == 0)
                    return;
                index = 0;
                isLoad = false;
                loadUserEval(0);
                btnAll.setSelected(true);
                btnGood.setSelected(false);
                btnMiddle.setSelected(false);
                btnBad.setSelected(false);
                break;
            case R.id.btnGood: // 好评
                if(index == 1)
                    return;
                index = 1;
                isLoad = false;
                loadUserEval(1);
                btnAll.setSelected(false);
                btnGood.setSelected(true);
                btnMiddle.setSelected(false);
                btnBad.setSelected(false);
                break;
            case R.id.btnMiddle: // 中评
                if(index == 2)
                    return;
                index = 2;
                isLoad = false;
                loadUserEval(2);
                btnAll.setSelected(false);
                btnGood.setSelected(false);
                btnMiddle.setSelected(true);
                btnBad.setSelected(false);
                break;
            case R.id.btnBad: // 差评
                if(index == 3)
                    return;
                index = 3;
                isLoad = false;
                loadUserEval(3);
                btnAll.setSelected(false);
                btnGood.setSelected(false);
                btnMiddle.setSelected(false);
                btnBad.setSelected(true);
                break;
            case R.id.btnRefresh: // 刷新
                // Reloads the filter of the current tab. isLoad is already false after a failure,
                // so the loading panel shows.
                loadUserEval(index);
                break;
            case R.id.moreEval:
                Intent intent = new Intent(activity, ProductUserEvalActivity.class);
                // Hands the current product to the full review screen under the "product_data"
                // key.
                intent.putExtra("product_data", productModel);
                startActivity(intent);
                break;
        }
    }
}
