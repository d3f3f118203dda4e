/*
 * Implements the MainProvider interface by forwarding each call to managers of the main module:
 * theme and template managers, account-book managers, sync and security screens, the config cache,
 * and home/bottom board storage. Most methods are single forwarding calls behind null or empty
 * guards. The heavier paths do three things: rebuild the current book's top-board template from
 * its occasion and theme, turn its top-board background into a Drawable or a JSON photo
 * description, and gate data export behind a permission or VIP check. The board-item methods
 * return Observables that do nothing until subscribed.
 */
package com.beltezo.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.account.biz.personalcenter.activity.MemberPrivilegeDetailActivity;
import com.beltezo.base.provider.MainProvider;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.main.cul.CULRouter;
import com.beltezo.biz.main.maintopboard.MainTopBoardHelper;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.biz.main.templatemarket.TemplateMarketFunction;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.biz.setting.SettingExportDataToExcelActivity;
import com.beltezo.biz.sync.SyncService;
import com.beltezo.biz.upgrade.MigrateBookActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.asynctask.ClipAccBookThumbnailTaskV12;
import com.beltezo.cloud.manager.ConfigManager;
import com.beltezo.cloud.manager.PermissionManager;
import com.beltezo.cloud.ui.widget.dialog.OperateNotificationDialog;
import com.beltezo.data.CloudConfigKeyLevel;
import com.beltezo.exception.AccountBookException;
import com.beltezo.helper.AccBookThumbnailHelper;
import com.beltezo.jsbridge.compiler.MyMoney.JSProviderTable;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.EntryInfo;
import com.beltezo.model.ThemeVo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import com.beltezo.biz.main.suite.StoreAccountBookManager;
import unnamed.AccountBookThemeManager;
import unnamed.AccountInfoPrefs;
import unnamed.AppPreferences;
import unnamed.AppWidgetWorkerHelper;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.ChannelManager;
import unnamed.CustomerServiceHelper;
import unnamed.CommonUtil;
import unnamed.DualActionCallback;
import unnamed.EntryInfoCache;
import unnamed.EventBus;
import unnamed.HomeBoardRepository;
import unnamed.IconResources;
import unnamed.LogHelper;
import unnamed.MoreFunctionsKtKt;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.PhotoFileManager;
import unnamed.ClipThumbnailCallback;
import io.reactivex.ObservableEmitter;
import unnamed.RetryListener;
import unnamed.ServiceContext;
import unnamed.BookTemplateKeys;
import unnamed.SuiteTemplateManager;
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;
import unnamed.ThemeUtils;
import unnamed.TopBoardBackground;
import unnamed.TopBoardHelper;
import unnamed.UpgradeLocalBookGuideHelper;
import unnamed.UrlQueryBuilder;
import unnamed.AccountManager;
import unnamed.WebRouter;

/**
 * 主模块对外提供的外部接口实现
 **/
public class MainProviderImpl implements MainProvider {
    private static final String TAG = "MainProviderImpl";

    @Override
    public void init(Context appContext) {
    }

    @Override
    public boolean isMainActivity(Context context) {
        // Only a MainActivityV12 instance, or a subclass, counts as the main activity; a null
        // context gives false.
        return context instanceof MainActivityV12;
    }

