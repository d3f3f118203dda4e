package com.beltezo.biz.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.common.CommonWebViewActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.WebRouter;
import unnamed.WidgetManager;

/**
 * A web page's JS bridge lives as long as the page: once the in-app web screen closes, nothing of its page (its JS
 * SDK, its web functions) is left in WebRouter for a later page's call to reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageCloseTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void closedPageLeavesTheJsBridge() throws Exception {
        Application app = JobStart.withRouter();
        WidgetManager.getInstance().registerJsProviderTable(); // as the app's start does
        ActivityController<CommonWebViewActivity> screen = pages.keep(Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(app, CommonWebViewActivity.class).putExtra("url", "https://m.example.com/help"))).setup();
        DefaultWebViewFragment page = screen.get().webFragment;
        DefaultWebViewFragment unopened = new CommonWebViewActivity.CommonWebFragment(); // the app-wide providers alone
        WebRouter router = WebRouter.getInstance();
        for (int type : new int[]{1, 12001}) { // the zenlanix:// functions, the JS SDK
            assertTrue(router.getGroupsByFragment(page, type).size() > router.getGroupsByFragment(unopened, type).size());
        }
        screen.pause().stop().destroy();
        for (int type : new int[]{1, 12001}) {
            assertEquals(router.getGroupsByFragment(unopened, type).size(), router.getGroupsByFragment(page, type).size());
        }
    }
}
