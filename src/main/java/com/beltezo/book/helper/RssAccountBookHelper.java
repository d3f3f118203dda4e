/*
 * Tracks subscriptions to shared account books on a share server. Local books that pass
 * needsShareRecord are indexed by share code, and syncShareBookUpdates asks the server about all
 * of them in one call. Any newer share code or deleted state is stored in each book's preferences;
 * handleShareBookMessage does the same for one pushed message. Add, update and delete calls go to
 * the mirror endpoint, both as direct methods that throw and as background tasks that log
 * failures. Changes the user should see raise the share_accbook_has_update event.
 */
package com.beltezo.book.helper;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.google.gson.annotations.SerializedName;
import com.beltezo.common.url.URLConfig;
import com.beltezo.exception.AccountBookException;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import com.beltezo.vendor.http.Networker;
import com.ixterio.worker.IOAsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.BookSharedPreferences;
import unnamed.AccountBookService;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.EventBus;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ShareApi;

public class RssAccountBookHelper {

    private static final String TAG = "RssAccountBookHelper";

    public static void deleteRecordUnchecked(String shareCode) {
        // Lets the checked exceptions of deleteRssAccountBookRecord2 escape without a throws
        // clause; the caller receives the original throwable unchanged.
        try {
            deleteRssAccountBookRecord2(shareCode);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void addRssAccountBookRecord2(String shareCode) throws Exception {
        // Sends the last sync push token with the share code and a fixed option of 0; the response
        // is not inspected.
        String signPushToken = AppPreferences.getLastSyncSignPushToken();
        ShareApi shareMirrorApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
        shareMirrorApi.addRssAccountBookRecord(shareCode, signPushToken, 0).execute();
    }

    public static void deleteRssAccountBookRecord2(String shareCode) throws Exception {
        // Empty or null codes return silently here, whereas updateRssAccountBookRecord2 throws on
        // them.
        if (TextUtils.isEmpty(shareCode)) return;

        ShareApi shareMirrorApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
        shareMirrorApi.deleteRssAccountBookRecord(shareCode).execute();
    }

    public static void addShareBookRecordAsync(String shareCode) {
        // Skipped entirely when no network is available; nothing is queued for later.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new AddRssShareBookRecordTask().execute(shareCode);
        }
    }

    public static void deleteShareBookRecordAsync(String shareCode) {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new DeleteRssShareBookRecordTask().execute(shareCode);
        }
    }

    public static void updateShareBookRecordAsync(String shareCode, boolean need_upload) {
        // No network check here, unlike add and delete. The flag travels as the text "true" or
        // "false" because the task takes only strings.
        new UpdateRssShareBookRecordTask().execute(shareCode, need_upload ? "true" : "false");
    }

    public static String getShareCode(AccountBookVo accountBookVo) {
        // Returns the stored new share code, not the current one that getShareId returns; a null
        // book or one without a folder gives the empty string.
        String shareCode = "";
        if (accountBookVo != null) {
            if (!TextUtils.isEmpty(accountBookVo.getAccountBookFolder())) {
                BookSharedPreferences preferences2 = BookSharedPreferences.getInstance(accountBookVo);
                shareCode = preferences2.getAccbookNewShareCode();
            }
        }
        return shareCode;
    }

    public static Map<String, BookSharedPreferences> getShareAccountBooks() throws AccountBookException {
        // Keys are current share codes; if two books hold the same code, the later one in the list
        // replaces the earlier.
        Map<String, BookSharedPreferences> result = new HashMap<>();

        List<AccountBookVo> accountBookVoList = AccountBookService.getAllAccountBooks();
        if (CollectionUtilsKt.isNotEmptyCollection(accountBookVoList)) {
            for (AccountBookVo accountBookVo : accountBookVoList) {
                if (needsShareRecord(accountBookVo)) {
                    BookSharedPreferences preferences2 = BookSharedPreferences.getInstance(accountBookVo);
                    result.put(preferences2.getAccbookShareCode(), preferences2);
                }
            }
        }

        return result;
    }

    public static String getShareId(AccountBookVo accountBookVo) {
        String shareId = "";
        if (accountBookVo != null) {
            if (!TextUtils.isEmpty(accountBookVo.getAccountBookFolder())) {
                BookSharedPreferences preferences2 = BookSharedPreferences.getInstance(accountBookVo);
                shareId = preferences2.getAccbookShareCode();
            }
        }
        return shareId;
    }

