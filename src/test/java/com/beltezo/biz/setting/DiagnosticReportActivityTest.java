package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * "collect and copy" puts the diagnostic report on the clipboard and, with no customer service link
 * configured, says so in a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnosticReportActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void reportCopiedAndToldWithoutServiceLink() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> null); // no ad and no config for the customer service entry
        DiagnosticReportActivity page = pages.keep(Robolectric.buildActivity(DiagnosticReportActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("收集并复制")));
        assertTrue(ComposeTexts.touch(content, "收集并复制")); // the button answers raw touches
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("诊断信息已复制到剪贴板", JobStart.awaitToast("诊断信息已复制到剪贴板"));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("System Info"));
    }
}
