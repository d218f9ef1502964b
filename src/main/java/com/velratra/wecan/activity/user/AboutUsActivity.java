/*
 * Shows the installed version, opens the help centre, and runs the update flow. loadApkUpdate asks
 * the server whether a newer build exists and, if so, shows a dialog with the change log.
 * Confirming calls downloadApk, which streams the APK into the cache directory while a progress
 * dialog shows the bytes received. On success, installAPK widens the file's permissions and checks
 * through isSignedLikeThisApp that the archive has this app's package name and signatures. Only
 * then does it hand the file to the system installer. The isDownload flag is shared between the
 * download listener and the progress dialog's dismiss listener.
 */
package com.velratra.wecan.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuAppUtil;
import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuFileUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.AppUpdateCheckModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

public class AboutUsActivity extends TitleBaseActivity {
    /**
     * Each view field is bound by the annotation's id; where a click value is given, it matches
     * the name of the public View-taking handler below.
     */
    @AuIocView(id = R.id.dataLoadLayout)
    private LinearLayout dataLoadLayout;
    /**
     * Hidden while the version check runs, when dataLoadLayout takes its place, and shown again in
     * onEnd.
     */
    @AuIocView(id = R.id.arrow)
    private ImageView arrow;
    @AuIocView(id = R.id.currentVersion)
    private TextView currentVersion;
    @AuIocView(click = "checkVersion", id = R.id.btnCheckVersion)
    private RelativeLayout btnCheckVersion;
    @AuIocView(click = "gotoHelpCenter", id = R.id.gotoHelpCenter)
    private RelativeLayout gotoHelpCenter;

    //版本检查升级信息
    private AppUpdateCheckModel appUpdateCheckModel;

