package com.beltezo.cloud.ui.invite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;

/**
 * Job 86: inviting a bookkeeper loads the book's managers, the book and its default role from the server; the
 * server unreachable, the user is told and the invite page closes (it cannot work without them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudInviteMemberActivityTest {
    @After
    public void logOut() { // the preferences outlive the test in this JVM
        AppPreferences.setCurrentAccount("");
    }

    @Test
    public void failedLoadIsToldAndThePageCloses() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("reader@example.com");
        AccountBookVo book = new AccountBookVo();
        AccountBookVo.setCloudBookId(book, "cb-invite");
        AccountBookVo.setOccasion(book, 9); // a cloud book
        AccountBookManager.getInstance().setCurrentBook(book);

        // not setup(): the page is a Compose one, and idling its frames to the end never returns
        CloudInviteMemberActivity page = Robolectric.buildActivity(CloudInviteMemberActivity.class).create().start().get();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) { // the requests run off the main thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(page.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
