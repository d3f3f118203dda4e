package com.beltezo.cloud.ui.basicdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.beltezo.cloud.data.Tag;
import com.beltezo.cloud.data.TagTypeForPicker;
import com.beltezo.model.AccountBookVo;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * Editing a cloud book's project: the page shows its name; a blank name is refused; a rename is sent to
 * the cloud and the page closes. Outside a cloud book the page closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddOrEditTagActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void projectRenameNeedsANameThenIsSent() throws Exception {
        Application app = JobStart.withRouter();
        Intent edit = new Intent(app, AddOrEditTagActivity.class).putExtra("extra.tagType", TagTypeForPicker.Project)
                .putExtra("extra_tag", new Tag("p-7", "Trip"));
        AccountBookVo local = new AccountBookVo();
        local.setAccountBookFolder("tag_local_book");
        AccountBookManager.getInstance().setCurrentBook(local);
        assertTrue(pages.keep(Robolectric.buildActivity(AddOrEditTagActivity.class, edit)).create().get().isFinishing()); // closes in onCreate

        List<String> renamed = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v4/account-book/project/parent/p-7")) {
                return "{}";
            }
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            renamed.add(request.method() + " " + body.readUtf8());
            return "{\"id\":\"p-7\",\"name\":\"Trip 2026\"}";
        });
        JobStart.cloudBook("cb-tags-book-00000001", "Tags");
        AddOrEditTagActivity page = pages.keep(Robolectric.buildActivity(AddOrEditTagActivity.class, edit)).setup().get();
        EditText name = page.findViewById(R.id.nameEt);
        assertEquals("Trip", name.getText().toString());

        name.setText("   ");
        page.findViewById(R.id.saveBtn).performClick();
        assertEquals("项目名不能为空", JobStart.toast());

        name.setText("Trip 2026");
        page.findViewById(R.id.saveBtn).performClick();
        assertTrue(JobStart.await(page::isFinishing));
        assertEquals(1, renamed.size());
        assertTrue(renamed.get(0), renamed.get(0).startsWith("PUT ") && renamed.get(0).contains("\"name\":\"Trip 2026\""));
    }
}
