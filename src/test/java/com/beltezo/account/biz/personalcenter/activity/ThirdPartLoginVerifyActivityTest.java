package com.beltezo.account.biz.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.account.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 110: registering through a third-party login asks for a picture captcha. "Register" is enabled only while
 * a captcha is typed; without a network a new picture can't be fetched and the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartLoginVerifyActivityTest {
    @Test
    public void registerNeedsACaptchaOfflineRefreshIsRefused() {
        Application app = JobStart.app();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // as the WeChat/QQ login hands over an unregistered account
        Intent intent = new Intent(app, ThirdPartLoginVerifyActivity.class).putExtra("uuid", "u-1").putExtra("nickname", "Lei")
                .putExtra("accesstoken", "t").putExtra("openid", "o-1").putExtra("from", "wx");
        ThirdPartLoginVerifyActivity page = Robolectric.buildActivity(ThirdPartLoginVerifyActivity.class, intent).setup().get();
        EditText captcha = page.findViewById(R.id.pic_auth_et);
        captcha.setText("k7q2");
        assertTrue(page.findViewById(R.id.register_btn).isEnabled());
        captcha.setText("");
        assertFalse(page.findViewById(R.id.register_btn).isEnabled());

        page.findViewById(R.id.refresh_pic_auth_btn).performClick();
        assertEquals(app.getString(R.string.mymoney_common_res_id_402), JobStart.toast());
    }
}
