package com.ixterio.ui.forumview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The category grid shows its two group headers; tapping the first header switches editing on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForumViewTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    @Test
    public void headersShowAndEditSwitches() {
        Activity page = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        ForumView view = new ForumView(page);
        page.setContentView(view);
        ShadowLooper.idleMainLooper();
        RecyclerView list = view.findViewById(com.ixterio.ui.R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        TextView first = (TextView) list.getChildAt(0);
        assertEquals("我的版块（编辑）", first.getText().toString());
        assertEquals("更多版块", ((TextView) list.getChildAt(1)).getText().toString());
        first.performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals("我的版块（完成）", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
