package com.beltezo.biz.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.biz.message.MessageCenterActivity;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.model.Message;
import com.beltezo.push.support.MyMoneyPushManager;
import com.beltezo.pushlibrary.MessageBundle;
import com.beltezo.pushlibrary.TokenBundle;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/**
 * The routing rules of the push receiver (MyMoneyPushReceiver, as the push library calls it): a clicked push
 * passes the security lock first when one is on, and a password lock with no password stored is switched off; a
 * pass-through push is handed to PushService with its cmd, msg and MessageID, a malformed one to nothing; a token
 * is kept only when it is this app's push client's, under the client name followed by the token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRoutingRulesTest {
    @After
    public void tearDown() {
        AppPreferences.setSecurityPasswordEnabled(false);
        AppPreferences.setSecurityLockPatternEnabled(false);
    }

    @Test
    public void securityLockComesFirst() throws Exception {
        Application app = JobStart.withRouter();
        MyMoneyPushReceiver receiver = new MyMoneyPushReceiver();
        Message message = new Message();

        AppPreferences.setSecurityPassword("");
        AppPreferences.setSecurityPasswordEnabled(true);
        receiver.openMessageCenter(app, message, null);
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPreferences.isSecurityPasswordEnabled());

        AppPreferences.setSecurityLockPatternEnabled(true);
        receiver.openMessageCenter(app, message, null);
        Intent locked = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityLoginActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals(1, ((Message) locked.getParcelableExtra("extra_key_message")).getHandleResult());
    }

    @Test
    public void throughDataAndTokensAreFiltered() throws Exception {
        Application app = JobStart.withRouter();
        MyMoneyPushReceiver receiver = new MyMoneyPushReceiver();

        receiver.onThroughData(app, new MessageBundle("test", "{\"cmd\":\"fetch\",\"MessageID\":\"77\"}"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        assertEquals("fetch", service.getStringExtra("cmd"));
        assertEquals("", service.getStringExtra("msg"));
        assertEquals("77", service.getStringExtra("MessageID"));
        receiver.onThroughData(app, new MessageBundle("test", "not json"));
        assertNull(shadowOf(app).getNextStartedService());

        String mine = MyMoneyPushManager.getInstance().getClientName();
        AppPreferences.setLastGetPushToolToken("");
        receiver.onRegisterToken(app, new TokenBundle("other" + mine, "tok-9"));
        assertEquals("", AppPreferences.getLastGetPushToolToken());
        receiver.onRegisterToken(app, new TokenBundle(mine, "tok-9"));
        assertEquals(mine + "tok-9", AppPreferences.getLastGetPushToolToken());
    }
}
