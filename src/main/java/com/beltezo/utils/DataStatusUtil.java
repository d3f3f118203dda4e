/*
 * Keeps two plain-text status logs under statusDir: an install log written once until a preference
 * marks it, and a rolling JSON log of the account's local and online account book names.
 * appendAccountBookLog reads the whole file, builds a new entry, skips it if both book lists and
 * account match the last entry, and rewrites the file, keeping at most 15 entries by dropping the
 * oldest. writeAccountBookLog and the async task wrap that append so callers need not handle
 * checked exceptions. The read methods return the raw file text, or an empty string when the file
 * cannot be touched or reading fails.
 */
package com.beltezo.utils;

import android.text.TextUtils;

import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.model.AccountBookVo;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookService;
import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.AccountPrefs;
import unnamed.AppPreferences;
import unnamed.CollectionUtilsKt;
import unnamed.CropPaths;
import unnamed.FileUtils3;
import unnamed.GuestAccountStore;
import unnamed.LogHelper;

public class DataStatusUtil {
    /**
     * Both log files live in this folder under CropPaths.rootPath.
     */
    public static final String statusDir = (CropPaths.rootPath + "/.status_phw/");

    public static void writeAccountBookLog() {
        try {
            // Checked exceptions from the append pass through sneakyThrow, so this method throws
            // them without declaring them.
            appendAccountBookLog();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Synchronized on the class so two callers cannot interleave the read, modify and rewrite of
     * the same file and lose an entry.
     */
    public static synchronized void appendAccountBookLog() throws Exception {
        File file = new File(statusDir + "account_book_log.ds");
        // Nothing is read or written when touch returns false.
        if (FileUtils3.touch(file)) {
            String readText = FileUtils3.readText(file);
            // An empty file starts a new array; unparseable text throws JSONException out of this
            // method.
            JSONArray logArray = TextUtils.isEmpty(readText) ? new JSONArray() : new JSONArray(readText);
            String accountName = AccountManager.getAccountName();
            if (TextUtils.isEmpty(accountName)) {
                // Falls back to the guest account so the ac field reflects the guest when no
                // account name is set.
                accountName = GuestAccountStore.getGuestAccount();
            }
            Format simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONObject entry = new JSONObject();
            entry.put("time", simpleDateFormat.format(Long.valueOf(System.currentTimeMillis())));
            entry.put("list", buildAccountBookStatus());
            entry.put("ac", accountName);
            int length = logArray.length();
            int lastIndex = length - 1;
            boolean shouldWrite = true;
            if (lastIndex >= 0) {
                JSONObject lastEntry = logArray.getJSONObject(lastIndex);
                // getString turns the list object into its JSON text, so the comparison is on
                // serialized book names, including their order.
                if (TextUtils.equals(lastEntry.getString("list"), entry.getString("list")) && TextUtils.equals(lastEntry.getString("ac"), entry.getString("ac"))) {
                    shouldWrite = false;
                }
            }
            if (shouldWrite) {
                // At 15 or more entries the array is shifted left by one and the new entry
                // overwrites the last slot, so the length does not grow; e.g. with 15 entries,
                // indices 1 to 14 move to 0 to 13 and the new entry lands at 14.
                if (length >= 15) {
                    // Drop the oldest entry and append the new one at the end
                    int index = 0;
                    while (index < lastIndex) {
                        int next = index + 1;
                        logArray.put(index, logArray.getJSONObject(next));
                        index = next;
                    }
                    logArray.put(lastIndex, entry);
                    // The file is rewritten in full with the layout from formatLogJson, which is
                    // the same text parsed back on the next call.
                    FileUtils3.writeText(file, formatLogJson(logArray));
                } else {
                    logArray.put(entry);
                    FileUtils3.writeText(file, formatLogJson(logArray));
                }
            }
        }
    }

    public static void logAccountBookStatusAsync() {
        try {
            // Only a failure to start the task is caught here; errors during the work are handled
            // in doWork.
            new LogAccountBookStatusTask().start();
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "DataStatusUtil", e);
        }
    }

    public static class LogAccountBookStatusTask extends SimpleAsyncTask {
        /**
         * Private constructor so the task is only created through logAccountBookStatusAsync.
         */
        private LogAccountBookStatusTask() {
        }

        @Override
        public void doWork() {
            try {
                // Checked exceptions rethrown by writeAccountBookLog are still caught here as
                // Exception and logged instead of propagating.
                DataStatusUtil.writeAccountBookLog();
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "DataStatusUtil", e);
            }
        }
    }

