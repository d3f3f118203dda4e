package com.beltezo.babybook.biz.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AccountBookManager;
import unnamed.BitmapCache2;

/**
 * Sharing the baby album opens the share preview on its long picture (header, photos, QR strip) as
 * wide as the screen's short side; the link/picture tabs are hidden, the picture is what is shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoSharePreviewActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void albumShareShowsItsLongPicture() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("baby_album_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        PhotoSharePreviewActivity page = pages.keep(Robolectric.buildActivity(PhotoSharePreviewActivity.class,
                new Intent(app, PhotoSharePreviewActivity.class).putExtra("share_text", "宝宝一岁啦"))).setup().get();
        assertEquals(View.GONE, page.buttonContainer.getVisibility());
        assertTrue(page.longImageButton.isChecked());
        for (int i = 0; i < 100 && page.previewImage.getDrawable() == null; i++) { // drawn on an io thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(page.previewImage.getDrawable());
        int shortSide = Math.min(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels);
        assertEquals(shortSide, ((BitmapDrawable) page.previewImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as a device does
    public void photoNotYetDownloadedIsLeftOut() throws Exception {
        Application app = JobStart.withRouter();
        BitmapCache2.init(app, null); // the photo cache the app's start sets up, here without the photo
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("baby_album_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        PhotoSharePreviewActivity page = pages.keep(Robolectric.buildActivity(PhotoSharePreviewActivity.class,
                new Intent(app, PhotoSharePreviewActivity.class).putStringArrayListExtra("picture_url",
                        new ArrayList<>(Collections.singletonList("https://img.example/moment/not_cached.jpg"))))).setup().get();
        for (int i = 0; i < 100 && page.previewImage.getDrawable() == null; i++) { // drawn on an io thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(page.previewImage.getDrawable());
    }
}
