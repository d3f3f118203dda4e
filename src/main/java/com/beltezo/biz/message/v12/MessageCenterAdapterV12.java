/*
 * Drives the message center list: one TaskRecord per row, with the record's type used as the view
 * type. Types 1 and 5 share the message row layout, type 2 is the task entry, and every other type
 * gets the refresh-recommend row. Type 1 rows can be swiped or long-pressed open to reveal a
 * delete action. Open state lives in each record's pending flag plus swipePosition, and opening
 * one row first closes the one opened before it. Button taps go to the shared clickListener, with
 * the Message stored in the button's tag. Row taps go to OnItemClickListener2 with the bound
 * position.
 */
package com.beltezo.biz.message.v12;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.db.model.UserTaskItemVo;
import com.beltezo.model.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.DefaultDelegate;
import unnamed.AbstractFixedTwoBase;
import unnamed.CollectionUtilsKt;
import unnamed.SwipeableItemAdapter;
import unnamed.TaskRecord;
import unnamed.AppPreferences;
import unnamed.BookServiceHolder;
import unnamed.TimeUtil;
import unnamed.PageTracker;
import unnamed.ImageLoaderProvider;

public class MessageCenterAdapterV12 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeableItemAdapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Sentinel meaning no row is open. It matches the initial value of swipePosition.
     */
    public final int noPosition = -1;
    public OnItemClickListener2 listener;
    /**
     * Owned by the adapter. setData replaces its contents rather than the reference, so getData
     * and getMessageList both return this live list.
     */
    public List<TaskRecord> messages = new ArrayList<>();
    public View.OnClickListener clickListener;
    public boolean hideTaskEntry;
    public PageTracker callback;
    /**
     * Position of the row most recently opened by onSwipeItem, or -1. closeSwipe reads it, and
     * onSwipeItem rewrites it.
     */
    public int swipePosition = -1;

    public MessageCenterAdapterV12(Context context, View.OnClickListener clickListener, boolean hideTaskEntry,
                                   @Nullable PageTracker callback) {
        this.context = context;
        this.clickListener = clickListener;
        this.hideTaskEntry = hideTaskEntry;
        this.callback = callback;
        // Item ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 5 inflate the same layout. The final branch catches type 4 and any unknown
        // type.
        if (viewType == 1 ||
                viewType == 5) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item_v12,
                    parent, false));

        } else if (viewType == 2) {
            return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_center_middle_mixed_item,
                    parent, false));
        } else {
            return new RefreshRecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_center_refresh_recommend_thread_ly,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int wantedPosition) {
        // The click listeners capture this bind-time position. setData and the swipe actions call
        // notifyDataSetChanged, so rows are rebound and the captured value is refreshed.
        final int position = wantedPosition;
        final TaskRecord record = messages.get(wantedPosition);
        int type = record.getType();
        switch (type) {
            // The refresh row only wires its button to the shared clickListener.
            case 4: {
                RefreshRecommendViewHolder taskViewHolder = (RefreshRecommendViewHolder) holder;
                if (taskViewHolder == null) {
                    break;
                }
                if (taskViewHolder.refreshButton != null) {
                    taskViewHolder.refreshButton.setOnClickListener(clickListener);
                }
                break;
            }
            case 2: {
                TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
                if (taskViewHolder == null) {
                    break;
                }
                if (hideTaskEntry) {
                    taskViewHolder.taskAndRecommendLayout.setVisibility(View.GONE);
                } else {
                    taskViewHolder.taskAndRecommendLayout.setVisibility(View.VISIBLE);
                }
                UserTaskItemVo taskItemVo = record.getTaskItem();

                taskViewHolder.readMessageView.setOnClickListener(clickListener);
                taskViewHolder.taskLayout.setOnClickListener(clickListener);
                if (taskItemVo != null) {
                    taskViewHolder.newTaskTv.setText(taskItemVo.getName());
                    // The red dot needs both the new-task preference flag and a non-empty task
                    // name. A null task item clears the text and hides the dot.
                    if (AppPreferences.hasNewTask() && !TextUtils.isEmpty(taskItemVo.getName())) {
                        taskViewHolder.newTaskRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        taskViewHolder.newTaskRedPoint.setVisibility(View.GONE);
                    }
                } else {
                    taskViewHolder.newTaskTv.setText("");
                    taskViewHolder.newTaskRedPoint.setVisibility(View.GONE);
                }
                break;
            }
            // Type 5 rows show no invite buttons, no swipe setup and no long press. Their unread
            // dot also requires a status other than 1.
            case 5: {
                final MessageViewHolder messageHolder = (MessageViewHolder) holder;
                Message message = record.getMessage();
                String title = message.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    messageHolder.titleTv.setText(title);
                } else {
                    messageHolder.titleTv.setText("");
                }
                String imgUrl = message.getIcon();
                if (!TextUtils.isEmpty(imgUrl)) {
                    try {
                        // Coil loads the icon asynchronously, using the default drawable as
                        // placeholder and on error. An exception while building or enqueueing is
                        // logged so binding can continue.
                        ImageLoaderProvider.get(messageHolder.iconIv.getContext())
                                .enqueue(new ImageRequest.Builder(messageHolder.iconIv.getContext()).data(imgUrl).target(messageHolder.iconIv)
                                        .placeholder(R.drawable.icon_message_default_v12)
                                        .error(R.drawable.icon_message_default_v12).build());
                    } catch (Exception e) {
                        LogHelper.logCaught("", "MyMoney", "MessageCenterAdapterV12", e);
                    }
                } else {
                    messageHolder.iconIv.setImageResource(R.drawable.icon_message_default_v12);
                }

                messageHolder.createTimeTv.setText(TimeUtil.formatDateTime(message.getCreatedTime()));
                messageHolder.contentTv.setText(message.getContent());

                if (message.getRead() == 0 && message.getStatus() != 1) {
                    messageHolder.remindView.setVisibility(View.VISIBLE);
                } else {
                    messageHolder.remindView.setVisibility(View.GONE);
                }

                // The divider is hidden only on the last row. With 6 items, only position 5 hides
                // it.
                if (position == getItemCount() - 1) {
                    messageHolder.lineView.setVisibility(View.GONE);
                } else {
                    messageHolder.lineView.setVisibility(View.VISIBLE);
                }

                messageHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener(MessageCenterAdapterV12.this) != null) {
                            getListener(MessageCenterAdapterV12.this).onItemClick(position);
                        }
                    }
                });
                break;
            }
            case 1: {
                final MessageViewHolder messageHolder = (MessageViewHolder) holder;
                // Both branches set a background because holders are recycled. Without restoring
                // defaultBackground, a recycled holder would keep the completed color.
                if (record.isCompleted()) {
                    messageHolder.rootLayout.setBackgroundColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_bg_cb3));
                } else {
                    messageHolder.rootLayout.setBackground(messageHolder.defaultBackground);
                }
                Message message = record.getMessage();
                String userNickName = message.getSenderName();
                String imgUrl = message.getIcon();

                // A nickname and an icon URL are both needed to show the sender. Otherwise the
                // title and icon fall back, with a separate pair used for scope 3 with type 113.
                if (!TextUtils.isEmpty(userNickName) && !TextUtils.isEmpty(imgUrl)) {
                    messageHolder.titleTv.setText(userNickName);

                    // The icon URL is copied into the message's thumbnail URL, and the image is
                    // then loaded from getThumbnailUrl.
                    message.setThumbnailUrl(imgUrl);

                    try {
                        ImageLoaderProvider.get(messageHolder.iconIv.getContext())
                                .enqueue(new ImageRequest.Builder(messageHolder.iconIv.getContext()).data(message.getThumbnailUrl()).target(messageHolder.iconIv)
                                        .placeholder(R.drawable.icon_message_default_v12)
                                        .error(R.drawable.icon_message_default_v12).build());
                    } catch (Exception e) {
                        LogHelper.logCaught("", "MyMoney", "MessageCenterAdapterV12", e);
                    }
                } else {
                    if (message.getScope() == 3 &&
                            message.getType() == 113) {
                        messageHolder.iconIv.setImageResource(R.drawable.icon_message_budget_v12);
                        messageHolder.titleTv.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_253));
                    } else {
                        messageHolder.iconIv.setImageResource(R.drawable.icon_message_default_v12);
                        messageHolder.titleTv.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_254));
                    }

                }

                messageHolder.createTimeTv.setText(TimeUtil.formatDateTime(message.getCreatedTime()));
                messageHolder.contentTv.setText(message.getContent());

                // Button text and visibility are reset on every bind because the pending type 12
                // path changes them. The tags let clickListener know which message was tapped.
                messageHolder.rejectBtn.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_243));
                messageHolder.rejectBtn.setTag(message);
                messageHolder.rejectBtn.setOnClickListener(clickListener);
                messageHolder.rejectBtn.setVisibility(View.VISIBLE);
                messageHolder.acceptBtn.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_244));
                messageHolder.acceptBtn.setTag(message);
                messageHolder.acceptBtn.setOnClickListener(clickListener);
                messageHolder.manageMemberTv.setOnClickListener(clickListener);

                // Types 11 and 12 show the accept/reject buttons while pending, otherwise the handled result
                if (message.getType() == 11 || (message.getType() == 12 && message.getStatus() == 0)) {
                    // Pending (status 0) shows the action buttons. A pending type 12 message shows
                    // only the accept button, with its own text.
                    if (message.getStatus() == 0) {
                        messageHolder.inviteOptLayout.setVisibility(View.VISIBLE);
                        messageHolder.inviteResultLayout.setVisibility(View.GONE);
                        if (message.getType() == 12) {
                            messageHolder.acceptBtn.setText(BaseApplication.application.getString(R.string.MessageCenterListViewAdapter_res_id_7));
                            messageHolder.rejectBtn.setVisibility(View.GONE);
                        }
                    } else {
                        messageHolder.inviteOptLayout.setVisibility(View.GONE);
                        messageHolder.inviteResultLayout.setVisibility(View.VISIBLE);
                        // For type 11, statuses 2, 3 and 5 hide the manage link, and status 4
                        // shows it.
                        if (message.getStatus() == 2) {
                            messageHolder.manageMemberTv.setVisibility(View.GONE);
                            messageHolder.messageResultTv.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_247));
                        } else if (message.getStatus() == 3) {
                            messageHolder.manageMemberTv.setVisibility(View.GONE);
                            messageHolder.messageResultTv.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_246));
                        } else if (message.getStatus() == 4) {
                            messageHolder.manageMemberTv.setVisibility(View.VISIBLE);
                            messageHolder.messageResultTv.setText(BaseApplication.application.getString(R.string.MessageCenterListViewAdapter_res_id_10));
                        } else if (message.getStatus() == 5) {
                            messageHolder.manageMemberTv.setVisibility(View.GONE);
                            messageHolder.messageResultTv.setText(BaseApplication.application.getString(R.string.MessageCenterListViewAdapter_res_id_11));
                        }
                    }
                } else if (message.getType() == 12) {
                    messageHolder.inviteOptLayout.setVisibility(View.GONE);
                    messageHolder.inviteResultLayout.setVisibility(View.VISIBLE);
                    messageHolder.manageMemberTv.setVisibility(View.VISIBLE);

                    if (message.getStatus() == 2) {
                        messageHolder.manageMemberTv.setVisibility(View.GONE);
                        messageHolder.messageResultTv.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_247));
                    } else if (message.getStatus() == 3) {
                        messageHolder.manageMemberTv.setVisibility(View.GONE);
                        messageHolder.messageResultTv.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_246));
                    } else if (message.getStatus() == 4) {
                        messageHolder.manageMemberTv.setVisibility(View.VISIBLE);
                        messageHolder.messageResultTv.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_257));
                    }
                } else {
                    // Any other message type shows neither the action buttons nor a result line.
                    messageHolder.inviteOptLayout.setVisibility(View.GONE);
                    messageHolder.inviteResultLayout.setVisibility(View.GONE);
                }

                // Unlike type 5, the unread dot here depends only on the read flag.
                if (message.getRead() == 0) {
                    messageHolder.remindView.setVisibility(View.VISIBLE);
                } else {
                    messageHolder.remindView.setVisibility(View.GONE);
                }

                if (position == getItemCount() - 1) {
                    messageHolder.lineView.setVisibility(View.GONE);
                } else {
                    messageHolder.lineView.setVisibility(View.VISIBLE);
                }

                // Rows may slide left by at most 0.166 of their width and not at all to the right.
                // The current slide is restored from isPending, so an open row stays open after a
                // rebind.
                messageHolder.setMaxLeftSwipeAmount(-0.166F);
                messageHolder.setMaxRightSwipeAmount(0.0F);
                messageHolder.setSwipeItemHorizontalSlideAmount(record.isPending() ? -0.166F : 0.0F);

                messageHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener(MessageCenterAdapterV12.this) != null) {
                            getListener(MessageCenterAdapterV12.this).onItemClick(position);
                        }
                    }
                });

                // A long press opens the row exactly as a swipe with result 2 would, and returns
                // true to consume the event.
                messageHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onSwipeItem(messageHolder, position, 2);
                        return true;
                    }
                });

                messageHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record is read when the delete view is tapped, not when the row is
                        // bound.
                        deleteMessage(record.getMessage());
                    }
                });
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay consistent with onCreateViewHolder and the casts in onBindViewHolder, which
        // all key on the same type.
        return messages.get(position).getType();
    }

    public List<TaskRecord> getData() {
        return messages;
    }

    /**
     * clear runs before addAll, so the argument must be a different list from messages, or it
     * would be emptied before copying.
     */
    public void setData(List<TaskRecord> data) {
        messages.clear();
        messages.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Holder for message rows of types 1 and 5. defaultBackground captures the row background as
     * inflated, so completed styling can be undone on rebind.
     */
    public class MessageViewHolder extends AbstractSwipeableItemViewHolder {

        public RelativeLayout rootLayout;
        public ImageView iconIv;
        public View remindView;
        public TextView titleTv;
        public TextView createTimeTv;
        public TextView contentTv;
        public LinearLayout inviteOptLayout;
        public Button rejectBtn;
        public Button acceptBtn;
        public RelativeLayout inviteResultLayout;
        public TextView manageMemberTv;
        public TextView messageResultTv;
        public TextView deleteTv;
        public View weightHolder;
        public View lineView;
        public Drawable defaultBackground;

        public MessageViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.message_root_item_rl);
            defaultBackground = rootLayout.getBackground();
            iconIv = (ImageView) view.findViewById(R.id.icon_iv);
            remindView = (View) view.findViewById(R.id.message_remind_iv);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            createTimeTv = (TextView) view.findViewById(R.id.create_time_tv);
            contentTv = (TextView) view.findViewById(R.id.content_tv);

            inviteOptLayout = (LinearLayout) view.findViewById(R.id.invite_opt_ly);
            rejectBtn = (Button) view.findViewById(R.id.reject_btn);
            acceptBtn = (Button) view.findViewById(R.id.accept_btn);

            inviteResultLayout = (RelativeLayout) view.findViewById(R.id.invite_result_rl);
            manageMemberTv = (TextView) view.findViewById(R.id.manage_member_tv);
            messageResultTv = (TextView) view.findViewById(R.id.message_result_tv);

            deleteTv = (TextView) view.findViewById(R.id.item_delete_tv);
            weightHolder = view.findViewById(R.id.weight_holder);

            lineView = view.findViewById(R.id.line_v);
        }

        /**
         * rootLayout is the view the swipe library slides to uncover the delete view.
         */
        @Override
        public View getSwipeableContainerView() {
            return rootLayout;
        }
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public View taskAndRecommendLayout;
        public View readMessageView;
        public View taskLayout;
        public TextView newTaskTv;
        public View newTaskRedPoint;

        public TaskViewHolder(View itemView) {
            super(itemView);
            taskAndRecommendLayout = (View) itemView.findViewById(R.id.task_and_recommend_ly);
            readMessageView = itemView.findViewById(R.id.readed_message_tv);
            taskLayout = itemView.findViewById(R.id.task_ly);
            newTaskTv = (TextView) itemView.findViewById(R.id.new_task_tv);
            newTaskRedPoint = itemView.findViewById(R.id.new_task_red_point);
        }
    }

    public class RefreshRecommendViewHolder extends RecyclerView.ViewHolder {

        public Button refreshButton;

        public RefreshRecommendViewHolder(View itemView) {
            super(itemView);
            refreshButton = (Button) itemView.findViewById(R.id.refresh_recommend_thread_btn);

        }
    }

    /**
     * Only type 1 rows return reaction type 2. Every other row returns 0.
     */
    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Result 2 closes any previously opened row, records the new position and performs the open
     * immediately. Result 1 closes the row without clearing swipePosition. Result 4 and any
     * unknown result reset swipePosition to -1 and close.
     */
    @Override
    public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
        switch (result) {
            case 1:
                return new CloseSwipeAction(this, position);
            // opens this item and closes the previously opened one
            case 2:
                closeSwipe();
                swipePosition = position;
                OpenSwipeAction swipeAction = new OpenSwipeAction(this, position);
                swipeAction.performAction();
                return swipeAction;
            case 4:
            default:
                swipePosition = -1;
                return new CloseSwipeAction(this, position);
        }
    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int result) {

    }

    /**
     * 删除通知消息
     */
    public void deleteMessage(Message message) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DeleteMessageTask().execute(message);
            }
        }, 200L);
        if (callback != null) {
            callback.trackClick("删除");
        }
    }

    /**
     * 删除消息
     */
    public class DeleteMessageTask extends AsyncBackgroundTask<Message, Void, Void> {
        /**
         * Expects exactly one message and removes only params[0], broadcasting the widget
         * message-count action.
         */
        @Override
        public Void doInBackground(Message... params) {
            BookServiceHolder.getDefault().getMessageService().removeMessage(params[0], "com.beltezo.ui.appwidget.action.MsgNumChanged");
            return null;
        }
    }

    /**
     * Returns true when the list has no entries. Only type 1 rows count: a list holding an unread
     * type 5 row and read type 1 rows still returns true.
     */
    public boolean isAllRead() {
        if (!CollectionUtilsKt.isNotEmptyCollection(messages)) {
            return true;
        }
        for (TaskRecord record : messages) {
            if (record.getType() == 1) {
                Message message = record.getMessage();
                if (message != null && message.getRead() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int index);
    }

    /**
     * Marks the record pending (open) and rebinds every row. It does nothing when the record is
     * already pending.
     */
    public class OpenSwipeAction extends AbstractFixedTwoBase {
        public MessageCenterAdapterV12 adapter;
        public int position;

        public OpenSwipeAction(MessageCenterAdapterV12 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            // Dropping the adapter reference means onPerformAction must run before onCleanUp,
            // because it reads the list through the adapter.
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            super.onPerformAction();
            TaskRecord record = (TaskRecord) getMessageList(adapter).get(position);
            if (record != null && !record.isPending()) {
                record.setPending(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Mirror of OpenSwipeAction: it clears the pending flag and rebinds, and does nothing when the
     * row is already closed.
     */
    public class CloseSwipeAction extends DefaultDelegate {
        public MessageCenterAdapterV12 adapter;
        public int position;

        public CloseSwipeAction(MessageCenterAdapterV12 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            super.onPerformAction();
            TaskRecord record = (TaskRecord) getMessageList(adapter).get(position);
            if (record != null && record.isPending()) {
                record.setPending(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Static accessors that let the swipe action classes reach the adapter's list and listener.
     */
    public static List getMessageList(MessageCenterAdapterV12 adapter) {
        return adapter.messages;
    }

    public static OnItemClickListener2 getListener(MessageCenterAdapterV12 adapter) {
        return adapter.listener;
    }

    /**
     * Skips the sentinel and any position past the end after the list shrank: with swipePosition 7
     * and 5 messages, nothing is closed. swipePosition itself is not reset here; onSwipeItem
     * rewrites it.
     */
    public final void closeSwipe() {
        if (swipePosition != noPosition && swipePosition < messages.size()) {
            CloseSwipeAction action = new CloseSwipeAction(this, swipePosition);
            action.performAction();
        }
    }
}
