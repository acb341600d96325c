/*
 * Hosts an office document editor in a WebView whose page address comes from a backend, launched
 * in one of four modes set by intent extras. The static starters put the extras, onCreate reads
 * them, and then branches. A new file asks for a name and calls createFile. A local file is
 * uploaded through DownloadManager and then registered with saveFileInfo. A remote file asks
 * getPreviewUrl for its address. Each successful path ends in startWebView, and the create and
 * register paths also store fileId and fileModel, which export and the back-press result later
 * read. Requests share one loading dialog and one CompositeDisposable, which onDestroy clears.
 */
package com.fendanex.network.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import b.a.a.a.a.k.g;
import b.a.a.a.a.k.h;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.viterbi.common.utils.AppConfig;
import com.viterbi.common.utils.ToastUtils;
import com.cdjqg.ppt.R;
import com.fendanex.network.config.NetworkConfig;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.model.ApiResponse;
import com.fendanex.network.model.FileInfo;
import com.fendanex.network.transfer.DownloadCallback;
import com.fendanex.network.transfer.DownloadManager;
import com.fendanex.network.transfer.UploadListener;
import com.fendanex.network.util.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;

/**
 * The screen is opened only through the static starters below, which set the "mode", "fileType"
 * and the id or path extras that getExcelIntentData reads back in onCreate.
 */
public class EditActivity extends AppCompatActivity {
    private static final String TAG = EditActivity.class.getSimpleName();


    public static int WPS_FILE_CREATE_REQUEST = 30000;

    public static int EDIT_WPS_FILE_TYPE_REQUEST = 30001;

    /**
     * The back arrow and the right-hand text button are found in onCreate, and initTopBar gives
     * them their click handlers, so they must be found before initTopBar runs.
     */
    ImageView ivBack;
    TextView mTvRight;
    WebView webView;
    /**
     * Stays null until a create or register response succeeds, and is filled only once.
     * onBackPressed uses it to choose between result code 0 and -1.
     */
    private FileInfo fileModel;
    /**
     * Built once in initDialog and shared by every request. destroyDialog nulls it, which is why
     * hideLoadDialog checks for null and showLoadDialog does not.
     */
    QMUITipDialog loadingDialog;

    /**
     * Passed to the server calls and read by reloadWebView, which calls startsWith on it, so every
     * launch path must supply it.
     */
    private String fileType;

    /**
     * Replaced in onCreate by the intent's value, falling back to NEW_FILE when the extra is
     * absent. The top-bar click handler reads it at click time.
     */
    private int mode = NEW_FILE;

    // 新建常规EXCEL
    public static final int NEW_FILE = 35;

    // 本地EXCEL文件
    public static final int EDIT_LOCAL_FILE = 36;

    // 已存在的远程EXCEL文件
    public static final int EDIT_REMOTE_FILE = 37;

    // 预览远程EXCEL模板
    public static final int PREVIEW_REMOTE_TEMPLATE = 38;

    /**
     * These start as empty strings, but getExcelIntentData overwrites each with getStringExtra, so
     * any extra the starter did not put becomes null.
     */
    private String filePath = "";

    /**
     * Set from the "fileId" extra for a remote file, or from the server response after a create or
     * register. downloadCurrentFile refuses to export while it is empty.
     */
    private String fileId;

    private String templateId = "";

    private String fileName = "";