    /**
     * Registers seven generated bridge provider tables with WebRouter: the imported one, plus one
     * each from the bbs, base, loan, trans, finance and jssdk packages.
     */
    @Override
    public void registerJsProviderTable() {
        WebRouter.registerProviderTable(new JSProviderTable());
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.bbs.JSProviderTable());
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.base.JSProviderTable());
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.loan.JSProviderTable());
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.trans.JSProviderTable());
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.finance.JSProviderTable());
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.jssdk.JSProviderTable());
    }

    @Override
    public int getIconIndexByName(String iconName) {
        return IconResources.getIconResId(iconName);
    }

    @Override
    public String getVersionName() {
        // Version name and application id are string literals, not values read at runtime from the
        // installed package.
        return "13.1.78.0";
    }

    @Override
    public String getApplicationId() {
        return "com.beltezo.pro.huawei";
    }

    @Override
    public EntryInfo getEntryInfo() {
        return EntryInfoCache.INSTANCE.getEntryInfo();
    }

    @Override
    public void clipAccBookThumbnail(AccountBookVo mAccountBookVo, String imagePath, ClipThumbnailCallback callback6) {
        // A null or empty path does nothing, and the callback is then never handed to any task.
        // Otherwise the clip runs as ClipAccBookThumbnailTaskV12 with the path as its only
        // argument.
        if (!TextUtils.isEmpty(imagePath)) {
            new ClipAccBookThumbnailTaskV12(mAccountBookVo, callback6).execute(new String[]{imagePath});
        }
    }

    @Override
    public boolean handleUpgradeLocalAccBook() {
        return UpgradeLocalBookGuideHelper.shouldShowUpgradeGuide();
    }

    @Override
    public void downloadTemplateById(String templateId, final JsSdkProcessor.SdkCall sdkCall) {
        TemplateMarketFunction.Companion.getInstance().downloadTemplateById(templateId, sdkCall);
    }

    @Override
    public void unZipTheme(int themeId) {
        AccountBookThemeManager.getInstance().installThemeIfDownloaded(themeId);
    }

    @Override
    public boolean prepareTheme(int themeId, boolean isMarketSelect) {
        // True when ThemeUtils finds a theme for the id; the theme object itself is discarded.
        return ThemeUtils.getThemeById(themeId, isMarketSelect) != null;
    }

    @Override
    public void downloadTheme(int templateId, DualActionCallback callback) {
        AccountBookThemeManager.getInstance().ensureThemeAvailable(templateId, callback);
    }

    @Override
    public void applyTheme(ThemeVo themeVo, AccountBookVo bookVo) {
        AccountBookThemeManager.getInstance().applyTheme(bookVo, themeVo);
    }

    @Override
    public void notifyAccountBookThemeChanged(AccountBookVo bookVo) {
        if (bookVo != null) {
            AccountBookThemeManager.getInstance().syncThemeForBook(bookVo);
        }
    }

    @Override
    public void refreshTheme(AccountBookVo accountBookVo) {
        // Makes the same call as notifyAccountBookThemeChanged but without its null check, so a
        // null book is passed straight to syncThemeForBook.
        AccountBookThemeManager.getInstance().syncThemeForBook(accountBookVo);
    }

    @Override
    public boolean importMarketAccountBook(AccountBookVo bookVo) throws Exception {
        return StoreAccountBookManager.getInstance().restoreAccountBook(bookVo);
    }

    @Override
    public void deleteAccountBook(AccountBookVo bookVo) {
        // A null book is ignored. An AccountBookException from the deletion is logged and
        // swallowed, so callers cannot tell whether the book was removed.
        if (bookVo != null) {
            try {
                MyMoneyAccountBookManager.getInstance().deleteAccountBook(bookVo);
            } catch (AccountBookException e) {
                LogHelper.logCaught("", "MyMoney", "MainProviderImpl", e);
            }
        }
    }

    @Override
    public void createAccountBook(String bookName, int tempId, String occasion, JsSdkProcessor.SdkCall sdkCall, FragmentActivity activity) {
        TemplateMarketFunction.Companion.getInstance().createAccountBook(bookName, tempId, occasion, sdkCall, activity);
    }

    /**
     * 获取trans的最小时间
     */
    @Override
    public String getAllEarliestTransactionDate() {
        return MoreFunctionsKtKt.getBadgeText();
    }

    @Override
    public int getUnReadMessageSize() {
        return MoreFunctionsKtKt.getUnreadMessageCount();
    }

    @Override
    public boolean isDev() {
        return false;
    }

    @Override
    public void openBookMigrationDialog(Context context, String bookId, String secretKey, boolean isFromShare, String dataCenterLoginResult) {
        //直接跳转
        MigrateBookActivity.Companion.start(context, bookId, secretKey, isFromShare, dataCenterLoginResult);
    }

    @Override
    public void requestAutoSync() {
        // Starts SyncService from the application context. Any exception from startService, such
        // as a background-start restriction on newer Android versions, is dropped, and no sync
        // happens.
        try {
            BaseApplication.application.startService(new Intent(BaseApplication.application, SyncService.class));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void requestLock() {
        try {
            // The lock screen opens only when the security lock is on and at least one of
            // password, pattern or figure password is enabled. FLAG_ACTIVITY_NEW_TASK is required
            // because the activity is started from the application context rather than from an
            // Activity.
            if (AppPreferences.isSecurityLock()
                    && (AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityFigurePasswordEnabled())) {
                Intent intent = new Intent(BaseApplication.application, SecurityLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.application.startActivity(intent);
            }
        } catch (Exception ex) {
            LogHelper.logCaught("", "MyMoney", "MainProviderImpl", ex);
        }
    }

    /**
     * 获取账本封面原图
     */
    @Override
    public Bitmap getAccBookThumbIfUseCustom(AccountBookVo bookVo) {
        return AccBookThumbnailHelper.getAccountBookThumb(BaseApplication.application, bookVo);
    }

    @Override
    public void checkVipPermissionAndNavTransExport(Context context, String line, String sourceFrom, RetryListener retryListener) {
        //华为Pro渠道的VIP用户同样可以导出
        boolean hasVip = AccountInfoPrefs.isVip(AccountManager.getAccountName()) && CommonUtil.isHuaweiFamily() && ChannelManager.isHuaweiProPackage();
        if (PermissionManager.INSTANCE.isAllowed("801002",
                true) || hasVip) {
            boolean isVip = AccountInfoPrefs.isVip(AccountManager.getAccountName());
            boolean isShowHuaweiVip = CommonUtil.isHuaweiFamily() && ChannelManager.isHuaweiProPackage();
            if (isShowHuaweiVip && !isVip) {//华为Pro渠道无VIP特权，跳转VIP特权详情页
                MemberPrivilegeDetailActivity.launch(context);
            } else {//其余情况进入导出页面
                SettingExportDataToExcelActivity.start2(context);
                retryListener.onStateChanged(true);
            }
        } else {
            if (line != null) {
                String openUrl = UrlQueryBuilder.INSTANCE.appendQueryParam(line, "dfrom", sourceFrom);
                CustomerServiceHelper.INSTANCE.open(context, openUrl);
            }
            
            retryListener.onStateChanged(false);
        }
    }

    /**
     * 设置账本封面banner图片
     */
    @Override
    public void setAccountBookCoverThumbnail(AccountBookVo accountBookVo, int needBannerWidth, int needBannerHeight, ImageView imageView) {
        AccBookThumbnailHelper.loadAccBookCoverThumbToImageView(accountBookVo, needBannerWidth, needBannerHeight, imageView);
    }

    @Override
    public void navCulCustomSetting(Context context) {
        CULRouter.INSTANCE.openPage(context, "UniversalLink@https://t.app.example/customizeMain");
    }

    @Override
    public void navHomeSwitchPage(Context context, int index) {
        HomeActivity.Companion.start(context, index);
    }

    @Override
    public void startAppWidgetWorkManger() {
        AppWidgetWorkerHelper.INSTANCE.enqueuePeriodicUpdate(true);
    }

    /**
     * 强制更新当前账本的模板和主题
     */
    @Override
    public AccountBookVo forceUpzipAndUpdateCurrentAccountBookTheme() {
        // Returns null, and posts no events, when there is no current book, the book has no
        // template occasion, or no top-board template is found for that occasion.
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        if (accountBookVo == null) {
            return null;
        }
        String occasion = accountBookVo.getAccountBookTemplate();
        if (TextUtils.isEmpty(occasion)) {
            return null;
        }
        // The template found here is only the base. It is saved for the book only when a theme
        // exists and buildTopBoardTemplate returns a merged, non-null template; without a theme
        // nothing is saved.
        MainTopBoardTemplateVo boardTemplateVo = getMainTopBoardTemplate(occasion);
        if (boardTemplateVo == null) {
            return null;
        }

        ThemeVo accountBookTheme = null;

        accountBookTheme = AccountBookThemeManager.getInstance().findThemeForBook(accountBookVo, null);
        if (accountBookTheme != null) {
            //先处理主题
            boardTemplateVo = AccountBookThemeManager.getInstance()
                    .buildTopBoardTemplate(accountBookVo, accountBookTheme, boardTemplateVo);
            if (boardTemplateVo != null) {
                TopBoardTemplateManager.getInstance().updateTemplate(accountBookVo, boardTemplateVo);
            }
        }
        //发通知更新模板及主题
        EventBus.postToGroup("", "topBoardTemplateUpdate");
        EventBus.postToGroup("", "addSuite");
        return accountBookVo;
    }

    @Override
    public JSONObject loadConfigFromCache(String fileName, CloudConfigKeyLevel keyLevel) {
        // Always returns a non-null object: the parsed cache, or an empty JSONObject when the
        // cache is empty or when the lookup or parsing throws (the error is logged).
        JSONObject jsonObject = new JSONObject();
        try {
            String cache = ConfigManager.INSTANCE.getConfig(fileName, keyLevel);
            if (!TextUtils.isEmpty(cache)) {
                jsonObject = new JSONObject(cache);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "MainProviderImpl", e);
        }
        return jsonObject;
    }

    @Override
    public void updateExchange(ServiceContext serviceContext) {
        (serviceContext == null
                ? BookServiceHolder.getDefault()
                : BookServiceHolder.forBook(serviceContext)).getFetchCurrencyRateService().updateRates();
    }

    @Override
    @WorkerThread
    public Drawable getMainTopBoardBg(Context context) {
        // Marked to run on a worker thread. Normal-occasion books take their background from the
        // saved top-board template, or get null if there is none. Other books take it from
        // TopBoardHelper. Both cases load through loadBackgroundSafely with a null last argument.
        AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
        if (bookVo == null) {
            return null;
        }
        if (bookVo.isNormalOccasion()) {//模板背景
            MainTopBoardTemplateVo boardTemplateVo = TopBoardTemplateManager.getInstance().getTemplate(bookVo);
            if (boardTemplateVo != null) {
                return MainTopBoardHelper.loadBackgroundSafely(context, boardTemplateVo.getBackgroundVo(), bookVo, null);
            }
            return null;
        }
        TopBoardBackground background = TopBoardHelper.getTopBoardBackground(bookVo);
        return MainTopBoardHelper.loadBackgroundSafely(context, background, bookVo, null);
    }

    @Override
    public String getBgPhotoBitmap() {
        // Returns the JSON built by getBgPhotoInfo for the current book's template background. It
        // returns null when there is no template or background, or when building the JSON throws.
        try {
            AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
            MainTopBoardTemplateVo bookTemplate = TopBoardTemplateManager.getInstance().getTemplate(bookVo);
            if (bookTemplate != null) {
                TopBoardBackground bg = bookTemplate.getBackgroundVo();
                if (bg != null) {
                    return getBgPhotoInfo(bg, bookVo);
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", "MainProviderImpl", e);
        }
        return null;
    }

    private String getBgPhotoInfo(TopBoardBackground bg, AccountBookVo bookVo) throws JSONException {
        // Builds {photoPath?, photoResId}. For a custom background, the file is looked for first
        // in the book's cover directory and then at the backup path, and photoPath is set only if
        // one of them exists. For a predefined background that isTemplateImage accepts, the id is
        // lowered by 10 before its local path is resolved: imgId 13 resolves path 3. photoResId is
        // added for every type.
        JSONObject json = new JSONObject();
        if ("custom".equals(bg.getType())) {//自定义照片
            String fileName = bg.getCustomImgName();
            if (!TextUtils.isEmpty(fileName)) {
                File photoFile = new File(PhotoFileManager
                        .getInstance(bookVo).getCoverDirPath() + fileName);
                if (!photoFile.exists()) {
                    photoFile = new File(PhotoFileManager.getBackupPath(fileName));
                }
                if (photoFile.exists()) {
                    json.put("photoPath", photoFile.getAbsolutePath());
                }
            }
        }
        if ("predefined".equals(bg.getType())) {
            int photoId = bg.getImgId();
            if (TopBoardBackground.isTemplateImage(photoId)) {//需要转化路径
                photoId = photoId - 10;
                String photoPath = TopBoardBackground.getLocalPhotoPath(photoId);
                json.put("photoPath", photoPath);
            }
        }
        json.put("photoResId", bg.getBackgroundResId());
        return json.toString();
    }

    private MainTopBoardTemplateVo getMainTopBoardTemplate(String occasion) {
        if (TextUtils.isEmpty(occasion)) {
            return null;
        }

        MainTopBoardTemplateVo boardTemplateVo = null;
        // For a non-preset occasion, the suite template database is tried first if its path is
        // non-empty. If that gives nothing, or the occasion is a preset one, the template is
        // looked up by occasion.
        if (!BookTemplateKeys.isPresetOccasion(occasion)) {
            // 从套装模板数据库中读取模板
            String dbPath = SuiteTemplateManager.getInstance()
                    .getDatabasePath(occasion);
            if (!TextUtils.isEmpty(dbPath)) {//数据库文件存在
                boardTemplateVo = TopBoardTemplateManager.getInstance().loadTemplateFromDb(new File(dbPath));
            }
        }
        if (boardTemplateVo == null) {
            // 按场景查找模板
            boardTemplateVo = TopBoardTemplateManager.getInstance().getTemplateByOccasion(occasion);
        }
        return boardTemplateVo;
    }

    @Override
    public void openNotificationDialog(FragmentActivity activity, String title, String content) {
        OperateNotificationDialog dialog = new OperateNotificationDialog(title, content);
        // The tag passed to show lets the fragment manager find this dialog by name later.
        dialog.show(activity.getSupportFragmentManager(), "OperateNotificationDialog");
    }

    @Override
    public Observable<Boolean> addBottomBoardItem(final String type, final String id, final int typeId) {
        // Nothing runs until subscription. Then a new HomeBoardRepository saves the item, and its
        // boolean is emitted once before completion. This method fills the id slot and leaves the
        // flow id and extra null.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                HomeBoardRepository flowBeanRepository = new HomeBoardRepository();
                boolean result = flowBeanRepository.saveFlowBean(type, id, null, typeId, null);
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<Boolean> addHomeBoardItem(final String inputType, final String inputFlowId, final int inputFlowItem, final JSONObject extra) {
        // Mirrors addBottomBoardItem but passes a null id, and fills the flow-id and extra slots
        // instead.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                HomeBoardRepository flowBeanRepository = new HomeBoardRepository();
                boolean result = flowBeanRepository.saveFlowBean(inputType, null, inputFlowId, inputFlowItem, extra);
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }
}
