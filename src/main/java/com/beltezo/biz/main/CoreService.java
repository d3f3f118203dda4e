/*
 * Runs a fixed series of background maintenance jobs each time the service is started. It first
 * refreshes the home top-board background and retries guest login. When the network is up, it then
 * refreshes the token and syncs book config, server messages, shared books and share data. Local
 * jobs follow: duplicate-transaction removal, the backup reminder, participant counts, status
 * logs, clearAccounts on each local book, upload-check scheduling, old sync-error messages,
 * expired temp photos and old external templates. Each job has its own try/catch, so a failure is
 * logged and the next job still runs. onCreate warms the add-transaction data cache and starts
 * market-value updates for a cloud current book; onDestroy cancels notification 1.
 */
package com.beltezo.biz.main;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.cloud.manager.CacheTransUploadCheckWorker;
import com.beltezo.data.kv.AppKv;
import com.beltezo.exception.NetworkException;
import com.beltezo.helper.MessageHandleHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import com.beltezo.utils.DataStatusUtil;

import java.io.File;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.ContextDimensionsKt;
import unnamed.NetworkUtils2;
import unnamed.GuestAccountStore;
import unnamed.TemplateDraft;
import unnamed.AccountBookService;
import unnamed.PhotoFileManager;
import unnamed.PhotoDirectories;
import unnamed.TopBoardBackground;
import unnamed.BitmapLoader;
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;
import unnamed.SuiteTemplateManager;
import unnamed.PermissionHelper;
import unnamed.ForumShareHelper;
import unnamed.ServiceRegistry;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BookServiceHolder;
import unnamed.ServerMessageManager;
import unnamed.BookConfigSyncManager;

/**
 * 在后台执行较为耗时的网络和数据处理操作
 */
public class CoreService extends IntentService {
    public Context mContext;
    public NotificationManager mNotifyMgr;

    public CoreService() {
        super("CoreService");
    }

