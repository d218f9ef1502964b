/*
 * Shows a paged product list fetched from /product/list.json, starting from the keyword and
 * category extras of the launching intent. One ProductCommand holds every query parameter.
 * Load-more, the sort popup, the filter dialog and the error view's refresh button all change that
 * command and pass it to loadProductList. Each successful response replaces productListModel when
 * that field is null, or else appends its products to it, so sort and filter clear the field first
 * to start a fresh list. The isLoad flag decides whether a request hides the content behind the
 * loading view, and an ActivityEvent of type close_product_list finishes the activity.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.view.app.ExpandListView;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.adapter.ProductListAdapter;
import com.velratra.wecan.adapter.ProductListFilterAdapter;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.command.ProductCommand;
import com.velratra.wecan.bean.model.ProductBrandModel;
import com.velratra.wecan.bean.model.ProductListModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//商品列表页
public class ProductListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	public static final int REQUEST_CODE = 10089;
	public static final int RESULT_CODE = 10088;
	/**
	 * Intent extra keys that initData reads; both extras are optional.
	 */
	public static final String KEYWORD = "keyword";
	public static final String CATEORY_ID = "categoryId";

	@AuIocView(click = "gotoBack", id = R.id.btnBack)
	private ImageView btnBack;
	@AuIocView(click = "gotoSearch", id = R.id.btnSearch)
	private TextView btnSearch;
	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	@AuIocView(id = R.id.listView)
	private XListView listView;
	@AuIocView(id = R.id.baseError)
    private ViewStub viewStub;

	private View topView;
	/**
	 * Stays null until the first failed request inflates the error stub.
	 */
	private View layoutError;
	private TextView btnRefresh;

	private ProductListAdapter adapter;
	/**
	 * The single query state that sort, filter and load-more all mutate, so a later request keeps
	 * every earlier choice unless it is explicitly reset.
	 */
	private ProductCommand command;
	/**
	 * Holds all pages loaded so far. Null means the next successful response becomes the whole
	 * list instead of being appended to it.
	 */
	private ProductListModel productListModel;

	/**
	 * Becomes true after any successful response and false after a failure; onStart only shows the
	 * loading view while it is false.
	 */
	private boolean isLoad = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.product_list_layout);
        // initView must run before initData, because the first response's success handler fills
        // the adapter that initView creates.
        initView();
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        command = new ProductCommand();
        String keyword = getIntent().getStringExtra(KEYWORD);
        String categoryId = getIntent().getStringExtra(CATEORY_ID);
        if (!AuStrUtil.isEmpty(keyword)) {
            // The keyword "all" shows the search hint and leaves the command's keyword unset. Any
            // other non-empty keyword is both shown in the search box and sent with the request.
            if ("all".equals(keyword)) {
                btnSearch.setText(R.string.main_home_search_hint_text);
            } else {
                btnSearch.setText(keyword);
                command.setKeyword(keyword);
            }
        } else {
            btnSearch.setText(R.string.main_home_search_hint_text);
        }
        if (!AuStrUtil.isEmpty(categoryId)) {
            command.setCategoryId(categoryId);
        }
        // First request; isLoad is still false, so the loading view replaces the content while it
        // runs.
        loadProductList(command);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ActivityEvent event) {
        if (event != null) {
            // Only this event type closes the list; other event types are ignored.
            if (event.getEventType().equals("close_product_list")) {
                this.finish();
            }
        }
    }

    private void initView() {
        // Pull-to-refresh stays off for good. Pull-to-load stays off until a response reports more
        // pages, in onSuccess.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new ProductListAdapter(this);
        listView.setAdapter(adapter);
        topView = getLayoutInflater().inflate(R.layout.product_list_top_layout, null);
        TextView btnSort = (TextView) topView.findViewById(R.id.btnSort);
        TextView btnFilter = (TextView) topView.findViewById(R.id.btnFilter);
        btnSort.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        // The header row carries the sort and filter buttons, whose clicks are handled in onClick.
        listView.addHeaderView(topView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                 // The sort and filter header is a row too, and the list is null while it reloads.
                 int index = position - 2;
                 // Position 2 maps to the first product (index 0), and position 5 opens
                 // products[3]. Positions below 2 and rows past the loaded list do nothing.
                 if (productListModel == null || index < 0 || index >= productListModel.getProducts().size()) {
                     return;
                 }
                 Intent goProductIntent = new Intent(ProductListActivity.this,
                 ProductDetailActivity.class);
                 goProductIntent.putExtra("product_id",
                 productListModel.getProducts().get(index).getId());
                 startActivity(goProductIntent);
            }
        });
        btnBack.setClickable(true);
    }

    public void gotoBack(View view) {
        finish();
    }

    public void gotoSearch(View view) {
        // Opens search on top of this screen without finishing it.
        startActivity(new Intent(this, ProductSearchActivity.class));
    }

	 private void loadProductList (ProductCommand command) {
	 		// Every call sends all of the command's current fields, so page, sort and filter
	 		// values always travel together.
	 		StringRequest request = getRequest("/product/list.json");
	 		request.addUrlParam("page", String.valueOf(command.getPage()));
	 		request.addUrlParam("keyword", command.getKeyword());
	 		request.addUrlParam("categoryId", command.getCategoryId());
	 		request.addUrlParam("shopId", command.getShopId());
	 		request.addUrlParam("sortType", command.getSortType());
	 		request.addUrlParam("selfFlag", String.valueOf(command.isSelfFlag()));
	 		request.addUrlParam("commissionFlag", String.valueOf(command.isCommissionFlag()));
	 		request.addUrlParam("discountFlag", String.valueOf(command.isDiscountFlag()));
	 		request.addUrlParam("deliveryFreeFlag", String.valueOf(command.isDeliveryFreeFlag()));
             //品牌
             int index = 0;
             // Lists become indexed parameters: brand ids [7, 9] are sent as brandIds[0]=7 and
             // brandIds[1]=9. A null or empty list adds nothing.
             if (command.getBrandIds() != null && command.getBrandIds().size() > 0) {
                 for (String id : command.getBrandIds()) {
                     request.addUrlParam("brandIds[" + index + "]", id);
                     index ++;
                 }
             }
             //分类
             index = 0;
             // The index restarts at 0 for sub-category ids, which use the same indexed form.
             if (command.getSubCategoryIds() != null && command.getSubCategoryIds().size() > 0) {
                 for (String id : command.getSubCategoryIds()) {
                     request.addUrlParam("subCategoryIds[" + index + "]", id);
                     index ++;
                 }
             }
             //规格
             if (command.getAttributeMap() != null && command.getAttributeMap().size() > 0) {
                 for (String key : command.getAttributeMap().keySet()) {
                     request.addUrlParam("subCategoryIds[" + key + "]", command.getAttributeMap().get(key));
                 }
             }
	 		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
	 			@Override
	 			public void onStart() {
	 				// Only the first load, or a retry after a failure, swaps the content for the
	 				// loading view. Later load-more, sort and filter requests keep the current
	 				// list on screen while they run.
	 				if (!isLoad) {
                         layoutLoad.setVisibility(View.VISIBLE);
                         layoutContent.setVisibility(View.GONE);
                     }
	 			}

	 			@Override
	 			public void onSuccess(String result) {
                    // Showing the content and hiding any error view restores the screen after an
                    // earlier failure.
                    layoutContent.setVisibility(View.VISIBLE);
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
	 				// 成功
	 				Gson gson = new Gson();
	 				ProductListModel list = gson.fromJson(result,ProductListModel.class);
	 				if (list != null) {
	 					// A response for page 3 of 3 turns pull-to-load off, while page 1 of 3
	 					// turns it on.
	 					if (list.getPage() == list.getTotalPages()) {
	 						listView.setPullLoadEnable(false);
                        } else {
	 						listView.setPullLoadEnable(true);
	 					}
                        // Null here means a first load or a reset by sort or filter, so the
                        // response becomes the list, filters included. Otherwise only the page
                        // counters are copied and the new products appended, so the filters of the
                        // first response are kept.
                        if (productListModel == null) {
                            productListModel = list;
                        } else {
                            productListModel.setPage(list.getPage());
                            productListModel.setTotalPages(list.getTotalPages());
                            productListModel.getProducts().addAll(list.getProducts());
                        }
                        // The adapter always receives the full accumulated list, not just the
                        // newest page.
                        adapter.setProductModels(productListModel.getProducts());
	 				}
                    // Set even when parsing gave null, so the next request will not show the
                    // loading view.
                    isLoad = true;
	 				AuLogUtil.d("result", String.valueOf(list));
	 			}

	 			@Override
	    		public void onEnd() {
	    			// Hides the loading view and stops both XListView indicators, so another pull
	    			// can start.
	    			layoutLoad.setVisibility(View.GONE);
	    			listView.stopRefresh();
	    			listView.stopLoadMore();
	    		}

                 @Override
                 public void onFailure() {
                     // Clearing isLoad makes the next attempt show the loading view. A ViewStub
                     // can be inflated only once, so the stub is inflated on the first failure and
                     // its refresh button wired to onClick; later failures only make the existing
                     // view visible again.
                     isLoad = false;
                     layoutContent.setVisibility(View.GONE);
                     if (layoutError == null ) {
                         layoutError = viewStub.inflate();
                         btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                         btnRefresh.setOnClickListener(ProductListActivity.this);
                     } else {
                         layoutError.setVisibility(View.VISIBLE);
                     }
                 }

                 @Override
                 public void onError() {
                     // Handled the same way as onFailure.
                     isLoad = false;
                     layoutContent.setVisibility(View.GONE);
                     if (layoutError == null) {
                         layoutError = viewStub.inflate();
                         btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                         btnRefresh.setOnClickListener(ProductListActivity.this);
                     } else {
                         layoutError.setVisibility(View.VISIBLE);
                     }
                 }
	 		}));
	 }
	
	/**
	 * Does nothing; initView disables pull-to-refresh.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (productListModel != null) {
			// Requests the page after the last one received: with page 2 loaded, command.page
			// becomes 3. The page stays in the command, so a refresh after a failed load retries
			// that same page.
			command.setPage(productListModel.getPage() + 1);
			loadProductList(command);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSort:
				showSort();
				break;
			case R.id.btnRefresh:
				// Retries with the unchanged command, including its current page, sort and
				// filters.
				loadProductList(command);
				break;
			case R.id.btnFilter:
				// showFilter reads the brand and category lists from the loaded model, so the
				// filter opens only after a successful load.
				if (productListModel != null) {
					showFilter();
				}
				break;
		}
	}

	private void showSort () {
		// The popup is built anew on each open. An option counts as current when its label text
		// equals the sort button's text.
		final TextView btnSort = (TextView) topView.findViewById(R.id.btnSort);
		View sortView = getLayoutInflater().inflate(R.layout.product_list_sort_layout,null);
		final PopupWindow popupWindow = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		final TextView btnAll = (TextView) sortView.findViewById(R.id.btnAll);
		final TextView btnSale = (TextView) sortView.findViewById(R.id.btnSale);
		final TextView btnPriceDown = (TextView) sortView.findViewById(R.id.btnPriceDown);
		final TextView btnPriceUp = (TextView) sortView.findViewById(R.id.btnPriceUp);
		final TextView btnEvaluate = (TextView) sortView.findViewById(R.id.btnEvaluate);
		// The current option is marked selected and gets no click listener, so tapping it does not
		// reload. Every other option copies its label to the sort button, closes the popup and
		// reloads with its sort key.
		if (btnSort.getText().toString().equals(btnAll.getText().toString())) {
			btnAll.setSelected(true);
		} else {
            btnAll.setSelected(false);
			btnAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnSort.setText(btnAll.getText().toString());
					popupWindow.dismiss();
					// The all option sends an empty sort type.
					loadSortProductList("");
				}
			});
		}
		if (btnSort.getText().toString().equals(btnSale.getText().toString())) {
			btnSale.setSelected(true);
		} else {
            btnSale.setSelected(false);
			btnSale.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnSort.setText(btnSale.getText().toString());
					popupWindow.dismiss();
					loadSortProductList("saleDown");
				}
			});
		}
		if (btnSort.getText().toString().equals(btnPriceDown.getText().toString())) {
			btnPriceDown.setSelected(true);
		} else {
            btnPriceDown.setSelected(false);
			btnPriceDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnSort.setText(btnPriceDown.getText().toString());
					popupWindow.dismiss();
					loadSortProductList("priceDown");
				}
			});
		}
		if (btnSort.getText().toString().equals(btnPriceUp.getText().toString())) {
			btnPriceUp.setSelected(true);
		} else {
            btnPriceUp.setSelected(false);
			btnPriceUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnSort.setText(btnPriceUp.getText().toString());
					popupWindow.dismiss();
					loadSortProductList("priceUp");
				}
			});
		}
		if (btnSort.getText().toString().equals(btnEvaluate.getText().toString())) {
			btnEvaluate.setSelected(true);
		} else {
            btnEvaluate.setSelected(false);
			btnEvaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnSort.setText(btnEvaluate.getText().toString());
					popupWindow.dismiss();
					loadSortProductList("goodEvaluationRateUp");
				}
			});
		}
		popupWindow.setTouchable(true);
		// Returning false passes every touch on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		// PopupWindow needs a background drawable to close on outside touches on older Android
		// versions; the focusable popup then closes on such a touch.
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.transparent);
		popupWindow.setBackgroundDrawable(drawable);
		// Drops down below the header's sort button.
		popupWindow.showAsDropDown(btnSort);
	}

	private void loadSortProductList (String sortType) {
		// Clearing the model makes the next response replace the list instead of appending to it.
		productListModel = null;
		if (command == null) {
			command = new ProductCommand();
		}
		command.setSortType(sortType);
		// Reading the page from a new ProductCommand resets to that class's default first page
		// without repeating the number here. Keyword, category and filter values are kept.
		command.setPage(new ProductCommand().getPage());
		loadProductList(command);
	}

	private void showFilter() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View filterView = layoutInflater.inflate(R.layout.product_list_filter_layout,null);
		TextView btnClose = (TextView) filterView.findViewById(R.id.btnClose);
		final CheckBox selfFlag = (CheckBox) filterView.findViewById(R.id.selfFlag);
		final CheckBox discountFlag = (CheckBox) filterView.findViewById(R.id.discountFlag);
		final CheckBox commissionFlag = (CheckBox) filterView.findViewById(R.id.commissionFlag);
		final CheckBox deliveryfreeFlag = (CheckBox) filterView.findViewById(R.id.deliveryfreeFlag);
		final CheckBox btnAllBrand = (CheckBox) filterView.findViewById(R.id.btnAllBrand);
		final CheckBox btnAllCategory = (CheckBox) filterView.findViewById(R.id.btnAllCategory);
		// The flag checkboxes start from the values last applied with Finish, not from any
		// unapplied edits.
		if (command != null) {
			selfFlag.setChecked(command.isSelfFlag());
			discountFlag.setChecked(command.isDiscountFlag());
			commissionFlag.setChecked(command.isCommissionFlag());
			deliveryfreeFlag.setChecked(command.isDeliveryFreeFlag());
		}
		final ExpandListView listViewBrand = (ExpandListView) filterView.findViewById(R.id.listViewBrand);
		final ExpandListView listViewCategory = (ExpandListView) filterView.findViewById(R.id.listViewCategory);
		LinearLayout brandItem = (LinearLayout) filterView.findViewById(R.id.brandItem);
		LinearLayout categoryItem = (LinearLayout) filterView.findViewById(R.id.categoryItem);
		// These lists come from the first response since the last reset. The same objects carry
		// the check flags that Clear resets and Finish reads.
		final List<ProductBrandModel> brandModels = productListModel.getFilters().getBrands();
		final List<ProductBrandModel> categoryModels = productListModel.getFilters().getCategories();
		// A list starts filled only when the applied command already has ids of that kind.
		// Otherwise it stays empty until its all checkbox is ticked.
		if (command != null) {
			if (command.getBrandIds() != null) {
				listViewBrand.setAdapter(new ProductListFilterAdapter(this, brandModels));
			}
			if (command.getSubCategoryIds() != null) {
				listViewCategory.setAdapter(new ProductListFilterAdapter(this, categoryModels));
			}
		}
		// A section is hidden when the response offers no categories, or no brands, to filter by.
		if (categoryModels != null && categoryModels.size() > 0) {
			categoryItem.setVisibility(View.VISIBLE);
		} else {
			categoryItem.setVisibility(View.GONE);
		}
		if (brandModels != null && brandModels.size() > 0) {
			brandItem.setVisibility(View.VISIBLE);
		} else {
			brandItem.setVisibility(View.GONE);
		}
		final View line1 = filterView.findViewById(R.id.line1);
		final View line2 = filterView.findViewById(R.id.line2);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without touching the command, so nothing is reloaded.
				AuDialogUtil.removeDialog(ProductListActivity.this);
			}
		});
		final TextView btnClear = (TextView) filterView.findViewById(R.id.btnClear);
		final TextView btnFinish = (TextView) filterView.findViewById(R.id.btnFinish);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear resets only the dialog's checkboxes and the models' check flags; the
				// command changes only on Finish. Each adapter is rebuilt so its rows redraw
				// unchecked, and a list stays filled only while its all box is ticked.
				selfFlag.setChecked(false);
				discountFlag.setChecked(false);
				commissionFlag.setChecked(false);
				deliveryfreeFlag.setChecked(false);
				if (brandModels != null && brandModels.size() > 0) {
					for (ProductBrandModel model : brandModels) {
						model.setCheckFlag(false);
					}
					if (btnAllBrand.isChecked()) {
                        listViewBrand.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, brandModels));
                    } else {
                        listViewBrand.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, null));
                    }
				} else {
                    listViewBrand.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, null));
                }
				if (categoryModels != null && categoryModels.size() > 0) {
					for (ProductBrandModel model : categoryModels) {
						model.setCheckFlag(false);
					}
					if (btnAllCategory.isChecked()) {
                        listViewCategory.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, categoryModels));
                    } else {
                        listViewCategory.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, null));
                    }
				} else {
                    listViewCategory.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, null));
                }
			}
		});
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AuDialogUtil.removeDialog(ProductListActivity.this);
				// Clearing the model makes the filtered response replace the list, and the page
				// below resets to the first.
				productListModel = null;
				if (command == null) {
					command = new ProductCommand();
				}
				command.setSelfFlag(selfFlag.isChecked());
                command.setDiscountFlag(discountFlag.isChecked());
				command.setCommissionFlag(commissionFlag.isChecked());
				command.setDeliveryFreeFlag(deliveryfreeFlag.isChecked());
				command.setPage(new ProductCommand().getPage());
				// With brands A, B and C, and A and C checked, brandIds becomes [A, C]. No checked
				// brand, or no brands at all, gives null, so no brand parameters are sent.
				if (brandModels != null && brandModels.size() > 0) {
					List<String> ids = new ArrayList<>();
					for (ProductBrandModel model : brandModels) {
						if (model.isCheckFlag()) {
							ids.add(model.getId());
						}
					}
					if (ids.size() > 0) {
                        command.setBrandIds(ids);
                    } else {
                        command.setBrandIds(null);
                    }
				} else {
                    command.setBrandIds(null);
                }
				if (categoryModels != null && categoryModels.size() > 0) {
					List<String> ids = new ArrayList<>();
					for (ProductBrandModel model : categoryModels) {
						if (model.isCheckFlag()) {
							ids.add(model.getId());
						}
					}
					if (ids.size() > 0) {
                        command.setSubCategoryIds(ids);
                    } else {
                        command.setSubCategoryIds(null);
                    }
				} else {
                    command.setSubCategoryIds(null);
                }
				loadProductList(command);
			}
		});
		btnAllBrand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking fills the brand list and hides the divider line. Unticking empties the
				// list through a null adapter and shows the line again.
				if (isChecked) {
					line1.setVisibility(View.GONE);
					listViewBrand.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, brandModels));
				} else {
					line1.setVisibility(View.VISIBLE);
					listViewBrand.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, null));
				}
			}
		});
		btnAllCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Works like the brand toggle, for categories and the second divider line.
				if (isChecked) {
					line2.setVisibility(View.GONE);
					listViewCategory.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, categoryModels));
				} else {
					line2.setVisibility(View.VISIBLE);
					listViewCategory.setAdapter(new ProductListFilterAdapter(ProductListActivity.this, null));
				}
			}
		});
		// Shows the filter view as a dialog with push-right enter and exit animations; Close and
		// Finish remove it through AuDialogUtil.
		AuDialogUtil.showDialog(filterView, R.anim.push_right_in, R.anim.push_right_out, R.anim.push_right_in, R.anim.push_right_out, R.style.CarDialogTheme);
	}
}
