package com.beltezo.account.biz.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.account.R;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/**
 * After a password-reset mail was asked for, the result screen offers the user's mail site when it was
 * sent, and a retry when it was not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgotPwdResultActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private ForgotPwdResultActivity open(Application app, boolean sent) {
        Intent intent = new Intent(app, ForgotPwdResultActivity.class).putExtra("Success", sent).putExtra("Email", "li.lei@example.com");
        return pages.keep(Robolectric.buildActivity(ForgotPwdResultActivity.class, intent)).setup().get();
    }

    @Test
    public void sentMailLeadsToMailSiteFailureToRetry() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);

        ForgotPwdResultActivity sent = open(app, true);
        assertEquals(View.GONE, sent.findViewById(R.id.failed_btn_container_ly).getVisibility());
        sent.findViewById(R.id.goto_email_btn).performClick();
        Intent mail = shadowOf(sent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("http://mail.example.com", mail.getDataString());
        assertTrue(sent.isFinishing());

        ForgotPwdResultActivity failed = open(app, false);
        assertEquals(View.GONE, failed.findViewById(R.id.goto_email_btn).getVisibility());
        failed.findViewById(R.id.rewrite_btn).performClick(); // back to the form to try again
        assertTrue(failed.isFinishing());
    }
}
