package com.beltezo.biz.basicdatamanagement.biz.multiedit.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.BookStorage;
import unnamed.DaoManager;
import unnamed.ServiceRegistry;

/** Projects picked on the project multi-edit page are copied to the other book tapped on the copy page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicDataMultiCopyActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final AccountBookVo home = book("batch_copy_home", "Home");
    private final AccountBookVo travel = book("batch_copy_travel", "Travel");

    @After
    public void forgetBooks() throws Exception { // the stored book list outlives the test in this JVM
        BookStorage.getInstance(null).removeBook(home, false);
        BookStorage.getInstance(null).removeBook(travel, false);
    }

    @Test
    public void projectIsCopiedToTappedBook() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.noPhoneBooks(); // books earlier tests saved outlive them in this JVM
        AppPreferences.setCurrentAccount("");
        BookStorage.getInstance(null).saveBook(home);
        BookStorage.getInstance(null).saveBook(travel);
        AccountBookManager.getInstance().setCurrentBook(home);
        DaoManager.getInstance(home.getOpenOptions()).getProfileDao().first();
        DaoManager.getInstance(travel.getOpenOptions()).getProfileDao().first();
        ProjectVo trip = new ProjectVo();
        trip.setName("Trip");
        trip.setType(1); // a project (2: a member)
        ArrayList<ProjectVo> picked = new ArrayList<>();
        picked.add(trip);

        Activity multiEdit = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/trans/basic_data_copy").withInt("type", 1).withParcelableArrayList("data", picked).navigation(multiEdit);
        JobStart.await(() -> shadowOf(multiEdit).peekNextStartedActivity() != null);
        Intent open = shadowOf(multiEdit).getNextStartedActivity();
        BasicDataMultiCopyActivityV12 page = pages.keep(Robolectric.buildActivity(BasicDataMultiCopyActivityV12.class, open)).setup().get();
        assertTrue(JobStart.texts(page.findViewById(android.R.id.content)).contains("已选择[Trip]等1个项目"));
        RecyclerView books = page.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> books.getAdapter().getItemCount() == 2)); // the books are read on an io thread
        JobStart.texts(books); // lays the rows out
        View travelRow = null;
        for (int i = 0; i < 2; i++) {
            View row = books.findViewHolderForAdapterPosition(i).itemView;
            if ("Travel".equals(((TextView) row.findViewById(R.id.name_tv)).getText().toString())) {
                travelRow = row;
            }
        }
        travelRow.performClick();

        assertTrue(JobStart.await(page::isFinishing));
        assertNotNull(ServiceRegistry.getInstance(travel).getTagService().getProjectByCode("Trip"));
    }

    private static AccountBookVo book(String folder, String name) {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setAccountBookName(name);
        AccountBookVo.setOccasion(book, 1); // a plain book
        return book;
    }
}
