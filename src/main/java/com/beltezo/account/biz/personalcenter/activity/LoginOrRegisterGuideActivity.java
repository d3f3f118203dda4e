/*
 * Modal prompt that asks the user to log in or sync, and reports the choice to its caller through
 * the activity result. The "specific_flavor__register_promote" extra picks the layout: a warning
 * with remind-later and sync-now buttons, or a guide with close and login buttons. Only the
 * buttons of the inflated layout get listeners. RESULT_CANCELED means dismissed, and RESULT_OK
 * means the user chose to log in or sync.
 */
package com.beltezo.account.biz.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltezo.account.R;
import com.beltezo.base.ui.BaseActivity;

import unnamed.ChannelManager;
import unnamed.ContextDimensionsKt;
import unnamed.EventTracker6;
import unnamed.PreferenceHelper;

public class LoginOrRegisterGuideActivity extends BaseActivity implements View.OnClickListener {
    public boolean promoteRegister;
    public boolean firstRemind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promoteRegister = getIntent().getBooleanExtra("specific_flavor__register_promote", false);
        if (promoteRegister) {
            setContentView(R.layout.login_or_register_guide_warning);
            remindNextTimeButton = (Button) findViewById(R.id.btn_remind_next_time);
            syncNowButton = (Button) findViewById(R.id.btn_sync_now);
            remindNextTimeButton.setOnClickListener(this);
            syncNowButton.setOnClickListener(this);
        } else {
            setContentView(R.layout.login_or_register_guide_activity);

            // 调整容器宽度
            LinearLayout containerLayout = (LinearLayout) findViewById(R.id.container_ly);
            ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
            // Caps the container at 323dp when the screen's short side minus 52dp of margin is
            // wider. For example, at 2 pixels per dp a 1080px short side gives 976px, which
            // exceeds 646px, so the width becomes 646px. Narrower screens keep the layout's own
            // width.
            int maxSize = ContextDimensionsKt.dipToPx(this, 323.0F);
            int deviceSize = ContextDimensionsKt.getScreenShortSide(this) - ContextDimensionsKt.dipToPx(this, 52.0F);
            if (deviceSize > maxSize) {
                params.width = maxSize;
                containerLayout.setLayoutParams(params);
            }

            // Only read in the guide layout, and stays false for the promotion layout. It only
            // chooses which analytics labels are logged.
            firstRemind = getIntent().getBooleanExtra("firstRemind", false);
            closeImageView = (ImageView) findViewById(R.id.close_iv);
            loginButton = (Button) findViewById(R.id.login_btn);
            closeImageView.setOnClickListener(this);
            loginButton.setOnClickListener(this);

            EventTracker6.logView(firstRemind ? "首次提醒登录弹窗" : "非首次提醒登录弹窗");
        }
    }

    public ImageView closeImageView;
    public Button loginButton;
    public Button remindNextTimeButton; // 下次再说
    public Button syncNowButton; // 同步

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as a dismissal and returns RESULT_CANCELED instead of the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A true argument finishes with RESULT_CANCELED and false with RESULT_OK.
     */
    public final void finishWithResult(boolean cancel) {
        setResult(cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            EventTracker6.logClick(firstRemind ? "首次提醒登录弹窗_取消" : "非首次提醒登录弹窗_取消");
            finishWithResult(true);
        } else if (id == R.id.login_btn) {
            EventTracker6.logClick(firstRemind ? "首次提醒登录弹窗_去登录" : "非首次提醒登录弹窗_去登录");
            finishWithResult(false);
        } else if (id == R.id.btn_remind_next_time) {
            // The promotion is marked as handled only on channels that are neither internal nor
            // store channels. Both warning buttons apply this same check.
            if (promoteRegister && !ChannelManager.isInternalChannel() && !ChannelManager.isStoreChannel()) {
                ChannelManager.onRegisterPromoteHandled();
            }
            finishWithResult(true);
        } else if (id == R.id.btn_sync_now) {
            // 立即同步
            if (promoteRegister && !ChannelManager.isInternalChannel() && !ChannelManager.isStoreChannel()) {
                ChannelManager.onRegisterPromoteHandled();
            }
            // The sync request is recorded before finishing with RESULT_OK, so the caller can act
            // on it.
            PreferenceHelper.requestSyncNow();
            finishWithResult(false);
        }
    }
}
