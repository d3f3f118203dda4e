package com.beltezo.biz.supertrans.v12.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.TransactionQuery3;

/** In the list filter's project picker, unticking one project hands back the rest as a partial selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectSelectorActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void untickedProjectIsLeftOut() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("project_selector_v12_book"); // a folder no other test uses: books persist in one JVM
        AccountBookManager.getInstance().setCurrentBook(book);
        TransactionQuery3 trip = new TransactionQuery3(); // a project, as the project editor saves it
        trip.setAccountName("Trip");
        trip.setLevel(1); // tag type 1: projects
        ServiceRegistry.getDefault().getTagService().insertProject(trip);

        // the filter opens it with every project ticked
        Intent intent = new Intent(app, ProjectSelectorActivityV12.class).putExtra("selectStatus", 1);
        ProjectSelectorActivityV12 screen = pages.keep(Robolectric.buildActivity(ProjectSelectorActivityV12.class, intent)).setup().get();
        ListView rows = screen.findViewById(R.id.basic_data_lv);
        for (int i = 0; i < 50 && rows.getAdapter() == null; i++) {
            Thread.sleep(100); // the choices load in the background
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(3, rows.getAdapter().getCount()); // "select all", the default "no project", Trip
        shadowOf(rows).performItemClick(2);
        screen.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra("selectStatus", -1));
        ArrayList<CommonMultipleChoiceVo> chosen = result.getParcelableArrayListExtra("selectedChoices");
        assertEquals(1, chosen.size());
    }
}
