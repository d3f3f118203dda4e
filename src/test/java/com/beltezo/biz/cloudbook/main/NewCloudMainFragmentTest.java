package com.beltezo.biz.cloudbook.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.cloud.compose.coverpicture.CloudCoverPictureActivity;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.data.kv.StatisticData;
import com.google.gson.Gson;
import com.ixterio.cometengine.ui.activity.CulHomeFragment;
import com.ixterio.cometengine.ui.viewmodel.CulRepo;
import com.ixterio.cometengine.ui.viewmodel.CulViewModel;
import java.util.Collections;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.CloudAccountBook;
import unnamed.CulDataSourceOptions;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/**
 * The picture market's way in from the cloud home: the cover card's replace button runs the summary's action, which the
 * home hands its component page; for a signed-in user with a bound phone it opens the picture market.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class NewCloudMainFragmentTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // its fragments observe the store's current book while they live

    @After
    public void cleanUp() {
        AppPreferences.setCurrentPhone(""); // later tests in this JVM start without a bound phone
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        JobStart.realServers();
        StoreManager.INSTANCE.setBookList(null);
    }

    @Test
    public void coverReplaceOpensThePictureMarket() throws Exception {
        String home = "<CUL version=\"2.0\"><Body><NavigationScreen name=\"Home\"><ScrollView name=\"main\"><Module name=\"m1\">"
                + "<TwoIndicatorAndTextCard><Text name=\"title\" value=\"本月结余\"/></TwoIndicatorAndTextCard></Module></ScrollView>"
                + "</NavigationScreen></Body></CUL>";
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        StatisticData.INSTANCE.setAgreeUserPrivacy(true);
        JobStart.servers(request ->
                request.url().encodedPath().equals("/cab-query-ws/v1/comet/artifact/store") ? home : "{}");
        CulInit.INSTANCE.init();
        JobStart.cloudBook("cb-cover-book-00085", "Cloud home"); // 18+ characters: a shorter current id has every call cancelled
        AppPreferences.setCurrentPhone("13800000000"); // the guest check passes a bound phone
        CloudAccountBook book = new Gson().fromJson("{\"id\":\"cb-cover-book-00085\",\"name\":\"Cloud home\",\"role_list\":[\"owner\"],"
                + "\"bill_status\":\"normal\",\"auth_status\":\"normal\",\"cover\":{\"url\":\"\"}}", CloudAccountBook.class);
        StoreManager.INSTANCE.setBookList(Collections.singletonList(book));
        StoreManager.INSTANCE.switchBook(book.getBookId(), false);
        JobStart.await(() -> StoreManager.INSTANCE.getCurrentBook() == book);
        MainActivityV12 opened = pages.keep(Robolectric.buildActivity(MainActivityV12.class)).setup().get();
        FragmentManager manager = opened.getSupportFragmentManager();
        CulHomeFragment[] cul = new CulHomeFragment[1];
        assertTrue(JobStart.await(() -> (cul[0] = culFragment(manager)) != null));
        CulViewModel vm = new ViewModelProvider(cul[0], CulViewModel.Companion.providerFactory(new CulRepo(new CulDataSourceOptions())))
                .get(CulViewModel.class);
        assertTrue(JobStart.await(() -> vm.getSummaryFlow().getValue().getAction() != null));

        vm.getSummaryFlow().getValue().getAction().invoke();
        assertTrue(JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(CloudCoverPictureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedBoardLoadShowsTheNetworkErrorView() throws Exception {
        JobStart.withRouter();
        StatisticData.INSTANCE.setAgreeUserPrivacy(true);
        JobStart.servers(request -> null); // every request, the home board's config too, answers 404
        CloudAccountBook book = new Gson().fromJson("{\"id\":\"cb-legacy-book-00020\",\"name\":\"Old home\",\"role_list\":[\"owner\"],"
                + "\"bill_status\":\"normal\",\"auth_status\":\"normal\",\"book_template_property\":{\"support_component\":false}}", CloudAccountBook.class);
        JobStart.cloudBook("cb-legacy-book-00020", "Old home");
        StoreManager.INSTANCE.setBookList(Collections.singletonList(book));
        StoreManager.INSTANCE.switchBook(book.getBookId(), false);
        JobStart.await(() -> StoreManager.INSTANCE.getCurrentBook() == book);
        MainActivityV12 opened = pages.keep(Robolectric.buildActivity(MainActivityV12.class)).setup().get();
        View[] error = new View[1];
        assertTrue(JobStart.await(() -> (error[0] = opened.findViewById(com.beltezo.R.id.reload_tv)) != null || opened.isFinishing()));

        assertFalse(opened.isFinishing());
        assertTrue(error[0].isShown());
    }

    private static CulHomeFragment culFragment(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            CulHomeFragment found = fragment instanceof CulHomeFragment ? (CulHomeFragment) fragment : culFragment(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }
}
