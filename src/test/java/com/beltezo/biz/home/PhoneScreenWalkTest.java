package com.beltezo.biz.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import androidx.startup.InitializationProvider;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.biz.splash.PrivacyDialogActivity;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.biz.splash.presplash.PreSplashActivity;
import com.beltezo.vendor.http.Networker;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Networker2;
import unnamed.SuiteLoadManager;

/**
 * A first launch on a phone of 360 x 740 dp, followed by touch as a user follows it: the consent, the guide, the
 * home screen and its tabs, and the screens one touch further. Each screen's controls and texts have a size, lie on
 * the screen and are reached by a touch at their middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", application = MyMoneyApplication.class,
        shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class PhoneScreenWalkTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    private final List<String> faults = new ArrayList<>();

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        JobStart.forgetStart(client);
    }

    @Test
    public void screensNearTheStartShowEachControlOnThePhone() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.beltezo.pro.huawei.androidx-startup"); // WorkManager, as a device starts it
        SplashScreenActivity splash = pages.keep(Robolectric.buildActivity(SplashScreenActivity.class)).setup().get();
        Intent consent = Shadows.shadowOf(splash).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(splash).getNextStartedActivity(); // the same start
        Activity consentPage = pages.keep(Robolectric.buildActivity(PrivacyDialogActivity.class, consent)).setup().get();
        check(consentPage, "consent");
        touch(consentPage, R.id.confirmBtn);
        Shadows.shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, null);
        JobStart.await(() -> !SuiteLoadManager.getInstance().needsLoad()); // the bundled templates are stored
        Activity loading = pages.keep(Robolectric.buildActivity(PreSplashActivity.class, JobStart.next(splash))).setup().get();
        Activity welcome = JobStart.open(pages, JobStart.next(loading));
        check(welcome, "guide");
        touch(welcome, R.id.select_template_btn);
        Activity templates = JobStart.open(pages, JobStart.next(welcome));
        JobStart.step(() -> JobStart.find(templates.getWindow().getDecorView(), "标准账本") != null);
        check(templates, "guide-templates");
        touch(templates, R.id.ok_btn);
        Activity home = JobStart.open(pages, JobStart.next(templates));
        JobStart.step(() -> JobStart.find(home.getWindow().getDecorView(), "标准理财") != null);
        check(home, "home");
        for (int tab : new int[] {R.id.ll_books, R.id.ll_template, R.id.ll_user}) {
            touch(home, tab);
            check(home, "home-" + home.getResources().getResourceEntryName(tab));
        }
        for (String entry : new String[] {"点击头像登录", "设置"}) { // from the me tab
            PhoneScreens.tap(JobStart.find(home.getWindow().getDecorView(), entry));
            check(JobStart.open(pages, JobStart.next(home)), "me-" + entry);
        }
        touch(home, R.id.ll_home);
        touch(home, R.id.ll_search);
        check(JobStart.open(pages, JobStart.next(home)), "search");
        PhoneScreens.tap(JobStart.find(home.getWindow().getDecorView(), "标准理财"));
        Activity book = JobStart.open(pages, JobStart.next(home));
        check(book, "book");
        touch(book, R.id.add_trans_btn);
        check(JobStart.open(pages, JobStart.next(book)), "add-trans");
        assertEquals(List.of(), faults);
    }

    private void check(Activity page, String name) {
        for (String fault : PhoneScreens.faults(page, name)) {
            faults.add(name + ": " + fault);
        }
    }

    /** A touch on the control as a finger gives it: it must show and take the touch. */
    private static void touch(Activity page, int id) {
        PhoneScreens.tap(page.findViewById(id));
    }
}
