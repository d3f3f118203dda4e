/*
 * Manages sharing for one account book: one instance per database path, cached in a static map and
 * refreshed with the caller's book object. Outgoing requests (file upload, download report,
 * share-to-platform, forum post) put a JSON payload through a per-call random key into an sid, put
 * the key itself into an ikey, and send both with plain fields. Share-service calls create, query,
 * delete and look up share links through a ShareApi proxy. The download side fetches a header
 * archive and returns its text. restoreAccountBook turns a zipped encrypted database plus an
 * optional photo archive into a new book, copies its files and switches to it. Every outcome is
 * reported through ShareResult, whose message, error code and positional result array each method
 * fills in its own way.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.beltezo.base.sqlite.exception.DatabaseDowngradeException;
import com.beltezo.base.sqlite.exception.DatabaseUpgradeException;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.book.templatemarket.model.AccountBookTemplateShareResult;
import com.beltezo.common.url.URLConfig;
import com.beltezo.exception.AccountBookException;
import com.beltezo.exception.ExpiredTokenException;
import com.beltezo.exception.InvalidTokenException;
import com.beltezo.exception.NetworkException;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.http.Networker;

import java.util.Collections;

import unnamed.HttpClientHelper.NameValuePair;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：账本分享的管理类
 */
public class AccountBookShareManager {
    /**
     * 每个账本对应自己的管理类
     */
    public static final Map<String, AccountBookShareManager> instances =
            Collections.synchronizedMap(new HashMap<String, AccountBookShareManager>());
    /**
     * 下载文件的根目录
     */
    public static final String baseDir = StoragePaths.BASE_PATH;
    /**
     * 下载文件的目录
     */
    public static final String downloadDir = baseDir + "download" + File.separator;
    /**
     * downloadBookHeader writes these four bytes in front of the downloaded body before the unzip
     * step. The array is a public mutable field, so each write uses whatever it holds at that
     * moment.
     */
    public byte[] zipHeader = new byte[]{0x50, 0x4b, 0x03, 0x04};
    /**
     * 当前账本
     */
    public AccountBookVo accountBook;

    /**
     * Holds the book whose sync ID, occasion, template and name feed every request this instance
     * builds. forAccountBook may later replace it with a newer object for the same database path.
     */
    public AccountBookShareManager(AccountBookVo accountBook) {
        this.accountBook = accountBook;
    }

    /**
     * Asks AccountBookManager for the current book and passes it through forAccountBook, so
     * callers get the cached manager for that book's database path rather than a fresh one.
     */
    public static AccountBookShareManager getCurrent() {
        AccountBookVo currentAccountBookVo = AccountBookManager.getInstance().getCurrentBook();
        return forAccountBook(currentAccountBookVo);
    }

    public static AccountBookShareManager forAccountBook(AccountBookVo accountBook) {
        SQLiteManager.OpenOptions openOptions = accountBook.getOpenOptions();

        // The cache key is getPath2() of the book's open options, not the book object. Two
        // AccountBookVo instances that open the same database therefore share one manager.
        AccountBookShareManager manager = instances.get(openOptions.getPath2());
        if (manager == null) {
            manager = new AccountBookShareManager(accountBook);
            instances.put(openOptions.getPath2(), manager);
        } else {
            // On a cache hit the stored manager's accountBook is overwritten with the passed
            // object. The latest caller's copy is then used by every later request from any holder
            // of this manager.
            manager.accountBook = accountBook;
        }

        return manager;
    }

    /**
     * 说明：发布到论坛时上传账本文件
     */
    public String uploadBookFile(String serviceUrl, File downloadFile, String source, int failTimes) {
        // A missing file returns null, the same value every failure below returns, so a caller
        // cannot tell the causes apart from the return value.
        if (!downloadFile.exists()) {
            return null;
        }

        String ikey = null;
        String sid = null;
        try {
            // The plaintext payload names the book, the user and the access token. It is never
            // sent as is, only as the sid derived from it below.
            JSONObject payload = new JSONObject();
            String userName = AccountManager.getAccountName();
            payload.put("SyncAccountBookID", accountBook.getSyncAccountBookID());
            payload.put("UserName", userName);
            payload.put("Token", AppPreferences.getAccessToken());

            // A new key from randomString(16) is made on each call. sid is the payload run through
            // encryptWithKey under that key, ikey is the key run through encryptDefault, and both
            // go into the same request.
            String secretKey = CipherUtils.randomString(16);

            if (!TextUtils.isEmpty(secretKey)) {
                try {
                    sid = CipherUtils.encryptWithKey(payload.toString(), secretKey);
                    ikey = CipherUtils.encryptDefault(secretKey);
                } catch (Exception e1) {
                    // An exception from either step is only logged here. The emptiness check that
                    // follows turns it into the null return.
                    LogHelper.logCaught("", "book", "ShareAccountBookManager", e1);
                }
            }

            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(ikey)) {
                return null;
            }

            JSONObject requestJson = new JSONObject();
            requestJson.put("sid", sid);
            requestJson.put("ikey", ikey);
            // shareFrom is set to 1 only for the exact source TemplateDetailShareToForum. Any
            // other source, including null, leaves the field out of the request.
            if(!TextUtils.isEmpty(source) && TextUtils.equals(source, "TemplateDetailShareToForum")) {
                requestJson.put("shareFrom", 1);
            }

            List<HttpClientHelper.NameValuePair> postParams = new ArrayList<HttpClientHelper.NameValuePair>();
            postParams.add(new HttpClientHelper.NameValuePair("json", requestJson.toString()));

            List<HttpClientHelper.NameValuePair> headers = new ArrayList<HttpClientHelper.NameValuePair>();
            // Every upload carries the Minor-Version header with value 2, next to the form field
            // json that holds the encrypted sid and ikey.
            headers.add(new HttpClientHelper.NameValuePair("Minor-Version", "2"));

            try {
                // The file goes out under the form field name Filedata, and the helper's string
                // result is returned unchanged as this method's result.
                return HttpClientHelper.getInstance().uploadFile(serviceUrl, downloadFile, "Filedata", headers,
                        postParams);
            } catch (ExpiredTokenException e2) {
                // An expired token retries the whole method with failTimes lowered by one. For
                // example, failTimes 2 allows up to three upload attempts before
                // InvalidTokenException is raised. Each retry rebuilds the payload and reads the
                // access token from AppPreferences again.
                if (failTimes > 0) {
                    return uploadBookFile(serviceUrl, downloadFile, source, failTimes - 1);
                } else {
                    throw new InvalidTokenException(
                            BaseApplication.application.getString(com.zenlanix.lib.base.R.string.RESTFulHttpHelper_res_id_6));
                }
            }
        } catch (NetworkException e) {
            // Network, JSON and any other exception are only logged here, so control falls through
            // to the null return.
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }

