package com.ixterio.cometengine.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.cul.CulInit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The add-module page's toolbar names the page (the book's own modules when the page and the selected book
 * are the same).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddModuleActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void toolbarNamesThePage() throws Exception {
        Application app = JobStart.withRouter();
        CulInit.INSTANCE.init(); // as the main module's start does
        // as EditModuleActivity opens it for its OpenAddModule event
        Intent intent = new Intent(app, AddModuleActivity.class).putExtra("pageBookId", "b1").putExtra("bookId", "b1");
        AddModuleActivity page = pages.keep(Robolectric.buildActivity(AddModuleActivity.class, intent)).setup().get();
        View screen = page.getWindow().getDecorView();
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(screen)).contains("本账本模块")));
    }
}
