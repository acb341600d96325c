/*
 * A fragment that shows a list of remote document records, newest first, and lets the user open
 * one for editing, delete it or share it. Callers pass results in through setData, which stores
 * the list, sorts it, hands it to the adapter and toggles the empty warning, so initView must run
 * first to create the adapter. Tapping a row opens the editor. The row's "more" button stores the
 * row in selectFileModel and opens a popup menu whose actions act on that stored row. Deleting
 * calls the server, then the local database, and then removes the row through deAdd and setData.
 * Sharing uses the local file if it still exists and otherwise downloads it first.
 */
package com.fenvidor.ppt.ui.mime.search;

import android.Manifest;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.cdjqg.ppt.R;
import com.google.gson.Gson;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.FragmentViewModel;
import com.viterbi.common.utils.FileShareUtils;
import com.viterbi.common.utils.Logger;
import com.viterbi.common.utils.PermissionUtils;
import com.viterbi.common.utils.ToastUtils;
import com.viterbibi.module_user.activity.login.LoginActivity;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;
import com.fendanex.network.api.FileApi;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.model.ApiResponse;
import com.fendanex.network.model.FileInfo;
import com.fendanex.network.dao.WpsFileModelDao;
import com.fendanex.network.dao.WpsFileModelDatabase;
import com.fendanex.network.transfer.DownloadCallback;
import com.fendanex.network.transfer.DownloadManager;
import com.fendanex.network.ui.EditActivity;
import com.fenvidor.ppt.databinding.FraSearchFileBinding;
import com.fenvidor.ppt.ui.adapter.FileItemAdapter;
import com.fenvidor.ppt.utils.FileManager;
import com.fenvidor.ppt.utils.VTBStringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 搜索wps文件列表
 */
public class FileFragment extends BaseFragment<FraSearchFileBinding, FragmentViewModel> {

    /**
     * The list on screen; setData replaces it with the caller's own list object, so later removals
     * in deAdd change that list too.
     */
    private List<FileInfo> fileList;
    private FileItemAdapter fileAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The row whose "more" button was tapped last; it stays set after the menu closes and is read
     * by the delete and share menu actions.
     */
    private FileInfo selectFileModel;

    private FileApi wpsNetService;
    private WpsFileModelDao wpsFileModelDao;

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    /**
     * Changes fileList by adding or removing one entry, then passes the whole list through setData
     * so it is re-sorted and redrawn; a remove that matches nothing leaves the list as it was but
     * still redraws it.
     */
    private void deAdd(FileInfo fileInfo, boolean isAdd) {
        if (isAdd) {
            fileList.add(fileInfo);
        } else {
            fileList.remove(fileInfo);
        }
        setData(fileList);
    }


    @Override
    public void initView() {
        // Starts empty so deAdd has a list to work on even before any search results arrive
        // through setData.
        fileList = new ArrayList<>();

        wpsNetService = RetrofitClient.getInstance().getService();
        // Used only by deleteFileFromDB to remove the local copy of a record.
        wpsFileModelDao = WpsFileModelDatabase.getInstance(mContext).wpsFileModelDao();

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        fileAdapter = new FileItemAdapter(getActivity(), new FileItemAdapter.OnFileSelectListener() {

            @Override
            public void onItemClick(int position, FileInfo fileInfo) {
                // Tapping a row opens it for editing; the more button below opens the action menu
                // instead.
                editRemoteFile(fileInfo);

            }

            @Override
            public void onMoreClick(int position, FileInfo fileInfo, View viewPoint) {
                selectFileModel = fileInfo;
                showPopupMenu(viewPoint);

            }


        });
        fileAdapter.setType(0);
        binding.recycler.setAdapter(fileAdapter);
        binding.recycler.setLayoutManager(linearLayoutManager);

    }


