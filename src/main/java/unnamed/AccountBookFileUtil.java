/*
 * Works with account-book files: prints a text tree of the databases directory, reads and writes
 * whole files as byte arrays, and restores a book from a zip by extracting out.db, decrypting it
 * with CipherUtils and writing mymoney.sqlite next to the zip. restoreAccountBook and
 * prepareAccountBookFile both end in unzipAndDecrypt, which uses readFileBytes and writeFileBytes;
 * prepareAccountBookFile first checks the draft with isValidBookInfo. I/O failures are caught and
 * turn into a null result or a missing file rather than an exception, apart from the
 * TemplateIllegalException thrown by prepareAccountBookFile.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.exception.TemplateIllegalException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountBookFileUtil {

    /**
     * Walks the whole databases directory from BookStorage recursively and reads files along the
     * way, so it belongs off the main thread; returns the text built by appendFileTree.
     */
    @WorkerThread
    public static String dumpFileTree() {
        File databaseDir = new File(BookStorage.getDatabasesDir());
        StringBuilder builder = new StringBuilder();
        appendFileTree(databaseDir, builder);

        return builder.toString();
    }

    public static byte[] readFileBytes(File file) {
        if (file == null) {
            return null;
        }

        FileInputStream fi = null;
        ByteArrayOutputStream out = null;
        try {
            fi = new FileInputStream(file);
            // Buffer and initial capacity are both 4 * 100 * 1024 = 409600 bytes; larger files
            // still read fully because the output stream grows as needed.
            out = new ByteArrayOutputStream(4 * 100 * 1024);
            byte[] buffer = new byte[4 * 100 * 1024];
            int n = 0;
            while ((n = fi.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An empty file yields an empty array, not null; null means a null file or a failed
            // open or read.
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            LogHelper.logDebug("AccountBookFileUtil", e.getMessage());
        } catch (IOException e) {
            LogHelper.logDebug("AccountBookFileUtil", e.getMessage());
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Returns the file even when opening or writing failed, because errors are only logged. A
     * failed write deletes the file, so callers tell success by whether it exists.
     */
    public static File writeFileBytes(byte[] data, File file) {
        OutputStream out = null;
        FileOutputStream fi = null;
        try {
            fi = new FileOutputStream(file);
            out = new BufferedOutputStream(fi);
            out.write(data);
        } catch (FileNotFoundException e) {
            LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
            file.delete();
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
            file.delete();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
                LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
                file.delete();
            }
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
                }
            }
        }

        return file;
    }

    /**
     * Checks run in order (non-empty path, existing file, non-null seed, password, non-empty
     * bookKey) and the first failing check returns false.
     */
    public static boolean isValidBookInfo(String path, String password, String bookKey, AccountBookSeed seed) {
        boolean hasPassword;
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File urlFile = new File(path);
        if (!urlFile.exists()) {
            return false;
        }

        if (seed == null) {
            return false;
        }

        // A password is needed only when the seed's password flag is above 0: with flag 0 an empty
        // password passes, with flag 1 it fails.
        hasPassword = seed.getPasswordFlag() <= 0 || !TextUtils.isEmpty(password);
        if (!hasPassword) {
            return false;
        }

        return !TextUtils.isEmpty(bookKey);
    }

    public static void appendFileEntry(File file, StringBuilder accumulator) {
        String absolutePath = file.getAbsolutePath();

        if (TextUtils.isEmpty(file.getAbsolutePath())) {
            return;
        }

        // The depth of the file is the number of separators in its path.
        Pattern pattern = Pattern.compile(File.separator);
        Matcher matcher = pattern.matcher(absolutePath);
        int level = 0;
        while (matcher.find()) {
            level++;
        }

        // Each level adds "--", so "/a/b/c.db", which has three separators, is written as
        // "------c.db".
        for (int i = 0; i < level; i++) {
            accumulator.append("--");
        }

        String fileName = file.getName();
        accumulator.append(fileName).append("\n");

        // Only files named AccountBook.dat are also parsed as Properties, with each key:value pair
        // listed one level deeper than the file name.
        if ("AccountBook.dat".equals(fileName)) {
            Properties props = new Properties();
            FileInputStream fi = null;
            try {
                fi = new FileInputStream(file);
                // A load failure is swallowed, so the file's name line still appears along with
                // whatever entries were read before it.
                props.load(fi);
            } catch (IOException e) {
            } finally {
                if (fi != null) {
                    try {
                        fi.close();
                    } catch (IOException e) {
                    }
                }
            }

            for (Map.Entry entry : props.entrySet()) {
                for (int i = 0; i < level + 1; i++) {
                    accumulator.append("--");
                }
                accumulator.append(entry.getKey().toString()).append(":").append(entry.getValue().toString()).append("\n");
            }
        }
    }

    /**
     * Pre-order walk: each entry is written before its children, and children come in the order
     * listFiles returns them.
     */
    public static void appendFileTree(File file, StringBuilder accumulator) {
        appendFileEntry(file, accumulator);

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                appendFileTree(child, accumulator);
            }
        }
    }

    /**
     * Needs a non-empty path and password and an existing file; returns the absolute path of the
     * decrypted database, or null.
     */
    public static String restoreAccountBook(String path, String password) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(password)) {
            return null;
        }

        File file = new File(path);
        if (file.exists()) {
            File unzipFile = unzipAndDecrypt(file, password);
            if (unzipFile != null) {
                return unzipFile.getAbsolutePath();
            }
        }
        return null;
    }


    public static File unzipAndDecrypt(File zipFile, String password) {

        if (!zipFile.exists() || TextUtils.isEmpty(password)) {
            return null;
        }

        // All work happens in the zip's parent directory: the archive is expanded there, and both
        // out.db and the decrypted mymoney.sqlite sit beside it.
        File outputDir = zipFile.getParentFile();

        try {
            File sqliteZipFile = new File(outputDir, "out.db");
            // A leftover out.db is removed first so the read below sees only what this unzip
            // extracted; if the archive holds no out.db, readFileBytes returns null and nothing is
            // written.
            if (sqliteZipFile.exists() && !sqliteZipFile.delete()) {
                LogHelper.logDebug("AccountBookFileUtil", "delete old sqlite zip file fail");
            }
            ZipUtils.unzip(zipFile.getAbsolutePath(), outputDir.getAbsolutePath());

            File sqliteFile = new File(outputDir, "mymoney.sqlite");
            // mymoney.sqlite is removed after unzipping, whether it came from the archive or an
            // earlier run, so the exists() check at the end passes only when this decryption wrote
            // it.
            if (sqliteFile.exists() && !sqliteFile.delete()) {
                LogHelper.logDebug("AccountBookFileUtil", "delete sqlite file fail");
            }
            try {
                byte[] encryptStringBuffer = AccountBookFileUtil.readFileBytes(sqliteZipFile);
                if (encryptStringBuffer != null && encryptStringBuffer.length > 0) {
                    byte[] decryptStringBuffer = CipherUtils.decryptBytes(encryptStringBuffer, password);
                    if (decryptStringBuffer != null && decryptStringBuffer.length > 0) {
                        // writeFileBytes deletes the file when writing fails, so a failed write
                        // also ends in a null result.
                        AccountBookFileUtil.writeFileBytes(decryptStringBuffer, sqliteFile);
                    }
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
            }
            // The encrypted copy is removed once decryption has been tried, whether or not it
            // succeeded.
            if (!sqliteZipFile.delete()) {
                LogHelper.logDebug("AccountBookFileUtil", "delete encrypt sqlite zip file fail");
            }

            // A missing file covers an absent out.db, empty data, a failed decryption and a failed
            // write alike.
            return sqliteFile.exists() ? sqliteFile : null;
        } catch (FileNotFoundException e) {
            LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
        } catch (IOException e) {
            LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
        }

        return null;
    }

    /**
     * A null draft gives null. The draft's icon, description, extra and seed serve as path,
     * password, book key and seed.
     */
    public static File prepareAccountBookFile(TemplateDraft templateDraft) throws TemplateIllegalException {
        if (templateDraft != null) {
            String path = templateDraft.getIcon();
            String password = templateDraft.getDescription();
            String bookKey = templateDraft.getExtra();
            AccountBookSeed seed = templateDraft.getSeed();

            // Validation runs only when occasion is 1, and a failed check there throws; other
            // occasions go straight to the file check.
            if (!(templateDraft.getOccasion() == 1 && !isValidBookInfo(path, password, bookKey, seed))) {
                File zipFile = new File(path);
                if (zipFile.exists() && !TextUtils.isEmpty(bookKey)) {
                    // The book key, not the description value, is the decryption password here;
                    // the description only feeds validation.
                    return unzipAndDecrypt(zipFile, bookKey);
                }
            } else {
                throw new TemplateIllegalException("账本信息合法性校验失败");
            }
            // Reached when the zip is missing or the key is empty: the draft's template is deleted
            // and null is returned.
            ServiceManager.getInstance().getTemplateService().deleteTemplate(templateDraft.getTemplateId());
        }
        return null;
    }

    /**
     * Unpacks the zip beside itself and returns the TransactionPhoto entry in that directory, or
     * null when the zip is null or missing, unzipping throws IOException, or no such entry exists.
     */
    public static File extractTransactionPhoto(File zipFile) {
        File result = null;
        if (zipFile != null && zipFile.exists()) {
            File outputDir = zipFile.getParentFile();
            try {
                ZipUtils.unzip(zipFile.getAbsolutePath(), outputDir.getAbsolutePath());
                result = new File(outputDir, "TransactionPhoto");
                if (!result.exists()) {
                    result = null;
                }
            } catch (IOException e) {
                LogHelper.logCaught("", "book", "AccountBookFileUtil", e);
            }
        }

        return result;
    }
}