    public static List<ShareRecord> fetchBookUpdateInfo(Set<String> shareCodes) throws Exception {
        // Joins the codes with commas, so {a, b} becomes "a,b", and an empty set sends an empty
        // string.
        StringBuilder idsBuffer = new StringBuilder();
        Iterator<String> iterator = shareCodes.iterator();
        String sharedId;
        while (iterator.hasNext()) {
            sharedId = (String) iterator.next();
            idsBuffer.append(sharedId);
            if (iterator.hasNext()) {
                idsBuffer.append(",");
            }
        }

        ShareApi newShareApi = Networker.createService(URLConfig.shareUrl, ShareApi.class);
        try {
            return (List<ShareRecord>) newShareApi.getBookUpdateInfo(idsBuffer.toString()).executeOrThrow();
        } catch (Exception e) {
            // API errors are rethrown as a plain Exception with the server's suggested message,
            // falling back to the generic network error text; other failures pass through
            // unchanged.
            if (e instanceof ApiError) {
                ApiError error = ApiError.from(e);
                throw new Exception(error.getSuggestedMessage(BaseApplication.application.getString(R.string.msg_network_request_error)));
            } else {
                throw e;
            }
        }
    }

    public static boolean handleShareBookMessage(Message message) {
        // Expects customArgs of the form key=shareId&key=newShareCode, using the text after the
        // first '=' of each part; "id=abc&code=def" gives abc and def. With fewer than two parts
        // an exception is thrown, logged and false returned.
        boolean isNeedUpdate = false;
        try {
            JSONObject jsonObject = message.getExtraParams();
            String customArgs = jsonObject.getString("customArgs");
            String[] args = customArgs.split("&");
            String shareIdStr = args[0];
            String shareId = shareIdStr.substring(shareIdStr.indexOf('=') + 1);
            String newShareCodeStr = args[1];
            String newShareCode = newShareCodeStr.substring(newShareCodeStr.indexOf('=') + 1);
            if (!TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(newShareCode)) {
                Map<String, BookSharedPreferences> accountBookPreferences2Map = getShareAccountBooks();
                // A book that wants reminders stores the new code and raises the event. Otherwise
                // the server record is updated with option -1; a share id with no matching local
                // book has its server record deleted.
                BookSharedPreferences preferences2 = accountBookPreferences2Map.get(shareId);
                if (preferences2 != null) {
                    if (preferences2.isNeedRemindRssAccountBookUpdate()) {
                        preferences2.setAccbookNewShareCode(newShareCode);
                        isNeedUpdate = true;
                    } else {
                        updateShareBookRecordAsync(shareId, false);
                    }
                } else {
                    deleteShareBookRecordAsync(shareId);
                }
            }
            if (isNeedUpdate) {
                EventBus.postToGroup("", "share_accbook_has_update");
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
        }

        return isNeedUpdate;
    }

    public static boolean needsShareRecord(AccountBookVo bookVo) {
        // True only for a book with a folder, no positive sync id, a non-empty share code and a
        // positive creation time; null gives false.
        if (bookVo != null) {
            String bookFolder = bookVo.getAccountBookFolder();
            long syncId = bookVo.getSyncAccountBookID();
            if (syncId > 0L || TextUtils.isEmpty(bookFolder)) {
                return false;
            } else {
                BookSharedPreferences preferences2 = BookSharedPreferences.getInstance(bookVo);
                String shareCode = preferences2.getAccbookShareCode();
                long createTime = preferences2.getAccbookCreatedTime();
                return !TextUtils.isEmpty(shareCode) && createTime > 0;
            }
        }
        return false;
    }

    public static void syncShareBookUpdates() throws Exception {
        Map<String, BookSharedPreferences> accountBookPreferences2Map = getShareAccountBooks();

        // With no qualifying books no request is made.
        if (accountBookPreferences2Map.size() > 0) {
            List<ShareRecord> latestShareCodeList = fetchBookUpdateInfo(accountBookPreferences2Map.keySet());
            if (CollectionUtilsKt.isNotEmptyCollection(latestShareCodeList)) {
                boolean needSendEvent = false;
                BookSharedPreferences preferences2;
                for (ShareRecord shareRecord : latestShareCodeList) {
                    // Server records whose code matches no local book are ignored.
                    preferences2 = accountBookPreferences2Map.get(shareRecord.getShareCode());
                    if (preferences2 != null) {
                        if (!shareRecord.isDeleted()) {
                            // 账本没有被删除
                            if (!TextUtils.equals(shareRecord.getShareCode(), shareRecord.getNewShareCode())) {
                                // 新shareCode不同于当前的shareCode
                                if (!TextUtils.equals(preferences2.getAccbookNewShareCode(), shareRecord.getNewShareCode())) {
                                    // The event is raised only when the stored new code actually
                                    // changes, so repeated syncs with the same answer stay quiet.
                                    needSendEvent = true;
                                    preferences2.setAccbookNewShareCode(shareRecord.getNewShareCode());
                                }
                            }
                            // Re-enabled on every non-deleted answer, which restores a book that
                            // an earlier sync marked deleted.
                            preferences2.setRssAccountBookEnable(true);
                        } else {
                            // Deletion always raises the event, even if the book was already
                            // disabled.
                            needSendEvent = true;
                            // 云端账本被删除
                            preferences2.setRssAccountBookEnable(false);
                        }
                    }
                }

                if (needSendEvent) {
                    EventBus.postToGroup("", "share_accbook_has_update");
                }
            }
        }
    }

    public static int updateRssAccountBookRecord2(String shareCode, boolean need_upload) throws Exception {
        if (TextUtils.isEmpty(shareCode)) {
            throw new Exception("share code is empty");
        }
        ShareApi shareMirrorApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
        // Option 0 when upload is requested and -1 otherwise; the method returns 0 whenever the
        // call completes.
        int option = 0;
        if (!need_upload) {
            option = -1;
        }
        shareMirrorApi.updateRssAccountBookRecord(shareCode, option).execute();
        return 0;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast never fails and the throwable leaves as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * The private constructor limits creation to the helper's static async methods; the task reads
     * the share code from its first argument and logs failures instead of throwing.
     */
    public static class AddRssShareBookRecordTask extends IOAsyncTask<String, Void, Void> {

        private AddRssShareBookRecordTask() {
        }

        @Override
        public Void doInBackground(String... strs) {
            String shareCode = strs[0];
            if (!TextUtils.isEmpty(shareCode)) {
                try {
                    addRssAccountBookRecord2(shareCode);
                } catch (Exception e) {
                    LogHelper.logCaught("", "book", TAG, e);
                }
            }
            return null;
        }
    }

    public static class UpdateRssShareBookRecordTask extends IOAsyncTask<String, Void, Void> {

        private UpdateRssShareBookRecordTask() {
        }

        @Override
        public Void doInBackground(String... strs) {
            String shareCode = strs[0];
            if (!TextUtils.isEmpty(shareCode)) {
                try {
                    // The second argument is parsed back to the upload flag; anything other than
                    // "true", ignoring case, reads as false.
                    updateRssAccountBookRecord2(shareCode, Boolean.parseBoolean(strs[1]));
                } catch (Exception e) {
                    LogHelper.logCaught("", "book", TAG, e);
                }
            }
            return null;
        }
    }

    public static class DeleteRssShareBookRecordTask extends IOAsyncTask<String, Void, Void> {

        private DeleteRssShareBookRecordTask() {
        }

        @Override
        public Void doInBackground(String... strs) {
            String shareCode = strs[0];
            if (!TextUtils.isEmpty(shareCode)) {
                try {
                    // Goes through the unchecked wrapper; checked exceptions it rethrows are still
                    // caught here because the catch covers Exception.
                    deleteRecordUnchecked(shareCode);
                } catch (Exception e) {
                    LogHelper.logCaught("", "book", TAG, e);
                }
            }
            return null;
        }
    }

    /**
     * Gson-mapped server answer for one share code: the code asked about, the code the book now
     * has, and whether it was deleted.
     */
    public static class ShareRecord {
        @SerializedName("share_code")
        private String shareCode;
        @SerializedName("new_share_code")
        private String newShareCode;
        @SerializedName("is_delete")
        private boolean isDeleted;

        public String getNewShareCode() {
            return newShareCode;
        }

        public String getShareCode() {
            return shareCode;
        }

        public boolean isDeleted() {
            return isDeleted;
        }
    }
}
