/*
 * Forum home screen that closes at once when the account permission check fails. Otherwise it
 * shows a ForumIndexOtherFragment in frag_container, marked with is_forum_frag and given a title
 * and a white theme. It then asks the daily service to post device info if that has not happened
 * today.
 */
package com.beltezo.bbs.biz.forum.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.R;
import com.beltezo.bbs.api.PostDailyForumDeviceService;
import com.beltezo.bbs.biz.forum.fragment.ForumIndexOtherFragment;
import com.beltezo.biz.webview.DefaultWebViewFragment;

import unnamed.AccountPermissionChecker;

public class BBSActivity extends BaseToolBarActivity {
    public DefaultWebViewFragment forumFragment;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setToolbarVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing and returning before setContentView means that without permission neither the
        // fragment nor the device post happens.
        if (!AccountPermissionChecker.hasPermission()) {
            this.finish();
            return;
        }

        setContentView(R.layout.activity_bbs);
        forumFragment = new ForumIndexOtherFragment();
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("is_forum_frag", true);
        forumFragment.setArguments(localBundle);
        forumFragment.setPageTitle(getString(R.string.bbs_common_res_id_56));
        forumFragment.setThemeColor(Color.WHITE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frag_container, forumFragment);
        ft.commit();

        // This runs on every successful onCreate, including recreation. The service itself limits
        // uploads to one per day.
        PostDailyForumDeviceService.getInstance().postDeviceIfNeeded();
    }
}
