package com.beltezo.finance.provider.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import androidx.fragment.app.FragmentActivity;
import com.beltezo.application.JobStart;
import com.beltezo.vendor.socialshare.ShareType;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.WebRouter;

/**
 * Job 151: a finance page asks through the zenlanix:// bridge to share its link by "copy link": the link is on the
 * clipboard and the page's callback hears success for that channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFunctionTest {
    @Test
    public void copyLinkShareReportedToThePage() {
        Application app = JobStart.app();
        MMKV.initialize(app);
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.finance.JSProviderTable());
        WebRouter.getInstance().addProcessor(new ZenlanixProvider());

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebRouter.getInstance().register(new ShareFunction(page), page); // as WebFunctionManager does
        WebView web = new WebView(page);
        web.loadUrl("https://m.zenlanix.com/fund");
        String request = "{\"shareType\":[\"link\"],\"title\":\"Fund\",\"content\":\"Steady\",\"url\":\"https://m.zenlanix.com/fund/7\"}";
        assertTrue(WebRouter.getInstance().routeInActivity(page, web,
                "zenlanix://finance/requestShare?p=" + Uri.encode(request) + "&cb=app.onShare&e=k1"));
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://m.zenlanix.com/fund/7"));
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:app.onShare('") && js.endsWith("','k1')"));
        assertTrue(js, js.contains("\"result\":\"success\"") && js.contains("\"shareType\":\"" + ShareType.COPYLINK.getName() + "\""));
    }
}
