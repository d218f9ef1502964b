/*
 * Shows every image on the device in a grid so the user can pick one (PHOTO_ONE) or several
 * (PHOTO_MANY), with earlier selections passed in to mark them ahead of time. loadData asks
 * PhotoUpAlbumHelper for the albums, and its callback flattens them into PhotoBeans, keeps only
 * files that exist, sorts them newest first and gives them to PhotosAdapter. A bean with flag 1
 * counts as selected. The finish button returns the selected beans with RESULT_CODE. A camera shot
 * returns directly in multi mode, and in single mode it first goes through CropImageActivity.
 * mCurrentPhotoFile holds the camera target across that round trip.
 */
package com.velratra.wecan.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuFileUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.PhotosAdapter;
import com.velratra.wecan.bean.PhotoBean;
import com.velratra.wecan.bean.PhotoUpImageBucket;
import com.velratra.wecan.bean.PhotoUpImageItem;
import com.velratra.wecan.util.PhotoUpAlbumHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotosActivity extends TitleBaseActivity {

    public static final int PHOTO_MANY = 1002;
    public static final int PHOTO_ONE = 1001;
    public static final int PHOTO_PICKED_WITH_DATA = 3021;
    public static final int CAMERA_CROP_DATA = 3022;
    public static final int CAMERA_WITH_DATA = 3023;
    public static final int MAX_SIZE = 5;
    public static final String LIST_PHOTO_DATA = "list_photo_data";
    public static final String SINGLE_PHOTO_DATA = "single_photo_data";
    public static final String PHOTO_DATA = "photo_data";
    public static final String PHOTO_TYPE = "photo_type";
    public final static int REQUEST_CODE = 10088;
    /**
     * The caller receives this code, not RESULT_OK, from both finish(View) and the camera and crop
     * branches, so it must compare against this value.
     */
    public final static int RESULT_CODE = 10086;

    /**
     * Extra key shared with CropImageActivity, used both for the path sent in to be cropped and
     * for the cropped path sent back.
     */
    public static String CROP_PATH = "crop_path";

    private int photoType = 0;
    /**
     * Every existing device image after loading, newest first. Selection lives in each bean's
     * flag. The list is empty until the album callback fills it, so finishing before then gives
     * the "none selected" toast.
     */
    private ArrayList<PhotoBean> localPics;
    /**
     * Incoming selections, used only to preselect matching paths. photoBean plays the same role in
     * single mode.
     */
    private ArrayList<PhotoBean> photoBeans;
    @AuIocView(click = "back",id = R.id.back)
    ImageView backBtn;
    @AuIocView(click = "finish",id = R.id.finish)
    TextView finishBtn;
    @AuIocView(id = R.id.otherPhotosGridView)
    GridView gridView;
    private PhotosAdapter adapter;
    private File mCurrentPhotoFile;
    private PhotoUpAlbumHelper photoUpAlbumHelper;
    private PhotoBean photoBean;
    private File PHOTO_DIR = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the JVM-wide property that selects the older merge sort in java.util.Arrays instead
        // of TimSort. It is set again just before the sort in the album callback.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");//全局设置  防止sort排序修改
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera target file is restored so that onActivityResult can still read its path
            // if the activity was recreated while the camera was open.
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("current_photo_file");
        }
        setContentView(R.layout.other_photos_layout);

        photoType = getIntent().getIntExtra(PHOTO_TYPE,0);
        localPics = new ArrayList<>();
        switch (photoType){
            case PHOTO_ONE:
                photoBean = (PhotoBean) getIntent().getSerializableExtra(SINGLE_PHOTO_DATA);
                break;
            case PHOTO_MANY:
                photoBeans = (ArrayList<PhotoBean>) getIntent().getSerializableExtra(LIST_PHOTO_DATA);
                if(photoBeans!=null&&photoBeans.size()>0){
                    // With three preselected photos the button reads the finish text followed by
                    // "(3/5)"; with none passed in the text is left as it is.
                    finishBtn.setText(getString(R.string.finish_text)+"("+photoBeans.size()+"/"+MAX_SIZE+")");
                }
                break;
            default:
                AuToastUtil.showToast(this, "图片列表传入数据异常！");
                break;
        }

        // The adapter must exist first, because initRightView and initFilePath both hand it
        // objects. loadData runs last, once the adapter can receive the list.
        adapter =  new PhotosAdapter(this,gridView);
        adapter.setPhotoType(photoType);
        gridView.setAdapter(adapter);
        adapter.setGridView(gridView);
        initRightView();
        initFilePath();
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentPhotoFile != null) {
            outState.putSerializable("current_photo_file", mCurrentPhotoFile);
        }
    }

    @Override
    public void back(View view){
        finish();
    }

    public void finish(View view) {
        ArrayList<PhotoBean> result = new ArrayList<>();
        for(PhotoBean bean: localPics){
            if(bean.getFlag() == 1){
                result.add(bean);
            }
        }
        // Nothing is returned while no bean is flagged; the toast shows and the screen stays open.
        if(result.size()<=0){
            AuToastUtil.showToast(this, R.string.pic_none_select_text);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(PHOTO_TYPE,photoType);
        switch (photoType){
            case PHOTO_MANY:
                intent.putExtra(LIST_PHOTO_DATA,result);
                break;
            case PHOTO_ONE:
                // Single mode returns only the first flagged bean, which because of the sort is
                // the newest selected image.
                intent.putExtra(PHOTO_DATA,result.get(0));
                break;
            default:
                break;
        }
        setResult(RESULT_CODE,intent);
        finish();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
        photoUpAlbumHelper.init(this);
        // For each image item the callback builds a bean with path, thumbnail path, setUrlOr(1)
        // and the file's last-modified time. It then marks the bean if its path equals the single
        // preselection or any path in the preselected list.
        photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
            @Override
            public void getAlbumList(List<PhotoUpImageBucket> albumList) {
                for (PhotoUpImageBucket bucket:albumList) {
                    for(PhotoUpImageItem item:bucket.getImageList()){
                        PhotoBean bean = new PhotoBean();
                        bean.setPath(item.getImagePath());
                        bean.setThubPath(item.getThumbnailPath());
                        bean.setUrlOr(1);
                        if(photoBean != null&&photoBean.getPath().equals(bean.getPath())){
                            bean.setFlag(1);
                        }
                        if(photoBeans != null&&photoBeans.size()>0){
                            for(PhotoBean b:photoBeans){
                                if(bean.getPath().equals(b.getPath())){
                                    bean.setFlag(1);
                                    break;
                                }
                            }
                        }
                        File file = new File(item.getImagePath());
                        bean.setLastModified(file.lastModified());
                        //判断文件不为空和存在
                        if(!AuStrUtil.isEmpty(item.getImagePath())&&file.exists()){
                            localPics.add(bean);
                        }
                    }
                }
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");//全局设置  防止sort排序修改
                Collections.sort(localPics, new FileComparator());
                adapter.setPhotoBeans(localPics);
            }
        });
        // The beans reach the adapter only through the callback above, not as a return value.
        photoUpAlbumHelper.execute(false);
    }

    /**
     * 初始化文件夹
     */
    private void initFilePath() {
        String path = AuFileUtil.getImageDownloadDir(this);
        // With no download directory a toast is shown and the adapter never receives PHOTO_DIR.
        if (AuStrUtil.isEmpty(path)) {
            AuToastUtil.showToast(PhotosActivity.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(path);
            adapter.setPHOTO_DIR(PHOTO_DIR);
        }
    }

    private void initRightView(){
        adapter.setFinishBtn(finishBtn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed camera and crop screens return here and change nothing.
        // CropImageActivity reports RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                switch (photoType){
                    //单选需要裁剪功能
                    case PHOTO_ONE:
                        // mCurrentPhotoFile must already point at the file the camera wrote. Its
                        // path is sent to CropImageActivity, whose answer comes back under
                        // CAMERA_CROP_DATA.
                        String picPath = mCurrentPhotoFile.getPath();
                        Intent intent = new Intent(this,CropImageActivity.class);
                        intent.putExtra(CROP_PATH,picPath);
                        startActivityForResult(intent,CAMERA_CROP_DATA);
                        break;
                    //多选无需裁剪
                    case PHOTO_MANY:
                        // Multi mode skips cropping: the flagged beans plus a new flagged bean for
                        // the camera file are returned at once.
                        ArrayList<PhotoBean> selectedPhotos = new ArrayList();
                        for(PhotoBean bean : localPics){
                            if(bean.getFlag() == 1){
                                selectedPhotos.add(bean);
                            }
                        }
                        String path = mCurrentPhotoFile.getPath();
                        Intent resultIntent = new Intent();
                        PhotoBean bean = new PhotoBean();
                        bean.setUrlOr(1);
                        bean.setPath(path);
                        bean.setFlag(1);
                        selectedPhotos.add(bean);
                        resultIntent.putExtra(LIST_PHOTO_DATA,selectedPhotos);
                        resultIntent.putExtra(PHOTO_TYPE,photoType);
                        setResult(RESULT_CODE,resultIntent);
                        finish();
                        break;
                }
                break;
            case CAMERA_CROP_DATA://裁剪图片后返回
                // The cropped file's path comes back from CropImageActivity under CROP_PATH.
                String path = data.getStringExtra(CROP_PATH);
                Intent resultIntent = new Intent();
                PhotoBean croppedPhoto = new PhotoBean();
                croppedPhoto.setUrlOr(1);
                croppedPhoto.setPath(path);
                croppedPhoto.setFlag(1);
                resultIntent.putExtra(PHOTO_TYPE,photoType);
                switch (photoType){
                    case PHOTO_ONE:
                        resultIntent.putExtra(PHOTO_DATA,croppedPhoto);
                        break;
                    case PHOTO_MANY:
                        ArrayList<PhotoBean> selectedPhotos = new ArrayList();
                        for(PhotoBean bean : localPics){
                            if(bean.getFlag() == 1){
                                selectedPhotos.add(bean);
                            }
                        }
                        // A bean is dropped only when more than MAX_SIZE (5) are flagged, and the
                        // one dropped is index 0, the newest. For example, 6 flagged become 5, and
                        // then the cropped photo is appended.
                        if(selectedPhotos.size()>MAX_SIZE){
                            selectedPhotos.remove(0);
                        }
                        selectedPhotos.add(croppedPhoto);
                        resultIntent.putExtra(LIST_PHOTO_DATA,selectedPhotos);
                        break;
                }
                setResult(RESULT_CODE,resultIntent);
                finish();
                break;
        }

    }

    public File getmCurrentPhotoFile() {
        return mCurrentPhotoFile;
    }

    /**
     * Public so the camera target can be recorded from outside before the camera opens.
     * onActivityResult later reads its path as the taken picture.
     */
    public void setmCurrentPhotoFile(File mCurrentPhotoFile) {
        this.mCurrentPhotoFile = mCurrentPhotoFile;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    /**
     * 排序文件
     */
    private class FileComparator implements Comparator<PhotoBean> {
        /**
         * Beans with times 200 and 100 compare as -1, so the 200 bean sorts first; times of 0 from
         * missing files would sort last.
         */
        @Override
        public int compare(PhotoBean file0, PhotoBean file1) {// 最后一次修改时间
            // Newest first: a larger lastModified sorts earlier. Equal times return 0.
            return file0.getLastModified() < file1.getLastModified() ? 1
                    : (file0.getLastModified() == file1.getLastModified() ? 0 : -1);
        }
    }

}
