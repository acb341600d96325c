/*
 * Implements a search screen with two tabs, documents and templates, that filters lists held in
 * memory by a typed query. initView builds the tabs, asks the template presenter for templates,
 * which arrive in getMenuSuccess and are appended to allTemplate, and loads files: first from the
 * local database in loadWpsFile, and from the server when that gives nothing, in which case the
 * fetched list is also written back to the database. Files reach allFileList only through
 * showWpsFileInfo and then showList, which keeps only entries whose suffix is "p". search matches
 * both lists on an io thread and hands the results to the two fragments on the main thread. In the
 * shown code allFileList and allTemplate only grow, so a search run before loading finishes sees
 * only what has arrived so far.
 */
package com.fenvidor.ppt.ui.mime.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cdjqg.ppt.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;
import com.fendanex.network.api.FileApi;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.model.ApiResponse;
import com.fendanex.network.model.FileInfo;
import com.fendanex.network.dao.WpsFileModelDao;
import com.fendanex.network.dao.WpsFileModelDatabase;
import com.fenvidor.ppt.databinding.ActivitySearchBinding;
import com.fenvidor.ppt.entitys.TemplateFileModel;
import com.fenvidor.ppt.ui.mime.template.TemplateFileFragment;
import com.fenvidor.ppt.ui.mime.template.TemplateListView;
import com.fenvidor.ppt.ui.mime.template.TemplatePresenter;
import com.fenvidor.ppt.ui.mime.template.TemplateTypeView;
import com.fenvidor.ppt.utils.VTBStringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 搜索
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding, TemplateTypeView> implements TemplateListView {

    /**
     * Created on the first initTabs call and kept afterwards; later calls reuse it and only
     * replace its fragments.
     */
    private ViewPager2Adapter v2Adapter;
    /**
     * Kept so that a later initTabs call can detach the previous mediator before attaching a new
     * one.
     */
    private TabLayoutMediator mMediator;
    private FileFragment fileFra;
    private TemplateFileFragment templateFra;
    /**
     * Every template delivered to getMenuSuccess, in arrival order; search reads from this list.
     */
    private List<TemplateFileModel> allTemplate;
    /**
     * Holds only files whose suffix is "p", as filtered by showList; search reads from this list.
     */
    private List<FileInfo> allFileList;
    /**
     * Comes from the "type" intent extra and is null when the extra is absent; it is only used to
     * build the template request in initView.
     */
    private String type;
    private WpsFileModelDao wpsFileModelDao;
    private FileApi wpsNetService;
    /**
     * Written on an io thread inside loadWpsFile and read on the main thread in the onNext that
     * follows, so it holds the last database read.
     */
    private List<FileInfo> list;

    /**
     * Keeps every entry and drops none: it sets each file's suffix from its path with getModelType
     * and returns a new list in the same order. datas must not be null, because the for-each loop
     * dereferences it.
     */
    private List<FileInfo> filterFileWithType(List<FileInfo> datas) {
        List<FileInfo> filterDatas = new ArrayList<>();
        for (FileInfo fileModel : datas) {
                fileModel.setSuffix(VTBStringUtils.getModelType(fileModel.getPath()));
                filterDatas.add(fileModel);
        }

        return filterDatas;
    }

    /**
     * Can be called more than once: the adapter and the tab listener are set up on the first call
     * only, while the fragments and the mediator are rebuilt on every call.
     */
    private void initTabs() {
        if (v2Adapter == null) {
            v2Adapter = new ViewPager2Adapter(this);
            // A limit of 3 pages on each side of the current one is more than the two pages here,
            // so both fragments stay attached while the user switches tabs.
            binding.viewpager.setOffscreenPageLimit(3);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    // The cast relies on onConfigureTab giving each tab a TextView custom view; a
                    // tab without one would return null here and throw on setTextColor.
                    TextView tv = (TextView) tab.getCustomView();
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen00C));
                    tv.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView tv = (TextView) tab.getCustomView();
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    tv.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            binding.viewpager.setAdapter(v2Adapter);
        }
        // Emptying the adapter first keeps repeated initTabs calls from stacking extra pages.
        v2Adapter.clearAllFragment();
        // Title order must match the order in which fragments are added: position 0 is documents
        // (fileFra) and position 1 is templates (templateFra).
        List<String> titles = new ArrayList<>();
        titles.add("文档");
        titles.add("模板");



        // search() writes to these two fields, so they must be assigned before any search can run.
        fileFra= FileFragment.newInstance(  );
        templateFra= TemplateFileFragment.newInstance(FileInfo.FileType.ppt.name(), new ArrayList<>());
        v2Adapter.addFragment(fileFra);
        v2Adapter.addFragment(templateFra);

        // Detaching stops the old mediator from still syncing the same TabLayout and ViewPager2
        // once the new one is attached.
        if (null != mMediator) {
            mMediator.detach();
        }
        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@androidx.annotation.NonNull TabLayout.Tab tab, int position) {
                String title = titles.get(position);
                TextView textView = new TextView(mContext);
                textView.setText(title);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                textView.setGravity(Gravity.CENTER);
                tab.setCustomView(textView);
            }
        });
        mMediator.attach();
        // Tells the ViewPager2 that the fragment set was replaced, so the pages are rebuilt.
        v2Adapter.notifyDataSetChanged();
    }

    private void loadWpsFileFromServer() {
        // Assumes a logged-in user. The only caller is loadWpsFile, which returns early when the
        // user info entity is null.
        UserInfoEntity infoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        wpsNetService.listFiles(infoEntity.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<List<FileInfo>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The loading dialog opened here is closed in onNext or onError, whichever
                        // comes.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<List<FileInfo>> response) {
                        hideLoadingDialog();
                        // Only a response code of 10000 is treated as carrying data; any other
                        // code shows the server message and leaves allFileList unchanged.
                        if (response.getCode() == 10000) {
                            List<FileInfo> datas = response.getData();
                            List<FileInfo> filterDatas = filterFileWithType(datas);
                            showWpsFileInfo(filterDatas);
                            // The list is shown before it is saved, and the save runs on its own
                            // background chain, so the screen does not wait for the database
                            // write.
                            saveModelToDB(filterDatas);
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
     * 更新资源文件到数据库中
     */
    private void saveModelToDB(List<FileInfo> files) {
        // Observable.just(1) serves only to run insertAll on an io thread; the observer does
        // nothing, so a failed insert is not reported to the user.
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        wpsFileModelDao.insertAll(files);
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
     * Appends without clearing or removing duplicates, so passing the same list twice adds its
     * entries twice. For example, suffixes "p", "x", "p" add two files. A null or empty list adds
     * nothing.
     */
    private void showList(List<FileInfo> list) {
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FileInfo content = list.get(i);
                if (TextUtils.equals(content.getSuffix(), "p")){
                    allFileList.add(content);
                }

            }
        }

    }

    /**
     * Uses the same one-shot background pattern as saveModelToDB, but updates a single row instead
     * of inserting a list.
     */
    private void updateFileToDB(FileInfo fileInfo) {
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_search);
    }

    @Override
    public void bindEvent() {
        binding.tvCancle.setOnClickListener(this);
        // The search starts on the IME search action and also on IME_ACTION_UNSPECIFIED, which
        // covers a plain Enter key. Both branches return false, so the editor's default handling
        // still runs.
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                    search();
                    //点击搜索的时候隐藏软键盘
                    VTBStringUtils.closeSoftKeyboard(mContext);
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_cancle) finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void initView() {
        // The service and the DAO must be set before loadWpsFile, and both lists must exist before
        // the presenter and loading callbacks start appending to them.
        wpsNetService = RetrofitClient.getInstance().getService();
        wpsFileModelDao = WpsFileModelDatabase.getInstance(mContext).wpsFileModelDao();
        allTemplate = new ArrayList<>();
        allFileList = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        initTabs();
        createPresenter(new TemplatePresenter(this));
        // Templates are requested for the type derived from the intent extra; results arrive
        // asynchronously through getMenuSuccess.
        presenter.fetchTemplates(VTBStringUtils.getFileNameWithType(type));
        loadWpsFile();
    }

    /**
     * 加载文件到界面上
     * <p>
     * 1. 判断是否登录
     * 2. 未登录显示空列表，已登录先读取数据库中的文件
     * 3. 数据库中无文件则从服务器拉取列表
     */
    public void loadWpsFile() {
        // When no user is logged in, an empty list is shown, so allFileList stays empty and a
        // document search finds nothing.
        if (UserInfoUtils.getInstance().getUserInfoEntity() == null) {
            showWpsFileInfo(new ArrayList<>());
            return;
        }
        // The database read runs on an io thread; its result is passed through the list field
        // instead of the emitted value.
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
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
                        // The server is only queried when the local database has no files or,
                        // through onError, cannot be read.
                        if (null != list && list.size() > 0) {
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

    public void updateWpsFile(FileInfo fileInfo) {

    }

    /**
     * The query is trimmed first, so input made only of spaces counts as empty and only shows a
     * toast.
     */
    public void search() {
        String query = binding.etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            ToastUtils.show("请先输入内容");
        } else {
            showLoadingDialog();
            // The results are passed as a map with two fixed keys, "file" and "template", which
            // the subscriber reads back by the same keys.
            Observable.create(new ObservableOnSubscribe<Map<String, List>>() {
                        @Override
                        public void subscribe(ObservableEmitter<Map<String, List>> emitter) throws Exception {
                            Map<String, List> map = new HashMap<>();
                            List<FileInfo> searchFileList = new ArrayList<>();
                            if (allFileList != null && allFileList.size() > 0) {
                                for (int i = 0; i < allFileList.size(); i++) {
                                    // Files match on their name containing the query; the match
                                    // is case-sensitive.
                                    if (allFileList.get(i).getFileName().contains(query)) {
                                        searchFileList.add(allFileList.get(i));
                                    }
                                }
                            }

                            List<TemplateFileModel> searchTemplateList = new ArrayList<>();
                            if (allTemplate != null && allTemplate.size() > 0) {
                                for (int i = 0; i < allTemplate.size(); i++) {
                                    // A template matches when its name or its classes value
                                    // contains the query. For example, the query "work" matches a
                                    // template whose classes value is "homework" even when its
                                    // name does not contain it.
                                    if (allTemplate.get(i).getName().contains(query) || allTemplate.get(i).getClasses().contains(query)) {
                                        searchTemplateList.add(allTemplate.get(i));
                                    }
                                }
                            }
                            map.put("file", searchFileList);
                            map.put("template", searchTemplateList);
                            // Exactly one map is emitted and onComplete is never called; the
                            // subscriber only needs that single value.
                            emitter.onNext(map);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, List>>() {
                        @Override
                        public void accept(Map<String, List> map) throws Exception {
                            // Runs on the main thread, so the dialog opened before the search
                            // closes together with the fragments being updated.
                            hideLoadingDialog();
                            fileFra.setData(map.get("file"));
                            templateFra.setData(map.get("template"));
                        }
                    });

        }
    }

    /**
     * Both the database path and the server path deliver file lists through this method.
     */
    public void showWpsFileInfo(List<FileInfo> files) {
        showList(files);
    }

    @Override
    public void getMenuSuccess(List<TemplateFileModel> menuList) {
        // Appends on every delivery, so the same templates delivered twice appear twice in search
        // results.
        if (null != menuList) {
            allTemplate.addAll(menuList);
        }
    }

    /**
     * Refreshes one file from the server and writes it to the database; it does nothing when no
     * user is logged in, and it does not change allFileList.
     */
    public void updateModelInfo(FileInfo fileInfo) {
        UserInfoEntity infoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (null == infoEntity) {
            return;
        }
        // The file id is sent as a string, so an id of 12 is sent as "12".
        wpsNetService.getFileInfo(infoEntity.getToken(), String.valueOf(fileInfo.getFileId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<FileInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<FileInfo> response) {
                        if (response.getCode() == 10000) {
                            FileInfo fileInfo = response.getData();
                            // The suffix is recomputed in the same way as in filterFileWithType,
                            // so the updated row has a suffix set from its path, like the rows
                            // saved after a server list.
                            fileInfo.setSuffix(VTBStringUtils.getModelType(fileInfo.getPath()));
                            updateFileToDB(fileInfo);
                            updateWpsFile(fileInfo);
                        } else {
                            ToastUtils.show(response.getMessage());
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
}
