package com.beltezo.cloud.ui.sealingaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import com.beltezo.application.JobStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 91: sealing records. Without a network the records are not asked for: a toast, no loading dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudSealingAccountRecordsActivityTest {
    @Test
    public void offlineTellsAndLoadsNothing() throws Exception {
        Application app = JobStart.withRouter();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CloudSealingAccountRecordsActivity screen = Robolectric.buildActivity(CloudSealingAccountRecordsActivity.class).setup().get();
        assertEquals("网络没有连接", JobStart.toast());
        assertEquals(null, ShadowDialog.getLatestDialog()); // "加载中..." never shown
        assertFalse(screen.isFinishing());
    }
}
