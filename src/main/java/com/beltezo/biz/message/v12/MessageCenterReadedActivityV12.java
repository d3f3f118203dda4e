/*
 * Shows the user's messages. DataLoadTask reads every stored message and drops expired ones, or
 * those outside a requested book and class. It folds book messages into one row per book and
 * class, then hands TaskRecord rows to the adapter with unread type-10 rows moved to the top. The
 * toolbar text action marks all messages read through SetMessagesToReaded, and the gravity-99 menu
 * item deletes them after a confirm dialog. Clicking a row either opens the message or starts this
 * same activity filtered by book and class id. allMessages, replaced by each load, is the shared
 * list that the read and delete tasks work on.
 */
package com.beltezo.biz.message.v12;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.common.sharecenter.ShareCenterActivity;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.helper.MessageHandleHelper;
import com.beltezo.model.Message;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.widget.v12.decoration.CardDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import unnamed.LogHelper;
import unnamed.PermissionGuideHelper;
import unnamed.ToastParams;
import unnamed.EventBus;
import unnamed.TaskRecord;
import unnamed.BookServiceHolder;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.CloudAccountBook;
import unnamed.PageTracker;
import unnamed.SwipeManager;
import unnamed.SwipeConfig;
import unnamed.MessageDao3;
import unnamed.ToastUtils;

/**
 * 消息中心，显示所有消息
 */
public class MessageCenterReadedActivityV12 extends BaseToolBarActivity {
    private static final String TAG = "MyMoney";

    /**
     * Read from the forum_message_center extra in onCreate before initViews, because the adapter
     * constructor takes it; when true, only messages whose extra params hold a non-empty url get a
     * row.
     */
    public boolean isForumMessageCenter;
    /**
     * Set by each load from the size of the kept message list; fillToolbarMenu adds the delete-all
     * item only while this is false.
     */
    public boolean hasNoMessages;
    /**
     * readIntentExtras overwrites these defaults with the book_id and class_id extras, which are
     * null when absent; only when both are non-empty does a load keep just that book and class.
     */
    public String bookId = "", classId = "";
    /**
     * Cleared at the start of each load; maps bookId concatenated with classId to the first book
     * message seen for that pair, which stands for the whole group.
     */
    public HashMap<String, Message> messageMap = new HashMap<>();
    public PageTracker statTracker = new PageTracker();
    /**
     * Set on every item click and consumed in onResume; it is cleared only when notifications turn
     * out to be disabled, so the tip fires once per click.
     */
    public boolean pendingNotificationTip;

    /**
     * The same list instance is refilled and passed to the adapter on every load.
     */
    public List<TaskRecord> listItems = new ArrayList<>();

    public LinearLayout noReadedPromptLayout;

    public RecyclerView messageListView;
    /**
     * The SwipeManager wrapper around adapter; this, not adapter, is what the RecyclerView holds.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public MessageCenterAdapterV12 adapter;

    /** recycler view的滑动支持 */
    public SwipeConfig swipeHelper;
    public SwipeManager adapterWrapper;

    /**
     * Null until the first load finishes, so the mark-read path returns early before then.
     */
    public List<Message> allMessages;

    /**
     * Loads all messages in doInBackground and builds the rows in onPostExecute, which also
     * touches views, so it must run after initViews.
     */
    public class DataLoadTask extends AsyncBackgroundTask<Void, Void, List<Message>> {
        public int unreadCount;

        @Override
        public List<Message> doInBackground(Void... voids) {
            MessageDao3 msgService = BookServiceHolder.getDefault().getMessageService();
            // Starts from the service's getMessageCount and is decremented for every unread
            // message the load drops; a positive result shows the mark-all-read menu text.
            unreadCount = BookServiceHolder.getDefault().getMessageService().getMessageCount();

            return msgService.getAllMessages();
        }

        /**
         * A client expiry of 0 means the message never expires; with an expiry of 1000 and a
         * current time of 1000 the message counts as expired, because the test is >=.
         */
        public final boolean isExpired(Message msg) {
            if (msg.getClientExpiredTime() == 0) return false;
            return System.currentTimeMillis() >= msg.getClientExpiredTime();
        }