    /**
     * With no stored user this opens the login screen. With a user it asks for storage
     * permissions, and only if all are granted does it open the editor with the file's id as text
     * and its suffix code; on denial nothing happens.
     */
    private void editRemoteFile(FileInfo fileInfo) {
        UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfoEntity != null) {
            PermissionUtils.requestPermissions(this, true, true, "",
                    "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext),
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(boolean allgranted) {
                            if (allgranted) {
                                FileManager.getInstance(mContext).initWpsInfo(mContext);
                                // Token and user id are set on the shared client config before the
                                // editor starts, so its requests carry the current user.
                                RetrofitClient.getConfig().setToken(userInfoEntity.getToken());
                                RetrofitClient.getConfig().setUserId(String.valueOf(userInfoEntity.getUserInfo().getId()));
                                EditActivity.editRemoteFile(getActivity(), String.valueOf(fileInfo.getFileId()),
                                        fileInfo.getSuffix());

                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * A local copy is used only when localPath is non-empty and the file exists on disk; both
     * other cases fall back to a fresh download.
     */
    private void shareFileToOtherAPP(FileInfo fileInfo) {
        if (!StringUtils.isEmpty(fileInfo.getLocalPath())) {
            File file = new File(fileInfo.getLocalPath());
            if (file.exists()) {
                shareFileToOtherApp(fileInfo.getLocalPath());
            } else {
                downloadFileToShare(fileInfo);
            }
        } else {
            downloadFileToShare(fileInfo);
        }
    }

    /**
     * Builds the target path as download directory plus file name, picks the document type from
     * the one-letter suffix, downloads the remote path and shares the result, showing a loading
     * dialog for the whole time.
     */
    private void downloadFileToShare(FileInfo fileInfo) {
        FileManager.getInstance(mContext).initWpsInfo(mContext);
        String filePath = FileManager.getInstance(mContext).getWps_down_load_path() + fileInfo.getFileName();
        showLoadingDialog();
        String mNewFilePath = null;
        if ("w".equals(fileInfo.getSuffix())) {
            mNewFilePath = VTBStringUtils.getModeEndsWith(FileInfo.FileType.word.name(), filePath);
        } else if ("s".equals(fileInfo.getSuffix())) {
            mNewFilePath = VTBStringUtils.getModeEndsWith(FileInfo.FileType.excel.name(), filePath);
        } else if ("p".equals(fileInfo.getSuffix())) {
            mNewFilePath = VTBStringUtils.getModeEndsWith(FileInfo.FileType.ppt.name(), filePath);
        } else {
            // Any suffix other than "w", "s" or "p", including null, is handled as a word
            // document.
            mNewFilePath = VTBStringUtils.getModeEndsWith(FileInfo.FileType.word.name(), filePath);
        }
        Logger.log("----------------", mNewFilePath + "========" + fileInfo.getPath());

        DownloadManager.getInstance().download(mNewFilePath, fileInfo.getPath(), new DownloadCallback() {
            @Override
            public void onSuccess(final String path) {
                // The download callbacks are moved onto the UI thread before they touch the dialog
                // or start the share.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        // Shares the path reported by the download, not the locally built
                        // mNewFilePath.
                        shareFileToOtherApp(path);
                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastUtils.show("加载文件失败");
                    }
                });
            }
        });
    }

    private void showPopupMenu(View view) {
        // view为被依附的View
        final PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // 解析资源文件
        popupMenu.getMenuInflater().inflate(R.menu.wps_file_more, popupMenu.getMenu());
        popupMenu.show();
        // The listener is attached after show(), which still works because menu clicks can only
        // happen once the menu is visible.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete_excel_file:
                        // Guards against a delete when no row has been stored.
                        if (selectFileModel != null)
                            deleteFile(selectFileModel);
                        break;
                    case R.id.menu_shared_qq:
                        sharedFileToOtherApp();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void bindEvent() {
    }

    public void setData(List<FileInfo> list) {
        // Kept so deAdd removes a deleted row from the results shown.
        fileList = list;
        // Sorts the caller's list in place by update time, newest first; for times 5 and 9 the
        // record with 9 comes first.
        Collections.sort(list, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                // The arguments are swapped to get descending order, and Long.compare avoids the
                // overflow that subtracting the two longs could cause.
                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());

            }
        });
        fileAdapter.setData(list);
        showWarn(list);
    }


    /**
     * Does nothing if no user is logged in. The server call runs on the io scheduler and its
     * result arrives on the main thread; the loading dialog is shown on subscribe and hidden in
     * either onNext or onError.
     */
    void deleteFile(final FileInfo fileInfo) {
        UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfoEntity == null) {
            return;
        }
        wpsNetService.deleteFile(userInfoEntity.getToken(), String.valueOf(fileInfo.getFileId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<Object>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                showLoadingDialog();
            }

            @Override
            public void onNext(@NonNull ApiResponse<Object> response) {
                hideLoadingDialog();
                Logger.log("----------------------", new Gson().toJson(response));
                // Only response code 10000 counts as success and leads to the local delete; any
                // other code shows the server's message and keeps the row.
                if (response.getCode() == 10000) {
                    deleteFileFromDB(fileInfo);
                    ToastUtils.show("文件删除成功");
                } else {
                    ToastUtils.show(response.getMessage());

                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideLoadingDialog();

                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }


    private void deleteFileFromDB(final FileInfo fileInfo) {
        // Observable.just(1) exists only to run the DAO delete on the io scheduler; onNext then
        // runs on the main thread after the delete has finished.
        Observable.just(1).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                wpsFileModelDao.delete(fileInfo);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer i) {
                        deleteFileFromDBSuccess(fileInfo);
                    }

                    // Errors from the database delete are dropped here, so the row stays in the
                    // list even though the server copy is gone.
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Called only after the local delete succeeds; removes the record from the displayed list.
     */
    public void deleteFileFromDBSuccess(FileInfo fileInfo) {
        deAdd(fileInfo, false);
    }

    @Override
    public void onClickCallback(View view) {
    }


    public void sharedFileToOtherApp() {
        // Does nothing if no row's menu has been opened yet.
        if (selectFileModel != null) {
            shareFileToOtherAPP(selectFileModel);
        }

    }

    public void shareFileToOtherApp(String pathStr) {
        // Hands the path to the share helper together with the app's file provider authority
        // string.
        FileShareUtils.shareFile(mContext, "com.cdjqg.ppt.fileProvider", pathStr);

    }

    private void showWarn(List<FileInfo> list) {
        // A null or empty list shows the warning text; any list with items hides it.
        if (list == null || list.size() <= 0) {
            if (binding.tvWarn != null)
                binding.tvWarn.setVisibility(View.VISIBLE);
        } else {
            if (binding.tvWarn != null)
                binding.tvWarn.setVisibility(View.GONE);
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_search_file;
    }
}
