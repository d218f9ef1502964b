/*
 * Shows product types in one list and the categories of the selected type in a second list, with a
 * search button that opens ProductSearchActivity. The type list is fetched from
 * /product/type/list.json when the view is created while isLoad is still false. On success the
 * first type is marked selected with flag 1 and its categories are fetched from
 * /product/category/list.json. Tapping another type moves the flag, fetches that type's categories
 * and rebuilds the type adapter so the selection redraws. The type request's callbacks switch
 * among the load, content and error layouts.
 */
package com.velratra.wecan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductSearchActivity;
import com.velratra.wecan.adapter.MainTypeProductCatogeryAdapter;
import com.velratra.wecan.adapter.MainTypeProductTypeAdapter;
import com.velratra.wecan.bean.model.ProductCategoryModel;
import com.velratra.wecan.bean.model.ProductCategoryModels;
import com.velratra.wecan.bean.model.ProductTypeModel;
import com.velratra.wecan.bean.model.ProductTypeModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class TypeFragment extends Fragment implements View.OnClickListener {

	private View view;
	private MainActivity activity;

	private TextView btnSearch;

	private ProductTypeModels productTypeModels;
	private ListView productTypes;
	private ListView productCategories;
    private TextView btnRefresh;
	private View layoutError;
	private LinearLayout layoutLoad;
	private LinearLayout layoutContent;

	/**
	 * Set true by a successful type load and false by failure or error. While it is true,
	 * onCreateView skips the fetch and onStart keeps the loading layout hidden.
	 */
	private boolean isLoad = false;
	private ViewStub viewStub;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached across view recreation and detached from any old parent before reuse.
		// Since isLoad is kept as well, the lists already filled are not fetched again.
		if (view == null) {
			view = inflater.inflate(R.layout.main_type_layout, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
        initView(view);
		if (!isLoad) {
			loadProductTypeData();
		}
		return view;
	}

    private void initView(View view) {
		layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
		viewStub = (ViewStub) view.findViewById(R.id.baseError);
		layoutContent = (LinearLayout) view.findViewById(R.id.baseContent);

        btnSearch = (TextView) view.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

        productTypes = (ListView) view.findViewById(R.id.productTypes);
        productCategories = (ListView) view.findViewById(R.id.productCategories);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRefresh:
				loadProductTypeData();
                break;
            case R.id.btnSearch:
                startActivity(new Intent(activity,ProductSearchActivity.class));
                break;
        }
    }

    /**
	 * 读取产品分类数据.
	 */
	private void loadProductTypeData() {
		// The loading layout shows only while isLoad is false. Success shows the content and hides
		// any error view. Failure or error hides the content and shows an error view, inflated
		// once from viewStub, whose btnRefresh runs this load again.
		StringRequest request = activity.getRequest("/product/type/list.json");

		ApiResponseListener httpListener = new ApiResponseListener(activity) {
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

				// setProductTypeData checks this result for null and for an empty type list before
				// using it.
				productTypeModels = new Gson().fromJson(result, ProductTypeModels.class);

				setProductTypeData();

				isLoad = true;
				AuLogUtil.d("result", productTypeModels.toString());
			}

			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
			}

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(TypeFragment.this);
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
                    btnRefresh.setOnClickListener(TypeFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
		};
		activity.liteHttp.executeAsync(request.setHttpListener(httpListener));
	}

	private void setProductTypeData() {
		// With no types, neither list gets an adapter and no category request is made. Otherwise
		// the first type is flagged before the adapter is built, so it draws as selected, and its
		// categories are requested.
		if (productTypeModels != null && productTypeModels.getTypes() != null && productTypeModels.getTypes().size() > 0) {
			productTypeModels.getTypes().get(0).setFlag(1);

			loadProductCategoryData(productTypeModels.getTypes().get(0).getId());
            productTypes.setAdapter(new MainTypeProductTypeAdapter(activity,productTypeModels.getTypes()));
            productTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the already selected type is ignored. The loop then clears only the
                    // first type with flag 1, which relies on just one type being flagged. A new
                    // adapter is set, and setSelection brings the tapped row back into view.
                    ProductTypeModel typeModel = productTypeModels.getTypes().get(position);
                    if(typeModel.getFlag() == 1 ){
                        return;
                    }
                    for(ProductTypeModel t : productTypeModels.getTypes()){
                        if(t.getFlag() == 1){
                            t.setFlag(0);
                            break;
                        }
                    }
                    typeModel.setFlag(1);
                    loadProductCategoryData(typeModel.getId());
                    productTypes.setAdapter(new MainTypeProductTypeAdapter(activity,productTypeModels.getTypes()));
                    productTypes.setSelection(position);
                }
            });
		}
	}

	/**
	 * 根据产品类型读取分类数据
	 *
	 * @param typeId
	 *            产品类型id
	 */
	private void loadProductCategoryData(String typeId) {
		// Categories are requested with the type id and a depth of 2 as URL parameters. Each
		// response replaces the category adapter, whichever type it was requested for.
		StringRequest request = activity.getRequest("/product/category/list.json");
		request.addUrlParam("typeId",typeId);
		request.addUrlParam("depth","2");

		ApiResponseListener httpListener = new ApiResponseListener(activity) {
			@Override
			public void onSuccess(String result) {
				ProductCategoryModels productCategoryModels = new Gson().fromJson(result, ProductCategoryModels.class);

				setProductCategoryData(productCategoryModels.getCategories());

				AuLogUtil.d("result", productCategoryModels.toString());
			}

			@Override
			public void onError() {
				// Only onError is handled here: a toast is shown and the category list keeps its
				// previous adapter.
				AuToastUtil.showToast(activity, R.string.net_error_text);
			}
		};
		activity.liteHttp.executeAsync(request.setHttpListener(httpListener));
	}

	/**
	 * Builds a new adapter on each call instead of updating the existing one.
	 */
	protected void setProductCategoryData(List<ProductCategoryModel> productCategoryModels) {
		productCategories.setAdapter(new MainTypeProductCatogeryAdapter(activity,productCategoryModels));
	}

}
