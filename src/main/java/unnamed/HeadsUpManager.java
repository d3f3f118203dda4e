/*
 * Shows queued notifications one at a time as a heads-up view laid over the screen through the
 * WindowManager, with timing run on a main-thread handler. showNext takes the next queued item
 * and, if the rule check passes, showHeadsUp attaches the view, slides it in and schedules
 * hideRunnable after displayDuration. Timed hides, swipes and sending the content intent all end
 * in hideHeadsUp, which removes an attached view and posts showNext 100 ms later, so the queue
 * drains in order. current ties the shown item to its notification id and content intent, and
 * itemsById indexes waiting items by id.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.beltezo.widget.HeadsUpNotificationView;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 浮动通知（Heads-Up）管理器
 */
public class HeadsUpManager {

    /**
     * Created on the first getInstance call; the constructor reads BaseApplication.context, so
     * that must be set first.
     */
    public static volatile HeadsUpManager instance;

    /**
     * In milliseconds; the same delay is reused to re-check while the view is being dragged.
     */
    public int displayDuration = 5000;//默认是5秒
    public HeadsUpNotificationView headsUpView;

    /**
     * 正在显示的项目
     */
    public HeadsUpItem current;

    /**
     * 等待显示的项目列表
     */
    public Queue<HeadsUpItem> queue;

    /**
     * 快捷查询等待显示的项目
     */
    public SparseArray<HeadsUpItem> itemsById;

    public final Handler handler = new Handler(Looper.getMainLooper());//UI主线程
    /**
     * Auto-hide check: a non-zero translation on the view or its first child counts as a drag, so
     * the check is postponed by another displayDuration; otherwise the view slides out. Example:
     * if it is dragged when the 5000 ms timer fires, it is checked again 5000 ms later.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isDragging = false;
            float translationX = 0;
            float translationY = 0;

            //判断是否正在拖动
            View view = headsUpView.getChildAt(0);
            if (view != null) {
                translationX = view.getTranslationX();
                translationY = view.getTranslationY();
            }
            isDragging = (translationX != 0 ||
                    translationY != 0 ||
                    headsUpView.getTranslationX() != 0 ||
                    headsUpView.getTranslationY() != 0);

            if (isDragging) {
                handler.postDelayed(hideRunnable, displayDuration);
            } else {
                hideHeadsUp(false);
            }
        }
    };

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public NotificationManager notificationManager;

    /**
     * Window is full width and content height, toast type, pinned top-centre, never takes focus,
     * and lets touches outside it reach the windows beneath.
     */
    public HeadsUpManager() {
        windowManager = (WindowManager) BaseApplication.context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        notificationManager = (NotificationManager) BaseApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);

        headsUpView = new HeadsUpNotificationView(BaseApplication.context);
        queue = new LinkedList<>();
        itemsById = new SparseArray<>();

