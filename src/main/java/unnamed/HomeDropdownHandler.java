/*
 * Handles taps on items of the home dropdown menu. shouldIntercept receives the item key, performs
 * the matching action against the hosting activity and returns true to mark the tap as consumed,
 * or false for any other key. Most branches run a permission or state check first and stop
 * quietly, still returning true, when it fails, then log a click event and navigate. Sharing walks
 * a chain of account, binding and sync checks, and theme changes report a refused permission
 * through showErrorDialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.beltezo.base.provider.AccountProvider;
import com.beltezo.biz.main.accountbook.theme.ThemeSelectActivityV12;
import com.beltezo.biz.message.MessageCenterActivity;
import com.beltezo.biz.setting.common.AccountBookSharePreviewActivity;
import com.beltezo.biz.setting.common.sharecenter.UpgradeForShareCenterActivity;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.cloud.R;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.MRouter;

import java.util.ArrayList;

public class HomeDropdownHandler implements MainPopMenuPresenter.RouteInterceptor {

    /**
     * Context for every launch, dialog and string lookup; presenter is only used to dismiss its
     * dialog on the sync item.
     */
    public FragmentActivity activity;
    public AccountBookActions presenter;

    public HomeDropdownHandler(FragmentActivity activity, AccountBookActions presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public boolean shouldIntercept(String klass) {
        Intent intent;

        switch (klass) {
            case "editTopBoard":
                EventTracker6.logClickEvent("首页下拉列表_编辑上面板");
                // Opens the top board editor with no permission check, unlike the bottom board.
                HomeEntryNavigatorImpl.openMainTopBoard(activity);
                return true;
            case "editBottomBoard":
                // A failed check ends the branch before logging, and true is still returned so the
                // tap counts as handled.
                if (!AccountPermissionChecker.canEditBottomBoard()) {
                    return true;
                }
                EventTracker6.logClickEvent("首页下拉列表_编辑下看板");
                // Routing to the home page settings happens only when the advanced-settings
                // permission is granted; either way the tap is consumed.
                if (AclPermissionUtils.applyPermission(AclPermission.ADVANCED_SETTINGS)) {
                    MRouter.get().build("/setting/home_page_setting").navigation(activity);
                }
                return true;
            case "messageCenter":
                intent = new Intent(activity, MessageCenterActivity.class);
                activity.startActivity(intent);
                return true;
            case "superTrans":
                // Investment books cannot open the super transaction view, so a reminder is shown
                // and the permission check is not reached.
                if (InvestmentHelper.isCurrentBookInvestment()) {
                    InvestmentHelper.showRouterFailRemind();
                    return true;
                }
                if (!AccountPermissionChecker.canOpenSuperTrans()) {
                    return true;
                }
                EventTracker6.logClickEvent("首页下拉列表_超级流水");
                SuperTransNavHelper.toSuperTransMain(activity);
                return true;
            case "shareAccountBook":
                if (!AccountPermissionChecker.canShareAccountBook()) {
                    return true;
                }
                EventTracker6.logClickEvent("首页下拉列表_分享账本");
                // Without a user account the share flow is replaced by a login flow.
                if (AccountManager.hasUserAccount()) {
                    final AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
                    // Bound books go to the share preview, syncing first if needed; unbound books
                    // go to the upgrade screen with gotoShareListDirectly set.
                    if (currentBook.hasBindAccount()) {
                        // When the book has pending sync work, a confirm dialog offers to sync it
                        // first, and cancel only closes the dialog, so nothing opens.
                        if (SyncServiceManager.getInstance(currentBook).getSyncCheckService().needsSync()) {
                            new TextContentDialog.Builder(activity).setTitle(BaseApplication.application.getString(com.beltezo.R.string.mymoney_common_res_id_134)).
                                    setContent(BaseApplication.application.getString(com.beltezo.R.string.mymoney_common_res_id_135)).
                                    setPositiveButton(BaseApplication.application.getString(com.beltezo.R.string.mymoney_common_res_id_136), new DialogInterface.OnClickListener() {
                                        @Override // android.content.DialogInterface.OnClickListener
                                        public void onClick(DialogInterface dialog, int position) {
                                            // A single-book sync task runs inside a progress
                                            // dialog, and its finish callback opens the same
                                            // preview as the no-sync path, with the same alpha
                                            // transition.
                                            AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
                                            syncTask.addSyncAccountBook(currentBook);
                                            ArrayList<AccountBookSyncManager.SyncTask> tasks = new ArrayList<>(1);
                                            tasks.add(syncTask);

                                            new SyncProgressDialog(activity, tasks, new SyncProgressDialog.SyncResultCallback() {
                                                @Override // com.beltezo.sync.widget.SyncProgressDialog.SyncResultCallback
                                                public void onSyncFinished(boolean success) {
                                                    Intent intent2 = new Intent(activity, AccountBookSharePreviewActivity.class);
                                                    activity.startActivity(intent2);
                                                    activity.overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter, com.zenlanix.lib.base.R.anim.anim_alpha_exit);
                                                }
                                            }).show();
                                        }
                                    }
                            ).setNegativeButton(BaseApplication.application.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int position) {
                                }
                            }).createDialog().show();
                        } else {
                            Intent intent2 = new Intent(activity, AccountBookSharePreviewActivity.class);
                            activity.startActivity(intent2);
                            activity.overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter, com.zenlanix.lib.base.R.anim.anim_alpha_exit);
                        }
                    } else {
                        Intent intent2 = new Intent(activity, UpgradeForShareCenterActivity.class);
                        intent2.putExtra("gotoShareListDirectly", true);
                        // The new-task flag is added here and for the theme screen, but not for
                        // the share preview.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent2);
                    }
                } else {
                    ActivityNavHelper.goLoginWithCallback(activity, null, -1, new AccountProvider.LoginCallback() {
                        @Override
                        public void onComplete() {
                            ActivityNavHelper.openLogin(activity);
                        }
                    });
                }
                return true;
            case "changeTheme":
                try {
                    // grantPermission sits inside the try, so a refused permission skips logging
                    // and launching and shows the exception message instead.
                    BookServiceHolder.getDefault().getAclService().grantPermission(AclPermission.ADVANCED_SETTINGS);
                    EventTracker6.logClickEvent("首页下拉列表_主题换肤");
                    Intent intent2 = new Intent(activity, ThemeSelectActivityV12.class);
                    // The current book is loaded if needed so its theme can be passed to the theme
                    // screen along with isFromEdit.
                    AccountBookVo accountBook = AccountBookManager.getInstance().getOrLoadCurrentBook();
                    ThemeVo theme = AccountBookThemeManager.getInstance().getThemeForBook(accountBook);
                    intent2.putExtra("isFromEdit", true);
                    intent2.putExtra("themeVo", theme);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent2);
                } catch (AclPermissionException e) {
                    showErrorDialog(e.getMessage());
                }
                return true;
            case "syncAccountBook":
                EventTracker6.logClickEvent("首页下拉列表_同步账本");
                // Only logs and dismisses the presenter's dialog; no sync is started here.
                presenter.dismissDialog();
                return true;
            default:
                // Any other key is left to the caller.
                return false;
        }
    }

    /**
     * Shows msg in a dialog whose single OK button only closes it.
     */
    public final void showErrorDialog(String msg) {
        new TextContentDialog.Builder(activity).setTitle(activity.getString(com.beltezo.trans.R.string.CategoryFragment_res_id_14)).
                setContent(msg).
                setNegativeButton(activity.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                    }
                }).createDialog().show();
    }

}
