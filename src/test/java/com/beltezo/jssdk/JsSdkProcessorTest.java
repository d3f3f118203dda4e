package com.beltezo.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 178: an H5 page calls the JS SDK through a sui-js-call:// URL and gets its answer in the
 * callback it named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsSdkProcessorTest {

    private final WebView webView = new WebView(ApplicationProvider.getApplicationContext());

    private JsSdkProcessor.SdkCall call(String url) {
        return (JsSdkProcessor.SdkCall) new JsSdkProcessor().createBridge(webView.getContext(), webView, url, null);
    }

    @Test
    public void callIsParsedAndAnsweredInTheNamedCallback() {
        JsSdkProcessor processor = new JsSdkProcessor();
        assertTrue(processor.canHandle("sui-js-call://getToken?success=app.ok&error=app.fail&id=7"));
        assertFalse(processor.canHandle("https://page.example/"));

        JsSdkProcessor.SdkCall call = call("sui-js-call://getToken?success=app.ok&error=app.fail&id=7");
        assertEquals("getToken", call.method());
        assertEquals("7", call.handle("id"));

        call.sendResult(new JsSdkProcessor.CallResult(true, 0, "ok", "v"));
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("app.ok({\"code\":0,\"msg\":\"ok\",\"result\":\"v\"})"));
    }

    @Test
    public void callbackNamesThatAreNotIdentifiersRunNothing() {
        call("sui-js-call://getToken?success=alert(1)&error=app.fail").sendResult(new JsSdkProcessor.CallResult(true, 0, "v"));
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
