/*
 * Runs a message center screen with three parts: a short list of local messages, a "today focus"
 * block of forum recommendations with paged hot posts, and one ad slot. onCreate binds views and
 * listeners, then initPage reads the intent extras, starts the background message load and server
 * fetch, and, when launched from a notification while the main screen is not active, starts app
 * initialization. onResume reloads the recommendations and the ad. Event-bus broadcasts named in
 * getSupportedKeys trigger a reload of local messages. Background tasks deliver results to
 * onPostExecute, which writes the shared state (messages, unreadCount, displayItems,
 * messageKeyMap, page).
 */
package com.beltezo.biz.message.v12;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.adrequester.response.AdPlatform;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.biz.message.ServerMessageService;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.biz.setting.SettingNoticeRemindActivityV12;
import com.beltezo.biz.setting.common.sharecenter.ShareCenterActivity;
import com.beltezo.biz.splash.initapplication.InitApplicationTask;
import com.beltezo.biz.splash.inittask.InitTaskManager;
import com.beltezo.biz.subscribe.MessageUnsubscribeStatusHelper;
import com.beltezo.cloud.manager.PermissionManager;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.cloud.utils.CloudGuestCheckHelper;
import com.beltezo.exception.NetworkException;
import com.beltezo.helper.MessageHandleHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.compat.LaunchInfo;
import com.beltezo.vendor.thirdad.ThirdAdHelper;
import com.beltezo.widget.AdWrapperView;
import com.beltezo.widget.AdjustListView;
import com.beltezo.widget.ListViewInScrollView;
import com.beltezo.widget.MessageScrollView;
import com.beltezo.widget.v12.decoration.CardDecoration;
import com.ixterio.worker.IOAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdRequestManager;
import unnamed.AdMasterHelper;
import unnamed.AdViewController;
import unnamed.BaseApplication;
import unnamed.BitmapCache2;
import unnamed.CategoryItem;
import unnamed.CloudAccountBook;
import unnamed.CollectionUtilsKt;
import unnamed.CurrentUser;
import unnamed.DateUtil;
import unnamed.DeviceUtils;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FocusArticle;
import kotlin.jvm.functions.Function1;
import unnamed.HotPostListAdapter;
import unnamed.HotTopicAdapter;
import unnamed.ImageLoaderProvider;
import unnamed.LoadCallback2;
import unnamed.LogHelper;
import unnamed.MessageDao3;
import unnamed.NetworkUtils2;
import unnamed.NotificationMessageManager;
import unnamed.PermissionGuideHelper;
import unnamed.ProgressDialog2;
import unnamed.RepairModeHelper;
import unnamed.RoundedCornerTransformation;
import unnamed.ServerMessageManager;
import unnamed.ServerRecommendService;
import unnamed.MainActivityState;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;
import unnamed.TaskRecord;
import unnamed.ToastParams;
import kotlin.Unit;
import unnamed.AppPreferences;
import unnamed.AccountBookManager;
import unnamed.BookServiceHolder;

