package com.beltezo.biz.splash.presplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.main.templateguide.NewGuideCreateTemplateActivity;
import com.beltezo.biz.splash.PrivacyDialogActivity;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.biz.splash.newguide.NewGuideRecommendActivity;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.http.Networker;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.Networker2;
import unnamed.SuiteLoadManager;

/**
 * Job 4: a first launch passes the consent and the first-launch guide (no server answers); the guide's template page
 * lists the bundled standard suite and picks it by default, the home screen it hands that pick to makes the book and
 * lists it, and the book opened there is the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class PreSplashActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        AppPreferences.setCurrentLocalTemplateVersion(0);
        AppPreferences.setClientVersionCode(-1);
        AppPreferences.setNewInstalledShowFinance(false);
        Networker.networker = client;
        JobStart.noPhoneBooks();
        AccountBookManager.getInstance().clearCurrentBook();
    }

    @Test
    public void guideDefaultChoiceMakesTheBookOpenedFromHome() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) { // the manifest's start-up provider starts WorkManager on a device
            Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        }
        SplashScreenActivity splash = pages.keep(Robolectric.buildActivity(SplashScreenActivity.class)).setup().get();
        Intent consent = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).getNextStartedActivity(); // the same start: the consent page
        PrivacyDialogActivity consentPage = pages.keep(Robolectric.buildActivity(PrivacyDialogActivity.class, consent)).setup().get();
        consentPage.findViewById(R.id.confirmBtn).performClick();
        shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, null);
        Intent preSplash = next(splash);
        assertEquals(PreSplashActivity.class.getName(), preSplash.getComponent().getClassName());
        assertTrue(JobStart.await(() -> !SuiteLoadManager.getInstance().needsLoad())); // the bundled templates are stored

        Activity loading = pages.keep(Robolectric.buildActivity(PreSplashActivity.class, preSplash)).setup().get();
        Intent recommend = next(loading); // the guide request gets no answer
        assertEquals(NewGuideRecommendActivity.class.getName(), recommend.getComponent().getClassName());
        Activity welcome = open(NewGuideRecommendActivity.class, recommend);
        welcome.findViewById(R.id.select_template_btn).performClick();
        Intent choose = next(welcome);
        assertEquals(NewGuideCreateTemplateActivity.class.getName(), choose.getComponent().getClassName());
        Activity templates = open(NewGuideCreateTemplateActivity.class, choose);
        // the bundled standard suite is listed (the guide shows it as 标准账本) and picked by default
        assertTrue(JobStart.step(() -> JobStart.texts(templates.getWindow().getDecorView()).contains("标准账本")));
        templates.findViewById(R.id.ok_btn).performClick();
        Intent home = next(templates);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // home makes the picked book and lists it; tapping it there opens it, the current book
        Activity homePage = open(HomeActivity.class, home);
        View root = homePage.getWindow().getDecorView();
        assertTrue(JobStart.step(() -> JobStart.texts(root).contains("标准理财")));
        View item = find(root, "标准理财");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        assertNotNull(book);
        assertEquals("标准理财", book.getAccountBookName());
        assertEquals("standard", book.getAccountBookTemplate());
    }

    /**
     * Opens a page as setup() does but for making it visible, whose idling of the main looper would never end: the
     * guide's pages re-post their read of the config server's texts until these arrive, and no server gives them.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return pages.keep(Robolectric.buildActivity(type, intent)).create().start().postCreate(null).resume().postResume().get();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next screen {@code from} starts (the router may start it from its own thread). */
    private static Intent next(Activity from) throws InterruptedException {
        assertTrue(JobStart.step(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        return intent;
    }
}
