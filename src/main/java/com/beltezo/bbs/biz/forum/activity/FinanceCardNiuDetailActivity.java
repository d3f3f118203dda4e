/*
 * Shows a web detail page in FinanceCardNiuDetailFragment for a URL taken from the launching
 * intent. The redirect URL, flag, bank code and an optional Message parcelable are passed along as
 * fragment arguments. onRouterData can write a url from router JSON into the intent, where a later
 * read in onCreate picks it up. Back presses go to the fragment first.
 */
package com.beltezo.bbs.biz.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.biz.forum.fragment.FinanceCardNiuDetailFragment;
import com.beltezo.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;

public class FinanceCardNiuDetailActivity extends BaseToolBarActivity {
    public static final String LOG_TAG = "FinanceCardNiuDetailActivity";

    public FinanceCardNiuDetailFragment detailFragment;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setImmersive(true);
        getStateHelper().setToolbarVisible(false);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the back press. A true result from onBack means it
        // consumed the press; otherwise the default handling runs.
        if (!detailFragment.onBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);

        // The url comes through the base-class helper, while the other three come straight from
        // the extras. Those three may be null and are passed on unchanged.
        String url = getStringFromIntent(getIntent(), "url");
        String cardNiuRedirectUrl = getIntent().getStringExtra("extraCardNiuRedirectUrl");
        String extraFlag = getIntent().getStringExtra("extraFlag");
        String bankCode = getIntent().getStringExtra("bankCode");
        // A missing or empty url closes the screen without creating a fragment.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        showDetailFragment(url, cardNiuRedirectUrl, extraFlag, bankCode);
    }

    @Override
    public void onRouterData(String content) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // If the JSON has no "url" key, getString throws JSONException; the error is logged and
        // the intent is left unchanged.
        try {
            JSONObject jsonObject = new JSONObject(content);
            String url = jsonObject.getString("url");
            intent.putExtra("url", url);

        } catch (JSONException e) {
            LogHelper.logCaught("", "bbs", LOG_TAG, e);
        } catch (Exception e) {
            LogHelper.logCaught("", "bbs", LOG_TAG, e);
        }
    }

    public final void showDetailFragment(String url, String cardNiuRedirectUrl, String extraFlag, String bankCode) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("extraCardNiuRedirectUrl", cardNiuRedirectUrl);
        args.putString("extraFlag", extraFlag);
        args.putString("bankCode", bankCode);
        // The message goes into the arguments only when the intent carries one.
        Message msg = getIntent().getParcelableExtra("extra_key_message");
        if (msg != null) {
            args.putParcelable("extra_key_message", msg);
        }
        detailFragment = new FinanceCardNiuDetailFragment();
        detailFragment.setArguments(args);
        // Uses replace, so each call swaps out whatever fragment currently sits in
        // activity_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, detailFragment).commit();
    }
}
