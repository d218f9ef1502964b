/*
 * Drives a photo-picking grid in which position 0 is a camera tile and every later position shows
 * photoBeans[position - 1]. Selection lives in each PhotoBean's flag, where 1 means selected, so
 * it survives view recycling and stays visible to whoever holds the list. Tapping a photo opens a
 * preview chosen by photoType at tap time. Tapping its check mark toggles the flag within the
 * mode's limit, then recounts the flags to relabel finishBtn. Tapping the camera tile builds a
 * file under PHOTO_DIR, hands it to the activity and starts the system camera.
 */
package com.velratra.wecan.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.titlebar.AuTitleBar;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.other.PhotosActivity;
import com.velratra.wecan.activity.other.ShowImageActivity;
import com.velratra.wecan.activity.other.ShowImageConfirmActivity;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosAdapter extends BaseAdapter {

	/**
	 * Null until setPhotoBeans is called. The adapter then still shows the camera tile alone.
	 */
	private ArrayList<PhotoBean> photoBeans;
	private PhotosActivity context;
	private String mFileName;
	private File mCurrentPhotoFile;
	/**
	 * Compared with PhotosActivity.PHOTO_ONE and PHOTO_MANY. Any other value selects without a
	 * limit and leaves the finish label unchanged while photos are selected.
	 */
	private int photoType=0;
	/**
	 * Stays null until setPHOTO_DIR. With a null parent, new File(parent, name) resolves to the
	 * bare file name.
	 */
	private File PHOTO_DIR=null;
	/**
	 * Dereferenced on every check-mark tap without a null test, so setFinishBtn must run before
	 * the user can tap one.
	 */
	private TextView finishBtn;
	private AuTitleBar titleBar;
	private GridView gridView;

	public PhotosAdapter(PhotosActivity context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
	}

	public int getCount() {
		// The extra slot is the camera tile. For example, 4 photos give a count of 5, and a null
		// list gives 1.
		return (photoBeans != null ? photoBeans.size() + 1 : 1);
	}

	public Object getItem(int arg0) {
		// Position 0 is the camera tile, so the placeholder "" is returned for it. Other positions
		// shift down by one, so position 3 maps to index 2.
		if (arg0 == 0) {
			return "";
		}
		return photoBeans.get(arg0 - 1);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoBean photoBean;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.other_photos_item_layout,
					null);
		}

		final ImageView photoView = AuViewHolder.get(convertView,
				R.id.otherPhoto);
		final ImageView check = AuViewHolder.get(convertView,
				R.id.otherPhotoCheck);
		final ImageView cover = AuViewHolder.get(convertView,
				R.id.otherCover);
		// The check mark and cover are hidden explicitly because a recycled view may carry them
		// from a photo row.
		if (position == 0) {
			photoView.setClickable(true);
			photoView.setImageResource(R.drawable.btn_photos);
			// Listeners are reassigned on every bind because convertView can come from any earlier
			// position.
			photoView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					doPickPhotoAction();
				}
			});
			check.setVisibility(View.GONE);
			cover.setVisibility(View.GONE);

		} else {
			photoView.setClickable(true);
			check.setVisibility(View.VISIBLE);
			photoBean = photoBeans.get(position - 1);
			photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					// photoType is read when the tap happens, so a later setPhotoType changes the
					// behaviour of rows already on screen. Single mode opens the confirm screen
					// for a result with CAMERA_CROP_DATA, while many mode only previews.
					switch (photoType) {
					case PhotosActivity.PHOTO_ONE:
						intent = new Intent(context, ShowImageConfirmActivity.class);
						intent.putExtra("show_type", 1);
						intent.putExtra("image_url", photoBean.getPath());
						context.startActivityForResult(intent, PhotosActivity.CAMERA_CROP_DATA);
						break;
					case PhotosActivity.PHOTO_MANY:
						intent = new Intent(context, ShowImageActivity.class);
						intent.putExtra("show_type", 1);
						intent.putExtra("image_url", photoBean.getPath());
						context.startActivity(intent);
						break;
					}
				}
			});

			// Repeats the photo's handler so that a tap on the cover, which is shown while the
			// photo is selected, opens the same preview.
			cover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					switch (photoType) {
					case PhotosActivity.PHOTO_ONE:
						intent = new Intent(context, ShowImageConfirmActivity.class);
						intent.putExtra("show_type", 1);
						intent.putExtra("image_url", photoBean.getPath());
						context.startActivityForResult(intent, PhotosActivity.CAMERA_CROP_DATA);
						break;
					case PhotosActivity.PHOTO_MANY:
						intent = new Intent(context, ShowImageActivity.class);
						intent.putExtra("show_type", 1);
						intent.putExtra("image_url", photoBean.getPath());
						context.startActivity(intent);
						break;
					}
				}
			});

			// Both branches set the check mark and the cover, so a recycled row never keeps
			// another photo's selection look.
			if (photoBean != null) {
				if (photoBean.getFlag() == 1) { // 被选中
					check.setSelected(true);
					cover.setVisibility(View.VISIBLE);
				}else {
					cover.setVisibility(View.GONE);
					check.setSelected(false);
				}
				// The thumbnail path is preferred over the full path. The transparent drawable
				// first clears any image left from a recycled row.
				if (!AuStrUtil.isEmpty(photoBean.getPath())) {
					if (!AuStrUtil.isEmpty(photoBean.getThubPath())) {
						photoView.setImageResource(R.drawable.transparent);
						ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
								photoBean.getThubPath(),
								photoView);
					} else {
						photoView.setImageResource(R.drawable.transparent);
						ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
								photoBean.getPath(),
								photoView);
					}								
				} else {
					photoView.setImageResource(R.drawable.transparent);
				}
				
				check.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						// Counted before toggling. In many mode, a count already equal to MAX_SIZE
						// refuses the new pick, shows a toast and returns before the label update.
						int count = isMax();
						// Deselecting is always allowed and is never limited by the mode.
						if (check.isSelected()) {
							check.setSelected(false);
							cover.setVisibility(View.GONE);
							photoBean.setFlag(0);
						} else {
							switch (photoType) {
							case PhotosActivity.PHOTO_ONE:
								// isOnly is true only when no bean is flagged, so a second photo
								// in single mode is refused until the first is cleared.
								if (isOnly()) {
									photoBean.setFlag(1);
									check.setSelected(true);
									cover.setVisibility(View.VISIBLE);
								} else {
									AuToastUtil.showToast(context,
											"最多只能选一张~");
									return;
								}
								break;
							case PhotosActivity.PHOTO_MANY:								
								if (count < PhotosActivity.MAX_SIZE) {
									photoBean.setFlag(1);
									check.setSelected(true);
									cover.setVisibility(View.VISIBLE);
								} else {
									AuToastUtil.showToast(context,
											"最多只能选5张~");
									return;
								}						 
								break;
							default:
								photoBean.setFlag(1);
								check.setSelected(true);
								cover.setVisibility(View.VISIBLE);
								break;
							}
						}
						// Recounted after the toggle. For example, two selections in many mode
						// give finish_text + "(2/" + MAX_SIZE + ")", and zero restores the plain
						// text.
						count = isMax();
						if (count > 0) {
							switch (photoType) {
							case PhotosActivity.PHOTO_ONE:
								finishBtn.setText(context.getString(R.string.finish_text) + "(" + count + "/1)");
								break;
							case PhotosActivity.PHOTO_MANY:
								finishBtn.setText(context.getString(R.string.finish_text) + "(" + count + "/" + PhotosActivity.MAX_SIZE + ")");
								break;
							}						
						} else {
							finishBtn.setText(R.string.finish_text);
						}
					}
				});
			} else {
				// A null entry in the list shows this toast each time its row is bound.
				AuToastUtil.showToast(context, "图片列表数据异常！");
			}
		}
		return convertView;
	}
	
	/**
	 * Returns true when no bean has flag 1, including for a null or empty list. The scan stops at
	 * the first flagged bean.
	 */
	private boolean isOnly() {
		if (photoBeans != null && photoBeans.size() > 0) {
			for (int i=0; i<photoBeans.size(); i++) {
				if (photoBeans.get(i).getFlag() == 1) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Despite its name, returns the number of beans with flag 1, and 0 for a null or empty list.
	 */
	private int isMax() {
		int count = 0;
		if (photoBeans != null && photoBeans.size() > 0) {
			for (int i=0; i<photoBeans.size(); i++) {
				if (photoBeans.get(i).getFlag() == 1) {
					count++;
				}
			}
		}
		return count;
	}
	
	// 获取图片列表
    public List<PhotoBean> getPhotoBeans() {
		return photoBeans;
	}   
	
	// 设置图片列表
    public void setPhotoBeans(ArrayList<PhotoBean> photoBeans) {
		// Keeps the caller's list itself, so flag changes made here are seen through getPhotoBeans
		// and by the caller.
		this.photoBeans = photoBeans;
		notifyDataSetChanged();
	}
	    
	private void doPickPhotoAction() {
		// Capture is started only when external storage is mounted, because the output file is
		// written there.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			AuToastUtil.showToast(context, "没有可用的存储卡");
		}
	}		

	protected void doTakePhoto() {
		try {
			System.gc();
			// The name is built from the current time in milliseconds, so a time of 1234 gives
			// "1234.jpg".
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);	
			// The activity gets the target file before the camera starts, because the capture
			// result is delivered to the activity, not to this adapter.
			context.setmCurrentPhotoFile(mCurrentPhotoFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// EXTRA_OUTPUT asks the camera app to write the full image into mCurrentPhotoFile.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			context.startActivityForResult(intent, PhotosActivity.CAMERA_WITH_DATA);
		} catch (Exception e) {
			AuToastUtil.showToast(context, "未找到系统相机程序");
		}
	}		

	public File getPHOTO_DIR() {
		return PHOTO_DIR;
	}

	public void setPHOTO_DIR(File pHOTO_DIR) {
		PHOTO_DIR = pHOTO_DIR;
	}

	public int getPhotoType() {
		return photoType;
	}

	public void setPhotoType(int photoType) {
		this.photoType = photoType;
	}

	public TextView getFinishBtn() {
		return finishBtn;
	}

	public void setFinishBtn(TextView finishBtn) {
		this.finishBtn = finishBtn;
	}

	public AuTitleBar getTitleBar() {
		return titleBar;
	}

	public void setTitleBar(AuTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}
	
}
