package com.beltezo.biz.message.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.beltezo.application.JobStart;
import com.beltezo.biz.message.MessageCenterActivity;
import com.beltezo.model.Message;
import com.beltezo.pushlibrary.MessageBundle;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BookServiceHolder;
import unnamed.HeadsUpManager;

/**
 * Receive push messages. A clicked push is stored (once: a second click finds it by its server id), listed
 * among the unread messages and opened in the message center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageTest {
    @Test
    public void clickedPushIsStoredAndListed() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("push_book");
        String push = "{\"MessageID\":\"90121\",\"Type\":1,\"Title\":\"Budget\",\"Content\":\"Over budget\"}";
        MyMoneyPushReceiver receiver = new MyMoneyPushReceiver();
        receiver.onNotificationClick(app, new MessageBundle("test", push));
        receiver.onNotificationClick(app, new MessageBundle("test", push));

        List<Message> listed = BookServiceHolder.getDefault().getMessageService().getMessageList();
        assertEquals(1, listed.size());
        assertEquals("Over budget", listed.get(0).getContent());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("90121", ((Message) opened.getParcelableExtra("extra_key_message")).getServerMessageId());
    }

    /**
     * A push shown as a heads-up card is dragged down with one finger: its message opens once.
     */
    @Test
    public void headsUpDraggedDownOpensItsMessageOnce() throws Exception {
        Application app = JobStart.withRouter();
        HeadsUpManager manager = new HeadsUpManager();
        HeadsUpManager.HeadsUpItem item = new HeadsUpManager.HeadsUpItem();
        item.notification = new Notification();
        item.notification.contentIntent = PendingIntent.getActivity(app, 0,
                new Intent(app, MessageCenterActivity.class), PendingIntent.FLAG_IMMUTABLE);
        manager.current = item;
        manager.showHeadsUp(item);

        long down = SystemClock.uptimeMillis();
        manager.headsUpView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 300; y += 40) {
            manager.headsUpView.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        manager.headsUpView.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 100, 300, 0));

        assertEquals(MessageCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
