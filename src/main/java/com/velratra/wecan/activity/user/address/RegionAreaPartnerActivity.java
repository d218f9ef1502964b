/*
 * Runs a two-level region picker that stops at city. It loads the province tree, lists the
 * provinces, drills into the tapped province's cities, and returns the chosen province and city.
 * cityModels being null marks the province level; once it is set, the next tap finishes with the
 * city pick. A province without cities shows a toast and keeps the list open instead of returning.
 * Loading, content and error layouts switch the same way as in RegionActivity, and the error
 * layout's retry button reloads.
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
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserAddressRegionAdapter;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.bean.model.RegionBaseModel;
import com.velratra.wecan.bean.model.RegionCityModel;
import com.velratra.wecan.bean.model.RegionModel;
import com.velratra.wecan.bean.model.RegionProvinceModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class RegionAreaPartnerActivity extends TitleBaseActivity implements View.OnClickListener {

	/**
	 * Request code that callers can use when starting this screen; RESULT_CODE is the code set on
	 * the returned Intent.
	 */
	public static final int REQUEST_CODE = 10086;
	public static final int RESULT_CODE = 10087;

	/**
	 * Key used both for the incoming text shown as the current region and for the AddressModel
	 * returned.
	 */
	public static final String AGENT_DATA = "agent_data";
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;

	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;

	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;

	private View layoutError;

	@AuIocView(id = R.id.listView)
	private ListView listView;

	@AuIocView(id = R.id.currentRegion)
	private TextView currentRegion;

	private TextView btnRefresh;
	private UserAddressRegionAdapter regionAdapter;
	private List<RegionProvinceModel> provinceModels;
	private List<RegionCityModel> cityModels;
	/**
	 * Holds the province pick and then the city pick; county fields are never set here.
	 */
	private AddressModel addressModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String addressData = getIntent().getStringExtra(AGENT_DATA);

		setAbContentView(R.layout.user_address_region_layout);
		setTitle(R.string.select_region_text);

		if(!AuStrUtil.isEmpty(addressData)){
			currentRegion.setText(addressData);
		}

		regionAdapter = new UserAddressRegionAdapter(this);

		addressModel = new AddressModel();
		initView();

		loadRegionList();
	}

	private void initView(){
		listView.setAdapter(regionAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes provinceModels because the adapter rows were built from it
				// in the same order.
				if(cityModels==null){
					addressModel.setProvinceId(provinceModels.get(position).getId());
					addressModel.setProvinceName(provinceModels.get(position).getName());
					if(provinceModels.get(position).getCities()!=null && provinceModels.get(position).getCities().size()>0){
						cityModels = provinceModels.get(position).getCities();
						List<RegionBaseModel> baseModels = new ArrayList<RegionBaseModel>();
						for(RegionCityModel cityModel : cityModels){
							RegionBaseModel model = new RegionBaseModel();
							model.setId(cityModel.getId());
							model.setName(cityModel.getName());
							baseModels.add(model);
						}
						regionAdapter.setBaseModels(baseModels);
						currentRegion.setText(provinceModels.get(position).getName());
					}else{
						// Only the province id and name set above are recorded; tapping another
						// province overwrites them.
						AuToastUtil.showToast(RegionAreaPartnerActivity.this, R.string.no_city_text);
					}
				}else{
					addressModel.setCityId(cityModels.get(position).getId());
					addressModel.setCityName(cityModels.get(position).getName());

					Intent intent = new Intent();
					intent.putExtra(AGENT_DATA, addressModel);
					setResult(RESULT_CODE, intent);
					finish();
				}
			}
		});
	}


	/*
	* 加载地区
	*/
	private void loadRegionList(){
		StringRequest request = getRequest("/index/address/region.html");
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
			@Override
			public void onStart() {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutContent.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String result) {
				layoutContent.setVisibility(View.VISIBLE);
				if (layoutError != null)
					layoutError.setVisibility(View.GONE);

				Gson gson = new Gson();
				RegionModel models = gson.fromJson(result, RegionModel.class);
				if (models != null){
					// Only the id and name of each province go into adapter rows; the full objects
					// with their cities stay in provinceModels.
					provinceModels = models.getProvinces();

					List<RegionBaseModel> baseModels = new ArrayList<RegionBaseModel>();
					for(RegionProvinceModel provinceModel : provinceModels){
						RegionBaseModel model = new RegionBaseModel();
						model.setId(provinceModel.getId());
						model.setName(provinceModel.getName());
						baseModels.add(model);
					}
					regionAdapter.setBaseModels(baseModels);
				}

				AuLogUtil.d("result", String.valueOf(models));
			}

			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
			}

			@Override
			public void onFailure() {
				layoutContent.setVisibility(View.GONE);
				// The stub is inflated once; later failures only show the inflated layout again.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(RegionAreaPartnerActivity.this);
				} else
					layoutError.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {
				layoutContent.setVisibility(View.GONE);
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(RegionAreaPartnerActivity.this);
				} else
					layoutError.setVisibility(View.VISIBLE);
			}
		}));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRefresh:
				// Reloads the province list after a failed load.
				loadRegionList();
				break;
		}
	}
}
