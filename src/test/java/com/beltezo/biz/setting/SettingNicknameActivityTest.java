package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/**
 * A new nickname is checked before it goes to the server: the counter follows the text, a name under
 * three characters is refused; a valid one goes to the user server (PUT v1/profile) and comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingNicknameActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void newNicknameGoesToTheServer() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("lilei");
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(request.method() + " " + request.url().encodedPath() + " " + body.readUtf8());
            return "{\"success\":\"true\"}";
        });
        try {
            Intent intent = new Intent(app, SettingNicknameActivity.class).putExtra("nickname", "Tom");
            SettingNicknameActivity screen = pages.keep(Robolectric.buildActivity(SettingNicknameActivity.class, intent)).setup().get();
            EditText name = screen.findViewById(R.id.name_et);
            TextView counter = screen.findViewById(R.id.name_length_tv);
            assertEquals("3/10", counter.getText().toString());
            name.setText("Jo");
            assertEquals("2/10", counter.getText().toString());
            screen.onCustomMenuClick(null); // the toolbar's save item
            assertEquals(app.getString(R.string.SettingNicknameActivity_res_id_4), JobStart.toast());

            name.setText("Jerry");
            screen.onCustomMenuClick(null);
            assertTrue(JobStart.await(screen::isFinishing));
            assertEquals(Arrays.asList("PUT /v1/profile {\"nickname\":\"Jerry\"}"), sent);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals("Jerry", shadowOf(screen).getResultIntent().getStringExtra("nickName"));
        } finally {
            JobStart.realServers();
        }
    }
}
