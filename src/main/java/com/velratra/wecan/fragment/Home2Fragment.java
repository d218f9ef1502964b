/*
 * Home tab of MainActivity. Each onResume posts a profile request, caches the raw response under
 * "user_info", and fills the header texts, two horizontal product lists and a once-a-day notice
 * from it. Banners are built only at view creation, from the response cached by an earlier run, so
 * fresh banner data appears on a later view creation. The listener callbacks switch between the
 * loading, content and error layouts, and isLoad records whether the last load failed. Robot-list
 * taps ask for confirmation, then call buyConfirm, which shows an overlay and toasts the server's
 * "info" text. The fragment uses MainActivity for requests, liteHttp, preferences, tab switching
 * and navigation.
 */
package com.velratra.wecan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.util.AuDateUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.CircularImageView;
import com.velratra.view.app.HorizontalListView;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.WebViewActivity;
import com.velratra.wecan.activity.user.CircleTurntableActivity;
import com.velratra.wecan.activity.user.Shop1ProductDetailActivity;
import com.velratra.wecan.activity.user.Sign1Activity;
import com.velratra.wecan.activity.user.Sign2Activity;
import com.velratra.wecan.activity.user.TgmActivity;
import com.velratra.wecan.adapter.Home2Product2Adapter;
import com.velratra.wecan.adapter.MainHomeBannerAdapter;
import com.velratra.wecan.bean.model.BannerModel;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.MemberProfileModel;
import com.velratra.wecan.bean.model.RobotProductModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.viewflow.AutoScrollViewPager;
import com.velratra.wecan.view.viewflow.CirclePageIndicator;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

import org.json.JSONObject;

public class Home2Fragment extends Fragment implements View.OnClickListener {
    private View view;
    private MainActivity activity;
    private ScrollView layoutContent;
    private LinearLayout layoutLoad;
    private ViewStub viewStub;
    private View layoutError;
    private TextView btnRefresh;
    private MemberProfileModel memberProfileModel;

    private FrameLayout dataLoadLayout;
    private RelativeLayout bannerLayout;
    private AutoScrollViewPager adViewflow;
    private CirclePageIndicator adIndicator;

    private CircularImageView pic;
    private TextView gotoLvTitle;
    private TextView name;
    private TextView levelName;
    private TextView textN2t1;
    private TextView textN2t2;
    private TextView textN2t3;
    private HorizontalListView hostProduct1;
    private HorizontalListView hostProduct2;
    private LinearLayout hostProduct1Layout;
    private LinearLayout hostProduct2Layout;
    private TextView gotoN3t1;
    private TextView gotoN3t2;
    private TextView gotoN3t3;
    private TextView gotoN3t4;
    private TextView gotoTab2;
    private TextView gotoTab3;
    private TextView gotoTab4;