        @Override
        public void onPostExecute(List<Message> messages) {
            // Hidden first and shown again only if unread messages survive filtering.
            setMenuTextVisible(false);
            List<TaskRecord> newItems = new ArrayList<>();
            messageMap.clear();
            // An explicit iterator is used so dropped messages can be removed from the loaded
            // list, which later becomes allMessages.
            for (Iterator<Message> iterator = messages.iterator(); iterator.hasNext(); ) {
                boolean isShow = true;
                Message message = iterator.next();
                // 指定了账本和消息分类时只保留该分类的消息
                if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(classId)) {
                    // Both ids are compared case-insensitively; a message with a null book or
                    // class id never matches and is removed.
                    if (!(bookId.equalsIgnoreCase(message.getBookId()) && classId.equalsIgnoreCase(message.getMessageClassId()))) {
                        iterator.remove();
                        if (message.getRead() == 0) {
                            unreadCount--;
                        }
                        continue;
                    }
                } else { // 正常的消息中心流程
                    // In the unfiltered view book messages skip the expiry and forum checks and
                    // are never removed; they only collapse into group rows.
                    if (message.isBookMessage()) {
                        CloudAccountBook cloudBook = StoreManager.INSTANCE.findBookById(message.getBookId());
                        if (cloudBook != null) {
                            message.setTitle(String.format("《%s》账本消息", cloudBook.getBookName()));
                        }
                        // Book "b1" with class "c2" gives the key "b1c2"; the first message with
                        // that key becomes a type-5 row, and later ones add no row.
                        String key = message.getBookId() + message.getMessageClassId();
                        Message msgBean = messageMap.get(key);
                        if (msgBean == null) {
                            messageMap.put(key, message);
                            TaskRecord bookRecord = new TaskRecord();
                            bookRecord.setType(5);
                            bookRecord.setMessage(message);
                            newItems.add(bookRecord);
                            continue;
                        } else {
                            // The group row shows unread if any member is unread; this flag change
                            // is made on the same object held in allMessages.
                            if (msgBean.getRead() == 1 && message.getRead() == 0) {
                                msgBean.setRead(0);
                            }
                            continue;
                        }
                    }
                }
                // Expired messages leave the list for good, so they are neither shown, counted,
                // marked read nor deleted by this screen.
                if (isExpired(message)) {
                    iterator.remove();
                    if (message.getRead() == 0) {
                        unreadCount--;
                    }
                    continue;
                }
                // 论坛消息中心仅显示含链接的消息
                if(isForumMessageCenter){
                    JSONObject extraParams = message.getExtraParams();
                    // A missing url key, an empty url, or a failure reading it all hide the row,
                    // but the message stays in the list and still counts toward hasNoMessages.
                    if(extraParams != null && extraParams.has("url")){
                        try {
                            if(TextUtils.isEmpty(extraParams.getString("url"))){
                                isShow = false;
                            }
                        } catch (Exception e) {
                            isShow = false;
                            LogHelper.logCaught("", TAG, "MessageCenterReadedActivity", e);
                        }
                    } else {
                        isShow = false;
                    }
                }

                if(isShow){
                    TaskRecord taskRecord = new TaskRecord();
                    taskRecord.setType(1);
                    taskRecord.setMessage(message);
                    newItems.add(taskRecord);
                }
            }
            // Holds every message not removed above, including grouped book messages and hidden
            // forum messages, so the read and delete tasks cover those too.
            allMessages = messages;

            if (unreadCount > 0) {
                setMenuTextVisible(true);
            }

            if (messages.size() <= 0) {
                noReadedPromptLayout.setVisibility(View.VISIBLE);
                hasNoMessages = true;
            } else {
                noReadedPromptLayout.setVisibility(View.GONE);
                hasNoMessages = false;
            }
            // Rebuilds the toolbar menu so fillToolbarMenu sees the new hasNoMessages value.
            supportInvalidateOptionsMenu();

            listItems.clear();
            listItems.addAll(newItems);
            // Runs on the final row list so the reordering is what the adapter receives.
            moveUnreadToTop(listItems);

