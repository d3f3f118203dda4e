/*
 * Shows one web page. The activity takes a url and title, from injected fields or else the intent,
 * places a CommonWebFragment in its content container and shows the title in the toolbar and in
 * the fragment. The fragment reads the url back from its arguments, reuses or builds a BaseWebView
 * and installs UrlInterceptClient. That client lets http, https and scheme-less links load in
 * place, and hands any other scheme to another activity before closing this one. Back presses
 * reach the fragment first.
 */
package com.beltezo.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.zenlanix.lib.base.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.webview.BaseWebView;
import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.helper.ActivityNavHelper;

import unnamed.BaseApplication;
import unnamed.ActivityOrFragmentHolder;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.ToastUtils;

/**
 * 点击某个链接，跳转到WebView页面。所有WebView都可以用这个页面
 */
public class CommonWebViewActivity extends BaseToolBarActivity {

    /**
     * When this is non-null before addWebFragment runs, it is handed to the fragment so
     * createWebView reuses it instead of creating a new view.
     */
    public BaseWebView webView;
    public CommonWebFragment webFragment;

    @Autowired(name = "url")
    public String url;

    @Autowired(name = "title")
    public String title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        Intent intent = getIntent();
        // The fields may already hold injected values; the extras are read directly only when a
        // field is still null or empty.
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("url");
        }
        if (TextUtils.isEmpty(title)) {
        title = intent.getStringExtra("title");
        }
        // When the title equals this string resource a page-view event is logged; a null title
        // skips the comparison.
        if ( null != title && title.equals(getString(R.string.acc_book_invite_helper_sync_dynamic))) {
            EventTracker6.logView("账单修改记录页");
        }

        // The fragment has to exist before setPageTitle below is called on it, so this step must
        // come first.
        addWebFragment();
        if (!TextUtils.isEmpty(title)) {
            setBackTitle2(title);
            webFragment.setPageTitle(title);
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at back; only when onBack returns false does the
        // activity take the default action.
        if (!webFragment.onBack()) {
            super.onBackPressed();
        }
    }

    public void addWebFragment() {
        Bundle args = new Bundle();
        args.putString("url", url);

        webFragment = new CommonWebFragment();
        if (webView != null) {
            webFragment.setWebView(webView);
        }
        // The url travels in the arguments bundle so getLoadUrl can read it back; replace swaps
        // out any fragment already in the container, and commit runs asynchronously.
        webFragment.setArguments(args);
        webFragment.setMode(-1);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, webFragment).commit();
    }

    public static class CommonWebFragment extends DefaultWebViewFragment {

        public BaseWebView webView;

        public CommonWebFragment() {
        }

        public final void setWebView(BaseWebView webView) {
            this.webView = webView;
        }

        @Override
        public String getLoadUrl() {
            Bundle bundle = getArguments();
            // A fragment given no arguments yields a null load url.
            if (null != bundle) {
                return bundle.getString("url");
            } else {
                return null;
            }
        }

        @Override
        public void initViews(View view) {

        }

        @Override
        public void setupWebView(@NonNull BaseWebView webView) {
            // The client is set after the base setup, so it replaces any client that setup
            // installed.
            super.setupWebView(webView);
            webView.setWebViewClient(new UrlInterceptClient(ActivityOrFragmentHolder.forFragment(this)));
        }

        @Override
        public BaseWebView createWebView(View fragmentView) {
            // With no view handed in, a new one is created with the application context, passing
            // the view looked up by the content id.
            if (webView == null) {
                return BaseWebView.create(BaseApplication.context, (ViewGroup) findView(R.id.content));
            }
            return webView;
        }

        @Override
        public void onReceive2(String s, Bundle bundle) {

        }

        @Override
        public String[] getSupportedKeys() {
            return new String[0];
        }

        @Override
        public int getLayoutId() {
            return R.layout.lay_base_web_content;
        }

        @Override
        public void bindEvents() {

        }

        public class UrlInterceptClient extends DefaultWebViewClient {

            public UrlInterceptClient(ActivityOrFragmentHolder activityHolder2) {
                super(activityHolder2);
            }

            /**
             * 非 http/https 的链接交给对应页面打开，并关闭当前页面；空链接也视为已处理
             */
            @Override
            public boolean interceptUrlLoading(WebView view, String url) {
                // Starting at true means an empty url is treated as handled and not loaded.
                // Traces: an https link returns false and loads in place; a link with no scheme
                // also returns false; a tel link starts an ACTION_VIEW activity, finishes this one
                // and returns true.
                boolean isUrlOverride = true;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        if (!TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                            if ("FDMoneyAny".equalsIgnoreCase(scheme)) {
                                Intent intent = ActivityNavHelper.buildMainIntent(getContext());
                                // setFlags replaces every flag the built intent carried with
                                // CLEAR_TOP alone.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                            // Reached only after startActivity returns; if it throws, control goes
                            // to the catch, the page stays open and true is still returned.
                            getActivity().finish();
                        } else {
                            isUrlOverride = false;
                        }
                    } catch (Exception e) {
                        LogHelper.logCaught("", "base", TAG, e);
                    }
                }
                return isUrlOverride;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtils.show(getString(R.string.network_exception_text));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }


    }


    /**
     * Log tag used by UrlInterceptClient when a link cannot be opened.
     */
    public static final String TAG =CommonWebViewActivity.class.getSimpleName();

}
