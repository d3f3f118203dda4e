package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.maintopboard.MainTopBoardPhotoDownloadActivity;
import com.beltezo.book.data.SyncedBookConfig;
import com.beltezo.model.AccountBookVo;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AccountBookManager;
import unnamed.PhotoFileManager;
import unnamed.TopBoardBackground;
import unnamed.TopBoardHelper;

/**
 * The top-board background page fetches the server's photo groups and hands them to the download page; a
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

    /** A picture saved as a book's background is clipped, and the clip is kept as the book's thumbnail. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as a device does
    public void savedPictureBackgroundKeepsItsThumbnail() throws Exception {
        JobStart.withRouter(); // the clip is asked of the main module's provider
        AccountBookVo book = JobStart.openBook("top_board_cover_book");
        File picture = new File(PhotoFileManager.getBackupPath("cover_7.png"));
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TopBoardHelper.saveTopBoardBackground(book,
                new TopBoardBackground(new JSONObject().put("type", "custom").put("customImgName", "cover_7.png")));
        assertTrue(JobStart.await(() -> !SyncedBookConfig.getInstance(book).getAccountBookThumbnail().isEmpty()));
    }

    /** A camera photo (4:3), less wide than the cover, is clipped to the cover's shape as well. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoBackgroundKeepsItsThumbnail() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = JobStart.openBook("top_board_photo_book");
        File picture = new File(PhotoFileManager.getBackupPath("cover_8.png"));
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TopBoardHelper.saveTopBoardBackground(book,
                new TopBoardBackground(new JSONObject().put("type", "custom").put("customImgName", "cover_8.png")));
        assertTrue(JobStart.await(() -> !SyncedBookConfig.getInstance(book).getAccountBookThumbnail().isEmpty()));
    }

    /** A clip that cannot be written (a file holds the clip folder's name) is not handed back; the page says so. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unwrittenClipIsNotReturned() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        AccountBookVo.setOccasion(book, 9); // a cloud book: its clips go to the public folder
        AccountBookManager.getInstance().setCurrentBook(book);
        File picture = new File(PhotoFileManager.getBackupPath("clip_9.png"));
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File folder = new File(PhotoFileManager.getDefaultDir());
        File aside = new File(folder.getPath() + "_aside");
        boolean moved = folder.exists() && folder.renameTo(aside);
        assertTrue(folder.createNewFile());
        try {
            Activity download = Robolectric.buildActivity(Activity.class).setup().get();
            download.startActivityForResult(new Intent(download, MainTopBoardBgClipActivity.class).setData(Uri.fromFile(picture)), 1);
            MainTopBoardBgClipActivity clip = pages.keep(Robolectric.buildActivity(MainTopBoardBgClipActivity.class,
                    shadowOf(download).getNextStartedActivity())).setup().get();
            assertTrue(JobStart.await(() -> clip.sourceBitmap != null));
            View decor = clip.getWindow().getDecorView(); // drawn as on screen (the clip frame is measured on its first draw)
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            clip.findViewById(R.id.use_clip_btn).performClick();
            String failed = clip.getString(R.string.MainTopBoardBgClipActivity_res_id_9);
            assertEquals(failed, JobStart.awaitToast(failed));
            assertFalse(clip.isFinishing());
        } finally {
            folder.delete();
            if (moved) {
                aside.renameTo(folder);
            }
        }
    }
}
