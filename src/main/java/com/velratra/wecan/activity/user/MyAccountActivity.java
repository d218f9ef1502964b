/*
 * Shows the signed-in member's profile, opens an editor screen for each row, uploads a new avatar
 * and logs out. A profile passed in the starting intent under MEMBER_DATA is shown at once.
 * onResume then fetches the profile from the server every time the screen comes back, so changes
 * made in the editor screens appear on return. memberProfileModel is the shared state:
 * setMemberInfo reads it, the fetch replaces it, and onClick blocks the rows that need it until it
 * is set. Avatar changes flow from PhotosActivity to onActivityResult, then to loadHeadPic, which
 * posts a multipart upload and reloads the image from the returned URL.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuFileUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.CircularImageView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.activity.user.address.AddressListActivity;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.bean.model.MemberProfileModel;
import com.velratra.wecan.bean.model.UserUpdateModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;

import java.io.File;

/**
 * 我的账户
 */
public class MyAccountActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * 用户资料
     */
	public final static String MEMBER_DATA = "member_data";
    /**
     * 用户信息
     */
    private MemberProfileModel memberProfileModel;
    /**
     * dataLoadLayout is the overlay shown while logout and the avatar upload are in flight.
     */
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.pic)
    private CircularImageView pic;
    @AuIocView(id = R.id.headPicItem)
    private View headPicItem;
    @AuIocView(id = R.id.nickName)
    private TextView nickName;
    @AuIocView(id = R.id.nameItem)
    private View nameItem;
    @AuIocView(id = R.id.sexName)
    private TextView sexName;
    @AuIocView(id = R.id.sexItem)
    private View sexItem;
    @AuIocView(id = R.id.birthday)
    private TextView birthday;
    @AuIocView(id = R.id.birthdayItem)
    private View birthdayItem;
    @AuIocView(id = R.id.addressItem)
    private View addressItem;
    @AuIocView(id = R.id.withdrawType)
    private TextView withdrawType;
    @AuIocView(id = R.id.withdrawAccountItem)
    private View withdrawAccountItem;
    @AuIocView(id = R.id.btnLogout)
    private TextView btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the profile before the layout is set; it is null when the caller passed none, and
        // the views then stay empty until loadMemberInfo succeeds.
        memberProfileModel = (MemberProfileModel) getIntent().getSerializableExtra(MEMBER_DATA);
        setAbContentView(R.layout.user_myaccount_layout);
        setTitle(R.string.myacount_title_text);
        initView();
        if (memberProfileModel != null) {
            setMemberInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return from an editor screen, replacing
        // memberProfileModel with the server's copy.
        loadMemberInfo();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        headPicItem.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        withdrawAccountItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    /**
     * 获取用户信息
     */
    private void loadMemberInfo() {
        // A failure here is silent and only an error shows a toast, so whatever is already on
        // screen stays.
        StringRequest request = getRequest("/tran/member/profile.html");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String resultJson) {
                // The parsed model overwrites the shared field before setMemberInfo reads it, so
                // later clicks pass the fresh values to the editors.
                memberProfileModel = new Gson().fromJson(resultJson, MemberProfileModel.class);
                setMemberInfo();
                AuLogUtil.d("result", memberProfileModel.toString());
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToast(MyAccountActivity.this, R.string.net_error_text);
            }

            @Override
            public void onEnd() {

            }
        }));
    }

    /**
     * 注销用户
     */
    private void logout() {
        // The overlay is shown from onStart until onEnd, whatever the outcome.
        StringRequest request = getRequest("/tran/app/logout.html");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                super.onStart();
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String resultJson) {
            	// The saved token is cleared only after the server confirms the logout. On error
            	// the token stays and the screen remains open. The member's cached profile goes too.
            	sharedPreferences.edit().putString("token", "").commit();
            	sharedPreferences.edit().remove("user_info").commit();
                finish();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToast(MyAccountActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * 显示用户信息
     */
    private void setMemberInfo() {
        // Text fields are set straight from the model; the avatar is loaded only when a URL is
        // present, so an empty URL keeps the current image.
        nickName.setText(memberProfileModel.getNickName());
        sexName.setText(memberProfileModel.getSexName());
        birthday.setText(memberProfileModel.getBirthday());
        withdrawType.setText(memberProfileModel.getAccountTypeName());
        if (!AuStrUtil.isEmpty(memberProfileModel.getHeadImgUrl())) {
            LoadImageUtil.getInstance(this).loadImage(memberProfileModel.getHeadImgUrl(), pic);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        // The name, sex, birthday and withdraw-account rows need values from the profile, so their
        // clicks are dropped until it is loaded; avatar, address and logout work without it.
        if (memberProfileModel == null && (id == R.id.nameItem || id == R.id.sexItem
                || id == R.id.birthdayItem || id == R.id.withdrawAccountItem)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadMemberInfo();
                break;
            case R.id.headPicItem://修改头像
                intent = new Intent(this, PhotosActivity.class);
                intent.putExtra("photo_type", PhotosActivity.PHOTO_ONE);
                // Asks for a single photo; the result arrives in onActivityResult, which checks
                // PhotosActivity.RESULT_CODE rather than this request code.
                startActivityForResult(intent, PhotosActivity.REQUEST_CODE);
                break;
            case R.id.nameItem://修改昵称
                intent = new Intent(this, EditNameActivity.class);
                intent.putExtra("NickName", memberProfileModel.getNickName());
                startActivity(intent);
                break;
            case R.id.sexItem://修改性别
                intent = new Intent(this, EditSexActivity.class);
                intent.putExtra("Sex", memberProfileModel.getSex());
                startActivity(intent);
                break;
            case R.id.birthdayItem://修改生日
                intent = new Intent(this, EditBirthdayActivity.class);
                intent.putExtra("birthday", memberProfileModel.getBirthday());
                startActivity(intent);
                break;
            case R.id.addressItem://我的地址
                startActivity(new Intent(this, AddressListActivity.class));
                break;
            case R.id.withdrawAccountItem://我的收款账号
                intent = new Intent(this, EditWithdrawActivity.class);
                // Passes the whole profile under the same key this screen reads in onCreate.
                intent.putExtra("member_data", memberProfileModel);
                startActivity(intent);
                break;
            case R.id.btnLogout:
                logout();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying PhotosActivity.RESULT_CODE is handled here; a missing photo bean
        // ends handling with nothing uploaded.
        if (resultCode == PhotosActivity.RESULT_CODE) {// 选择图片
            PhotoBean photoBean = (PhotoBean) data.getSerializableExtra("photo_data");
            if (photoBean == null) {
                return;
            }
            int typePhoto = data.getIntExtra("photo_type", 0);
            // The picked path is wrapped in a File and passed to AuFileUtil.getScalePath with 720
            // and 1280; the path it returns is the one that gets uploaded.
            String cropPath = AuFileUtil.getScalePath(MyAccountActivity.this, new File(photoBean.getPath()), 720, 1280);
            // Exceptions from the type switch or from starting the upload are printed and
            // swallowed, so the screen stays open.
            try {
                // PHOTO_ONE uploads, PHOTO_MANY does nothing, and any other type, including the 0
                // default when the extra is absent, shows a toast.
                switch (typePhoto) {
                    case PhotosActivity.PHOTO_ONE:// 修改头像
                        loadHeadPic(cropPath, photoBean.getPath());
                        break;
                    case PhotosActivity.PHOTO_MANY:
                        break;
                    default:
                        AuToastUtil.showToast(MyAccountActivity.this, "图片类型异常~");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改头像
     */
    private void loadHeadPic(String cropPath, String path) {
        StringRequest request = getRequest("/tran/index/uploads.html");
        MultipartBody multipartBody = new MultipartBody();
        // The file goes under the part name headImg, and the same name is sent as the field URL
        // parameter.
        multipartBody.addPart(new FilePart("headImg", new File(cropPath)));
        request.setHttpBody(multipartBody);
        request.addUrlParam("field", "headImg");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                super.onStart();
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String resultJson) {
                // The success toast shows before the reply is parsed; the avatar view changes only
                // if the reply carries a non-empty headImgUrl, and memberProfileModel is not
                // updated here.
                AuToastUtil.showToast(MyAccountActivity.this, getString(R.string.editSuc_text));
                UserUpdateModel userUpdateModel = new Gson().fromJson(resultJson, UserUpdateModel.class);
                if (userUpdateModel != null && !AuStrUtil.isEmpty(userUpdateModel.getHeadImgUrl())) {
                    LoadImageUtil.getInstance(MyAccountActivity.this).loadImage(userUpdateModel.getHeadImgUrl(), pic);
                }
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                super.onError();
                AuToastUtil.showToast(MyAccountActivity.this, R.string.net_error_text);
            }
        }));
    }
}