public class MessageCenterActivityV12
        extends BaseToolBarActivity
        implements InitApplicationTask.TaskCallback {
    /**
     * Set from the "from_notify" extra, or forced true when a push "msg" extra parses into a
     * message. When true, leaving the screen opens the main activity, startInitTasks may run app
     * initialization, and clicking an unread message keeps its notification-bar flag.
     */
    public boolean fromNotify = false;
    /**
     * MessageDataLoadTask sets this from getMessageCount() on its worker thread. It then drops it
     * by one for each expired message it removes. The value drives the badge, and exits post
     * "allMessageReaded" only while it is zero or below.
     */
    public int unreadCount;
    /**
     * Null until the first MessageDataLoadTask finishes, which markMessagesAsRead checks. It then
     * holds the stored messages left after expired ones, and in forum mode non-book messages
     * without a url, have been removed.
     */
    public List<Message> messages;
    public TaskRecord firstSectionItem;
    public TaskRecord secondSectionItem;
    /**
     * This list instance is handed to the adapter. Each load clears it and refills it with at most
     * three records from pickTopMessages.
     */
    public List<TaskRecord> displayItems = new ArrayList<>();
    public List<FocusArticle> hotTopics;
    public List<FocusArticle> recommendPosts;
    public CategoryItem specialTopic;
    public HotTopicAdapter hotTopicAdapter;
    public HotPostListAdapter hotPostAdapter;
    /**
     * The recommendation page most recently appended. bindTodayFocusData resets it to 1, the
     * next-page task requests page + 1, and it only increases when that request returns articles.
     */
    public int page = 1;
    /**
     * Read from the "forum_message_center" extra. When true, the load keeps non-book messages only
     * if their extra params carry a non-empty "url". It is also forwarded to the settings and
     * all-messages screens.
     */
    public boolean forumMode = false;
    /**
     * Set by any message item click. On the next onResume, if notifications are disabled, it is
     * cleared and an event is posted that this activity itself receives and answers with the
     * permission dialog.
     */
    public boolean notificationTipPending = false;
    /**
     * While true, onReceive2 ignores every broadcast.
     */
    public boolean inactive = false;

    public MessageScrollView messageScrollView;
    public ConstraintLayout adConstraintLayout;
    public ConstraintLayout allMessageLayout;
    public View unreadRemindView;
    public TextView unreadNumTextView;
    public AdjustListView hotTopicListView;
    public ListViewInScrollView hotPostListView;
    public LinearLayout todayFocusLayout;
    public LinearLayout recommendLoadingLayout;
    public ViewStub noNetworkViewStub;
    public LinearLayout adLayout;
    public AdWrapperView adWrapperView;
    public TextView visAdTextView;
    public ImageView visAdImageView;
    public TextView exemptAdTextView;
    public LinearLayout exemptAdLayout;
    public RecyclerView messageRecyclerView;

    public MessageCenterAdapterV12 messageAdapter;
    /**
     * The SwipeManager wrapper around messageAdapter; the RecyclerView is given this wrapper, not
     * the bare adapter.
     */
    public RecyclerView.Adapter recyclerAdapter;
    public SwipeConfig refreshHelper;
    public SwipeManager headerAdapter;
    public ProgressDialog2 loadingDialog;
    /**
     * Maps bookId concatenated with messageClassId to the first message seen for that pair, so
     * each book/class pair appears once in the list. It is cleared at the start of each load's
     * onPostExecute.
     */
    public HashMap<String, Message> messageKeyMap = new HashMap<>();
    /**
     * Subscription of the pending ad config request. It is disposed before each new request and in
     * onDestroy, so renderAd does not run for a stale or destroyed screen.
     */
    public Disposable loadDisposable;
    /**
     * Third-party ad controller kept once a feed ad is delivered, so onDestroy can call
     * notifyShown on it.
     */
    public AdViewController adConfig;

    /**
     * Triggered when the hot post list reaches its footer. It loads the next page only when the
     * network is available; otherwise the footer goes to state 2, the same state the page task
     * sets when a load fails while the network is down.
     */
    public ListViewInScrollView.OnFootLoadingListener footLoadingListener =
            new ListViewInScrollView.OnFootLoadingListener() {

                @Override
                public void onLoadMore() {
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        LoadHotPostNextPageTask task = new LoadHotPostNextPageTask();
                        task.execute();
                    } else {
                        hotPostListView.setState(2);
                    }
                }
            };

    /**
     * setContentView must come first because bindViews looks up views by id. bindViews creates
     * messageAdapter before bindListeners attaches its listener. initPage needs both the views and
     * that adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity_v12);

        trackPushLaunch(getIntent());
        bindViews();
        bindListeners();
        initPage();
    }

    /**
     * The new intent is handled directly from the parameter. Its push tracking and extras are
     * processed, but local messages are not reloaded here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        trackPushLaunch(intent);
        handleIntentExtras(intent);
    }

    /**
     * Runs on every return to the foreground, so the recommendation block and the ad are requested
     * again each time, and a pending notification tip is checked after an item click.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTodayFocus();
        resetNotificationTip();
    }

    /**
     * A push launch is recognised by a non-empty "msg" string extra, the same test
     * handleIntentExtras uses before parsing it.
     */
    public final void trackPushLaunch(Intent intent) {
        if (hasPushMessage(intent)) {
            EventTracker6.logViewWithExtra("随手记_启动", "远程推送");
        }
    }

    /**
     * handleIntentExtras runs before the loads and before startInitTasks, so forumMode and
     * fromNotify already hold the intent's values when the load task filters messages and when
     * startInitTasks checks fromNotify.
     */
    public final void initPage() {
        setBackTitle2(getString(R.string.MessageCenterActivity_res_id_1));
        setMenuTitle(getString(R.string.mymoney_common_res_id_250));
        setMenuTextVisible(false);
        handleIntentExtras(getIntent());
        firstSectionItem = new TaskRecord();
        firstSectionItem.setType(2);
        secondSectionItem = new TaskRecord();
        secondSectionItem.setType(4);
        loadMessages();
        fetchMessages();
        hotTopicAdapter = new HotTopicAdapter(this);
        hotTopicListView.setAdapter(hotTopicAdapter);
        hotPostAdapter = new HotPostListAdapter(this);
        hotPostListView.setAdapter(hotPostAdapter);
        MessageUnsubscribeStatusHelper.refreshUnsubStatus(null);
        startInitTasks();
    }

    /**
     * Only runs when the screen was opened from a notification and the main activity is not
     * active. This activity is passed to InitApplicationTask, and onFinished and onProgress below
     * show or dismiss a loading dialog and forward progress to RepairModeHelper.
     */
    public final void startInitTasks() {
        if (fromNotify && !MainActivityState.isActive()) {
            InitTaskManager.startTask(16);
            InitApplicationTask initApplicationTask =
                    new InitApplicationTask(this);
            initApplicationTask.execute();
        }
    }

    /**
     * The task keeps the context only through a weak reference, so a pending fetch does not hold
     * the activity after it closes.
     */
    public final void fetchMessages() {
        FetchMessageTask fetchMessageTask =
                new FetchMessageTask(activity);
        fetchMessageTask.execute();
    }

    /**
     * Without a current account book nothing is loaded, and the list, badge and messages stay as
     * they were.
     */
    public final void loadMessages() {
        AccountBookVo accountBook =
                AccountBookManager.getInstance().getCurrentBook();
        if (accountBook == null) {
            return;
        }
        MessageDataLoadTask task = new MessageDataLoadTask();
        task.execute();
    }

    /**
     * Needs the messages from a finished load; before that it does nothing. Marking and saving
     * happen in SetMessagesToReaded off the main thread.
     */
    public final void markMessagesAsRead() {
        if (messages == null) {
            return;
        }
        new SetMessagesToReaded().execute();
    }

    /**
     * "allMessageReaded" is also one of this activity's own supported keys, so besides informing
     * other listeners it makes onReceive2 reload the local messages.
     */
    public final void reportReadState() {
        EventBus.post("allMessageReaded");
    }

    /**
     * Looks up every view, then builds the message list: the adapter is wrapped by SwipeManager,
     * and swipe and header handling are attached to the RecyclerView. The card decoration gives
     * only position 0 a top edge and no item a bottom edge.
     */
    public final void bindViews() {
        adConstraintLayout = findViewById(R.id.ad_cl);
        messageScrollView = findViewById(R.id.message_center_sv);
        messageRecyclerView =
                (RecyclerView) findViewById(R.id.pull_refresh_message_center_rv);
        allMessageLayout = (ConstraintLayout) findViewById(R.id.all_message_cl);
        unreadRemindView = findViewById(R.id.unread_message_remind_iv);
        unreadNumTextView =
                (TextView) findViewById(R.id.unread_message_num_tv);
        recommendLoadingLayout =
                (LinearLayout) findViewById(
                        R.id.message_center_recommend_loading_ll
                );
        noNetworkViewStub =
                (ViewStub) findViewById(R.id.no_network_layout);
        todayFocusLayout =
                (LinearLayout) findViewById(R.id.today_focus_layout);
        hotPostListView =
                (ListViewInScrollView) findViewById(R.id.hot_post_lv);
        hotPostListView.setParentScrollView(messageScrollView);
        hotTopicListView =
                (AdjustListView) findViewById(R.id.hot_topic_lv);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        adWrapperView =
                (AdWrapperView) findViewById(R.id.ad_wrapper_view);
        visAdTextView = (TextView) findViewById(R.id.vis_ad_tv);
        visAdImageView = (ImageView) findViewById(R.id.vis_ad_iv);
        exemptAdTextView =
                (TextView) findViewById(R.id.exempt_ad_tv);
        exemptAdLayout =
                (LinearLayout) findViewById(R.id.exempt_ad_ll);

        messageAdapter = new MessageCenterAdapterV12(activity, this, forumMode, null);
        refreshHelper = new SwipeConfig();
        refreshHelper.setSwipeEnabled(true);
        refreshHelper.setInterceptVerticalScrolling(true);
        headerAdapter = new SwipeManager();
        recyclerAdapter = headerAdapter.wrapAdapter(messageAdapter);
        messageRecyclerView.setHasFixedSize(false);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageRecyclerView.setAdapter(recyclerAdapter);
        CardDecoration decoration = new CardDecoration();
        decoration.setTopPredicate(position -> position == 0);
        decoration.setBottomPredicate(position -> false);
        messageRecyclerView.addItemDecoration(decoration);
        refreshHelper.attachToRecyclerView(messageRecyclerView);
        headerAdapter.attachToRecyclerView(messageRecyclerView);

        // The scroll view has no height until layout has run, so the limit is computed in a posted
        // runnable. For a 1600 px scroll view and a 150 px common_height_h50, the hot post list is
        // capped at 1450 px.
        messageScrollView.post(new Runnable() {
            @Override
            public void run() {
                int maxHeight2 =
                        (messageScrollView.getHeight()) -
                                ((int) getResources().getDimension(
                                        com.zenlanix.lib.base.R.dimen.common_height_h50));
                hotPostListView.setMaxHeight(maxHeight2);
            }
        });
    }

    /**
     * The all-messages row is routed to this activity's onClick. Hot post and hot topic rows open
     * their article url as a forum link and log a click, but only when the adapter returns an
     * article for that row.
     */
    public final void bindListeners() {
        messageAdapter.setListener(new MessageCenterAdapterV12.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                handleItemClick(position);
            }
        });
        allMessageLayout.setOnClickListener(this);
        hotPostListView.setOnFootLoadingListener(footLoadingListener);
        hotPostListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id
                    ) {
                        FocusArticle article = hotPostAdapter.getItem(position);
                        if (article != null) {
                            openForumTopicLink(article.getUrl());
                            EventTracker6.logClickEvent(
                                    "消息中心_热帖推荐"
                            );
                        }
                    }
                }
        );
        hotTopicListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id
                    ) {
                        FocusArticle focusArticle =
                                hotTopicAdapter.getItem(position);
                        if (focusArticle != null) {
                            openForumTopicLink(focusArticle.getUrl());
                            EventTracker6.logClickWithExtra(
                                    "消息中心_热议话题贴",
                                    focusArticle.getTitle()
                            );
                        }
                    }
                }
        );
    }

    /**
     * Everything is hidden first, so a count of zero or below leaves the badge and menu text
     * hidden. For a positive count, tablets show a fixed string; other devices show the number
     * followed by a suffix string, so 5 becomes "5" plus that suffix.
     */
    public final void updateUnreadBadge(int unreadCount) {
        unreadRemindView.setVisibility(View.GONE);
        unreadNumTextView.setVisibility(View.GONE);
        setMenuTextVisible(false);
        if (unreadCount > 0) {
            unreadRemindView.setVisibility(View.VISIBLE);
            unreadNumTextView.setVisibility(View.VISIBLE);
            if (DeviceUtils.isTablet()) {
                unreadNumTextView.setText(
                        getString(R.string.MessageCenterActivity_res_id_15)
                );
            } else {
                String numText =
                        String.valueOf(unreadCount)
                                + getString(R.string.MessageCenterActivity_res_id_10);
                unreadNumTextView.setText(numText);
            }
            setMenuTextVisible(true);
        }
    }

    /**
     * showTodayFocusContent, showNoNetworkState and showRecommendLoading each show one of the
     * three views and hide the other two.
     */
    public final void showTodayFocusContent() {
        todayFocusLayout.setVisibility(View.VISIBLE);
        noNetworkViewStub.setVisibility(View.GONE);
        recommendLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Setting a ViewStub visible inflates its layout. reload_tv can only be found after that
     * inflation, hence the null check before routing its click to onClick.
     */
    public final void showNoNetworkState() {
        noNetworkViewStub.setVisibility(View.VISIBLE);
        todayFocusLayout.setVisibility(View.GONE);
        recommendLoadingLayout.setVisibility(View.GONE);
        View reloadView = findViewById(R.id.reload_tv);
        if (reloadView != null) {
            reloadView.setOnClickListener(this);
        }
    }

    public final void showRecommendLoading() {
        recommendLoadingLayout.setVisibility(View.VISIBLE);
        noNetworkViewStub.setVisibility(View.GONE);
        todayFocusLayout.setVisibility(View.GONE);
    }

    /**
     * Adds a settings entry built with the number 99. onMenuItemSelect opens the notice settings
     * page for an item whose getGravity() is 99.
     */
    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> paramsList) {
        super.fillToolbarMenu(paramsList);
        ToastParams toastParams = new ToastParams(
                activity,
                0,
                99,
                0,
                getString(com.zenlanix.lib.base.R.string.action_setting)
        );
        toastParams.setIcon(getResources().getDrawable(
                com.zenlanix.lib.base.R.drawable.icon_setting_v12));
        paramsList.add(toastParams);
        return true;
    }

    // 未读的分享消息移到最前面，返回前 maxCount 条
    public final List<TaskRecord> pickTopMessages(int maxCount, List<TaskRecord> taskRecords) {
        // Reorders the caller's list in place, moving unread type-10 records to the front, then
        // returns a new list holding at most maxCount of them.
        List<TaskRecord> result = new ArrayList<>();
        List<Integer> vipIndexList = new ArrayList<>();
        try {
            int length = 0;
            for (TaskRecord tr : taskRecords) {
                Message message = tr.getMessage();
                // The check runs before the current record is examined, so up to maxCount + 1
                // indexes can be collected before the loop stops.
                if (vipIndexList.size() > maxCount) {
                    break;
                }
                if (message.getRead() == 0
                        && 10 == message.getType()) {
                    // length tracks the loop position, so taskRecords.get(length) is the current
                    // record tr; it is marked completed as it is picked.
                    taskRecords.get(length).setCompleted(true);
                    vipIndexList.add(length);
                }
                length++;
            }
            int increase = 0;
            // Each picked record is moved to slot 0, 1, 2 and so on in order. A move only shifts
            // records between its target slot and its old index, and later indexes are larger, so
            // they still point at the right records. For [A, B*, C, D*] the indexes 1 and 3 give
            // [B, A, C, D] and then [B, D, A, C].
            for (Integer index : vipIndexList) {
                TaskRecord record = taskRecords.get(index);
                taskRecords.remove(record);
                taskRecords.add(increase, record);
                increase++;
            }
        } catch (Exception e) {
            // A failure, such as a record without a message, is only logged. The records are still
            // cut to maxCount in whatever order was reached.
            LogHelper.logCaught(
                    "",
                    "MyMoney",
                    "MessageCenterActivityV12",
                    e
            );
        }
        // For 2 records and maxCount 3, topCount is 2; for 7 records it is 3.
        int topCount = taskRecords.size() < maxCount ? taskRecords.size() : maxCount;
        for (int i = 0; i < topCount; i++) {
            result.add(taskRecords.get(i));
        }
        return result;
    }

    @Override
    public void onCustomMenuClick(ToastParams paramsList) {
        // A custom menu click marks every loaded message read.
        refreshAfterSettings();
    }

    @Override
    public boolean onMenuItemSelect(ToastParams item) {
        // For home: a screen opened from a notification opens the main activity and finishes;
        // otherwise the base class finishes it. The read state is posted only when unreadCount is
        // zero or below. Either way true is returned without calling the superclass.
        if (item.getGravity() == android.R.id.home) {
            if (fromNotify) {
                goToMainActivity();
                finish();
            } else {
                finishActivity(item);
            }
            if (unreadCount > 0) {
                return true;
            }
            reportReadState();
            return true;
        } else if (item.getGravity() == 99) {
            Intent intent =
                    new Intent(
                            activity,
                            SettingNoticeRemindActivityV12.class
                    );
            intent.putExtra("forum_message_center", forumMode);
            startActivity(intent);
        }
        return super.onMenuItemSelect(item);
    }

    @Override
    public void onMessage(String message) {
    }

    public final void refreshAfterSettings() {
        markMessagesAsRead();
    }

    /**
     * The superclass runs first. A notification launch then also opens the main activity, and the
     * read state is posted only when no unread messages were counted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromNotify) {
            goToMainActivity();
            finish();
        }
        if (unreadCount > 0) {
            return;
        }
        reportReadState();
    }

    /**
     * The back key is consumed here with true, without calling the superclass, so hardware back is
     * handled by this method rather than by onBackPressed. It opens the main activity for
     * notification launches, finishes, and posts the read state when unreadCount is zero or below.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromNotify) {
                goToMainActivity();
            }
            finish();
            if (unreadCount <= 0) {
                reportReadState();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The broadcast actions this activity receives in onReceive2.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"taskSynced", "addMessage", "deleteMessage", "updateMessage", "allMessageReaded",
                "deleteAllMessage", "showNotificationPermissionTipsInMsgCenter"};
    }

    /**
     * Only acts after an item click set the flag, and only when notifications are off. The flag is
     * cleared first, so the tip is posted once per click.
     */
    public final void resetNotificationTip() {
        if (notificationTipPending && !PermissionGuideHelper.areNotificationsEnabled2(this)) {
            notificationTipPending = false;
            EventBus.post("showNotificationPermissionTipsInMsgCenter");
        }
    }

    /**
     * Accept and reject buttons carry their Message as the view tag, and only type 12 messages are
     * acted on. Accepting runs AcceptInviteApplyTask. Rejecting sets handle result 3, passes the
     * message to isMessageSent and reloads the list.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.accept_btn) {
            Message record = (Message) view.getTag();
            if (12 == record.getType()) {
                AcceptInviteApplyTask applyTask =
                        new AcceptInviteApplyTask();
                applyTask.execute(record);
            }
        } else if (id == R.id.reject_btn) {
            Message record = (Message) view.getTag();
            if (12 == record.getType()) {
                record.setHandleResult(3);
                MessageDao3 messageDao3 =
                        BookServiceHolder.getDefault().getMessageService();
                messageDao3.isMessageSent(record);
                loadMessages();
            }
        } else if (id == R.id.manage_member_tv) {
            // Opens the share center and closes this screen.
            launch2(ShareCenterActivity.class);
            finish();
        } else if (id == R.id.all_message_cl) {
            EventTracker6.logClickEvent("消息中心_全部消息");
            Intent intent =
                    new Intent(
                            activity,
                            MessageCenterReadedActivityV12.class
                    );
            intent.putExtra("forum_message_center", forumMode);
            startActivity(intent);
        } else if (id == R.id.reload_tv) {
            refreshTodayFocus();
        } else if (id ==
                R.id.today_focus_special_topic) {
            // The special topic is only set after bindTodayFocusData has received one. Its
            // getColorCode() value is opened as a forum link and its getCount() is logged.
            if (specialTopic != null) {
                openForumTopicLink(
                        specialTopic.getColorCode()
                );
                EventTracker6.logClickWithExtra(
                        "消息中心_精选专题",
                        String.valueOf(specialTopic.getCount())
                );
            }
        } else if (id ==
                R.id.today_focus_special_topic_more) {
            openForumTopicLink(
                    CurrentUser.getInstance().getTopicListUrl()
            );
        }
    }

    /**
     * Disposing the ad request keeps renderAd from running after destroy. A delivered third-party
     * ad controller is told it was shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Disposable disposable = loadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        if (adConfig != null) {
            adConfig.notifyShown();
        }
    }

    /**
     * Nothing happens while inactive or finishing. Message add, delete, update, delete-all and
     * all-read events reload the local list. The notification tip event shows the permission
     * dialog; other actions are ignored.
     */
    @Override
    public void onReceive2(String action, Bundle bundle) {
        if (!inactive && !isFinishing()) {
            if (!"addMessage".equals(action) && !"deleteMessage".equals(action)
                    && !"updateMessage".equals(action) && !"deleteAllMessage".equals(action)
                    && !"allMessageReaded".equals(action)) {
                if ("showNotificationPermissionTipsInMsgCenter".equals(action)) {
                    PermissionGuideHelper.showPermissionDialog(
                            this,
                            getString(R.string.MessageCenterActivity_res_id_14),
                            getString(R.string.mymoney_common_res_id_252),
                            4
                    );
                }
            } else {
                loadMessages();
            }
        }
    }

    /**
     * Runs on the SetMessagesToReaded worker thread and assumes messages is non-null. Every unread
     * message is set to read 1, and then the whole list is saved in one call.
     */
    public final void markLocalMessagesReadAndSave() {
        for (Message message : messages) {
            if (message.getRead() == 0) {
                message.setRead(1);
            }
        }
        BookServiceHolder.getDefault().getMessageService().saveMessages(messages);
    }

    /**
     * Sets the notification tip flag before anything else, so any click can lead to the permission
     * tip on the next onResume. Type 1 records open their message through MessageHandleHelper.
     * Type 5 records, the grouped book messages, open the all-messages screen filtered by book and
     * class.
     */
    public final void handleItemClick(int position) {
        notificationTipPending = true;
        TaskRecord record =
                (TaskRecord) messageAdapter.getData().get(position);
        if (record == null) {
            return;
        }
        EventTracker6.logClickEvent("消息中心_未读消息点击");
        int type = record.getType();
        if (type == 1) {
            Message message = record.getMessage();
            if (message == null) {
                return;
            }
            getString(R.string.mymoney_common_res_id_63).equals(
                    message.getTitle()
            );
            // For an unread message opened while not launched from a notification, the
            // notification-bar flag is set to 0 before handling. The read state is posted only if
            // no unread count remains; unreadCount itself is not changed here.
            if (message.getRead() == 0) {
                if (!fromNotify) {
                    message.setIsNotifcationBar(0);
                }
                MessageHandleHelper.handleMessageClick(
                        MessageCenterActivityV12.this.activity,
                        message
                );
                if (unreadCount > 0) {
                    return;
                }
                reportReadState();
                return;
            }
            MessageHandleHelper.handleMessageClick(
                    MessageCenterActivityV12.this.activity,
                    message
            );
        } else if (type == 5) {
            Message message = record.getMessage();
            if (message == null) {
                return;
            }
            String bookId = message.getBookId();
            String classId = message.getMessageClassId();
            // Both ids are needed for the filtered screen; if either is empty the click does
            // nothing.
            if (TextUtils.isEmpty(bookId) ||
                    TextUtils.isEmpty(classId)) {
                return;
            }
            Intent intent =
                    new Intent(
                            activity,
                            MessageCenterReadedActivityV12.class
                    );
            intent.putExtra("book_id", bookId);
            intent.putExtra("class_id", classId);
            startActivity(intent);
        }
    }

    /**
     * The ad and the recommendations are only requested with a network; without one the no-network
     * view is shown and the current ad is left as it was.
     */
    public final void refreshTodayFocus() {
        if (NetworkUtils2.isNetworkAvailable(
                BaseApplication.application
        )) {
            loadAdConfig();
            LoadTodayFocusTask todayFocusTask = new LoadTodayFocusTask();
            todayFocusTask.execute();
        } else {
            showNoNetworkState();
        }
    }

    /**
     * The previous request is disposed and the slot hidden, so the ad only reappears once a new
     * config is rendered. With no current book the store id sent is an empty string.
     */
    public final void loadAdConfig() {
        Disposable disposable = loadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        adLayout.setVisibility(View.GONE);
        AccountBookVo accountBook =
                AccountBookManager.getInstance().getCurrentBook();
        String storeId =
                accountBook != null ? accountBook.getStoreID() : "";
        loadDisposable = new AdRequestManager()
                .buildRequest()
                .withProductName("MyMoney")
                .addPositionIndexes("XXGDW")
                .withBookId(storeId)
                .requestFirstConfig()
                .subscribe(
                        configBean -> renderAd(configBean),
                        e -> logAdLoadError(e)
                );
    }

    public static void logAdLoadError(Throwable e) {
        LogHelper.logError("广告", "MyMoney", "MessageCenterActivityV12", "loadAdError: XXGDW", e);
    }

    /**
     * Every ad view and the click listener are reset first, because renderAd runs again on each
     * resume with a new config. A VIS config shows its own image, copy and click target and
     * reports its show urls. Any other platform loads a third-party feed ad, and the slot becomes
     * visible only when that ad arrives.
     */
    public final void renderAd(ConfigBean adBean) {
        adWrapperView.setVisibility(View.GONE);
        visAdImageView.setVisibility(View.GONE);
        visAdTextView.setVisibility(View.GONE);
        adLayout.setOnClickListener(null);
        if (adBean.getAdPlatform() == AdPlatform.VIS) {
            adLayout.setVisibility(View.VISIBLE);
            visAdImageView.setVisibility(View.VISIBLE);
            String copy = adBean.getCopyWriter();
            // An empty copy string leaves the text view hidden while the image is still shown.
            if (!TextUtils.isEmpty(copy)) {
                visAdTextView.setVisibility(View.VISIBLE);
                visAdTextView.setText(copy);
            }
            BitmapCache2.load(
                    adBean.getPicUrl()
            ).placeholder(
                    com.beltezo.bizbook.R.color.message_center_image_place_holder
            ).transform(
                    new RoundedCornerTransformation(8)
            ).into(visAdImageView);
            adLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onAdClick(adBean, view);
                        }
                    }
            );
            AdMasterHelper.getInstance().reportDownloadUrls(
                    adBean.getShowUrl()
            );
        } else {
            ThirdAdHelper.AdSize adSize =
                    new ThirdAdHelper.AdSize(
                            -1.0F,
                            -2.0F
                    );
            ThirdAdHelper.loadFeedAd(
                    this,
                    adBean,
                    adBean.getCodeBitId(),
                    adSize,
                    new Function1<AdViewController, Unit>() {
                        @Override
                        public Unit invoke(AdViewController adController) {
                            return showThirdPartyAd(adController);
                        }
                    }
            );
        }
        // The exempt button's visibility follows getShowAdBtn(), and its exposure is logged only
        // when shown. Its text and click listener are set in both cases.
        exemptAdLayout.setVisibility(
                adBean.getShowAdBtn() ? View.VISIBLE : View.GONE
        );
        if (adBean.getShowAdBtn()) {
            EventTracker6.logView(
                    "消息固定位_免广告_" +
                            adBean.adBtnCopy + "_曝光"
            );
        }
        exemptAdTextView.setText(adBean.getAdBtnCopy());
        exemptAdLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onExemptAdClick(adBean, view);
                    }
                }
        );
    }

    private void onAdClick(ConfigBean adBean, View view) {
        openAdLink(adBean);
    }

    /**
     * A null controller leaves the ad slot hidden. A delivered one is kept in adConfig for
     * onDestroy, and closing the ad hides the slot.
     */
    private Unit showThirdPartyAd(
            AdViewController adController
    ) {
        if (adController != null) {
            adConfig = adController;
            adLayout.setVisibility(View.VISIBLE);
            adWrapperView.setVisibility(View.VISIBLE);
            adWrapperView.setAdConfig(adController);
            adWrapperView.setOnCloseAd(() -> hideAdLayout());
        }
        return Unit.INSTANCE;
    }

    private Unit hideAdLayout() {
        adLayout.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * The exempt click first checks login and phone binding. The permission request follows only
     * when that check reports true, and the click is logged either way.
     */
    private void onExemptAdClick(
            ConfigBean adBean,
            View view
    ) {
        CloudGuestCheckHelper.INSTANCE.checkLoginAndBindPhone(
                activity,
                "消息中心",
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean argument) {
                        return onAdExemptResult(adBean, argument);
                    }
                }
        );
        EventTracker6.logClickEvent(
                "消息固定位_免广告_" +
                        adBean.adBtnCopy + "_点击"
        );
    }

    private Unit onAdExemptResult(
            ConfigBean adBean,
            Boolean success
    ) {
        if (success) {
            requestPermissionAndCheck(
                    "800005",
                    "消息固定位_免广告_" +
                            adBean.adBtnCopy + "_点击"
            );
        }
        return null;
    }

    /**
     * The success callback hides the whole ad container. The integer, string and boolean callbacks
     * do nothing. The return value is whatever isAllowed reports when this call returns.
     */
    public final Boolean requestPermissionAndCheck(
            String code,
            String eventName
    ) {
        PermissionManager.INSTANCE.requestPermission(
                this,
                code,
                eventName,
                true,
                () -> hideAdContainer(),
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer argument) {
                        return onIntegerCallback(argument);
                    }
                },
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String argument) {
                        return onStringCallback(argument);
                    }
                },
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean argument) {
                        return null;
                    }
                }
        );
        return PermissionManager.INSTANCE.isAllowed(
                code,
                true
        );
    }

    private Unit hideAdContainer() {
        adConstraintLayout.setVisibility(View.GONE);
        return null;
    }

    public static Unit onIntegerCallback(Integer argument) {
        return null;
    }

    public static Unit onStringCallback(String argument) {
        return null;
    }

    /**
     * Click urls are reported before navigation. A public deep link is routed directly. Otherwise
     * gotoType "0" means no navigation, and "1" to "5" and "9" map to launch types; for example
     * "2" builds a FinanceMarket launch with the url. Any other type passes an empty launch type,
     * and nothing runs when buildLaunchInfo returns null.
     */
    public final void openAdLink(ConfigBean adBean) {
        if (adBean == null) {
            return;
        }
        String gotoUrl = adBean.getGotoUrl();
        String gotoType = adBean.getGotoType();
        AdMasterHelper.getInstance().reportClickUrls(adBean.getClickUrl());
        if (DeepLinkRoute.isPublicDeepLink(gotoUrl)) {
            MRouter.get().build(Uri.parse(gotoUrl)).navigation();
        } else {
            if ("0".equals(gotoType)) {
                return;
            }
            String launchType;
            if ("1".equals(gotoType)) {
                launchType = "FinanceForum";
            } else if ("2".equals(gotoType)) {
                launchType = "FinanceMarket";
            } else if ("3".equals(gotoType)) {
                launchType = "others";
            } else if ("4".equals(gotoType)) {
                launchType = "ActivityNavigation";
            } else if ("5".equals(gotoType)) {
                launchType = "LoanMarket";
            } else if ("9".equals(gotoType)) {
                launchType = "MyCashNow";
            } else {
                launchType = "";
            }
            LaunchInfo launchInfo = LaunchInfo.buildLaunchInfo(launchType, gotoUrl);
            if (launchInfo != null) {
                launchInfo.execute(this);
            }
        }
    }

    /**
     * An empty url does nothing; otherwise the url is launched as a FinanceForum link when
     * buildLaunchInfo returns one.
     */
    public final void openForumTopicLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LaunchInfo launchInfo = LaunchInfo.buildLaunchInfo("FinanceForum", url);
        if (launchInfo != null) {
            launchInfo.execute(this);
        }
    }

    /**
     * Reads the keys "HotTopic", "SpecialTopic" and "RecommendationPost" with unchecked casts, so
     * values of another type fail here.
     */
    public final void bindTodayFocusData(Map<String, Object> todayFocusMap) {
        // Each empty section is hidden, and a section with data is shown again.
        hotTopics = (List<FocusArticle>) todayFocusMap.get("HotTopic");
        if (CollectionUtilsKt.isNotEmptyCollection(hotTopics)) {
            findViewById(R.id.today_focus_hot_topic_layout).setVisibility(View.VISIBLE);
            hotTopicAdapter.setItems(hotTopics);
            hotTopicAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.today_focus_hot_topic_layout).setVisibility(View.GONE);
        }
        // The title view is filled from the topic's getId(). The image shows the placeholder
        // colour while loading and uses that colour as background if loading fails. The click
        // listeners are set on every bind.
        CategoryItem topic = (CategoryItem) todayFocusMap.get("SpecialTopic");
        if (topic != null) {
            findViewById(R.id.today_focus_special_topic_layout).setVisibility(View.VISIBLE);
            specialTopic = topic;
            ((TextView) findViewById(R.id.today_focus_special_topic_title)).setText(topic.getId());
            ImageView topicImageView = (ImageView) findViewById(R.id.today_focus_special_topic_img);
            String imageUrl = topic.getIconUrl();
            ImageLoaderProvider.imageLoader(topicImageView.getContext()).enqueue(
                    new ImageRequest.Builder(topicImageView.getContext())
                            .data(imageUrl)
                            .target(new coil.target.Target() {
                                @Override
                                public void onSuccess(@NonNull Drawable drawable) {
                                    topicImageView.setImageDrawable(drawable);
                                }

                                @Override
                                public void onError(@Nullable Drawable drawable) {
                                    topicImageView.setBackgroundColor(topicImageView.getResources().getColor(
                                            com.beltezo.bizbook.R.color.message_center_image_place_holder));
                                }

                                @Override
                                public void onStart(@Nullable Drawable drawable) {
                                    topicImageView.setImageResource(
                                            com.beltezo.bizbook.R.color.message_center_image_place_holder);
                                }
                            })
                            .build()
            );
            findViewById(R.id.today_focus_special_topic).setOnClickListener(this);
            findViewById(R.id.today_focus_special_topic_more).setOnClickListener(this);
        } else {
            findViewById(R.id.today_focus_special_topic_layout).setVisibility(View.GONE);
        }
        recommendPosts = (List<FocusArticle>) todayFocusMap.get("RecommendationPost");
        // Resetting page with the fresh first page makes the next footer load request page 2.
        page = 1;
        if (CollectionUtilsKt.isNotEmptyCollection(recommendPosts)) {
            findViewById(R.id.today_focus_hot_post_recomend_layout).setVisibility(View.VISIBLE);
            hotPostAdapter.setItems(recommendPosts);
            hotPostAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.today_focus_hot_post_recomend_layout).setVisibility(View.GONE);
        }
        showTodayFocusContent();
    }

    /**
     * When extras exist, forumMode and fromNotify are overwritten, with false where the key is
     * absent. A parcelled message is handled directly; type 20 also clears notifications for its
     * "BookId". Otherwise a push "msg" extra is parsed and handled in HandleHWMessageTask, which
     * also sets fromNotify.
     */
    public final void handleIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            forumMode = extras.getBoolean("forum_message_center", false);
            if (forumMode) {
                setBackTitle2(getString(R.string.MessageCenterActivity_res_id_0));
            }
            fromNotify = extras.getBoolean("from_notify", false);
            Message extraMessage = (Message) extras.getParcelable("extra_key_message");
            if (extraMessage != null) {
                if (extraMessage.getType() == 20) {
                    NotificationMessageManager.getInstance().removeMessagesByBook(
                            extraMessage.getExtraParams().optInt("BookId")
                    );
                }
                MessageHandleHelper.handleMessageClick(this, extraMessage);
            } else if (hasPushMessage(intent)) {
                Message pushMessage = parsePushMessage(intent);
                if (pushMessage != null) {
                    fromNotify = true;
                    HandleHWMessageTask handleTask = new HandleHWMessageTask();
                    handleTask.execute(pushMessage);
                }
            }
            // Removing the parcelled message means a later read of the same intent's extras does
            // not handle it a second time.
            intent.removeExtra("extra_key_message");
        }
    }

    public final boolean hasPushMessage(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        return !TextUtils.isEmpty(extras.getString("msg"));
    }

    /**
     * Parse failures of any kind are logged and give null. This includes a null result from
     * parseMessage, which throws at setIsNotifcationBar and is caught. A parsed message is flagged
     * as coming from the notification bar with 1.
     */
    public final Message parsePushMessage(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        String messageJson = extras.getString("msg");
        if (TextUtils.isEmpty(messageJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(messageJson);
            Message message = ServerMessageService.getInstance().parseMessage(jsonObject);
            message.setIsNotifcationBar(1);
            return message;
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", "MessageCenterActivityV12", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "MessageCenterActivityV12", e);
        }
        return null;
    }

    /**
     * NEW_TASK with CLEAR_TOP brings up the main activity and clears activities above it in its
     * task.
     */
    public final void goToMainActivity() {
        Intent intent = new Intent(this, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Hands the message and notification origin to the security login screen under the same keys
     * handleIntentExtras reads. The action is set to the current time, so each intent carries a
     * different action. This screen then finishes.
     */
    public final void openSecurityLoginPage(Message message, boolean fromNotification) {
        Intent intent = new Intent(this, SecurityLoginActivity.class);
        intent.putExtra("extra_key_message", message);
        intent.putExtra("from_notify", fromNotification);
        intent.setAction("" + DateUtil.now());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();
    }

    // 是否开启了任一种安全锁，密码为空时先关闭密码锁
    public final boolean checkLoginStatus() {
        // Example: an empty stored password with the password lock enabled turns that lock off, so
        // the result depends only on the pattern and fingerprint locks.
        boolean passwordEmpty = TextUtils.isEmpty(AppPreferences.getSecurityPassword());
        if (passwordEmpty && AppPreferences.isSecurityPasswordEnabled()) {
            AppPreferences.setSecurityPasswordEnabled(false);
        }
        return AppPreferences.isSecurityPasswordEnabled()
                || AppPreferences.isSecurityLockPatternEnabled()
                || AppPreferences.isSecurityFingerprintEnabled();
    }

    /**
     * On the first call the dialog is only created; on later calls it is shown again if it is not
     * already showing. Nothing happens while finishing.
     */
    @Override
    public void onFinished() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog =
                    ProgressDialog2.createWithMessage(
                            this,
                            getString(R.string.mymoney_common_res_id_231)
                    );
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Any showing loading dialog is dismissed before the progress value is passed to
     * RepairModeHelper.
     */
    @Override
    public void onProgress(int progress) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        new RepairModeHelper(this).onRepairEvent(progress);
    }

    /**
     * 更新全部信息已读状态的异步任务
     */
    public class SetMessagesToReaded extends AsyncBackgroundTask<Message, Void, Void> {
        /**
         * The params are not used; the activity's loaded messages are marked and saved instead.
         */
        @Override
        public Void doInBackground(Message... params) {
            markLocalMessagesReadAndSave();
            return null;
        }

        /**
         * On the main thread the read state is broadcast, which reloads the list through
         * onReceive2, and the badge is cleared at once with 0.
         */
        @Override
        public void onPostExecute(Void result) {
            reportReadState();
            updateUnreadBadge(0);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity, only the weak one. It asks the
     * server for new messages with a limit of 2, only when the network is available and a current
     * book exists; any failure is logged.
     */
    public static final class FetchMessageTask
            extends IOAsyncTask<Void, Void, Void> {

        public WeakReference<Context> contextRef;

        public FetchMessageTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (NetworkUtils2.isNetworkAvailable(
                    BaseApplication.application
            ) && AccountBookManager.getInstance().getCurrentBook() != null) {
                try {
                    Context context = contextRef.get();
                    if (context != null) {
                        ServerMessageManager.getInstance().hasNewMessageWithLimit(
                                context,
                                2
                        );
                    }
                } catch (Exception e) {
                    LogHelper.logCaught(
                            "",
                            "MyMoney",
                            "MessageCenterActivityV12",
                            e
                    );
                }
            }
            return null;
        }
    }

    /**
     * Resolves a pushed message against local storage in the background, then opens it on the main
     * thread.
     */
    public class HandleHWMessageTask
            extends AsyncBackgroundTask<Message, Void, Message> {
        @Override
        public Message doInBackground(Message... messages) {
            // A null or empty argument array yields null, and onPostExecute then does nothing.
            if (messages == null) {
                return null;
            }
            if (messages.length == 0) {
                return null;
            }
            Message message = messages[0];
            MessageDao3 messageDao3 =
                    BookServiceHolder.getDefault().getMessageService();
            if (message != null) {
                // The server message id must parse as a long. It is combined with the message
                // scope to look up a stored copy.
                long key =
                        Long.parseLong(message.getServerMessageId());
                int bookId = message.getScope();
                Message targetMessage =
                        messageDao3.getMessageByKey(key, bookId);
                int isNotificationBar = message.getIsNotifcationBar();
                // A message not yet stored is first handled as incoming, then saved with the
                // widget count-change tag and read back by its new id. Either way the
                // notification-bar flag from the pushed message is copied onto the returned copy.
                if (targetMessage == null) {
                    ServerMessageService.handleIncomingMessage(
                            MessageCenterActivityV12.this,
                            message
                    );
                    long messageId =
                            messageDao3.saveMessageWithTag(
                                    message,
                                    "com.beltezo.ui.appwidget.action.MsgNumChanged"
                            );
                    targetMessage =
                            messageDao3.getMessageById(messageId, bookId);
                }
                targetMessage.setIsNotifcationBar(
                        isNotificationBar
                );
                return targetMessage;
            }
            return message;
        }

        @Override
        public void onPostExecute(Message result) {
            // If any security lock is on, the message goes to the login screen and this screen
            // finishes. Otherwise type 20 clears that book's notifications before the message is
            // opened. In both cases the message is marked read and its status is saved with the
            // widget tag.
            if (result != null) {
                if (checkLoginStatus()) {
                    openSecurityLoginPage(
                            result,
                            true
                    );
                } else {
                    if (result.getType() == 20) {
                        NotificationMessageManager.getInstance().removeMessagesByBook(
                                result.getExtraParams().optInt("BookId")
                        );
                    }
                    MessageHandleHelper.handleMessageClick(
                            MessageCenterActivityV12.this,
                            result
                    );
                }
                result.setRead(1);
                MessageDao3 messageDao3 =
                        BookServiceHolder.getDefault().getMessageService();
                messageDao3.updateMessageStatus(
                        result,
                        "com.beltezo.ui.appwidget.action.MsgNumChanged"
                );
            }
        }
    }

    /**
     * Accepts an invite message: onPreExecute creates a progress dialog, the worker stores handle
     * result 2, and the main thread dismisses the dialog and shows a sync dialog.
     */
    public class AcceptInviteApplyTask extends AsyncBackgroundTask<Message, Integer, ArrayList<AccountBookSyncManager.SyncTask>> {
        public ProgressDialog2 progressDialog;

        @Override
        public ArrayList<AccountBookSyncManager.SyncTask> doInBackground(Message... params) {
            Message record = params[0];
            // Without extra params nothing is stored and null is returned, so no sync dialog
            // follows. Otherwise an empty task list is returned, which only serves as a non-null
            // signal.
            if (record.getExtraParams() != null) {
                // 更新本地message消息状态
                record.setHandleResult(2);
                MessageDao3 messageDao3 = BookServiceHolder.getDefault().getMessageService();
                messageDao3.isMessageSent(record);

                return new ArrayList<AccountBookSyncManager.SyncTask>();
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(ArrayList<AccountBookSyncManager.SyncTask> result) {
            // The dialog is dismissed only if it is showing and the activity is not finishing; the
            // reference is cleared in every case.
            if (progressDialog != null && progressDialog.isShowing()
                    && !MessageCenterActivityV12.this.activity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            if (result != null) {
                SyncProgressDialog dialog = new SyncProgressDialog(MessageCenterActivityV12.this.activity, new SyncProgressDialog.SyncResultCallback() {

                    @Override
                    public void onSyncFinished(boolean isSuccess) {
                        // The activity finishes when the sync dialog reports an end, whether or
                        // not it succeeded.
                        MessageCenterActivityV12.this.activity.finish();
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(MessageCenterActivityV12.this.activity,
                    MessageCenterActivityV12.this.getString(R.string.mymoney_common_res_id_438));
        }
    }

    /**
     * Loads the recommendation block. The loading view shows first; a null result, from no network
     * or any exception, switches to the no-network view.
     */
    public class LoadTodayFocusTask
            extends IOAsyncTask<Void, Void, Map<String, Object>> {

        @Override
        public Map<String, Object> doInBackground(Void... voids) {
            if (NetworkUtils2.isNetworkAvailable(
                    BaseApplication.application
            )) {
                try {
                    ServerRecommendService service =
                            ServerRecommendService.getInstance();
                    return service.fetchTodayFocus();
                } catch (NetworkException e) {
                    LogHelper.logCaught(
                            "",
                            "MyMoney",
                            "MessageCenterActivityV12",
                            e
                    );
                } catch (Exception e) {
                    LogHelper.logCaught(
                            "",
                            "MyMoney",
                            "MessageCenterActivityV12",
                            e
                    );
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Map<String, Object> todayFocusMap) {
            if (todayFocusMap != null) {
                bindTodayFocusData(todayFocusMap);
            } else {
                showNoNetworkState();
            }
        }

        @Override
        public void onPreExecute() {
            showRecommendLoading();
        }
    }

    public class LoadHotPostNextPageTask
            extends IOAsyncTask<Void, Void, List<FocusArticle>> {

        /**
         * True only when the worker got a non-empty page; onPostExecute uses it to tell the last
         * page from a failure.
         */
        public boolean hasMore;

        @Override
        public List<FocusArticle> doInBackground(Void... voids) {
            if (NetworkUtils2.isNetworkAvailable(
                    BaseApplication.application
            )) {
                try {
                    ServerRecommendService service =
                            ServerRecommendService.getInstance();
                    // Reads the outer page from the worker thread and requests the page after it.
                    List<FocusArticle> articles =
                            service.fetchTodayFocusMore(page + 1);
                    if (CollectionUtilsKt.isNotEmptyCollection(articles)) {
                        hasMore = true;
                    }
                    return articles;
                } catch (NetworkException e) {
                    LogHelper.logCaught(
                            "",
                            "MyMoney",
                            "MessageCenterActivityV12",
                            e
                    );
                } catch (Exception e) {
                    LogHelper.logCaught(
                            "",
                            "MyMoney",
                            "MessageCenterActivityV12",
                            e
                    );
                }
            }
            hasMore = false;
            return null;
        }

        @Override
        public void onPostExecute(List<FocusArticle> articles) {
            // A non-empty page is appended to recommendPosts and advances page. With the network
            // up and no page (empty list or exception), the footer shows the last page. With the
            // network down it goes to state 2.
            if (CollectionUtilsKt.isNotEmptyCollection(articles)) {
                recommendPosts.addAll(articles);
                hotPostAdapter.notifyDataSetChanged();
                hotPostListView.hideFooter();
                page += 1;
            } else if (NetworkUtils2.isNetworkAvailable(
                    BaseApplication.application
            ) && !hasMore) {
                hotPostListView.showLastPage();
            } else {
                hotPostListView.setState(2);
            }
        }
    }

    /**
     * Loads every stored message in the background and turns them into list records on the main
     * thread.
     */
    public class MessageDataLoadTask
            extends IOAsyncTask<Void, Void, List<Message>> {

        @Override
        public List<Message> doInBackground(Void... voids) {
            MessageDao3 messageDao3 =
                    BookServiceHolder.getDefault().getMessageService();
            // unreadCount is written here on the worker thread before the list is read. A null
            // list from storage becomes an empty list.
            unreadCount =
                    BookServiceHolder.getDefault().getMessageService().getMessageCount();
            List<Message> messageList =
                    messageDao3.getAllMessages();
            if (messageList == null) {
                messageList = new ArrayList<>();
            }
            return messageList;
        }

        @Override
        public void onPostExecute(List<Message> messageList) {
            List<TaskRecord> messageItems = new ArrayList<>();
            messages = messageList;
            messageKeyMap.clear();
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                // Expired messages are removed from messages and each lowers unreadCount by one,
                // whether it was read or not. Example: a count of 4 with one expired message shows
                // 3.
                if (isExpired(message)) {
                    iterator.remove();
                    unreadCount =
                            MessageCenterActivityV12.this.unreadCount - 1;
                } else {
                    // Book messages get the cloud book's name in their title when the book is
                    // found, and are grouped by bookId plus class id. The first message of a group
                    // becomes its type 5 record. A later unread one marks that record unread in
                    // memory, so the group shows unread if any member is.
                    if (message.isBookMessage()) {
                        CloudAccountBook cloudBook =
                                StoreManager.INSTANCE.findBookById(
                                        message.getBookId()
                                );
                        if (cloudBook != null) {
                            String mt =
                                    String.format("《%s》账本消息", cloudBook.getBookName());
                            message.setTitle(mt);
                        }
                        String key =
                                message.getBookId() + message.getMessageClassId();
                        Message lastMessage =
                                messageKeyMap.get(key);
                        if (lastMessage == null) {
                            messageKeyMap.put(key, message);
                            TaskRecord bookItem =
                                    new TaskRecord();
                            bookItem.setType(5);
                            bookItem.setMessage(message);
                            messageItems.add(bookItem);
                        } else if (lastMessage.getRead() == 1
                                && message.getRead() == 0) {
                            lastMessage.setRead(0);
                        }
                    } else {
                        // Outside forum mode every non-book message is kept. In forum mode only
                        // those with a non-empty "url" in their extra params are kept. Dropped
                        // messages are removed from messages too, so marking all read does not
                        // touch them.
                        boolean shouldAdd = !forumMode;
                        if (forumMode) {
                            JSONObject extraParams =
                                    message.getExtraParams();
                            if (extraParams != null
                                    && extraParams.has("url")) {
                                try {
                                    String url = extraParams.getString("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        shouldAdd = true;
                                    }
                                } catch (Exception e) {
                                    LogHelper.logDetailed(
                                            "",
                                            "MyMoney",
                                            "MessageCenterActivityV12",
                                            "json parse e when get message url in message center"
                                    );
                                }
                            }
                        }
                        if (!shouldAdd) {
                            iterator.remove();
                        } else {
                            TaskRecord messageItem =
                                    new TaskRecord();
                            messageItem.setType(1);
                            messageItem.setMessage(message);
                            messageItems.add(messageItem);
                        }
                    }
                }
            }
            int unreadCount =
                    MessageCenterActivityV12.this.unreadCount;
            MessageCenterActivityV12.this.updateUnreadBadge(unreadCount);

            MessageCenterActivityV12.this.displayItems.clear();
            // Only the first three records after pickTopMessages reorders them reach the adapter.
            List<TaskRecord> topRecords = pickTopMessages(3, messageItems);
            displayItems.addAll(topRecords);
            messageAdapter.setData(displayItems);
        }

        /**
         * A client expiry time of 0 means the message never expires; otherwise it counts as
         * expired from that time onward, inclusive.
         */
        public final boolean isExpired(Message message) {
            return message.getClientExpiredTime() != 0L
                    && System.currentTimeMillis() >=
                    message.getClientExpiredTime();
        }
    }
}
