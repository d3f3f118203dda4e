package com.beltezo.sync.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.base.provider.SyncProvider;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.GuestAccountStore;

/**
 * Job 191: the sync service is found through the router (/SyncModule/sync_provider, as WidgetManager does); asked to
 * sync, it shows the progress dialog; with no account (the guest account service says none) the sync fails, the dialog says so and offers
 * its close icon, and closing it reports the failure to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncProviderImplTest {
    @Test
    public void routedServiceSyncsAndReportsTheFailure() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", android.content.Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts
        MRouter.initApplication(app);
        MRouter.init();

        // A guest whose appeal was rejected: the guest check answers without the device-id native library
        // (GuestIDHelper), which can't load on the JVM.
        GuestAccountStore.setAppealState("rejected");
        SyncProvider sync = (SyncProvider) MRouter.get().build("/SyncModule/sync_provider").navigation();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        sync.showSyncProgressDialog(screen, results::add);
        SyncProgressDialog dialog = (SyncProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int i = 0; i < 50 && dialog.closeIcon.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the worker's result is posted
        }
        assertEquals("sync_common_res_id_41", dialog.resultText.getText().toString()); // the failure text
        dialog.closeIcon.performClick();
        assertEquals(List.of(false), results);
    }
}
