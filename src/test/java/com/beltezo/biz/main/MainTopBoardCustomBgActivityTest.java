package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.maintopboard.MainTopBoardPhotoDownloadActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 14: the top-board background page fetches the server's photo groups and hands them to the download page; a
 * picture clipped there comes back to the top-board editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTopBoardCustomBgActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void serverPhotosReachDownloadAndClipReturns() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/imgapi/image_api.do")
                ? "{\"resCode\":\"0\",\"resMsg\":{\"all_images\":[{\"categoryName\":\"Sea\",\"itemTypeId\":1,"
                + "\"images\":[{\"id\":7,\"itemTypeId\":1,\"thumbnailUrl\":\"http://img.example.com/t/7.jpg\",\"url\":\"http://img.example.com/7.jpg\"}]}]}}"
                : "{}");

        // as the top-board editor opens it (for a result)
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        editor.startActivityForResult(new Intent(editor, MainTopBoardCustomBgActivity.class), 1);
        MainTopBoardCustomBgActivity page = pages.keep(Robolectric.buildActivity(MainTopBoardCustomBgActivity.class,
                shadowOf(editor).getNextStartedActivity())).setup().get();
        assertTrue(JobStart.await(() -> page.topBoardPhotoWrapper != null));

        page.findViewById(R.id.download_ly).performClick();
        ShadowActivity.IntentForResult download = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MainTopBoardPhotoDownloadActivity.class.getName(), download.intent.getComponent().getClassName());
        MainTopBoardPhotoDownloadActivity downloadPage = pages.keep(Robolectric.buildActivity(MainTopBoardPhotoDownloadActivity.class,
                download.intent)).setup().get();
        assertTrue(JobStart.texts(downloadPage.findViewById(android.R.id.content)).contains("Sea"));

        // the clip page (started from the download page) answers with the clipped file
        shadowOf(page).receiveResult(download.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", "/data/clip/7.jpg"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("/data/clip/7.jpg", shadowOf(page).getResultIntent().getStringExtra("image_path"));
    }
}