        return null;
    }

    /**
     * 说明：取消分享
     *
     * @throws Exception
     */
    public boolean deleteBookShare(String shareCode) throws Exception {
        // An empty or null share code is rejected before any network work, with a localized
        // resource string as the exception text.
        if (TextUtils.isEmpty(shareCode)) {
            throw new Exception(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_56));
        }

        // A ShareApi proxy for URLConfig.shareUrl is created on each call. The method returns true
        // as soon as the delete call completes without throwing, and the response content is not
        // examined.
        ShareApi shareApi = Networker.createService(URLConfig.shareUrl, ShareApi.class);
        try {
            shareApi.deleteBookShareInfo(shareCode).b0();
            return true;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            // An ApiError is rethrown as a plain Exception that carries its suggested message,
            // without the original attached as cause. Any other exception is rethrown unchanged.
            if (e instanceof ApiError) {
                ApiError apiError = ApiError.from(e);
                throw new Exception(apiError.getSuggestedMessage());
            } else {
                throw e;
            }
        }
    }

    /**
     * 说明：清除文件
     */
    private void deleteFile(File file) {
        // A path that does not exist is skipped. The path is handed to FileUtils3.cleanDirectory,
        // and an IOException from it is only logged, so callers carry on either way.
        if (!file.exists()) {
            return;
        }

        try {
            FileUtils3.cleanDirectory(file);
        } catch (IOException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }
    }

    /**
     * 说明：删除账本
     */
    private void deleteAccountBook(AccountBookVo accountBook) {
        // A null book is skipped. A deletion failure is logged and swallowed, so the caller's own
        // rethrow still decides what the user sees.
        if (accountBook != null) {
            try {
                MyMoneyAccountBookManager.getInstance().deleteAccountBook(accountBook);
            } catch (AccountBookException e) {
                LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            }
        }
    }

    /**
     * 说明：上报下载流水
     */
    public ShareResult reportBookDownload(String shareCode, String channel, String type, String downID, int step,
                                          boolean isFirstInstall) {
        // The result starts as a failure with a generic message. Later branches only overwrite it,
        // so any early return carries this default.
        ShareResult shareResult = new ShareResult();
        shareResult.setSuccess(false);
        shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_5));

        JSONObject payload = new JSONObject();
        try {
            String userName = AccountManager.getAccountName();
            // An empty or null user name is sent as the literal unknown, so the payload always has
            // a non-empty UserName.
            payload.put("UserName", TextUtils.isEmpty(userName) ? "unknown" : userName);

            String ikey = null;
            String sid = null;
            // This uses the same per-call key scheme as uploadBookFile. Here an empty key or an
            // encryption failure also sets the res_id_1 message before the emptiness check
            // returns.
            String secretKey = CipherUtils.randomString(16);

            if (TextUtils.isEmpty(secretKey)) {
                shareResult.setSuccess(false);
                shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_1));
            } else {
                try {
                    sid = CipherUtils.encryptWithKey(payload.toString(), secretKey);
                    ikey = CipherUtils.encryptDefault(secretKey);
                } catch (Exception e) {
                    LogHelper.logCaught("", "book", "ShareAccountBookManager", e);

                    shareResult.setSuccess(false);
                    shareResult.setMessage(
                            BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_1));
                }
            }

            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(ikey)) {
                return shareResult;
            }

            JSONObject requestJson = new JSONObject();
            requestJson.put("sid", sid);
            requestJson.put("ikey", ikey);
            // Product, device and share-step fields travel in plain text beside the encrypted sid
            // and ikey. opt is bookdown here, while shareToPlatform sends shareto to the same URL.
            requestJson.put("ProductName", CommonUtil.getAppName());
            requestJson.put("ProductVersion", AppInfoUtil.getVersionName(BaseApplication.application));
            requestJson.put("Model", "android");
            requestJson.put("ShareCode", shareCode);
            // IsFirstInstall is sent as the string true or false, while Step stays a JSON number.
            requestJson.put("IsFirstInstall", String.valueOf(isFirstInstall));
            requestJson.put("Step", step);
            requestJson.put("Channel", channel);
            requestJson.put("FilterType", type);
            requestJson.put("DownID", downID);
            requestJson.put("opt", "bookdown");
            requestJson.put("UDID", CommonUtil.getUuid());

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new NameValuePair("json", requestJson.toString()));
            // The json string goes to the share-book URL from ApiUrlConfig through getForString.
            // An empty response keeps the default failure result and its generic message.
            String result = HttpClientHelper.getInstance().getForString(ApiUrlConfig.getInstance().getShareBookUrl(),
                    postParams);

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonResult = new JSONObject(result);
                // getBoolean throws JSONException when status is missing or not a boolean. The
                // JSON catch then records failure but keeps the previous message. A false status
                // copies errMsg, which also throws if it is absent.
                boolean status = jsonResult.getBoolean("status");
                if (status) {
                    shareResult.setSuccess(true);
                } else {
                    shareResult.setMessage(jsonResult.getString("errMsg"));
                    shareResult.setSuccess(false);
                }
            }

        } catch (JSONException e) {
            // The JSON branch keeps whatever message was set last. The network and generic
            // branches replace it with the exception's own message, which may be null.
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
        } catch (NetworkException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(e.getMessage());
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(e.getMessage());
        }

        return shareResult;
    }

    /**
     * 说明：获取导入地址Url
     */
    public String getImportUrl(String sourceUrl, String key, String shareCode, String from, String type) {
        // Returns null whenever buildImportPayload gives null or an empty string. Otherwise the
        // encrypted string becomes the payload query value of an AccountBookImport share link.
        String payload = buildImportPayload(sourceUrl, key, shareCode, from, type);
        String url = null;
        if (!TextUtils.isEmpty(payload)) {
            url = buildShareUrl("AccountBookImport", payload);
        }
        return url;
    }

    /**
     * 说明：生成payload
     */
    public String buildImportPayload(String sourceUrl, String key, String shareCode, String from, String type) {
        String queryParams = null;
        // Both sourceUrl and key must be non-empty, or null is returned. shareCode, from and type
        // may be null, and org.json's put with a null value removes the key, so those fields are
        // simply left out.
        if (!TextUtils.isEmpty(sourceUrl) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", key);
                jsonObject.put("sourceUrl", sourceUrl);
                jsonObject.put("shareCode", shareCode);
                jsonObject.put("sf", from);
                jsonObject.put("filterType", type);

                // The inner object is stored as a string inside an outer envelope typed
                // AccountBookImport. Anyone reading the envelope must therefore parse the payload
                // value a second time.
                JSONObject payload = new JSONObject();
                payload.put("type", "AccountBookImport");
                payload.put("payload", jsonObject.toString());

                // The whole envelope, not just the inner object, goes through encryptDefault. If
                // encryption returns an empty string, the method returns null and no link is
                // built.
                String encryptString = CipherUtils.encryptDefault(payload.toString());
                if (!TextUtils.isEmpty(encryptString)) {
                    queryParams = encryptString;
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            }
        }
        return queryParams;
    }

    /**
     * 说明：生成分享url
     */
    private String buildShareUrl(String action, String payload) {
        // The URL is built first and discarded if action or payload is empty. A null payload
        // therefore never yields a link ending in payload=null; the method returns null instead.
        // The payload is appended as it is, with no further encoding here.
        String url = "MoneyAny://share.example/" + action + "?payload=" + payload;

        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(payload)) {
            url = null;
        }
        return url;
    }

    /**
     * 说明：查询账本已分享信息
     *
     * @throws Exception
     */
    public SubscribedBookInfo getSubscribedInfo(String sharedCode) throws Exception {
        if (TextUtils.isEmpty(sharedCode)) {
            throw new Exception(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_50));
        }

        ShareApi shareApi = Networker.createService(URLConfig.shareUrl, ShareApi.class);
        try {
            // On success the response is cast to SubscribedBookInfo and its name is overwritten
            // with success. getName() therefore returns success on every object this method
            // returns, whatever the server sent.
            SubscribedBookInfo subscribedBookInfo = (SubscribedBookInfo) shareApi.getBookSubscribedInfo(sharedCode)
                    .b0();
            subscribedBookInfo.setName("success");

            return subscribedBookInfo;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            // There are three failure messages. A server-reported ApiError gives its suggested
            // message, any other ApiError gives the network message, and every other exception
            // gives the generic query failure. Each one keeps the original exception as its cause.
            if (e instanceof ApiError) {
                ApiError apiError = ApiError.from(e);

                if (apiError.isApiError()) {
                    throw new Exception(apiError.getSuggestedMessage(), e);
                } else {
                    throw new Exception(
                            BaseApplication.application.getString(R.string.restore_network_exception), e);
                }
            } else {
                throw new Exception(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_52),
                        e);
            }
        }
    }

    /**
     * 说明：读取文件的bytes
     *
     * @throws IOException
     */
    private byte[] readFileBytes(File file) throws IOException {
        byte[] bytes = null;
        // A null file returns null. A missing file throws FileNotFoundException from the stream
        // constructor, which extractBookDatabase catches as a failed decryption.
        if (file == null) {
            return null;
        }

        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);

        // The whole file is read into memory in 4096-byte chunks, so the byte array is as large as
        // the file.
        byte[] buffer = new byte[4096];
        int count = -1;
        while ((count = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, count);
        }
        fis.close();
        bos.close();

        bytes = bos.toByteArray();
        return bytes;
    }

    /**
     * 说明：将字节写入文件，写入失败时记录日志并删除文件
     */
    private File writeFileBytes(byte[] buffer, File file) {
        // The same file is returned even when writing failed, but a failed write deletes it, so
        // callers check whether it exists.
        BufferedOutputStream bos = null;
        try {
            // FileOutputStream creates or truncates the target, so a write that stops partway
            // would leave a truncated file. The catch deletes it instead, which lets callers treat
            // existence as success.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(buffer);
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            file.delete();
        } finally {
            // A failed close also deletes the file, because closing the buffered stream is what
            // flushes its remaining bytes to the file.
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
                file.delete();
            }
        }
        return file;
    }

    /**
     * 说明：导入账本
     */
    private AccountBookVo importAccountBook(File databaseFile, String accountBookName, String accountBookType) {
        // Creates a new book from the shared name and type and validates the database file against
        // it. It then copies the cover, store ID and occasion read from that file into the book
        // and saves it. Validation errors delete the new book and propagate; any other problem is
        // logged and returns whatever book exists.
        MyMoneyAccountBookManager manager = MyMoneyAccountBookManager.getInstance();

        String bookName = accountBookName;
        try {
            bookName = bookName.replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5_\\-\\[\\]]+", "");
        } catch (Exception e) {
            bookName = null;
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }

        AccountBookVo importedAccountBook = null;

        try {
            // An empty or null cleaned name, and one that fails the full-match check below, both
            // fall back to the default name from resource res_id_10.
            if (TextUtils.isEmpty(bookName)) {
                bookName = BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_10);
            } else {
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_\uff0d\\-\\[\\]]+");
                Matcher matcher = pattern.matcher(bookName);
                boolean matches = matcher.matches();

                if (!matches) {
                    bookName = BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_10);
                }
            }

            // createAccountBook receives the store ID that BookTemplateKeys looks up from the
            // type, plus a final argument of 1. A failure is logged and leaves null, which
            // restoreAccountBook returns as its default failure.
            importedAccountBook = manager.createAccountBook(bookName, accountBookType, null,
                    BookTemplateKeys.getStoreId(accountBookType), 1);
        } catch (AccountBookException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }

        if (importedAccountBook != null) {
            FileOperations fileOperations = BookServiceHolder.forBook(importedAccountBook).getImportShareDataService();
            try {
                // isValidFile runs before anything else is read from the file. Downgrade errors,
                // upgrade errors and any other exception first remove the book just created, so a
                // rejected file leaves no empty book behind. The exception is then rethrown for
                // restoreAccountBook to map to a message.
                fileOperations.isValidFile(databaseFile);
            } catch (DatabaseDowngradeException e) {
                deleteAccountBook(importedAccountBook);
                throw e;
            } catch (DatabaseUpgradeException e) {
                deleteAccountBook(importedAccountBook);
                throw e;
            } catch (Exception e) {
                deleteAccountBook(importedAccountBook);
                throw e;
            }

            // readTextOrDefault receives the original, unsanitized name as its second argument.
            // Only a non-empty result is stored as the cover and saved. A save failure is logged
            // and the import continues.
            String accountbookCover = fileOperations.readTextOrDefault(databaseFile, accountBookName);
            if (!TextUtils.isEmpty(accountbookCover)) {
                try {
                    importedAccountBook.setAccountBookCover(accountbookCover);
                    MyMoneyAccountBookManager.getInstance().updateAccountBook(importedAccountBook);
                } catch (AccountBookException e) {
                    LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
                }
            }

            // The first entry is taken as the store id and the second as the occasion, so
            // the array must hold at least two entries.
            String[] rates = fileOperations.listChildren(databaseFile);
            String exchangeRates = rates[0];
            // The second entry is parsed as the occasion, and a result of 0 is replaced with 1.
            // For example, an entry of 3 stays 3, while an entry that parses to 0 becomes 1.
            int occasion = ParseUtils.parseInt(rates[1]);
            if (occasion == 0) {
                occasion = 1;
            }

            // The store ID is replaced only when the first entry is non-empty. Otherwise the value
            // set at creation from BookTemplateKeys stays.
            if (!TextUtils.isEmpty(exchangeRates)) {
                importedAccountBook.setStoreID(exchangeRates);
            }

            // The occasion is always written and the book saved again. A save failure is only
            // logged, and the book is still returned to the caller.
            importedAccountBook.setOccasion(occasion);
            try {
                manager.updateAccountBook(importedAccountBook);
            } catch (AccountBookException e) {
                LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            }
        }

        return importedAccountBook;
    }

    /**
     * 说明：复制文件夹
     */
    private void copyDirectory(File srcFolder, File destFolder) {
        // The destination is created first. If either side still does not exist afterwards, the
        // copy is skipped silently, and a copy error is only logged.
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }
        if (!srcFolder.exists() || !destFolder.exists()) {
            return;
        }

        try {
            FileUtils3.copyDirectory(srcFolder, destFolder);
        } catch (IOException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }
    }

    /**
     * 说明：恢复账本
     */
    public ShareResult restoreAccountBook(String path, String photoPath, String key,
                                          AccountBookSeed accountBookSeed, AccountBookVo oldBook, String shareCode) {
        // The default result is code -21 with a common failure message. It is returned as is when
        // the downloaded file is missing or the key is empty.
        ShareResult shareResult = new ShareResult();
        shareResult.setErrorCode(-21);
        shareResult.setSuccess(false);
        shareResult.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_81));

        File encryptedFile = new File(path);
        if (!encryptedFile.exists() || TextUtils.isEmpty(key)) {
            return shareResult;
        }

        // extractBookDatabase unzips the file, deletes the archive and decrypts the database. A
        // null or missing result, or a null seed, ends the restore with code -20 and message
        // res_id_37.
        File decryptedFile = extractBookDatabase(encryptedFile, key);
        if (decryptedFile == null || !decryptedFile.exists() || accountBookSeed == null) {
            shareResult.setSuccess(false);
            shareResult.setMessage(
                    BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_37));
            shareResult.setErrorCode(-20);
            return shareResult;
        }

        AccountBookVo importedAccountBook = null;

        String accountBookName = accountBookSeed.getAccountBookName();
        String accountBookType = accountBookSeed.getAccountBookType();
        // The seed must supply both a name and a type. This early return keeps code -21 with
        // message res_id_36.
        if (TextUtils.isEmpty(accountBookName) || TextUtils.isEmpty(accountBookType)) {
            shareResult.setSuccess(false);
            shareResult.setMessage(
                    BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_36));
            return shareResult;
        }

        try {
            // A downgrade error maps to code -22. Upgrade errors and other errors keep -21 but
            // carry their own messages. In all three cases importedAccountBook stays null and the
            // method returns just below.
            importedAccountBook = importAccountBook(decryptedFile, accountBookName, accountBookType);
        } catch (DatabaseDowngradeException e) {
            shareResult.setSuccess(false);
            shareResult.setMessage(
                    BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_11));
            shareResult.setErrorCode(-22);
        } catch (DatabaseUpgradeException e) {
            shareResult.setSuccess(false);
            shareResult.setMessage(
                    BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_12));
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(
                    BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_13));
        } finally {
            // The decrypted database file is deleted whether the import succeeded or failed.
            if (decryptedFile.exists()) {
                decryptedFile.delete();
            }
        }

        if (importedAccountBook == null) {
            return shareResult;
        }

        // Photo restore cannot change the result. photoPath names a second archive, and its parent
        // folder is also where the cover, thumbnail and basic-data icon folders are looked for.
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                File parentFolder = file.getParentFile();
                // extractTransactionPhoto unzips the archive into that same parent folder and
                // deletes the archive. It returns the TransactionPhoto folder, or null when none
                // appeared.
                File photoFolder = extractTransactionPhoto(file);
                File coverFolder = new File(parentFolder, "AccountbookCover");
                File thumbnailFolder = new File(parentFolder, "AccountbookThumbnail");
                File publicFolder = new File(parentFolder, "AccountbookBasicDataIcon");

                // Every copy targets the new book's storage path. Without one, nothing is copied,
                // but rates, the share code and the switch below still happen.
                String newPath = importedAccountBook.getStoragePath();
                if (!TextUtils.isEmpty(newPath)) {
                    File newFolder = new File(newPath);
                    // The photo folder's contents go into the book folder itself, while the cover,
                    // thumbnail and icon folders each get a subfolder of the same name.
                    if (photoFolder != null && photoFolder.exists()) {
                        copyDirectory(photoFolder, newFolder);
                    }

                    if (coverFolder.exists()) {
                        File privateFolder = new File(newPath + File.separator + "AccountbookCover");

                        if (!privateFolder.exists()) {
                            privateFolder.mkdirs();
                        }
                        copyDirectory(coverFolder, privateFolder);
                        // Each cover is also copied to PhotoFileManager.getBackupPath for its file
                        // name. Names that already exist there are skipped, so existing files are
                        // never overwritten.
                        File[] coverFiles = coverFolder.listFiles();

                        if (coverFiles != null && coverFiles.length > 0) {
                            for (File coverFile : coverFiles) {
                                String coverImagePath = PhotoFileManager.getBackupPath(coverFile.getName());
                                File targetFile = new File(coverImagePath);

                                if (!targetFile.exists()) {
                                    try {
                                        FileUtils3.copyFile(coverFile, targetFile);
                                    } catch (IOException e) {
                                        LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
                                    }
                                }
                            }
                        }
                    }

                    if (thumbnailFolder.exists()) {
                        File privateFolder = new File(newPath + File.separator + "AccountbookThumbnail");

                        if (!privateFolder.exists()) {
                            privateFolder.mkdirs();
                        }
                        copyDirectory(thumbnailFolder, privateFolder);
                    }

                    try {
                        // The cover download is requested after the local cover files are in
                        // place. Any failure is logged and does not affect the result.
                        WidgetManager.getInstance().downloadAccountBookCover(importedAccountBook);
                    } catch (Exception e) {
                        LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
                    }

                    if (publicFolder.exists()) {
                        File privateFolder = new File(newPath + File.separator + "AccountbookBasicDataIcon");

                        if (!privateFolder.exists()) {
                            privateFolder.mkdirs();
                        }
                        copyDirectory(publicFolder, privateFolder);

                        File[] publicFiles = publicFolder.listFiles();
                        if (publicFiles != null && publicFiles.length > 0) {
                            for (File publicFile : publicFiles) {
                                // Icons are likewise copied to PhotoFileManager.getPublicPath by
                                // file name, leaving existing targets untouched.
                                String publicImagePath = PhotoFileManager.getPublicPath(publicFile.getName());
                                File targetFile = new File(publicImagePath);
                                if (!targetFile.exists()) {
                                    try {
                                        FileUtils3.copyFile(publicFile, targetFile);
                                    } catch (IOException e) {
                                        LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Currency rates are refreshed only when a network is available. Offline restores skip the
        // refresh, and nothing here retries it.
        boolean netWorkAvailable = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (netWorkAvailable) {
            BookServiceHolder.forBook(importedAccountBook).getFetchCurrencyRateService().updateRates();
        }

        try {
            // The share code and the current time are written to the new book's preferences before
            // the app switches to it.
            BookSharedPreferences.getInstance(importedAccountBook).setAccbookShareCode(shareCode);
            BookSharedPreferences.getInstance(importedAccountBook)
                    .setAccbookCreatedTime(System.currentTimeMillis());

            // switchBook2 can throw SQLiteNotCloseException. That skips everything after it,
            // including the old-book replacement, and the method returns the failure result with
            // code -21.
            AccountBookManager.getInstance().switchBook2(importedAccountBook);

            // When an old book is given and RssAccountBookHelper.needsShareRecord accepts it, the
            // new book takes the old book's name and cover, and the old folder title becomes the
            // share ID. The old book is then removed.
            if (oldBook != null && RssAccountBookHelper.needsShareRecord(oldBook)) {
                importedAccountBook.setAccountBookName(oldBook.getAccountBookName());
                importedAccountBook.setAccountBookCover(oldBook.getAccountBookCover());
                if (!TextUtils.isEmpty(oldBook.getFolderTitle())) {
                    BookSharedPreferences.getInstance(importedAccountBook)
                            .setShareId(oldBook.getFolderTitle());
                }
                // The new name and cover are saved only if removing the old book succeeded. A
                // failed removal is swallowed without logging; the in-memory object already holds
                // the old name, but storage keeps the imported one.
                boolean isDeleted = false;
                try {
                    MyMoneyAccountBookManager.getInstance().removeBook(oldBook);
                    isDeleted = true;
                } catch (AccountBookException e) {
                }
                if (isDeleted) {
                    try {
                        MyMoneyAccountBookManager.getInstance().updateAccountBook(importedAccountBook);
                    } catch (AccountBookException e) {
                        LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
                    }
                }
            }

            // Success is set to true while errorCode still holds -21, so the error code alone does
            // not signal failure.
            shareResult.setSuccess(true);
            return shareResult;
        } catch (SQLiteNotCloseException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }

        return shareResult;
    }

    /**
     * 说明：查询下载账本地址
     * 1.请求http
     * 2.返回 分享信息
     */
    public ShareResult fetchDownloadUrl(String shareCode) {
        // On success result[0] is the source URL and result[1] is the key, and the message is
        // cleared to an empty string.
        ShareResult result = new ShareResult();
        result.setSuccess(false);
        result.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_22));

        ShareApi shareApi = Networker.createService(URLConfig.shareUrl, ShareApi.class);
        try {
            ShareLinkInfo shareLinkInfo = (ShareLinkInfo) shareApi.getBookDownloadUrl(shareCode).b0();
            result.setSuccess(true);
            result.setResult(shareLinkInfo.getSourceUrl(), shareLinkInfo.getKey());
            result.setMessage("");
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);

            result.setSuccess(false);
            // A server-reported ApiError sets code -10. Any other ApiError, and every other
            // exception, keep the constructor's default of -2 and get different messages.
            if (e instanceof ApiError) {
                ApiError apiError = ApiError.from(e);
                if (apiError.isApiError()) {
                    result.setMessage(apiError.getSuggestedMessage());
                    result.setErrorCode(-10);
                } else {
                    result.setMessage(
                            BaseApplication.application.getString(R.string.restore_network_exception));
                }
            } else {
                result.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_25));
            }
        }

        return result;
    }

    /**
     * 说明：下载并且返回文本，zipheader固定前缀
     */
    public ShareResult downloadBookHeader(String url) {
        // The result starts as a failure with code -10. An empty or null URL returns it as is, and
        // so does an unavailable storage check, with its own message.
        ShareResult shareResult = new ShareResult();
        shareResult.setErrorCode(-10);
        shareResult.setSuccess(false);
        shareResult.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_75));

        // 判断是否存在
        if (TextUtils.isEmpty(url)) {
            return shareResult;
        }

        // 判断存储风险
        if (!CropPaths.isStorageAvailable()) {
            shareResult.setSuccess(false);
            shareResult.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_76));
            return shareResult;
        }

        // Each URL gets its own folder named by url.hashCode(). For example, a hash of -123 gives
        // download/-123/ under the base path. An existing folder is passed to deleteFile instead
        // of being created again.
        String tempDir = downloadDir + url.hashCode() + File.separator;
        File tempDirFile = new File(tempDir);
        if (tempDirFile.exists()) {
            deleteFile(tempDirFile);
        } else {
            tempDirFile.mkdirs();
        }
        // The raw body is saved to header.download, and the prefixed copy goes to header in the
        // same folder.
        File downloadFile = new File(tempDirFile, "header.download");

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            List<NameValuePair> headers = new ArrayList<NameValuePair>();
            headers.add(new NameValuePair("Model", "android"));
            headers.add(new NameValuePair("ProductVersion", AppInfoUtil.getVersionName(BaseApplication.application)));
            // SyncProtocolVersion sends the highest version from SdkVersions, alongside the
            // device, version and UDID headers.
            headers.add(new NameValuePair("SyncProtocolVersion", SdkVersions.getMaxSupportedVersion()));
            headers.add(new NameValuePair("UDID", CommonUtil.getUuid()));

            String resultFile = HttpClientHelper.getInstance().downloadFileWithHeaders(url, downloadFile, headers,
                    null);
            // Success needs a non-empty helper result and the downloaded file to exist. Otherwise
            // the result carries message res_id_79 and keeps code -10.
            if (!TextUtils.isEmpty(resultFile) && downloadFile.exists()) {
                File destFile = new File(tempDirFile, "header");
                fis = new FileInputStream(downloadFile);
                fos = new FileOutputStream(destFile);
                // 下载内容缺少zip文件头，补上后才能解压
                fos.write(zipHeader);

                // The prefix must be written before the body is copied. The header file is then
                // zipHeader followed by the downloaded bytes, which readHeaderText unzips.
                StreamUtils.copyToInt(fis, fos);

                if (destFile.exists()) {
                    // readHeaderText unzips into the same tempDir and returns the text of
                    // header.txt. Empty or missing text, or a missing header file, gives code -12.
                    String headerText = readHeaderText(destFile, tempDir);
                    if (!TextUtils.isEmpty(headerText)) {
                        shareResult.setSuccess(true);
                        shareResult.setResult(headerText);
                    } else {
                        shareResult.setSuccess(false);
                        shareResult.setMessage(
                                BaseApplication.application.getString(R.string.mymoney_common_res_id_77));
                        shareResult.setErrorCode(-12);
                    }
                } else {
                    shareResult.setSuccess(false);
                    shareResult.setMessage(
                            BaseApplication.application.getString(R.string.mymoney_common_res_id_78));
                    shareResult.setErrorCode(-12);
                }
            } else {
                shareResult.setSuccess(false);
                shareResult.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_79));
            }

        } catch (NetworkException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(e.getMessage());
        } catch (IOException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_80));
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(e.getMessage());
        } finally {
            // The streams are closed only here, after the header text has been read. A failure on
            // close is only logged.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            } catch (Exception e) {
                LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            }
        }

        return shareResult;
    }

    /**
     * 说明：分享账本
     */
    public ShareResult shareAccountBook(String syncUrl, String bookName, String description) {
        // Passing -1 for both times selects the whole-book branch in createShareInfo.
        return shareAccountBookInRange(syncUrl, bookName, description, -1L, -1L);
    }

    public ShareResult shareAccountBookInRange(String syncUrl, String bookName, String description, long startTime,
                                               long endTime) {
        return createShareInfo(syncUrl, bookName, description, startTime, endTime);
    }

    public ShareResult createShareInfo(String syncUrl, String bookName, String description, long startTime,
                                       long endTime) {
        // Only the message is set here; success stays false from the constructor. An unbound book
        // or an empty login name returns before any network call.
        ShareResult shareResult = new ShareResult();
        shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_4));

        if (!accountBook.hasBindAccount()) {
            shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_2));
            return shareResult;
        }

        String loginUser = AccountManager.getAccountName();
        if (TextUtils.isEmpty(loginUser)) {
            shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_3));
            return shareResult;
        }

        try {
            ShareApi shareApi = Networker.createService(URLConfig.shareUrl, ShareApi.class);
            ParamMap pm = ParamMap.create();
            pm.putString("accountbook_name", bookName);
            pm.putString("accoccasionId", String.valueOf(accountBook.getOccasion()));
            pm.putString("accountbook_type", accountBook.getAccountBookTemplate());
            pm.putString("sync_url", syncUrl);
            pm.putString("sync_version", SdkVersions.getMaxSupportedVersion());
            pm.putString("share_from", "web");
            pm.putString("share_desc", description);

            ShareInfo shareInfo;
            // The time-ranged transaction share is used only when both times differ from -1. For
            // example, (start, -1) still shares the whole book and sends no times.
            if (startTime != -1L && endTime != -1L) {
                pm.putLong("begin_time", startTime);
                pm.putLong("end_time", endTime);
                shareInfo = (ShareInfo) shareApi
                        .getShareTransactionInfo(accountBook.getSyncAccountBookID(), pm)
                        .b0();
            } else {
                shareInfo = (ShareInfo) shareApi.getShareBookInfo(accountBook.getSyncAccountBookID(), pm).b0();
            }

            // A null response leaves success false with the default message. On success, result
            // holds the share URL, share code, snapshot key, snapshot URL and QR URL, in that
            // order.
            if (shareInfo != null) {
                shareResult.setResult(shareInfo.getShareUrl(), shareInfo.getShareCode(), shareInfo.getSnapshotKey(),
                        shareInfo.getSnapshotUrl(), shareInfo.getQrUrl());

                shareResult.setSuccess(true);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            // The error mapping matches getSubscribedInfo's messages, but it is stored in the
            // result instead of thrown, and errorCode stays -2.
            if (e instanceof ApiError) {
                ApiError apiError = ApiError.from(e);
                if (apiError.isApiError()) {
                    shareResult.setMessage(apiError.getSuggestedMessage());
                } else {
                    shareResult.setMessage(
                            BaseApplication.application.getString(R.string.restore_network_exception));
                }
            } else {
                shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_5));
            }
        }

        return shareResult;
    }

    /**
     * 说明：分享玩法
     */
    public AccountBookTemplateShareResult shareTemplate(String description) {
        // Sends the book's name, occasion and template, plus the int from describeContents() under
        // accountbook_desc.
        ParamMap pm = ParamMap.create();
        pm.putString("accountbook_name", accountBook.getAccountBookName());
        pm.putString("accoccasionId", String.valueOf(accountBook.getOccasion()));
        pm.putInt("accountbook_desc", accountBook.describeContents());
        pm.putString("accountbook_type", accountBook.getAccountBookTemplate());

        String syncUrl = URLConfig.syncUrl;

        if (!syncUrl.startsWith("http")) {
            syncUrl = "http://" + syncUrl;
        }
        pm.putString("sync_url", syncUrl);

        pm.putString("nickname", AccountManager.getAlternateLoginKey());
        pm.putString("sync_version", SdkVersions.getMaxSupportedVersion());
        pm.putString("kd_sync_model", "android");
        pm.putString("channel", "web");
        pm.putString("description", description);

        // This call goes to shareMirrorUrl rather than shareUrl. Only ApiError is caught and
        // turned into a null result; anything else thrown reaches the caller.
        ShareApi shareApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
        AccountBookTemplateShareResult result = null;
        try {
            result = ((AccountBookTemplateShareResult) shareApi.shareTemplate(accountBook.getSyncAccountBookID(), pm)
                    .execute());
        } catch (ApiError e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }

        return result;
    }

    /**
     * 说明：分享到其他应用
     */
    public ShareResult shareToPlatform(String shareCode, String channel, String filterType) {
        // Follows reportBookDownload: the same encrypted-sid scheme and endpoint, but the payload
        // names the book and user, and opt is shareto.
        ShareResult shareResult = new ShareResult();
        shareResult.setSuccess(false);
        shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_5));

        JSONObject payload = new JSONObject();
        try {
            String userName = AccountManager.getAccountName();
            payload.put("SyncAccountBookID", accountBook.getSyncAccountBookID());
            payload.put("UserName", userName);

            String secretKey = CipherUtils.randomString(16);
            String ikey = null;
            String sid = null;

            if (TextUtils.isEmpty(secretKey)) {
                shareResult.setSuccess(false);
                shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_1));
            } else {
                try {
                    sid = CipherUtils.encryptWithKey(payload.toString(), secretKey);
                    ikey = CipherUtils.encryptDefault(secretKey);
                } catch (Exception e) {
                    LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
                    shareResult.setSuccess(false);
                    shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_1));
                }
            }

            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(ikey)) {
                return shareResult;
            }

            JSONObject shareShareObject = new JSONObject();
            shareShareObject.put("sid", sid);
            shareShareObject.put("ikey", ikey);
            shareShareObject.put("ProductName", CommonUtil.getAppName());
            shareShareObject.put("ProductVersion", AppInfoUtil.getVersionName(BaseApplication.application));
            shareShareObject.put("Model", "android");
            shareShareObject.put("ShareCode", shareCode);
            shareShareObject.put("Channel", channel);
            shareShareObject.put("FilterType", filterType);
            shareShareObject.put("opt", "shareto");
            shareShareObject.put("UDID", CommonUtil.getUuid());

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new NameValuePair("json", shareShareObject.toString()));
            String result = HttpClientHelper.getInstance().getForString(ApiUrlConfig.getInstance().getShareBookUrl(),
                    postParams);

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                boolean status = jsonObject.getBoolean("status");
                if (!status) {
                    shareResult.setMessage(jsonObject.getString("errMsg"));
                    shareResult.setSuccess(false);
                } else {
                    shareResult.setSuccess(true);
                }
            }

        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
        } catch (NetworkException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(e.getMessage());
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(e.getMessage());
        }

        return shareResult;
    }

    /**
     * 说明：发布到论坛
     */
    public ShareResult publishToForum(String source, String subject, String message, String downloadUrl,
                                      String boardId,
                                      long[] attachIdArray, String shareFrom) {
        ShareResult shareResult = new ShareResult();
        shareResult.setSuccess(false);
        shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_5));

        JSONObject payload = new JSONObject();
        try {
            // The encrypted payload carries only the sync book ID. Subject, summary, download URL
            // and board ID are sent in plain text in the outer JSON.
            payload.put("SyncAccountBookID", accountBook.getSyncAccountBookID());

            String secretKey = CipherUtils.randomString(16);
            String ikey = null;
            String sid = null;

            if (TextUtils.isEmpty(secretKey)) {
                shareResult.setSuccess(false);
                shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_1));
            } else {
                try {
                    sid = CipherUtils.encryptWithKey(payload.toString(), secretKey);
                    ikey = CipherUtils.encryptDefault(secretKey);
                } catch (Exception e) {
                    LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
                    shareResult.setSuccess(false);
                    shareResult.setMessage(BaseApplication.application.getString(R.string.ShareAccountBookManager_res_id_1));
                }
            }

            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(ikey)) {
                return shareResult;
            }

            JSONObject postParamsObject = new JSONObject();
            postParamsObject.put("sid", sid);
            postParamsObject.put("ikey", ikey);
            postParamsObject.put("subject", subject);
            postParamsObject.put("summary", message);
            postParamsObject.put("bookurl", downloadUrl);
            postParamsObject.put("typeid", boardId);
            postParamsObject.put("UDID", CommonUtil.getUuid());
            if(!TextUtils.isEmpty(shareFrom) && TextUtils.equals(shareFrom, "TemplateDetailShareToForum")) {
                postParamsObject.put("shareFrom", 1);
            }

            JSONArray jsonAttachIdArray = new JSONArray();
            // Only positive attachment IDs are kept. For example, {5, 0, -1, 7} sends [5,7], and a
            // null or empty array sends an empty attachids list.
            if (attachIdArray != null && attachIdArray.length > 0) {
                for (int i = 0; i < attachIdArray.length; i++) {
                    long attachId = attachIdArray[i];
                    if (attachId > 0) {
                        jsonAttachIdArray.put(attachId);
                    }
                }
            }
            postParamsObject.put("attachids", jsonAttachIdArray);

            List<NameValuePair> postFormParams = new ArrayList<NameValuePair>();
            postFormParams.add(new NameValuePair("json", postParamsObject.toString()));

            // Auth headers come from Oauth2Manager, with an Authorization header from
            // AppPreferences added to that list. The form is posted to the source argument as the
            // URL.
            List<NameValuePair> requestHeaders = Oauth2Manager.getInstance().buildAuthHeaderList();
            requestHeaders.add(new NameValuePair("Authorization", AppPreferences.getAuthorization()));
            String result = HttpClientHelper.getInstance().postFormForString(source, postFormParams, requestHeaders);

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                // errCode 1 means success for this endpoint, while the download report uses a
                // status boolean. optInt gives 0 when the field is absent, which counts as
                // failure. On success the Url field becomes result[0].
                int errCode = jsonObject.optInt("errCode");
                if (errCode == 1) {
                    shareResult.setSuccess(true);
                    shareResult.setMessage(jsonObject.getString("errMsg"));
                    shareResult.setResult(jsonObject.getString("Url"));
                } else {
                    shareResult.setMessage(jsonObject.getString("errMsg"));
                    shareResult.setSuccess(false);
                }
            }

        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
        } catch (NetworkException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(e.getMessage());
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            shareResult.setSuccess(false);
            shareResult.setMessage(e.getMessage());
        }

        return shareResult;
    }

    /**
     * 说明：提取账本数据库
     */
    private File extractBookDatabase(File encryptedFile, String key) {
        // Unzips the archive into its own folder, deletes the archive, and expects an out.db entry
        // that decrypts into mymoney.sqlite next to it.
        if (!encryptedFile.exists() || TextUtils.isEmpty(key)) {
            return null;
        }

        File file = encryptedFile.getParentFile();
        try {
            File file2 = new File(file, "out.db");
            // A leftover out.db is removed before unzipping, so an old file is not decrypted in
            // place of this archive's entry.
            if (file2.exists()) {
                file2.delete();
            }

            ZipUtils.unzip(encryptedFile.getAbsolutePath(), file.getAbsolutePath());

            if (encryptedFile.exists()) {
                encryptedFile.delete();
            }

            // Any old mymoney.sqlite is removed first. Its existence afterwards then means this
            // decryption wrote it, since writeFileBytes deletes the file when writing fails.
            File file3 = new File(file, "mymoney.sqlite");

            if (file3.exists()) {
                file3.delete();
            }

            try {
                // If out.db is missing, readFileBytes throws. The catch logs it, mymoney.sqlite is
                // never created, and null is returned.
                byte[] file4bytes = readFileBytes(file2);
                byte[] decryptResult = CipherUtils.decryptBytes(file4bytes, key);
                writeFileBytes(decryptResult, file3);
            } catch (Exception e) {
                LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
            }

            // out.db is deleted on every path that reaches here, successful or not.
            file2.delete();
            if (file3.exists()) {
                return file3;
            }
            return null;

        } catch (FileNotFoundException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        } catch (IOException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }

        return null;
    }

    /**
     * 说明：解压交易附件
     */
    private File extractTransactionPhoto(File file) {
        // Unzips into the archive's own folder, deletes the archive, and returns the
        // TransactionPhoto folder if one appeared. An unzip IOException leaves the archive in
        // place and returns null.
        if (file == null || !file.exists()) {
            return null;
        }

        File f = file.getParentFile();
        try {
            ZipUtils.unzip(file.getAbsolutePath(), f.getAbsolutePath());

            if (file.exists()) {
                file.delete();
            }

            File folder = new File(f, "TransactionPhoto");
            if (folder.exists()) {
                return folder;
            } else {
                return null;
            }
        } catch (IOException e) {
            LogHelper.logCaught("", "book", "ShareAccountBookManager", e);
        }

        return null;
    }

    /**
     * 说明：读取文件
     *
     * @throws IOException
     */
    private String readHeaderText(File file, String extractPath) throws IOException {
        // Unzips into extractPath and reads header.txt as UTF-8, ending each line with \n. For
        // example, lines a and b give a\nb\n.
        String str = null;
        File f = new File(extractPath);

        if (!f.exists()) {
            f.mkdirs();
        }

        ZipUtils.unzip(file.getAbsolutePath(), f.getAbsolutePath());

        File txtFile = new File(f, "header.txt");
        if (txtFile.exists()) {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(txtFile), "utf8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuffer stringBuffer = new StringBuffer("");

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
                stringBuffer.append("\n");
            }

            reader.close();
            bufferedReader.close();
            // The zip file is deleted only when header.txt was found. Otherwise it stays and null
            // is returned.
            file.delete();

            str = stringBuffer.toString();
        }

        return str;
    }

    /**
     * Gson fills followers and lastUpdateTime from the followers and last_update_time keys. name
     * has no annotation, so it maps by field name, and getSubscribedInfo overwrites it with
     * success.
     */
    public static class SubscribedBookInfo {
        @SerializedName("followers")
        private int followers;
        @SerializedName("last_update_time")
        private long lastUpdateTime;
        public String name;

        public int getFollowers() {
            return this.followers;
        }

        public long getLastUpdateTime() {
            return this.lastUpdateTime;
        }

        public String getName() {
            return this.name;
        }

        public void setFollowers(int followers) {
            this.followers = followers;
        }

        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 说明：结果
     */
    public static class ShareResult {
        /**
         * errorCode defaults to -2. Methods here set -10 for server-reported or download failures,
         * -12 for an unreadable header, -20 for an undecryptable database, and -21 or -22 for
         * restore failures.
         */
        public int errorCode;
        public String message;
        /**
         * result is positional, and its meaning depends on the method that filled it. For example,
         * fetchDownloadUrl stores sourceUrl then key, and downloadBookHeader stores only the
         * header text.
         */
        public String[] result;
        public boolean success;

        /**
         * Every new result is a failure with an empty message and no result array until a method
         * changes it.
         */
        public ShareResult() {
            this.success = false;
            this.message = "";
            this.errorCode = -2;
            this.result = null;
        }

        public int getErrorCode() {
            return this.errorCode;
        }

        public String getMessage() {
            return this.message;
        }

        public String[] getResult() {
            return this.result;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * The varargs array is stored as passed, so setResult() with no arguments gives an empty
         * array rather than null.
         */
        public void setResult(String... result) {
            this.result = result;
        }
    }
}
