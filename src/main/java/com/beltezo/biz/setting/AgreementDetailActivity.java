/*
 * Displays an agreement page in a WebView, takes the page address from an intent extra and shows
 * the page's own title in the toolbar. startAgreementDetail is the entry point that puts the
 * address into the agreement_protocol_url extra, and onCreate reads the same key back, so the two
 * keys must stay identical.
 */
package com.beltezo.biz.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;

import unnamed.PermissionWebChromeClient;

public class AgreementDetailActivity extends BaseToolBarActivity {

    public static void startAgreementDetail(Activity activity, String url) {
        // An empty address is ignored and no screen is opened.
        if (url.isEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, AgreementDetailActivity.class);
        intent.putExtra("agreement_protocol_url", url);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suishouji_agreement_activity);

        WebView webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the loaded page, while saving passwords is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webView.setWebChromeClient(new PermissionWebChromeClient(activity) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the toolbar keeps its current title until the page
                // reports a non-empty one.
                if (!TextUtils.isEmpty(title)) {
                    setBackTitle2(title);
                }
            }
        });
        String url = getIntent().getStringExtra("agreement_protocol_url");
        webView.loadUrl(url);
    }
}
