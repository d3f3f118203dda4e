/*
 * Declares the main module's wide contract: unread counts, sync and widget work, theme download,
 * unzip, preparation and application to account books, book thumbnails and covers, home and bottom
 * board items, account-book creation, deletion, import and migration, navigation helpers, JS-SDK
 * bridge calls and app metadata. Several calls report back through callbacks or Observables rather
 * than return values.
 */
package com.beltezo.base.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.data.CloudConfigKeyLevel;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.EntryInfo;
import com.beltezo.model.ThemeVo;

import org.json.JSONObject;

import unnamed.ContextInitializer;
import unnamed.DualActionCallback;
import io.reactivex.Observable;
import unnamed.ClipThumbnailCallback;
import unnamed.RetryListener;
import unnamed.ServiceContext;

public interface MainProvider extends ContextInitializer {

    @Override
    void init(Context context);

    int getUnReadMessageSize();

    void startAppWidgetWorkManger();

    void requestAutoSync();

    EntryInfo getEntryInfo();

    /**
     * Theme download, unzip and prepare take the int theme ID, while applyTheme and refreshTheme
     * take value objects; downloadTheme reports through a DualActionCallback.
     */
    void downloadTheme(int themeVoId, DualActionCallback callback);

    @WorkerThread
    Drawable getMainTopBoardBg(Context context);

    Bitmap getAccBookThumbIfUseCustom(AccountBookVo accountBookVo);

    void applyTheme(ThemeVo themeVo, AccountBookVo toAccountBookVo);

    void unZipTheme(int themeVoId);

    boolean prepareTheme(int themeVoId, boolean isInJs);

    void refreshTheme(AccountBookVo accountBookVo);

    void setAccountBookCoverThumbnail(AccountBookVo accountBookVo, int defaultVo, int textColor, ImageView imageRenderView);

    AccountBookVo forceUpzipAndUpdateCurrentAccountBookTheme();

    void notifyAccountBookThemeChanged(AccountBookVo sourceAccountBook);

    void registerJsProviderTable();

    void clipAccBookThumbnail(AccountBookVo accountBookVo, String absolutePath, ClipThumbnailCallback callback);

    /**
     * Returns an Observable, so the Boolean outcome arrives on subscription; addBottomBoardItem
     * works the same way but takes no params object.
     */
    Observable<Boolean> addHomeBoardItem(String icon, String text, int index, JSONObject params);

    Observable<Boolean> addBottomBoardItem(String icon, String text, int index);

    String getVersionName();

    void deleteAccountBook(AccountBookVo accountBookVo);

    String getAllEarliestTransactionDate();

    int getIconIndexByName(String name);

    boolean isMainActivity(Context context);

    void navCulCustomSetting(Context context);

    String getApplicationId();

    boolean handleUpgradeLocalAccBook();

    JSONObject loadConfigFromCache(String key, CloudConfigKeyLevel level);

    void checkVipPermissionAndNavTransExport(Context context, String accountId, String token, RetryListener retryListener);

    void openBookMigrationDialog(Context context, String currentUserName, String vipUserName, boolean recommend, String from);

    void navHomeSwitchPage(Context context, int type);

    void requestLock();

    /**
     * Takes a JsSdkProcessor.SdkCall, as downloadTemplateById does, linking the call to the
     * JavaScript request that started it.
     */
    void createAccountBook(String accBookName, int type, String itemIds, JsSdkProcessor.SdkCall sdkCall, FragmentActivity fragmentActivity);

    void downloadTemplateById(String templateId, JsSdkProcessor.SdkCall sdkCall);

    void openNotificationDialog(FragmentActivity fragmentActivity, String url, String jsCall);

    void updateExchange(ServiceContext serviceContext);

    boolean isDev();

    String getBgPhotoBitmap();

    /**
     * Declares a checked Exception, so callers must catch or propagate it.
     */
    boolean importMarketAccountBook(AccountBookVo accountBook) throws Exception;
}
