package com.beltezo.biz.home.favoritebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Favourite books. The market's list of the user's favourites is shown; "go to the home page" closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFavoriteBookActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void favouritesAreListedAndHomeCloses() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/market/v1/mine/favourite_contents")
                ? "[{\"id\":\"7\",\"title\":\"Family ledger\",\"name\":\"Family\",\"used_count\":12,\"content_category\":1}]" : null);
        MyFavoriteBookActivity page = pages.keep(Robolectric.buildActivity(MyFavoriteBookActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(Arrays.asList("Family ledger", "Family", "12人使用"), JobStart.texts(list).subList(0, 3));

        page.findViewById(R.id.tv_go_home).performClick();
        assertTrue(page.isFinishing());
    }
}
