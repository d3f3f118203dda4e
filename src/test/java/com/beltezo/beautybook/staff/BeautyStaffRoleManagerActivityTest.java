package com.beltezo.beautybook.staff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.helper.BizBookHelper;
import com.beltezo.model.AccountBookVo;
import com.google.gson.Gson;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.GroupInfo;
import unnamed.RxCacheManager;

/**
 * The owner of a beauty shop book opens the staff levels from the staff list; the levels the shop server
 * holds are listed (rows an owner can swipe to delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeautyStaffRoleManagerActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() {
        JobStart.realServers();
    }

    @Test
    public void ownerSeesTheShopsLevels() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as the start (SplashSdk.init2) does: the role lookup reads this cache
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/store/roles")
                ? "[{\"role_id\":1,\"role_name\":\"Senior stylist\"},{\"role_id\":2,\"role_name\":\"Trainee\"}]" : null);
        AppPreferences.setCurrentAccount("shop_owner");
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("staff_level_book");
        AccountBookVo.setOccasion(book, 5); // a beauty shop book
        AccountBookManager.getInstance().setCurrentBook(book);
        RxCacheManager.save("shop_owner-" + book.getGroup() + "-inviteInfo", new Gson().fromJson(
                "{\"members\":[{\"account\":\"shop_owner\",\"role\":\"owner\"}]}", GroupInfo.class));
        BizBookHelper.Companion.refreshRoleConfig(); // the owner manages the shop

        Activity staffList = Robolectric.buildActivity(Activity.class).setup().get();
        BeautyStaffRoleManagerActivity.Companion.launch(staffList); // the staff list's "levels" entry
        BeautyStaffRoleManagerActivity levels = pages.keep(Robolectric.buildActivity(BeautyStaffRoleManagerActivity.class,
                shadowOf(staffList).getNextStartedActivity())).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(levels.getWindow().getDecorView()).contains("Trainee")));
        assertTrue(JobStart.texts(levels.getWindow().getDecorView()).contains("Senior stylist"));
    }

    @Test
    public void switchingFromOwnShopToAnotherShopGivesNoOwnerRightsBeforeMembershipIsKnown() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app);
        JobStart.servers(request -> null);
        AppPreferences.setCurrentAccount("stylist");
        AccountBookVo own = new AccountBookVo();
        own.setAccountBookFolder("own_shop_book");
        AccountBookVo.setOccasion(own, 5);
        AccountBookManager.getInstance().setCurrentBook(own);
        RxCacheManager.save("stylist-" + own.getGroup() + "-inviteInfo", new Gson().fromJson(
                "{\"members\":[{\"account\":\"stylist\",\"role\":\"owner\"}]}", GroupInfo.class));
        BizBookHelper.Companion.refreshRoleConfig(); // her own shop: all rights

        AccountBookVo other = new AccountBookVo();
        other.setAccountBookFolder("joined_shop_book"); // a shop she joined; its membership is not cached yet
        AccountBookVo.setOccasion(other, 5);
        AccountBookManager.getInstance().setCurrentBook(other);
        BizBookHelper.Companion.resetState(); // as the shop home does on a book switch
        assertFalse(BizBookHelper.Companion.getRoleConfig().getCanManageShop());
    }
}
