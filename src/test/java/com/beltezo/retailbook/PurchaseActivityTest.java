package com.beltezo.retailbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.helper.BizBookHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.retailbook.warehouse.WarehouseActivity;
import com.google.gson.Gson;
import java.time.Duration;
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
 * The owner of a retail shop book goes from the warehouse to a purchase; the purchase page opens with its
 * empty goods list, whose notice it centres in the page's coordinator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() {
        JobStart.realServers();
    }

    @Test
    public void warehousePurchaseOpensWithEmptyList() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as the start (SplashSdk.init2) does: the role lookup reads this cache
        JobStart.servers(request -> null);
        AppPreferences.setCurrentAccount("shop_owner");
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("purchase_book");
        AccountBookVo.setOccasion(book, 8); // a retail shop book
        AccountBookManager.getInstance().setCurrentBook(book);
        RxCacheManager.save("shop_owner-" + book.getGroup() + "-inviteInfo", new Gson().fromJson(
                "{\"members\":[{\"account\":\"shop_owner\",\"role\":\"owner\"}]}", GroupInfo.class));
        BizBookHelper.Companion.refreshRoleConfig(); // the owner may purchase

        WarehouseActivity warehouse = pages.keep(Robolectric.buildActivity(WarehouseActivity.class)).setup().get();
        android.view.Menu menu = warehouse.toolbar.actionMenuView.getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0); // "进货"
        PurchaseActivity purchase = pages.keep(Robolectric.buildActivity(PurchaseActivity.class,
                shadowOf(warehouse).getNextStartedActivity())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the notice is centred once laid out
        assertTrue(JobStart.texts(purchase.getWindow().getDecorView()).contains("暂无商品"));
    }
}
