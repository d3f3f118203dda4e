package com.beltezo.jssdk;

import static org.junit.Assert.assertEquals;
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
 * The answer rules of the JS SDK calls (JsSdkProcessor.SdkCall): the call's method is the URL's host and its
 * parameters the query; a failure goes to the page's error callback, a success to its success callback, with the code,
 * message and (when there is one) result as JSON; a call naming only one callback gets no answer; an encrypt key makes
 * the encryptor's output the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsSdkCallbackRulesTest {
    private final WebView webView = new WebView(ApplicationProvider.getApplicationContext());

    private JsSdkProcessor.SdkCall call(String url) {
        return (JsSdkProcessor.SdkCall) new JsSdkProcessor().createBridge(webView.getContext(), webView, url, null);
    }

    @Test
    public void outcomePicksTheCallback() {
        JsSdkProcessor.SdkCall call = call("sui-js-call://getToken?success=app.ok&error=app.fail&scope=book");
        assertEquals("getToken", call.method());
        assertEquals("book", call.getParam("scope"));

        call.respond(false, 401, "denied", null);
        String failed = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(failed, failed.endsWith("{app.fail({\"code\":401,\"msg\":\"denied\"}) }"));

        call.respond(true, 0, "ok", "v1");
        String done = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(done, done.endsWith("{app.ok({\"code\":0,\"msg\":\"ok\",\"result\":\"v1\"}) }"));
    }

    @Test
    public void oneCallbackNameGetsNoAnswerAndAKeyEncrypts() {
        call("sui-js-call://getToken?success=app.ok").respond(true, 0, "ok", "v1");
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        JsSdkProcessor.encryptor = (a, b) -> "sealed"; // no encryptor is in the code; only its use is checked
        try {
            call("sui-js-call://getToken?success=app.ok&error=app.fail&encrypt=k9").respond(true, 0, "ok", "secret");
        } finally {
            JsSdkProcessor.encryptor = null;
        }
        String done = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(done, done.endsWith("{app.ok({\"code\":0,\"msg\":\"ok\",\"result\":\"sealed\"}) }"));
    }
}
