/*
 * Shows the VIP purchase guide in a WebView with JavaScript enabled. The page comes from a remote
 * help URL when the network is available, and from a bundled asset page otherwise. A progress
 * overlay stays visible until the page reports 100% loaded, and SSL errors are passed to the
 * shared handler. url must be chosen before loadHelpPage runs, because the load task reads it.
 */
package com.beltezo.biz.main;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.ixterio.worker.IOAsyncTask;

import unnamed.ApiUrlConfig;
import unnamed.BaseApplication;
import unnamed.BaseWebViewClient2;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PermissionWebChromeClient;

/**
 * 购买会员指南界面
 */
public class VIPBuyWizardActivity extends BaseToolBarActivity {
    public WebView webView;
    public String url;
    public View progressLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_buy_wizard_activity);

        // The network check happens once, in onCreate, so the page source does not change if
        // connectivity changes later.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            url = ApiUrlConfig.getInstance().getVipHelpUrl();
        } else {
            url = "file:///android_asset/vip_wizard/vip_wizard.html";
        }
        webView = (WebView) findViewById(R.id.msg_content_wv);
        progressLayout = findViewById(R.id.progressLy);
        webView.setWebChromeClient(new PermissionWebChromeClient(activity) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogHelper.logDebug("VIPBuyWizardActivity",
                        "onProgressChanged, newProgress: " + newProgress);
                // The overlay is only ever hidden, never shown again, so later loads show no
                // progress.
                if (newProgress >= 100) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are passed to the shared handler instead of the WebViewClient
                // default.
                BaseWebViewClient2.handleSslError(view, handler, error);
            }
        });
        loadHelpPage();
        webView.setInitialScale(100);

        setBackTitle2(getString(R.string.VIPBuyWizardActivity_res_id_0));
    }

    /**
     * Loads url, chosen in onCreate, into the web view by running LoadHelpPageTask.
     */
    public final void loadHelpPage() {
        LoadHelpPageTask task = new LoadHelpPageTask();
        task.execute(new Void[0]);
    }

    /**
     * The task has no result or progress; its background step only starts loading url.
     */
    public class LoadHelpPageTask extends IOAsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            webView.loadUrl(url);
            return null;
        }
    }
}
