/*
 * Holds the metadata of an account book package (names, creator, product and sync strings,
 * download URLs with their sizes, theme and password flag) and moves it in two ways. fromJson
 * builds an instance from JSON text through the one-argument instance setters, and returns null
 * when the text is empty or a required key is missing. writeToParcel and CREATOR move the same
 * fields across a Parcel in one fixed order, and CREATOR fills the new object through the static
 * two-argument setters. getThemeId is the only getter that changes state: it stores "0" when no
 * theme is set.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.LogHelper;

public class AccountBookSeed implements Parcelable {
    private String accountBookDescription;
    private String accountBookName;
    private String accountBookType;
    private long configSize;
    private String configURL;
    private long createdTime;
    private String creatorAccount;
    private String creatorNickName;
    private long dataSize;
    private String dataURL;
    private String model;
    private String productName;
    private String productVersion;
    private long resourceSize;
    private String resourceURL;
    private String syncProtocolVersion;
    private String themeId;
    private String udid;
    /**
     * fromJson never reads this field, so a parsed seed holds null here until setVersion runs or a
     * Parcel fills it.
     */
    private String version;
    // Above 0 when the package needs a password to be opened (AccountBookFileUtil.isValidBookInfo).
    private int passwordFlag;

    public AccountBookSeed() {
    }

    /**
     * Each static two-argument setter writes the field of the given seed directly; CREATOR fills
     * objects through these, and a null seed fails with NullPointerException.
     */
    public static void setResourceSize(AccountBookSeed accountBookSeed, long resourceSize) {
        accountBookSeed.resourceSize = resourceSize;
    }

    public static void setResourceURL(AccountBookSeed accountBookSeed, String resourceURL) {
        accountBookSeed.resourceURL = resourceURL;
    }

    public static void setSyncProtocolVersion(AccountBookSeed accountBookSeed, String syncProtocolVersion) {
        accountBookSeed.syncProtocolVersion = syncProtocolVersion;
    }

    public static void setThemeId(AccountBookSeed accountBookSeed, String themeId) {
        accountBookSeed.themeId = themeId;
    }

    public static void setUdid(AccountBookSeed accountBookSeed, String udid) {
        accountBookSeed.udid = udid;
    }

    public static void setVersion(AccountBookSeed accountBookSeed, String version) {
        accountBookSeed.version = version;
    }

    public static void setPasswordFlag(AccountBookSeed accountBookSeed, int passwordFlag) {
        accountBookSeed.passwordFlag = passwordFlag;
    }

    public int getPasswordFlag() {
        return this.passwordFlag;
    }

    /**
     * Returns null for a null or empty string, for text that is not a JSON object, and for an
     * object that lacks any of the fifteen keys read with getString or getLong, because those
     * calls throw and the catch below drops the half-built seed. Keys are case-sensitive, so UDID,
     * themeId and ConfigUrl must appear exactly in that case.
     */
    public static AccountBookSeed fromJson(String json) {
        AccountBookSeed accountBookSeed = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The seed is assigned to the result only after every step below succeeds, so a
                // failure can never return a partly filled object.
                AccountBookSeed seed = new AccountBookSeed();
                JSONObject jsonObject = new JSONObject(json);
                seed.setAccountBookType(jsonObject.getString("AccountBookType"));
                seed.setModel(jsonObject.getString("Model"));
                seed.setCreatedTime(jsonObject.getLong("CreatedTime"));
                seed.setSyncProtocolVersion(jsonObject.getString("SyncProtocolVersion"));
                seed.setCreatorNickName(jsonObject.getString("CreatorNickName"));
                seed.setAccountBookDescription(jsonObject.getString("AccountBookDescription"));
                seed.setCreatorAccount(jsonObject.getString("CreatorAccount"));
                seed.setResourceSize(jsonObject.getLong("ResourceSize"));
                seed.setResourceURL(jsonObject.getString("ResourceURL"));
                seed.setUdid(jsonObject.getString("UDID"));
                seed.setAccountBookName(jsonObject.getString("AccountBookName"));
                seed.setDataURL(jsonObject.getString("DataURL"));
                seed.setProductName(jsonObject.getString("ProductName"));
                seed.setDataSize(jsonObject.getLong("DataSize"));
                seed.setProductVersion(jsonObject.getString("ProductVersion"));
                // themeId is optional. When it is absent the field stays null, and getThemeId
                // later turns that into "0".
                if (jsonObject.has("themeId")) {
                    seed.setThemeId(jsonObject.getString("themeId"));
                }
                // Optional too: a package without it needs no password.
                setPasswordFlag(seed, jsonObject.optInt("PasswordFlag"));
                // When ConfigUrl is present, both the URL and the size come from this branch, and
                // a missing ConfigSize gives 0. Otherwise TemplateURL supplies the URL ("" if that
                // key is absent too) and configSize keeps its default of 0. Example:
                // {"TemplateURL":"t"} with no ConfigUrl gives configURL "t" and configSize 0.
                if (jsonObject.has("ConfigUrl")) {
                    seed.setConfigURL(jsonObject.optString("ConfigUrl", ""));
                    seed.setConfigSize(jsonObject.optLong("ConfigSize"));
                } else {
                    seed.setConfigURL(jsonObject.optString("TemplateURL", ""));
                }
                accountBookSeed = seed;
            } catch (Exception e) {
                // Any parse failure is logged and swallowed here, so callers see only the null
                // return.
                LogHelper.logCaught("", "book", "AccountBookSeed", e);
            }
        }
        return accountBookSeed;
    }

    public static void setAccountBookDescription(AccountBookSeed accountBookSeed, String accountBookDescription) {
        accountBookSeed.accountBookDescription = accountBookDescription;
    }

    public static void setAccountBookName(AccountBookSeed accountBookSeed, String accountBookName) {
        accountBookSeed.accountBookName = accountBookName;
    }

    public static void setAccountBookType(AccountBookSeed accountBookSeed, String accountBookType) {
        accountBookSeed.accountBookType = accountBookType;
    }

    public static void setConfigSize(AccountBookSeed accountBookSeed, long configSize) {
        accountBookSeed.configSize = configSize;
    }

    public static void setConfigURL(AccountBookSeed accountBookSeed, String configURL) {
        accountBookSeed.configURL = configURL;
    }

    public static void setCreatedTime(AccountBookSeed accountBookSeed, long createdTime) {
        accountBookSeed.createdTime = createdTime;
    }

    public static void setCreatorAccount(AccountBookSeed accountBookSeed, String creatorAccount) {
        accountBookSeed.creatorAccount = creatorAccount;
    }

    public static void setCreatorNickName(AccountBookSeed accountBookSeed, String creatorNickName) {
        accountBookSeed.creatorNickName = creatorNickName;
    }

    public static void setDataSize(AccountBookSeed accountBookSeed, long dataSize) {
        accountBookSeed.dataSize = dataSize;
    }

    public static void setDataURL(AccountBookSeed accountBookSeed, String dataURL) {
        accountBookSeed.dataURL = dataURL;
    }

    public static void setModel(AccountBookSeed accountBookSeed, String model) {
        accountBookSeed.model = model;
    }

    public static void setProductName(AccountBookSeed accountBookSeed, String productName) {
        accountBookSeed.productName = productName;
    }

    public static void setProductVersion(AccountBookSeed accountBookSeed, String productVersion) {
        accountBookSeed.productVersion = productVersion;
    }

    public String getAccountBookDescription() {
        return this.accountBookDescription;
    }

    public String getAccountBookName() {
        return this.accountBookName;
    }

    public String getAccountBookType() {
        return this.accountBookType;
    }

    public long getConfigSize() {
        return this.configSize;
    }

    public String getConfigURL() {
        return this.configURL;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public String getCreatorAccount() {
        return this.creatorAccount;
    }

    public String getCreatorNickName() {
        return this.creatorNickName;
    }

    public long getDataSize() {
        return this.dataSize;
    }

    public String getDataURL() {
        return this.dataURL;
    }

    public String getModel() {
        return this.model;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductVersion() {
        return this.productVersion;
    }

    public long getResourceSize() {
        return this.resourceSize;
    }

    public String getResourceURL() {
        return this.resourceURL;
    }

    public String getSyncProtocolVersion() {
        return this.syncProtocolVersion;
    }

    /**
     * Writes "0" back into the field when it is null or empty, so after the first call both this
     * getter and writeToParcel see "0". Before that call, writeToParcel sends the raw null or
     * empty value.
     */
    public String getThemeId() {
        if (TextUtils.isEmpty(this.themeId)) {
            this.themeId = "0";
        }
        return this.themeId;
    }

    public String getUdid() {
        return this.udid;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAccountBookDescription(String accountBookDescription) {
        this.accountBookDescription = accountBookDescription;
    }

    public void setAccountBookName(String accountBookName) {
        this.accountBookName = accountBookName;
    }

    public void setAccountBookType(String accountBookType) {
        this.accountBookType = accountBookType;
    }

    public void setConfigSize(long configSize) {
        this.configSize = configSize;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setConfigURL(String configURL) {
        this.configURL = configURL;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatorAccount(String creatorAccount) {
        this.creatorAccount = creatorAccount;
    }

    public void setCreatorNickName(String creatorNickName) {
        this.creatorNickName = creatorNickName;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setDataURL(String dataURL) {
        this.dataURL = dataURL;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setResourceSize(long resourceSize) {
        this.resourceSize = resourceSize;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }

    public void setSyncProtocolVersion(String syncProtocolVersion) {
        this.syncProtocolVersion = syncProtocolVersion;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The write order here is the wire format, and it differs from the field declaration order.
     * CREATOR must read the same types in the same sequence, so adding, removing or moving a field
     * means changing both places together; otherwise every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.accountBookType);
        parcel.writeString(this.model);
        parcel.writeLong(this.createdTime);
        parcel.writeString(this.syncProtocolVersion);
        parcel.writeString(this.creatorNickName);
        parcel.writeString(this.accountBookDescription);
        parcel.writeString(this.creatorAccount);
        parcel.writeLong(this.resourceSize);
        parcel.writeString(this.resourceURL);
        // configURL follows resourceURL, and configSize follows dataSize further down; CREATOR
        // reads them from the same positions.
        parcel.writeString(this.configURL);
        parcel.writeString(this.udid);
        parcel.writeString(this.accountBookName);
        parcel.writeString(this.dataURL);
        parcel.writeString(this.productName);
        parcel.writeLong(this.dataSize);
        parcel.writeLong(this.configSize);
        parcel.writeString(this.version);
        parcel.writeString(this.productVersion);
        parcel.writeString(this.themeId);
        parcel.writeInt(this.passwordFlag);
    }

    /**
     * Rebuilds a seed by reading exactly the sequence writeToParcel wrote, with one read per
     * field, through the static setters.
     */
    public static final Creator<AccountBookSeed> CREATOR = new Creator<AccountBookSeed>() {
        @Override
        public AccountBookSeed createFromParcel(Parcel parcel) {
            AccountBookSeed accountBookSeed = new AccountBookSeed();
            AccountBookSeed.setAccountBookType(accountBookSeed, parcel.readString());
            AccountBookSeed.setModel(accountBookSeed, parcel.readString());
            AccountBookSeed.setCreatedTime(accountBookSeed, parcel.readLong());
            AccountBookSeed.setSyncProtocolVersion(accountBookSeed, parcel.readString());
            AccountBookSeed.setCreatorNickName(accountBookSeed, parcel.readString());
            AccountBookSeed.setAccountBookDescription(accountBookSeed, parcel.readString());
            AccountBookSeed.setCreatorAccount(accountBookSeed, parcel.readString());
            AccountBookSeed.setResourceSize(accountBookSeed, parcel.readLong());
            AccountBookSeed.setResourceURL(accountBookSeed, parcel.readString());
            AccountBookSeed.setConfigURL(accountBookSeed, parcel.readString());
            AccountBookSeed.setUdid(accountBookSeed, parcel.readString());
            AccountBookSeed.setAccountBookName(accountBookSeed, parcel.readString());
            AccountBookSeed.setDataURL(accountBookSeed, parcel.readString());
            AccountBookSeed.setProductName(accountBookSeed, parcel.readString());
            AccountBookSeed.setDataSize(accountBookSeed, parcel.readLong());
            AccountBookSeed.setConfigSize(accountBookSeed, parcel.readLong());
            AccountBookSeed.setVersion(accountBookSeed, parcel.readString());
            AccountBookSeed.setProductVersion(accountBookSeed, parcel.readString());
            AccountBookSeed.setThemeId(accountBookSeed, parcel.readString());
            // passwordFlag is the last value written, so it is read last as an int.
            AccountBookSeed.setPasswordFlag(accountBookSeed, parcel.readInt());
            return accountBookSeed;
        }

        @Override
        public AccountBookSeed[] newArray(int size) {
            return new AccountBookSeed[size];
        }
    };
}
