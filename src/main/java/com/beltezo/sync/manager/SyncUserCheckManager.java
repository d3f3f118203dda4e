/*
 * Asks the sync server which account books need syncing and turns the reply into SyncAccountBookVo
 * objects. requestAccountBookSync first loads each book's local sync state in parallel through
 * loadClientStatuses, then builds the JSON request and posts it. It hands the reply, together with
 * that same state map, to parseSyncResponse, which matches client and server state by sync account
 * book ID and fills in the waiting and module fields. checkBusy reads the waitingTime and
 * waitingDescription that parsing stored. SyncAccountBookVo carries these extra fields across a
 * Parcel in a fixed order.
 */
package com.beltezo.sync.manager;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.exception.SyncWebServiceIsBusyException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.exception.SyncServerException;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookPreferences;
import unnamed.BookSharedPreferences;
import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.ClientSyncState;
import unnamed.CollectionUtilsKt;
import unnamed.CommonUtil;
import unnamed.DebugConfig;
import unnamed.FixedThreadExecutor;
import unnamed.GlobalSettings;
import unnamed.GuestAccountStore;
import unnamed.HttpClient;
import unnamed.HttpClientHelper.NameValuePair;
import unnamed.LogHelper;
import unnamed.ModuleEnabledChecker;
import unnamed.PacketHashGenerator;
import unnamed.SdkVersions;
import unnamed.SessionCache;
import unnamed.SessionCache2;
import unnamed.StringUtils;
import unnamed.SyncServerConfig;
import unnamed.SyncTableHelper;
import unnamed.WidgetManager;
import unnamed.LocalPreferenceDao;

/**
 * 集中管理同步用户相关的逻辑.
 * <p>
 * 如用户同步状态检查等.
 */

public final class SyncUserCheckManager {
    /**
     * Created once in the static initializer; the class has no instance fields, so the one
     * instance can be shared freely.
     */
    public static final SyncUserCheckManager instance;

    static {
        instance = new SyncUserCheckManager();
    }

    public static SyncUserCheckManager getInstance() {
        return instance;
    }

    /**
     * Does nothing for a null book or a waitingTime of zero. waitingTime is reset to zero before
     * each throw, so checking the same object a second time passes.
     */
    public static void checkBusy(SyncAccountBookVo book) throws SyncServerException, SyncWebServiceIsBusyException {
        if (book == null) {
            return;
        }

        // A negative waiting time is reported as a server error carrying the server's own waiting
        // description.
        if (book.waitingTime < 0) {
            book.waitingTime = 0;
            throw new SyncServerException(book.waitingDescription);
        } else if (book.waitingTime > 0) {
            // The book counts as allowed through when either session cache holds a valid or fresh
            // entry for its ID. The overtime caches are consulted only when the book has overtime
            // enabled.
            boolean isBusy = SessionCache.getInstance("").isValid(book.getSyncAccountBookID()) || SessionCache2.getInstance("").isSessionFresh(book.getSyncAccountBookID());
            if (!isBusy && AccountBookPreferences.getInstance(book).isOvertimeEnabled()) {
                isBusy = SessionCache.getInstance("overtime").isValid(book.getSyncAccountBookID()) || SessionCache2.getInstance("overtime").isSessionFresh(book.getSyncAccountBookID());
            }
            if (!isBusy) {
                // The message wraps the formatted wait between two string resources, for example a
                // wait of 75 seconds gives the text for 1 minute 15 seconds.
                String msg = BaseApplication.context.getString(R.string.SyncUserCheckManager_res_id_0) + formatDuration(book.waitingTime) + BaseApplication.context.getString(R.string.SyncUserCheckManager_res_id_1);
                book.waitingTime = 0;
                throw new SyncWebServiceIsBusyException(msg);
            }
        }
    }

