package com.beltezo.biz.basicdatamanagement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BaseApplication;
import unnamed.IconResources;

/** The category editor opens the icon picker with the book's icon; tapping another standard icon hands its name back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddOrEditBasicDataIconActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void tappedIconIsHandedBack() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        String[] names = IconResources.getV12Names();
        // as AddOrEditCategoryActivityV12 opens it for its icon cell
        Intent intent = new Intent(app, AddOrEditBasicDataIconActivityV12.class).putExtra("iconName", names[0]);
        AddOrEditBasicDataIconActivityV12 screen = pages.keep(Robolectric.buildActivity(AddOrEditBasicDataIconActivityV12.class, intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView icons = screen.findViewById(R.id.icon_recycle_view);
        icons.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(names[1], shadowOf(screen).getResultIntent().getStringExtra("iconName"));
        assertTrue(screen.isFinishing());
    }
}
