/*
 * Shows the user's saved addresses and reloads them from the server each time the screen resumes,
 * so an address added in AddAddressActivity appears on return. onCreate builds the adapter and
 * click handler before the first onResume, so the adapter exists when the response lands. The
 * isLoad flag keeps later reloads from hiding the list behind the loading layout; a failure resets
 * it and shows a lazily inflated error layout whose retry button reloads. A tap copies the chosen
 * AddressModel's fields into a new ProductBuyAddressModel and finishes.
 */
package com.velratra.wecan.activity.user.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserAddressSelectAdapter;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.bean.model.AddressModels;
import com.velratra.wecan.bean.model.ProductBuyAddressModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's saved addresses. A tap returns the chosen one as a ProductBuyAddressModel under
 * ADDRESS_DATA with result code RESULT_CODE.
 */
public class SelectAddressActivity extends TitleBaseActivity implements View.OnClickListener {

	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;

	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;

	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;

	private View layoutError;

	@AuIocView(id = R.id.listView)
	private ListView listView;

	/**
	 * The annotation's click attribute names addAddress, the handler that opens the add-address
	 * screen.
	 */
	@AuIocView(id = R.id.btnAddAddress, click = "addAddress")
	private TextView btnAddAddress;


	private TextView btnRefresh;

	public static final int REQUEST_CODE = 10086;
	public static final int RESULT_CODE = 10087;

	public static final String ADDRESS_DATA = "address_data";
	/**
	 * Read from the launching Intent and exposed through the getter and setter; the item click
	 * builds its own object and leaves this one unchanged.
	 */
	private ProductBuyAddressModel buyAddressModel;
	private List<AddressModel> addressModels;
	private UserAddressSelectAdapter addressSelectAdapter;
	/**
	 * False until the first successful load and again after any failure. While it is true, onStart
	 * leaves the current content visible during a reload.
	 */
	public boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.user_address_select_layout);
		setTitle(R.string.select_receipt_address_text);

		buyAddressModel = (ProductBuyAddressModel) getIntent().getSerializableExtra(ADDRESS_DATA);

		// Must run before onResume's loadAddressList, because onSuccess calls into
		// addressSelectAdapter.
		setAddressList();
		initView();
	}

	private void initView(){
		btnAddAddress.setClickable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume and on every return, for example after addAddress, so the list
		// stays current.
		loadAddressList();
	}

	private void loadAddressList(){
		StringRequest request = getRequest("/index/address/get_list.html");
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

			@Override
			public void onStart() {
				if(!isLoad){
					layoutLoad.setVisibility(View.VISIBLE);
					layoutContent.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(String result) {
				layoutContent.setVisibility(View.VISIBLE);
				if (layoutError != null)
					layoutError.setVisibility(View.GONE);

				Gson gson = new Gson();
				AddressModels addressModel = gson.fromJson(result, AddressModels.class);
				if (addressModel != null){
					// The field and the adapter receive the same list, which keeps row positions
					// aligned with addressModels.get in the click handler.
					addressModels = addressModel.getAddresses();
					addressSelectAdapter.setAddressModels(addressModel.getAddresses());
				}
				isLoad = true;
				AuLogUtil.d("result", String.valueOf(addressModel));
			}

			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
			}

			@Override
			public void onFailure() {
				isLoad = false;//加载失败

				layoutContent.setVisibility(View.GONE);
				// The stub is inflated once; later failures only show the layout again.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(SelectAddressActivity.this);
				} else
					layoutError.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {
				isLoad = false;//加载失败

				layoutContent.setVisibility(View.GONE);
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(SelectAddressActivity.this);
				} else
					layoutError.setVisibility(View.VISIBLE);
			}
		}));
	}

	protected void setAddressList() {

		// Empty list until onSuccess replaces it with the server's addresses.
		addressModels = new ArrayList<AddressModel>();

		addressSelectAdapter = new UserAddressSelectAdapter(this, addressModels);
		listView.setAdapter(addressSelectAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A local object that shadows the field; only the fields copied below are carried
				// into the result.
				ProductBuyAddressModel buyAddressModel = new ProductBuyAddressModel();
				AddressModel addressModel = addressModels.get(position);

				buyAddressModel.setAddressId(addressModel.getId());
				buyAddressModel.setProvinceName(addressModel.getProvinceName());
				buyAddressModel.setCityName(addressModel.getCityName());
				buyAddressModel.setCountyName(addressModel.getCountyName());
				buyAddressModel.setLocation(addressModel.getLocation());
				buyAddressModel.setPhone(addressModel.getPhone());
				buyAddressModel.setLinkman(addressModel.getLinkman());

				Intent intent = new Intent();
				intent.putExtra(ADDRESS_DATA, buyAddressModel);
				setResult(RESULT_CODE, intent);
				finish();
			}
		});


	}

	public void addAddress(View v){
		Intent intent = new Intent(this, AddAddressActivity.class);
		// Started without asking for a result; the new address reaches this list through the
		// reload in onResume.
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRefresh:
				loadAddressList();
				break;
		}
	}

	public ProductBuyAddressModel getBuyAddressModel() {
		return buyAddressModel;
	}

	public void setBuyAddressModel(ProductBuyAddressModel buyAddressModel) {
		this.buyAddressModel = buyAddressModel;
	}
}
