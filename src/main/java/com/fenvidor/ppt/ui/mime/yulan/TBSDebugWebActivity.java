/*
 * Hosts a WebView built in code that opens a fixed TBS debug page, with a tip dialog about
 * installing the TBS kernel shown over it. initView creates the view and adds it to the binding's
 * webview container. It then applies settings and clients through setWebSettings, which also opens
 * the dialog, and loads the page. onPause and onResume pass the lifecycle on to the view, and
 * onDestroy dismisses the dialog before tearing the view down through destroy. The dialog's cancel
 * button closes the activity, while confirm only dismisses the dialog.
 */
package com.fenvidor.ppt.ui.mime.yulan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cdjqg.ppt.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.FragmentViewModel;
import com.viterbibi.module_user.weight.dialog.CommonTipsDialog;
import com.fenvidor.ppt.databinding.ActivityTbsDebugWebBinding;

public class TBSDebugWebActivity extends BaseActivity<ActivityTbsDebugWebBinding, FragmentViewModel> {
    /**
     * Created in initView and used by every later lifecycle method; onPause and onResume
     * dereference it directly, so they rely on initView having run first.
     */
    private WebView mWebView;
    private WebSettings mWebSettings;
    /**
     * Holds at most one dialog: showTbsInstallTipsDialog dismisses any current one before creating
     * another, and hideCommTipDialog resets the field to null.
     */
    private CommonTipsDialog commonTipsDialog;

    /**
     * Passes no extras because the page address is fixed inside initView.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TBSDebugWebActivity.class));
    }

    @Override
    public void bindEvent() {
        // Registers the activity itself as the click listener, so the back icon is handled in
        // onClickCallback, which calls onBackPressed.
        binding.ivBack.setOnClickListener(this);
    }

    /**
     * 销毁 WebView
     */
    public void destroy(WebView webView) {
        // Loading is stopped and the view paused before cache (true includes disk files), history,
        // child views and the drawing cache are cleared, so the view does no further work while it
        // is being torn down.
        if(null != webView){
            webView.stopLoading();
            webView.onPause();
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            // Both branches run the same steps in a different order. From Lollipop on, the view is
            // detached from its parent before destroy() is called; on older releases destroy() runs first and
            // the view is detached afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }

                webView.removeAllViews();
                webView.destroy();
            } else {
                webView.removeAllViews();
                webView.destroy();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
        }
    }

    @Override
    public void initView() {
        mWebView = new WebView(this);
        if (mWebView != null) {
            Log.i("TAG", "可以使用: ");
        }else{
            Log.i("TAG", "不可以使用: ");
        }
        // Added to the layout container before loading so the page draws inside the binding's
        // webview area; destroy later detaches it from this same parent.
        binding.webview.addView(mWebView);
        // Settings and clients are applied before the first loadUrl() call so that they already hold for
        // the initial page. This call also shows the tip dialog.
        setWebSettings();
        mWebView.loadUrl("http://debugtbs.qq.com");
    }

    @Override
    public void onClickCallback(View v) {
        if(v.getId() == R.id.iv_back){
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_tbs_debug_web);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog first keeps its window from outliving the activity, and destroy
        // then releases the view.
        hideCommTipDialog();
        destroy(mWebView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(null != binding.webview){
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null != binding.webview){
            mWebView.onResume();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setWebSettings() {
        // Kept in a field, but the shown code only uses it inside this method.
        mWebSettings = mWebView.getSettings();
        // JavaScript, DOM storage and automatic window opening are switched on so the debug page's
        // scripts can run and open windows.
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(false);

        // Wide viewport together with overview mode scales the page to fit the screen width, and
        // zoom is turned off above.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // LOAD_NO_CACHE fetches every load from the network, so the page is never served from a
        // cached copy.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setBlockNetworkImage(false);

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false; // 返回false交由WebView自行加载该地址
            }
        });

        //设置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Empty handler: no loading progress is shown to the user.
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }
        });

        // Runs last, after both clients are set, so the dialog opens before initView calls
        // loadUrl.
        showTbsInstallTipsDialog();
    }

    /**
     * 隐藏通用对话框
     */
    private void hideCommTipDialog() {
        // Does nothing when no dialog is open, which lets onDestroy and both dialog buttons call
        // it without checks.
        if (commonTipsDialog != null) {
            commonTipsDialog.dismiss();
            commonTipsDialog = null;
        }
    }
    /**
     * 显示TBS内核安装的提示框
     */
    private void showTbsInstallTipsDialog() {
        hideCommTipDialog();
        commonTipsDialog = new CommonTipsDialog(this, "APP预览使用了腾讯TBS服务，因为某些\n机型可能无法在APP启动时自动加载内核\n，需要手动安装内核，请您按照当前页面提示进行操作，否则可能无法进行正常预览，谢谢！");
        commonTipsDialog.setOnDialogClickListener(new CommonTipsDialog.OnDialogClickListener() {

            @Override
            public void onCancel() {
                // Cancel also finishes the activity; when onDestroy runs, the field is already
                // null and only the WebView is torn down.
                hideCommTipDialog();
                //关闭当前页面
                finish();
            }

            @Override
            public void onConfirm() {
                //确认
                hideCommTipDialog();
            }
        });
        commonTipsDialog.show();
    }
}
