package com.beltezo.biz.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The more-services page (/main/main_service_page) lists the common functions; a tapped one opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void commonFunctionsListedAndOpened() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("more_services_book");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/main/main_service_page").withString("title", "服务").navigation(main);
        JobStart.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        MoreActivity page = pages.keep(Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity())).setup().get();
        RecyclerView list = page.findViewById(com.beltezo.R.id.recycler_view);
        List<String> texts = JobStart.texts(list);
        // message, sync and scan under their title; names over 6 characters are cut to 5 and "..."
        assertEquals("[常用功能, Funct..., Funct..., Funct...]", texts.toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // message
        JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(com.beltezo.biz.message.MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
    }
}
