package com.beltezo.biz.basicdataselector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The two-level (category) picker, left with back before its choices have loaded, hands back no choices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiLevelBasicDataSelectorActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void backWhileLoadingHandsBackNoChoices() throws Exception {
        Application app = JobStart.app();
        JobStart.openBook("category_selector_book");

        // as TemplateEditFragment.openCategorySelector opens it for "all"; the main looper is not run, so the
        // background load has not reached the screen yet
        Intent intent = new Intent(app, CategorySelectorActivity.class).putExtra("selectStatus", 1);
        CategorySelectorActivity screen = pages.keep(Robolectric.buildActivity(CategorySelectorActivity.class, intent)).create().get();
        screen.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<ParentWithChildrenMultipleChoiceVo> chosen = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("selectedChoices");
        assertTrue(chosen.isEmpty());
    }
}
