/*
 * Shows the signed-in user's presentation files as a list or a two-column grid, and lets the user
 * create, open, share and delete them. On resume, loadWpsFile reads the local DAO off the main
 * thread and asks the server only when that cache is empty or the read fails. Server results get a
 * suffix, are shown, and are then cached. Creating a file goes through a storage permission
 * request and a login check, then launches an editor for a result; the result callback fetches the
 * new file's details, caches them and appends them to the list. Every change to the shown list
 * goes through setData, which sorts it newest first and toggles the empty warning.
 */
package com.fenvidor.ppt.ui.mime.main.fra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.fenvidor.ppt.common.App;
import com.fenvidor.ppt.databinding.FraMainOneBinding;
import com.fenvidor.ppt.ui.adapter.FileItemAdapter;
import com.fenvidor.ppt.ui.mime.main.MainActivity;
import com.fenvidor.ppt.ui.mime.search.SearchActivity;
import com.fenvidor.ppt.ui.mime.template.TemplateActivity;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OneMainFragment extends BaseFragment<FraMainOneBinding, FragmentViewModel> {
    /**
     * Network service used for listing, deleting and fetching file details. It is created in
     * initView, so none of those calls may run before initView has.
     */
    private FileApi wpsNetService;
    /**
     * Two-column grid used while liebiaoB is true; the iv_list click swaps it with the vertical
     * linear manager below.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }

    /**
     * Adapter whose item click opens the file in the editor and whose more button opens the popup
     * menu.
     */
    private FileItemAdapter fileAdapter;
    /**
     * Backing list handed to the adapter. showList clears and refills it, deAdd and updateWpsFile
     * change it in place, and each then passes it to setData, which sorts it in place.
     */
    private List<FileInfo> fileList;
    /**
     * File whose more button was tapped last. The popup menu actions read it after the menu
     * closes, so it keeps its value until the next tap.
     */
    private FileInfo selectFileModel;
    /**
     * false means linear layout with adapter type 0, true means grid with type 1. It starts false
     * to match the setup done in initView.
     */
    private boolean liebiaoB = false;
    /**
     * Set when createWpsFile launches the editor and cleared by the result callback or by the
     * search and template clicks. onResume reloads only while it is false.
     */
    private boolean isCreate = false;

    @Override
    public void initView() {
        // The list, service and DAO are created here because onResume calls loadWpsFile, which
        // needs all three.
        fileList = new ArrayList<>();
        wpsNetService = RetrofitClient.getInstance().getService();
        wpsFileModelDao = WpsFileModelDatabase.getInstance(mContext).wpsFileModelDao();
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        fileAdapter = new FileItemAdapter(getActivity(), new FileItemAdapter.OnFileSelectListener() {
            @Override
            public void onItemClick(int position, FileInfo fileInfo) {
                // Tapping a row opens the file in the editor, or sends a signed-out user to login.
                editRemoteFile(fileInfo);
            }

            @Override
            public void onMoreClick(int position, FileInfo fileInfo, View view) {
                // The selection is stored before the menu opens because the menu's listener has no
                // other way to reach the tapped file.
                selectFileModel = fileInfo;
                showPopupMenu(view);
            }
        });
        // Type 0 together with the linear manager matches the initial liebiaoB value of false.
        fileAdapter.setType(0);
        binding.recycler.setAdapter(fileAdapter);
        binding.recycler.setLayoutManager(linearLayoutManager);
        AdManager.getInstance().showBanner(getActivity(), binding.container5);
        AdManager.getInstance().showNativeAd(getActivity(), binding.container);
    }

    @Override
    public void bindEvent() {
        // All four views report to this fragment, which dispatches them by view id in
        // onClickCallback.
        binding.ivSearch.setOnClickListener(this);
        binding.conMuban.setOnClickListener(this);
        binding.conCreate.setOnClickListener(this);
        binding.ivList.setOnClickListener(this);

    }


    /**
     * Requests MANAGE_EXTERNAL_STORAGE. If granted, it prepares the file manager and the core,
     * then creates a file of the given type when a user is signed in. Otherwise it shows an
     * interstitial and opens login once that finishes. A denial does nothing.
     */
    private void start(final String type) {
        PermissionUtils.requestPermissions(this, true, true, "",
                "当前功能需要使用存储权限,点击确定获取",
                true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            FileManager.getInstance(mContext).initWpsInfo(mContext);
                            App.getInstance().initTbsCore();
                            UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
                            if (userInfoEntity != null) {
                                createFile(userInfoEntity.getToken(), userInfoEntity.getUserInfo().getId(), type);
                            } else {
                                AdManager.getInstance().showInterstitial(getActivity(), new AdManager.ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE"
        );
    }

    /**
     * Writes the token and the user id, as a string, into the shared RetrofitClient config, then
     * launches the editor in new-file mode.
     */
    private void createFile(String token, int userId, String type) {
        RetrofitClient.getConfig().setToken(token);
        RetrofitClient.getConfig().setUserId(String.valueOf(userId));
        createWpsFile(type);
    }

    /**
     * Registered as a field initializer so that registration happens while the fragment is being
     * constructed, before it starts. Every result clears isCreate. Only RESULT_OK with data is
     * inspected: a "code" extra of 0 means the returned model is re-fetched and added. Any other
     * code, including a missing extra that defaults to -1, clears the stored user info. A cancel,
     * or a result without data, leaves the user info as it was.
     */
    private ActivityResultLauncher launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    isCreate = false;
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        if (result.getData().getIntExtra("code", -1) == 0) {
                            FileInfo wpsFileModel = (FileInfo) result.getData().getSerializableExtra("wpsFileModel");
                            if (wpsFileModel != null) {
                                updateModelInfo(wpsFileModel);
                            }
                        } else {
                            UserInfoUtils.getInstance().setUserInfoEntity(null);
                        }
                    }
                }
            });


    private void createWpsFile(String type) {
        Intent intent = new Intent(mContext, EditActivity.class);
        // The type here is "p" when it comes from the con_create click, the same suffix that
        // showList keeps.
        intent.putExtra("fileType", type);
        intent.putExtra("mode", EditActivity.NEW_FILE);
        isCreate = true;
        launcher.launch(intent);
    }


    /**
     * A signed-out user goes straight to login with no permission prompt. A signed-in user is
     * asked for read and write storage, which is a different set from the one in start. On grant,
     * the credentials are set and the editor opens with the file id as a string and the file's
     * suffix. This launch does not use the launcher, so no result is handled and the next onResume
     * reloads the list.
     */
    private void editRemoteFile(FileInfo fileInfo) {
        UserInfoEntity userInfo = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfo != null) {
            PermissionUtils.requestPermissions(this, true, true, "",
                    "当前功能需要使用存储权限,点击确定获取",
                    true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                FileManager.getInstance(mContext).initWpsInfo(mContext);
                                RetrofitClient.getConfig().setToken(userInfo.getToken());
                                RetrofitClient.getConfig().setUserId(String.valueOf(userInfo.getUserInfo().getId()));
                                EditActivity.editRemoteFile(getActivity(), String.valueOf(fileInfo.getFileId()), fileInfo.getSuffix());
                            }
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
            );
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Filled by loadWpsFile's background step and read by its main-thread onNext. It is shared
     * through this field rather than passed down the stream, which only carries the dummy value 1.
     */
    private List<FileInfo> list;


    /**
     * A signed-out user gets an empty list, so the warning shows. Otherwise the just(1) stream
     * runs getAll on an io thread, then on the main thread shows a non-empty cache as it is. An
     * empty or null result, or an error during the read, falls through to the server request.
     */
    public void loadWpsFile() {
        if (UserInfoUtils.getInstance().getUserInfoEntity() == null) {
            showWpsFileInfo(new ArrayList<>());
            return;
        }

        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer num) throws Exception {
                        list = wpsFileModelDao.getAll();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        if (list != null && list.size() > 0) {
                            showWpsFileInfo(list);
                        } else {
                            loadWpsFileFromServer();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loadWpsFileFromServer();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 从服务端获取文件
    private void loadWpsFileFromServer() {
        // No null check here: the only caller, loadWpsFile, reaches this method only after
        // confirming a user is signed in.
        UserInfoEntity userInfo = UserInfoUtils.getInstance().getUserInfoEntity();
        wpsNetService.listFiles(userInfo.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<List<FileInfo>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The loading dialog opens on subscribe and is closed in both onNext and
                        // onError, so it closes whichever way the request ends.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<List<FileInfo>> listApiResponse) {
                        hideLoadingDialog();
                        // Code 10000 is the only response code treated as success; any other code
                        // shows the server's message and changes nothing.
                        if (listApiResponse.getCode() == 10000) {
                            List<FileInfo> fileList = listApiResponse.getData();
                            List<FileInfo> fileList1 = filterFileWithType(fileList);
                            showWpsFileInfo(fileList1);
                            // The whole suffixed list is cached, including entries that showList
                            // leaves out, so later reads from the cache go through the same
                            // filter.
                            saveModelToDB(fileList1);
                        } else {
                            ToastUtils.show(listApiResponse.getMessage());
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
     * Drops nothing. It sets each entry's suffix from its path in place and copies the same
     * objects into a new list, so the caller's objects are changed as well. getData must not be
     * null here, or the loop throws.
     */
    private List<FileInfo> filterFileWithType(List<FileInfo> fileList) {
        List<FileInfo> vList = new ArrayList<>();
        for (FileInfo fileInfo : fileList) {
            fileInfo.setSuffix(VTBStringUtils.getModelType(fileInfo.getPath()));
            vList.add(fileInfo);
        }
        return vList;
    }

    public void showWpsFileInfo(List<FileInfo> infoList) {
        showList(infoList);
    }

    /**
     * Rebuilds fileList with only the entries whose suffix is "p". For example, entries with
     * suffixes p, w and p give two rows. A null or empty input leaves the list empty, and setData
     * then shows the warning.
     */
    private void showList(List<FileInfo> infoList) {
        fileList.clear();
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                FileInfo wpsFileModel = infoList.get(i);
                if ("p".equals(wpsFileModel.getSuffix())) {
                    fileList.add(wpsFileModel);
                }
            }
        }
        setData(fileList);
    }

    /**
     * Inserts the list on an io thread as fire-and-forget: every callback is empty, so a failed
     * insert goes unnoticed and the shown list is unaffected.
     */
    private void saveModelToDB(List<FileInfo> fileList) {
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer num) throws Exception {
                        wpsFileModelDao.insertAll(fileList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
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
     * Returns silently when signed out. The server delete runs first, and the local database and
     * list change only after code 10000, so a failed request leaves both as they were.
     */
    void deleteFile(FileInfo fileInfo) {
        UserInfoEntity userInfo = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfo == null) {
            return;
        }
        wpsNetService.deleteFile(userInfo.getToken(), String.valueOf(fileInfo.getFileId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<Object> result) {
                        hideLoadingDialog();
                        // Logs the full response as JSON before checking its code.
                        Logger.log("----------------------", new Gson().toJson(result));
                        if (result.getCode() == 10000) {
                            deleteFileFromDB(fileInfo);
                            ToastUtils.show("文件删除成功");
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        hideLoadingDialog();
                        ToastUtils.show(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Assigned in initView and used only inside doOnNext blocks that run on io threads.
     */
    private WpsFileModelDao wpsFileModelDao;

    // 从数据库删除
    private void deleteFileFromDB(final FileInfo fileInfo) {
        // Deletes the row on an io thread, then updates the list on the main thread. If the delete
        // throws, onError is empty and the row stays shown.
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer num) throws Exception {
                        wpsFileModelDao.delete(fileInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        deleteFileFromDBSuccess(fileInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void deleteFileFromDBSuccess(FileInfo fileInfo) {
        // Removes the entry from the shown list, then calls reTwo on the host. The cast requires
        // the host activity to be MainActivity.
        deAdd(fileInfo, false);
        ((MainActivity) mContext).reTwo();
    }

    // 更新页面数据
    private void deAdd(FileInfo fileInfo, boolean isAdd) {
        // true appends. false uses List.remove(Object), which drops the first element equal to the
        // given one and leaves the list unchanged if none matches. Either way the list is
        // re-sorted and rebound.
        if (isAdd) {
            fileList.add(fileInfo);
        } else {
            fileList.remove(fileInfo);
        }
        setData(fileList);
    }

    private void updateFileToDB(final FileInfo fileInfo) {
        // Writes the refreshed record on an io thread as fire-and-forget; errors are swallowed and
        // nothing on screen depends on it.
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer num) throws Exception {
                        wpsFileModelDao.update(fileInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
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
     * Called from the launcher callback with the model the editor returned. It fetches fresh
     * details by file id, without a loading dialog, then caches them and appends them to the list.
     * It does nothing when signed out.
     */
    public void updateModelInfo(final FileInfo fileInfo) {
        UserInfoEntity userInfo = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfo == null) {
            return;
        }
        wpsNetService.getFileInfo(userInfo.getToken(), String.valueOf(fileInfo.getFileId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<FileInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<FileInfo> fileInfoApiResponse) {
                        if (fileInfoApiResponse.getCode() == 10000) {
                            FileInfo fileInfo = fileInfoApiResponse.getData();
                            // The suffix is set before caching and appending so that the showList
                            // filter and the sharing extension mapping both see it.
                            fileInfo.setSuffix(VTBStringUtils.getModelType(fileInfo.getPath()));
                            updateFileToDB(fileInfo);
                            updateWpsFile(fileInfo);
                        } else {
                            ToastUtils.show(fileInfoApiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Appends without the suffix filter or a duplicate check, then re-sorts; a null file is
     * ignored.
     */
    public void updateWpsFile(FileInfo fileInfo) {
        if (fileInfo != null) {
            fileList.add(fileInfo);
            setData(fileList);
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // Leaving for search or templates clears isCreate, so returning from there reloads
                // the list.
                isCreate = false;
                Bundle bundle = new Bundle();
                // The type is passed as the name of the ppt enum constant.
                bundle.putString("type", FileInfo.FileType.ppt.name());
                skipAct(SearchActivity.class, bundle);
                break;
            case R.id.con_muban:
                isCreate = false;
                AdManager.getInstance().showInterstitial(getActivity(), new AdManager.ActionCallback() {
                    @Override
                    public void onAction() {
                        startTemplate(FileInfo.FileType.ppt.name());
                    }
                });
                break;
            case R.id.con_create:
                // Starts the permission, login and editor flow for a new file with suffix "p".
                start("p");
                break;
            case R.id.iv_list:
                // Each click flips between the two layouts. Index 0 removes the spacing decoration
                // added by the grid branch, which relies on that branch being the only place a
                // decoration is added.
                liebiaoB = !liebiaoB;
                if (!liebiaoB) {
                    binding.ivList.setImageResource(R.mipmap.ic_list_one);
                    fileAdapter.setType(0);
                    binding.recycler.removeItemDecorationAt(0);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    binding.recycler.setLayoutManager(linearLayoutManager);
                    fileAdapter.notifyDataSetChanged();
                } else {
                    binding.ivList.setImageResource(R.mipmap.ic_list_two);
                    fileAdapter.setType(1);
                    binding.recycler.addItemDecoration(new SpaceItemDecoration(12));
                    binding.recycler.setLayoutManager(gridLayoutManager);
                    fileAdapter.notifyDataSetChanged();
                }

                break;
        }
    }


    private void startTemplate(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        skipAct(TemplateActivity.class, bundle);
    }

    /**
     * The listener is attached right after show() on the same thread, so every pick reaches it.
     * Share and delete both act on selectFileModel, and returning true consumes the click for any
     * item.
     */
    private void showPopupMenu(View view) {
        // 创建弹出菜单
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(R.menu.wps_file_more, popupMenu.getMenu());
        popupMenu.show();

        // 设置菜单项点击监听器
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
     * Does nothing when no file has been selected from a row's more button.
     */
    public void sharedFileToOtherApp() {
        if (selectFileModel != null) {
            shareFileToOtherAPP(selectFileModel);
        }
    }

    /**
     * Prefers sharing the file already on the device over downloading it again.
     */
    private void shareFileToOtherAPP(FileInfo fileInfo) {
        if (!StringUtils.isEmpty(fileInfo.getLocalPath())) {
            File file = new File(fileInfo.getLocalPath());
            // An existing local copy is shared directly; an empty or missing path falls back to
            // downloading first.
            if (file.exists()) {
                shareFileToOtherApp(fileInfo.getLocalPath());
            } else {
                downloadFileToShare(fileInfo);
            }
        } else {
            downloadFileToShare(fileInfo);
        }
    }


    public void shareFileToOtherApp(String filePath) {
        // Hands the path and the FileProvider authority to FileShareUtils.
        FileShareUtils.shareFile(mContext, "com.cdjqg.ppt.fileProvider", filePath);
    }

    private void downloadFileToShare(FileInfo fileInfo) {
        // The download directory comes from FileManager, so it is initialised before its path is
        // read.
        FileManager.getInstance(mContext).initWpsInfo(mContext);
        // The target path is the download directory plus the file name, and the ending comes from the
        // suffix. "w", "s" and "p" map to word, excel and ppt, and any other suffix is saved with
        // the word ending.
        String fileName = FileManager.getInstance(mContext).getWps_down_load_path() + fileInfo.getFileName();

        // The dialog stays up until either download callback closes it.
        showLoadingDialog();
        if ("w".equals(fileInfo.getSuffix())) {
            fileName = VTBStringUtils.getModeEndsWith(FileInfo.FileType.word.name(), fileName);
        } else if ("s".equals(fileInfo.getSuffix())) {
            fileName = VTBStringUtils.getModeEndsWith(FileInfo.FileType.excel.name(), fileName);
        } else if ("p".equals(fileInfo.getSuffix())) {
            fileName = VTBStringUtils.getModeEndsWith(FileInfo.FileType.ppt.name(), fileName);
        } else {
            fileName = VTBStringUtils.getModeEndsWith(FileInfo.FileType.word.name(), fileName);
        }
        Logger.log("----------------", fileName + "========" + fileInfo.getPath());
        // The callbacks switch to the UI thread through mContext.runOnUiThread before touching the
        // dialog, the share sheet or a toast. On success the path reported by the download is
        // shared, not the computed fileName.
        DownloadManager.getInstance().download(fileName, fileInfo.getPath(), new DownloadCallback() {
            @Override
            public void onSuccess(final String path) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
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


    /**
     * The warning is visible exactly when the list is null or empty. The view is null-checked
     * before each visibility change.
     */
    private void showWarn(List<FileInfo> list) {
        if (list != null && list.size() > 0) {
            if (binding.tvWarn != null) {
                binding.tvWarn.setVisibility(View.GONE);
            }
        } else {
            if (binding.tvWarn != null) {
                binding.tvWarn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setData(List<FileInfo> list) {
        // Sorts in place by createTime, newest first, because the arguments to Long.compare are
        // swapped. For example, times 100, 300 and 200 become 300, 200 and 100.
        Collections.sort(list, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo fileInfo, FileInfo fileInfo1) {
                return Long.compare(fileInfo1.getCreateTime(), fileInfo.getCreateTime());
            }
        });
        // The adapter receives the same list object that was just sorted, followed by the warning
        // update.
        fileAdapter.setData(list);
        showWarn(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload is skipped while isCreate is true, that is while the editor opened by create
        // has not answered. Its answer reaches the launcher callback before this runs, which resets
        // the flag (and appends a new file itself), so every return from the editor reloads.
        if (!isCreate) {
            loadWpsFile();
        }
        // A page ad is requested on every resume, whether or not the list reloads.
        AdManager.getInstance().showPageAd(getActivity(), BaseConfig.RESUME_KEY);
    }

    @Override
    public int onSetLayoutId() {
        // Layout inflated by the base fragment into the FraMainOneBinding used throughout.
        return R.layout.fra_main_one;
    }
}
