/*
 * Sends a view event with the current notification permission state, but only on the first run or
 * when the state differs from the one last stored. FlagManager keeps both facts as bits of one int
 * in CommonPreferences: bit 0 marks the first report as still pending and bit 1 holds the last
 * stored enabled state. runTask reads the system state, checks the bits, reports and logs, then
 * stores the new state and clears bit 0, so an unchanged state is not reported again.
 */
package com.beltezo.biz.splash.inittask.task;

import androidx.core.app.NotificationManagerCompat;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.CommonPreferences;
import unnamed.EventTracker6;

@TaskConfig(name = "CollectNotificationPermissionTask",
        schemeTime = 28,
        taskType = 3)
public class CollectNotificationPermissionTask implements InitTask {
    public static final String TAG = "CollectNotificationPermissionTask";
    /**
     * Each task instance builds its own FlagManager, but every read and write goes to the one int
     * in CommonPreferences, so all instances see the same flags.
     */
    private FlagManager mFlagManager = new FlagManager();

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        boolean isEnable = NotificationManagerCompat.from(BaseApplication.application).areNotificationsEnabled();
        // Example: stored int 2 (bit 1 set, bit 0 clear) and notifications now off gives
        // isFirstTime false and isPermissionChanged false ^ true = true, so the "closed" event is
        // sent.
        if (mFlagManager.isFirstTime() || mFlagManager.isPermissionChanged(isEnable)) {
            if (isEnable) {
                EventTracker6.logView("消息通知权限_开启");
            } else {
                EventTracker6.logView("消息通知权限_关闭");
            }
            // Both checks are evaluated again here before the flags are written, so the message
            // shows the values that caused the report.
            LogHelper.logDebug(TAG, String.format("isFirstTime:%s\nisChanged:%s\nisEnable:%s",
                    mFlagManager.isFirstTime(), mFlagManager.isPermissionChanged(isEnable), isEnable));
            // The new state is written before bit 0 is cleared; each call reads the int afresh, so
            // neither write loses the other's bit.
            mFlagManager.setPermissionChanged(isEnable);
            mFlagManager.clearFirstTimeFlag();
        }
    }

    public static class FlagManager {
        /**
         * Bit 0, value 1; while set, the next run reports regardless of the stored state.
         */
        private static final int FIRST_TIME_FLAG = 1 << 0;
        /**
         * Bit 1, value 2; holds the enabled state stored at the last report.
         */
        private static final int ENABLE_FLAG = 1 << 1;

        /**
         * Private constructor, so only code inside CollectNotificationPermissionTask can create a
         * FlagManager.
         */
        private FlagManager() {
        }

        /**
         * Read-modify-write that clears only bit 0; e.g. 3 becomes 2, keeping the stored enabled
         * bit.
         */
        public void clearFirstTimeFlag() {
            int flag = CommonPreferences.getNotificationPermissionSwitch();
            flag &= ~FIRST_TIME_FLAG;
            CommonPreferences.setNotificationPermissionSwitch(flag);
        }

        public boolean isFirstTime() {
            int flag = CommonPreferences.getNotificationPermissionSwitch();
            return (flag & FIRST_TIME_FLAG) == FIRST_TIME_FLAG;
        }

        public boolean isPermissionChanged(boolean enable) {
            int flag = CommonPreferences.getNotificationPermissionSwitch();
            // == binds tighter than ^, so this is enable XOR (bit 1 set); e.g. enable true with
            // stored int 1 gives true ^ false = true.
            return enable ^ (flag & ENABLE_FLAG) == ENABLE_FLAG;
        }

        /**
         * Sets or clears only bit 1 and leaves bit 0 as it is; e.g. enable false turns 3 into 1.
         */
        public void setPermissionChanged(boolean enable) {
            int flag = CommonPreferences.getNotificationPermissionSwitch();
            if (enable) {
                flag |= ENABLE_FLAG;
            } else {
                flag &= ~ENABLE_FLAG;
            }
            CommonPreferences.setNotificationPermissionSwitch(flag);
        }
    }
}