    public static void recordStatusLogs() throws Exception {
        // Install status goes first and swallows its own errors, so only account book failures
        // reach the caller.
        logInstallStatus();
        appendAccountBookLog();
    }

    public static void logInstallStatus() {
        try {
            // Once markInstalled has run this does nothing, so the install line is written at most
            // once per mark.
            if (!AppPreferences.isInstallMarked()) {
                File file = new File(statusDir + "install_log.ds");
                if (FileUtils3.touch(file)) {
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));
                    // Extra detail is added only when the stored user name is empty but a current
                    // account exists; hasUserName separates a missing name from an empty one.
                    if (TextUtils.isEmpty(AppPreferences.getUserName()) && !TextUtils.isEmpty(AccountPrefs.getCurrentAccount())) {
                        format = format + "  " + AccountPrefs.getCurrentAccount();
                        if (!AppPreferences.hasUserName()) {
                            format = format + " no username";
                        } else {
                            format = format + " username is empty";
                        }
                    }
                    FileUtils3.appendText(file, format + "\n");
                    // Marked only after the append succeeds, so a failed touch or write leaves it
                    // unmarked and the next call tries again.
                    AppPreferences.markInstalled();
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "DataStatusUtil", e);
        }
    }

    /**
     * Builds the JSON text by hand with one entry per line, fields in the order time, ac, list,
     * and a comma after every entry but the last.
     */
    public static String formatLogJson(JSONArray array) throws JSONException {
        StringBuilder sb = new StringBuilder(1024);
        sb.append("[\n");
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject entry = array.getJSONObject(i);
            // Each entry must hold a list object with online and local keys, or getJSONObject or
            // getString throws JSONException.
            JSONObject list = entry.getJSONObject("list");
            sb.append("{\"time\":\"");
            sb.append(entry.getString("time"));
            sb.append("\", \"ac\":\"");
            sb.append(entry.getString("ac"));
            sb.append("\", \"list\":");
            sb.append("{\"online\":");
            // The online and local arrays are inserted as their JSON text, not as quoted strings.
            sb.append(list.getString("online"));
            sb.append(",\"local\":");
            sb.append(list.getString("local"));
            sb.append("}");
            sb.append("}");
            if (i < length - 1) {
                sb.append(',');
            }
            sb.append('\n');
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Stores only each book's name; when the collection check fails the result is an empty array.
     */
    public static JSONArray accountBookListToJson(List<AccountBookVo> list) throws Exception {
        JSONArray array = new JSONArray();
        if (CollectionUtilsKt.isNotEmptyCollection(list)) {
            for (AccountBookVo accountBookVo : list) {
                array.put(accountBookVo.getAccountBookName());
            }
        }
        return array;
    }

    public static String readAccountBookLog() {
        try {
            File file = new File(statusDir + "account_book_log.ds");
            // touch runs before reading, so an empty string is returned when it returns false.
            if (FileUtils3.touch(file)) {
                return FileUtils3.readText(file);
            }
            return "";
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "DataStatusUtil", e);
            return "";
        }
    }

    /**
     * Local books are fetched before online books; either fetch can throw out of this method.
     */
    public static JSONObject buildAccountBookStatus() throws Exception {
        JSONArray localBooks = accountBookListToJson(AccountBookService.getLocalAccountBooks());
        JSONArray onlineBooks = accountBookListToJson(AccountBookService.getOnlineAccountBooks());
        JSONObject status = new JSONObject();
        status.put("online", onlineBooks);
        status.put("local", localBooks);
        return status;
    }

    /**
     * Builds a one-line description from preferences and the current account, without touching any
     * file.
     */
    public static String describeCurrentAccount() {
        String currentAccountBookFolder = AppPreferences.getCurrentAccountBookFolder();
        String accountName = AccountManager.getAccountName();
        String folder = AccountInfoPrefs.getFolder(accountName);
        boolean isLocalAccountBookChecked = AppPreferences.isLocalAccountBookChecked();
        return "currentAccBookFolder = " + currentAccountBookFolder + ", currentAccount = " + accountName + ", currentAccountFolder = " + folder + ", isCheckedLocalAccBook = " + isLocalAccountBookChecked;
    }

    public static String readInstallLog() {
        try {
            File file = new File(statusDir + "install_log.ds");
            if (FileUtils3.touch(file)) {
                return FileUtils3.readText(file);
            }
            return "";
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "DataStatusUtil", e);
            return "";
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of erasure, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
