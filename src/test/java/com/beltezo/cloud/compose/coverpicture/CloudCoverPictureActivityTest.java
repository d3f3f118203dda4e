package com.beltezo.cloud.compose.coverpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePreviewType;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 85: the picture market opened for the transaction-page header lists the server's cover groups; a tapped cover
 * opens its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class CloudCoverPictureActivityTest {
    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void coversAreListedAndPreviewed() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/theme/cover/home/transaction_top/shelf")) {
                return "[{\"name\":\"Scenery\",\"theme_cover_shelf_list\":[{\"theme_cover_id\":\"c1\",\"material_id\":\"m1\",\"name\":\"Lake\"}]}]";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-cover-picture-book", "Home");

        // as the transaction page's header-background switch opens it
        Activity transactions = Robolectric.buildActivity(Activity.class).setup().get();
        CloudCoverPictureActivity.Launcher.launch(transactions, CoverPicturePreviewType.TRANS, 0);
        CloudCoverPictureActivity page = Robolectric.buildActivity(CloudCoverPictureActivity.class,
                shadowOf(transactions).getNextStartedActivity()).setup().get();
        View content = page.findViewById(android.R.id.content);
        // the pager lays its served items out in a layout pass, which after an earlier Compose screen's test is not
        // scheduled again in this JVM: run the window's pass here, at the window's own size
        assertTrue(JobStart.await(() -> ComposeTexts.of(laidOut(content)).contains("Lake")));
        List<String> texts = ComposeTexts.of(content);
        assertTrue(texts.toString(), texts.contains("Scenery"));

        assertTrue(ComposeTexts.click(content, "封面图片")); // the cover above its name "Lake"
        assertTrue(JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(CloudPreviewCoverPictureActivity.class.getName(), preview.getComponent().getClassName());
    }

    private static View laidOut(View view) {
        forceLayout(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return view;
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                forceLayout(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }
}
