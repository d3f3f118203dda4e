package com.beltezo.cardniu.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.beltezo.application.JobStart;
import com.beltezo.base.provider.CardNiuProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import unnamed.WidgetManager;

/**
 * The card-manager service (router /TransModule/cardniu_provider, as WidgetManager finds it) for the
 * credit-card bill import: not installed at first; "download" opens its page in the phone's market (this Huawei
 * package: AppGallery); once one of its packages is installed, it counts as installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardNiuProviderImplTest {
    private static void install(ShadowPackageManager packages, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        packages.installPackage(info);
    }

    @Test
    public void downloadFromTheMarketThenInstalled() throws Exception {
        Application app = JobStart.withRouter();
        CardNiuProvider cards = WidgetManager.getCardNiuService();
        assertFalse(cards.isInstallCardNiu(app));

        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        install(packages, "com.huawei.appmarket");
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.huawei.appmarket";
        market.activityInfo.name = "com.huawei.appmarket.MainActivity";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details")), market);
        cards.downloadCardNiuApp(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.beltezo.sms", page.getDataString());
        assertEquals("com.huawei.appmarket", page.getPackage());

        install(packages, "com.beltezo.sms.huawei");
        assertTrue(cards.isInstallCardNiu(app));
    }
}
