package com.ixterio.cometengine.ui.viewmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.main.cul.CulInit;
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode;
import com.ixterio.cometengine.ui.screen.XmlStruct;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On the home-layout editor, the top bar's hide icon hides the bar in the page's preview (the node the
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
        String home = "<CUL version=\"2.5\"><Body><NavigationScreen><NavigationBar>" + item("A1", "Transactions")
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

    @Test
    public void layoutVersionDecidesUpgrade() throws Exception {
        JobStart.withRouter();
        CulInit.INSTANCE.init();
        java.util.List<String> upgrades = new java.util.concurrent.CopyOnWriteArrayList<>();
        String[] version = {"3.0"}; // a layout newer than the app's engine (2.5)
        JobStart.servers(r -> {
            if (r.url().encodedPath().endsWith("/global/cul/update")) {
                upgrades.add(r.url().queryParameter("from_cul_version"));
            }
            return r.url().encodedPath().endsWith("/comet/artifact/store")
                    ? "<CUL version=\"" + version[0] + "\"><Body><NavigationScreen><ScrollView/></NavigationScreen></Body></CUL>" : null;
        });
        EditModuleVM newer = new EditModuleVM();
        newer.loadCulConfig("");
        assertTrue(JobStart.await(() -> newer.getUiStateFlow().getValue().getNeedUpgradeApp())); // "update the app"
        version[0] = "2.0"; // an older layout is upgraded on the server first
        EditModuleVM older = new EditModuleVM();
        older.loadCulConfig("");
        assertTrue(JobStart.await(() -> upgrades.contains("2.0")));
        assertFalse(older.getUiStateFlow().getValue().getNeedUpgradeApp());
    }

    @Test
    public void confirmedSaveStoresTheHomeAndCloses() throws Exception {
        JobStart.withRouter();
        CulInit.INSTANCE.init();
        java.util.List<String> saved = new java.util.concurrent.CopyOnWriteArrayList<>();
        JobStart.servers(r -> {
            if (!r.url().encodedPath().endsWith("/comet/artifact/store")) return null;
            if (r.method().equals("POST")) { saved.add(r.url().queryParameter("path")); return "{}"; }
            return "<CUL version=\"2.5\"><Body><NavigationScreen><ScrollView/></NavigationScreen></Body></CUL>";
        });
        EditModuleVM vm = new EditModuleVM();
        vm.loadCulConfig("");
        assertTrue(JobStart.await(() -> vm.getXmlStructOrNull() != null));
        vm.confirmSaveConfig(); // the save dialog's confirm button
        assertTrue(JobStart.await(() -> vm.getEventLiveData().getValue() == EditModuleVM.ViewEvent.Idle.INSTANCE));
        assertTrue(saved.contains("/cul/screen/Home"));
    }

    @Test
    public void aModuleFromAnotherBookReadsThatBookInEachOfItsSources() throws Exception {
        JobStart.withRouter();
        CulInit.INSTANCE.init();
        JobStart.servers(r -> r.url().encodedPath().endsWith("/comet/artifact/store")
                ? "<CUL version=\"2.5\"><Body><NavigationScreen><ScrollView/></NavigationScreen></Body></CUL>" : null);
        EditModuleVM vm = new EditModuleVM();
        vm.loadCulConfig("");
        assertTrue(JobStart.await(() -> vm.getXmlStructOrNull() != null));
        // a card with two data sources, picked on the add-module page from book b2
        String module = "<Module><TableCard><DataSource var=\"V1\" accountBookID=\"b1\"/>"
                + "<DataSource var=\"V2\" accountBookID=\"b1\"/></TableCard></Module>";
        vm.onNewModuleAdd("b2", Collections.emptyList(), Collections.singletonList(new XmlStruct.ModuleXml("m1", module, "", -1)));
        assertTrue(JobStart.await(() -> vm.getXmlStructOrNull().getModules().size() == 1));
        String added = vm.getXmlStructOrNull().getModules().get(0).getXml();
        // XmlStruct: the walk stopped after a card's first DataSource, so the second kept book b1
        assertFalse(added, added.contains("accountBookID=\"b1\""));
    }

    private static TopNavigationBarNode bar(EditModuleVM vm) {
        return vm.getUiStateFlow().getValue().getTopNavigationBarNode();
    }
}
