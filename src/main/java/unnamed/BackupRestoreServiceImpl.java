package unnamed;

import com.beltezo.BaseApplication;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Backup, restore and export of one book. A backup is a .kbf zip archive holding the book's
 * database as "mymoney.sqlite"; a restore unpacks that entry of the archive named by the item's
 * title into the "BackupTemp" cache folder and puts it in place of the book's database. The
 * export writes the book's transactions as a CSV table that spreadsheet programs open.
 */
public class BackupRestoreServiceImpl extends DataManagerBridge implements NetworkClient {
    public static final String TAG = "BackupRestoreServiceImpl";

    public BackupRestoreServiceImpl(ServiceContext context) {
        super(context);
    }

    public final AccountBookVo getBook() {
        return (AccountBookVo) accountBook;
    }

    public static File getTempDir() {
        return new File(BaseApplication.application.getExternalCacheDir(), "BackupTemp");
    }

    /**
     * Restores the book's database from the backup archive of item; true when it was put in place.
     */
    @Override
    public boolean restoreBackup(ItemInfo item, boolean replaceAll) {
        if (item == null || item.title == null) {
            return false;
        }
        try {
            File dbFile = extractDatabase(new File(item.title), getTempDir());
            if (dbFile == null) {
                return false;
            }
            BackupHelper.writeBackupKey(dbFile, item);
            SQLiteManager.getInstance(accountBook.getDatabaseName()).restoreFromFile(dbFile);
            notifyDataChanged("restoreData");
            return true;
        } catch (Exception e) {
            LogHelper.error("", "book", TAG, e);
            return false;
        }
    }

    @Override
    public boolean handleEvent(ItemInfo item, boolean removed) {
        return restoreBackup(item, removed);
    }

    /**
     * Writes a backup archive of this book; returns where it was saved, empty on failure.
     */
    @Override
    public String createBackupFile(boolean auto) {
        return BackupHelper.backupBook(getBook(), auto);
    }

    /**
     * Unpacks the archive's "mymoney.sqlite" into dir; null when the archive has none.
     */
    public static File extractDatabase(File archive, File dir) throws IOException {
        ZipFile zip = new ZipFile(archive);
        try {
            ZipEntry entry = zip.getEntry("mymoney.sqlite");
            if (entry == null) {
                return null;
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File dest = new File(dir, "mymoney.sqlite");
            InputStream in = zip.getInputStream(entry);
            OutputStream out = new FileOutputStream(dest);
            try {
                IoUtils2.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            return dest;
        } finally {
            zip.close();
        }
    }

    @Override
    public String fetchResponse(boolean commit, String key) throws IOException {
        return createBackupFile(!commit);
    }

    @Override
    public String getStatusMessage(boolean full) {
        return getBook().getName().replace("/", "-") + "_" + DateUtil.formatDate2(new Date(DateUtil.now()), "yyyyMMddHHmmss");
    }

    /**
     * Removes the unpacked files a restore leaves in the cache.
     */
    @Override
    public void reset() {
        File tempDir = getTempDir();
        if (tempDir.exists()) {
            try {
                FileUtils3.forceDelete(tempDir);
            } catch (IOException e) {
                LogHelper.error("", "book", TAG, e);
            }
        }
    }

    @Override
    public boolean applyChanges(boolean manual) throws Exception {
        String path = createBackupFile(!manual);
        return path != null && !path.isEmpty();
    }

    /**
     * True while unpacked restore files wait in the cache (reset removes them).
     */
    @Override
    public boolean checkConnection() throws Exception {
        return getTempDir().exists();
    }

    /**
     * Writes every transaction of the book (date, type, category, account, amount, memo) into a
     * CSV file named after the app and the book; returns its path.
     */
    @Override
    public String exportToExcel(boolean sendByEmail, String appName) throws IOException {
        List<TransactionVo> transactions = ServiceRegistry.getInstance(accountBook).getTransactionService()
                .queryTransactionsInRange(0, Long.MAX_VALUE);
        String name = appName + "_" + getBook().getName().replace("/", "-") + "_"
                + DateUtil.formatDate2(new Date(DateUtil.now()), "yyyyMMddHHmmss") + ".csv";
        File file = PhotoFileManager.getExportFile(name);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            // The byte order mark lets spreadsheet programs read the text as UTF-8.
            writer.write('\uFEFF');
            writer.write("date,type,category,account,amount,memo\r\n");
            for (TransactionVo vo : transactions) {
                CategoryVo category = vo.getCategory();
                AccountVo account = vo.getAccount();
                writer.write(csv(DateUtil.formatDate2(new Date(vo.getTradeTime()), "yyyy-MM-dd HH:mm")) + ","
                        + vo.getType() + ","
                        + csv(category == null ? "" : category.getName()) + ","
                        + csv(account == null ? "" : account.getName()) + ","
                        + vo.getCost() + ","
                        + csv(vo.getMemo()) + "\r\n");
            }
        } finally {
            writer.close();
        }
        return file.getAbsolutePath();
    }

    public static String csv(String value) {
        if (value == null) {
            return "";
        }
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }
}
