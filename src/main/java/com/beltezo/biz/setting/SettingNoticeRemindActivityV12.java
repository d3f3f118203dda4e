/*
 * Shows the notification and reminder settings screen and keeps each switch in line with where its
 * value is stored. Some values are local preferences, some come from the view model, and some are
 * server subscription states. onCreate reads the intent flag and account state, then calls
 * bindViews, initCells and reload, in that order, because each step uses fields filled by the one
 * before. Local switches save their value as soon as they are tapped. Server-backed switches flip
 * first, start a background task, and flip back if the server does not confirm. pendingRequestCode
 * is shared between onClick and onActivityResult and records which cell was tapped last.
 */
package com.beltezo.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.adapter.ActivityNotifyAdapter;
import com.beltezo.biz.setting.viewmodel.SettingNoticeRemindVM;
import com.beltezo.biz.subscribe.MessageUnsubscribeStatusHelper;
import com.beltezo.biz.subscribe.MessageSubscribeHelper;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.cloud.ui.widget.dialog.OperateDialogEntity;
import com.beltezo.cloud.ui.widget.dialog.OperateNotificationDialog;
import com.beltezo.data.kv.AccountKvUtils;
import com.beltezo.data.kv.AppKv;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.v12.GenericTextCell;
import com.beltezo.widget.v12.SecondaryCell;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.UnsubSearchResponse;
import unnamed.LogHelper;
import unnamed.AddTransCounterStore;
import unnamed.NetworkUtils2;
import unnamed.BasicCellShapeHelper;
import unnamed.BookSharedPreferences;
import unnamed.AccountBookService;
import unnamed.AccountBookUtils;
import unnamed.AppPreferences;
import unnamed.ProgressDialog2;
import kotlin.Unit;
import unnamed.DateUtil;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.VersionCodes;

public class SettingNoticeRemindActivityV12 extends BaseToolBarActivity {
    /**
     * Every view field stays null until bindViews assigns it, so initCells and refreshViews must
     * only run after bindViews.
     */
    public GenericSwitchCell messageMuteCell;
    public GenericSwitchCell budgetWarnCell;
    public GenericTextCell transRemindCell;
    public GenericSwitchCell templateRemindCell;
    public GenericSwitchCell shareAccountBookReportCell;
    public GenericSwitchCell appWidgetMessageCell;
    public GenericSwitchCell rssAccountBookMessageCell;
    public SecondaryCell communityInteractCell;
    public GenericSwitchCell communityReplyCell;
    public GenericSwitchCell communityMentionCell;
    public GenericSwitchCell communityPraiseCell;
    public SecondaryCell activityNotifyCell;
    public RecyclerView activityListView;
    public ActivityNotifyAdapter activityNotifyAdapter;

    public ProgressDialog2 loadingDialog;

    /**
     * Index into reminderOptions for the add-transaction reminder cycle, clamped into range by
     * refreshViews.
     */
    public int remindIndex;

    /**
     * True when the account name is non-empty. It is set once in onCreate and not recomputed by
     * reload, and it decides whether the community cells are shown and synced.
     */
    public boolean isCommunityEnabled = false;

