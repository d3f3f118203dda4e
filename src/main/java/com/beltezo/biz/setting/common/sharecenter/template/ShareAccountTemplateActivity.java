/*
 * Shows an account book's cover, name, server download count and an editable description, then
 * shares a link to it as a template through a chosen social channel. onCreate builds the views,
 * resolves the book and starts two background loads: the cover bitmap and the template info.
 * Tapping confirm opens a channel dialog. The choice may pass through a one-time sync prompt, then
 * reaches startShare. startShare reuses the cached mShareUrl or asks the server for one, shortens
 * it for Weibo, and hands the content to ShareHelper. The toolbar menu cancels the share on the
 * server, and editing the description clears the cached link so the next share requests a fresh
 * one.
 */
package com.beltezo.biz.setting.common.sharecenter.template;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.templatemarket.model.AccountBookTemplateShareInfo;
import com.beltezo.book.templatemarket.model.AccountBookTemplateShareResult;
import com.beltezo.bookop.R;
import com.beltezo.common.url.URLConfig;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.quickdialog.QuickDialog;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.socialshare.ShareType;
import com.beltezo.vendor.socialshare.SocialShareHelper;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.widget.v12.GenericTextCell;
import com.ixterio.worker.IOAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.QuickDialogBuilder;
import unnamed.LogHelper;
import unnamed.ParamMap;
import unnamed.QuickDialogListener;
import unnamed.StoragePermissions;
import unnamed.SuiteBgHelper;
import unnamed.NetworkUtils2;
import unnamed.MenuItemInfo;
import unnamed.ActivityUtil;
import unnamed.PackageGate;
import unnamed.ToastParams;
import unnamed.ShareHelper;
import unnamed.ShareApi;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.WidgetManager;
import unnamed.SharePlatform;
import unnamed.StringArrayCallback;
import unnamed.SyncServiceManager;
import unnamed.ToastUtils;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.SdkVersions;
import unnamed.ApiUrlConfig;

/**
 * 账本模板分享页 {@link ShareAccountTemplateActivity}
 */
public class ShareAccountTemplateActivity extends BaseToolBarActivity {
    /**
     * Filled by LoadBookCoverTask.onPostExecute with the loaded cover or the suite fallback
     * drawable.
     */
    public ImageView mCoverImageView;
    public TextView mTitleTextView;
    /**
     * Set only when RequestTemplateInfoTask gets a non-null info object; otherwise it keeps the
     * layout's text.
     */
    public TextView mDownloadNumTextView;
    //描述
    public GenericTextCell mIntroduceCell;

    /**
     * Book being shared, from the "accountBook" intent extra or else the current book; every
     * server task uses its sync account book ID.
     */
    public AccountBookVo mAccountBook;
    /**
     * Written on the background thread by LoadBookCoverTask, read by its onPostExecute, and
     * recycled and cleared in onDestroy.
     */
    public Bitmap mAccountBookCover;
    public Button mConfirmBtn;

    //是否已引导账本同步操作
    public boolean mIsGuideSync = false;
    /**
     * Last channel picked in the dialog; stored in a field because the sync dialog callbacks run
     * later and must share to the same channel.
     */
    public ShareType mShareType;
    /**
     * Server share link cached after the first request. Null or empty makes startShare request a
     * new one; it is cleared when the description is edited or the share is cancelled.
     */
    public String mShareUrl;
    /**
     * Shortened form of mShareUrl used only for Weibo; reset to null whenever a new mShareUrl
     * arrives so a short link to an older URL is not reused.
     */
    public String mShareUrlForWebo;