    /**
     * Starts true so the first request leaves the content visible; failure, error and not-auth set
     * it false, so the next request shows the loading layout in place of the content.
     */
    private boolean isLoad=true;
    private RelativeLayout tuijain2;
    private RelativeLayout tuijain1;
    /**
     * Set after the first banner setup, so later calls to initView in the same fragment instance
     * skip the banners even if the cache changed.
     */
    private boolean isFirst=false;//用于判断第一次加载

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=(MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused; it is detached from any old parent because the
        // container adds it again.
        if (view == null) {
            view = inflater.inflate(R.layout.main_home2_layout, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        dataLoadLayout=(FrameLayout)view.findViewById(R.id.dataLoadLayout);
        layoutLoad=(LinearLayout)view.findViewById(R.id.baseLoad);
        // The error layout stays a stub until the first failure or error inflates it.
        viewStub=(ViewStub)view.findViewById(R.id.baseError);
        layoutContent=(ScrollView)view.findViewById(R.id.baseContent);
        pic=(CircularImageView)view.findViewById(R.id.pic);
        gotoLvTitle=(TextView)view.findViewById(R.id.gotoLvTitle);
        gotoLvTitle.setOnClickListener(this);
        name=(TextView)view.findViewById(R.id.name);
        levelName=(TextView)view.findViewById(R.id.levelName);
        textN2t1=(TextView)view.findViewById(R.id.textN2t1);
        textN2t2=(TextView)view.findViewById(R.id.textN2t2);
        textN2t3=(TextView)view.findViewById(R.id.textN2t3);
        hostProduct1=(HorizontalListView)view.findViewById(R.id.hostProduct1);
        hostProduct2=(HorizontalListView)view.findViewById(R.id.hostProduct2);
        hostProduct1Layout=(LinearLayout)view.findViewById(R.id.hostProduct1Layout);
        hostProduct2Layout=(LinearLayout)view.findViewById(R.id.hostProduct2Layout);
        gotoN3t1=(TextView)view.findViewById(R.id.gotoN3t1);
        gotoN3t1.setOnClickListener(this);
        gotoN3t2=(TextView)view.findViewById(R.id.gotoN3t2);
        gotoN3t2.setOnClickListener(this);
        gotoN3t3=(TextView)view.findViewById(R.id.gotoN3t3);
        gotoN3t3.setOnClickListener(this);
        gotoN3t4=(TextView)view.findViewById(R.id.gotoN3t4);
        gotoN3t4.setOnClickListener(this);
        gotoTab2=(TextView)view.findViewById(R.id.gotoTab2);
        gotoTab2.setOnClickListener(this);
        gotoTab3=(TextView)view.findViewById(R.id.gotoTab3);
        gotoTab3.setOnClickListener(this);
        gotoTab4=(TextView)view.findViewById(R.id.gotoTab4);
        gotoTab4.setOnClickListener(this);
        bannerLayout=(RelativeLayout)view.findViewById(R.id.bannerLayout);
        adViewflow=(AutoScrollViewPager)view.findViewById(R.id.adViewFlow);
        adIndicator=(CirclePageIndicator)view.findViewById(R.id.adIndicator);
        tuijain1=(RelativeLayout)view.findViewById(R.id.tuijain1);
        tuijain2=(RelativeLayout)view.findViewById(R.id.tuijain2);
        tuijain1.setOnClickListener(this);
        tuijain2.setOnClickListener(this);

        try{
            // The cache holds the last successful profile response, written in onSuccess; on a
            // first run nothing is cached and the banner setup is skipped.
            String jsonContent = (String) CacheUtils.get(activity,"user_info", "");//取出的数据
            //如果不为空，则读取Json
            if(!AuStrUtil.isEmpty(jsonContent)){
                // Parsing with JSONObject first makes malformed cached text throw here, so it is
                // logged and the banners are skipped before Gson sees it.
                new JSONObject(jsonContent);
                BaseListModel model = new Gson().fromJson(jsonContent, BaseListModel.class);
                if(model==null){
                }else{
                    if(!isFirst) {
                        setBannerData(model.getBanners1());
                        isFirst=true;
                    }
                }
            }
        } catch (Exception e) {
            AuLogUtil.e("", e);
        }

    }
    /**
     * A null or empty list hides the whole banner area; otherwise the pager is rebuilt and
     * auto-scrolls every 2000 ms.
     */
    private void setBannerData(List<BannerModel> banners){
        if(banners!=null && banners.size()>0) {
            bannerLayout.setVisibility(View.VISIBLE);
            // Auto-scroll is stopped before the adapter is replaced and restarted once the new
            // adapter and interval are set.
            adViewflow.stopAutoScroll();
            adViewflow.setAdapter(new MainHomeBannerAdapter(activity,
                    banners));
            adViewflow.setInterval(2000l);
            adViewflow.startAutoScroll();
            // Starts near the middle of the int range, rounded down to a multiple of the banner
            // count so that the index modulo size is 0; with 2 banners, 1073741823 minus 1 gives
            // 1073741822.
            adViewflow.setCurrentItem(Integer.MAX_VALUE / 2
                    - Integer.MAX_VALUE / 2 % banners.size());
            adIndicator.setViewPager(adViewflow);
        }else{
            bannerLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile every time the fragment resumes, including on return from the
        // screens it opens.
        loadMemberProfile();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // btnRefresh only exists after a failure or error has inflated the error layout, which
            // is what wires this case.
            case R.id.btnRefresh:
                loadMemberProfile();
                break;
            case R.id.gotoLvTitle:
                Intent intent=new Intent(activity, WebViewActivity.class);
                intent.putExtra("url",activity.getBaseUrl()+"/index/app/article_detail.html?id=155");
                startActivity(intent);
                break;
            // Fall-through: the text link and the tuijain2 card both switch to tab 2, and the next
            // pair both switch to tab 3.
            case R.id.gotoTab2:
            case R.id.tuijain2:
                activity.changeFragment(2);
                break;
            case R.id.gotoTab3:
            case R.id.tuijain1:
                activity.changeFragment(3);
                break;
            case R.id.gotoTab4:
                activity.changeFragment(4);
                break;
            case R.id.gotoN3t1:
                activity.gotoActivity(Sign1Activity.class);
                break;
            case R.id.gotoN3t2:
                activity.gotoActivity(Sign2Activity.class);
                break;
            case R.id.gotoN3t3:
                activity.gotoActivity(CircleTurntableActivity.class);
                break;
            case R.id.gotoN3t4:
                activity.gotoActivity(TgmActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadMemberProfile(){
        StringRequest request=activity.getRequest("/tran/member/profile.html");
        activity.liteHttp.executeAsync(request
                .setHttpListener(new ApiResponseListener(activity,true) {
                    @Override
                    public void onStart() {
                        // Only a request following a failed one hides the content behind the
                        // loading layout.
                        if(!isLoad) {
                            layoutLoad.setVisibility(View.VISIBLE);
                            layoutContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String response) throws Exception {
                        layoutContent.setVisibility(View.VISIBLE);
                        if(layoutError!=null){
                            layoutError.setVisibility(View.GONE);
                        }
                        if(response!=null){//如果不为空，则解析
                            // The raw response is stored before parsing, so a later view creation
                            // can build banners from it even if parsing below fails.
                            CacheUtils.put(activity,"user_info",response);
                            setMemberProfileData(new JSONObject(response));
                        }
                        isLoad=true;
                    }

                    @Override
                    public void onEnd() {
                        // onEnd hides the loading layout whatever the outcome, so the failure
                        // paths leave only the content or error layout showing.
                        layoutLoad.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure() {
                        isLoad=false;
                        layoutContent.setVisibility(View.GONE);
                        // A ViewStub can be inflated only once, so the first failure inflates it
                        // and wires the refresh button, and later failures just show the same
                        // layout again.
                        if(layoutError==null){
                            layoutError=viewStub.inflate();
                            btnRefresh=(TextView)layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(Home2Fragment.this);
                        }else{
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {
                        isLoad=false;
                        layoutContent.setVisibility(View.GONE);
                        if(layoutError==null){
                            layoutError=viewStub.inflate();
                            btnRefresh=(TextView)layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(Home2Fragment.this);
                        }else{
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }

                    // A not-authorised reply shows the content area but passes null, which
                    // setMemberProfileData ignores, so any earlier values stay on screen.
                    @Override
                    public void onNotAuth() {
                        isLoad=false;
                        layoutContent.setVisibility(View.VISIBLE);
                        if(layoutError!=null){
                            layoutError.setVisibility(View.GONE);
                        }
                        setMemberProfileData(null);
                    }
                })
        );
    }

    /**
     * Fills the header from named JSON fields, then maps the same JSON through Gson to build the
     * two lists and finally shows the daily notice.
     */
    private void setMemberProfileData(JSONObject jsonObject){
        // A null object leaves every view as it was.
        if(jsonObject!=null){
            try{
                // getString and getJSONObject throw on a missing key, and that aborts everything
                // after it, lists and notice included, with only a log entry.
                name.setText(jsonObject.getString("mobile"));
                levelName.setText("等级"+jsonObject.getJSONObject("levelItem").getString("name"));
                if(!AuStrUtil.isEmpty(jsonObject.getJSONObject("teamlevelItem").getString("pic"))) {
                    LoadImageUtil.getInstance(activity).loadImage(jsonObject.getJSONObject("teamlevelItem").getString("pic"),pic);
                }
                textN2t1.setText(jsonObject.getString("money"));

                textN2t2.setText(jsonObject.getString("shouyi"));
                textN2t3.setText(jsonObject.getString("id"));
                // The JSON is turned back into text and re-parsed with Gson so the product and
                // robot lists come out as typed models.
                final BaseListModel baseModel= new Gson().fromJson(jsonObject.toString(),BaseListModel.class);
                if(baseModel!=null){
                    if(baseModel.getProductList()!=null&&baseModel.getProductList().size()>0){
                        hostProduct1Layout.setVisibility(View.VISIBLE);
                        hostProduct1.setAdapter(new Home2Product2Adapter(activity,baseModel.getProductList()));
                        hostProduct1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped position indexes the same list that was handed to the
                                // adapter, and the chosen model travels to the detail screen as
                                // JSON text.
                                RobotProductModel model = baseModel.getProductList().get(position);
                                Intent intent=new Intent(activity, Shop1ProductDetailActivity.class);
                                intent.putExtra("product_data", new Gson().toJson(model));
                                activity.startActivity(intent);
                            }
                        });
                    }else{
                        hostProduct1Layout.setVisibility(View.GONE);
                    }
                    if(baseModel.getRobotList()!=null&&baseModel.getRobotList().size()>0){
                        hostProduct2Layout.setVisibility(View.VISIBLE);
                        hostProduct2.setAdapter(new Home2Product2Adapter(activity,baseModel.getRobotList()));
                        hostProduct2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Each robot tap asks for confirmation first; only onConfirm sends
                                // the buy request for that row's id.
                                new XPopup.Builder(activity)
                                        .asConfirm("提示", "您确认要领养这只动物吗?", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                buyConfirm(baseModel.getRobotList().get(position).getId());
                                            }
                                        })
                                        .show();


                            }
                        });
                    }else{
                        hostProduct2Layout.setVisibility(View.GONE);
                    }
                }

                //第一次显示弹窗
                showSysNotice(jsonObject.getString("notice1"));

            }catch (Exception e){
                AuLogUtil.e("setMemberProfileData",e);
            }
        }
    }

    /*
显示后台设置的限时显示通知
*/
    private void showSysNotice(String content){
        // The preference key joins "sys_notice" with the start-of-day value, so each day has its
        // own flag; until it is set, every profile load shows the notice again.
        if(!activity.sharedPreferences.getBoolean("sys_notice"+ AuDateUtil.getFirstTimeOfDay(),false)
        ){
            // Back and outside taps are disabled, so only confirming closes the popup and records
            // the day's flag.
            new XPopup.Builder(activity)
                    .dismissOnBackPressed(false) // 按返回键是否让弹窗消失，默认为true
                    .dismissOnTouchOutside(false) // 点击外部是否让弹窗消失，默认为true
                    .asConfirm(getString(R.string.sys_notice), content, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // commit writes synchronously, so the flag is stored before the next
                            // resume reads it.
                            activity.sharedPreferences.edit().putBoolean("sys_notice"
                                    +AuDateUtil.getFirstTimeOfDay(),true).commit();
                        }
                    }).show();
        }
    }



