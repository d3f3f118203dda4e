package com.beltezo.cloud.ui.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.beltezo.data.kv.AccountBookKv;
import com.tencent.mmkv.MMKV;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * The page a cloud book opens on. Picking another page (offline, so the setting is kept on the phone only)
 * stores it and hands the caller its title; picking the page already set asks for nothing and cancels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudDefaultOpenPageSettingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void backToHome() {
        AccountBookKv.Companion.getDefault().setCloudDefaultOpenPage(0); // the preferences outlive the test in this JVM
    }

    private CloudDefaultOpenPageSettingActivity pick(int row) {
        CloudDefaultOpenPageSettingActivity screen = pages.keep(Robolectric.buildActivity(CloudDefaultOpenPageSettingActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.default_open_page_item_rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void pickStoresThePageSamePageCancels() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AccountBookKv.Companion.getDefault().setCloudDefaultOpenPage(0); // home

        CloudDefaultOpenPageSettingActivity screen = pick(3); // home, add, templates, flow list (id 2), ...
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("流水", shadowOf(screen).getResultIntent().getStringExtra("key_open_page_title"));
        assertEquals(2, AccountBookKv.Companion.getDefault().getCloudDefaultOpenPage());

        screen = pick(3);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(2, AccountBookKv.Companion.getDefault().getCloudDefaultOpenPage());
    }
}
