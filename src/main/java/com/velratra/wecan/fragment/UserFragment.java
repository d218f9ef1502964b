/*
 * Drives the "my account" tab of the main screen. It shows the member profile, a tabbed list of
 * the member's trades, and a grid of entries that open other screens. The flow starts in
 * onCreateView and initView, which bind views and fill the profile from the cached "user_info"
 * JSON. onResume and setUserVisibleHint then call loadMemberProfile, which re-caches the server
 * JSON and passes it to setMemberProfileData. The trade list is driven by the shared fields
 * status, page, transModels and loadSeq. setStatus, onRefresh and onLoadMore change these fields
 * and then call loadData. Logout and avatar upload are separate server requests whose listeners
 * toggle the dataLoadLayout overlay.
 */
package com.velratra.wecan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuFileUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.CircularImageView;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.activity.register.EditPasswordActivity;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.activity.user.AboutUsActivity;
import com.velratra.wecan.activity.user.AreaPartnerActivity;
import com.velratra.wecan.activity.user.BalanceActivity;
import com.velratra.wecan.activity.user.BalanceHistoryActivity;
import com.velratra.wecan.activity.user.BrowseHistoryActivity;
import com.velratra.wecan.activity.user.CouponActivity;
import com.velratra.wecan.activity.user.EditCardActivity;
import com.velratra.wecan.activity.user.EditPayImgActivity;
import com.velratra.wecan.activity.user.FeedbackActivity;
import com.velratra.wecan.activity.user.FollowProductActivity;
import com.velratra.wecan.activity.user.FollowShopActivity;
import com.velratra.wecan.activity.user.GoldLineActivity;
import com.velratra.wecan.activity.user.IntegralActivity;
import com.velratra.wecan.activity.user.MessageActivity;
import com.velratra.wecan.activity.user.MyAccountActivity;
import com.velratra.wecan.activity.user.MyRobotActivity;
import com.velratra.wecan.activity.user.MyTransListActivity;
import com.velratra.wecan.activity.user.OrderActivity;
import com.velratra.wecan.activity.user.OrderRefundActivity;
import com.velratra.wecan.activity.user.TeamListActivity;
import com.velratra.wecan.activity.user.XyfListActivity;
import com.velratra.wecan.activity.user.XylevelUpActivity;
import com.velratra.wecan.activity.user.treasure.LuckRecordActivity;
import com.velratra.wecan.adapter.TransMyAdapter;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.MemberProfileModel;
import com.velratra.wecan.bean.model.TransModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for every bound view and as the pull-to-refresh listener of the trade
 * list, so both kinds of event land in this one instance.
 */
