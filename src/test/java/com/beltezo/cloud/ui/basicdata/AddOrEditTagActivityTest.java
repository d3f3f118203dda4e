package com.beltezo.cloud.ui.basicdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.cloud.R;
import com.beltezo.cloud.data.Tag;
import com.beltezo.cloud.data.TagTypeForPicker;
import com.beltezo.model.AccountBookVo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * Job 79: editing a cloud book's project: the page shows its name; a blank name is refused; offline, a rename
 * is not sent (network tip) and the page stays. Outside a cloud book the page closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddOrEditTagActivityTest {
    @Test
    public void projectRenameNeedsANameAndTheNetwork() throws Exception {
        Application app = JobStart.withRouter();
        Intent edit = new Intent(app, AddOrEditTagActivity.class).putExtra("extra.tagType", TagTypeForPicker.Project)
                .putExtra("extra_tag", new Tag("p-7", "Trip"));
        AccountBookVo local = new AccountBookVo();
        local.setAccountBookFolder("tag_local_book");
        AccountBookManager.getInstance().setCurrentBook(local);
        assertTrue(Robolectric.buildActivity(AddOrEditTagActivity.class, edit).create().get().isFinishing()); // closes in onCreate

        AccountBookVo cloud = new AccountBookVo();
        AccountBookVo.setCloudBookId(cloud, "cb-tags");
        AccountBookVo.setOccasion(cloud, 9); // a cloud book
        AccountBookManager.getInstance().setCurrentBook(cloud);
        AddOrEditTagActivity page = Robolectric.buildActivity(AddOrEditTagActivity.class, edit).setup().get();
        EditText name = page.findViewById(R.id.nameEt);
        assertEquals("Trip", name.getText().toString());

        name.setText("   ");
        page.findViewById(R.id.saveBtn).performClick();
        assertEquals("项目名不能为空", JobStart.toast());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        name.setText("Trip 2026");
        page.findViewById(R.id.saveBtn).performClick();
        assertEquals(app.getString(R.string.net_error_tip3), JobStart.toast());
        assertFalse(page.isFinishing());
    }
}
