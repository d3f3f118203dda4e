package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.ixterio.ui.toast.BaseToast;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.StoragePaths;
import unnamed.ToastUtils;

/**
 * On the export screen, "export to storage" writes the current book's transactions to a CSV file
 * under the export folder and names the file in a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingExportDataToExcelActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void exportToStorageWritesTheCsvAndNamesIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app); // as AppInitHelper.initApp does
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("export_book");
        book.setAccountBookName("Home");
        AccountBookManager.getInstance().setCurrentBook(book);

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        SettingExportDataToExcelActivity.start2(settings); // as the settings' export entry does
        SettingExportDataToExcelActivity screen = pages.keep(Robolectric.buildActivity(SettingExportDataToExcelActivity.class,
                shadowOf(settings).getNextStartedActivity())).setup().get();
        screen.findViewById(R.id.export_data_to_sd_briv).performClick();
        File[] files = null;
        for (int i = 0; i < 50 && (files == null || files.length == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            files = new File(StoragePaths.EXPORT_DIR).listFiles();
        }
        assertTrue(files != null && files.length == 1);
        String csv = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.startsWith("\uFEFFdate,type,category,account,amount,memo"));
        for (int i = 0; i < 50 && shadowOf(app).getShownToasts().isEmpty(); i++) {
            Thread.sleep(100); // the task reports back on the main thread once its background part ends
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String named = screen.getString(R.string.SettingExportDataToExcelActivity_res_id_8) + files[0].getName();
        // the first toast names the file
        assertEquals(named, BaseToast.findTextView(shadowOf(app).getShownToasts().get(0).getView()).getText().toString());
    }
}
