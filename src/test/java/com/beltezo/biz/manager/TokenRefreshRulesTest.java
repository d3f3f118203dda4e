package com.beltezo.biz.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.ShadowAESEncryptUtil;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountManager;
import unnamed.AppPreferences;

/**
 * The token rules every signed-in request rests on (Oauth2Manager.refreshTokenIfNeeded, as
 * checkToken runs it): a token with 7 days or more left is kept; under 7 days it is refreshed with the stored refresh
 * token and the answer is saved; a token updated less than a minute ago is not refreshed again; without an access
 * token the stored credentials log in again, and with none stored the account is signed out without a call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class TokenRefreshRulesTest {
    private static final long DAY = 86_400_000L;

    @After
    public void tearDown() {
        JobStart.realServers();
        AppPreferences.setCurrentAccount("");
    }

    @Test
    public void sevenDaysLeftDecideTheRefresh() throws Exception {
        JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            Buffer body = new Buffer();
            try {
                if (request.body() != null) {
                    request.body().writeTo(body);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(request.url().encodedPath() + " " + body.readUtf8());
            return "{\"access_token\":\"tok-2\",\"token_type\":\"bearer\",\"refresh_token\":\"ref-2\",\"expires_in\":2592000000}";
        });
        AppPreferences.setCurrentAccount("lilei");
        Oauth2Manager oauth = Oauth2Manager.getInstance();
        long now = System.currentTimeMillis();

        stored("tok-1", "ref-1", 30 * DAY, now - 22 * DAY - 60_000L); // a minute over 7 days left
        oauth.refreshTokenIfNeeded();
        assertEquals(0, sent.size());
        assertEquals("tok-1", AppPreferences.getZenlanixAccessToken());

        stored("tok-1", "ref-1", 30 * DAY, now - 23 * DAY - 60_000L); // a minute under 7 days left
        oauth.refreshTokenIfNeeded();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("grant_type=refresh_token") && sent.get(0).contains("refresh_token=ref-1"));
        assertEquals("tok-2", AppPreferences.getZenlanixAccessToken());
        assertEquals("ref-2", AppPreferences.getZenlanixRefreshToken());

        stored("tok-1", "ref-1", 30 * DAY, System.currentTimeMillis() - 30_000L); // updated half a minute ago
        assertEquals("tok-1", oauth.refreshAccessToken());
        assertEquals(1, sent.size());
    }

    @Test
    public void noTokenLogsInAgainOrSignsOut() throws Exception {
        JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            sent.add(request.url().encodedPath());
            return null;
        });
        AppPreferences.setCurrentAccount("lilei");
        AccountManager.setPassword("");
        stored("", "ref-1", 30 * DAY, System.currentTimeMillis());
        Oauth2Manager.getInstance().refreshTokenIfNeeded();
        assertEquals("", AppPreferences.getCurrentAccount());
        assertEquals(0, sent.size());
    }

    private static void stored(String access, String refresh, long expiresIn, long updated) {
        AppPreferences.setZenlanixAccessToken(access);
        AppPreferences.setZenlanixRefreshToken(refresh);
        AppPreferences.setZenlanixTokenExpiresIn(expiresIn);
        AppPreferences.setZenlanixTokenUpdateTime(updated);
    }
}