    /**
     * True from the download's onStart until it succeeds or fails; while set, closing the progress
     * dialog shows a toast that the download goes on in the background.
     */
    private boolean isDownload = false;
    /**
     * Reassigned on every showProgressDialog call; onLoading writes to these, so they are only set
     * once the download's onStart has built the dialog.
     */
    private TextView progressText;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_about_us_layout);
        setTitle(R.string.about_us_text);
        // The version text from AuAppUtil is formatted into the current_version_text resource.
        currentVersion.setText(getString(R.string.current_version_text, AuAppUtil.getVersion(this)));
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        btnCheckVersion.setClickable(true);
        gotoHelpCenter.setClickable(true);
    }

    /**
     * 检查版本
     *
     * @param view
     */
    public void checkVersion(View view) {
        loadApkUpdate();
    }

    /**
     * 跳转到帮助中心
     *
     * @param view
     */
    public void gotoHelpCenter(View view) {
        startActivity(new Intent(this, HelpCenterActivity.class));
    }

    /**
     * 加载新版本信息
     */
    private void loadApkUpdate() {
        // The server compares the integer version code sent here, not the display name, to decide
        // whether an update exists.
        StringRequest request = getRequestGet("/tran/app/check_version.html");
        request.addUrlParam("type", "android");
        request.addUrlParam("curVersion", String.valueOf(AuAppUtil.getVersionCode(this)));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this, false) {
            @Override
            public void onStart() {
                // While the request runs, the arrow is swapped for the loading row; onEnd swaps
                // them back.
                dataLoadLayout.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, in which case neither the dialog nor the
                // "latest version" toast appears.
                appUpdateCheckModel = gson.fromJson(result, AppUpdateCheckModel.class);
                if (appUpdateCheckModel != null) {
                    // The update flag alone picks between the update dialog and a toast saying the
                    // app is already the latest version.
                    if (appUpdateCheckModel.isUpdateFlag()) {
                        showUpdateDialog(appUpdateCheckModel);
                    } else {
                        AuToastUtil.showToast(AboutUsActivity.this, "已经是最新版本");
                    }

                    AuLogUtil.d("result", appUpdateCheckModel.toString());
                }
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
                arrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                // Only onError gives feedback; onFailure below is left empty.
                AuToastUtil.showToast(AboutUsActivity.this, R.string.net_error_text);
            }

            @Override
            public void onFailure() {

            }
        }));
    }

    /**
     * 更新提示
     *
     * @param checkModel
     */
    private void showUpdateDialog(AppUpdateCheckModel checkModel) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.version_update__dialog_layout, null);
        TextView title = (TextView) view.findViewById(R.id.dialogTitle);
        TextView content = (TextView) view.findViewById(R.id.dialogContent);
        TextView confirm = (TextView) view.findViewById(R.id.dialogConfirm);
        TextView cancel = (TextView) view.findViewById(R.id.dialogCancel);
        title.setText(R.string.version_update_nofity_text);
        // The change log comes from the argument, while the force flag below is read from the
        // field; from onSuccess, both are the same object.
        content.setText(checkModel.getChangeLog());
        if (appUpdateCheckModel != null) {
            // For a forced update, the cancel button is hidden, so confirm is the only way out of
            // the dialog.
            if (appUpdateCheckModel.isForceFlag()) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
            }
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update dialog is removed before the download starts, because onStart then
                // opens the progress dialog through the same AuDialogUtil.
                AuDialogUtil.removeDialog(AboutUsActivity.this);
                downloadApk(checkModel.getLatestApkUrl());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuDialogUtil.removeDialog(AboutUsActivity.this);
            }
        });
        AuDialogUtil.showAlertDialog(view);
    }


    /**
     * 下载进度框
     */
    private void showProgressDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.version_update_progree_dialog_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the progress dialog's content fill the dialog's width, with its height set by its
        // content.
        view.setLayoutParams(params);
        progress = (ProgressBar) view.findViewById(R.id.dialogProgress);
        progressText = (TextView) view.findViewById(R.id.dialogProgressText);
        AuDialogUtil.showDialog(view, Gravity.CENTER, R.style.BaseCustomDialogTheme)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // isDownload is cleared when the download succeeds or fails, before the dialog is
                // removed, so only a dismissal while it runs shows this toast.
                if (isDownload) {
                    AuToastUtil.showToast(AboutUsActivity.this, R.string.back_download_text);
                }
            }
        });
    }


    /**
     * 下载apk
     *
     * @param url
     * @return
     */
    public String downloadApk(String url) {
        // The current millisecond gives each download a new file name inside the app's cache
        // download directory.
        String targetPath = AuFileUtil.getCacheDownloadDir(this) + System.currentTimeMillis() + ".apk";
        HttpConfig config = new HttpConfig(this);
        config.setTimeOut(10000, 10000);
        // Replaces the activity's shared liteHttp client, so later requests from this screen,
        // including version checks, also use these 10-second timeouts.
        liteHttp = LiteHttp.newApacheHttpClient(config);

        // The server-supplied path is appended directly to the download host.
        liteHttp.executeAsync(new FileRequest("http://api.download.example" + url, targetPath)
                .setHttpListener(new HttpListener<File>(true, true, true) {
                    @Override
                    public void onStart(AbstractRequest<File> request) {
                        showProgressDialog();
                        // The flag is set only after the dialog exists, so a dismissal can only
                        // toast once onStart has run.
                        isDownload = true;
                    }

                    @Override
                    public void onLoading(AbstractRequest<File> request, long total, long len) {
                        // Bytes are shown as megabytes with two decimals, plus an integer
                        // percentage. For example, len 5,242,880 and total 20,971,520 give
                        // "5.00M/20.00M(25%)". The bar uses the raw byte counts cast to int.
                        DecimalFormat format = new DecimalFormat("#0.00");
                        progressText.setText(format.format((double)len / 1024 / 1024) + "M/" + format.format((double)total / 1024 / 1024)
                                + "M(" + (int) ((len / (double) total) * 100) + "%)");
                        progress.setMax((int) total);
                        progress.setProgress((int) len);
                    }

                    @Override
                    public void onUploading(AbstractRequest<File> request, long total, long len) {
                    }

                    @Override
                    public void onSuccess(File file, Response<File> response) {
                        // Clearing the flag before removing the dialog keeps the dismiss listener
                        // from showing the "downloading in background" toast.
                        isDownload = false;
                        AuDialogUtil.removeDialog(AboutUsActivity.this);
                        installAPK(file);
                    }

                    @Override
                    public void onFailure(HttpException e, Response<File> response) {
                        isDownload = false;
                        // On failure, the same order is kept: the flag is cleared, then the dialog
                        // is removed, then the network error toast is shown.
                        AuDialogUtil.removeDialog(AboutUsActivity.this);
                        AuToastUtil.showToast(AboutUsActivity.this, R.string.net_error_text);
                    }

                    @Override
                    public void onCancel(File file, Response<File> response) {
                    }

                    @Override
                    public void onEnd(Response<File> response) {
                        super.onEnd(response);
                        // onEnd clears the flag again, which also covers endings such as onCancel
                        // that do not reset it themselves.
                        isDownload = false;
                    }
                }));
        // The path is returned as soon as the request is queued, before the file exists; the
        // caller in this class ignores it.
        return targetPath;
    }

    /**
     * 安装最新apk
     *
     * @param file
     */
    private void installAPK(File file) {
        // Mode 644 gives read access beyond the owning app to a file that the installer will open
        // through a file Uri. Any exec error is only printed, and installation still goes on.
        String chmodCommand = "chmod 644 " + file.getPath();
        Runtime runtime = Runtime.getRuntime();

        Process process = null;
        try {
            process = runtime.exec(chmodCommand);
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt status that waitFor cleared before continuing.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        // A file that fails the package and signature check is never offered to the installer; the
        // user sees the network error toast instead.
        if (!isSignedLikeThisApp(file)) {
            AuToastUtil.showToast(AboutUsActivity.this, R.string.net_error_text);
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 校验apk的包名和签名与当前应用一致
     *
     * @param file
     * @return
     */
    private boolean isSignedLikeThisApp(File file) {
        // Returns false when the archive cannot be parsed, carries no signatures, or has another
        // package name. Otherwise it compares its signature array with the installed app's.
        // Arrays.equals needs the same length and equal signatures in the same order.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