    /**
     * 返回0表示正常退出 = -1表示异常导致的退出）
     */
    public static void createFile(Context context, String fileType) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("fileType", fileType);
        intent.putExtra("mode", NEW_FILE);
        context.startActivity(intent);
    }

    /**
     * 返回0表示正常退出 = -1表示异常导致的退出）
     */
    public static void editLocalFile(Context context, String filePath, String fileType) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("mode", EDIT_LOCAL_FILE);
        intent.putExtra("fileType", fileType);
        context.startActivity(intent);
    }

    /**
     * 返回0表示正常退出 = -1表示异常导致的退出）
     */
    public static void editRemoteFile(Context context, String fileId, String fileType) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("fileId", fileId);
        intent.putExtra("mode", EDIT_REMOTE_FILE);
        intent.putExtra("fileType", fileType);
        context.startActivity(intent);
    }

    /**
     * 返回0表示正常退出 = -1表示异常导致的退出）
     */
    public static void previewTemplateFile(Context context, String templateId, String fileType) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("templateId", templateId);
        intent.putExtra("mode", PREVIEW_REMOTE_TEMPLATE);
        intent.putExtra("fileType", fileType);
        context.startActivity(intent);
    }

    /**
     * Single-Uri file chooser callback. Nothing in this class assigns it, so onActivityResult and
     * onResume only ever clear it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Created on the thread that builds the activity, the main thread, so posted runnables let
     * upload callbacks and delayed dismissals touch views.
     */
    private Handler handler = new Handler();

    /** Requests still running; disposed at destroy so their callbacks skip the closed screen. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Views must be found before initTopBar and setMode, because both use mTvRight.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wps_activity_new_excel);
        webView = findViewById(R.id.web_view);
        mTvRight = findViewById(R.id.tv_right);
        ivBack = findViewById(R.id.iv_back);

        initDialog();
        initTopBar();

        // Reads the extras first, so that setMode and the branch below see the launcher's mode
        // rather than the field's default.
        getExcelIntentData();
        // Re-applies the mode read from the intent mainly to set the right button's label ("编辑"
        // for a template preview, "导出" otherwise).
        setMode(mode);
        Log.d(TAG, " onCreate file mode:" + mode + " filePath：" + filePath);
        if (mode == NEW_FILE) {
            inputFileNameDialog();
        } else if (mode == EDIT_LOCAL_FILE) {
            openFile();
        } else if (mode == EDIT_REMOTE_FILE) {
            prepareRemoteFile();
        }

    }

    /**
     * Stores the mode and sets the right button's label. The click handler in initTopBar reads the
     * same field to choose between editTemplate and outPort.
     */
    private void setMode(int mode) {
        this.mode = mode;
        if (mode == PREVIEW_REMOTE_TEMPLATE) { // 如果是预览模板文件
            mTvRight.setText("编辑");
        } else {
            mTvRight.setText("导出");
        }
    }

    private void editTemplate() {
    }

    /**
     * Only a loading-icon tip is built here. It is shown and hidden many times over the screen's
     * life rather than rebuilt per request.
     */
    private void initDialog() {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在加载").create();
    }

    /**
     * Called from onDestroy after the disposables are cleared, so no request callback can reach
     * hideLoadDialog after the field is nulled.
     */
    private void destroyDialog() {
        loadingDialog.cancel();
        loadingDialog = null;
    }

    private void showLoadDialog() {
        loadingDialog.show();
    }

    private void hideLoadDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows a text-only tip and dismisses it through the main-thread handler after millis
     * milliseconds. For example, 2000 keeps it up for about two seconds. Each call builds a new
     * dialog, so overlapping calls stack.
     */
    private void showTipDialog(String string, long millis) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setTipWord(string)
                .create();
        tipDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, millis);
    }


    /**
     * Export first asks the user to save a version in the editor page. Only the confirm action
     * goes on to the download, and cancel just closes the prompt.
     */
    private void showDownloadTipDialog() {

        new QMUIDialog.MessageDialogBuilder(this).setTitle("提示")
                .setMessage("为确保您保存为最新版本，请先点击页面右上角“设置”按钮中的“保存版本”，再进行导出")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                }).addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    downloadCurrentFile();
                }).show();
    }

    /**
     * Exports the server copy of the current file. It fetches the file info for fileId, turns a
     * response with code 10000 into its FileInfo, and downloads the file's path into the
     * configured download folder. On success it emits the File so that onNext can report where the
     * file went.
     */
    private void downloadCurrentFile() {

        NetworkConfig config = RetrofitClient.getConfig();
        // fileId is empty until a create, register or remote launch sets it, so exporting before
        // the page loads stops here without a request.
        if (TextUtils.isEmpty(fileId)) {
            showTipDialog("获取文件id异常，保存失败", 2000);
            return;
        }
        showLoadDialog();
        // The request runs on the io scheduler. The map and flatMap run on the main thread because
        // of the first observeOn, and the result is delivered on the main thread by the second
        // one.
        RetrofitClient.getInstance().getService().getFileInfo(config.getToken(), fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(jsonObjectApiResponse -> {
                    if (jsonObjectApiResponse.getCode() == 10000) {
                      return   jsonObjectApiResponse.getData();
                    }
                    return null;
                }).flatMap(new Function<FileInfo, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull FileInfo fileInfo) throws Throwable {
                        return Observable.create(emitter -> {
                            if (fileInfo == null) {
                                // 发送错误事件
                                emitter.onError(new Exception("文件获取异常"));

                            } else {
                                // The local target is derived from the configured download path
                                // and the server's file name and path. The same path string is
                                // then handed to the downloader as the source.
                                File file = FileUtils.getDownloadFile(config.getDownloadPath(), fileInfo.getFileName(), fileInfo.getPath());
                                DownloadManager.getInstance().download(file.getAbsolutePath(), fileInfo.getPath(), new DownloadCallback() {
                                    @Override
                                    public void onSuccess(String filePath) {
                                        // Reports the saved path to FileUtils before emitting, so
                                        // the file is registered before the success tip appears.
                                        FileUtils.notifyFileSaved(filePath, EditActivity.this);

                                        // Only onNext and onError are ever sent on this emitter,
                                        // never onComplete, so the subscriber's onComplete stays
                                        // unused for this stream.
                                        emitter.onNext(file);
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        emitter.onError(new Exception("上传异常"+e.getMessage()));
                                    }
                                });
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Every request in this class adds its Disposable to the shared set.
                        // onDestroy disposes them all together, so callbacks stop reaching dialogs
                        // and the WebView of a closed screen.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        hideLoadDialog();
                        showTipDialog("导出本地成功,路径：文件管理->excel_download", 2000);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // The tip is shown before the loading dialog is hidden. Both are short
                        // main-thread calls, so the order only affects which dialog sits on top
                        // for a moment.
                        showTipDialog("导出本地失败", 2000);
                        Log.d(TAG, "downloadCurrentFile onError:" + e.getMessage());
                        hideLoadDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Must run after the views are found. The right-button handler checks mode on each click, so a
     * later setMode changes its action without re-registering.
     */
    private void initTopBar() {
        mTvRight.setOnClickListener(v -> {
            if (mode == PREVIEW_REMOTE_TEMPLATE) { // 如果是预览模板文件,编辑
                editTemplate();
            } else {
                outPort();
            }
        });

        // Routes the arrow through onBackPressed, so both ways out share the same confirmation and
        // result.
        ivBack.setOnClickListener(v -> onBackPressed());
    }

    // 导出
    private void outPort() {

        showDownloadTipDialog();

    }


    /**
     * Each getStringExtra returns null for a missing key. For example, editLocalFile never puts
     * "fileName", so fileName becomes null and the upload path falls back to the file's own name.
     */
    private void getExcelIntentData() {
        fileType = getIntent().getStringExtra("fileType");
        mode = getIntent().getIntExtra("mode", NEW_FILE);
        filePath = getIntent().getStringExtra("filePath");
        fileId = getIntent().getStringExtra("fileId");
        templateId = getIntent().getStringExtra("templateId");
        fileName = getIntent().getStringExtra("fileName");
    }


    /**
     * Hands the chooser result to the Uri[] callback and then clears it, so each WebView request
     * gets exactly one answer. A cancelled chooser or any result code other than OK sends null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData, and each item's Uri fills the array in
                // order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data Uri replaces the ClipData array when both are present. For
                // example, three clip items plus a data string give a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * The same request code marks the image chooser in both startActivityForResult and
     * onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Ignores other request codes, and also returns early when no callback is waiting. The Uri[]
     * callback takes priority over the single-Uri one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Computed for the single-Uri callback. It is null when the chooser returned no data
            // or was not successful.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }


    }

    /**
     * Any file chooser callback still pending when the screen resumes gets null and is cleared. A
     * chooser result reaches onActivityResult before onResume, so a real selection is delivered
     * first and the callback is already cleared by this point.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }

    }

    /**
     * Turns on JavaScript, DOM storage, file access, zoom and multiple windows, and disables
     * caching, before setting the clients and loading the address. The clients must be set before
     * loadUrl so that the first page's events reach them.
     */
    private void startWebView(String urlWebView) {

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // With LOAD_NO_CACHE each load goes to the network, so the app cache settings above do not
        // serve pages here.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        NetworkConfig config = RetrofitClient.getConfig();

        // Every page event re-runs reloadWebView, so the toolbar item is hidden again whenever the
        // page changes during loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                reloadWebView(view, null);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                reloadWebView(view, null);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Defines WPS_GetToken in the page so that its scripts can read the current token
                // from NetworkConfig. The definition is repeated on page start and on every
                // progress step, so a newly loaded document still has it.
                webView.loadUrl(String.format("javascript:function WPS_GetToken(){return {token : '%s'} }", config.getToken()));
                reloadWebView(webView, null);

            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                reloadWebView(webView, null);
                return super.shouldOverrideUrlLoading(webView, request);
            }
        });

        // Console output from the page goes to Logcat under this class's tag, with its line and
        // source.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d(TAG, "onConsoleMessage "
                        + consoleMessage.message()
                        + " -- From line "
                        + consoleMessage.lineNumber()
                        + " of "
                        + consoleMessage.sourceId());
                // 返回 true 以阻止默认日志输出
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                view.loadUrl(String.format("javascript:function WPS_GetToken(){return {token : '%s'} }", config.getToken()));
                reloadWebView(view, null);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Keeps the page's callback until the chooser returns. onActivityResultAboveL
                // answers it, or onResume answers it with null, and returning true tells the
                // WebView the request was handled.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }


        });

        webView.loadUrl(urlWebView);
    }

    /**
     * The url parameter is not used. Each call sends two javascript: loads, one that defines
     * hideOther and one that calls it.
     */
    private void reloadWebView(WebView webView, String url) {

        // fileType must be non-null here. Types starting with "p" hide toolbar item index 2; all
        // others hide index 1. Hidden items keep their place, so repeating this hides the same one.
        webView.loadUrl(fileType.startsWith("p")
                ? "javascript:function hideOther() {document.getElementsByClassName('tool-bar-item')[2].style.display='none';" + "}" : "javascript:function hideOther() {document.getElementsByClassName('tool-bar-item')[1].style.display='none';" + "}");

        // Runs after the definition above, and again on every page and resource event, so the
        // hiding is retried until the toolbar exists.
        webView.loadUrl("javascript:hideOther();");

    }

    /**
     * The dialog cannot be cancelled by back or by tapping outside, so the user must either name
     * the file or cancel, and cancel finishes the activity. An empty name shows a toast and leaves
     * the dialog open.
     */
    private void inputFileNameDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("提示")
                .setPlaceholder("在此输入您的文件名")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                })
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    if (text != null && text.length() > 0) {
                        // The suffix comes from the launch file type. For example, typing "budget"
                        // gives "budget" plus FileUtils.getSuffixByType(fileType).
                        newFile(text.toString() + FileUtils.getSuffixByType(fileType));
                        dialog.dismiss();
                    } else {
                        Toast.makeText(this, "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();

    }

    /**
     * 新建空白文件，获取previewUrl，并在webView里面展示
     *
     * @param fileName
     */
    private void newFile(String fileName) {

        // Creates a blank file on the server for this app, user, group and type. A response with
        // code 10000 supplies previewUrl and a numeric fileId. Any other code offers to leave
        // through exitEditor, and a transport error only shows a tip.
        showLoadDialog();
        NetworkConfig config = RetrofitClient.getConfig();
        Log.i(TAG, " newFile:" + config.getToken());
        RetrofitClient.getInstance().getService().createFile(config.getToken(), AppConfig.APP_ID, config.getUserId(), fileType, config.getGroupId(), fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<JsonObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<JsonObject> jsonObjectApiResponse) {
                        hideLoadDialog();
                        if (jsonObjectApiResponse.getCode() == 10000) {
                            String previewUrl = jsonObjectApiResponse.getData().get("previewUrl").getAsString();

                            // fileId arrives as a JSON number and is kept as a string, because the
                            // other paths and downloadCurrentFile treat it as text.
                            fileId = jsonObjectApiResponse.getData().get("fileId").getAsInt() + "";

                            // fileModel is filled only on the first success, so a later response
                            // does not replace the model returned on back press.
                            if (fileModel == null) {

                                fileModel = new FileInfo();
                                fileModel.setFileId(Integer.valueOf(fileId));
                                fileModel.setPreviewUrl(previewUrl);
                            }

                            startWebView(previewUrl);
                        } else {
                            new QMUIDialog.MessageDialogBuilder(EditActivity.this).setTitle("提示").setMessage("创建空白模板失败,确定要退出编辑吗？")
                                    .addAction("取消", (dialog, index) -> {
                                                dialog.dismiss();
                                            }

                                    ).addAction("确定", (dialog, index) -> {
                                        exitEditor(dialog, index);

                                    }).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Log.i(TAG, "onError:" + e.toString());

                        hideLoadDialog();
                        showTipDialog("创建空白模板失败", 2000);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Leaves with RESULT_OK and code -1. Unlike onBackPressed, it attaches no file model.
     */
    private void exitEditor(QMUIDialog qmuiDialog, int i) {
        qmuiDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("code", -1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A local file is opened by uploading it first, because the editor page works only from a
     * server address.
     */
    private void openFile() {

        uploadFileToOss();
    }

    /**
     * Uploads the local file under a random name. On success it registers that upload with the
     * server, whose response opens the editor. A missing path or nonexistent file returns before
     * the loading dialog is shown.
     */
    private void uploadFileToOss() {
        NetworkConfig config = RetrofitClient.getConfig();

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        String suffix = FileUtils.getExtension(file.getName());

        // The stored name is the 32 hex characters of a random UUID, with its dashes removed,
        // followed by whatever FileUtils.getExtension returns for the original name.
        String fileName = UUID.randomUUID().toString().replace("-", "") + suffix;
        showLoadDialog();
        DownloadManager.getInstance().upload(file.getAbsolutePath(), fileName, AppConfig.APP_ID, config.getBucketName(), config.getEndpoint(), new UploadListener() {
            @Override
            public void onSuccess(g result, h l) {
                Log.i(TAG, "OssUploadSuccess:" + result.toString());
                // The display name prefers the "fileName" extra and falls back to the local file's
                // name when that extra is null or empty.
                String fileName1 = EditActivity.this.fileName;
                if (EditActivity.this.fileName == null || EditActivity.this.fileName.length() <= 0) {
                    fileName1 = file.getName();
                }
                uploadInfoToServer(result.h(), fileName1); // 上传文件信息到服务器
                // The listener's callbacks are not assumed to be on the main thread, so dialog
                // work is posted to the handler. uploadInfoToServer starts its request directly,
                // since it observes on the main thread itself.
                handler.post(() -> {
                    hideLoadDialogOnSuccess();
                });
            }

            @Override
            public void onProgress(int progress) {
                Log.i(TAG, "OssUploadProgress:" + progress);
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "OssUploadFailure:");

                handler.post(() -> {
                    hideLoadDialogOnFailure();
                });
            }

            private void hideLoadDialogOnSuccess() {
                hideLoadDialog();
            }

            private void hideLoadDialogOnFailure() {
                hideLoadDialog();
            }
        });
    }

    /**
     * Registers an uploaded file with the server under the user's and group's ids. A response with
     * code 10000 yields the previewUrl and fileId that start the editor, and any other code shows
     * the server's message.
     */
    private void uploadInfoToServer(String downloadUrl, String fileName) {

        Log.d(TAG, "uploadInfoToServer downloadUrl:" + downloadUrl + " name:" + fileName);

        NetworkConfig config = RetrofitClient.getConfig();
        RetrofitClient.getInstance().getService().saveFileInfo(config.getToken(), downloadUrl, fileType, fileName, AppConfig.APP_ID, String.valueOf(config.getUserId()), String.valueOf(config.getGroupId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<JsonObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<JsonObject> jsonObjectApiResponse) {

                        if (jsonObjectApiResponse.getCode() == 10000) {
                            String previewUrl = jsonObjectApiResponse.getData().get("previewUrl").getAsString();
                            // Here fileId is read as a string, whereas newFile reads it as an int.
                            // Integer.valueOf below still requires the text to be numeric.
                            fileId = jsonObjectApiResponse.getData().get("fileId").getAsString();
                            if (fileModel == null) {
                                fileModel = new FileInfo();
                                fileModel.setFileId(Integer.valueOf(fileId));
                                fileModel.setPreviewUrl(previewUrl);
                            }
                            startWebView(previewUrl);

                        } else {
                            ToastUtils.show(jsonObjectApiResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "onError" + e.toString());
                        showTipDialog("编辑本地文件失败", 3000);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Asks the server for an editor address for the fileId and fileType given at launch. This path
     * sets neither fileModel nor any new fileId, so back press afterwards returns code -1.
     */
    private void prepareRemoteFile() {

        NetworkConfig config = RetrofitClient.getConfig();

        showLoadDialog();
        RetrofitClient.getInstance().getService().getPreviewUrl(config.getToken(), fileId, fileType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<JsonObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<JsonObject> jsonObjectApiResponse) {
                        hideLoadDialog();
                        if (jsonObjectApiResponse.getCode() == 10000) {
                            String previewUrl = jsonObjectApiResponse.getData().get("previewUrl").getAsString();
                            // A response with code 10000 but an empty address is treated as a
                            // failure and shows a toast instead of loading.
                            if (!StringUtils.isEmpty(previewUrl)) {
                                startWebView(previewUrl);
                            } else {
                                ToastUtils.show("获取文件预览地址失败,请重新打开页面");
                            }
                        } else {
                            ToastUtils.show(jsonObjectApiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "prepareRemoteFile onError" + e.getMessage());
                        hideLoadDialog();
                        showTipDialog("获取文件预览地址失败,请重新打开页面", 2000);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Disposing before destroyDialog matters, because hideLoadDialog in a late callback would
     * otherwise find the dialog already nulled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        destroyDialog();
    }

    /**
     * Every exit through back or the arrow first asks for confirmation. Confirming sets RESULT_OK
     * and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        new QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage("确定要退出编辑吗？").addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                }

        ).addAction("确定", (dialog, index) -> {
            dialog.dismiss();
            Log.i("EditActivity", "onBackPressed");

            Intent intent = new Intent();
            // Code 0 plus the model when a create or register has succeeded. Otherwise -1
            // overwrites the 0 and no model is attached.
            intent.putExtra("code", 0);
            if (fileModel != null) {
                intent.putExtra("wpsFileModel", fileModel);
            } else {
                intent.putExtra("code", -1);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();

        }).show();

    }
}
