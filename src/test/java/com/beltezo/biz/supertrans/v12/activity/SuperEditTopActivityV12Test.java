package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cross-book page's "edit top board" opens the summary and trend settings, each previewing the board on
 * the blurred header image (a skinned image keyed by its layout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperEditTopActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void bothSettingPagesPreviewOnTheHeaderImage() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("super_edit_top_book");
        // as CrossBookMainActivity.openEditTop
        Intent intent = new Intent(app, SuperEditTopActivityV12.class).putExtra("is_cross_book", true);
        SuperEditTopActivityV12 page = pages.keep(Robolectric.buildActivity(SuperEditTopActivityV12.class, intent)).setup().get();
        page.viewPager.setCurrentItem(1); // the trend tab
        ShadowLooper.idleMainLooper();

        SuperTransSummaryInfoSettingFragmentV12 summary = (SuperTransSummaryInfoSettingFragmentV12) page.fragments.get(0);
        SuperTransTrendSettingFragmentV12 trend = (SuperTransTrendSettingFragmentV12) page.fragments.get(1);
        assertTrue(summary.topBoardLayout.getBackground() instanceof BitmapDrawable);
        assertTrue(trend.topBoardLayout.getBackground() instanceof BitmapDrawable);
    }
}
