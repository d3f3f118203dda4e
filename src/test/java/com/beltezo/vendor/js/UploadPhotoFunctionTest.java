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
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.WebRouter;

/**
 * Job 182: a trusted web page asks through the zenlanix:// bridge for a photo from the album; the album picker
 * opens, and the picked image comes back to the page's callback as base64.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadPhotoFunctionTest {
    @Test
    public void pickedAlbumPhotoReachesThePage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        // As MainProviderImpl.registerJsProviderTable and MainMockApplication.initJsMethod do on start.
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.base.JSProviderTable());
        WebRouter.getInstance().addProcessor(new ZenlanixProvider());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UploadPhotoFunction function = new UploadPhotoFunction(page);
        WebRouter.getInstance().register(function, page); // as WebFunctionManager does for its page
        WebView web = new WebView(page);
        web.loadUrl("https://m.zenlanix.com/loan");
        String call = "zenlanix://loan/requestUploadPhoto?p=" + Uri.encode("{\"size\":50000,\"sourceFrom\":2}") + "&cb=app.onPhoto&e=k2";
        assertTrue(WebRouter.getInstance().routeInActivity(page, web, call));

        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(7707, picker.requestCode);
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> selection = new ArrayList<>();
        selection.add(Uri.fromFile(photo)); // what the album picker hands back
        Intent picked = new Intent().putParcelableArrayListExtra("extra_result_selection", selection);
        function.onActivityResult(picker.requestCode, Activity.RESULT_OK, picked); // the page's lifecycle hook

        String js = null;
        for (int i = 0; i < 50 && (js == null || !js.startsWith("javascript:")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf(web).getLastLoadedUrl();
        }
        assertTrue(js, js.startsWith("javascript:app.onPhoto('{") && js.endsWith("','k2')"));
        assertTrue(js, js.contains("\"success\":true") && js.contains("\"imageBase64\":\""));
    }
}
