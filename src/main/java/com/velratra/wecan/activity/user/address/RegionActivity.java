/*
 * Drives a three-level region picker. It fetches a province tree, lists the provinces, and on each
 * tap either drills into that entry's cities or counties or returns the picks made so far to the
 * caller. The item-click handler decides the level from which of cityModels and countryModels is
 * still null. Each level copies the tapped id and name into one AddressModel before moving on.
 * loadRegionList fills the first list, and its listener switches among the loading, content and
 * lazily inflated error layouts, whose retry button calls loadRegionList again.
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
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserAddressRegionAdapter;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.bean.model.RegionBaseModel;
import com.velratra.wecan.bean.model.RegionCityModel;
import com.velratra.wecan.bean.model.RegionCountryModel;
import com.velratra.wecan.bean.model.RegionModel;
import com.velratra.wecan.bean.model.RegionProvinceModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.CacheMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RegionActivity extends TitleBaseActivity implements View.OnClickListener {

	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;

	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;

	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;

	/**
	 * Stays null until the first failed load inflates viewStub; later failures reuse it, and a
	 * successful load hides it if it exists.
	 */
	private View layoutError;

	@AuIocView(id = R.id.listView)
	private ListView listView;

	@AuIocView(id = R.id.currentRegion)
	private TextView currentRegion;

	private TextView btnRefresh;
	private UserAddressRegionAdapter regionAdapter;
	private List<RegionProvinceModel> provinceModels;
	/**
	 * Null while provinces are listed, and set once a province with cities is tapped. Together
	 * with countryModels it marks the current level, and neither is cleared again, so the
	 * drill-down only moves forward.
	 */
	private List<RegionCityModel> cityModels;
	private List<RegionCountryModel> countryModels;

	/**
	 * Collects the province, city and county picks; it is the extra returned under "address_data"
	 * whenever this screen finishes with a result.
	 */
	private AddressModel addressModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shown as the current region before any tap; an empty string leaves the view's text
		// unchanged.
		String addressData = getIntent().getStringExtra("address_data");

		setAbContentView(R.layout.user_address_region_layout);
		setTitle(R.string.select_region_text);

		if(!AuStrUtil.isEmpty(addressData)){
			currentRegion.setText(addressData);
		}

		regionAdapter = new UserAddressRegionAdapter(this);

		addressModel = new AddressModel();
		initView();

		// Runs after initView, so the adapter is already attached when the first response arrives.
		loadRegionList();
	}

	private void initView(){
		listView.setAdapter(regionAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Province level. The position indexes provinceModels directly, which holds
				// because the adapter rows were built from that list in the same order.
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
						Intent intent = new Intent();
						intent.putExtra("address_data", addressModel);
						setResult(10087, intent);
						finish();
					}
				}else if(countryModels==null){
					addressModel.setCityId(cityModels.get(position).getId());
					addressModel.setCityName(cityModels.get(position).getName());
					if(cityModels.get(position).getCounties()!=null && cityModels.get(position).getCounties().size()>0){
						countryModels = cityModels.get(position).getCounties();
						List<RegionBaseModel> baseModels = new ArrayList<RegionBaseModel>();
						for(RegionCountryModel countryModel : countryModels){
							RegionBaseModel model = new RegionBaseModel();
							model.setId(countryModel.getId());
							model.setName(countryModel.getName());
							baseModels.add(model);
						}
						regionAdapter.setBaseModels(baseModels);
						// Appends to the province name shown earlier, so province "A" followed by
						// city "B" reads "AB".
						currentRegion.setText(currentRegion.getText().toString() + cityModels.get(position).getName());
					}else{
						Intent intent = new Intent();
						intent.putExtra("address_data", addressModel);
						setResult(10087, intent);
						finish();
					}
				}else{
					addressModel.setCountyId(countryModels.get(position).getId());
					addressModel.setCountyName(countryModels.get(position).getName());
					Intent intent = new Intent();
					intent.putExtra("address_data", addressModel);
					setResult(10087, intent);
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

		// 这是litehttp的缓存模式，一直使用缓存，过期就重新请求
		request.setCacheMode(CacheMode.CacheFirst);
		// set expire
		request.setCacheExpire(1, TimeUnit.DAYS);
		request.setCacheKey(null);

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
				// Gson maps the whole response body onto RegionModel. Only each province's id and
				// name are copied into the flat rows the adapter shows, while the full objects
				// with their cities stay in provinceModels for the next tap.
				RegionModel models = gson.fromJson(result, RegionModel.class);
				if (models != null){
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
				// Runs after either outcome, so the loading layout is hidden whether content or
				// the error layout ends up visible.
				layoutLoad.setVisibility(View.GONE);
			}

			@Override
			public void onFailure() {
				layoutContent.setVisibility(View.GONE);
				// A ViewStub can be inflated only once. The first failure inflates it and wires
				// the retry button, and later failures only make it visible again.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(RegionActivity.this);
				} else
					layoutError.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {
				layoutContent.setVisibility(View.GONE);
				// Handles this case exactly as onFailure does.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(RegionActivity.this);
				} else
					layoutError.setVisibility(View.VISIBLE);
			}
		}));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRefresh:
				// Reissues the same request; on success the province rows replace whatever the
				// adapter showed.
				loadRegionList();
				break;
		}
	}
}