            adapter.setData(listItems);
        }
    }

    /**
     * Removes whatever allMessages held when it runs; the list is refreshed only when onReceive2
     * gets a supported event.
     */
    public class DeleteAllMessageTask extends AsyncBackgroundTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            BookServiceHolder.getDefault().getMessageService().removeMessages(allMessages, "com.beltezo.ui.appwidget.action.MsgNumChanged");
            return null;
        }
    }

    /** 设置当前的消息列表为已读 */
    public final void setMessagesToReaded() {
        // Guards against a tap on mark-all-read before the first load has finished.
        if (allMessages == null) {
            return;
        }

        SetMessagesToReaded task = new SetMessagesToReaded();
        task.execute();
    }

    /** 把消息都设置为已读，后台执行的任务 */
    public class SetMessagesToReaded extends AsyncBackgroundTask<Message, Void, Void> {
        /**
         * Marks and saves messages in doInBackground, then posts allMessageReaded from
         * onPostExecute.
         */
        @Override
        public Void doInBackground(Message... messages) {
            markMessagesReadedInDb();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            trackAllMessageReaded();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The forum flag must be read before initViews, and readIntentExtras comes last because it
        // starts a load that needs the adapter and views.
        super.onCreate(bundle);
        setContentView(R.layout.message_center_readed_activity_v12);
        setBackTitle2(getString(R.string.MessageCenterReadedActivity_res_id_0));
        setMenuVisible(true);
        setMenuTitle(getString(R.string.mymoney_common_res_id_250));
        setMenuTextVisible(false);
        isForumMessageCenter = getIntent().getBooleanExtra("forum_message_center", false);
        initViews();
        initAdapterListener();
        readIntentExtras();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a message opened by an item click.
        checkNotificationPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        statTracker.setPageTitle("全部消息列表页");
        statTracker.setDFrom("");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the page title set in onStart so each visible period is reported once.
        statTracker.reportPageLeave(true, null);
    }

    /** 点击过消息且通知权限未开启时，发出显示通知权限提示的事件 */
    public final void checkNotificationPermission() {
        // The tip is posted as an event rather than shown directly; onReceive2 turns it into the
        // permission dialog.
        if (pendingNotificationTip && !PermissionGuideHelper.areNotificationsEnabled2(this)) {
            pendingNotificationTip = false;
            EventBus.post("showNotificationPermissionTipsInMsgCenter");
        }
    }

    public final void initViews() {
        messageListView = (RecyclerView) findViewById(R.id.message_list_rv);
        noReadedPromptLayout = (LinearLayout) findViewById(R.id.no_readed_message_prompt_ll);

        adapter = new MessageCenterAdapterV12(activity, this, isForumMessageCenter, statTracker);
        swipeHelper = new SwipeConfig();
        swipeHelper.setInterceptScrolling(true);
        swipeHelper.setEnabled(true);
        adapterWrapper = new SwipeManager();
        // The swipe wrapper must exist before setAdapter, and both helpers attach to the
        // RecyclerView only after the adapter and decoration are set.
        wrappedAdapter = adapterWrapper.createWrappedAdapter(adapter);
        messageListView.setHasFixedSize(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageListView.setLayoutManager(layoutManager);
        messageListView.setAdapter(wrappedAdapter);

        CardDecoration cardDecoration = new CardDecoration();
        // No row gets the top card edge.
        cardDecoration.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                return false;
            }
        });
        cardDecoration.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                // Only the last row gets the bottom card edge; with 4 items that is position 3.
                return position == adapter.getItemCount() - 1;
            }
        });
        messageListView.addItemDecoration(cardDecoration);

        swipeHelper.attachRecyclerView(messageListView);
        adapterWrapper.attachRecyclerView(messageListView);
    }

    public final void initAdapterListener() {
        // Clicks go by adapter position to handleItemClick.
        adapter.setListener(new MessageCenterAdapterV12.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                handleItemClick(position);
            }
        });
    }

    /** 把未读消息移到消息列表顶部 */
    public final void moveUnreadToTop(List<TaskRecord> msgList) {
        // 确定未读消息的位置
        List<Integer> unreadIndexList = new ArrayList<>();
        // Starts at -1 so the first increment gives index 0.
        int index = -1;
        for (TaskRecord taskRecord : msgList) {
            index++;
            Message msgBean = taskRecord.getMessage();
            // Only unread type-10 messages move; they are also flagged completed.
            if (msgBean.getRead() == 0 && 10 == msgBean.getType()) {
                taskRecord.setCompleted(true);
                unreadIndexList.add(index);
            }
        }

        // 未读消息移到消息列表顶部
        try {
            // Indices stay valid because each moved row sits after offset. Example: [A,U1,B,U2]
            // with indices [1,3] becomes [U1,A,B,U2] and then [U1,U2,A,B], keeping the unread rows
            // in their original order.
            int offset = 0;
            for (int unreadIndex : unreadIndexList) {
                TaskRecord taskRecord = msgList.get(unreadIndex);
                msgList.remove(taskRecord);
                msgList.add(offset, taskRecord);
                offset++;
            }
        } catch (Exception e) {
            // A failure is logged and the list is left partly reordered rather than aborting the
            // load.
            LogHelper.logCaught("", TAG, "MessageCenterReadedActivity", e);
        }
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras give null, which TextUtils.isEmpty treats as empty, so the screen falls
        // back to the grouped view.
        bookId = intent.getStringExtra("book_id");
        classId = intent.getStringExtra("class_id");
        loadData();
    }

    public final void loadData(){
        DataLoadTask loadTask = new DataLoadTask();
        loadTask.execute();
    }

    /**
     * Flips every unread flag in memory, then saves the whole list in one service call.
     */
    public final void markMessagesReadedInDb() {
        for (Message message : allMessages) {
            if (message.getRead() == 0) {
                message.setRead(1);
            }
        }

        BookServiceHolder.getDefault().getMessageService().saveMessages(allMessages);
    }

    public final void trackAllMessageReaded() {
        EventBus.post("allMessageReaded");
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> sparseArray) {
        super.fillToolbarMenu(sparseArray);
        // The delete-all item uses gravity 99, the value onMenuItemSelect checks.
        if (!hasNoMessages) {
            ToastParams item = new ToastParams(activity, 0, 99, 0,
                    getString(R.string.mymoney_common_res_id_259));
            sparseArray.add(item);
        }
        return true;
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        // Hides the menu text at once instead of waiting for a reload.
        markAllReadedAction();
        setMenuTextVisible(false);
        statTracker.trackClick("全部已读");
    }

    public final void markAllReadedAction() {
        setMessagesToReaded();
    }

    @Override
    public boolean onMenuItemSelect(ToastParams toastParams) {
        super.onMenuItemSelect(toastParams);

        int gravity = toastParams.getGravity();
        //删除所有消息
        if (gravity == 99) {
            // No dialog is shown once the activity is closing.
            if (activity.isFinishing()) {
                return true;
            }

            // show confirm dialog
            new TextContentDialog.TextContentDialogBuilder(this)
                    .setTitle(getString(com.beltezo.cloud.R.string.action_tip))
                    .setContent(getString(R.string.MessageCenterReadedActivity_res_id_4))
                    .setPositiveButton(getString(R.string.mymoney_common_res_id_259), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion runs only after the positive button; cancelling does
                            // nothing.
                            DeleteAllMessageTask deleteTask = new DeleteAllMessageTask();
                            deleteTask.execute();
                        }
                    })
                    .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
                    .show();
        }
        return true;
    }

    public final void handleItemClick(int position) {
        // Set before the null checks, so even a click that opens nothing arms the notification
        // tip.
        pendingNotificationTip = true;
        // Rows come from the adapter's current data, so the position must match what the adapter
        // is showing.
        TaskRecord taskRecord = (TaskRecord) adapter.getData().get(position);
        if (taskRecord == null) {
            return;
        }
        // 跳转到指定页
        Message targetMsg = taskRecord.getMessage();
        if (targetMsg == null) {
            return;
        }

        statTracker.trackClickWithPair(targetMsg.getTitle(),
                new Pair<>("sourceId", targetMsg.getServerMessageId()));

        // Type 1 is a single message row and type 5 a book-group row, as set during the load.
        int messageType = taskRecord.getType();
        switch (messageType) {
            case 1:
                String systemTitle = getString(R.string.mymoney_common_res_id_63);
                if (systemTitle.equals(targetMsg.getTitle())) ;
                // Both branches open the message; only a click on an unread message can post
                // allMessageReaded, and only if the adapter then reports every row read.
                if (targetMsg.getRead() == 0) {
                    MessageHandleHelper.handleMessageClick(activity, targetMsg);
                    if (adapter.isAllRead()) {
                        trackAllMessageReaded();
                    }
                } else {
                    MessageHandleHelper.handleMessageClick(activity, targetMsg);
                }
                break;
            case 5:
                Message sameClassMsg = taskRecord.getMessage();
                if (sameClassMsg != null) {
                    String bookId = sameClassMsg.getBookId();
                    String classId = sameClassMsg.getMessageClassId();
                    // A group without both ids opens nothing, since the child screen needs both to
                    // filter.
                    if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(classId)) {
                        return;
                    }
                    // Opens another instance of this screen, which then lists only that book and
                    // class.
                    Intent intent = new Intent(activity, MessageCenterReadedActivityV12.class);
                    intent.putExtra("book_id", bookId);
                    intent.putExtra("class_id", classId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // The events this screen subscribes to; onReceive2 treats all but the permission tip as a
        // reason to reload.
        return new String[]{
                "addMessage",
                "deleteMessage",
                "updateMessage",
                "deleteAllReadedMessage",
                "deleteAllMessage",
                "allMessageReaded",
                "showNotificationPermissionTipsInMsgCenter"
        };
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        if ("showNotificationPermissionTipsInMsgCenter".equals(action)) {
            PermissionGuideHelper.showPermissionDialog(this, getString(R.string.MessageCenterReadedActivity_res_id_9), getString(R.string.mymoney_common_res_id_252), 4);
        } else {
            // Reloads for every other supported key, including allMessageReaded posted by this
            // screen.
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        statTracker.trackBack();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.accept_btn) {
            Message message = (Message) v.getTag();
            // Accept and reject act only on type-12 messages attached to the button as its tag.
            if (12 == message.getType()) {
                AcceptInviteApplyTask acceptInviteApplyTask = new AcceptInviteApplyTask();
                acceptInviteApplyTask.execute(message);
            }
        } else if (resId == R.id.reject_btn) {
            Message message = (Message) v.getTag();
            if (12 == message.getType()) {
                // Handle result 3 marks a rejection; the list reloads so the row reflects it.
                message.setHandleResult(3);
                BookServiceHolder.getDefault().getMessageService().isMessageSent(message);
                loadData();
            }
        } else if (resId == R.id.manage_member_tv) {
            // Finishes after starting the share center, so back does not return here.
            launch2(ShareCenterActivity.class);
            finish();
        }
    }

    /**
     * 接受邀请信息任务
     *
     */
    public class AcceptInviteApplyTask extends AsyncBackgroundTask<Message, Integer, ArrayList<AccountBookSyncManager.SyncTask>> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute unless the activity is finishing.
         */
        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public ArrayList<AccountBookSyncManager.SyncTask> doInBackground(Message... messages) {
            ArrayList<AccountBookSyncManager.SyncTask> result = null;
            Message msgBean = messages[0];
            // Without extra params the task returns null, which onPostExecute shows as a toast;
            // otherwise it records handle result 2 and returns an empty task list.
            if (msgBean.getExtraParams() != null) {
                msgBean.setHandleResult(2);
                BookServiceHolder.getDefault().getMessageService().isMessageSent(msgBean);
                result = new ArrayList<AccountBookSyncManager.SyncTask>();
            }
            return result;
        }

        @Override
        public void onPostExecute(ArrayList<AccountBookSyncManager.SyncTask> tasks) {
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // A non-null list, even an empty one, shows the sync dialog.
            if (tasks == null) {
                ToastUtils.show(errorMessage);
            } else {
                new SyncProgressDialog(activity, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        // The activity closes when sync finishes, whether or not it succeeded.
                        activity.finish();
                    }
                }).show();
            }
        }

        @Override
        public void onPreExecute() {
            // Runs before doInBackground, so the progress dialog exists before any work starts.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_438));
        }
    }

}