        //监听滑动事件，实现滑动解散的功能
        SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener(headsUpView,
                new SwipeDismissTouchListener.SwipeCallback() {
                    @Override
                    public boolean isSwipeEnabled() {
                        return true;
                    }

                    @Override
                    public void onSwipeCancelled() {
                        //do nothing...
                    }

                    @Override
                    public boolean shouldHideOnDrag() {
                        return true;
                    }

                    @Override
                    public void onSwipeSettled(View view, Object token, int reason) {
                        // Settle reason 3 sends the content intent, which itself ends by hiding
                        // immediately; every other reason hides at once, cancelling current's
                        // notification and moving on.
                        if (reason == 3) {
                            launchContentIntent();
                        } else {
                            hideHeadsUp(true);
                        }
                    }
                });
        headsUpView.setOnTouchListener(touchListener);
    }


    /**
     * 获取单例的Notification管理器
     */
    public static HeadsUpManager getInstance() {
        if (instance == null) {
            instance = new HeadsUpManager();
        }
        return instance;
    }

    /**
     * 根据Id移除队列中的项目
     */
    public void removeItemById(int id) {
        // Looks the item up by id and removes it from the waiting queue; an id not in the index
        // leaves the queue unchanged.
        int positionInQueue = itemsById.indexOfKey(id);
        if (positionInQueue >= 0) {
            HeadsUpItem item = itemsById.get(id);
            queue.remove(item);
        }
    }


    /**
     * 检查应用的前台状态
     *
     * @return true - 应用不在前台（或无法获取进程列表）
     */
    public final boolean isAppInForeground() {
        // Returns false only when a process named after this package has foreground or visible
        // importance; a null process list or no matching process gives true.
        ActivityManager am = (ActivityManager) BaseApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> alltasks = am.getRunningAppProcesses();
        if (alltasks == null){
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appTaskInfo : alltasks) {
            String packageName = BaseApplication.context.getPackageName();
            if(appTaskInfo.processName.equals(packageName)) {
                if (appTaskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        appTaskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 检查显示规则
     *
     * @return true - 通过规则检查，可以显示
     */
    public final boolean canShowHeadsUp() {
        // Allows showing only when the keyguard is not restricting input and isAppInForeground
        // returns true, that is, when this app's process is not foreground or visible.
        KeyguardManager km = (KeyguardManager) BaseApplication.context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            return false;
        }
        if (!isAppInForeground()) {
            return false;
        }
        return true;
    }

    /**
     * 隐藏`浮动`组件
     *
     * @param immediately 是否立即隐藏
     */
    public final void hideHeadsUp(boolean immediately) {
        // Cancels any pending auto-hide first so hideRunnable cannot fire again for a view that is
        // already going away.
        handler.removeCallbacks(hideRunnable);
        if (immediately) {
            if (headsUpView != null && headsUpView.getParent() != null) {
                // Acts only on an attached view: it is removed at once, showNext follows 100 ms
                // later, and current's notification is cancelled; only this path cancels it.
                windowManager.removeViewImmediate(headsUpView);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNext();
                    }
                }, 100);
                //清除通知
                notificationManager.cancel(current.getId());
            }
        } else {
            //滑出动画消失
            headsUpView.animate()
                    .setDuration(300).translationY(-headsUpView.getHeight()).translationX(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Runs after a 300 ms slide up by the view's height; like the
                            // immediate path it removes the view and posts showNext, but it leaves
                            // the notification in place.
                            if (headsUpView != null && headsUpView.getParent() != null) {
                                windowManager.removeViewImmediate(headsUpView);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNext();
                                    }
                                }, 100);
                            }
                        }
                    });
        }
    }

    /**
     * 播放 `浮动` 组件
     */
    public final void showHeadsUp(HeadsUpItem item) {
        // The view must be detached here, since adding an already attached view to the
        // WindowManager throws; hideHeadsUp removes it before showNext calls back in.
        headsUpView.update(item);
        handler.removeCallbacks(hideRunnable);

        windowManager.addView(headsUpView, layoutParams);
        headsUpView.requestFocus();
        headsUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchContentIntent();
            }
        });

        //从顶部滑动进入
        headsUpView.setAlpha(0);
        headsUpView.setTranslationY(-headsUpView.getHeight());
        headsUpView.animate().setDuration(300)
                .alpha(1)
                .translationY(0).translationX(0)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The auto-hide timer starts only after the 300 ms slide-in ends, so with
                        // the default 5000 ms it fires about 5.3 s after the view is added.
                        handler.postDelayed(hideRunnable, displayDuration);
                    }
                });
    }

    /**
     * 使用`Pending Intent`启动页面
     */
    public final void sendPendingIntent(PendingIntent pendingIntent) {
        try {
            // Fill-in intent whose clear-top and brought-to-front flags are merged into the
            // pending intent's own flags when it is sent.
            Intent overlay = new Intent()
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            pendingIntent.send(BaseApplication.context, 0, overlay);
        } catch (PendingIntent.CanceledException ex) {
            LogHelper.logCaught("", "base", "HeadsUpManager", ex);
        } finally {
            // Runs whether or not sending failed, so an attached view is removed, the notification
            // is cancelled and the queue advances.
            hideHeadsUp(true);
        }
    }

    /**
     * 显示下一项`浮动`组件
     */
    public final synchronized void showNext() {
        // The head becomes current and leaves the id index; if the rules forbid showing, it is
        // skipped unseen and nothing here schedules another showNext.
        if (!queue.isEmpty()) {
            current = queue.poll();
            itemsById.remove(current.getId());

            if (canShowHeadsUp()) {
                showHeadsUp(current);
            }
        }
    }

    /**
     * 启动`通知`的`ContentIntent`
     */
    public final void launchContentIntent() {
        // Does nothing when no item is current or it carries no notification; otherwise sending
        // also hides the view.
        if (current != null) {
            Notification notification = current.getNotification();
            if (notification != null)
                sendPendingIntent(notification.contentIntent);
        }
    }

    /**
     * `浮动`组件所使用的数据模型
     */
    public static class HeadsUpItem {
        /**
         * Used as the notification id to cancel and as the key in itemsById.
         */
        public int id;
        public CharSequence title;
        public CharSequence text;
        public CharSequence subText;
        public int priority;
        public Notification notification;

        public CharSequence getText() {
            return text;
        }

        public CharSequence getTitle() {
            return title;
        }

        public int getPriority() {
            return priority;
        }

        public Notification getNotification() {
            return notification;
        }

        public int getId() {
            return id;
        }

        public CharSequence getSubText() {
            return subText;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setNotification(Notification notification) {
            this.notification = notification;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSubText(CharSequence subText) {
            this.subText = subText;
        }
    }
}
