package com.beltezo.vendor.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.vendor.router.MRouter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AppPreferences;
import unnamed.WebRouter;
import unnamed.WidgetManager;

/**
 * A trusted web page (here the finance page, /finance/web) asks through the zenlanix:// bridge for a photo
 * from the album; the album picker opens, and the picked image comes back to the page's callback as base64.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadPhotoFunctionTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pickedAlbumPhotoReachesThePage() throws Exception {
        Application app = JobStart.withRouter();
        WidgetManager.getInstance().registerJsProviderTable(); // as the app's start does
        WebRouter.getInstance().addProcessor(new ZenlanixProvider()); // as MainMockApplication.initJsMethod does
        new FinanceMockApplication().onCreate(); // the finance page's own functions, as the app starts them
        AppPreferences.setCurrentAccount(""); // a guest: with an account the page encrypts it (native code)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/web").withString("url", "https://m.zenlanix.com/loan").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        FinanceMarketActivity page = pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class,
                shadowOf(from).getNextStartedActivity())).setup().get();
        WebView web = page.marketFragment.webView;
        web.loadUrl("https://m.zenlanix.com/loan"); // Robolectric's getUrl() gives the last load: the page's meta script
        String call = "zenlanix://loan/requestUploadPhoto?p=" + Uri.encode("{\"size\":50000,\"sourceFrom\":2}") + "&cb=app.onPhoto&e=k2";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();

        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> selection = new ArrayList<>();
        selection.add(Uri.fromFile(photo)); // what the album picker hands back
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", selection));
        String js = null;
        for (int i = 0; i < 50 && (js == null || !js.startsWith("javascript:app.onPhoto")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf(web).getLastLoadedUrl();
        }
        assertTrue(js, js.startsWith("javascript:app.onPhoto('{") && js.endsWith("','k2')"));
        assertTrue(js, js.contains("\"success\":true") && js.contains("\"imageBase64\":\""));
    }
}
