package com.beltezo.biz.cloudbook.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.data.kv.AppKv;
import com.beltezo.data.kv.StatisticData;
import com.google.gson.Gson;
import java.util.Collections;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.CloudAccountBook;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/** The cloud home, once its component page has loaded, explains the amounts' eye icon once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class EyeTipsDialogTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    @After
    public void cleanUp() {
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        JobStart.realServers();
        StoreManager.INSTANCE.setBookList(null);
    }

    @Test
    public void loadedHomeShowsTheEyeTipsOnce() throws Exception {
        String home = "<CUL version=\"2.0\"><Body><NavigationScreen name=\"Home\"><ScrollView name=\"main\"><Module name=\"m1\">"
                + "<TwoIndicatorAndTextCard><Text name=\"title\" value=\"本月结余\"/></TwoIndicatorAndTextCard></Module></ScrollView>"
                + "</NavigationScreen></Body></CUL>";
        Application app = JobStart.withRouter();
        AppKv.INSTANCE.setEyeTipsShown(false);
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        StatisticData.INSTANCE.setAgreeUserPrivacy(true);
        JobStart.servers(request ->
                request.url().encodedPath().equals("/cab-query-ws/v1/comet/artifact/store") ? home : "{}");
        CulInit.INSTANCE.init();
        JobStart.cloudBook("cb-eye-tips-book-0010", "Cloud home");
        CloudAccountBook book = new Gson().fromJson("{\"id\":\"cb-eye-tips-book-0010\",\"name\":\"Cloud home\",\"role_list\":[\"owner\"],"
                + "\"bill_status\":\"normal\",\"auth_status\":\"normal\",\"cover\":{\"url\":\"\"}}", CloudAccountBook.class);
        StoreManager.INSTANCE.setBookList(Collections.singletonList(book));
        StoreManager.INSTANCE.switchBook(book.getBookId(), false);
        JobStart.await(() -> StoreManager.INSTANCE.getCurrentBook() == book);
        MainActivityV12 opened = pages.keep(Robolectric.buildActivity(MainActivityV12.class)).setup().get();
        NewCloudMainFragment[] cloudHome = new NewCloudMainFragment[1];
        assertTrue(JobStart.await(() -> (cloudHome[0] = cloudHome(opened.getSupportFragmentManager())) != null));
        FragmentManager manager = cloudHome[0].getChildFragmentManager();
        assertTrue(JobStart.await(() -> manager.findFragmentByTag("EyeTipsDialog") != null));

        ((DialogFragment) manager.findFragmentByTag("EyeTipsDialog")).dismissNow();
        EyeTipsDialog.Companion.showIfNeeded(manager); // a later load of the home
        manager.executePendingTransactions();
        assertNull(manager.findFragmentByTag("EyeTipsDialog"));
    }

    private static NewCloudMainFragment cloudHome(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            NewCloudMainFragment found = fragment instanceof NewCloudMainFragment
                    ? (NewCloudMainFragment) fragment : cloudHome(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }
}
