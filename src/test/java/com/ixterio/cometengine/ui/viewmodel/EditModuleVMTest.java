package com.ixterio.cometengine.ui.viewmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.main.cul.CulInit;
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 16: on the home-layout editor, the top bar's hide icon hides the bar in the page's preview (the node the
 * preview and the icon read); a manager of the book is offered the summary-picture choice on the modules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class EditModuleVMTest {
    private static String item(String title, String key) {
        return "<BarItem navigate=\"Native@Screen://" + key + "\" navigateKey=\"" + key + "\">"
                + "<Image name=\"icon\" file=\"x.png\"/><Text name=\"title\" value=\"" + title + "\"/></BarItem>";
    }

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void hideIconHidesThePreviewedBar() throws Exception {
        JobStart.withRouter();
        CulInit.INSTANCE.init(); // as the main module's start does
        String home = "<CUL version=\"2.0\"><Body><NavigationScreen><NavigationBar>" + item("A1", "Transactions")
                + item("A2", "Account") + item("A3", "Report") + item("A4", "Chart") + item("A5", "Budget")
                + "</NavigationBar><ScrollView/></NavigationScreen></Body></CUL>";
        // the book's home layout, as the cloud store serves it
        JobStart.servers(r -> r.url().encodedPath().endsWith("/comet/artifact/store") ? home : null);
        EditModuleVM vm = new EditModuleVM();
        vm.loadCulConfig(""); // as EditModuleActivity loads the current book's layout
        assertTrue(JobStart.await(() -> bar(vm) != null));
        assertFalse(bar(vm).hideBar());
        vm.topBarUpdate(true); // the preview's hide icon
        assertTrue(JobStart.await(() -> bar(vm).hideBar()));
    }

    @Test
    public void managersMayReplaceTheSummaryPicture() throws Exception {
        JobStart.withRouter();
        CulInit.INSTANCE.init();
        // the user manages the book; no cover picture is set
        JobStart.servers(r -> r.url().encodedPath().endsWith("/account-book/user-type") ? "{\"user_id\":\"u1\",\"user_type\":1}"
                : r.url().encodedPath().endsWith("/theme/cover/materials") ? "{\"material_list\":[]}" : null);
        EditModuleVM vm = new EditModuleVM();
        vm.loadCulConfig(""); // as EditModuleActivity loads the current book's layout, then its summary picture
        vm.loadSummaryPictureData();
        assertTrue(JobStart.await(() -> vm.getUiStateFlow().getValue().getCanReplaceSummaryPicture()));
    }

    private static TopNavigationBarNode bar(EditModuleVM vm) {
        return vm.getUiStateFlow().getValue().getTopNavigationBarNode();
    }
}
