/*
 * Fetches the latest flash-sale scenes each time the screen resumes, and builds one
 * SeckillListFragment tab per scene in the top tab view. Each tab is titled with the scene name
 * and carries its status as sub-text. The loader shows until the first success. After that,
 * reloads on resume replace the tabs without covering the content. A failure shows an inflated
 * error view whose refresh button repeats the request. updateSceneState lets code holding this
 * activity rewrite a tab's label by position after the tabs exist.
 */
package com.velratra.wecan.activity.product;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.view.sliding.AuTopTabView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.SeckillSceneModel;
import com.velratra.wecan.bean.model.SeckillSceneModels;
import com.velratra.wecan.fragment.SeckillListFragment;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class SeckillActivity extends TitleBaseActivity implements View.OnClickListener {
	
	@AuIocView(id = R.id.topTabView)
	private AuTopTabView topTabView;
	
	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;
	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	private View layoutError;
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	private TextView btnRefresh;
	
	public static final String SCENE_DATA = "SCENE_DATA";
	/**
	 * Keeps the loader from covering the content on reloads after the first success; a failure
	 * clears it.
	 */
	private boolean isLoad = false;
	
	/**
	 * Status names in tab order, which addItemViews shows as each tab's sub-text.
	 */
	List<String> subTexts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.seckill_list_text);
		setAbContentView(R.layout.product_seckill_layout);
		initTopView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The scene list is fetched on every resume, not only on creation, so tabs are rebuilt
		// whenever the screen returns to the front.
		loadScene();
	}
	
	private void loadScene(){
		StringRequest request = getRequest("/seckill/scene/last.json");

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

				if(layoutError!=null){
					layoutError.setVisibility(View.GONE);
				}
				SeckillSceneModels seckillSceneModels = new Gson().fromJson(result, SeckillSceneModels.class);
				// Tabs are built only when the body parses and includes a scene list; otherwise
				// the previous tabs stay.
				if(seckillSceneModels!=null && seckillSceneModels.getScenes()!=null){
					setSceneData(seckillSceneModels.getScenes());
				}
				isLoad = true;
				if(seckillSceneModels!=null){
					AuLogUtil.d("result", seckillSceneModels.toString());
				}
			}

			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
			}

			@Override
			public void onFailure() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				if(layoutError==null){
					// The ViewStub can be inflated just once; later failures reuse the kept view.
					layoutError = viewStub.inflate();
					btnRefresh = layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(SeckillActivity.this);
				}else{
					layoutError.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError() {
				// Same handling as onFailure: hide the content and show the error view.
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				if(layoutError==null){
					layoutError = viewStub.inflate();
					btnRefresh = layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(SeckillActivity.this);
				}else{
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	
	protected void setSceneData(List<SeckillSceneModel> sceneModels){
		// An offscreen limit equal to the scene count keeps every scene's fragment alive while the
		// user swipes between tabs.
		topTabView.getViewPager().setOffscreenPageLimit(sceneModels.size());
		topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
		topTabView.setTabTextSize((int)getResources().getDimension(R.dimen.text18),(int)getResources().getDimension(R.dimen.text12));
		topTabView.setTabTextColor(ContextCompat.getColor(this, android.R.color.white));
		topTabView.setTabSelectColor(ContextCompat.getColor(this, android.R.color.white));
		topTabView.setTabLayoutBackgroundResource(R.drawable.bg_seckill_top);
		topTabView.setTabBackgroundResource(R.drawable.bg_seckill_top_tab);
	
		List<Fragment> views = new ArrayList<Fragment>();
		List<String> texts = new ArrayList<String>();
		subTexts = new ArrayList<String>();
		int index = 0;
		// Scenes are numbered in list order (0, 1, 2 for three scenes), so each fragment knows its
		// tab position. The three lists stay parallel, so entry i of each belongs to tab i.
		for (SeckillSceneModel sceneModel : sceneModels) {
			sceneModel.setIndex(index);
			views.add(new SeckillListFragment(sceneModel));
			texts.add(sceneModel.getName());
			subTexts.add(sceneModel.getStatusName());
			index++;
		}
		topTabView.addItemViews(texts, views, subTexts);
	}
	
	/**
	 * Takes the tab child at position index, looks inside it for a view whose id equals index, and
	 * sets that view's text. It needs setSceneData to have built the tabs first.
	 */
	public void updateSceneState(int index,String name){
		((TextView)topTabView.getmTabLayout().getChildAt(index).findViewById(index)).setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			loadScene();
			break;
		}
		
	}
	
	private void initTopView(){
	}


	
}
