package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ApiUrlConfig;
import unnamed.BaseApplication;

/** "user agreement" on the about screen opens the agreement screen, whose web view loads the agreement page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementDetailActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void agreementPageIsLoaded() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        String url = ApiUrlConfig.getInstance().getAgreementUrl();
        Activity about = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementDetailActivity.startAgreementDetail(about, url); // as AboutActivity does

        AgreementDetailActivity screen = pages.keep(Robolectric.buildActivity(AgreementDetailActivity.class,
                shadowOf(about).getNextStartedActivity())).setup().get();
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
