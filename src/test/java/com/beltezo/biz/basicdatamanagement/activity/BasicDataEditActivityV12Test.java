package com.beltezo.biz.basicdatamanagement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.BasicDataDatabaseSource;
import unnamed.SQLiteManager;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.TransactionQuery3;

/**
 * A new project typed into the editor is saved in the book and handed back with its id; a deleted project
 * is cleared from every transaction template that named it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicDataEditActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void newProjectIsSaved() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("project_edit_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        // as TransActivityNavHelper.createBasicDataEditIntent builds it for "add project": type 3, id 0 (new)
        Intent intent = new Intent(app, BasicDataEditActivityV12.class).putExtra("data_type", 3).putExtra("data_id", 0L);
        BasicDataEditActivityV12 screen = pages.keep(Robolectric.buildActivity(BasicDataEditActivityV12.class, intent)).setup().get();
        ((EditText) screen.findViewById(R.id.name_et)).setText(" Renovation ");
        screen.findViewById(R.id.saveBtn).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100); // saved in the background
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Renovation", result.getStringExtra("name"));
        long id = result.getLongExtra("id", 0);
        assertEquals("Renovation", ServiceRegistry.getDefault().getTagService().getProjectEntity(id).getName());
    }

    @Test
    public void deletedProjectLeavesNoTemplateOnIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("project_delete_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        TransactionQuery3 trip = new TransactionQuery3(); // as BasicDataManager.addProject builds it
        trip.setAccountName("Trip");
        trip.setLevel(1);
        long tripId = ServiceRegistry.getDefault().getTagService().insertProject(trip);
        ProjectVo project = new ProjectVo();
        project.setId(tripId);
        for (String name : new String[] {"Taxi", "Hotel"}) { // two templates on the project
            TransactionTemplateVo template = new TransactionTemplateVo();
            template.setName(name);
            template.setProjectVo(project);
            assertTrue(ServiceRegistry.getDefault().getTransactionTemplateService().addTemplate(template));
        }

        assertTrue(new BasicDataDatabaseSource(app).deleteProject(tripId)); // as ProjectViewModel.deleteProjectById
        assertEquals(0, DatabaseUtils.queryNumEntries(SQLiteManager.getInstance(book.getOpenOptions()).getDatabase(),
                "t_transaction_template", "tagPOID = ?", new String[] {String.valueOf(tripId)}));
    }
}