    //点击直接领养 购买产品
    public void buy(String id){
        // Same confirm-then-buyConfirm flow as a tap in the robot list, for a caller that already
        // has the id.
        new XPopup.Builder(activity)

                .asConfirm("提示", "您确认要领养这只动物吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        buyConfirm(id);
                    }
                })
                .show();
    }
    //购买确认
    public void buyConfirm(final String id){
        // The chosen id is sent as a URL parameter on a GET request.
        StringRequest request=activity.getRequestGet("/tran/member/trans_view_before.html");
        request.addUrlParam("id",id);

        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                // The overlay covers the screen while the request runs; it is hidden again in both
                // onSuccess and onEnd.
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String resultContent) {
                dataLoadLayout.setVisibility(View.GONE);
                try {
                    // An empty reply shows nothing; a reply with no "info" key throws, and the
                    // exception is logged without a toast.
                    if(!AuStrUtil.isEmpty(resultContent)){
                        JSONObject jsonObject=new JSONObject(resultContent);
                        AuToastUtil.showToast(activity,jsonObject.getString("info"));
                    }
                }catch (Exception e){
                    AuLogUtil.e("",e);
                }
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // Errors raise a generic network-error toast.
                AuToastUtil.showToast(activity,R.string.net_error_text);
            }
        }));
    }
}
