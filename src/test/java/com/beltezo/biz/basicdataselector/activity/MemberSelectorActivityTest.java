package com.beltezo.biz.basicdataselector.activity;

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

/**
 * The transaction filter's member picker, reopened on a filter limited to some members, shows that
 * partial choice again and hands it back unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberSelectorActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private long member(String name) {
        TransactionQuery3 member = new TransactionQuery3(); // a member, as the member editor saves it
        member.setAccountName(name);
        member.setLevel(2); // tag type 2: members
        return ServiceRegistry.getDefault().getTagService().insertProject(member);
    }

    @Test
    public void limitedFilterKeepsItsMembers() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("member_selector_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        long mom = member("Mom");
        member("Dad");

        // as TransFilterActivity.startMemberSelector opens it for a filter limited to Mom
        Intent intent = new Intent(app, MemberSelectorActivity.class).putExtra("selectStatus", 2)
                .putExtra("selectedIds", new long[] {mom});
        MemberSelectorActivity screen = pages.keep(Robolectric.buildActivity(MemberSelectorActivity.class, intent)).setup().get();
        ListView rows = screen.findViewById(R.id.basic_data_lv);
        for (int i = 0; i < 50 && rows.getAdapter() == null; i++) {
            Thread.sleep(100); // the choices load in the background
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(4, rows.getAdapter().getCount()); // "select all", the default member, Mom, Dad
        screen.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra("selectStatus", -1));
        ArrayList<CommonMultipleChoiceVo> chosen = result.getParcelableArrayListExtra("selectedChoices");
        assertEquals(1, chosen.size());
        assertEquals("Mom", chosen.get(0).getName());
    }
}
