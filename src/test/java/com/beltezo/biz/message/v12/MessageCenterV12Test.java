package com.beltezo.biz.message.v12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.Message;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BookServiceHolder;

/**
 * The old message centre shows three stored messages (an unread share message first) and the unread count;
 * "all messages" opens the full list, where "mark all read" stores every message as read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterV12Test {
    @Rule
    public final OpenPages pages = new OpenPages();

    @After
    public void tearDown() {
        JobStart.realServers();
    }

    @Test
    public void firstThreeShownAllListedAndMarkedRead() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("msg_center_v12_book");
        JobStart.servers(request -> null);
        // messages other tests stored (a clicked push) stay in the JVM-wide message store: removed by id
        List<Message> left = BookServiceHolder.getDefault().getMessageService().getAllMessages();
        for (Message message : left) {
            message.setScope(1);
        }
        BookServiceHolder.getDefault().getMessageService().removeMessages(left, "msg_center_v12_test");
        for (int i = 1; i <= 4; i++) {
            Message message = new Message();
            message.setType(i == 1 ? 10 : 1);
            message.setContent("note " + i);
            message.setRead(i == 1 || i == 4 ? 0 : 1);
            message.setCreatedTime(1000L * i);
            BookServiceHolder.getDefault().getMessageService().insertMessage(message);
        }
        MessageCenterActivityV12 page = pages.keep(Robolectric.buildActivity(MessageCenterActivityV12.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.pull_refresh_message_center_rv);
        assertTrue(JobStart.await(() -> list.getAdapter().getItemCount() == 3));
        shadowOf(Looper.getMainLooper()).idle(); // the rows are laid out
        assertEquals("[note 1, note 4, note 3]", notes(list).toString());
        assertEquals("[2MessageCenterActivity_res_id_10]", JobStart.texts(page.findViewById(R.id.all_message_cl)).toString());

        page.findViewById(R.id.all_message_cl).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageCenterReadedActivityV12.class.getName(), opened.getComponent().getClassName());
        MessageCenterReadedActivityV12 all = pages.keep(Robolectric.buildActivity(MessageCenterReadedActivityV12.class, opened)).setup().get();
        RecyclerView allList = all.findViewById(R.id.message_list_rv);
        assertTrue(JobStart.await(() -> allList.getAdapter().getItemCount() == 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, notes(allList).size());

        all.onCustomMenuClick(null); // the toolbar's "mark all read"
        assertTrue(JobStart.await(() -> BookServiceHolder.getDefault().getMessageService().getMessageCount() == 0));
    }

    @Test
    public void expiredReadMessageKeepsMarkAllRead() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("msg_center_v12_expired_book"); // its own book: scope 3 messages stay in their book
        List<Message> left = BookServiceHolder.getDefault().getMessageService().getAllMessages();
        for (Message message : left) {
            message.setScope(1);
        }
        BookServiceHolder.getDefault().getMessageService().removeMessages(left, "msg_center_v12_test");
        for (int i = 1; i <= 2; i++) {
            Message message = new Message();
            message.setType(1);
            message.setContent("note " + i);
            message.setRead(i == 1 ? 0 : 1);
            message.setClientExpiredTime(i == 1 ? 0 : 1000L); // note 2 was read and has expired
            BookServiceHolder.getDefault().getMessageService().insertMessage(message);
        }
        MessageCenterReadedActivityV12 all = pages.keep(Robolectric.buildActivity(MessageCenterReadedActivityV12.class)).setup().get();
        RecyclerView allList = all.findViewById(R.id.message_list_rv);
        assertTrue(JobStart.await(() -> allList.getAdapter().getItemCount() == 1));
        assertTrue(all.menuTextVisible); // "mark all read" stays for the unread note 1
    }

    private static List<String> notes(RecyclerView list) {
        List<String> notes = new ArrayList<>();
        for (String text : JobStart.texts(list)) {
            if (text.startsWith("note ")) {
                notes.add(text);
            }
        }
        return notes;
    }
}
