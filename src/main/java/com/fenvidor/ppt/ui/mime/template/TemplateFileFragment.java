/*
 * Shows a two-column grid of template files and lets the user preview, edit or share each one. A
 * tap on an item's image, edit area or share area first asks for storage permission, then sets up
 * the file manager and reader core, shows an interstitial ad, and starts the action only in the
 * ad's callback. Preview and edit build a local path in the download folder and download the
 * template there if it is missing; the eventType field records which of the two resumes once the
 * download ends. Editing needs a stored user whose token and id are copied into the network client
 * config. The edit screen's result is passed to the host activity or clears the stored user.
 */
package com.fenvidor.ppt.ui.mime.template;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cdjqg.ppt.R;
import com.tencent.smtt.sdk.TbsReaderView;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.FragmentViewModel;
import com.viterbi.common.baseUi.baseAdapter.BaseOnClickListener;
import com.viterbi.common.utils.FileShareUtils;
import com.viterbi.common.utils.Logger;
import com.viterbi.common.utils.PermissionUtils;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.viterbibi.module_user.activity.login.LoginActivity;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.model.FileInfo;
import com.fendanex.network.ui.EditActivity;
import com.fenvidor.ppt.common.App;
import com.fenvidor.ppt.databinding.FraTemplateBinding;
import com.fenvidor.ppt.entitys.TemplateFileModel;
import com.fenvidor.ppt.ui.adapter.TemplateAdapter;
import com.fenvidor.ppt.ui.mime.search.SearchActivity;
import com.fenvidor.ppt.ui.mime.yulan.YulanActivity;
import com.fenvidor.ppt.utils.FileManager;
import com.fenvidor.ppt.utils.HttpRequestBase;
import com.fenvidor.ppt.utils.VTBStringUtils;
import com.fenvidor.ppt.widget.dialog.FileNameInputDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TemplateFileFragment extends BaseFragment<FraTemplateBinding, FragmentViewModel> implements BaseOnClickListener {

    /**
     * Item list given at construction and shared with the adapter; initView turns null into an
     * empty list, and setData refills this same instance.
     */
    private List<TemplateFileModel> listAda;
    private String type;
    private TemplateAdapter adapter;

    /**
     * Set to 1 for preview or 0 for edit in the ad callbacks, and read by downloadFile only when a
     * download finishes. The value at that moment decides what follows.
     */
    int eventType = 0;
    public TemplateFileFragment(String type, List<TemplateFileModel> listAda) {
        this.type = type;
        this.listAda = listAda;
    }

    /**
     * Returns the text after the last dot of the whole path: "a/b.pptx" gives "pptx", "a.tar.gz"
     * gives "gz", and an empty path or one with no dot gives "".
     */
    private  String getFileType(String path) {
        if(TextUtils.isEmpty(path))return "";
        int index = path.lastIndexOf('.');
        if(index > -1)return path.substring(index + 1);
        return "";
    }
    public static TemplateFileFragment newInstance(String type, List<TemplateFileModel> listAda) {
        return new TemplateFileFragment(type, listAda);
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. Base "/d/wps" with path
     * "/d/wps/../x.ppt" becomes "/d/x.ppt", which does not start with "/d/wps/", so the result is
     * false. The added separator keeps "/d/wpsX/f" from matching "/d/wps". A path equal to the
     * base is also false. An IOException counts as outside.
     */
    private boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 预览模板
     */
    final void previewExcelTemplate(TemplateFileModel model) {
        // The model's name is appended to the download folder as is, then adjusted for the
        // fragment's type by getModeEndsWith.
        String basePath = FileManager.getInstance(getContext()).getWps_down_load_path();
        String targetPath = basePath + model.getName();
        targetPath = VTBStringUtils.getModeEndsWith(type, targetPath);
        // The name comes from the fetched list, so the check rejects any name that resolves
        // outside the download folder, such as one containing "..".
        if (!isInsideFolder(basePath, targetPath)) {
            ToastUtils.show("下载模板失败！");
            return;
        }
        File file = new File(targetPath);
        // A missing file is downloaded first, and downloadFile continues to the preview because
        // the click path set eventType to 1. An existing file is previewed at once.
        if (!file.exists()) {
            downloadFile(targetPath, model.getUrl());
        } else {
            previewExcelTemplateAfterDownload(targetPath);
        }
    }

    final void previewExcelTemplateAfterDownload(String filePath){
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", getActivity().getExternalCacheDir().getPath());

        TbsReaderView mTbsReaderView = new TbsReaderView(getActivity(), new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
            }
        });
        String extName = getFileType(filePath);
        // preOpen tells whether the reader accepts this extension. True opens YulanActivity with
        // the local path and type; false falls back to the edit flow, which needs a logged-in
        // user.
        boolean result = mTbsReaderView.preOpen(extName, false);
        if (result) {
            Intent intent = new Intent(getActivity(), YulanActivity.class);
            intent.putExtra("localPath", filePath);
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
            // With no stored user only the login screen opens. The user must tap again after
            // logging in.
            if (UserInfoUtils.getInstance().getUserInfoEntity() == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            // Token and user id go into the shared client config before the edit dialog, as in
            // showDialogForEdit.
            RetrofitClient.getConfig().setToken(userInfoEntity.getToken());
            RetrofitClient.getConfig().setUserId(String.valueOf(userInfoEntity.getUserInfo().getId()));
            editLocalTemplateFile(filePath);
        }
    }

    private void shareFileWithAd(TemplateFileModel model){
        shareTemplateFileToOtherApp(model);
    }

    /**
     * 分享模板
     */
    final void shareTemplateFile(View v, TemplateFileModel model) {
        // Reaches shareFileToOtherAPP through two private forwarders.
        shareFileWithAd(model);
    }

    private void shareTemplateFileToOtherApp(TemplateFileModel model){
        shareFileToOtherAPP(model);
    }

    private void shareToOtherApp(String filePath){
        FileShareUtils.shareFile(mContext, "com.cdjqg.ppt.fileProvider", filePath);
    }

    /**
     * Entry for editing. With no stored user it opens login and stops; otherwise it copies the
     * credentials and then resolves the file.
     */
    final void showDialogForEdit(TemplateFileModel model) {
        UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (UserInfoUtils.getInstance().getUserInfoEntity() == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        RetrofitClient.getConfig().setToken(userInfoEntity.getToken());
        RetrofitClient.getConfig().setUserId(String.valueOf(userInfoEntity.getUserInfo().getId()));
        startEditTemplateFile(model);
    }

    /**
     * Resolves the path the same way as previewExcelTemplate. An existing file goes straight to
     * the name dialog; a missing one is downloaded, and eventType 0 makes the download continue to
     * the edit.
     */
    private void startEditTemplateFile(TemplateFileModel model) {
        String basePath = FileManager.getInstance(getContext()).getWps_down_load_path();
        String targetPath = basePath + model.getName();
        targetPath = VTBStringUtils.getModeEndsWith(type, targetPath);
        if (!isInsideFolder(basePath, targetPath)) {
            ToastUtils.show("下载模板失败！");
            return;
        }
        File file = new File(targetPath);
        if (!file.exists()) {
            downloadFile(targetPath, model.getUrl());
        } else {
            editLocalTemplateFile(targetPath);
        }
    }



    @Override
    public void baseOnClick(View v, int position, Object object) {
        // object is the tapped item's TemplateFileModel, cast at use. Each case asks for both
        // storage permissions and does nothing if any is refused.
        switch (v.getId()) {
            case R.id.iv_image:
                PermissionUtils.requestPermissions(this, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取", true,
                        VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if(allGranted){
                                    // File manager and reader core are set up only after
                                    // permission is granted and before the ad, so the action runs
                                    // with both ready.
                                    FileManager.getInstance(mContext).initWpsInfo(mContext);
                                    App.getInstance().initTbsCore();
                                    AdManager.getInstance().showInterstitial(getActivity(), new AdManager.ActionCallback() {
                                        @Override
                                        public void onAction() {
                                            // Set inside the ad callback, just before a possible
                                            // download, so the later download result leads to the
                                            // preview.
                                            eventType = 1;
                                            previewExcelTemplate((TemplateFileModel)object);
                                        }
                                    });
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.layout_edit:
                PermissionUtils.requestPermissions(this, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取", true,
                        VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if(allGranted){
                                    FileManager.getInstance(mContext).initWpsInfo(mContext);
                                    App.getInstance().initTbsCore();
                                    AdManager.getInstance().showInterstitial(getActivity(), new AdManager.ActionCallback() {
                                        @Override
                                        public void onAction() {
                                            // 0 tells a later download to continue to the name
                                            // dialog and editor.
                                            eventType = 0;
                                            showDialogForEdit((TemplateFileModel)object);
                                        }
                                    });
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.layout_share:
                PermissionUtils.requestPermissions(this, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取", true,
                        VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if(allGranted){
                                    FileManager.getInstance(mContext).initWpsInfo(mContext);
                                    App.getInstance().initTbsCore();
                                    AdManager.getInstance().showInterstitial(getActivity(), new AdManager.ActionCallback() {
                                        @Override
                                        public void onAction() {
                                            // Sharing leaves eventType alone; its download uses
                                            // its own listener.
                                            shareTemplateFile(v,(TemplateFileModel)object);
                                        }
                                    });
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * Applies getModeEndsWith to localPath, logs the path and shows the loading dialog. The
     * listener switches to the UI thread through mContext and skips all UI work when mContext is
     * null.
     */
    void downloadFile(String localPath, String path) {
        String targetPath = VTBStringUtils.getModeEndsWith(type, localPath);
        Logger.log(TemplateFileFragment.class.getSimpleName(), targetPath);
        showLoadingDialog();
        HttpRequestBase.download(path, targetPath, new HttpRequestBase.DownloadListener() {
            @Override
            public void onDownloadSuccess(String savedPath) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // eventType is read when the download finishes, not when it started,
                            // so a later tap that changes it also changes this step.
                            if(eventType == 0){
                                editLocalTemplateFile(targetPath);
                            }else if(eventType == 1){
                                previewExcelTemplateAfterDownload(targetPath);
                            }
                            hideLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onDownloading(int i) {

            }

            @Override
            public void onDownloadFailed() {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure it only toasts and hides the dialog; there is no retry
                            // and no partial file handling here.
                            ToastUtils.show("下载模板失败！");
                            hideLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * 编辑本地模板文件
     */
    void editLocalTemplateFile(String filePath) {
        // Asks for a file name first. Confirm opens EditActivity in local-edit mode through the
        // launcher, with the path, the name adjusted for the type and the type taken from the
        // path. Cancel does nothing.
        new FileNameInputDialog(mContext, new FileNameInputDialog.FileNameInputCallback() {
            @Override
            public void onConfirm(String fileName) {
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("filePath", filePath);
                intent.putExtra("mode", EditActivity.EDIT_LOCAL_FILE);
                intent.putExtra("fileName", VTBStringUtils.getModeEndsWith(type, fileName));
                intent.putExtra("fileType", VTBStringUtils.getModelType(filePath));
                launcher.launch(intent);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }


    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Canceled results and results without data are ignored.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // Code 0 passes the returned file info to the host, a TemplateActivity or
                        // the SearchActivity. Any other code clears the stored user, so the next
                        // edit asks for login again.
                        if (result.getData().getIntExtra("code", -1) == 0) {
                            FileInfo wpsFileModel = (FileInfo) result.getData().getSerializableExtra("wpsFileModel");
                            // A null wpsFileModel under code 0 leaves both hosts untouched.
                            if (wpsFileModel != null && getActivity() instanceof SearchActivity)
                                ((SearchActivity) getActivity()).updateModelInfo(wpsFileModel);
                            else if (wpsFileModel != null)
                                ((TemplateActivity) getActivity()).updateModelInfo(wpsFileModel);
                        } else {
                            UserInfoUtils.getInstance().setUserInfoEntity(null);
                        }
                    }
                }
            });

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_template;
    }

    @Override
    public void initView() {
        // A null list becomes empty so the adapter and setData always have a list to work on.
        if(listAda == null) {
            listAda = new ArrayList<TemplateFileModel>();
        }
        // Two columns scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
        binding.recycler.setLayoutManager(gridLayoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        // Passing this as the listener routes item taps to baseOnClick.
        adapter = new TemplateAdapter(mContext, listAda, R.layout.item_template, this);
        binding.recycler.setAdapter(adapter);
    }

    /**
     * Needs initView to have run, since adapter is created there. listData must be a different
     * list from listAda, because clear runs first and would empty it.
     */
    public void setData(List<TemplateFileModel> listData){
        listAda.clear();
        listAda.addAll(listData);
        adapter.addAllAndClear(listAda);
    }

    @Override
    public void onClickCallback(View v) {

    }

    /**
     * Unlike preview and edit, it first checks base plus name without getModeEndsWith and shares
     * that file if it exists. Only when it is missing does it adjust the path, check it again,
     * download and share the savedPath the downloader reports. It neither uses downloadFile nor
     * touches eventType.
     */
    void shareFileToOtherAPP(TemplateFileModel model) {
        String basePath = FileManager.getInstance(mContext).getWps_down_load_path();
        String targetPath = basePath + model.getName();
        if (!isInsideFolder(basePath, targetPath)) {
            ToastUtils.show("下载模板失败！");
            return;
        }
        File file = new File(targetPath);
        if (!file.exists()) {
            targetPath = VTBStringUtils.getModeEndsWith(type, targetPath);
            if (!isInsideFolder(basePath, targetPath)) {
                ToastUtils.show("下载模板失败！");
                return;
            }
            showLoadingDialog();
            // Loading dialog is hidden before sharing or toasting, on the UI thread.
            HttpRequestBase.download(model.getUrl(), targetPath, new HttpRequestBase.DownloadListener() {
                @Override
                public void onDownloadSuccess(String savedPath) {
                    if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                shareToOtherApp(savedPath);
                            }
                        });

                    }
                }

                @Override
                public void onDownloading(int i) {

                }

                @Override
                public void onDownloadFailed() {
                    if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                ToastUtils.show("下载模板失败！");
                            }
                        });
                    }
                }
            });
        } else {
            shareToOtherApp(targetPath);
        }
    }

    @Override
    public void bindEvent() {

    }
}
