package com.beltezo.account.biz.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.beltezo.account.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.model.IdentificationVo;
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
 * Registering through a third-party login asks for a picture captcha; "register" (enabled only while a
 * captcha is typed) sends the WeChat account with it, logs in with the account the user server made, signs the user
 * in and hands the caller the identification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class ThirdPartLoginVerifyActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void registerSignsInWithTheNewAccount() throws Exception {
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
            String path = request.url().encodedPath();
            sent.add(path + " " + body.readUtf8());
            return path.endsWith("v1/third_accounts/register") ? "[{\"username\":\"wx_lei\",\"password\":\"p-1\"}]"
                    : path.endsWith("oauth2/token") ? "{\"access_token\":\"tok-2\",\"token_type\":\"bearer\"}" : null;
        });
        HttpServer users = HttpServer.create(new InetSocketAddress("localhost", 0), 0); // the profile comes through HttpClientHelper's own client
        users.createContext("/v1/profile", exchange -> {
            byte[] out = "{\"uid\":\"wx_lei\",\"user_number\":\"u-2\",\"nickname\":\"Lei\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        users.start();
        String profile = ApiUrlConfig.getInstance().profileUrl;
        ApiUrlConfig.getInstance().profileUrl = "http://localhost:" + users.getAddress().getPort() + "/v1/profile";
        try {
            // as the WeChat/QQ login hands over an unregistered account
            Intent intent = new Intent(app, ThirdPartLoginVerifyActivity.class).putExtra("uuid", "u-1").putExtra("nickname", "Lei")
                    .putExtra("accesstoken", "t").putExtra("openid", "o-1").putExtra("from", "wx");
            ThirdPartLoginVerifyActivity page = pages.keep(Robolectric.buildActivity(ThirdPartLoginVerifyActivity.class, intent)).setup().get();
            EditText captcha = page.findViewById(R.id.pic_auth_et);
            assertFalse(page.findViewById(R.id.register_btn).isEnabled());
            captcha.setText("k7q2");
            page.findViewById(R.id.register_btn).performClick();
            assertTrue(JobStart.await(page::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals("wx_lei", ((IdentificationVo) shadowOf(page).getResultIntent().getParcelableExtra("identificationVo")).getAccount());
            assertEquals("wx_lei", AccountManager.getCurrentAccount());
            assertTrue(sent.get(0), sent.get(0).startsWith("/v1/third_accounts/register ") && sent.get(0).contains("\"verify\":\"k7q2\"")
                    && sent.get(0).contains("\"from\":\"wx\""));
        } finally {
            ApiUrlConfig.getInstance().profileUrl = profile;
            users.stop(0);
            JobStart.realServers();
            AccountManager.getInstance().clearAccountData();
            AccountManager.setLoggedIn(false); // the login set it for the process
        }
    }
}
