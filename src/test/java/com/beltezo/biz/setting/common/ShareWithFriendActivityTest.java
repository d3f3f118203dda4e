package com.beltezo.biz.setting.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.zenlanix.sharelib.core.ui.QQCallbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * "share with friends" by SMS opens the message app with the invitation text and the download link; by QQ
 * (installed) the share goes through the QQ callback page to the QQ SDK, whose stand-in answers "not signed in",
 * which the page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareWithFriendActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void smsOpensTheMessageAppWithTextAndLink() {
        Application app = JobStart.app();
        // offline: the link is sent as it is (online it is shortened first)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.android.mms";
        sms.activityInfo.name = "com.android.mms.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), sms);

        ShareWithFriendActivity page = pages.keep(Robolectric.buildActivity(ShareWithFriendActivity.class)).setup().get();
        page.findViewById(R.id.share_contact_rl).performClick();
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SENDTO, open.getAction());
        assertEquals(app.getString(R.string.share_with_friend_by_sms_content) + "https://www.download.example/app/download/android.do?",
                open.getStringExtra("sms_body"));
    }

    @Test
    public void qqShareAnswersNotSignedIn() {
        Application app = JobStart.app();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);

        ShareWithFriendActivity page = pages.keep(Robolectric.buildActivity(ShareWithFriendActivity.class)).setup().get();
        page.findViewById(R.id.share_qq_rl).performClick();
        Intent callback = shadowOf(page).getNextStartedActivity();
        assertEquals(QQCallbackActivity.class.getName(), callback.getComponent().getClassName());
        pages.keep(Robolectric.buildActivity(QQCallbackActivity.class, callback)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ is not available: not signed in", JobStart.toast());
    }
}
