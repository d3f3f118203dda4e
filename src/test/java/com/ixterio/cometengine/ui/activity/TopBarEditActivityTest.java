package com.ixterio.cometengine.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.cul.CulInit;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home layout's top-bar editor shows the bar's entries (five here), the customer-service one after them
 * in the same row (one column per entry) and the choices for a slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopBarEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static String item(String title, String key) {
        return "<BarItem navigate=\"Native@Screen://" + key + "\" navigateKey=\"" + key + "\">"
                + "<Image name=\"icon\" file=\"x.png\"/><Text name=\"title\" value=\"" + title + "\"/></BarItem>";
    }

    @Test
    public void barAndChoicesAreShown() throws Exception {
        Application app = JobStart.withRouter();
        CulInit.INSTANCE.init(); // as the main module's start does
        String bar = "<NavigationBar>" + item("A1", "Transactions") + item("A2", "Account") + item("A3", "Report")
                + item("A4", "Chart") + item("A5", "Budget") + "</NavigationBar>";
        // as EditModuleActivity opens it for its NavEditTopBar event
        Intent intent = new Intent(app, TopBarEditActivity.class).putExtra("editTopBar", bar);
        TopBarEditActivity page = pages.keep(Robolectric.buildActivity(TopBarEditActivity.class, intent)).setup().get();
        View screen = page.getWindow().getDecorView();
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(screen)).contains("客服")));
        assertTrue(ComposeTexts.of(screen).containsAll(Arrays.asList("A1", "A4", "流水", "预算")));
    }
}
