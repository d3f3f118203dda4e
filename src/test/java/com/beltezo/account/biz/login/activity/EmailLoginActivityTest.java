package com.beltezo.account.biz.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.beltezo.account.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.manager.Oauth2Manager;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountManager;
import unnamed.ApiUrlConfig;

/**
 * E-mail login. "Log in" is enabled once both fields hold something; an account that is no e-mail address
 * is refused before anything is sent; a valid one gets its token from the auth server and its profile from the user
 * server, the user is signed in under the profile's uid and the page closes as a successful login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class EmailLoginActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void emailAddressSignsIn() throws Exception {
        Application app = JobStart.withRouter();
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
            return request.url().encodedPath().endsWith("oauth2/token") ? "{\"access_token\":\"tok-1\",\"token_type\":\"bearer\",\"expires_in\":3600}" : null;
        });
        HttpServer users = HttpServer.create(new InetSocketAddress("localhost", 0), 0); // the profile comes through HttpClientHelper's own client
        users.createContext("/v1/profile", exchange -> {
            sent.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] out = "{\"uid\":\"lilei\",\"user_number\":\"u-1\",\"nickname\":\"Li Lei\",\"email\":\"lilei@example.com\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        users.start();
        String profile = ApiUrlConfig.getInstance().profileUrl;
        ApiUrlConfig.getInstance().profileUrl = "http://localhost:" + users.getAddress().getPort() + "/v1/profile";
        try {
            EmailLoginActivity screen = pages.keep(Robolectric.buildActivity(EmailLoginActivity.class,
                    new Intent(app, EmailLoginActivity.class).putExtra("login_skip_sync", true))).setup().get();
            View login = screen.findViewById(R.id.login_btn);
            EditText account = screen.findViewById(R.id.username_eact);
            EditText password = screen.findViewById(R.id.password_et);
            assertFalse(login.isEnabled());
            account.setText("lilei.example.com");
            password.setText("secret1");
            assertTrue(login.isEnabled());
            login.performClick();
            assertEquals(app.getString(R.string.FillEmailFragment_res_id_2), JobStart.toast());

            account.setText("lilei@example.com");
            ((CheckBox) screen.findViewById(R.id.privacy_cb)).setChecked(true);
            login.performClick();
            assertTrue(JobStart.await(screen::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("loginSuccess", false));
            assertEquals("lilei", AccountManager.getCurrentAccount());
            assertTrue(sent.get(0), sent.get(0).startsWith("/oauth2/token ") && sent.get(0).contains("username=lilei%40example.com"));
            assertEquals("/v1/profile bearer tok-1", sent.get(1));
        } finally {
            ApiUrlConfig.getInstance().profileUrl = profile;
            users.stop(0);
            JobStart.realServers();
            AccountManager.getInstance().clearAccountData();
            AccountManager.setLoggedIn(false); // the login set it for the process
        }
    }
}