    /**
     * onClick overwrites this with a per-cell code (1, 3 to 8, 10 to 12); onActivityResult only
     * acts on 10, 11 and 12, so the starting 4099 matches none of them.
     */
    public int pendingRequestCode = 4099;
    /**
     * Assigned only for a real, non-guest current book and null otherwise, so its uses in
     * refreshViews are behind the same check.
     */
    public BookSharedPreferences accountBookHelper;
    public AccountBookVo accountBook;
    public boolean isForumMessageCenter = false;
    public boolean isGuestMode = false;
    public SettingNoticeRemindVM viewModel;
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; results go to handleEnableRemindResult.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleEnableRemindResult);

    /**
     * Resolved once, when the class loads, through the application context. refreshViews picks one
     * entry by the stored cycle index, and with eight entries the valid indices are 0 to 7.
     */
    public static final String[] reminderOptions = new String[]{BaseApplication.application.getString(R.string.SettingNoticeRemindActivity_res_id_0),
            BaseApplication.application.getString(R.string.mymoney_common_res_id_569),
            BaseApplication.application.getString(R.string.mymoney_common_res_id_570),
            BaseApplication.application.getString(R.string.mymoney_common_res_id_571),
            BaseApplication.application.getString(R.string.mymoney_common_res_id_572),
            BaseApplication.application.getString(R.string.mymoney_common_res_id_573),
            BaseApplication.application.getString(R.string.mymoney_common_res_id_574),
            BaseApplication.application.getString(R.string.mymoney_common_res_id_575)
    };

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    /**
     * 在此订阅你需要监听的消息
     */
    @Override
    public String[] getSupportedKeys() {
        // Only this key is subscribed, so onReceive2 only has to handle this one action.
        final String[] msgArray = new String[]{"settingNotifyRemind"};
        return msgArray;
    }

    @Override
    public void onReceive2(String action, Bundle extra) {
        // A broadcast with this key reloads every cell, so a change made on another screen shows
        // up here; action must not be null because equals is called on it.
        if (action.equals("settingNotifyRemind")) {
            reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when an account name exists and the network is up. For pending codes 10, 11
        // and 12 it sends the matching community request with enable false; for example, if the
        // reply cell was tapped last, code 10 leads to runMoneyChoice(false, 10). Any other code
        // does nothing.
        if (requestCode == 4099) {
            boolean boundEmail = !TextUtils.isEmpty(AccountManager.getAccountName());
            boolean networkAvailable = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
            // 发送请求到服务端
            if (networkAvailable && boundEmail) {
                switch (pendingRequestCode) {
                    case 10:
                        runMoneyChoice(false, 10);
                        break;
                    case 11:
                        runMoneyChoice(false, 11);
                        break;
                    case 12:
                        runMoneyChoice(false, 12);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch stores its code first, then flips the cell before saving, so the UI changes
        // at once. Network-backed branches check connectivity first and only show a toast when
        // offline, leaving the cell as it was.
        int viewId = view.getId();
        if (viewId == R.id.message_mute_gsc) {
            pendingRequestCode = 1;
            // The cell is flipped before it is read, so the saved value is the new state.
            messageMuteCell.setChecked(!messageMuteCell.isChecked(), true);
            AppPreferences.setMessageMute(messageMuteCell.isChecked());
        } else if (viewId == R.id.budget_warn_gsc) {
            pendingRequestCode = 3;
            budgetWarnCell.setChecked(!budgetWarnCell.isChecked(), true);
            // The view model later sends back the value through its budget switch LiveData, and
            // applyBudgetRemindSwitch then writes it to both the cell and the key-value store.
            viewModel.updateBudgetSwitch(budgetWarnCell.isChecked());
        } else if (viewId == R.id.trans_remind_gtc) {
            pendingRequestCode = 4;
            // This cell is a text cell, not a switch, so it opens the cycle picker through the
            // launcher instead of toggling.
            openRecordSelect();
        } else if (viewId == R.id.template_remind_gsc) {
            pendingRequestCode = 5;
            templateRemindCell.setChecked(!templateRemindCell.isChecked(), true);
            viewModel.updateTemplateSwitch(templateRemindCell.isChecked());
        } else if (viewId == R.id.app_widget_message_gsc) {
            pendingRequestCode = 7;
            appWidgetMessageCell.setChecked(!appWidgetMessageCell.isChecked(), true);
            PreferenceHelper.setAppWidgetMessageEnabled(appWidgetMessageCell.isChecked());
            // Tells the home screen widget to refresh its message count after the setting changes.
            sendMsgNumChangedBroadcast();
        } else if (viewId == R.id.rss_account_book_message_gsc) {
            pendingRequestCode = 8;
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                rssAccountBookMessageCell.setChecked(!rssAccountBookMessageCell.isChecked(), true);
                // The task gets the new checked state and flips the cell back if the server call
                // fails.
                new UpdateRssAccountBookRemindTask().execute(rssAccountBookMessageCell.isChecked());
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_577));
            }
        } else if (viewId == R.id.share_account_book_report_gsc) {
            pendingRequestCode = 6;
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                shareAccountBookReportCell.setChecked(!shareAccountBookReportCell.isChecked(), true);
                // If MoneyChoice fails, it flips this cell back using scene code 6.
                submitMoneyChoice(shareAccountBookReportCell.isChecked(), 6);
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_577));
            }
        } else if (viewId == R.id.community_reply_gsc) {
            pendingRequestCode = 10;
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                communityReplyCell.setChecked(!communityReplyCell.isChecked(), true);
                submitMoneyChoice(communityReplyCell.isChecked(), 10);
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_577));
            }
        } else if (viewId == R.id.community_mention_gsc) {
            pendingRequestCode = 11;
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                communityMentionCell.setChecked(!communityMentionCell.isChecked(), true);
                submitMoneyChoice(communityMentionCell.isChecked(), 11);
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_577));
            }
        } else if (viewId == R.id.community_praise_gsc) {
            pendingRequestCode = 12;
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                communityPraiseCell.setChecked(!communityPraiseCell.isChecked(), true);
                submitMoneyChoice(communityPraiseCell.isChecked(), 12);
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_577));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_notice_remind_activity_v12);
        setBackTitle2(getString(R.string.mymoney_common_res_id_528));

        // If the extra is absent this defaults to false, and refreshViews then shows the account
        // book reminder cells.
        isForumMessageCenter = getIntent().getBooleanExtra("forum_message_center", false);
        isCommunityEnabled = !TextUtils.isEmpty(AccountManager.getAccountName());
        // The view model must exist before bindViews, because bindViews subscribes to its
        // LiveData.
        viewModel = new ViewModelProvider(this).get(SettingNoticeRemindVM.class);
        accountBook = AccountBookManager.getInstance().getCurrentBook();
        isGuestMode = AccountBookUtils.isCurrentBookFlag();
        if (accountBook != null && !isGuestMode) {
            accountBookHelper = BookSharedPreferences.getInstance(accountBook);
        }
        // bindViews must run before initCells and reload, because both use the cell fields it
        // assigns.
        bindViews();
        initCells();
        reload();
    }

    public final void initCells() {
        messageMuteCell.setPrimaryTitle(R.string.SettingNoticeRemindActivity_res_id_9, null, null, null, null, null);
        messageMuteCell.setSecondaryTitle(R.string.SettingNoticeRemindActivity_res_id_10, null, null, null, null, null);
        messageMuteCell.refreshViews();
        budgetWarnCell.setPrimaryTitle(R.string.SettingNoticeRemindActivity_res_id_12, null, null, null, null, null);
        budgetWarnCell.setSecondaryTitle(R.string.SettingNoticeRemindActivity_res_id_13, null, null, null, null, null);
        budgetWarnCell.refreshViews();
        transRemindCell.setPrimaryTitle(R.string.mymoney_common_res_id_576, null, null, null, null, null);
        transRemindCell.setSecondaryTitle(R.string.SettingNoticeRemindActivity_res_id_15, null, null, null, null, null);
        transRemindCell.refreshViews();
        shareAccountBookReportCell.setPrimaryTitle(R.string.mymoney_common_res_id_674, null, null, null, null, null);
        shareAccountBookReportCell.setSecondaryTitle(R.string.SettingNoticeRemindActivity_res_id_17, null, null, null, null, null);
        shareAccountBookReportCell.refreshViews();
        templateRemindCell.setPrimaryTitle(R.string.SettingNoticeRemindActivity_res_id_18, null, null, null, null, null);
        templateRemindCell.setSecondaryTitle(R.string.SettingNoticeRemindActivity_res_id_19, null, null, null, null, null);
        templateRemindCell.refreshViews();
        appWidgetMessageCell.setPrimaryTitle(R.string.SettingNoticeRemindActivity_res_id_20, null, null, null, null, null);
        appWidgetMessageCell.setSecondaryTitle(R.string.SettingNoticeRemindActivity_res_id_21, null, null, null, null, null);
        appWidgetMessageCell.refreshViews();
        rssAccountBookMessageCell.setPrimaryTitle(R.string.SettingNoticeRemindActivity_res_id_22, null, null, null, null, null);
        rssAccountBookMessageCell.setSecondaryTitle(R.string.SettingNoticeRemindActivity_res_id_23, null, null, null, null, null);
        rssAccountBookMessageCell.refreshViews();

        //社区互动消息
        communityReplyCell.setPrimaryTitle(R.string.SettingNoticeRemindActivity_res_id_25, null, null, null, null, null);
        // The community cells get only a primary title, with no secondary line.
        communityReplyCell.refreshViews();
        communityMentionCell.setPrimaryTitle(R.string.SettingNoticeRemindActivity_res_id_26, null, null, null, null, null);
        communityMentionCell.refreshViews();
        communityPraiseCell.setPrimaryTitle(R.string.SettingNoticeRemindActivity_res_id_27, null, null, null, null, null);
        communityPraiseCell.refreshViews();

        // The adapter starts with an empty list, and showActivityList fills it when the view model
        // sends activity items.
        activityNotifyAdapter = new ActivityNotifyAdapter(new ArrayList<>());
        activityListView.setLayoutManager(new LinearLayoutManager(this));
        activityListView.setAdapter(activityNotifyAdapter);
        // Each row toggle in the list is forwarded to recordActivityNotify.
        activityNotifyAdapter.setCheckedListener(this::recordActivityNotify);
    }

    /**
     * Called from onCreate and from the settingNotifyRemind broadcast, so both paths rebuild all
     * cell state the same way.
     */
    public final void reload() {
        refreshViews();
    }

    public final void bindViews() {
        messageMuteCell = findViewById(R.id.message_mute_gsc);
        budgetWarnCell = findViewById(R.id.budget_warn_gsc);
        transRemindCell = findViewById(R.id.trans_remind_gtc);
        templateRemindCell = findViewById(R.id.template_remind_gsc);
        shareAccountBookReportCell = findViewById(R.id.share_account_book_report_gsc);
        appWidgetMessageCell = findViewById(R.id.app_widget_message_gsc);
        rssAccountBookMessageCell = findViewById(R.id.rss_account_book_message_gsc);
        communityInteractCell = findViewById(R.id.community_interact_sc);
        communityReplyCell = findViewById(R.id.community_reply_gsc);
        communityMentionCell = findViewById(R.id.community_mention_gsc);
        communityPraiseCell = findViewById(R.id.community_praise_gsc);
        activityNotifyCell = findViewById(R.id.activity_notify_sc);
        activityListView = findViewById(R.id.activity_list_rv);

        // Only switch and text cells get click handling; the community and activity header cells
        // are not registered.
        messageMuteCell.setOnClickListener(this);
        budgetWarnCell.setOnClickListener(this);
        transRemindCell.setOnClickListener(this);
        templateRemindCell.setOnClickListener(this);
        shareAccountBookReportCell.setOnClickListener(this);
        appWidgetMessageCell.setOnClickListener(this);
        rssAccountBookMessageCell.setOnClickListener(this);
        communityReplyCell.setOnClickListener(this);
        communityMentionCell.setOnClickListener(this);
        communityPraiseCell.setOnClickListener(this);

        // A single dialog is reused by showLoading(String) for the view model's loading messages.
        loadingDialog = new ProgressDialog2(this);

        // The observers are tied to this activity's lifecycle, and each result from the view model
        // updates its cell through the matching method.
        viewModel.getBudgetSwitchLiveData().observe(this, this::applyBudgetRemindSwitch);
        viewModel.getTemplateSwitchLiveData().observe(this, this::applyTemplateRemindSwitch);
        viewModel.getActivityListLiveData().observe(this, this::showActivityList);
        // Error messages go to a static method that ignores null or empty strings.
        viewModel.getErrorLiveData().observe(this, SettingNoticeRemindActivityV12::showToast9);
        viewModel.getMessageLiveData().observe(this, this::showLoading);
    }

    public final void updateGroupDividers() {
        // Cell shapes in both groups are recomputed from which cells are currently visible, so
        // this must run after any visibility change, as it does at the end of refreshViews.
        BasicCellShapeHelper.updateCellShapes((ViewGroup) findViewById(R.id.group_one));
        BasicCellShapeHelper.updateCellShapes((ViewGroup) findViewById(R.id.group_two));
    }

    private void applyBudgetRemindSwitch(Boolean enabled) {
        // Writes to both the cell and the local key-value switch, so the UI and the stored flag
        // agree with what the view model reported.
        budgetWarnCell.setChecked(enabled, true);
        AccountKvUtils.BudgetRemindSwitch.Companion.setOpen(enabled);
    }

    private void applyTemplateRemindSwitch(Boolean enabled) {
        templateRemindCell.setChecked(enabled, true);
        AccountKvUtils.TemplateRemindSwitch.Companion.setOpen(enabled);
    }

    private void showActivityList(List items) {
        // An empty list hides the header cell and the list together; any items show both.
        if (items.isEmpty()) {
            activityCellVisibility(View.GONE);
        } else {
            activityCellVisibility(View.VISIBLE);
        }
        // The adapter is updated even for an empty list, so old rows do not stay behind.
        activityNotifyAdapter.updateItems(items);
    }

    private void activityCellVisibility(int visibility) {
        activityNotifyCell.setVisibility(visibility);
        activityListView.setVisibility(visibility);
    }

    public static void showToast9(String message) {
        if (message == null || message.isEmpty()) return;
        ToastUtils.show(message);
    }

    private void showLoading(String msg) {
        // A non-empty message shows the dialog with that text, and a null or empty message
        // dismisses it if it is showing.
        if (msg != null && !msg.isEmpty()) {
            if (loadingDialog != null) {
                loadingDialog.setMessage(msg);
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns Unit (null here) so it can serve as a listener taking three arguments. It passes the
     * arguments on in a different order (type, then activeNum) and adds the fixed scene string
     * "activity".
     */
    private Unit recordActivityNotify(Integer activeNum, String type, Boolean isChecked) {
        viewModel.updateActivitySubscribeStatus(type, activeNum, isChecked, "activity");
        return null;
    }


    private void handleEnableRemindResult(ActivityResult result) {
        // Acts only on RESULT_OK with data. The notification dialog appears only when the reminder
        // was turned on, system notifications are off for this app, and the counter store has no
        // valid second timestamp. The popup time is then saved in AppKv.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            boolean isEnableRemind = result.getData().getBooleanExtra("extra_is_enable_remind", false);
            if (isEnableRemind && !NotificationManagerCompat.from(this).areNotificationsEnabled() && !AddTransCounterStore.INSTANCE.hasValidSecondTimestamp()) {
                new OperateNotificationDialog(OperateDialogEntity.SceneID.ADD_TRANS_REMIND.getValue(),
                        OperateDialogEntity.DFrom.ADD_TRANS_REMIND.getKey())
                        .show(getSupportFragmentManager(), "OperateNotificationDialog_add_trans_remind");
                AppKv.INSTANCE.setOperateDialogPopupLastTimeMillsAtAddTransRemind(DateUtil.now());
            }

        }
    }


    /**
     * Any exception while checking is logged and treated as false, so refreshViews keeps going and
     * just hides the share report cell.
     */
    public final boolean isShareReportAvailable() {
        try {
            if (!AccountManager.hasUserAccount()) {
                return false;
            }
            return hasShareOrMultiAccountBook();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "SettingNoticeRemindActivityV12", e);
            return false;
        }
    }

    /**
     * Checks local books first: a book counts if its type is "share" (any letter case) or it has a
     * participant. Only if none match are the cached cloud books checked for a member count above
     * one. For example, two private local books plus one cached book with 3 members give true.
     * Listing the local books may throw AccountBookException.
     */
    public final boolean hasShareOrMultiAccountBook() throws AccountBookException {
        // 是否存在有参与者的账本
        boolean hasMultiMemberAccount = false;

        List<AccountBookVo> accountBooks = AccountBookService.listAccountBooks();
        for (AccountBookVo accountBook : accountBooks) {
            // 共享账本或有参与者的账本
            if ("share".equalsIgnoreCase(accountBook.getType())
                    || accountBook.hasParticipant()) {
                hasMultiMemberAccount = true;
                break;
            }
        }
        // 再检查缓存的云账本中是否有多成员账本
        if (!hasMultiMemberAccount) {
            List<AccountBookVo> accountBookVos = StoreManager.INSTANCE.getAccountBookVos();
            for (AccountBookVo accountBook : accountBookVos) {
                if (accountBook.getMemberCount() > 1) {
                    hasMultiMemberAccount = true;
                    break;
                }
            }
        }
        return hasMultiMemberAccount;
    }

    public final void refreshViews() {
        // These view model queries report back through the LiveData observers set up in bindViews,
        // not through return values.
        viewModel.queryBudgetSwitchState();
        viewModel.queryTemplateSwitchState();
        viewModel.getActivityList();
        //社区互动消息
        if (isCommunityEnabled) {
            communityInteractCell.setVisibility(View.VISIBLE);
            communityReplyCell.setVisibility(View.VISIBLE);
            communityMentionCell.setVisibility(View.VISIBLE);
            communityPraiseCell.setVisibility(View.VISIBLE);
        } else {
            communityInteractCell.setVisibility(View.GONE);
            communityReplyCell.setVisibility(View.GONE);
            communityMentionCell.setVisibility(View.GONE);
            communityPraiseCell.setVisibility(View.GONE);
        }
        // Keeps the stored index in range: -1 becomes 0, and 9 becomes 7 with the eight options.
        remindIndex = AppPreferences.getAddTransRemindCycle();
        if (remindIndex < 0) {
            remindIndex = 0;
        } else if (remindIndex >= reminderOptions.length) {
            remindIndex = reminderOptions.length - 1;
        }
        if (remindIndex >= 0 && remindIndex < reminderOptions.length) {
            transRemindCell.updateSubText1(null, reminderOptions[remindIndex], null, null, null, null, null, null);
            transRemindCell.refreshViews();
        }

        // 从消息中心进入时隐藏账本相关提醒
        if (isForumMessageCenter) {
            transRemindCell.setVisibility(View.GONE);
            budgetWarnCell.setVisibility(View.GONE);
            templateRemindCell.setVisibility(View.GONE);
            appWidgetMessageCell.setVisibility(View.GONE);
        } else {
            transRemindCell.setVisibility(View.VISIBLE);
            budgetWarnCell.setVisibility(View.VISIBLE);
            templateRemindCell.setVisibility(View.VISIBLE);
            appWidgetMessageCell.setVisibility(View.VISIBLE);

            // Only the non-forum branch sets this cell's visibility; in forum message center mode
            // it keeps the visibility it already had.
            if (isShareReportAvailable()) {
                shareAccountBookReportCell.setVisibility(View.VISIBLE);
            } else {
                shareAccountBookReportCell.setVisibility(View.GONE);
            }

        }
        // The RSS cell needs both a book that needs a share record and the per-book enable flag;
        // its checked state comes from the per-book remind setting.
        if (accountBook != null && !isGuestMode) {
            if (RssAccountBookHelper.needsShareRecord(accountBook)
                    && accountBookHelper.isRssAccountBookEnable()) {
                rssAccountBookMessageCell.setVisibility(View.VISIBLE);
            } else {
                rssAccountBookMessageCell.setVisibility(View.GONE);
            }
            rssAccountBookMessageCell.setChecked(accountBookHelper.isNeedRemindRssAccountBookUpdate(), true);
        } else {
            rssAccountBookMessageCell.setVisibility(View.GONE);
        }
        // 消息免打扰
        messageMuteCell.setChecked(AppPreferences.isMessageMuteEnabled(), true);

        // 应用微件
        appWidgetMessageCell.setChecked(PreferenceHelper.isAppWidgetMessageEnabled(), true);

        // Server subscription states are applied after the local states; dividers come last, once
        // every visibility is final.
        syncUnsubscribeStates();
        updateGroupDividers();
    }


    /**
     * 通知桌面微件消息数已变化
     */
    public final void sendMsgNumChangedBroadcast() {
        // Uses an implicit broadcast identified only by its action string, sent through the
        // application context.
        Intent intent = new Intent("com.beltezo.ui.appwidget.action.MsgNumChanged");
        BaseApplication.application.sendBroadcast(intent);
    }

    /**
     * 打开交易提醒周期选择界面
     */
    public final void openRecordSelect() {
        Intent intent = new Intent();
        // Opens the cycle selection screen through the launcher, so its result returns to
        // handleEnableRemindResult.
        intent.setClass(activity, SettingNoticeRecordSelectActivityV12.class);
        activityResultLauncher.launch(intent);
    }

    /**
     * 请求更新订阅状态
     */
    public class UpdateRssAccountBookRemindTask extends AsyncBackgroundTask<Boolean, Void, Integer> {
        public ProgressDialog2 loadingDialog;
        public boolean enableRemind = false;
        public String errorMessage = "";

        // 准备/加载
        @Override
        public void onPreExecute() {
            showLoading();
        }

        // 后台执行
        @Override
        public Integer doInBackground(Boolean... params) {
            // Expects exactly one parameter, the value passed from onClick.
            enableRemind = params[0];
            // Stays -1 if the update throws, so onPostExecute takes the failure branch.
            int status = -1;// -1失败
            try {
                status = RssAccountBookHelper.updateRssAccountBookRecord2(accountBookHelper.getAccbookShareCode(), enableRemind);
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "SettingNoticeRemindActivityV12", e);
                // The exception message can be null; onPostExecute checks it with
                // TextUtils.isEmpty and falls back to a generic string.
                errorMessage = e.getMessage();
            }
            return status;
        }

        // 在UIThread线程执行
        @Override
        public void onPostExecute(Integer result) {
            dismissLoading();
            // Status 2 turns off the per-book RSS flag and hides the cell, so the switch does not
            // appear again after the next refresh.
            if (result == 2) {
                // 当后台已经被禁用时，发出通知
                accountBookHelper.setRssAccountBookEnable(false);
                rssAccountBookMessageCell.setVisibility(View.GONE);
                ToastUtils.show(getString(R.string.SettingNoticeRemindActivity_res_id_56));
                return;
            }

            if (result != 0) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                } else {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_579));
                }
                // Puts the cell back to its state before the tap.
                rssAccountBookMessageCell.setChecked(!enableRemind, true);
                return;
            }

            // 设置状态成功
            accountBookHelper.setNeedRemindRssAccountBookUpdate(enableRemind);
            rssAccountBookMessageCell.setVisibility(View.VISIBLE);
            //刷新UI
            rssAccountBookMessageCell.setChecked(enableRemind, true);
            ToastUtils.show(getString(R.string.mymoney_common_res_id_578));
        }

        /**
         * 显示加载框
         */
        public final void showLoading() {
            loadingDialog = ProgressDialog2.createWithMessage(SettingNoticeRemindActivityV12.this.activity, getString(R.string.mymoney_common_res_id_581));
        }

        public final void dismissLoading() {
            // Skips dismissing while the activity is finishing; the check for a showing dialog
            // covers a dialog that was never shown.
            if (!SettingNoticeRemindActivityV12.this.activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Sends a subscribe or unsubscribe request for one scene code, then re-reads the server
     * subscription status before deciding whether it worked. applyResult then either confirms with
     * a toast or flips the cell back.
     */
    public class MoneyChoice extends IOAsyncTask<Void, Void, Boolean> {

        public boolean enable;
        public int sceneCode;
        public String unsubscribeType;

        public ProgressDialog2 loadingDialog;

        public MoneyChoice(boolean enable, int sceneCode) {
            this.enable = enable;
            this.sceneCode = sceneCode;
            // The type is worked out once from the scene code; a code without a mapping gets an
            // empty string.
            this.unsubscribeType = getType(sceneCode);
        }

        @Override
        public void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }

        // IO线程
        @Override
        public Boolean doInBackground(Void... params) {
            return MessageSubscribeHelper.sendSubscribeRequest(unsubscribeType, enable);
        }

        // UI线程
        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                // A true request result only means the call went through; success is decided from
                // the refreshed server status.
                MessageSubscribeHelper.refreshUnsubStatusWithListener(new MessageUnsubscribeStatusHelper.UnsubStatusListener() {
                    @Override
                    public void onSuccess(UnsubSearchResponse response) {
                        dismissLoading();


                        // 以服务端的订阅状态判断操作是否生效
                        if ((enable && !MessageUnsubscribeStatusHelper.isUnsubscribed(unsubscribeType))
                                || (!enable && MessageUnsubscribeStatusHelper.isUnsubscribed(unsubscribeType))) {
                            applyResult(true);
                        } else {
                            // 取消或订阅失败
                            applyResult(false);
                        }

                    }

                    @Override
                    public void onFailure(UnsubSearchResponse response) {
                        dismissLoading();
                        //取消或订阅失败
                        applyResult(false);
                    }
                });
            } else {
                dismissLoading();
                applyResult(false);
            }
        }

        /**
         * Maps scene codes 6, 10, 11 and 12 to the same VersionCodes constants that
         * syncUnsubscribeStates reads.
         */
        private String getType(int requestCode) {
            String type = "";
            switch (requestCode) {
                case 6:
                    type = VersionCodes.FOURTH_VERSION;
                    break;
                case 10:
                    type = VersionCodes.THIRD_VERSION;
                    break;
                case 11:
                    type = VersionCodes.SECOND_VERSION;
                    break;
                case 12:
                    type = VersionCodes.FIRST_VERSION;
                    break;
                default:
                    break;
            }
            return type;
        }


        public final void showLoading() {
            loadingDialog = ProgressDialog2.createWithMessage(SettingNoticeRemindActivityV12.this.activity, getString(R.string.mymoney_common_res_id_581));
        }

        public final void dismissLoading() {
            if (!SettingNoticeRemindActivityV12.this.activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }


        //结果的统一处理
        public final void applyResult(boolean success) {
            // On failure, only the cell for this scene code is set back to !enable, its state
            // before the tap; an unknown code only shows the failure toast.
            if (success) {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_578));
            } else {
                switch (sceneCode) {
                    case 10:
                        communityReplyCell.setChecked(!enable, true);
                        break;
                    case 11:
                        communityMentionCell.setChecked(!enable, true);
                        break;
                    case 12:
                        communityPraiseCell.setChecked(!enable, true);
                        break;
                    case 6:
                        shareAccountBookReportCell.setChecked(!enable, true);
                        break;
                    default:
                        break;
                }
                ToastUtils.show(getString(R.string.mymoney_common_res_id_579));
            }
        }
    }


    public final void runMoneyChoice(boolean enable, int sceneCode) {
        // A new task is started on every call, with nothing preventing duplicate requests.
        new MoneyChoice(enable, sceneCode).execute();
    }

    public final void syncUnsubscribeStates() {
        // Each switch is set to checked when its type is not unsubscribed. The share cell syncs
        // only when share reports are available, and the community cells only when community is
        // enabled.
        if (isShareReportAvailable()) {
            shareAccountBookReportCell.setChecked(!MessageUnsubscribeStatusHelper.isUnsubscribed(VersionCodes.FOURTH_VERSION), true);
        }
        if (isCommunityEnabled) {
            communityMentionCell.setChecked(!MessageUnsubscribeStatusHelper.isUnsubscribed(VersionCodes.SECOND_VERSION), true);
            communityPraiseCell.setChecked(!MessageUnsubscribeStatusHelper.isUnsubscribed(VersionCodes.FIRST_VERSION), true);
            communityReplyCell.setChecked(!MessageUnsubscribeStatusHelper.isUnsubscribed(VersionCodes.THIRD_VERSION), true);
        }
    }

    public final void submitMoneyChoice(boolean isEnable, int type) {
        // Passes straight through to runMoneyChoice with the same arguments.
        runMoneyChoice(isEnable, type);
    }
}
