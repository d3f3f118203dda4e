package com.beltezo.biz.setting.datasecurity.localbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.BackupHelper;
import unnamed.BaseApplication;
import unnamed.BookStorage;
import unnamed.DaoManager;
import unnamed.PhotoFileManager;
import unnamed.ResourceItem;
import unnamed.ToastUtils;

/** A manual backup confirmed on the backup screen writes the device's book to the manual backup list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupAndRestoreActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void manualBackupIsListed() throws Exception {
        offlineBookOnThisPhone("backup_book");
        BackupAndRestoreActivity screen = pages.keep(Robolectric.buildActivity(BackupAndRestoreActivity.class)).setup().get();
        idle(screen, 20);
        assertEquals(0, BackupHelper.listBackups("ManualBackup").size());
        backUp(screen);

        assertTrue(AppPreferences.getLastBackupTimeInMillis() > 0);
        assertEquals(screen.getString(R.string.BackupAndRestoreActivity_res_id_2) + "1)",
                ((TextView) screen.findViewById(R.id.manual_backup_tv)).getText().toString());
    }

    @Test
    public void manualBackupHoldsTheBooksTransactionPhotos() throws Exception {
        AccountBookVo book = offlineBookOnThisPhone("photo_book");
        File photo = PhotoFileManager.getInstance(book).getBaseFile("receipt.jpg"); // where a transaction's photo is kept
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        BackupAndRestoreActivity screen = pages.keep(Robolectric.buildActivity(BackupAndRestoreActivity.class)).setup().get();
        idle(screen, 20);
        backUp(screen);

        Uri saved = null;
        for (ResourceItem item : BackupHelper.listBackups("ManualBackup")) {
            if (item.uri != null) saved = item.uri;
        }
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(screen.getContentResolver().openInputStream(saved))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) entries.add(e.getName());
        }
        assertTrue(entries.toString(), entries.stream().anyMatch(name -> name.endsWith("receipt.jpg")));
    }

    /** An offline book on this phone, opened, with its database made. */
    private static AccountBookVo offlineBookOnThisPhone(String folder) throws Exception {
        Application app = JobStart.withRouter(); // the screen asks the router for the app lock on resume
        com.beltezo.BaseApplication.init(app, false); // as ApplicationContext does when the process starts
        ToastUtils.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its shared storage
        knowBackupType();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setAccountBookName("Home");
        JobStart.noPhoneBooks();
        BookStorage.getInstance(null).saveBook(book); // an offline book on this device
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first(); // its database exists
        return book;
    }

    /** Taps manual backup and confirms it. */
    private static void backUp(BackupAndRestoreActivity screen) throws InterruptedException {
        screen.findViewById(R.id.manual_backup_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();
        idle(screen, 50);
    }

    /**
     * A phone's media store files any type under Downloads; Robolectric's fake one takes only the types the
     * platform's MIME map knows, so the backup type (.kbf, application/kbf) is added to that map.
     */
    private static void knowBackupType() throws Exception {
        Class<?> mimeMap = Class.forName("libcore.content.type.MimeMap");
        Object builder = mimeMap.getMethod("buildUpon").invoke(mimeMap.getMethod("getDefault").invoke(null));
        builder.getClass().getMethod("addMimeMapping", String.class, List.class).invoke(builder, "application/kbf", Arrays.asList("kbf"));
        Object known = builder.getClass().getMethod("build").invoke(builder);
        mimeMap.getMethod("setDefaultSupplier", Supplier.class).invoke(null, (Supplier<Object>) () -> known);
    }

    private static void idle(BackupAndRestoreActivity screen, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100); // the backup and the list run in the background
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
