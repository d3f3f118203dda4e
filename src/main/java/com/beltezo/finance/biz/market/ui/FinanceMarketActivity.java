/*
 * Hosts FinanceMarketFragment as a full-screen finance web page. onCreate reads url, title and src
 * from the intent. It finishes with a toast when url is empty, and otherwise passes the values to
 * a new fragment through its arguments bundle. Back presses go first to the fragment's keypad,
 * then to the fragment's own back logic, and the activity finishes only when neither consumes
 * them. Router JSON can put a url into the intent for onCreate to read.
 */
package com.beltezo.finance.biz.market.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.data.kv.AppKv;
import com.beltezo.finance.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.PageCloseHelper;
import unnamed.ToastUtils;

public class FinanceMarketActivity extends BaseToolBarActivity {

    /**
     * Required: an empty value makes onCreate show a toast and finish before any fragment exists.
     */
    public String url;
    public String title = "";
    public String src = "";

    /**
     * Created in setupFragment; both back paths ask it first.
     */
    public FinanceMarketFragment marketFragment;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Automatic loading and error views are off; the fragment shows its own progress header
        // and error view.
        getStateHelper().setAutoShowLoading(false);
        getStateHelper().setAutoShowError(false);
    }

    @Override
    public void onBackPressed() {
        // A visible keypad consumes the press first. Only then may the fragment step back, and
        // only if it declines is the page recorded as closed and finished.
        if (marketFragment.hideKeypadIfShown()) {
            return;
        }
        if (!marketFragment.onBack()) {
            PageCloseHelper.onPageClosed();
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.finance_market_activity);
        Intent intent = getIntent();
        url = getStringFromIntent(intent, "url");
        title = getStringFromIntent(intent, "title");
        src = getStringFromIntent(intent, "src");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getString(R.string.FinanceMarketActivity_res_id_0));
            finish();
            return;
        }

        // Only the first book-detail URL sets guide type 6 and marks the guide shown, so later
        // opens leave the stored type alone.
        if (url.contains("book-detail") && !AppKv.INSTANCE.isBookContentGuideShowed()) {
            AppKv.INSTANCE.setNewGuideType(6);
            AppKv.INSTANCE.setBookContentGuideShowed(true);
        }

        setupFragment();

        // inner_media is read straight from the intent; only the value new_user logs a click
        // event.
        String innerMedia = getIntent().getStringExtra("inner_media");
        if (!TextUtils.isEmpty(innerMedia)) {
            if ("new_user".equals(innerMedia)) {
                EventTracker6.logClickOperation("本地推送_新人福利");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors onBackPressed for the back key: true stops further handling when the keypad or
        // fragment consumed it, otherwise default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (marketFragment.hideKeypadIfShown()) {
                return true;
            } else if (marketFragment.onBack()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRouterData(String routerDataJson) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            // Copies the payload's url into the intent extras, where onCreate reads it. A payload
            // without url throws JSONException, which is logged, leaving the intent unchanged.
            JSONObject jsonObject = new JSONObject(routerDataJson);
            intent.putExtra("url", jsonObject.getString("url"));
        } catch (JSONException e) {
            LogHelper.logCaught("投资", "finance", "FinanceMarketActivity", e);
        } catch (Exception e) {
            LogHelper.logCaught("投资", "finance", "FinanceMarketActivity", e);
        }
    }

    public final void setupFragment() {
        Bundle bundle = new Bundle();
        // The fragment reads these in initData and getLoadUrl; is_from_market true makes its
        // navigationMode -1.
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("src", src);
        bundle.putBoolean("is_from_market", true);
        bundle.putParcelable("extra_key_message", getExtraMessage());

        marketFragment = new FinanceMarketFragment();
        marketFragment.setArguments(bundle);
        // replace drops any earlier fragment in content_fl, so a second call swaps in a fresh
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, marketFragment).commit();
        // Lets WebViews draw the whole document rather than only the visible part. The platform
        // requires this before WebViews are created, and commit() runs the transaction only after
        // this method returns.
        WebView.enableSlowWholeDocumentDraw();
    }

}
