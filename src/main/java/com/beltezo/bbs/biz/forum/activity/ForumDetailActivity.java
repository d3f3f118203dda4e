/*
 * Forum post screen that hosts ForumDetailFragment in content_fl and passes all intent extras to
 * it as arguments. Back-key and back-press handling go to the fragment first. The screen listens
 * for one event, which shows a one-screen mark dialog. The page name defaults to "ForumDetail" and
 * can be replaced through setPageName. onRouterData copies a url from router JSON into the intent
 * extras.
 */
package com.beltezo.bbs.biz.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.fragment.ForumDetailFragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import unnamed.MiuiOneScreenHelper;

public class ForumDetailActivity extends BaseToolBarActivity {

    public ForumDetailFragment forumFragment;

    public String url;

    /**
     * Returned by getPageName; setPageName can overwrite the default.
     */
    public String pageName = "ForumDetail";

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setToolbarVisible(false);
    }

    @Override
    public void onReceive2(String eventName, Bundle eventArgs) {
        // This is the only event listed in getSupportedKeys. Keep both places in step.
        if ("miui_one_screen_alert_dialog".equals(eventName)) {
            MiuiOneScreenHelper.showOneScreenMarkDialog(this, eventArgs);
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"miui_one_screen_alert_dialog"};
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onBackPressed() {
        // finish() runs only when the fragment exists and its onBack returns false, meaning it did
        // not consume the press.
        if (forumFragment != null && !forumFragment.onBack()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires this before any WebView is created, so it comes before super.onCreate
        // and before the fragment is built. It lets the WebView draw the whole document rather
        // than only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forum_detail_fragment_activity);

        forumFragment = new ForumDetailFragment();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                // Without extras the fragment is created with no arguments at all.
                forumFragment.setArguments(args);
            }
        }
        getSupportFragmentManager().beginTransaction().add(R.id.content_fl, forumFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (forumFragment == null) {
            return super.onKeyDown(keyCode, event);
        }

        // When handleKeyBack returns true, the key is consumed and super.onKeyDown is skipped.
        return forumFragment.handleKeyBack(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRouterData(String content) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing "url" key throws JSONException; it is logged and the intent is left
            // unchanged.
            String url = jsonObject.getString("url");
            intent.putExtra("url", url);

        } catch (JSONException e) {
            LogHelper.logCaught("", "bbs", "ForumDetailActivity", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "bbs", "ForumDetailActivity", e);
        }
    }
}
