/*
 * Lists the credit levels a member can upgrade to and sends an upgrade request for the chosen
 * level. The levels are fetched by loadCreditLevels each time the screen resumes, and the models
 * field, reset to null first, holds the rows that item taps read from. A tap compares the level
 * with the score and level stored in the cached user_info JSON and either confirms an upgrade,
 * which upLevel sends before closing the screen, or shows a notice. A failed fetch shows an error
 * view whose retry button runs the fetch again, and the isLoad flag switches the next attempt to
 * the full-screen loading layout.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserXyfUpAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.LevelModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XylevelUpActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    @AuIocView(id = R.id.btnBack)
    private ImageView btnBack;
    @AuIocView(id = R.id.listView)
    private XListView listView;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    private View layoutError;
    private TextView btnRefresh;
    /**
     * Set false after a failed fetch so the next onStart also shows the full-screen loading
     * layout; reset to true on success.
     */
    private boolean isLoad = true;
    /**
     * Updated from each response; only used when a fetch runs while models is non-null, which then
     * asks for page + 1.
     */
    private int page = 1;

    private UserXyfUpAdapter adapter;
    /**
     * Null until the first successful fetch and again after each onResume; item taps ignore clicks
     * while it is null.
     */
    private List<LevelModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_xyup_layout);
        setTitle("信用升级");
        initView();
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        // The adapter starts with no rows because models is still null; adapter.setModels supplies
        // the list once it is loaded.
        adapter = new UserXyfUpAdapter(this,models);
        listView.setAdapter(adapter);
        // One builder is shared by all dialogs, and neither back nor, as set below, an outside
        // touch closes them, so the user must press the dialog button.
        XPopup.Builder builder = new XPopup.Builder(activity).dismissOnBackPressed(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (models == null) {
                    // A reload is in progress and the rows shown are stale.
                    return;
                }
                // Position 0 is the list header
                LevelModel levelModel = models.get(i-1);
                try {
                    // If the cached text is not a JSON object holding both keys, a JSONException
                    // is thrown, logged below, and the tap does nothing.
                    String userInfos = (String) CacheUtils.get(activity, "user_info", "");
                    JSONObject jsonObject = new JSONObject(userInfos);
                    int xinyongfen = jsonObject.getInt("xinyongfen");
                    int xinyongLevel = jsonObject.getInt("xinyong_level");
                    // Only the level directly above the current one can be chosen
                    if(xinyongLevel + 1 == Integer.valueOf(levelModel.getId())){
                        // For example, with level 2 and a score of 150, tapping level 3 with num1
                        // of 100 asks to confirm, and with num1 of 200 it reports too few points.
                        if(xinyongfen >= Integer.valueOf(levelModel.getNum1())){
                            builder.dismissOnTouchOutside(false).asConfirm(activity.getString(R.string.app_tip), "您确认要升级吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    upLevel(levelModel.getId());
                                }
                            }).show();
                        }else {
                            builder.dismissOnTouchOutside(false).asConfirm(activity.getString(R.string.app_tip), "信用分不足", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }
                            }).show();
                        }
                    }else if(xinyongLevel < Integer.valueOf(levelModel.getId())){
                        // Tapping a level two or more steps above the current one only shows a
                        // notice; levels at or below the current one get no response at all.
                        builder.dismissOnTouchOutside(false).asConfirm(activity.getString(R.string.app_tip), "不能越级", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    AuLogUtil.e("",e);
                }
            }
        });
    }

    /**
     * Sends the upgrade for the given level id, with the shared loading dialog shown for the
     * length of the request.
     */
    private void upLevel(String id) {
        StringRequest request = activity.getRequestGet("/tran/member/upxinyong_level.html");
        request.addUrlParam("id",id);
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                XylevelUpActivity.this.activity.loadView.show();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The screen closes only when a non-empty body with an info field parses; a
                    // parse error is logged and the screen stays open.
                    if (!AuStrUtil.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        AuToastUtil.showToast(XylevelUpActivity.this.activity,jsonObject.getString("info"));
                        finish();
                    }
                }catch (Exception e){
                    AuLogUtil.e("",e);
                }
            }

            @Override
            public void onEnd() {
                XylevelUpActivity.this.activity.loadView.smartDismiss();
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(XylevelUpActivity.this.activity, R.string.net_error_text);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing models makes loadCreditLevels ask for p=1 and replace the rows with the
        // response.
        models = null;
        loadCreditLevels();
    }

    private void loadCreditLevels() {
        StringRequest request = getRequestGet("/tran/member/xinyong_list.html");
        if (models == null) {
            request.addUrlParam("p",String.valueOf(1));
        }else {
            request.addUrlParam("p",String.valueOf(page+1));
        }
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                // The loading dialog shows on every fetch, and the full-screen loading layout
                // joins it only after a failed attempt.
                loadView.show();
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                BaseListModel response = new Gson().fromJson(result, BaseListModel.class);
                // If the body does not parse into a model, the rows and page stay as they were.
                if (response != null) {
                    if (models == null) {
                        models = response.getXylevelList();
                    } else {
                        models.addAll(response.getXylevelList());
                    }
                    page = response.getPage();
                    adapter.setModels(models);
                }

                isLoad = true;
            }

            @Override
            public void onEnd() {
                loadView.smartDismiss();
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                // models is left as it was, so a retry after a failed first load still asks for
                // page 1.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    // Inflated only once because a ViewStub cannot be inflated twice; later
                    // failures reuse the view.
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    // The retry button goes through onClick to loadCreditLevels.
                    btnRefresh.setOnClickListener(XylevelUpActivity.this);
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
                    btnRefresh.setOnClickListener(XylevelUpActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNotAuth() {
                // After the base listener handles the unauthenticated response, the screen is
                // closed.
                super.onNotAuth();
                finish();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                backEvent();
                break;

            case R.id.btnRefresh:
                loadCreditLevels();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backEvent();
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void backEvent() {
        finish();
    }
}
