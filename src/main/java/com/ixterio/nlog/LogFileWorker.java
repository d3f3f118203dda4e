/*
 * Keeps per-module log lines in a private directory of rolling files. Writes append to the newest
 * small ".log" file of a module, and full or stale ".log" files are renamed to ".upload" files
 * that readers pick up. Every public entry first calls check() so the directory exists. Before any
 * file is chosen, listAndClearFiles prunes stray, expired and surplus files. File names carry an
 * escaped module, a timestamp and a counter, and files are ordered by last-modified time through
 * the shared comparator.
 */
package com.ixterio.nlog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class LogFileWorker {
    /**
     * Subdirectory name under the internal files dir, and the type passed to getExternalFilesDir
     * in the fallback.
     */
    private final static String LOG_DIR = "n_action_log_dir";
    private final static String LOG_SUFFIX = ".log";
    /**
     * Suffix of finished files waiting to be read; ".log" files only ever become these by rename.
     */
    private final static String UPLOAD_SUFFIX = ".upload";
    //日志的最大数量
    private final static int LOG_FILES_MAX_NUM = 20;
    //日志文件最长保存时间 7天
    private final static long EXPIRATION_TIME = 604_800_000L;
    //日志文件大小最大为512K
    private final static long LOG_FILE_MAX_SIZE = 512 * 1024L;
    //滚动成上传日志的最小时间范围15mins
    private final static long UPLOAD_MIN_PERIOD = 15 * 60 * 1000;

    private final static String LINE = System.lineSeparator();
    /**
     * Stateless comparator shared by every sort here; it orders files oldest-first by
     * lastModified.
     */
    private final static FileComparator COMPARATOR = new FileComparator();
    /**
     * Timestamp segment of file names, month to second with no year; two names built in the same
     * second are told apart by the counter in generateFile.
     */
    private final static SimpleDateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("MM-dd-HH-mm-ss");

    /**
     * Resolved once in the constructor; if it is null, check() fails and every public method
     * returns its empty result.
     */
    private File mDirFile;
    private Context mContext;

    public LogFileWorker(@NonNull Context context) {
        mContext = context;
        mDirFile = getLogDir(context);
    }

    /**
     * Recreates the directory if it was removed after construction, and reports false when it
     * still does not exist after mkdir.
     */
    private boolean check() {
        if (mContext == null || mDirFile == null) return false;
        if (!mDirFile.exists()) {
            mDirFile.mkdir();
        }
        return mDirFile.exists();
    }

    /**
     * A file takes more lines only while it is an existing, writable ".log" under 512 KiB, so a
     * file of exactly 524288 bytes counts as full; the size is checked before a write, so one
     * batch can carry a file past the limit.
     */
    private boolean checkWritable(File file) {
        if (file != null && file.exists() && file.canWrite()) {
            if (file.getName().endsWith(LOG_SUFFIX) && file.length() < LOG_FILE_MAX_SIZE) {
                return true;
            }
        }
        return false;
    }

    private File createLogFile(String module) {
        return generateFile(module, null, LOG_SUFFIX);
    }

    /**
     * Reverses encodeContent when reading the module back out of a file name.
     */
    private String decodeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            return content.replace("%5f", "_");
        }
    }

    /**
     * "_" separates module from timestamp in file names, so underscores inside a module are stored
     * as "%5f"; for example "pay_sdk" becomes "pay%5fsdk".
     */
    private String encodeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            return content.replace("_", "%5f");
        }
    }

    /**
     * Keeps the input order; a null or empty list gives an empty list.
     */
    private List<File> filterWritableFiles(List<File> files) {
        List<File> results = new ArrayList<>();
        if (files != null && !files.isEmpty()) {
            for (File file : files) {
                if (checkWritable(file)) {
                    results.add(file);
                }
            }
        }
        return results;
    }

    /**
     * Builds "<module>_<time>.<n><suffix>" in the log directory, with the module part left out
     * when it is empty, and raises n from 0 until no file has that name. For example, if
     * "app_<time>.0.log" exists, the result is "app_<time>.1.log". The file is only named here,
     * not created.
     */
    private File generateFile(String module, String time, String suffix) {
        if (TextUtils.isEmpty(time)) time = LOG_FILE_DATE_FORMAT.format(new Date());
        module = encodeContent(module);

        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(module))
            name.append(module).append("_");
        name.append(time).append(".");

        int index = 0;
        name.append(index).append(suffix);

        File result = new File(mDirFile.getPath() + File.separator + name.toString());
        while (result.exists()) {
            name = new StringBuilder();
            if (!TextUtils.isEmpty(module))
                name.append(module).append("_");

            index += 1;
            name.append(time).append(".").append(index).append(suffix);
            result = new File(mDirFile.getPath() + File.separator + name.toString());
        }

        return result;
    }

    /**
     * Parses the text between the first "_" and the first "." of the name, or the whole part
     * before the first "." when there is no "_"; parse errors are logged and give 0.
     */
    private long getFileCreateTime(File file) {
        if (file != null && file.exists() && file.isFile()) {
            String[] splits = file.getName().split("\\.");
            String result;
            if (splits != null && splits.length > 0 && splits[0] != null) {
                result = splits[0];
                splits = result.split("_");
                if (splits != null && splits.length > 1) {
                    result = splits[1];
                }
            } else {
                result = "";
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    Date date = LOG_FILE_DATE_FORMAT.parse(result);
                    if (date == null) {
                        return date.getTime();
                    } else {
                        return 0L;
                    }
                } catch (ParseException e) {
                    LogContext.DEBUGER.e().setThrowable(e).print();
                    return 0L;
                }
            }
        }
        return 0L;
    }

    /**
     * Prefers <filesDir>/n_action_log_dir and deletes a plain file occupying that path. The
     * external app directory is tried only when building the internal path threw, leaving result
     * null, and external storage is mounted. The method returns null if both attempts fail.
     */
    private File getLogDir(Context context) {
        if (context == null) return null;
        File result = null;
        try {
            result = new File(context.getFilesDir().getPath()
                    + File.separator + LOG_DIR + File.separator);
            if (result.exists() && !result.isDirectory()) {
                result.delete();
            }
            if (!result.exists()) {
                result.mkdir();
            }
        } catch (Exception e) {
            LogContext.DEBUGER.e().setThrowable(e).print();
        }

        try {
            if (result == null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                result = new File(context.getExternalFilesDir(LOG_DIR).getPath() +
                        File.separator);
                if (result.exists() && !result.isDirectory()) {
                    result.delete();
                }
                if (!result.exists()) {
                    result.mkdir();
                }
            }
        } catch (Exception e) {
            LogContext.DEBUGER.e().setThrowable(e).print();
        }

        return result;
    }

    private File getUploadFile() {
        return getUploadFile(null);
    }

    /**
     * Prunes the module's files, rolls every due ".log" to ".upload", then returns the most
     * recently modified upload file, or null when there is none.
     */
    private File getUploadFile(String module) {
        List<File> allFile = listAndClearFiles(module);
        List<File> uploadFiles = transformUploadFile(allFile);
        if (uploadFiles != null && !uploadFiles.isEmpty()) {
            Collections.sort(uploadFiles, COMPARATOR);
            return uploadFiles.get(uploadFiles.size() - 1);
        }
        return null;
    }

    /**
     * Rolling due files first keeps a stale log from being appended to. allFile still holds the
     * old paths of renamed files, and since those no longer exist, filterWritableFiles drops them.
     * If nothing writable is left, a new name is made, and FileWriter creates that file on the
     * first write.
     */
    private File getWriteFile(String module) {
        List<File> allFile = listAndClearFiles(module);
        transformUploadFile(allFile);
        List<File> files = filterWritableFiles(allFile);
        File result;
        if (files.isEmpty()) {
            result = null;
        } else {
            Collections.sort(files, COMPARATOR);
            result = files.get(files.size() - 1);
            if (!checkWritable(result)) {
                result = null;
            }
        }
        if (result == null) {
            result = createLogFile(module);
        }
        return result;
    }

    /**
     * Walks the directory newest-first and deletes, in this order: subdirectories, files without
     * ".log" or ".upload", files whose name yields no module, and files unmodified for 7 days
     * (604,800,000 ms). A failed delete leaves the file in the list. Survivors come back
     * newest-first.
     */
    private List<File> listAndClearFiles(String module) {
        File[] files = mDirFile.listFiles();
        if (files == null || files.length == 0) return new ArrayList<>();
        List<File> result = new ArrayList<>(Arrays.asList(files));
        Collections.sort(result, Collections.reverseOrder(COMPARATOR));
        if (files.length > 0) {
            long now = System.currentTimeMillis();
            int count = 0;
            for (Iterator<File> iterator = result.iterator(); iterator.hasNext(); ) {
                File file = iterator.next();
                if (file != null && file.exists()) {
                    if (file.isDirectory()) {
                        if (file.delete()) iterator.remove();
                        continue;
                    }
                    if (!file.getName().endsWith(LOG_SUFFIX) &&
                            !file.getName().endsWith(UPLOAD_SUFFIX)) {
                        if (file.delete()) iterator.remove();
                        continue;
                    }
                    String fileModule = getFileModule(file);
                    if (TextUtils.isEmpty(fileModule)) {
                        if (file.delete()) iterator.remove();
                        continue;
                    }
                    if (now - file.lastModified() >= EXPIRATION_TIME) {
                        if (file.delete()) iterator.remove();
                        continue;
                    }
                    // The count covers all modules and is taken before the module filter. Only the
                    // 20 newest surviving files by modification time are kept, and older ones
                    // are deleted.
                    count += 1;
                    if (count > LOG_FILES_MAX_NUM) {
                        if (file.delete()) iterator.remove();
                        continue;
                    }
                    // A null or empty module keeps every module; otherwise other modules' files
                    // are dropped from the list but not deleted.
                    if (!TextUtils.isEmpty(module) && !fileModule.equals(module)) {
                        //该日志属于其他模块的
                        iterator.remove();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns newly renamed upload files plus the ones already present, in input order; a ".log"
     * whose rename fails is left out and stays a log.
     */
    private List<File> transformUploadFile(List<File> files) {
        List<File> uploads = new ArrayList<>();
        if (files == null || files.isEmpty()) return uploads;
        for (File file : files) {
            if (file != null && file.exists() && file.isFile()) {
                if (file.getName().endsWith(LOG_SUFFIX)) {
                    boolean isUpload = false;
                    if (file.length() >= LOG_FILE_MAX_SIZE) {
                        isUpload = true;
                    }
                    if (!isUpload) {
                        long fileCreate = getFileCreateTime(file);
                        if (fileCreate != 0L) {
                            if (System.currentTimeMillis() - fileCreate >= UPLOAD_MIN_PERIOD) {
                                isUpload = true;
                            }
                        }
                    }
                    // A file is rolled once it reaches 512 KiB or when its last change is at least
                    // 15 minutes old. For example, a 100 KiB log last touched 20 minutes ago is
                    // rolled, while one touched 5 minutes ago stays.
                    if (isUpload || System.currentTimeMillis() - file.lastModified() >= UPLOAD_MIN_PERIOD) {
                        // The old base name goes in as the time and the module is null, so
                        // "app_<time>.0.log" becomes "app_<time>.0.0.upload", and getFileModule
                        // still reads "app" from it.
                        File result = generateFile(null, file.getName().replace(LOG_SUFFIX, ""), UPLOAD_SUFFIX);
                        if (file.renameTo(result)) uploads.add(result);
                    }
                } else if (file.getName().endsWith(UPLOAD_SUFFIX)) {
                    uploads.add(file);
                }
            }
        }
        return uploads;
    }

    public List<File> flushLogFile() {
        return flushLogFile(null);
    }

    /**
     * Rolls every non-empty ".log" of the module regardless of age or size and leaves empty ones
     * in place. It returns those files plus the existing uploads, in the listing's newest-first
     * order.
     */
    public List<File> flushLogFile(String module) {
        List<File> results = new ArrayList<>();
        if (!check()) return results;
        List<File> files = listAndClearFiles(module);
        if (files != null && !files.isEmpty()) {
            for (File file : files) {
                if (file == null || !file.exists() || !file.isFile()) continue;
                else if (file.getName().endsWith(LOG_SUFFIX)) {
                    if (file.length() > 0) {
                        //可以滚动成上传文件
                        File result = generateFile(null, file.getName().replace(LOG_SUFFIX, ""), UPLOAD_SUFFIX);
                        if (file.renameTo(result)) results.add(result);
                    }
                } else if (file.getName().endsWith(UPLOAD_SUFFIX)) {
                    results.add(file);
                }
            }
        }
        return results;
    }

    /**
     * The module is the text before the first "_" in the part before the first ".", decoded; for
     * example "pay%5fsdk_<time>.0.log" gives "pay_sdk". A name without "_", or a missing file,
     * gives "".
     */
    public String getFileModule(File file) {
        if (file != null && file.exists() && file.isFile()) {
            String[] splits = file.getName().split("\\.");
            String result;
            if (splits != null && splits.length > 0 && splits[0] != null) {
                splits = splits[0].split("_");
                result = splits != null && splits.length > 1 ? decodeContent(splits[0]) : "";
            } else {
                result = "";
            }

            return result;
        }
        return "";
    }

    /**
     * Looks only at existing ".upload" names, without pruning or rolling, so logs that are due but
     * not yet renamed do not count.
     */
    public boolean hasUploadFile() {
        if (!check()) return false;
        File[] files = mDirFile.listFiles();
        if (files != null && files.length != 0) {
            List<File> temp = Arrays.asList(files);
            if (temp != null) {
                for (File file : temp) {
                    if (file.exists() && file.getName().endsWith(UPLOAD_SUFFIX))
                        return true;
                }
            }
        }
        return false;
    }

    public File readFile(List<String> lines) {
        return readFile(null, lines);
    }

    /**
     * The caller's list is cleared first, so after a read error it may hold only part of the file;
     * the chosen file is still returned in that case.
     */
    public File readFile(String module, List<String> lines) {
        if (!check()) return null;
        if (lines == null) return null;
        lines.clear();
        File result = getUploadFile(module);

        if (result != null) {
            BufferedReader br = null;
            FileReader fr = null;
            try {
                fr = new FileReader(result);
                br = new BufferedReader(fr);
                String line = br.readLine();
                // Reading stops at end of file.
                while (line != null) {
                    lines.add(line);
                    line = br.readLine();
                }
            } catch (Exception e) {
                LogContext.DEBUGER.e().setThrowable(e).print();
            } finally {
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                        LogContext.DEBUGER.e().setThrowable(e).print();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        LogContext.DEBUGER.e().setThrowable(e).print();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Each line is appended followed by the platform separator. Any failure, including a null
     * list, is logged and gives null instead of the file.
     */
    public File writeFile(String module, List<String> context) {
        if (!check()) return null;
        File result = getWriteFile(module);

        if (result != null) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(result, true);
                for (String line : context) {
                    writer.write(line + LINE);
                }
                writer.flush();
            } catch (Throwable e) {
                LogContext.DEBUGER.e().setThrowable(e).print();
                result = null;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                        LogContext.DEBUGER.e().setThrowable(e).print();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Ascending by lastModified; Collections.sort is stable, so files with equal times keep their
     * order.
     */
    public static class FileComparator implements Comparator<File> {

        private FileComparator() {
        }

        @Override
        public int compare(File file, File file1) {
            return Long.compare(file.lastModified(), file1.lastModified());
        }
    }


}
