/*
 * Shows the signed-in user's cloud documents in a list or two-column grid and lets the user open,
 * share or delete them. On each resume loadWpsFile reads the local DAO on an IO thread and shows
 * those rows, and it calls the FileApi listing only when the table is empty or the read fails;
 * server results get a suffix from their path, are shown, then stored in the DAO. showList keeps
 * every file in allList but hands only files with suffix "p" (pList) to the adapter. Tapping a row
 * opens EditActivity after an interstitial and a storage permission grant. The more button stores
 * selectFileModel and opens a popup whose share and delete actions both act on that field; a
 * delete goes to the server first, then the DAO, then the in-memory lists and
 * MainActivity.reOne().
 */
package com.fenvidor.ppt.ui.mime.main.fra;

import android.Manifest;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.cdjqg.ppt.R;
import com.google.gson.Gson;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.BaseConfig;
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
import com.fenvidor.ppt.databinding.FraMainThreeBinding;
import com.fenvidor.ppt.ui.adapter.FileItemAdapter;
import com.fenvidor.ppt.ui.mime.main.MainActivity;
import com.fenvidor.ppt.utils.FileManager;
import com.fenvidor.ppt.utils.VTBStringUtils;
import com.fenvidor.ppt.widget.view.SpaceItemDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThreeMainFragment extends BaseFragment<FraMainThreeBinding, FragmentViewModel> {
    private FileItemAdapter fileAdapter;
    /**
     * Both layout managers are built once in initView and swapped on the same RecyclerView by
     * onClickCallback; the adapter's type (0 for list, 1 for grid) is changed at the same time so
     * its rows match the layout.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Rows last read from the DAO by loadWpsFile; the read sets this field on an IO thread and
     * onNext reads it afterwards on the main thread.
     */
    private List<FileInfo> list;
    private FileApi wpsNetService;
    private WpsFileModelDao wpsFileModelDao;
    /**
     * false means the vertical list layout, true the two-column grid; it starts false to match the
     * linear manager set in initView.
     */
    private boolean liebiaoB = false;
    /**
     * Set by onMoreClick before the popup appears and read by the share and delete menu actions;
     * it keeps pointing at the last item whose more button was tapped.
     */
    private FileInfo selectFileModel;
    /**
     * Every file currently shown, whatever its suffix; showList replaces it and deAdd adjusts it
     * one item at a time.
     */
    private List<FileInfo> allList = new ArrayList<>();
    /**
     * The entries of allList with suffix "p"; this is the only list the adapter receives.
     */
    private List<FileInfo> pList = new ArrayList<>();

    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }

    @Override
    public void initView() {
        wpsNetService = RetrofitClient.getInstance().getService();

        wpsFileModelDao = WpsFileModelDatabase.getInstance(mContext).wpsFileModelDao();
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Both the row tap and the more-button tap act only inside the interstitial's onAction
        // callback, so nothing happens until AdManager calls it.
        fileAdapter = new FileItemAdapter(getActivity(), new FileItemAdapter.OnFileSelectListener() {
            @Override
            public void onItemClick(int position, final FileInfo fileInfo) {
                AdManager.getInstance().showInterstitial(getActivity(), new AdManager.ActionCallback() {
                    @Override
                    public void onAction() {
                        editRemoteFile(fileInfo);
                    }
                });
            }

            @Override
            public void onMoreClick(int position, FileInfo fileInfo, final View view) {
                // Stored before the ad so the popup's menu actions, which run later and take no
                // argument, know which file to act on.
                selectFileModel = fileInfo;
                AdManager.getInstance().showInterstitial(getActivity(), new AdManager.ActionCallback() {
                    @Override
                    public void onAction() {
                        showPopupMenu(view);
                    }
                });
            }
        });
        // Type 0 matches the linear manager set below and liebiaoB starting as false.
        fileAdapter.setType(0);
        binding.recycler.setAdapter(fileAdapter);
        binding.recycler.setLayoutManager(linearLayoutManager);

        AdManager.getInstance().showBanner(getActivity(), binding.container);
    }

    @Override
    public void bindEvent() {
        binding.ivList.setOnClickListener(this);
    }


    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_list) {
            // Each tap flips between list and grid; a decoration is added only when switching to
            // the grid, so removeItemDecorationAt(0) when switching back always has one to remove
            // and the count stays at zero or one.
            liebiaoB = !liebiaoB;
            if (liebiaoB) {
                binding.ivList.setImageResource(R.mipmap.ic_list_two);
                fileAdapter.setType(1);
                binding.recycler.addItemDecoration(new SpaceItemDecoration(12));
                binding.recycler.setLayoutManager(gridLayoutManager);
                // notifyDataSetChanged makes existing rows rebind with the new adapter type.
                fileAdapter.notifyDataSetChanged();
            } else {
                binding.ivList.setImageResource(R.mipmap.ic_list_one);
                fileAdapter.setType(0);
                binding.recycler.removeItemDecorationAt(0);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                binding.recycler.setLayoutManager(linearLayoutManager);
                fileAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows the DAO table as it is now, including deletions made
        // since the fragment was last visible.
        loadWpsFile();
        AdManager.getInstance().showPageAd(getActivity(), BaseConfig.pageThree);
    }

    public void loadWpsFile() {
        UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        // Signed-out users get an empty list, which makes showWarn show tvWarn.
        if (userInfoEntity == null) {// 没有登录
            showWpsFileInfo(new ArrayList<>());
        } else {
            // Observable.just(1) only carries the work so the DAO read in doOnNext runs on
            // Schedulers.io(); the result comes back through the field list, not the emitted
            // value.
            Observable.just(1).doOnNext(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    list = wpsFileModelDao.getAll();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Object o) {
                    // The local table acts as a cache: when it holds rows they are shown without a
                    // network call, and the server is queried only when getAll returns null or an
                    // empty list, or fails.
                    if (list != null && list.size() > 0) {
                        showWpsFileInfo(list);
                    } else {
                        loadWpsFileFromServer();
                    }
                }

                // An exception thrown by getAll arrives here and is handled like an empty cache.
                @Override
                public void onError(@NonNull Throwable e) {
                    loadWpsFileFromServer();
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    private void loadWpsFileFromServer() {
        // Called only from the signed-in branch of loadWpsFile, so the user entity is read again
        // here rather than passed in.
        final UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        wpsNetService.listFiles(userInfoEntity.getToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<List<FileInfo>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The loading dialog is shown on subscription and hidden in both onNext and
                // onError, so a rejected or failed request still dismisses it.
                showLoadingDialog();
            }

            @Override
            public void onNext(@NonNull ApiResponse<List<FileInfo>> response) {
                hideLoadingDialog();
                // 10000 is the code this fragment treats as success; any other code shows the
                // server's message and leaves the current list unchanged.
                if (response.getCode() == 10000) {
                    List<FileInfo> list = response.getData();
                    List<FileInfo> filterList = filterFileWithType(list);
                    showWpsFileInfo(filterList);
                    // The list is stored after it is shown, on its own IO subscription, so the
                    // write does not hold up the display.
                    saveModelToDB(filterList);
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

    /**
     * Keeps every entry in its input order; it sets each entry's suffix from its path via
     * VTBStringUtils.getModelType, changing the objects passed in, and returns them in a new list,
     * so the narrowing to "p" happens later in showList.
     */
    private List<FileInfo> filterFileWithType(List<FileInfo> list) {
        List<FileInfo> modelFilterList = new ArrayList<>();
        for (FileInfo wpsModel : list) {
            wpsModel.setSuffix(VTBStringUtils.getModelType(wpsModel.getPath()));
            modelFilterList.add(wpsModel);
        }
        return modelFilterList;
    }

    /**
     * 删除文件
     */
    void deleteFile(final FileInfo selectFileModel) {
        // A signed-out user gets no request, since the delete call needs the token.
        final UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfoEntity == null) {
            return;
        }
        // The server is asked first; the DAO row and the in-memory lists are touched only after a
        // success code, so a rejected or failed request leaves the screen as it was.
        wpsNetService.deleteFile(userInfoEntity.getToken(), String.valueOf(selectFileModel.getFileId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<Object>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                showLoadingDialog();
            }

            @Override
            public void onNext(@NonNull ApiResponse<Object> response) {
                hideLoadingDialog();
                Logger.log("----------------------", new Gson().toJson(response));
                if (response.getCode() == 10000) {
                    deleteFileFromDB(selectFileModel);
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

    /**
     * 把文件信息保存到数据库
     */
    private void saveModelToDB(final List<FileInfo> modelList) {
        // Same just(1) carrier as in loadWpsFile, used to run insertAll off the main thread; the
        // observer ignores both the result and any error.
        Observable.just(1).doOnNext(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                wpsFileModelDao.insertAll(modelList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Object o) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs on the main thread after the DAO delete: removes the file from pList and allList,
     * refreshes the adapter when its suffix is "p", then calls reOne, which requires the host to
     * be MainActivity because mContext is cast to it.
     */
    public void deleteFileFromDBSuccess(FileInfo selectFileModel) {
        deAdd(selectFileModel, false);
        ((MainActivity) mContext).reOne();
    }

    /**
     * 从数据库删除文件
     */
    private void deleteFileFromDB(final FileInfo selectFileModel) {
        // onNext is emitted only after delete returns without throwing; if delete throws, onError
        // runs instead and the item stays on screen.
        Observable.just(1).doOnNext(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                wpsFileModelDao.delete(selectFileModel);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Object o) {
                deleteFileFromDBSuccess(selectFileModel);
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void showWpsFileInfo(List<FileInfo> wpsFileModelList) {
        showList(wpsFileModelList);
    }


    /**
     * Each call replaces both lists. For example, files with suffixes w, p and s give allList
     * three entries and pList one, so the adapter shows one row and tvWarn is hidden; null or
     * empty input empties both lists and shows tvWarn.
     */
    private void showList(List<FileInfo> showList) {
        allList.clear();
        pList.clear();
        if (showList != null && showList.size() > 0) {
            allList.addAll(showList);
            for (int i = 0; i < showList.size(); i++) {
                FileInfo fileInfo = showList.get(i);
                if ("p".equals(fileInfo.getSuffix()))
                    pList.add(fileInfo);
            }
        }
        refresh(pList);
    }

    /**
     * add appends the file, remove drops the first element List.remove finds equal to it. Only a
     * "p" file changes what the adapter shows, so refresh runs just in that case, while allList
     * changes either way.
     */
    private void deAdd(FileInfo fileInfo, boolean add) {
        if ("p".equals(fileInfo.getSuffix())) {
            if (add)
                pList.add(fileInfo);
            else
                pList.remove(fileInfo);
            refresh(pList);
        }
        if (add)
            allList.add(fileInfo);
        else
            allList.remove(fileInfo);

    }

    private void refresh(List<FileInfo> list) {
        fileAdapter.setData(list);
        showWarn(list);
    }


    /**
     * tvWarn is visible exactly when the list passed in is null or empty, and gone otherwise.
     */
    private void showWarn(List<FileInfo> list) {
        if (list != null && list.size() > 0) {
            if (binding.tvWarn != null)
                binding.tvWarn.setVisibility(View.GONE);
        } else if (binding.tvWarn != null)
            binding.tvWarn.setVisibility(View.VISIBLE);

    }



    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_three;
    }

    /**
     * Does nothing until a more button has been tapped, since selectFileModel is null until then.
     */
    public void sharedFileToOtherApp() {
        if (selectFileModel != null) {
            shareFileToOtherAPP(selectFileModel);
        }

    }

    /**
     * 把文件分享到其他APP
     */
    private void shareFileToOtherAPP(FileInfo selectFileModel) {
        // A stored local copy is shared directly; a blank localPath or a file that no longer
        // exists leads to a download first.
        if (!StringUtils.isEmpty(selectFileModel.getLocalPath())) {
            File file = new File(selectFileModel.getLocalPath());
            if (file.exists()) {
                shareFileToOtherApp(selectFileModel.getLocalPath());
            } else {
                downloadFileToShare(selectFileModel);
            }
        } else {
            downloadFileToShare(selectFileModel);
        }
    }

    /**
     * 下载文件
     */
    private void downloadFileToShare(final FileInfo selectFileModel) {
        FileManager.getInstance(mContext).initWpsInfo(mContext);
        // The save path is the FileManager download directory plus the file name, read after
        // initWpsInfo has run.
        String fileSavePath = FileManager.getInstance(mContext).getWps_down_load_path() + selectFileModel.getFileName();
        showLoadingDialog();
        // The suffix chooses the type name handed to getModeEndsWith with the path: w maps to
        // word, s to excel, p to ppt, and any other suffix also to word.
        if ("w".equals(selectFileModel.getSuffix())) {
            fileSavePath = VTBStringUtils.getModeEndsWith(FileInfo.FileType.word.name(), fileSavePath);
        } else if ("s".equals(selectFileModel.getSuffix())) {
            fileSavePath = VTBStringUtils.getModeEndsWith(FileInfo.FileType.excel.name(), fileSavePath);
        } else if ("p".equals(selectFileModel.getSuffix())) {
            fileSavePath = VTBStringUtils.getModeEndsWith(FileInfo.FileType.ppt.name(), fileSavePath);
        } else {
            fileSavePath = VTBStringUtils.getModeEndsWith(FileInfo.FileType.word.name(), fileSavePath);
        }
        Logger.log("----------------", fileSavePath + "========" + selectFileModel.getPath());
        // Both callbacks switch to the UI thread with runOnUiThread before touching the dialog, so
        // mContext is an Activity here; the loading dialog is hidden on success and failure alike,
        // and only success goes on to share.
        DownloadManager.getInstance().download(fileSavePath, selectFileModel.getPath(), new DownloadCallback() {
            @Override
            public void onSuccess(final String fileSavePath) {

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        shareFileToOtherApp(fileSavePath);
                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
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

    /**
     * 分享文件到其它APP
     */
    public void shareFileToOtherApp(String fileSavePath) {
        // Shares the file at the given path through FileShareUtils, using the fixed authority
        // string shown.
        FileShareUtils.shareFile(mContext, "com.cdjqg.ppt.fileProvider", fileSavePath);
    }

    /**
     * 菜单点击入口
     */
    private void showPopupMenu(View view) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.wps_file_more, popupMenu.getMenu());
        // menu的item点击事件
        popupMenuItemClick(popupMenu);
        popupMenu.show();
    }

    /**
     * Both actions read selectFileModel rather than anything from the menu item; every click
     * returns true, so it counts as handled even for ids not listed.
     */
    private void popupMenuItemClick(PopupMenu popupMenu) {
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_shared_qq:
                        sharedFileToOtherApp();
                        break;
                    case R.id.menu_delete_excel_file:
                        if (selectFileModel != null) {
                            deleteFile(selectFileModel);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 编辑远程文件
     */
    private void editRemoteFile(final FileInfo selectFileModel) {
        // A signed-out user is sent to LoginActivity instead of editing.
        final UserInfoEntity userInfo = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfo != null) {
            PermissionUtils.requestPermissions(this,
                    true,
                    true,
                    "",
                    "当前功能需要使用存储权限,点击确定获取",
                    true,
                    VTBStringUtils.getPersmissionsPrompt(mContext),
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // On a grant the user's token and id are copied into RetrofitClient's
                            // config, so they are already set when EditActivity opens the file by
                            // id and suffix; a refusal does nothing.
                            if (result) {
                                FileManager.getInstance(mContext).initWpsInfo(mContext);
                                RetrofitClient.getConfig().setToken(userInfo.getToken());
                                RetrofitClient.getConfig().setUserId(String.valueOf(userInfo.getUserInfo().getId()));
                                EditActivity.editRemoteFile(getActivity(), String.valueOf(selectFileModel.getFileId()), selectFileModel.getSuffix());
                            }
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }
}
