package unnamed;

import android.content.res.Resources;

import com.beltezo.base.sqlite.exception.DatabaseCreateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The book database file: a new book starts from the template database packaged in the app's
 * assets under the database's name, copied into the book's directory.
 */
public final class DatabaseFileHelper {

    private DatabaseFileHelper() {
    }

    /**
     * Ready when the file exists and is not empty.
     */
    public static boolean isDatabaseFileReady(String directory, String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Creates the directory and copies the template asset named databaseName to filePath. A
     * missing or unreadable template throws DatabaseCreateException and leaves no partial file.
     */
    public static void prepareDatabaseFile(String directory, String filePath, Resources resources, String databaseName) {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new DatabaseCreateException("cannot create database directory " + directory);
        }
        File target = new File(filePath);
        try (InputStream in = resources.getAssets().open(databaseName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            target.delete();
            throw new DatabaseCreateException("copy database fail: " + databaseName, e);
        }
    }

    /**
     * Fills key with the first key.length bytes of the file (the database header); bytes the file
     * doesn't have stay 0.
     */
    public static void readKey(String filePath, byte[] key) {
        try (InputStream in = new FileInputStream(filePath)) {
            int offset = 0;
            int read;
            while (offset < key.length && (read = in.read(key, offset, key.length - offset)) != -1) {
                offset += read;
            }
        } catch (IOException e) {
            LogHelper.logException("", "base", "DatabaseFileHelper", "read key fail", e);
        }
    }
}
