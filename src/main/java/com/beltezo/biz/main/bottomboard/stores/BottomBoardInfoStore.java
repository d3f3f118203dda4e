/*
 * Caches bottom-board entries and reloads them off the main thread. onAction debounces the read
 * and changed action types through handler, using message code 4112 and a 200 ms delay. loadInfo
 * records the requested value and runs an AsyncBackgroundTask that calls
 * BottomBoardStoreHelper.loadBottomBoard. On completion the task replaces infoList's contents and
 * dispatches "bottom_board_info_read_completed" through the inherited dispatcher. handler,
 * infoList and dispatcher are not created here and must be set before use.
 */
package com.beltezo.biz.main.bottomboard.stores;

import android.os.Handler;
import android.os.Message;

import com.zenlanix.tlog.TLog;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.main.bottomboard.actions.Action;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardInfo;

import java.util.List;

/**
 * @Description：数据缓存Store
 * 参考该Store可以在连续操作下正确处理订阅消息的逻辑
 */
public class BottomBoardInfoStore extends Store {

    public static final String TAG = "BottomBoardInfoStore";

    /**
     * True from onPreExecute until the latest load's onPostExecute has dispatched the completion event.
     */
    public boolean reading = false;
    /**
     * doInBackground reads this field, not loadInfo's parameter, so a task that starts after a
     * newer loadInfo call loads the newer value.
     */
    public String currentValue;
    /**
     * Each task captures its own number. Example: loads 1 and 2 start and load 1 finishes first; 1
     * != 2, so reading stays true until load 2 completes.
     */
    private int loadSequence = 0;
    /**
     * Its contents are replaced in place and the reference is kept, so callers that hold the list
     * from getBottomBoardInfos() see each reload.
     */
    public List<BottomBoardInfo> infoList;

    public Handler handler;

    public static String getTag(){
        return TAG;
    }
    public static boolean isReading(BottomBoardInfoStore infoStore) {
        return infoStore.reading;
    }

    public static String getCurrentValue(BottomBoardInfoStore infoStore) {
        return infoStore.currentValue;
    }

    public static void setReading(BottomBoardInfoStore infoStore, boolean reading) {
        infoStore.reading = reading;
    }

    public static List<BottomBoardInfo> getInfoList(BottomBoardInfoStore infoStore) {
        return infoStore.infoList;
    }

    public static void loadValueStatic(BottomBoardInfoStore accountBookStore, String value) {
        accountBookStore.loadInfo(value);
    }

    @Override
    public void onAction(Action action) {
        String type = action.getType();
        switch (type) {
            case "bottom_board_info_read":
            case "bottom_info_changed":
                // Both types share code 4112, so a read followed by a change within 200 ms
                // produces one message that carries "bottom_info_changed".
                sendDelayedMessage(type, 4112);
                break;
            default:
        }
    }

    public List<BottomBoardInfo> getBottomBoardInfos() {
        return infoList;
    }

    public final void loadInfo(final String changeValue) {
        currentValue = changeValue;
        final int sequence = ++loadSequence;
        AsyncBackgroundTask<Void, Void, List<BottomBoardInfo>> accountBookTask = new AsyncBackgroundTask<Void, Void, List<BottomBoardInfo>>() {

            @Override
            public void onPreExecute() {
                setReading(BottomBoardInfoStore.this, true);
                TLog.info(getTag(), "isReading: " + isReading(BottomBoardInfoStore.this) + "mCurrentValue: " + getCurrentValue(BottomBoardInfoStore.this));
                super.onPreExecute();
            }

            @Override
            public List<BottomBoardInfo> doInBackground(Void[] params) {
                return BottomBoardStoreHelper.loadBottomBoard(getCurrentValue(BottomBoardInfoStore.this));
            }

            @Override
            public void onPostExecute(List<BottomBoardInfo> result) {
                // Runs on completion: the list is replaced first, then the completion event is
                // dispatched while reading is still true, and only then is reading cleared, unless a
                // later load has started.
                getInfoList(BottomBoardInfoStore.this).clear();
                getInfoList(BottomBoardInfoStore.this).addAll(result);
                dispatcher.dispatch("bottom_board_info_read_completed");
                if (sequence == loadSequence) {
                    setReading(BottomBoardInfoStore.this, false);
                }
            }
        };

         accountBookTask.execute();
    }

    // 同类消息在延迟时间内只处理最后一次
    public final void sendDelayedMessage(String value, int sendCode) {
        // Removing pending messages with the same code before posting means only the last call
        // within the 200 ms window is delivered.
        handler.removeMessages(sendCode);
        Message message = handler.obtainMessage(sendCode);
        message.what = sendCode;
        message.obj = value;
        handler.sendMessageDelayed(message, 200L);
    }


    public static class BottomBoardInfoChangeEvent implements StoreChangeEvent {

    }
}