    /**
     * Splits a second count into hours, minutes and seconds. For 3725: hour = 1, leaving 125; min
     * = 2, leaving 5; the result is 1, hour unit, 2, minute unit, 5, second unit. For 75 only
     * minutes and seconds appear, and for 45 only seconds. Once hours are non-zero, minutes are
     * printed even when they are zero.
     */
    public static String formatDuration(long seconds) {
        int hour = (int) seconds / 3600;
        seconds -= hour * 3600;
        int min = (int) seconds / 60;
        seconds -= min * 60;
        if (hour > 0) {
            return hour + BaseApplication.context.getString(R.string.SyncUserCheckManager_res_id_2) + min + BaseApplication.context.getString(R.string.sync_common_res_id_37) + seconds + BaseApplication.context.getString(R.string.sync_common_res_id_38);
        } else if (min > 0) {
            return min + BaseApplication.context.getString(R.string.sync_common_res_id_37) + seconds + BaseApplication.context.getString(R.string.sync_common_res_id_38);
        }
        return seconds + BaseApplication.context.getString(R.string.sync_common_res_id_38);
    }

    /**
     * 请求指定账本同步通讯
     *
     * @param syncMode  同步方式
     * @param syncScope 同步范围，single 时只同步 needSyncedBooks
     */
    public List<SyncAccountBookVo> requestAccountBookSync(String userName, String syncMode, String syncScope,
                                                          ArrayList<AccountBookVo> needSyncedBooks)
            throws Exception {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Authorization uses the sync manager's current user name, not the userName argument;
        // userName only affects the is_guest flag.
        headers.add(new NameValuePair("Authorization", AccountBookSyncManager.getInstance().getCurrentUserName()));
        headers.add(new NameValuePair("content-type", "application/json "));
        headers.add(new NameValuePair("Minor-Version", SdkVersions.getMaxSupportedVersion()));
        headers.add(new NameValuePair("Occ-Minor-Version", SdkVersions.getMinSupportedVersion()));
        headers.add(new NameValuePair("Packet-Hash", Long.toString(PacketHashGenerator.generateHash())));

        // With scope "single" only the caller's books are sent; any other scope sends every
        // account book.
        List<AccountBookVo> accountbooksForSync = "single".equals(syncScope) ? needSyncedBooks : AccountBookService.getAllAccountBooks();
        // 准备客户端各账本的状态
        Map<Long, ClientSyncState> clientStatuses = loadClientStatuses(accountbooksForSync);

        // 同步账本列表
        final JSONArray accountbooks = new JSONArray();
        if (CollectionUtilsKt.isNotEmptyCollection(accountbooksForSync)) {
            for (AccountBookVo accountbook : accountbooksForSync) {
                long id = accountbook.getSyncAccountBookID();
                ClientSyncState clientStatus = clientStatuses.get(id);

                // 未保存的本地账本暂不参与同步
                if (id == 0) {
                    continue;
                }

                // 刷新本地账本信息
                MyMoneyAccountBookManager.getInstance().updateAccountBook(accountbook, false);
                MyMoneyAccountBookManager.getInstance().refreshAccountBook(accountbook);

                final JSONObject accountbookJSON = new JSONObject();
                accountbookJSON.put("id", accountbook.getSyncAccountBookID());
                accountbookJSON.put("unique_id", CommonUtil.getAccountBookUuid(accountbook));
                accountbookJSON.put("has_user_data", BookSharedPreferences.getInstance(accountbook).hasUserData());
                // A server check is requested unless the client state exists and its status is
                // exactly 3; a book whose state failed to load always asks for one.
                accountbookJSON.put("need_server_check", clientStatus == null || clientStatus.status != 3);

                // 加班模块及其 suuid
                JSONArray modules=new JSONArray();
                // The book's suuid is sent only when its database opens and the stored value is
                // non-zero, but "overtime" is added to modules whenever the module is enabled.
                if (AccountBookPreferences.getInstance(accountbook).isOvertimeEnabled() || ModuleEnabledChecker.isModuleEnabled(accountbook, "overtime")) {
                    SQLiteDatabase db = WidgetManager.getInstance().getSqliteDatabase(accountbook);
                    if (db != null) {
                        long suuid = new LocalPreferenceDao(db).getLongPreference("server_uuid");
                        if (suuid != 0) {
                            accountbookJSON.put("suuid", suuid);
                        }
                    }
                    // 探测加班是否有更新
                    modules.put("overtime");
                }
                accountbookJSON.put("modules", modules);

                accountbooks.put(accountbookJSON);

            }
        }

        JSONObject params = new JSONObject();
        params.put("accountbooks", accountbooks);
        params.put("sync_mode", syncMode);
        params.put("sync_scope", syncScope);
        // is_guest is 1 only when userName is non-empty and equals the stored guest account;
        // otherwise it is 0.
        params.put("is_guest", (TextUtils.isEmpty(userName) || !userName.equals(GuestAccountStore.getGuestAccount())) ? 0 : 1);
        params.put("acc_occasions", "1,2,3,4,5,8,10");

        String resp = HttpClient.post(SyncServerConfig.getServerUrl(), headers, params.toString());
        // Parsing reuses clientStatuses so each returned book gets the client status that was
        // loaded before the request.
        return parseSyncResponse(resp, clientStatuses);
    }

