/*
 * Builds the lower half of a product detail screen as a tab pager of image-text, optional
 * parameter and user-evaluation pages, each handed the same product model. The product comes in
 * through the constructor, onCreate captures the host activity, and onCreateView reuses one
 * inflated view and has initView fill the tabs.
 */
package com.velratra.wecan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.view.sliding.AuTopTabView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.bean.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ProductDetailBehindFragment extends Fragment {

    /**
     * Cast from getActivity in onCreate, so any other host activity throws ClassCastException;
     * initView uses it for color lookups.
     */
    private ProductDetailActivity activity;
    private AuTopTabView topTabView;

    private ProductModel productModel;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View view;
    private ProductDetailImgTextFragment imgTextFragment;
    private ProductDetailProParamFragment proParamFragment;
    private ProductDetailUserEvalFragment userEvalFragment;

    public ProductDetailBehindFragment() {
    }

    public ProductDetailBehindFragment(ProductModel productModel) {
        this.productModel = productModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ProductDetailActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.product_detail_behind_fragment_layout, null);
        }
        // A view can have only one parent, so the reused view is detached before being returned
        // again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, so each call builds a new set of child fragments and tabs.
        initView(view);
        return view;
    }

    private void initView(View view) {
        // A fragment the system rebuilt has no product; the activity's reload replaces it.
        if (productModel == null) {
            return;
        }
        topTabView = view.findViewById(R.id.topTabView);
        // At most three tabs exist, so a limit of three keeps every page loaded while switching.
        topTabView.getViewPager().setOffscreenPageLimit(3);
        topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // getDimension gives pixels as a float; the cast drops the fraction.
        topTabView.setTabTextSize((int) getResources().getDimension(R.dimen.text18));
        topTabView.setTabTextColor(ContextCompat.getColor(activity, R.color.text_color));
        topTabView.setTabSelectColor(ContextCompat.getColor(activity, R.color.text_color));
        topTabView.setTabBackgroundResource(R.drawable.top_tab);
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        imgTextFragment = new ProductDetailImgTextFragment();
        proParamFragment = new ProductDetailProParamFragment();
        userEvalFragment = new ProductDetailUserEvalFragment();

        imgTextFragment.setProductModel(productModel);
        proParamFragment.setProductModel(productModel);
        userEvalFragment.setProductModel(productModel);

        fragmentList.add(imgTextFragment);
        titleList.add(getString(R.string.pic_text_text));

        // With null or empty attributes only two tabs appear, image-text then user evaluation, so
        // the evaluation tab moves from index 2 to 1.
        if (null != productModel.getAttributes() && productModel.getAttributes().size() > 0) {
            fragmentList.add(proParamFragment);
            titleList.add(getString(R.string.product_parameter_text));
        }
        fragmentList.add(userEvalFragment);
        titleList.add(getString(R.string.user_evaluate_text));

        topTabView.addItemViews(titleList, fragmentList);
    }
}
