/*
 * Shows notices from the member notice endpoint in a pull-to-refresh list, and when started with
 * push data it also opens the screen that the push points to. onCreate reads the optional push
 * payload, hides the clear button and builds the list, and initView then forwards to a target
 * screen chosen by target type. Each onResume drops the list so that loadMessageList fetches page
 * 1 again, while a load-more appends the next page. Leaving through the title back button or the
 * back key goes through backEvent, which may start LaunchActivity before finishing.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.LaunchActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.user.treasure.LuckRecordActivity;
import com.velratra.wecan.activity.user.treasure.TreasureRecordActivity;
import com.velratra.wecan.adapter.UserMessageAdapter;
import com.velratra.wecan.bean.model.JPushModel;
import com.velratra.wecan.bean.model.MessageListModel;
import com.velratra.wecan.bean.model.MessageModel;
import com.velratra.wecan.ctype.MessageTargetType;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	
	/**
	 * Intent extra key under which callers pass a serialized JPushModel; the extra is absent on a
	 * normal start.
	 */
	public static final String JPUSH_DATA = "jpush_data";

	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	private View layoutError;

	@AuIocView(id = R.id.btnBack)
	private ImageView btnBack;
	@AuIocView(id = R.id.btnClear)
	private TextView btnClear;

	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	private TextView btnRefresh;

	@AuIocView(id = R.id.listView)
	private XListView listView;
	private UserMessageAdapter adapter;
	private List<MessageModel> messageListModels;

	private int page = 1;
	/**
	 * Starts true, so the first request does not hide the content; after a failure it is false and
	 * the retry shows the loading layout.
	 */
	private boolean isLoad = true;
	
	/**
	 * Non-null only when this screen was started with push data; it controls both the forwarding
	 * in initView and what backEvent does.
	 */
	private JPushModel jPushModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_message_layout);
		setTitle(R.string.message_center_text);
		jPushModel = (JPushModel) this.getIntent().getSerializableExtra(JPUSH_DATA);
		btnClear.setVisibility(View.GONE);
		initView();
	}

	private void initView() {
		btnBack.setOnClickListener(this);
		btnClear.setOnClickListener(this);

		listView.setXListViewListener(this);
		// This empty list does not last, because the first onResume sets the field to null before
		// loading.
		messageListModels = new ArrayList<MessageModel>();
		adapter = new UserMessageAdapter(this, messageListModels);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		
		
		// The target screen is started on top of this one, so backing out of it lands on the
		// message list.
		if(jPushModel != null){
			// Each branch compares the push's target type with a MessageTargetType value; a type
			// that matches none of them opens nothing and leaves only the message list.
			if(MessageTargetType.PRODUCT_ORDER.getValue().equals(jPushModel.getTargetType())){
				Intent intent = new Intent(this, OrderDetailActivity.class);
				// The push's target object id is passed as the order to show.
				intent.putExtra("order_data", jPushModel.getTargetObjectId());
				this.startActivity(intent);
			}else if(MessageTargetType.PARTNER_JOIN.getValue().equals(jPushModel.getTargetType())){
				this.startActivity(new Intent(this, ChannelPartnerActivity.class));
			}else if(MessageTargetType.PARTNER_INCOME.getValue().equals(jPushModel.getTargetType())){
				Intent intent = new Intent(MessageActivity.this, IncomeActivity.class);
				// The same IncomeActivity opens for both income push types; only this extra value,
				// channel here and agent below, differs.
				intent.putExtra("income_type", "channel");
				this.startActivity(intent);
			}else if(MessageTargetType.AGENT_INCOME.getValue().equals(jPushModel.getTargetType())){
				Intent intent = new Intent(MessageActivity.this, IncomeActivity.class);
				intent.putExtra("income_type", "agent");
				this.startActivity(intent);
			}else if(MessageTargetType.PRODUCT_RETURN.getValue().equals(jPushModel.getTargetType())){
				this.startActivity(new Intent(this, OrderRefundListActivity.class));
			}else if(MessageTargetType.LUCKBUY_WIN.getValue().equals(jPushModel.getTargetType())){
				this.startActivity(new Intent(this, LuckRecordActivity.class));
			}else if(MessageTargetType.LUCKBUY_ISSUE_ORDER.getValue().equals(jPushModel.getTargetType())){
				this.startActivity(new Intent(this, TreasureRecordActivity.class));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the list to null makes the request ask for p=1 and the response replace the old
		// rows, so the list reloads on every return to this screen.
		messageListModels = null;
		loadMessageList();
	}

	private void loadMessageList() {
		StringRequest request = getRequestGet("/tran/member/notice.html");
		// For example, if the server last reported page 4, a load-more sends p=5.
		if (messageListModels == null) {
			request.addUrlParam("p", String.valueOf(1));
		} else {
			request.addUrlParam("p", String.valueOf(page + 1));
		}
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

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

				Gson gson = new Gson();
				MessageListModel listModel = gson.fromJson(result, MessageListModel.class);
				if (listModel != null) {
					if (messageListModels == null) {
						// The first page's list object becomes the shared list that later pages
						// are appended to and that the adapter receives.
						messageListModels = listModel.getList();
					} else {
						messageListModels.addAll(listModel.getList());
					}
					page = listModel.getPage();
					adapter.setMessageModels(messageListModels);
					
					// When the page equals the total, for example 2 of 2, load-more is turned off;
					// otherwise pull-up is offered.
					if(listModel.getPage() == listModel.getTotalPages()){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
				}
				isLoad = true;
				
				AuLogUtil.d("result", result);
				if (listModel != null) {
					AuLogUtil.d("result->page", listModel.getPage() + "-->" + listModel.getTotalPages());
				}
			}

			@Override
			public void onEnd() {
				// Stops both pull indicators, whichever gesture triggered the request.
				layoutLoad.setVisibility(View.GONE);
				listView.stopRefresh();
				listView.stopLoadMore();
			}

			@Override
			public void onFailure() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				// The stub is inflated on the first failure only, since a ViewStub cannot be
				// inflated twice; later failures reuse the same view.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(MessageActivity.this);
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
					btnRefresh.setOnClickListener(MessageActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNotAuth() {
				// After the base listener handles the missing authorization, this screen closes
				// itself.
				super.onNotAuth();
				MessageActivity.this.finish();
			}
			
			
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backEvent();
			break;
		case R.id.btnClear:
			clearMessageData();
			break;
		case R.id.btnRefresh:
			loadMessageList();
			break;
		}
	}

	@Override
	public void onRefresh() {
		messageListModels = null;
		page = 1;
		loadMessageList();
	}

	@Override
	public void onLoadMore() {
		loadMessageList();
	}

	private void clearMessageData() {
		// Clears the messages on the server; the button shows the clearing text while the request
		// runs, and onEnd restores it.
		StringRequest request = getRequest("/api/message/clear.json");
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
			@Override
			public void onStart() {
				btnClear.setText(R.string.clear_ing_text);
			}

			@Override
			public void onSuccess(String result) {
				// Dropping the list before reloading means the new first page replaces what was
				// shown.
				messageListModels = null;
				loadMessageList();
			}

			@Override
			public void onEnd() {
				btnClear.setText(R.string.clear_text);
			}

			@Override
			public void onError() {
				// An error is reported with a network-error toast, and the list is left as it is.
				AuToastUtil.showToast(MessageActivity.this, R.string.net_error_text);
			}
		}));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key goes through backEvent as well, so leaving a push-started screen by key or
		// by the title button behaves the same way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backEvent();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void backEvent() {
		// When the screen was opened from push data and the stored run_flag is false or missing,
		// LaunchActivity is started before finishing, so it comes to the foreground when this
		// screen closes.
		if (jPushModel != null && !sharedPreferences.getBoolean("run_flag", false)) {
			startActivity(new Intent(this, LaunchActivity.class));
		}
		this.finish();
	}

}
