package com.beltezo.bbs.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.base.provider.BBSProvider;
import com.beltezo.common.url.URLConfig;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.WidgetManager;

/**
 * The forum service other modules reach through the router (/BbsModule/bbs_provider, as WidgetManager
 * finds it): the forum's pages of a user lie on the forum host; a forum login without an app account answers false, and
 * so does one the forum refuses (any code but 1000), with no error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BBSProviderImplTest {
    @Test
    public void forumUrlsAndLoginOfAGuest() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        BBSProvider forum = WidgetManager.getBbsProvider();
        assertEquals(URLConfig.communityTransferUrl + "/m/u42/follower", forum.getBbsFollowerUrl(42));
        assertEquals(URLConfig.communityTransferUrl + "/m/api/share_book.php", forum.getShareAccbookToBbsUrl());

        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        forum.doBbsLogin().subscribe(loggedIn::set);
        for (int i = 0; i < 50 && loggedIn.get() == null; i++) {
            Thread.sleep(50); // on the io thread, answered on the main one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Boolean.FALSE, loggedIn.get());
    }

    @Test
    public void loginTheForumRefuses() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("reader@example.com");
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/userInfo/base")
                ? "{\"code\":1001,\"message\":\"not allowed\"}" : null);
        try {
            AtomicReference<Object> answer = new AtomicReference<>();
            WidgetManager.getBbsProvider().doBbsLogin().subscribe(answer::set, answer::set);
            JobStart.await(() -> answer.get() != null); // on the io thread, answered on the main one
            assertEquals(Boolean.FALSE, answer.get());
        } finally {
            JobStart.realServers();
        }
    }
}