public class UserFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
    private MainActivity activity;
    private UserFragment fm;
    private View view;
    private View layoutError;
    private ViewStub viewStub;
    private LinearLayout layoutLoad, layoutContent;
    /**
     * Records whether the last profile load succeeded. It starts true so the first load keeps the
     * current content visible. A failure sets it false, and the next load's onStart then shows the
     * loading layout instead of the content.
     */
    private boolean isLoad = true;
    private FrameLayout dataLoadLayout;
    private TextView btnRefresh;//错误加载

    private MemberProfileModel memberProfileModel;
    private ImageView bannerPic;
    private FrameLayout gotoLogin;
    private CircularImageView pic, pic2;
    private TextView name, xyf, cx, jf, lock, xyf2;
    private ImageView logout, notice1, level, levelPic, shimingPic;
    private ImageView loginDefaultHead;
    /**
     * Holds the last page number the server reported for the trade list. loadData asks for page +
     * 1 when appending and for page 1 when transModels is null.
     */
    private int page = 1;
    /**
     * A counter bumped by each loadData call. A response whose captured sequence no longer matches
     * is dropped, so a slow reply for an old tab or page cannot overwrite newer results.
     */
    private int loadSeq;
    /**
     * Marks the selected trade tab, from 1 to 4. It picks which status1..status4 view is
     * highlighted and which status filter loadData sends.
     */
    private int status = 1;

    private TextView status1, status2, status3, status4;
    private XListView listView;
    private TransMyAdapter myTradeAdapter;
    private List<TransModel> transModels;
    private RelativeLayout gotoPwd, gotoAli, gotoCard, gotoTrans;
    private RelativeLayout gotoAccount, gotoAbout, gotoFeedback, gotoOrder, gotoRefund;
    private RelativeLayout gotoCoupon, gotoBalance, gotoIntegral, gotoGold, gotoArea;
    private RelativeLayout gotoFollowProduct, gotoFollowShop, gotoBrowse, gotoLuck, gotoRobot, gotoTeam, gotoAward;
    private LinearLayout xyfBtn, xyfBtn2, cxBtn;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        fm = this;
        AuLogUtil.d("state--->", "create");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only once and keeps it across view re-creation, so the profile data
        // already shown survives when the fragment's view is rebuilt.
        if (view == null) {
            view = inflater.inflate(R.layout.main_user_layout, null);
        }
        // A reused view may still be attached to the container from the previous onCreateView.
        // Android allows a view only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, including when the view is reused. Listeners and the adapter
        // are therefore rebound each time.
        initView(view);
        AuLogUtil.d("state--->", "createView");
        return view;
    }

    private void initView(View view) {
        dataLoadLayout = (FrameLayout) view.findViewById(R.id.dataLoadLayout);
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (LinearLayout) view.findViewById(R.id.baseContent);

        pic = (CircularImageView) view.findViewById(R.id.pic);
        pic.setOnClickListener(this);
        pic2 = (CircularImageView) view.findViewById(R.id.pic2);
        pic2.setOnClickListener(this);
        loginDefaultHead = (ImageView) view.findViewById(R.id.loginDefaultHead);

        name = (TextView) view.findViewById(R.id.name);
        xyf = (TextView) view.findViewById(R.id.xyf);
        xyf2 = (TextView) view.findViewById(R.id.xyf2);
        cx = (TextView) view.findViewById(R.id.cx);
        jf = (TextView) view.findViewById(R.id.jf);
        lock = (TextView) view.findViewById(R.id.lock);

        logout = (ImageView) view.findViewById(R.id.logout);
        logout.setOnClickListener(this);
        notice1 = (ImageView) view.findViewById(R.id.notice1);
        notice1.setOnClickListener(this);

        gotoPwd = (RelativeLayout) view.findViewById(R.id.gotoPwd);
        gotoPwd.setOnClickListener(this);
        gotoAli = (RelativeLayout) view.findViewById(R.id.gotoAli);
        gotoAli.setOnClickListener(this);
        gotoCard = (RelativeLayout) view.findViewById(R.id.gotoCard);
        gotoCard.setOnClickListener(this);
        gotoTrans = (RelativeLayout) view.findViewById(R.id.gotoTrans);
        gotoTrans.setOnClickListener(this);
        gotoAccount = (RelativeLayout) view.findViewById(R.id.gotoAccount);
        gotoAccount.setOnClickListener(this);
        gotoAbout = (RelativeLayout) view.findViewById(R.id.gotoAbout);
        gotoAbout.setOnClickListener(this);
        gotoFeedback = (RelativeLayout) view.findViewById(R.id.gotoFeedback);
        gotoFeedback.setOnClickListener(this);
        gotoOrder = (RelativeLayout) view.findViewById(R.id.gotoOrder);
        gotoOrder.setOnClickListener(this);
        gotoRefund = (RelativeLayout) view.findViewById(R.id.gotoRefund);
        gotoRefund.setOnClickListener(this);
        gotoCoupon = (RelativeLayout) view.findViewById(R.id.gotoCoupon);
        gotoCoupon.setOnClickListener(this);
        gotoBalance = (RelativeLayout) view.findViewById(R.id.gotoBalance);
        gotoBalance.setOnClickListener(this);
        gotoIntegral = (RelativeLayout) view.findViewById(R.id.gotoIntegral);
        gotoIntegral.setOnClickListener(this);
        gotoGold = (RelativeLayout) view.findViewById(R.id.gotoGold);
        gotoGold.setOnClickListener(this);
        gotoArea = (RelativeLayout) view.findViewById(R.id.gotoArea);
        gotoArea.setOnClickListener(this);
        gotoFollowProduct = (RelativeLayout) view.findViewById(R.id.gotoFollowProduct);
        gotoFollowProduct.setOnClickListener(this);
        gotoFollowShop = (RelativeLayout) view.findViewById(R.id.gotoFollowShop);
        gotoFollowShop.setOnClickListener(this);
        gotoBrowse = (RelativeLayout) view.findViewById(R.id.gotoBrowse);
        gotoBrowse.setOnClickListener(this);
        gotoLuck = (RelativeLayout) view.findViewById(R.id.gotoLuck);
        gotoLuck.setOnClickListener(this);
        gotoRobot = (RelativeLayout) view.findViewById(R.id.gotoRobot);
        gotoRobot.setOnClickListener(this);
        gotoTeam = (RelativeLayout) view.findViewById(R.id.gotoTeam);
        gotoTeam.setOnClickListener(this);
        gotoAward = (RelativeLayout) view.findViewById(R.id.gotoAward);
        gotoAward.setOnClickListener(this);
        xyfBtn = view.findViewById(R.id.xyfBtn);
        xyfBtn.setOnClickListener(this);
        xyfBtn2 = view.findViewById(R.id.xyfBtn2);
        xyfBtn2.setOnClickListener(this);
        cxBtn = view.findViewById(R.id.cxBtn);
        cxBtn.setOnClickListener(this);

        status1 = (TextView) view.findViewById(R.id.status1);
        status1.setOnClickListener(this);
        status2 = (TextView) view.findViewById(R.id.status2);
        status2.setOnClickListener(this);
        status3 = (TextView) view.findViewById(R.id.status3);
        status3.setOnClickListener(this);
        status4 = (TextView) view.findViewById(R.id.status4);
        status4.setOnClickListener(this);

        bannerPic = (ImageView) view.findViewById(R.id.bannerPic);
        levelPic = (ImageView) view.findViewById(R.id.levelPic);
        shimingPic = (ImageView) view.findViewById(R.id.shimingPic);

        listView = (XListView) view.findViewById(R.id.listView);
        // Load-more stays off until loadData learns from the server that more pages exist.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // transModels may still be null here. loadData later replaces the list through setModels,
        // so the adapter does not rely on this first value.
        myTradeAdapter = new TransMyAdapter(activity, fm, transModels);
        listView.setAdapter(myTradeAdapter);

        // Fills the profile from the last cached server JSON so the screen shows data before the
        // network call returns. Any parse error is only logged, leaving the views as they are.
        try {
            //如果有缓存
            String userInfo = (String) CacheUtils.get(activity, "user_info", "");
            if (!AuStrUtil.isEmpty(userInfo)) {
                setMemberProfileData(new JSONObject(userInfo));
            }
        } catch (Exception e) {
            AuLogUtil.e("", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile and reloads the first page of the current tab every time the
        // fragment resumes, for example after returning from any of the screens opened below.
        loadMemberProfile();
        // Clearing the list makes loadData request page 1 and replace the list instead of
        // appending to it.
        transModels = null;
        loadData();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        // Each entry either opens a screen through MainActivity.gotoActivity, starts an Intent
        // with extras, or switches the trade tab. btnRefresh exists only after the error stub has
        // been inflated in loadMemberProfile.
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadMemberProfile();
                break;
            case R.id.logout:
                // The logout request is sent only after the user confirms the dialog. Dismissing
                // it does nothing.
                new XPopup.Builder(activity).asConfirm("提示", "您确认要退出登录吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UserFragment.this.logout();
                    }
                }).show();
                break;
            case R.id.pic:
            case R.id.pic2://修改头像
                // Both avatar views open the picker in single-photo mode. The result comes back
                // through onActivityResult with PhotosActivity.REQUEST_CODE.
                Intent photos = new Intent(activity, PhotosActivity.class);
                photos.putExtra("photo_type", PhotosActivity.PHOTO_ONE);
                startActivityForResult(photos, PhotosActivity.REQUEST_CODE);
                break;
            case R.id.notice1:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.gotoPwd:
                activity.gotoActivity(EditPasswordActivity.class);
                break;
            case R.id.gotoCard:
                activity.gotoActivity(EditCardActivity.class);
                break;
            case R.id.gotoTrans:
                activity.gotoActivity(MyTransListActivity.class);
                break;
            case R.id.gotoAli:
                // Opens the payment image editor with the "zhifubao" type, so that screen can tell
                // which payment image it is editing.
                Intent intent = new Intent(activity, EditPayImgActivity.class);
                intent.putExtra("type", "zhifubao");
                startActivity(intent);
                break;
            case R.id.gotoAccount:
                activity.gotoActivity(MyAccountActivity.class);
                break;
            case R.id.gotoAbout:
                activity.gotoActivity(AboutUsActivity.class);
                break;
            case R.id.gotoFeedback:
                activity.gotoActivity(FeedbackActivity.class);
                break;
            case R.id.gotoOrder:
                Intent orders = new Intent(activity, OrderActivity.class);
                // Opens the order list with the "all" state preselected.
                orders.putExtra(OrderActivity.ORDER_STATE, "all");
                startActivity(orders);
                break;
            case R.id.gotoRefund:
                activity.gotoActivity(OrderRefundActivity.class);
                break;
            case R.id.gotoCoupon:
                activity.gotoActivity(CouponActivity.class);
                break;
            case R.id.gotoBalance:
                activity.gotoActivity(BalanceActivity.class);
                break;
            case R.id.gotoIntegral:
                activity.gotoActivity(IntegralActivity.class);
                break;
            case R.id.gotoGold:
                activity.gotoActivity(GoldLineActivity.class);
                break;
            case R.id.gotoArea:
                activity.gotoActivity(AreaPartnerActivity.class);
                break;
            case R.id.gotoFollowProduct:
                activity.gotoActivity(FollowProductActivity.class);
                break;
            case R.id.gotoFollowShop:
                activity.gotoActivity(FollowShopActivity.class);
                break;
            case R.id.gotoBrowse:
                activity.gotoActivity(BrowseHistoryActivity.class);
                break;
            case R.id.gotoLuck:
                activity.gotoActivity(LuckRecordActivity.class);
                break;
            case R.id.gotoRobot:
                activity.gotoActivity(MyRobotActivity.class);
                break;
            case R.id.gotoTeam:
                activity.gotoActivity(TeamListActivity.class);
                break;
            case R.id.gotoAward:
                activity.gotoActivity(BalanceHistoryActivity.class);
                break;
            case R.id.xyfBtn:
            case R.id.xyfBtn2:
                activity.gotoActivity(XyfListActivity.class);
                break;
            case R.id.cxBtn:
                activity.gotoActivity(XylevelUpActivity.class);
                break;
            case R.id.status1:
                setStatus(1);
                break;
            case R.id.status2:
                setStatus(2);
                break;
            case R.id.status3:
                setStatus(3);
                break;
            case R.id.status4:
                setStatus(4);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setStatus(int newStatus) {
        // Choosing the tab that is already selected does nothing, so tapping the current tab does
        // not reload the list.
        if (status != newStatus) {
            // Resets the previously selected tab to grey text on a transparent background before
            // the new one is highlighted.
            switch (status) {
                case 1:
                    status1.setTextColor(activity.getResources().getColor(R.color.c_666666));
                    status1.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    break;
                case 2:
                    status2.setTextColor(activity.getResources().getColor(R.color.c_666666));
                    status2.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    break;
                case 3:
                    status3.setTextColor(activity.getResources().getColor(R.color.c_666666));
                    status3.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    break;
                case 4:
                    status4.setTextColor(activity.getResources().getColor(R.color.c_666666));
                    status4.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    break;
            }
            // The value is updated between the two switches so the first switch un-highlights the
            // old tab and the second highlights the new one. Example: going from 1 to 3 resets
            // status1, then colours status3 and underlines it.
            status = newStatus;
            switch (status) {
                case 1:
                    status1.setTextColor(activity.getResources().getColor(R.color.c_456bfc));
                    // Context.getDrawable(int) needs API 21, which is why this method and onClick
                    // carry the LOLLIPOP annotation.
                    status1.setBackground(activity.getDrawable(R.drawable.text_underline));
                    break;
                case 2:
                    status2.setTextColor(activity.getResources().getColor(R.color.c_456bfc));
                    status2.setBackground(activity.getDrawable(R.drawable.text_underline));
                    break;
                case 3:
                    status3.setTextColor(activity.getResources().getColor(R.color.c_456bfc));
                    status3.setBackground(activity.getDrawable(R.drawable.text_underline));
                    break;
                case 4:
                    status4.setTextColor(activity.getResources().getColor(R.color.c_456bfc));
                    status4.setBackground(activity.getDrawable(R.drawable.text_underline));
                    break;
            }
            // A new tab starts again from page 1. The loadSeq check in loadData discards any reply
            // still pending for the old tab.
            transModels = null;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuLogUtil.d("onActivityResult", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Acts only on the picker's result code and does not check requestCode.
        if (resultCode == PhotosActivity.RESULT_CODE) {
            // The picker returns the chosen photo as a serialized PhotoBean. A missing bean is
            // reported with a toast and nothing is uploaded.
            PhotoBean photoBean = (PhotoBean) data.getSerializableExtra("photo_data");
            if (photoBean == null) {
                AuToastUtil.showToast(activity, "图片数据异常~");
                return;
            }
            // The photo type falls back to 0 when absent, and that case reaches the default branch
            // with an error toast.
            int type = data.getIntExtra("photo_type", 0);
            // Produces a scaled copy of the picked file bounded by 720×1280, and that copy is what
            // gets uploaded.
            String path = AuFileUtil.getScalePath(activity, new File(photoBean.getPath()), 720, 1280);
            switch (type) {
                case PhotosActivity.PHOTO_ONE://头像选择
                    try {
                        // Exceptions thrown while building or starting the upload are printed and
                        // otherwise ignored.
                        loadHeadPic(path, photoBean.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Multi-photo results are accepted but nothing is done with them.
                case PhotosActivity.PHOTO_MANY:
                    break;
                default:
                    try {
                        AuToastUtil.showToast(activity, "图片类型异常~");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //头像照片
    private void loadHeadPic(String filePath, final String local) {
        // Uploads the avatar as a multipart request. While it runs, the dataLoadLayout overlay
        // blocks the screen.
        StringRequest request = activity.getRequest("/tran/index/uploads.html");
        MultipartBody body = new MultipartBody();
        // The server reads the image from the "photoimg" form field.
        body.addPart(new FilePart("photoimg", new File(filePath)));
        request.setHttpBody(body);
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            public void onStart() {
                super.onStart();
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            public void onSuccess(String modelJson) throws JSONException {
                AuLogUtil.e("modelJson", modelJson);
                if (modelJson != null) {
                    AuToastUtil.showToast(activity, getString(R.string.editSuc_text));
                    JSONObject uploadJson = new JSONObject(modelJson);
                    // Only a non-empty "path" in the reply replaces the default head. The new
                    // image goes into pic even when the profile is currently showing pic2.
                    if (!AuStrUtil.isEmpty(uploadJson.getString("path"))) {
                        loginDefaultHead.setVisibility(View.GONE);
                        LoadImageUtil.getInstance(activity).loadImage(uploadJson.getString("path"), pic);
                    }
                }
            }

            public void onEnd() {
                // onEnd hides the overlay after any outcome.
                dataLoadLayout.setVisibility(View.GONE);
            }

            public void onError() {
                super.onError();
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }

            // A failure reply is swallowed with no message to the user.
            @Override
            public void onFailure() {
            }
        }));
    }

    // 退出登录
    private void logout() {
        // Asks the server to end the session and keeps both the overlay and the activity's loading
        // dialog up until the reply arrives.
        StringRequest request = activity.getRequest("/tran/app/logout.html");
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            public void onStart() {
                super.onStart();
                dataLoadLayout.setVisibility(View.VISIBLE);
                activity.loadView.show();
            }

            public void onSuccess(String modelJson) {
                // Removes the token and the cached profile so the next start has no session or
                // stale profile to restore.
                CacheUtils.remove(activity, "token");
                CacheUtils.remove(activity, "user_info");
                // Opens the login screen and finishes the host activity, so back does not return
                // to the logged-out main screen.
                activity.gotoActivity(LoginActivity.class);
                activity.finish();
            }

            public void onEnd() {
                // Both loading indicators are cleared whatever the outcome. On error a toast is
                // also shown and the user stays logged in.
                activity.loadView.smartDismiss();
                dataLoadLayout.setVisibility(View.GONE);
            }

            public void onError() {
                super.onError();
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
            }
        }));
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when the tab becomes visible. With no cached token there is no
        // request, and setMemberProfileData(null) leaves the views unchanged.
        if (isVisibleToUser) {
            String token = (String) CacheUtils.get(activity, "token", "");
            if (AuStrUtil.isEmpty(token)) {
                setMemberProfileData(null);
            } else {
                loadMemberProfile();
            }
        }
    }

    //我的信息
    private void loadMemberProfile() {
        // Fetches the member profile. On success it shows the content, caches the raw JSON under
        // "user_info" and fills the views from it.
        StringRequest request = activity.getRequest("/tran/member/profile.html");
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, true) {
            public void onStart() {
                // The loading layout replaces the content only when the previous attempt failed,
                // so the first load and routine refreshes keep the current content on screen.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            public void onSuccess(String modelJson) throws Exception {
                // Hides an error view left over from an earlier failure, if one was ever inflated.
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                if (modelJson != null) {
                    // The reply is cached before it is parsed, so initView can show it on the next
                    // start even if parsing fails now.
                    CacheUtils.put(activity, "user_info", modelJson);
                    JSONObject profileJson = new JSONObject(modelJson);
                    setMemberProfileData(profileJson);
                }
                // Set only after a successful reply, so the next load keeps the content visible.
                isLoad = true;
            }

            public void onEnd() {
                // onEnd hides the loading layout after success, failure or error alike.
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                // A ViewStub can be inflated only once, so the error view is inflated on the first
                // failure, kept in layoutError, and only shown again afterwards. Its refresh
                // button calls loadMemberProfile through onClick.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserFragment.this);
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
                    btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            // An unauthorised reply keeps the content visible and hides the error view. Because
            // setMemberProfileData(null) changes nothing, whatever profile was shown stays on
            // screen.
            public void onNotAuth() {
                isLoad = false;
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                setMemberProfileData(null);
            }
        }));
    }

    /**
     * Copies profile fields into the header views. Every lookup uses getString, getInt or
     * getJSONObject, which throw on a missing key. The shared catch then logs the error and stops,
     * so views after the missing key keep their old values. A null profile changes nothing.
     */
    private void setMemberProfileData(JSONObject profile) {
        if (profile != null) {
            try {
                name.setText(profile.getString("name"));
                //大小头像
                if (1 == profile.getInt("is_special")) {
                    pic2.setVisibility(View.VISIBLE);
                    pic.setVisibility(View.GONE);
                    if (!AuStrUtil.isEmpty(profile.getJSONObject("teamlevelItem").getString("pic"))) {
                        LoadImageUtil.getInstance(activity).loadImage(profile.getJSONObject("teamlevelItem").getString("pic"), pic2);
                    }
                } else {
                    pic.setVisibility(View.VISIBLE);
                    pic2.setVisibility(View.GONE);
                    if (!AuStrUtil.isEmpty(profile.getJSONObject("teamlevelItem").getString("pic"))) {
                        LoadImageUtil.getInstance(activity).loadImage(profile.getJSONObject("teamlevelItem").getString("pic"), pic);
                    }
                }
                //等级
                if (!AuStrUtil.isEmpty(profile.getJSONObject("levelItem").getString("pic"))) {
                    LoadImageUtil.getInstance(activity).loadImage(profile.getJSONObject("levelItem").getString("pic"), levelPic);
                }
                // 实名认证
                if (!AuStrUtil.isEmpty(profile.getString("shiming")) && "1".equals(profile.getString("shiming"))) {
                    shimingPic.setImageResource(R.drawable.shiming1);
                }

                // The same xinyongfen value fills both xyf views, and cx shows the name inside
                // xylevelItem.
                xyf.setText(profile.getString("xinyongfen"));
                xyf2.setText(profile.getString("xinyongfen"));
                cx.setText(profile.getJSONObject("xylevelItem").getString("name"));
                jf.setText(profile.getString("money"));
                lock.setText(profile.getString("dongjie"));
            } catch (Exception e) {
                AuLogUtil.e("setMemberProfileData", e);
            }
        }
    }

    //我的交易，同 MyTransListActivity 的列表
    private void loadData() {
        // Requests one page of the member's trades, filtered by the statuses of the selected tab.
        StringRequest request = activity.getRequestGet("/tran/member/my_tran.html");
        // Each tab sends a fixed comma-separated status list. A status outside 1 to 4 sends no
        // filter at all.
        switch (status) {
            case 1:
                request.addUrlParam("status", "3,4");
                break;
            case 2:
                request.addUrlParam("status", "5,9");
                break;
            case 3:
                request.addUrlParam("status", "2,10");
                break;
            case 4:
                request.addUrlParam("status", "6,7,8");
                break;
        }
        // Example: after page 2 has loaded, page is 2, so load-more asks for p=3. A refresh or tab
        // change nulls transModels and asks for p=1.
        request.addUrlParam("p", String.valueOf(transModels == null ? 1 : page + 1));
        // Captures this call's sequence number. Any later loadData call makes this reply stale.
        final int seq = ++loadSeq;
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            public void onSuccess(String modelJson) {
                // Stale replies are dropped before they can touch the list or page. onEnd still
                // runs and stops the refresh indicators.
                if (seq != loadSeq) {
                    return;
                }
                // The reply is parsed with Gson into BaseListModel. A null result leaves the list,
                // page and load-more state unchanged.
                BaseListModel baseListModel = new Gson().fromJson(modelJson, BaseListModel.class);
                if (baseListModel != null) {
                    // The first page's list object becomes transModels itself, and later pages are
                    // appended to that same object before it is handed to the adapter.
                    if (transModels == null) {
                        transModels = baseListModel.getTransList();
                    } else {
                        transModels.addAll(baseListModel.getTransList());
                    }
                    // Stores the page number returned by the server, so the next load-more asks
                    // for the page after it.
                    page = baseListModel.getPage();
                    myTradeAdapter.setModels(transModels);
                    // Load-more stays on until the current page equals the total. Example: page 3
                    // of 3 turns it off, and page 2 of 3 leaves it on.
                    listView.setPullLoadEnable(baseListModel.getPage() != baseListModel.getTotalPages());
                }
            }

            public void onEnd() {
                // Both indicators are stopped after any reply, since the same loader serves
                // pull-to-refresh and load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh discards the loaded pages so loadData fetches page 1 and replaces the
        // list.
        transModels = null;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Keeps the loaded pages so loadData requests page + 1 and appends the result.
        loadData();
    }

}
