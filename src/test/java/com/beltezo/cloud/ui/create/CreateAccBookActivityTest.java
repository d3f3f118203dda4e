package com.beltezo.cloud.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.cloud.R;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/** Creating a cloud book from a template: the cloud's templates are listed; "create" asks for a book of that template. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowAESEncryptUtil.class)
public class CreateAccBookActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
        AppPreferences.setCurrentPhone(""); // later tests in this JVM start signed out
    }

    @Test
    public void templateTappedCreatesItsBook() throws Exception {
        JobStart.withRouter();
        CulInit.INSTANCE.init(); // as MainMockApplication.onCreate does
        AppPreferences.setCurrentPhone("13800000000"); // a signed-in user
        List<String> created = new ArrayList<>();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v4/account-books")) {
                Buffer body = new Buffer();
                try {
                    request.body().writeTo(body);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                created.add(body.readUtf8());
                return "{\"id\":\"book-000000000000000001\",\"name\":\"Travel\"}";
            }
            return path.endsWith("/v2/book-templates") ? "{\"code\":\"0\",\"data\":[{\"id\":\"tpl-9\",\"name\":\"Travel\"}]}" : null;
        });
        ActivityController<CreateAccBookActivity> page = pages.keep(Robolectric.buildActivity(CreateAccBookActivity.class)).setup();
        RecyclerView list = page.get().findViewById(R.id.mainRv);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains("Travel")));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.createBtn).performClick();
        assertTrue(JobStart.await(() -> created.size() == 1));
        assertTrue(created.get(0), created.get(0).contains("\"id\":\"tpl-9\""));
        JobStart.await(() -> shadowOf(page.get()).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        page.pause().stop(); // once created, leaving the page closes it
        assertTrue(page.get().isFinishing());
    }
}
