package com.beltezo.cloud.ui.invite.role;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cloud book's role page lists the book's roles as the server holds them, the owner's first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleListActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void serversRolesAreListed() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/account-book/v2/roles")
                ? "[{\"role_info\":{\"id\":\"r2\",\"role_name\":\"Clerk\",\"role_desc\":\"records only\",\"role_class_type\":3,\"role_status\":1},\"member_num\":2},"
                + "{\"role_info\":{\"id\":\"r1\",\"role_name\":\"Owner\",\"role_desc\":\"\",\"role_class_type\":1,\"role_status\":1},\"member_num\":1}]"
                : "{}");
        JobStart.cloudBook("cb-role-list-book-0001", "Team");
        RoleListActivity page = pages.keep(Robolectric.buildActivity(RoleListActivity.class)).setup().get();
        RecyclerView roles = page.findViewById(R.id.role_rv);
        assertTrue(JobStart.await(() -> JobStart.texts(roles).contains("Clerk")));
        List<String> shown = JobStart.texts(roles);
        assertTrue(shown.toString(), shown.indexOf("Owner") >= 0 && shown.indexOf("Owner") < shown.indexOf("Clerk"));
        assertTrue(shown.toString(), shown.contains("records only"));
    }
}