    /**
     * Used only for Weibo. On success it always shares to SINA_WEIBO, whatever mShareType holds,
     * and caches the short link so a later Weibo share skips shortening. On failure it toasts the
     * message.
     */
    public SocialShareHelper.ShortUrlCallback mShareUrlCallback = new SocialShareHelper.ShortUrlCallback() {
        @Override
        public void onSuccess2(String shortenUrl) {
            doShare(ShareType.SINA_WEIBO, shortenUrl);
            mShareUrlForWebo = shortenUrl;
        }

        @Override
        public void onFailure(String s) {
            ToastUtils.show(s);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and loadAccountBookData writes
        // into those views, so these calls keep this order.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_account_template_activity);

        setBackTitle2(getString(R.string.ShareAccountTemplateActivity_res_id_0));
        setMenuTitle(getString(R.string.ShareAccountTemplateActivity_res_id_1));

        initViews();
        loadAccountBookData();
    }

    /**
     * The activity is the click listener for both the description cell and the confirm button;
     * onClick tells them apart by view id.
     */
    public final void initViews() {
        mCoverImageView = (ImageView) findViewById(R.id.template_cover_iv);
        mTitleTextView = (TextView) findViewById(R.id.template_title_tv);
        mDownloadNumTextView = (TextView) findViewById(R.id.template_download_num_tv);
        mIntroduceCell = (GenericTextCell) findViewById(R.id.template_introduce_gtc);
        mConfirmBtn = (Button) findViewById(R.id.sharing_confirm_btn);

        mIntroduceCell.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    /**
     * Runs after initViews because it sets the title and description cell directly. The two
     * background tasks it starts run independently and update different views.
     */
    public final void loadAccountBookData() {
        Intent intent = getIntent();
        mAccountBook = intent.getParcelableExtra("accountBook");
        if (mAccountBook == null) {
            mAccountBook = AccountBookManager.getInstance().getCurrentBook();
        }

        //加载数据封面bitmap
        new LoadBookCoverTask(mAccountBook).execute();

        mTitleTextView.setText(mAccountBook.getAccountBookName());

        //描述信息
        mIntroduceCell.updateSubText2(null, AccountManager.getAlternateLoginKey() + getString(R.string.ShareAccountTemplateActivity_res_id_2),
                null, null, null, null, null, null);
        // The default description is the alternate login key followed by a fixed string; every
        // update of the cell's sub text in this class is followed by refreshViews.
        mIntroduceCell.refreshViews();

        // The template info request needs mAccountBook, so it runs only after the book is resolved
        // above.
        requestTemplateInfo();
    }

    /**
     * 从服务端获取模板相关信息
     */
    public final void requestTemplateInfo() {
        // Fire and forget: the task keeps only a weak reference to the activity and drops its
        // result if the activity is gone.
        new RequestTemplateInfoTask(this, mAccountBook).execute();
    }

    /**
     * Item ids 1 to 8 must match the switch in onShareChannelSelected. With both package gates
     * true the list holds eight items in the order 1, 2, 5, 3, 4, 6, 7, 8; with both false only 6,
     * 7 and 8 remain. The initial capacity of 8 covers the largest case.
     */
    public final List<MenuItemInfo> createMenuItems() {
        List<MenuItemInfo> menuItemInfoList = new ArrayList<>(8);

        // Weibo, QQ and QZone are offered only when this gate returns true.
        if (PackageGate.isRestrictedForAdFeature()) {
            // 提供新浪微博、QQ和QQ空间分享
            menuItemInfoList.add(new MenuItemInfo(1, com.zenlanix.lib.base.R.string.quick_dialog_title_weibo, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_weibo));
            menuItemInfoList.add(new MenuItemInfo(2, com.zenlanix.lib.base.R.string.quick_dialog_title_qq, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_qq));
            menuItemInfoList.add(new MenuItemInfo(5, com.zenlanix.lib.base.R.string.quick_dialog_title_qzone, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_qzone));
        }
        // Both WeChat entries depend on this separate gate, independent of the one above.
        if (PackageGate.isInSupportedPackages()) {
            // 提供微信好友和朋友圈
            menuItemInfoList.add(new MenuItemInfo(3, com.zenlanix.lib.base.R.string.quick_dialog_title_wechat, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_wx));
            menuItemInfoList.add(new MenuItemInfo(4, com.zenlanix.lib.base.R.string.quick_dialog_title_wechat_friend, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_wechat_friend));
        }
        // 分享到论坛
        menuItemInfoList.add(new MenuItemInfo(6, com.zenlanix.lib.base.R.string.quick_dialog_title_licai_bbs, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_ssj));
        // 提供短信和复制链接是最通用的分享形势
        menuItemInfoList.add(new MenuItemInfo(7, com.zenlanix.lib.base.R.string.quick_dialog_title_sms, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_sms));
        menuItemInfoList.add(new MenuItemInfo(8, com.zenlanix.lib.base.R.string.quick_dialog_title_copy_link, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_copy_link));
        return menuItemInfoList;
    }

    public final void showShareChannelDialog() {
        // Offline only produces a toast here and the dialog still opens; onShareChannelSelected
        // checks the network again before doing anything.
        boolean networkError = !NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (networkError) {
            ToastUtils.show(getString(R.string.ShareAccountTemplateActivity_res_id_3));
        }

        new QuickDialogBuilder(this)
                .setMessageRes(com.zenlanix.lib.base.R.string.share_account_book)
                .setItems(createMenuItems())
                .setItemClickListener(new QuickDialogListener() {
                    @Override
                    public void onDialogAction(@NonNull QuickDialog dialog, @NonNull MenuItemInfo menuItemInfo) {
                        // The dialog is dismissed before the selection is handled, so any sync
                        // prompt or progress dialog opened next does not sit under it.
                        dialog.dismiss();
                        onShareChannelSelected(menuItemInfo);
                    }
                })
                .show();
    }

    public final void onShareChannelSelected(MenuItemInfo menuItemInfo) {
        // Maps dialog ids to share types; an id outside 1 to 8 falls back to WEIXIN_FRIEND.
        switch (menuItemInfo.getId()) {
            case 1:
                mShareType = ShareType.SINA_WEIBO;
                break;
            case 2:
                mShareType = ShareType.QQ;
                break;
            case 3:
                mShareType = ShareType.WEIXIN_FRIEND;
                break;
            case 4:
                mShareType = ShareType.WEIXIN_TIMELINE;
                break;
            case 5:
                mShareType = ShareType.QZONE;
                break;
            case 6:
                mShareType = ShareType.BBS;
                break;
            case 7:
                mShareType = ShareType.SMS;
                break;
            case 8:
                mShareType = ShareType.COPYLINK;
                break;
            default:
                mShareType = ShareType.WEIXIN_FRIEND;
        }

        // Three outcomes: offline toasts and stops; a needed, not yet offered sync asks for
        // storage permission and then prompts; otherwise the share starts at once.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            if (needSync()) {
                // If permission is denied, only a toast is shown and the share does not start for
                // this selection.
                StoragePermissions.requestWriteStorageLegacy(this, new StringArrayCallback() {
                    @Override
                    public void onSucceed(@NonNull String[] grantedPermissions) {
                        startSync();
                    }

                    @Override
                    public void onFailed(@NonNull String[] deniedPermissions) {
                        ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_storage_desc));
                    }
                });
            } else {
                startShare(mShareType);
            }
        } else {
            ToastUtils.show(getString(R.string.ShareAccountTemplateActivity_res_id_3));
        }
    }

    /**
     * 是否需要同步
     *
     * @return true需要，false不需要
     */
    public final boolean needSync() {
        // True only while the sync prompt has not yet been shown in this activity and the book's
        // sync check service reports pending changes. After one prompt, later selections go
        // straight to startShare.
        boolean isNeed = !mIsGuideSync && SyncServiceManager.getInstance(mAccountBook).getSyncCheckService().isNeedSync();
        return isNeed;
    }

    /**
     * 提示并开始同步
     */
    public final void startSync() {
        // Both buttons end in startShare with the stored mShareType. The positive button first
        // syncs this book through a progress dialog.
        new TextContentDialog.Builder(activity)
                .setTitle(getString(R.string.mymoney_common_res_id_134))
                .setContent(getString(R.string.mymoney_common_res_id_135))
                .setPositiveButton(getString(R.string.mymoney_common_res_id_136), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountBookSyncManager.SyncTask task = new AccountBookSyncManager.SyncTask();
                        // With a null book the task is still queued, just without a book added.
                        if (mAccountBook != null) {
                            task.addSyncAccountBook(mAccountBook);
                        }

                        ArrayList<AccountBookSyncManager.SyncTask> syncTasks = new ArrayList<>(1);
                        syncTasks.add(task);

                        new SyncProgressDialog(activity, syncTasks, new SyncProgressDialog.SyncResultCallback() {
                            @Override
                            public void onSyncFinished(boolean success) {
                                // The success flag is ignored: the share proceeds whether or not
                                // the sync succeeded.
                                startShare(mShareType);
                            }
                        }).show();
                    }
                })
                .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startShare(mShareType);
                    }
                })
                .create()
                .show();
        // Set as soon as the prompt is shown, not when a button is pressed, so needSync returns
        // false from now on.
        mIsGuideSync = true;
    }

    /**
     * 开始分享
     *
     * @param shareType 分享平台
     */
    public final void startShare(ShareType shareType) {
        // Example: with no cached URL, a new RequestShareUrlTask fetches one. With a cached URL, a
        // Weibo share uses the cached short link or shortens the URL first; any other channel
        // shares the cached URL directly.
        if (!TextUtils.isEmpty(mShareUrl)) {
            if (shareType == ShareType.SINA_WEIBO) {
                // 分享到微博需要将链接转换成为短链
                if (!TextUtils.isEmpty(mShareUrlForWebo)) {
                    doShare(shareType, mShareUrlForWebo);
                } else {
                    // Sharing continues asynchronously in mShareUrlCallback.onSuccess2, which also
                    // caches the short link.
                    SocialShareHelper.shortenUrlAsync(mShareUrl, mShareUrlCallback);
                }
            } else {
                //打开分享面板
                doShare(shareType, mShareUrl);
            }
        } else {
            //请求分享地址
            new RequestShareUrlTask().execute(shareType);
        }
    }

    /**
     * 发送分享请求，打开分享面板
     *
     * @param shareType 分享平台
     * @param url       分享链接
     */
    public final void doShare(final ShareType shareType, String url) {
        // Every channel gets the same title and message strings and the same thumbnail. Only the
        // WeChat timeline is changed, using the message as its title.
        final ShareContentWebPage content = new ShareContentWebPage();
        String title = getString(R.string.mymoney_common_res_id_235);
        String msg = getString(R.string.ShareAccountTemplateActivity_res_id_15);
        String logoUrl = ApiUrlConfig.getInstance().getLogoUrl();
        content.setTitle(title);
        content.setContent(msg);
        // An empty url leaves the target URL unset instead of setting an empty one.
        if (!TextUtils.isEmpty(url)) {
            content.setTargetUrl(url);
        }
        if (shareType.equals(ShareType.WEIXIN_TIMELINE)) {
            // 分享到微信朋友圈时，将描述信息作为标题
            content.setTitle(msg);
        } else if (shareType.equals(ShareType.SINA_WEIBO)) {
            content.setContent(msg);
        } else if (shareType.equals(ShareType.SMS)) {
            content.setContent(msg);
        }

        ShareImage thumb = new ShareImage();
        // The configured logo is used only if it is non-empty, starts with "http" and does not
        // name the default share icon file; anything else, including a relative path, falls back
        // to the bundled logo drawable.
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.startsWith("http") && !logoUrl.contains("icon_for_share_default.png")) {
            thumb.setImageUrl(logoUrl);
        } else {
            thumb.setImageResource(com.zenlanix.lib.base.R.drawable.icon_share_ssj_logo);
        }
        content.setThumb(thumb);

        // The platform comes from the share type, and the listener only reports the outcome
        // through toasts.
        ShareHelper.shareWithContent(this, shareType.getPlatformType(), content, new MyMoneyShareListener() {
            @Override
            public boolean onPrepare(String platformName, BaseShareContent content, SharePlatform shareHandler) {
                return true;
            }

            @Override
            public void onSuccess(String s) {
                // Copy link and SMS get their own success texts; every other channel shows the
                // generic share success text.
                if (shareType == ShareType.COPYLINK || shareType == ShareType.SMS) {
                    if (shareType == ShareType.COPYLINK) {
                        ToastUtils.show(getString(R.string.mymoney_common_res_id_236));
                    } else {
                        ToastUtils.show(getString(R.string.mymoney_common_res_id_237));
                    }
                } else {
                    ToastUtils.show(getString(com.zenlanix.lib.base.R.string.social_share_success));
                }
            }

            @Override
            public void onError(String s, ShareException e) {
                // Uses the exception's message when it has one, else the generic error string.
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show(getString(com.zenlanix.lib.base.R.string.social_share_error));
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onCancel(String s) {
                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.social_share_cancel));
            }
        });
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        TextContentDialog.Builder builder = new TextContentDialog.Builder(this);
        builder.setTitle(getString(R.string.ShareAccountTemplateActivity_res_id_8));
        builder.setContent(getString(R.string.ShareAccountTemplateActivity_res_id_9));
        builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new CancelTemplateShareTask(ShareAccountTemplateActivity.this, mAccountBook).execute();
            }
        });
        builder.setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null);
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used for EditTemplateDescriptionActivity in onClick.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String text = data.getStringExtra("describe_text");
            // An empty returned text is ignored and keeps the old description and cached link.
            if (!TextUtils.isEmpty(text)) {
                mIntroduceCell.updateSubText2(null, text, null,
                        null, null, null, null, null);
                mIntroduceCell.refreshViews();
                // The description is sent when the share URL is requested, so clearing the cached
                // link makes the next share request a URL carrying the new text.
                mShareUrl = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.template_introduce_gtc) {
            Intent intent = new Intent(this, EditTemplateDescriptionActivity.class);
            // The editor receives the current description under the same "describe_text" key it
            // returns in onActivityResult.
            intent.putExtra("describe_text", mIntroduceCell.getSubText2().toString());
            startActivityForResult(intent, 1);
        } else if (id == R.id.sharing_confirm_btn) {
            showShareChannelDialog();
        }
    }

    /**
     * 从服务端获取模板相关信息
     */
    public static class RequestTemplateInfoTask extends IOAsyncTask<Void, Void, AccountBookTemplateShareInfo> {
        /**
         * A weak reference lets the activity be collected while the request runs; onPostExecute
         * returns early if it is gone or not alive.
         */
        public WeakReference<ShareAccountTemplateActivity> mActivityRef;
        public AccountBookVo mAccountBook;
        public String mErrorMessage;

        public RequestTemplateInfoTask(ShareAccountTemplateActivity activity, AccountBookVo book) {
            this.mActivityRef = new WeakReference<>(activity);
            this.mAccountBook = book;
        }

        @Override
        public AccountBookTemplateShareInfo doInBackground(Void... voids) {
            ShareApi shareApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
            try {
                // Returns the server's info, or null after an ApiError, which records the error's
                // suggested message for onPostExecute.
                return shareApi.getTemplateShareInfo(mAccountBook.getSyncAccountBookID()).execute();
            } catch (ApiError e) {
                LogHelper.logCaught("", "bookop", "ShareAccountTemplateActivity", e);
                mErrorMessage = e.getSuggestedMessage();
            }
            return null;
        }

        @Override
        public void onPostExecute(AccountBookTemplateShareInfo info) {
            ShareAccountTemplateActivity activity = mActivityRef.get();
            if (!ActivityUtil.isActivityAlive(activity)) {
                return;
            }
            // A null result with no stored message shows nothing.
            if (info != null) {
                activity.mDownloadNumTextView.setText(String.valueOf(info.getDownloadCount()));
            } else if (!TextUtils.isEmpty(mErrorMessage)) {
                ToastUtils.show(mErrorMessage);
            }
        }
    }

    /**
     * 请求分享地址
     */
    public class RequestShareUrlTask extends
            IOAsyncTask<ShareType, Void, AccountBookTemplateShareResult> {
        /**
         * Copied from the first execute argument in doInBackground and read in onPostExecute to
         * choose the channel.
         */
        public ShareType shareType;
        public ProgressDialog2 mProgressDialog;
        public String errorMsg;

        @Override
        public void onPreExecute() {
            String message = getString(R.string.mymoney_common_res_id_40);
            // Created in onPreExecute and dismissed in onPostExecute when still showing; it is
            // nulled in every case.
            mProgressDialog = ProgressDialog2.createWithMessage(ShareAccountTemplateActivity.this, message);
        }

        @Override
        public AccountBookTemplateShareResult doInBackground(ShareType... shareTypes) {
            // Only the first argument is used; startShare always passes exactly one share type.
            shareType = shareTypes[0];

            // The request carries the book's name, occasion, template and current description,
            // plus the sync endpoint, nickname and highest supported sync version.
            ParamMap param = ParamMap.create();
            param.putString("accountbook_name", mAccountBook.getAccountBookName());
            param.putString("accoccasionId", String.valueOf(mAccountBook.getOccasion()));
            param.putInt("accountbook_desc", mAccountBook.describeContents());
            param.putString("accountbook_type", mAccountBook.getAccountBookTemplate());

            String syncUrl = URLConfig.syncUrl;
            if (!syncUrl.startsWith("http")) {
                syncUrl = "http://" + syncUrl;
            }
            param.putString("sync_url", syncUrl);

            param.putString("nickname", AccountManager.getAlternateLoginKey());
            param.putString("sync_version", SdkVersions.getMaxSupportedVersion());
            param.putString("kd_sync_model", "android");
            param.putString("channel", "web");
            param.putString("description", mIntroduceCell.getSubText2().toString());

            ShareApi shareApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
            try {
                // Returns the share result, or null after an ApiError, which records the suggested
                // message for onPostExecute.
                return shareApi.shareTemplate(mAccountBook.getSyncAccountBookID(), param).execute();
            } catch (ApiError e) {
                LogHelper.logCaught("", "bookop", "ShareAccountTemplateActivity", e);
                errorMsg = e.getSuggestedMessage();
            }

            return null;
        }

        @Override
        public void onPostExecute(AccountBookTemplateShareResult result) {
            // The dialog is not dismissed once the activity is finishing, but the reference is
            // still dropped below.
            if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;

            if (result != null) {
                // Caches the new link for later shares and drops any short link made for an older
                // one.
                mShareUrl = result.getShareUrl();
                mShareUrlForWebo = null;
                // Continues the same way startShare does with a cached URL, so the first share
                // behaves like later ones.
                if (shareType == ShareType.SINA_WEIBO) {
                    // 分享到微博需要将链接转换成为短链
                    SocialShareHelper.shortenUrlAsync(result.getShareUrl(), mShareUrlCallback);
                } else {
                    //打开分享面板
                    doShare(shareType, result.getShareUrl());
                }
            } else if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.show(errorMsg);
            }
        }
    }
    
    //取消账本模板分享
    public static class CancelTemplateShareTask extends IOAsyncTask<Void, Void, Boolean> {
        /**
         * Same weak reference pattern as RequestTemplateInfoTask, so a finished activity ignores
         * the outcome.
         */
        public WeakReference<ShareAccountTemplateActivity> mActivityRef;
        public AccountBookVo mAccountBook;
        public String errorMsg;

        public CancelTemplateShareTask(ShareAccountTemplateActivity activity, AccountBookVo accountBook) {
            this.mActivityRef = new WeakReference<>(activity);
            this.mAccountBook = accountBook;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            ShareApi shareApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
            try {
                // Any call that does not throw ApiError counts as success; the response body is
                // not inspected.
                shareApi.cancelTemplateShare(mAccountBook.getSyncAccountBookID()).execute();
                return true;
            } catch (ApiError e) {
                LogHelper.logCaught("", "bookop", "ShareAccountTemplateActivity", e);
                errorMsg = e.getSuggestedMessage();
            }

            return false;
        }

        @Override
        public void onPostExecute(Boolean success) {
            ShareAccountTemplateActivity activity = mActivityRef.get();
            if (!ActivityUtil.isActivityAlive(activity)) {
                return;
            }

            if (success) {
                // Clearing the cached link makes the next share request a new URL from the server.
                activity.mShareUrl = null;
                ToastUtils.show(BaseApplication.application.getString(R.string.ShareAccountTemplateActivity_res_id_12));
            } else if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.show(errorMsg);
            }
        }
    }

    /**
     * 加载账本数据封面的异步任务
     */
    public class LoadBookCoverTask extends AsyncBackgroundTask<Void, Void, Void> {
        /**
         * Inner class: it writes the activity's mAccountBookCover field, and onPostExecute reads
         * it on the main thread.
         */
        public AccountBookVo mAccountBook;

        public LoadBookCoverTask(AccountBookVo accBook) {
            this.mAccountBook = accBook;
        }

        @Override
        public Void doInBackground(Void... voids) {
            Resources res;
            res = getResources();

            //账本封面缩略图
            Bitmap bitmap = WidgetManager.getInstance()
                    .getAccBookThumbIfUseCustom(mAccountBook);
            // No custom thumbnail means the book's suite background resource is decoded and used
            // as the cover.
            if (bitmap == null) {
                //获取皮肤背景
                int bgResId = SuiteBgHelper.getSuiteDrawableFallback(mAccountBook);
                mAccountBookCover = BitmapFactory.decodeResource(res, bgResId);
            } else {
                mAccountBookCover = bitmap;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Used when the loaded bitmap is null or was already recycled, for example by
            // onDestroy.
            int defaultBg = SuiteBgHelper.getSuiteDrawableFallback(mAccountBook);
            //设置封面缩略图
            if (mAccountBookCover != null && !mAccountBookCover.isRecycled()) {
                mCoverImageView
                        .setImageDrawable(new BitmapDrawable(mAccountBookCover));
            } else {
                mCoverImageView
                        .setImageResource(defaultBg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycles the cover once the activity is destroyed and nulls the field, so the recycle
        // check in LoadBookCoverTask sees it as missing.
        if (mAccountBookCover != null && !mAccountBookCover.isRecycled()) {
            mAccountBookCover.recycle();
            mAccountBookCover = null;
        }
    }
}
