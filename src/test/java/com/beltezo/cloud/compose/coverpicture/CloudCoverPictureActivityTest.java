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
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePreviewType;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The picture market opened for the transaction-page header lists the server's cover groups; a tapped cover
 * opens its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class CloudCoverPictureActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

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
        CloudCoverPictureActivity page = pages.keep(Robolectric.buildActivity(CloudCoverPictureActivity.class,
                shadowOf(transactions).getNextStartedActivity())).setup().get();
        View content = page.findViewById(android.R.id.content);
        // the pager composes the served covers in a layout pass that Robolectric never runs for a shown window
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(content)).contains("Lake")));
        List<String> texts = ComposeTexts.of(content);
        assertTrue(texts.toString(), texts.contains("Scenery"));

        assertTrue(ComposeTexts.click(content, "封面图片")); // the cover above its name "Lake"
        assertTrue(JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(CloudPreviewCoverPictureActivity.class.getName(), preview.getComponent().getClassName());
    }
}
