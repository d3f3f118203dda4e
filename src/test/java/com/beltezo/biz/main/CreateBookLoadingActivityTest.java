package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import com.alibaba.android.arouter.facade.Postcard;
import com.beltezo.application.JobStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/**
 * Job 51: a switch-book link naming a cloud template no book of the phone comes from starts the book-creating
 * page for that template; offline, it says the book could not be created and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateBookLoadingActivityTest {
    @Test
    public void linkToANewTemplateStartsCreationWhichFailsOffline() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        Bundle query = new Bundle();
        query.putString("cloudstoreId", "tpl-unseen-9");
        query.putString("dfrom", "h5");
        Uri link = Uri.parse("https://link.app.example/main/switch_book?cloudstoreId=tpl-unseen-9&dfrom=h5");
        assertTrue(new SwitchBookFunctionService().executeFunction(new Postcard("/main/switch_book", "main", link, query)));

        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateBookLoadingActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("tpl-unseen-9", create.getStringExtra("cloud_store_id"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CreateBookLoadingActivity page = Robolectric.buildActivity(CreateBookLoadingActivity.class, create).setup().get();
        assertEquals("无网络，账本创建失败", JobStart.toast());
        assertTrue(page.isFinishing());
    }
}
