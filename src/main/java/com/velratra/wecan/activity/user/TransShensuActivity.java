/*
 * Lets the user upload a proof image for an order and then submit it, either as a payment proof or
 * as an appeal with a description. The "type" extra read in onCreate picks the title, the prompt
 * texts and, later in postInfo, the endpoint and form fields. A tap on the image opens
 * PhotosActivity for one photo. The picked file's path goes through AuFileUtil.getScalePath and is
 * uploaded as multipart, and the server's returned "path" is kept in uploadedImagePath and shown
 * in the image view. Submitting sends the order id with that path, and a success toast then closes
 * the screen.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuFileUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.ClearEditText;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  -- 订单申诉 / 上传沟通凭证页面
 */
public class TransShensuActivity extends TitleBaseActivity{
	@AuIocView(id = R.id.iv_img,click="uploadImg")
	private ImageView iv_img;
	@AuIocView(id=R.id.iv_text)
	private ClearEditText iv_text;
	@AuIocView(id = R.id.btnSubmit,click="submit1")
	private TextView btnSubmit;
	@AuIocView(id = R.id.tip)
	private TextView tip;
	@AuIocView(id = R.id.loginLoad)
	LinearLayout loginLoad;
	private int id;
	private String uploadedImagePath = "";
	private String postUrl = "";
	private String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_edit_payimg_layout);
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when the "id" extra is absent, and that 0 would be the id sent
		// on submit.
		id = bundle.getInt("id");
		type =bundle.getString("type");
		// For trans_pay the description field is hidden because that form carries no remark;
		// trans_shensu keeps it visible and reuses it as the appeal text.
		switch (type) {
			case "trans_pay":
				setTitle("上传沟通凭证");
				tip.setText("点击上传你的沟通凭证");
				iv_text.setVisibility(View.GONE);
				btnSubmit.setText("确认");
				break;
			case "trans_shensu":
				setTitle("订单申诉");
				tip.setText("点击上传你的订单申诉凭证");
				iv_text.setHint("申诉描述");
				btnSubmit.setText("确认");
				break;
		}
			initView();
	}

	private void initView() {
	}

	public void submit1(View view){
		postInfo();
	}

	/**
	 * 点击图片上传
	 * 
	 * @param view
	 */
	public void uploadImg(View view) {
		// Asks PhotosActivity for a single photo; the chosen photo comes back through
		// onActivityResult with photo_type PHOTO_ONE, which starts the upload.
		Intent intent = new Intent(activity, PhotosActivity.class);
		intent.putExtra("photo_type", PhotosActivity.PHOTO_ONE);
		startActivityForResult(intent, PhotosActivity.REQUEST_CODE);
	}

	/**
	 * 上传凭证图片
	 * @param filePath
	 * @param originPath
	 */
	private void uploadProofImage(String filePath, final String originPath) {
		StringRequest uploadRequest = activity.getRequest("/tran/index/uploads.html");
		MultipartBody multipartBody = new MultipartBody();
		File file = new File(filePath);
		// The file is sent under the multipart field name photoimg.
		FilePart filepPart = new FilePart("photoimg", file);
		multipartBody.addPart(filepPart);
		uploadRequest.setHttpBody(multipartBody);
		activity.liteHttp.executeAsync(uploadRequest.setHttpListener(new ApiResponseListener(activity) {
			@Override
			public void onStart() {
				super.onStart();
				// The loader shown here is dismissed in onEnd, after success or error.
				loadView.show();
			}

			@Override
			public void onSuccess(String modelJson) throws JSONException {
				AuLogUtil.e("modelJson", modelJson);
				if (modelJson != null) {
					// JSONObject.getString throws JSONException when the response has no "path"
					// key, and that exception leaves onSuccess, which declares it.
					JSONObject responseJson = new JSONObject(modelJson);
					// Only a non-empty "path" replaces uploadedImagePath, so a failed or empty upload
					// keeps the previous image path.
					if (!AuStrUtil.isEmpty(responseJson.getString("path"))) {
						uploadedImagePath = responseJson.getString("path");
						// The image view then shows the server copy of the file, not the local
						// one.
						LoadImageUtil.getInstance(activity).loadImage(uploadedImagePath, iv_img);
					}

				}
			}

			@Override
			public void onEnd() {
				loadView.smartDismiss();
			}

			@Override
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
	 * Builds the form for the current type. If no upload has succeeded, uploadedImagePath is still
	 * "" and is sent as the pic or pay_pic value.
	 */
	private void postInfo() {
		//提交订单申请
		StringRequest submitRequest = null;
			// The two type checks are separate ifs; each builds its own request and form, with the
			// image path under a different field name for each endpoint.
			if (type.equals("trans_shensu") ) {
				submitRequest=getRequest("/tran/member/trans_shensu.html");
				List<NameValuePair> pairs = new LinkedList<NameValuePair>();
				// The int id is sent as text, e.g. 42 becomes "42".
				pairs.add(new NameValuePair("id", id+""));
				pairs.add(new NameValuePair("pic", uploadedImagePath));
				pairs.add(new NameValuePair("remark", iv_text.getText().toString()));
				submitRequest.setHttpBody(new UrlEncodedFormBody(pairs));
			}
		if (type.equals("trans_pay") ) {
			submitRequest=getRequest("/tran/member/trans_pay.html");
			List<NameValuePair> pairs = new LinkedList<NameValuePair>();
			pairs.add(new NameValuePair("id", id+""));
			pairs.add(new NameValuePair("pay_pic", uploadedImagePath));
			submitRequest.setHttpBody(new UrlEncodedFormBody(pairs));
		}
		// While the request runs, the submit button is hidden and the loading row shown, so it
		// can't be tapped again; onEnd swaps them back.
		liteHttp.executeAsync(submitRequest.setHttpListener(new ApiResponseListener(this) {
			@Override
			public void onStart() {
				loginLoad.setVisibility(View.VISIBLE);
				btnSubmit.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String result) {
					AuToastUtil.showToast(activity, getString(R.string.editSuc_text2));
				// Closes the screen only on success; on a network error the user stays here with
				// the image and text kept.
				finish();
			}

			@Override
			public void onEnd() {
				loginLoad.setVisibility(View.GONE);
				btnSubmit.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {
				AuToastUtil.showToast(TransShensuActivity.this, R.string.net_error_text);
			}
		}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AuLogUtil.d("onActivityResult", "requestCode:" + requestCode + "," + "resultCode:" + resultCode);
		// Only the result code is checked, so any result carrying PhotosActivity.RESULT_CODE is
		// read as a photo pick.
		if (resultCode == PhotosActivity.RESULT_CODE) {
			PhotoBean photoBean = (PhotoBean) data.getSerializableExtra("photo_data");
			if (photoBean == null) {
				AuToastUtil.showToast(activity, "图片数据异常~");
				return;
			}
			int photo_type = data.getIntExtra("photo_type", 0);
			// The path returned by getScalePath for the picked file, given 720 and 1280, is what
			// gets uploaded rather than the picked file itself.
			String path = AuFileUtil.getScalePath(activity, new File(photoBean.getPath()), 720, 1280);
			switch (photo_type) {
			// Multi-photo results are ignored here because this screen holds one image.
			case PhotosActivity.PHOTO_MANY:
				break;
			case PhotosActivity.PHOTO_ONE:
				try {
					uploadProofImage(path, photoBean.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				try {
					AuToastUtil.showToast(activity, "图片类型异常~");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
