package com.beltezo.account.biz.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import unnamed.AccountBookManager;
import unnamed.AccountInfoPrefs;
import unnamed.AppPreferences;
import unnamed.EventBus;

/**
 * On a Huawei phone the account page shows the member tag; once the membership page reports the upgrade
 * (offline, so the page asks the server nothing), the open account page shows the VIP tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInfoVipTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    @After
    public void logOut() {
        AccountInfoPrefs.setVip("vip_user@example.com", false);
        AppPreferences.setCurrentAccount("");
    }

    private static int tag(AccountInfoActivity page) {
        return shadowOf(((ImageView) page.findViewById(com.beltezo.account.R.id.vip_icon_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void upgradeShowsTheVipTag() throws Exception {
        Application app = JobStart.withRouter();
        ShadowBuild.setManufacturer("HUAWEI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); // offline: the page asks the server nothing
        AppPreferences.setCurrentAccount("vip_user@example.com");
        AccountInfoActivity info = pages.keep(Robolectric.buildActivity(AccountInfoActivity.class)).setup().get();
        assertEquals(com.zenlanix.lib.base.R.drawable.icon_no_vip_tag, tag(info));

        AccountInfoPrefs.setVip("vip_user@example.com", true); // as MemberPrivilegeDetailActivity.onUpgradeSuccess records the upgrade
        EventBus.postToGroup(AccountBookManager.getInstance().getGroup(), "com.beltezo.upgradeToVipSuccess"); // and announces it
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(com.zenlanix.lib.base.R.drawable.icon_vip_tag, tag(info));
    }
}
