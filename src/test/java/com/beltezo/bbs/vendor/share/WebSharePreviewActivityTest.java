package com.beltezo.bbs.vendor.share;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.socialshare.ShareType;
import com.zenlanix.lib.base.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web page shared by its link: "copy link" puts the page's address on the clipboard and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSharePreviewActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void copyLinkCopiesThePageAddress() throws Exception {
        Application app = JobStart.withRouter();
        RequestShareInfo info = new RequestShareInfo(); // what the page's JS share call hands over
        info.title = "Budget tips";
        info.content = "Five ways";
        info.url = "https://m.example.com/tips";
        Intent intent = new Intent(app, WebSharePreviewActivity.class).putExtra("web_share_info", info)
                .putStringArrayListExtra("web_share_way", new ArrayList<>(Arrays.asList("url")));
        WebSharePreviewActivity page = pages.keep(Robolectric.buildActivity(WebSharePreviewActivity.class, intent)).setup().get();
        page.shareLinkContent(ShareType.COPYLINK);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example.com/tips", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.base_share_preview_copy_success), JobStart.toast());
    }
}
