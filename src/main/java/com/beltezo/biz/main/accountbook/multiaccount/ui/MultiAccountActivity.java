/*
 * Hosts the invitation screen for sharing an account book with other bookkeepers, acting as the
 * view for an InviteSharePresenter. onCreate inflates the layout, and init takes the book from the
 * "acc_book_vo" extra, or the current book when it is missing, binds it to the presenter and wires
 * the clicks. Taps on the two invitation buttons go to the presenter, and taps on the cover image
 * call reloadQrCode at most once per second. The presenter reports back through refresh, showImage
 * and showError, and it is disposed in onDestroy.
 */
package com.beltezo.biz.main.accountbook.multiaccount.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.common.AccountInviteActivity;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;

import unnamed.AccountBookManager;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.InviteSharePresenter;
import unnamed.PermissionGuideHelper;
import unnamed.PhotoView;
import unnamed.ProgressDialog2;
import unnamed.ShadowBorderDrawable;
import unnamed.ToastUtils;

/**
 * 
 * 多人记账分享界面
 * 
 */
public class MultiAccountActivity extends BaseToolBarActivity implements PhotoView {
    /**
     * Assigned only in refresh. setClickListeners and showImage both dereference it, so refresh
     * must have run before either one, or they throw a NullPointerException.
     */
    public ImageView coverImageView;
    public ProgressDialog2 loadingDialog;
    public AccountBookVo accountBook;
    public InviteSharePresenter presenter;

    @Override
    public void showLoading() {
        Intent intent = new Intent(activity, AccountInviteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showImage(Bitmap bitmap) {
        this.coverImageView.setImageBitmap(bitmap);
    }

    public final void init() {
        setBackTitle2(getString(R.string.mymoney_common_res_id_0));
        accountBook = getIntent().getParcelableExtra("acc_book_vo");
        if (accountBook == null) {
            accountBook = AccountBookManager.getInstance().getCurrentBook();
        }
        presenter = new InviteSharePresenter(this);
        presenter.bind(accountBook);

        setClickListeners();

        //检查通知权限
        checkNotificationPermission();
    }

    /**
     * Time in milliseconds of the last cover tap, whether accepted or not. It starts at 0, so the
     * first tap always passes the one-second check.
     */
    public long lastClickTime2;
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.multi_book_invitation_wechat_iv == id) {
            EventTracker6.logClickEvent("记账人_微信邀请");
            presenter.shareInvite();
            return;
        }

        if (R.id.multi_book_invitation_ssj_iv == id) {
            EventTracker6.logClickEvent("记账人_随手账号邀请");
            presenter.onCloseClick();
            return;
        }

        if (id == R.id.multi_book_cover_iv) {
            handleCoverClick();
        }

    }

    public final void handleCoverClick(){
        // The timestamp is stored on every tap, even a rejected one, so steady tapping keeps the
        // window open. Taps at 0, 600 and 1400 ms reload only on the first, because 1400 - 600 is
        // 800, which is not over 1000.
        long click_time=System.currentTimeMillis();
        if(click_time-lastClickTime2>1000){
            presenter.reloadQrCode();
        }
        lastClickTime2 = click_time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multi_account_invitation_activity);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }

    /**
     * The refresh check runs before super.onStop. The event is posted on every stop while the
     * extra is true, so one screen can post it several times.
     */
    @Override
    public void onStop() {
        // 发送账户信息刷新的广播
        sendAccountInfoRefreshIfNeeded();
        super.onStop();
    }

    /**
     * 如果没有打开通知权限就弹出框提示
     */
    public final void checkNotificationPermission() {
        boolean enable = PermissionGuideHelper.areNotificationsEnabled2(this);
        if (!enable) {
            // Only posts an event name; showing the tip is up to whatever subscribes to it.
            EventBus.post("showNotificationPermissionTipsIAfterMultiAccount");
        }
    }

    /**
     * 发送账户信息刷新的广播
     */
    public final void sendAccountInfoRefreshIfNeeded() {
        // The flag defaults to false, so callers that omit the extra never trigger the event.
        if (getIntent().getBooleanExtra("notify_accounter_info_refresh", false)) {
            EventBus.post("accounter.info.refresh");
        }
    }

    @Override
    public void refresh() {        
        coverImageView = (ImageView) findViewById(R.id.multi_book_cover_iv);
        View contentView = findViewById(R.id.multi_book_invitation_bg);
        ShadowBorderDrawable bgDrawable = new ShadowBorderDrawable();
        //noinspection deprecation
        contentView.setBackgroundDrawable(bgDrawable);

        // The name view keeps its layout text when the book is null or its name is empty.
        if(accountBook != null && !TextUtils.isEmpty(accountBook.getAccountBookName())) {
            TextView textView = (TextView) findViewById(R.id.multi_book_book_name);
            textView.setText(accountBook.getAccountBookName());
        }
    }

    public final void setClickListeners() {
        findViewById(R.id.multi_book_invitation_wechat_iv).setOnClickListener(this);
        findViewById(R.id.multi_book_invitation_ssj_iv).setOnClickListener(this);
        this.coverImageView.setOnClickListener(this);
    }
}
