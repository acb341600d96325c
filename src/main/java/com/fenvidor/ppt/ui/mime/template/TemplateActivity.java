/*
 * Shows the templates for one document type, taken from the "type" extra, in tabs with one tab per
 * template class, and lets the user create a blank document in an editor. initView sets the
 * network service and DAO, reads the type and asks the presenter for templates; getMenuSuccess
 * groups the returned list and rebuilds the tabs. The create button shows an interstitial, asks
 * for storage permission, checks for a stored user, puts its token and id on the Retrofit config
 * and launches EditActivity for a result. A successful result fetches the file's server info and
 * writes it to the local DAO on an IO thread; any other result code clears the stored user.
 */
package com.fenvidor.ppt.ui.mime.template;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cdjqg.ppt.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.viterbi.common.utils.PermissionUtils;
import com.viterbi.common.utils.ToastUtils;
import com.viterbibi.module_user.activity.login.LoginActivity;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;
import com.fendanex.network.api.FileApi;
import com.fendanex.network.dao.WpsFileModelDao;
import com.fendanex.network.dao.WpsFileModelDatabase;
import com.fendanex.network.model.ApiResponse;
import com.fendanex.network.model.FileInfo;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.ui.EditActivity;
import com.fenvidor.ppt.databinding.ActivityTemplateBinding;
import com.fenvidor.ppt.entitys.TemplateFileModel;
import com.fenvidor.ppt.utils.FileManager;
import com.fenvidor.ppt.utils.VTBStringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateActivity extends BaseActivity<ActivityTemplateBinding, TemplatePresenter> implements TemplateListView {

    /**
     * Document type from the intent; it is matched against FileInfo.FileType names to choose the
     * blank-file letter and is passed to every tab fragment.
     */
    private String type;
    /**
     * Kept so the next initTabs call can detach it before binding a new mediator.
     */
    private TabLayoutMediator mMediator;
    /**
     * Created on the first initTabs call and reused afterwards, so the pager and the tab listener
     * are set up only once.
     */
    private ViewPager2Adapter v2Adapter;

    //*********wps************
    private WpsFileModelDao wpsFileModelDao;
    /**
     * Set in initView; updateModelInfo reads it, so initView must have run before an editor result
     * arrives.
     */
    private FileApi wpsNetService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_template);
    }

    @Override
    public void initView() {
        wpsNetService = RetrofitClient.getInstance().getService();
        wpsFileModelDao = WpsFileModelDatabase.getInstance(mContext).wpsFileModelDao();
        type = getIntent().getStringExtra("type");
        createPresenter(new TemplatePresenter(this));
        // The list comes back through getMenuSuccess, the TemplateListView callback that this
        // activity implements.
        presenter.fetchTemplates(VTBStringUtils.getFileNameWithType(type));

        AdManager.getInstance().showBanner(this, binding.container);
        AdManager.getInstance().loadInterstitial(this);
    }

    @Override
    public void bindEvent() {
        binding.ivCreate.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_create:
                // The blank document is created only inside the interstitial's onAction; a type
                // that is none of excel, word or ppt does nothing.
                AdManager.getInstance().showInterstitial(this, new AdManager.ActionCallback() {
                    @Override
                    public void onAction() {
                        //创建空白
                        if (FileInfo.FileType.excel.name().equals(type)) {
                            //创建空白表格
                            start("s");
                        } else if (FileInfo.FileType.word.name().equals(type)) {
                            //创建空白文档
                            start("w");
                        } else if (FileInfo.FileType.ppt.name().equals(type)) {
                            //创建空白PPT
                            start("p");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void getMenuSuccess(List<TemplateFileModel> list) {
        // A null list leaves the current tabs as they are.
        if (list != null) {
            Map<String, List<TemplateFileModel>> modelMap = groupModelsByClass(list);
            initTabs(modelMap);
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Titles and fragments are added in the same loop, so tab position n always matches fragment
     * n; the order follows HashMap iteration, not the order the server sent.
     */
    private void initTabs(Map<String, List<TemplateFileModel>> modelMap) {
        if (v2Adapter == null) {
            v2Adapter = new ViewPager2Adapter(this);
            // Keeps up to three pages on each side of the current one alive, so switching between
            // nearby tabs does not rebuild them.
            binding.viewpager.setOffscreenPageLimit(3);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Relies on the custom view being the TextView that onConfigureTab sets on
                    // every tab.
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen00C));
                    textView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey999));
                    textView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            binding.viewpager.setAdapter(v2Adapter);
        }
        // Clearing first stops a repeated call from appending a second set of fragments after the
        // old ones.
        v2Adapter.clearAllFragment();
        List<String> titles = new ArrayList<>();
        for (Map.Entry<String, List<TemplateFileModel>> entry : modelMap.entrySet()) {
            titles.add(entry.getKey());
            v2Adapter.addFragment(TemplateFileFragment.newInstance(type, entry.getValue()));
        }
        // Detaching the old mediator stops two mediators from driving the same TabLayout and
        // ViewPager2.
        if (mMediator != null) {
            mMediator.detach();
        }
        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Position indexes the titles list captured from this call, which lines up with
                // the adapter's fragments.
                String title = titles.get(position);
                TextView textView = new TextView(mContext);
                textView.setText(title);
                // Every tab starts grey; the selection listener turns the selected one green and
                // back to grey when it is left.
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey999));
                textView.setGravity(Gravity.CENTER);
                tab.setCustomView(textView);
            }
        });
        mMediator.attach();
        // Tells the pager that the fragment list was replaced.
        v2Adapter.notifyDataSetChanged();
    }


    /**
     * Drops models whose img is null or empty and groups the rest by getClasses(). For example
     * A(class x, img set), B(class y, img set) and C(class x, img "") give {x: [A], y: [B]}. A
     * null input gives an empty map, and so no tabs.
     */
    private Map<String, List<TemplateFileModel>> groupModelsByClass(List<TemplateFileModel> modelList) {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        Map<String, List<TemplateFileModel>> map = new HashMap<>();
        for (int i = 0; i < modelList.size(); i++) {
            String img = modelList.get(i).getImg();
            if (img == null || img.isEmpty()) {
                continue;
            }
            // A class seen for the first time gets a new list; later models with the same class
            // are appended to that list, keeping their input order.
            if (map.get(modelList.get(i).getClasses()) == null) {
                List<TemplateFileModel> models = new ArrayList<>();
                models.add(modelList.get(i));
                map.put(modelList.get(i).getClasses(), models);
            } else {
                List<TemplateFileModel> models = map.get(modelList.get(i).getClasses());
                models.add(modelList.get(i));
                map.put(modelList.get(i).getClasses(), models);
            }
        }
        return map;
    }

    private void start(String fileType) {
        // Only a granted result continues; on denial nothing more happens here.
        PermissionUtils.requestPermissions(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    // Runs before the user check, so it happens even when the login screen
                    // follows.
                    FileManager.getInstance(mContext).initWpsInfo(mContext);
                    UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
                    // With no stored user the login screen opens and the creation is not resumed
                    // afterwards; the user has to tap create again.
                    if (userInfoEntity != null) {
                        //创建wps文档
                        createFile(userInfoEntity.getToken(), userInfoEntity.getUserInfo().getId(), fileType);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void createFile(String token, int userId, String fileType) {
        // Token and user id go onto RetrofitClient's shared config before the editor starts.
        RetrofitClient.getConfig().setToken(token);
        RetrofitClient.getConfig().setUserId(String.valueOf(userId));
        createWpsFile(fileType);
    }

    private void createWpsFile(String fileType) {
        Intent intent = new Intent(mContext, EditActivity.class);
        intent.putExtra("fileType", fileType);
        // NEW_FILE mode opens an empty file of the given letter type; the outcome returns through
        // launcher.
        intent.putExtra("mode", EditActivity.NEW_FILE);
        launcher.launch(intent);
    }

    private void updateFileToDB(final FileInfo fileInfo) {
        // just(1) only carries the DAO update onto the IO thread; the observer does nothing on
        // success or error.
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
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void updateWpsFile(final FileInfo fileInfo) {

    }


    public void updateModelInfo(FileInfo fileInfo) {
        // Without a file or a stored user no request is made.
        if (fileInfo == null) {
            return;
        }
        UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfoEntity == null) {
            return;
        }
        // The second argument is the file id of the file returned by the editor.
        wpsNetService.getFileInfo(userInfoEntity.getToken(), String.valueOf(fileInfo.getFileId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<FileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<FileInfo> response) {
                        // Only 10000 counts as success; any other code shows the server message.
                        // Network errors reach onError, which shows theirs.
                        if (response.getCode() == 10000) {
                            FileInfo data = response.getData();
                            // The suffix is derived from the server path before the record is
                            // stored.
                            data.setSuffix(VTBStringUtils.getModelType(data.getPath()));
                            updateFileToDB(data);

                            // updateFileToDB only schedules the write on the IO thread, so this
                            // call runs before the database update is done.
                            updateWpsFile(data);
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as the
     * Activity Result API requires. Only RESULT_OK with data is handled; cancelled results are
     * ignored.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    // A missing "code" extra gives -1, which takes the same branch as any non-zero
                    // code.
                    int code = data.getIntExtra("code", -1);
                    if (code == 0) {
                        // The file is read from the "wpsFileModel" extra; a missing extra skips
                        // the refresh.
                        FileInfo fileModel = (FileInfo) data.getSerializableExtra("wpsFileModel");
                        if (fileModel != null) {
                            updateModelInfo(fileModel);
                        }
                    } else {
                        // With the stored user cleared, the next create tap in start goes to
                        // LoginActivity instead of the editor.
                        UserInfoUtils.getInstance().setUserInfoEntity(null);
                    }
                }
            }
        }
    });
}