    /**
     * Loads each book's ClientSyncState on a new fixed pool and blocks until every book has
     * finished or failed. The result is keyed by sync account book ID, so books sharing an ID keep
     * whichever state was stored last. An interrupt while waiting propagates as
     * InterruptedException.
     */
    public final Map<Long, ClientSyncState> loadClientStatuses(
            List<AccountBookVo> accountbooksForSync) throws InterruptedException {
        // A ConcurrentHashMap lets the pool threads store results at the same time. It rejects
        // null values, so a null state throws inside put, is logged, and leaves that book out of
        // the map.
        final Map<Long, ClientSyncState> result = new ConcurrentHashMap<Long, ClientSyncState>();
        if (CollectionUtilsKt.isNotEmptyCollection(accountbooksForSync)) {
            int corePoolSize = java.lang.Runtime.getRuntime().availableProcessors();
            // Pool size follows the processor count and falls back to 4 if that count is not
            // positive.
            Executor executor = new FixedThreadExecutor(corePoolSize > 0 ? corePoolSize : 4);
            // One count per book; countDown in finally releases the latch even when getSyncInfo
            // throws, so await cannot hang on a failed book.
            final CountDownLatch latch = new CountDownLatch(accountbooksForSync.size());
            for (final AccountBookVo book : accountbooksForSync) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each worker resets its own thread priority to the default before
                            // reading sync tables.
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                            // 准备客户端当前各账本的状态
                            ClientSyncState clientState = SyncTableHelper.getSyncInfo(book);
                            result.put(book.getSyncAccountBookID(), clientState);
                        } catch (Exception e) {
                            LogHelper.logCaught(
                                    "同步",
                                    "bookop",
                                    "SyncUserCheckManager", e);
                        } finally {
                            latch.countDown();
                        }
                    }
                };
                executor.execute(task);
            }
            // 等待所有任务都完成
            latch.await();
        }
        return result;
    }

    /**
     * Builds one SyncAccountBookVo per entry of the reply's "accountbooks" array, in server order.
     * A missing required field (type, name, id, template, cover_image or waiting_time, or
     * owner_uid for a share book) throws JSONException and aborts the whole parse.
     */
    public final List<SyncAccountBookVo> parseSyncResponse(String resp, Map<Long, ClientSyncState> clientStatuses) throws JSONException {
        String userName = AccountManager.getAccountName();
        boolean isGuestAccountBook;
        // Without a logged-in account name, the books are bound to the guest account and marked as
        // guest books.
        if (TextUtils.isEmpty(userName)) {
            userName = GuestAccountStore.getGuestAccount();
            isGuestAccountBook = true;
        } else {
            isGuestAccountBook = false;
        }

        JSONObject json = new JSONObject(resp);
        // Offset is server time minus local time in milliseconds; for example server 1000050
        // against local 1000000 gives 50, which is then zeroed because offsets under 100 ms count
        // as none.
        long standardTime = json.getLong("standard_timestamp") - System.currentTimeMillis();
        if (Math.abs(standardTime) < 100) {
            standardTime = 0;
        }
        // The same offset is stored globally, in the statistics data, and on every book below.
        GlobalSettings.lastSyncTime=standardTime;
        StatisticData.INSTANCE.setSyncOffsetTime(standardTime);

        JSONArray accountbooks = json.getJSONArray("accountbooks");
        int length = accountbooks.length();
        List<SyncAccountBookVo> books = new ArrayList<SyncAccountBookVo>(length);
        for (int i = 0; i < length; i++) {
            JSONObject accountbook = accountbooks.getJSONObject(i);

            String type = accountbook.getString("type");
            SyncAccountBookVo book = new SyncAccountBookVo(accountbook.getString("name"), null);
            book.setBindAccount(userName);
            book.setSyncAccountBookID(accountbook.getLong("id"));
            book.setType(type);
            book.setAccountBookTemplate(StringUtils.normalize(accountbook.getString("template")));
            book.setAccountBookCover(accountbook.getString("cover_image"));
            int storeId = accountbook.optInt("store_id", -1);
            // A store_id missing from the reply defaults to -1 and is stored as an empty string;
            // any other value is stored as its decimal text.
            book.setStoreID(storeId == -1 ? "" : String.valueOf(storeId));
            book.setHasParticipant(accountbook.optBoolean("has_participant", false));
            if ("share".equalsIgnoreCase(type)) {
                book.setShareAccount(accountbook.getString("owner_uid"));
            }

            book.redirectUrl = accountbook.optString("redirect_url");
            book.syncOffsetTime = standardTime;

            // 客户端状态
            ClientSyncState clientState = clientStatuses.get(book.getSyncAccountBookID());
            // -1 marks a book whose client state was not loaded.
            book.clientStatus = (clientState == null ? -1 : clientState.status);

            if (DebugConfig.isEnabled()) {
                String logstr = "同步调度:" + book.getAccountBookName();
                logstr += " server:" + accountbook.optJSONArray("modified_tables");
                if (clientState != null && clientState.tables != null) {
                    logstr += " client:" + clientState.tables.keySet();
                }
                LogHelper.logDebug("SyncUserCheckManager", logstr);
            }

            // 服务端状态
            JSONArray modifiedTables = accountbook.optJSONArray("modified_tables");
            // The server status comes from validating the modified table names; a missing or empty
            // list gives 0.
            if (modifiedTables != null && modifiedTables.length() > 0) {
                int modifiedTableCount = modifiedTables.length();
                String[] tables = new String[modifiedTableCount];
                for (int j = 0; j < modifiedTableCount; j++) {
                    tables[j] = modifiedTables.getString(j);
                }
                book.serverStatus = SyncTableHelper.validateTableNames(tables);
            } else {
                book.serverStatus = 0;
            }

            // 模块状态
            parseModules(book, accountbook.optJSONArray("modules"));

            // These values are read later by checkBusy: negative means a server error, positive
            // means wait, and zero means go ahead.
            book.waitingTime = accountbook.getLong("waiting_time");
            book.waitingDescription = accountbook.optString("waiting_description");
            // Books without acc_occasion default to occasion 1, and a missing suuid defaults to 0.
            book.setOccasion(accountbook.optInt("acc_occasion", 1));

            // suuid 唯一标志
            book.suuid = accountbook.optLong("suuid");

            book.setGuestAccountBook(isGuestAccountBook);

            books.add(book);
        }

        return books;
    }

    /**
     * 解析模块字段
     */
    public final void parseModules(SyncAccountBookVo book, JSONArray array) throws JSONException {
        // A missing modules array leaves the book's module fields unchanged.
        if (array == null) {
            return;
        }
        for (int i = 0, size = array.length(); i < size; i++) {
            JSONObject item = array.getJSONObject(i);
            if ("overtime".equals(item.getString("module_name"))) {
                book.overtimeRedirectUrl = item.getString("redirect_url");
                JSONArray modules = item.optJSONArray("modified_tables");
                if (modules != null && modules.length() > 0) {
                    // 有更新
                    book.overtimeServerStatus = 1;
                }
            }
        }
    }

    @SuppressLint("ParcelCreator")
    public static class SyncAccountBookVo extends AccountBookVo {

        public String redirectUrl = "";
        public long syncOffsetTime;
        public long waitingTime;
        public String waitingDescription = "";
        /**
         * -1 means no client state; together with serverStatus it feeds combinedStatus.
         */
        public int clientStatus = -1;
        public int serverStatus = -1;

        // 模块的更新判断
        public int overtimeServerStatus = 0;
        public String overtimeRedirectUrl = "";
        public long suuid;

        /**
         * Builds a sync book from a plain one by copying every base property through copyFrom.
         */
        public SyncAccountBookVo(AccountBookVo book) {
            copyFrom(book);
        }

        public void copyFrom(AccountBookVo book) {
            // For a share book, the owner account saved in the book's preferences is overwritten
            // with this object's share account when it is empty or differs. This uses this
            // object's values as they are before the copy below.
            if (isShareBook()) {
                String savedShareAccount = BookSharedPreferences.getInstance(book).getAccountBookOwnerAccount();
                if (TextUtils.isEmpty(savedShareAccount) || !TextUtils.equals(savedShareAccount, getShareAccount())) {
                    BookSharedPreferences.getInstance(book).setAccountBookOwnerAccount(getShareAccount());
                }
            }
            setAccountBookName(book.getAccountBookName());
            setAccountBookFolder(book.getAccountBookFolder());
            setBindAccount(book.getBindAccount());
            setAccountBookTemplate(book.getAccountBookTemplate());
            setChecked(book.isChecked());
            setAccountBookCover(book.getAccountBookCover());
            setAccountBookCreatedTime(book.getAccountBookCreatedTime());
            setAccountBookLastUpdateTime(book.getAccountBookLastUpdateTime());
            updateLastUseTime(book.getAccountBookLastUseTime(), false);
            setSyncAccountBookID(book.getSyncAccountBookID());
            setType(book.getType());
            setPhotoFolder(book.getPhotoFolder());
            setHasParticipant(book.hasParticipant());
            setShareAccount(book.getShareAccount());
            setDefaultForShareAccount(book.isDefaultForShareAccount());
            setDownloadFromServer(book.isDownloadFromServer());
            setOld(book.isOld());
            setStoreID(book.getStoreID());
            setGuestAccountBook(book.isGuestAccountBook());
            setOccasion(book.getOccasion());
            setBookFrom(book.getBookFrom());
        }

        public SyncAccountBookVo(String name, String uuid) {
            super(name, uuid);
        }

        /**
         * Bitwise OR of the two statuses: client 1 and server 2 give 3, while a client status of
         * -1 makes the result -1 whatever the server status is.
         */
        public int combinedStatus() {
            return clientStatus | serverStatus;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields come first and the nine sync fields follow; CREATOR reads them back
            // in exactly this order, so any change here must be mirrored there.
            super.writeToParcel(dest, flags);
            dest.writeString(redirectUrl);
            dest.writeLong(syncOffsetTime);
            dest.writeLong(waitingTime);
            dest.writeString(waitingDescription);
            dest.writeInt(clientStatus);
            dest.writeInt(serverStatus);

            dest.writeInt(overtimeServerStatus);
            dest.writeString(overtimeRedirectUrl);
            dest.writeLong(suuid);
        }

        public static final Parcelable.Creator<SyncAccountBookVo> CREATOR = new Parcelable.Creator<SyncAccountBookVo>() {
            @Override
            public SyncAccountBookVo createFromParcel(Parcel source) {
                // Reading the base object first leaves the Parcel positioned at redirectUrl, the
                // first field appended by writeToParcel.
                AccountBookVo book = AccountBookVo.CREATOR.createFromParcel(source);
                SyncAccountBookVo syncBook = new SyncAccountBookVo(book);
                syncBook.redirectUrl = source.readString();
                syncBook.syncOffsetTime = source.readLong();
                syncBook.waitingTime = source.readLong();
                syncBook.waitingDescription = source.readString();
                syncBook.clientStatus = source.readInt();
                syncBook.serverStatus = source.readInt();

                syncBook.overtimeServerStatus = source.readInt();
                syncBook.overtimeRedirectUrl = source.readString();

                syncBook.suuid = source.readLong();

                return syncBook;
            }

            @Override
            public SyncAccountBookVo[] newArray(int size) {
                return new SyncAccountBookVo[size];
            }

        };
    }

}