    /**
     * Each call queues one more full pass; IntentService handles the passes one at a time on its
     * worker thread.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, CoreService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.logDebug("CoreService", "onCreate()...");

        mContext = this;
        mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 初始化日常记账数据缓存
        try {
            // A failure here is only logged; the service still starts.
            AddTransDataCache.getCurrentInstance(false);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        // 初始化股票市值更新
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        // Market-value updates start only when the current book is a cloud book, unlike the jobs
        // below, which skip cloud books.
        if (accountBookVo != null && accountBookVo.isCloudBook()) {
            InvestmentCacheHelper.getInstance().startMarketValueUpdate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mNotifyMgr.cancel(1);
        LogHelper.logDebug("CoreService", "onDestroy()...");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // 执行图片更新
        try {
            updateHomeBackground();
        } catch (Exception ex) {
            LogHelper.logCaught("", "MyMoney", "CoreService", ex);
        }

        // 重试游客账号登录
        try {
            String guestAccountPassword = GuestAccountStore.getGuestAccount();
            // Retries only when all three hold: a guest account is stored, no account name is set,
            // and an access token exists.
            if (!TextUtils.isEmpty(guestAccountPassword) && TextUtils.isEmpty(AccountManager.getAccountName()) &&
                    !TextUtils.isEmpty(AppPreferences.getZenlanixAccessToken())) {
                Oauth2Manager.getInstance().loginWithStoredCredentials();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        // Every call inside this block needs the network; without it, the block is skipped and
        // only the local jobs below run.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            try {
                Oauth2Manager.getInstance().refreshTokenIfNeeded();
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "CoreService", e);
            }

            // 配置信息同步
            try {
                BookConfigSyncManager.syncAllBooks();
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "CoreService", e);
            }

            try {
                if (AccountBookManager.getInstance().getCurrentBook() != null) {
                    // Runs only when a current book exists; the id 3 is passed through to
                    // ServerMessageManager.
                    ServerMessageManager.getInstance().notifyMessageById(mContext, 3);
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "CoreService", e);
            }

            try {
                RssAccountBookHelper.syncShareBookUpdates();
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "CoreService", e);
            }

            //刷新账本分享数据
            try {
                ForumShareHelper.syncAccountBookShares();
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "CoreService", e);
            }
        }

        // 删除重复流水
        try {
            deleteDuplicateTransactions();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        // 本地备份提醒
        try {
            sendBackupRemind();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        try {
            MainAccountBookManager.getInstance().refreshParticipantNumbers();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        // 记录账本状态
        try {
            DataStatusUtil.recordStatusLogs();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        try {
            // Cloud books are skipped here, as in deleteDuplicateTransactions.
            List<AccountBookVo> allBooks = AccountBookService.getAllBooks();
            for (AccountBookVo accountBookVo : allBooks) {
                // 跳过曾经的云账本
                if (accountBookVo.isCloudBook()) {
                    continue;
                }

                ServiceRegistry.getInstance(accountBookVo).getAccountService().clearAccounts();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        try {
            CacheTransUploadCheckWorker.Companion.scheduleCheck();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        // 清除已存在太长时间的同步错误系统消息
        try {
            // Three days in milliseconds: 3 * 86400 * 1000 = 259200000, which fits in an int.
            MessageHandleHelper.clearSyncError(3 * 86400 * 1000);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        // 清理过期的缩略图
        try {
            PhotoFileManager.clearExpiredTempFiles();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }

        try {
            removeExternalFiles();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }
    }

    /**
     * 更新首页背景图片
     */
    public final void updateHomeBackground() {
        // Picks the background in order: the custom image from the book's cover folder, then the
        // backup path, then the downloaded template photo, then a bundled resource. Each step runs
        // only when the previous one produced no drawable.
        final AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
        // 如果当前账本为空或者为远程账本的话，方法直接返回
        if (bookVo == null || bookVo.isCloudBook()) {
            return;
        }
        final MainTopBoardTemplateVo tmplVo = TopBoardTemplateManager.getInstance().getTopBoardTemplate(bookVo);
        if (tmplVo == null) {
            return;
        }
        final TopBoardBackground background = tmplVo.getBackgroundVo();
        if (background == null) {
            return;
        }
        BitmapDrawable bkDrawable = null;

        final int shortSide = ContextDimensionsKt.getScreenShortSide(getApplication());
        final int targetWidth = shortSide;
        // The target size is the screen's short side by two thirds of it; for example, 1080 gives
        // 1080 x 720.
        final int targetHeight = shortSide * 2 / 3;

        if ("custom".equals(background.getType())) {
            final String customPhotoFilename = background.getCustomImgName();
            if (!TextUtils.isEmpty(customPhotoFilename)) {
                File imgFile = new File(PhotoFileManager.getInstance(bookVo).getCoverDirPath() + customPhotoFilename);
                // Falls back to the backup location when the cover-folder copy is missing.
                if (!imgFile.exists()) {
                    imgFile = new File(PhotoFileManager.getBackupPath(customPhotoFilename));
                }
                if (imgFile.exists()) {
                    bkDrawable = BitmapLoader.createFileDrawable(imgFile.getAbsolutePath(), false, targetWidth, targetHeight);
                }
            }
        }
        if (bkDrawable == null) {
            final int imageId = background.getImgId();
            if (TopBoardBackground.isTemplateImage(imageId)) {
                // Template image ids are offset by 10; for example, imgId 13 asks
                // ensureBackgroundPhoto for photo 3.
                final int id = imageId - 10;
                try {
                    // A NetworkException here is logged, and the default resource below is used
                    // instead.
                    final String tImgPath = TopBoardBackground.ensureBackgroundPhoto(id);
                    if (new File(tImgPath).exists()) {
                        bkDrawable = BitmapLoader.createFileDrawable(tImgPath, false, targetWidth, targetHeight);
                    }
                } catch (NetworkException e) {
                    LogHelper.logCaught("", "MyMoney", "CoreService", e);
                }
                if (bkDrawable == null) {
                    // 这时候加载默认的背景图片
                    BitmapLoader.createResourceDrawable(com.zenlanix.lib.base.R.drawable.default_homepage_background_v12, false, targetWidth, targetHeight);
                }
            } else {
                // 加载预置图片
                BitmapLoader.createResourceDrawable(background.getBackgroundResId(), false, targetWidth, targetHeight);
            }
        }
    }

