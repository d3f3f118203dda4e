package com.beltezo.biz.addtrans.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.navtrans.util.TransInfoUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A transaction's photo opened from its details (TransInfoUtil.openPhotoEditActivity) on the photo page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransactionPhotoEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    /** A photo whose file is not on this phone (not synced down yet) leaves the page open, without a picture. */
    @Test
    public void photoMissingOnThePhoneKeepsThePageOpen() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("photo_view_book");
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        TransInfoUtil.openPhotoEditActivity(details, "not_on_this_phone.jpg");
        TransactionPhotoEditActivity page = pages.keep(Robolectric.buildActivity(TransactionPhotoEditActivity.class,
                shadowOf(details).getNextStartedActivity())).setup().get();
        assertTrue(JobStart.await(() -> { // the photo is read on an io thread, then drawn
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && !loading.isShowing();
        }));
        assertFalse(page.isFinishing());
    }
}
