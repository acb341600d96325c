/*
 * Previews a document in a TBS reader view, taking the local path, remote URL, file name and type
 * from the launching intent. initView reads these extras and calls loadFile. An existing local
 * file is opened at once; otherwise the file is downloaded into FileManager's download directory
 * and opened after the download succeeds. Download callbacks return to the UI thread through two
 * Runnable classes, which hide the loading dialog and then either open the file or show a failure
 * toast. When the reader cannot pre-open the file's type, TBSDebugWebActivity is started instead.
 */
package com.fenvidor.ppt.ui.mime.yulan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cdjqg.ppt.R;
import com.tencent.smtt.sdk.TbsReaderView;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.FragmentViewModel;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.fenvidor.ppt.databinding.ActivityYulanBinding;
import com.fenvidor.ppt.utils.FileManager;
import com.fenvidor.ppt.utils.HttpRequestBase;
import com.fenvidor.ppt.utils.VTBStringUtils;

import java.io.File;

/**
 * @description: 预览界面
 */
public class YulanActivity extends WrapperBaseActivity<ActivityYulanBinding, FragmentViewModel> {

    /**
     * The empty default is replaced in initView by the intent extra, which can be null; loadFile
     * checks both the null and the empty case.
     */
    private String filename = "";
    private String localFilePath;
    private String urlPath;
    /**
     * Used only as the first argument to VTBStringUtils.getModeEndsWith when building the download
     * path.
     */
    private String type;

    private TbsReaderView tbsReaderView;

    /**
     * The local variable shadows the field; the path after getModeEndsWith is the one both written
     * by the download and later opened.
     */
    private void downloadFileToPreview(String localPath,String url){
        //缓存目录，进行缓存
        String localFilePath = VTBStringUtils.getModeEndsWith(type,localPath);
        Log.d("YulanActivity", "shareFileToOtherAPP download:" + url + " localFilePath:" + localFilePath);
        // The callback carries the same path, so success opens exactly the file the download
        // wrote.
        HttpRequestBase.download(url, localFilePath, new YulanActivity.DownloadCallback(this, localFilePath));

    }

    /**
     * Returns the text after the last dot, e.g. "docs/a.pptx" gives "pptx". An empty path or one
     * without a dot gives "", and a trailing dot also gives "" because substring starts at the
     * end.
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        int index = path.lastIndexOf('.');
        if (index <= -1) {
            return "";
        }

        return path.substring(index + 1);
    }

    private void loadFile(){
        // With no local path nothing happens at all, not even the ads below.
        if(TextUtils.isEmpty(localFilePath)){
            return;
        }

        File file = new File(localFilePath);
        if(file.exists()){
            showTemplateInfo(localFilePath);
        }else{
            // A download needs both urlPath and filename; if either is missing, an error toast is
            // shown and nothing is opened.
            if(urlPath == null || urlPath.isEmpty()){
                ToastUtils.show("加载本地文件出错");
            }else if(filename == null || filename.isEmpty()){
                ToastUtils.show("加载本地文件出错");
            }else{
                // FileManager's download path stays empty until createExternalWpsDownloadPath has
                // set it, in which case this is the bare file name.
                String downPath = FileManager.getInstance(this).getWps_down_load_path()+filename;
                downloadFileToPreview(VTBStringUtils.getModeEndsWith(type, downPath), urlPath);
            }
        }

        // Ads are shown in every branch: after an open, after a download starts, or after an error
        // toast.
        AdManager.getInstance().showBanner(this, binding.container);
        AdManager.getInstance().showAd(this);
    }

    class DownloadCallback implements HttpRequestBase.DownloadListener{
        final String localPath;
        final YulanActivity activity;
        DownloadCallback(YulanActivity activity,String localPath) {
            this.activity = activity;
            this.localPath = localPath;
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadSuccess(String responseInfo) {

            // The tasks touch views and the loading dialog, so they are posted with runOnUiThread
            // rather than run on the thread that delivers the callback.
            activity.mContext.runOnUiThread(new YulanActivity.DownloadSuccessTask(this));
        }

        @Override
        public void onDownloadFailed() {
            activity.mContext.runOnUiThread(new YulanActivity.DownloadFailureTask(this));
        }
    }

    class DownloadSuccessTask implements Runnable {
        final DownloadCallback callback;
        DownloadSuccessTask(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            //下载完成
            callback.activity.hideLoadingDialog();
            callback.activity.showTemplateInfo(callback.localPath);
        }
    }

    class DownloadFailureTask implements Runnable {
        final DownloadCallback callback;
        DownloadFailureTask(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.activity.hideLoadingDialog();
            ToastUtils.show("加载模板失败");
        }
    }

    private void openFile(String filePath){
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // The reader gets the file path and uses the external cache directory as its temp
        // location.
        bundle.putString("tempPath", getExternalCacheDir().getPath());
        tbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            public void onCallBackAction(Integer actionType, Object args, Object result) {
            }
        });
        File file = new File(filePath);
        // A missing file is only logged; the user sees no message.
        if(!file.exists()){
            Log.d("TbsReaderView", " file not exist");
            return;
        }
        // preOpen decides from the extension given by getFileType; when it returns false, the TBS
        // debug page is opened instead of the reader.
        boolean canOpen = tbsReaderView.preOpen(getFileType(filePath), false);
        if (canOpen) {
            tbsReaderView.openFile(bundle);
            binding.layoutContent.addView(tbsReaderView);
        }else{
            //跳转使用tbs帮助网页进行操作
            startActivity(new Intent(this, TBSDebugWebActivity.class));
        }
    }

    @Override
    public void initView() {
        initToolBar("预览");
        localFilePath = getIntent().getStringExtra("localPath");
        urlPath = getIntent().getStringExtra("urlPath");
        filename = getIntent().getStringExtra("filename");
        type = getIntent().getStringExtra("type");

        loadFile();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_yulan);
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy; the field stays null when no file was ever opened.
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }

        super.onDestroy();
    }

    /**
     * Only forwards to openFile; it is reached both for an existing local file and from
     * DownloadSuccessTask.
     */
    public void showTemplateInfo(String url) {
        openFile(url);
    }
}