    /**
     * 发送备份提醒
     */
    public final void sendBackupRemind() {
        try {
            long backupTime = AppPreferences.getLastBackupTimeInMillis();
            long now = System.currentTimeMillis();
            // With no recorded backup, the gap comes out as zero, so no reminder is sent.
            if (backupTime == 0)
                backupTime = now;

            long divCloud = now - backupTime;
            // Five days is 432000000 ms, which fits in an int.
            if (divCloud > 1000 * 3600 * 24 * 5) //间隔大于5天
            {
                //提醒备份
                if (!AppPreferences.isAutoBackupEnabled()) {
                    // The broadcast is limited to this app's package.
                    Intent intent = new Intent("com.beltezo.backup.action");

                    intent.setPackage(BaseApplication.application.getPackageName());
                    mContext.sendBroadcast(intent);
                    LogHelper.logDebug("CoreService", " mContext.sendBroadcast(new Intent(MainActivity.ACTION_BACKUP_REMIND))");
                } else {
                    // 如果当前自动备份开启了，那么将不必备份了
                    LogHelper.logDebug("CoreService", " auto backup is on,cancel backup remind");
                }
            }
        } catch (Exception e) {
            LogHelper.logDebug("CoreService", "RemindTask exception ,msg is" + e.getMessage());
        }
    }

    /*
    删除旧外部模板目录下的模板
     */
    public final void removeExternalFiles() {
        // Skips the work when the write-storage permission is held or the check already ran. The
        // done flag is set only after a non-null list is processed, so a null list means another
        // attempt next time.
        if (PermissionHelper.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")
                || AppKv.INSTANCE.getCheckOldPathTemplate()) {
            return;
        }

        List<TemplateDraft> templateDrafts = SuiteTemplateManager.getInstance().listTemplates();
        if (templateDrafts != null) {
            for (TemplateDraft templateDraft : templateDrafts) {
                // Deletes only drafts whose icon path begins with the template directory.
                if (templateDraft != null && templateDraft.getIcon() != null && templateDraft.getIcon().startsWith(PhotoDirectories.getTemplateDir())) {
                    SuiteTemplateManager.getInstance().deleteTemplate(templateDraft.getTemplateId());
                }
            }
            AppKv.INSTANCE.setCheckOldPathTemplate(true);
        }
    }

    /**
     * 删除交易流水中的重复数据
     */
    public final void deleteDuplicateTransactions() {
        // The whole loop sits in one try, so an exception in one book stops the books after it.
        try {
            List<AccountBookVo> allBooks = AccountBookService.getAllBooks();

            for (AccountBookVo accountBookVo : allBooks) {
                // 跳过曾经的云账本
                if (accountBookVo.isCloudBook()) {
                    continue;
                }

                // serviceHolder is used only to store the message; the deletion itself goes
                // through ServiceRegistry.
                BookServiceHolder serviceHolder = BookServiceHolder.forBook(accountBookVo);
                int deletedNum = ServiceRegistry.getInstance(accountBookVo).getTransactionService().deleteDuplicates();
                LogHelper.logDebug("CoreService", "Automatically delete " + deletedNum + " duplicate transactions for " + accountBookVo.getAccountBookName());

                // A system message is stored only when rows were deleted; the book name is
                // formatted into the message content.
                if (deletedNum > 0) {
                    Message msg = new Message();
                    msg.setTitle(getString(R.string.mymoney_common_res_id_170));
                    msg.setContent(String.format(getString(R.string.CoreService_res_id_7), accountBookVo.getAccountBookName()));
                    msg.setCreatedTime(System.currentTimeMillis());
                    msg.setRead(0);
                    msg.setDeleteStatus(0);
                    msg.setType(200);
                    msg.setSourceType(3);

                    // The widget action string is passed along with the message.
                    long addResult = serviceHolder.getMessageService().addMessage(msg, "com.beltezo.ui.appwidget.action.MsgNumChanged");

                    LogHelper.logDebug("CoreService", "Add message result: " + addResult);
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "CoreService", e);
        }
    }
}
