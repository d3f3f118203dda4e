package com.beltezo.biz.basicdatamanagement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.supertrans.data.source.SuperTransRepository;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/** In the projects' display settings, "sort by name" and "hide icons" are stored for the book when leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicDataCommonSettingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void changedDisplaySettingsAreStored() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("display_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        Intent intent = new Intent(app, BasicDataCommonSettingActivity.class).putExtra("basicDataType", 3); // 3: projects
        BasicDataCommonSettingActivity screen = pages.keep(Robolectric.buildActivity(BasicDataCommonSettingActivity.class, intent)).setup().get();
        screen.findViewById(R.id.sort_by_first_letter_rl).performClick();
        screen.findViewById(R.id.icon_show_set_rl).performClick();
        screen.onBackPressed();

        JSONObject project = new JSONObject(new JSONObject(AccountBookPreferences.getDefault().getAssetsManagementSetting()).getString("project"));
        assertEquals("sort_by_name", project.getString("sort"));
        assertEquals("false", project.getString("show_icon"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstCorporationVisitStoresTheBottomToolbarSwitch() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("corporation_display_book"); // no display settings stored yet

        Intent intent = new Intent(app, BasicDataCommonSettingActivity.class).putExtra("basicDataType", 5) // 5: corporations
                .putExtra("template_source_type", 12); // the corporations' flow template
        BasicDataCommonSettingActivity screen = pages.keep(Robolectric.buildActivity(BasicDataCommonSettingActivity.class, intent)).setup().get();
        JobStart.await(() -> screen.templateSetting != null); // the template loads in the background
        boolean shown = new SuperTransRepository().getConfigBySourceType(12).getViewPort().isBottomToolbarShown();
        screen.findViewById(R.id.filter_bottom_toolbar_set_rl).performClick();
        screen.onBackPressed();

        assertEquals(!shown, new SuperTransRepository().getConfigBySourceType(12).getViewPort().isBottomToolbarShown());
    }
}
