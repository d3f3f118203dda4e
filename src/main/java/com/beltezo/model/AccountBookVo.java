/*
 * Holds one account book's identity, settings and sync state, and derives from them where the book
 * lives on disk: the SQLite open options and database folder, the photo folder, and a group key
 * built from the guest flag, bind account, cloud id and folder. The constructors and the folder,
 * bind account, cloud id and guest setters recompute the group through updateGroup, and
 * getUniqueKey and equals rely on it. Books travel between Android components as Parcelables, with
 * writeToParcel and CREATOR using one fixed field order. Assigning a photo folder and a saving
 * last-use update both write the book back through BookStorage, under the guest storage or the
 * bind account.
 */
package com.beltezo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookSharedPreferences;
import unnamed.AccountInfoPrefs;
import unnamed.BaseApplication;
import unnamed.BookStorage;
import unnamed.DaoManager;
import unnamed.LogHelper;
import unnamed.PhotoFileManager;
import unnamed.SQLiteManager;
import unnamed.ServiceContext;

/**
 * 账本信息
 */
public class AccountBookVo implements Comparable<AccountBookVo>, Parcelable, Cloneable, ServiceContext {
    /**
     * 账本名
     */
    private String accountBookName;
    /**
     * 在所属用户下的目录
     */
    private @NonNull String accountBookFolder = "";
    /**
     * 绑定账号
     */
    private String bindAccount;
    /**
     * 分组名
     */
    private @NonNull String group = "";
    /**
     * 账本主题
     */
    private String accountBookTemplate;
    /**
     * 是否选中
     */
    private boolean isChecked = false;
    /**
     * 封面
     */
    private String accountBookCover;
    /**
     * 创建时间
     */
    private long accountBookCreatedTime;
    /**
     * 最后更新时间
     */
    private long accountBookLastUpdateTime;
    /**
     * 同步账本ID
     */
    private long syncAccountBookID = 0;
    /**
     * 账本类型，共享账本为 share
     */
    private String type;
    /**
     * 图片目录
     */
    private String mPhotoFolder;
    /**
     * 是否有参与者
     */
    private boolean hasParticipant = false;
    /**
     * 共享账号
     */
    private String shareAccount;
    /**
     * 是否为共享账号的默认账本
     */
    private boolean isDefaultForShareAccount;
    /**
     * 是否从服务端下载
     */
    private boolean isDownloadFromServer = false;
    /**
     * 是否为旧版账本
     */
    private boolean old = false;
    /**
     * SQLite参数
     */
    public transient SQLiteManager.OpenOptions sqliteParams;
    /**
     * 所属商户ID
     */
    private String storeID;
    /**
     * 是否为游客账本
     */
    private boolean isGuestAccountBook;
    /**
     * 记账场景
     */
    private int occasion = 1;
    /**
     * 账本来源
     */
    private String bookFrom = "";
    /**
     * 账本成员人数
     */
    private int memberCount = 1;
    /**
     * 账本最后一次使用时间
     */
    private long accountBookLastUseTime;
    /**
     * 云账本ID
     */
    private String cloudBookId = "";
    /**
     * 账单状态，arrears 为欠费
     */
    private String billStatus = "";
    /**
     * 授权状态，如 waiting_audit、waiting_distribute
     */
    private String authStatus = "";
    /**
     * 是否支持组件
     */
    private boolean isSupportComponent = false;
    /**
     * cul 版本
     */
    private String culVersion = "";

    /**
     * 是否为所有者
     */
    private boolean isOwner = false;
    /**
     * 是否为管理员
     */
    private boolean isAdmin = false;

    /**
     * Rebuilds a book from a parcel. Every read here must match writeToParcel in type and
     * position, so a field added or moved on one side has to be changed on the other. Last-use
     * time, download, owner and admin flags and the SQLite options are not in the parcel and come
     * back as their defaults. Group is not in the parcel either and is recomputed at the end.
     */
    public static final Creator<AccountBookVo> CREATOR = new Creator<AccountBookVo>() {

        public AccountBookVo createFromParcel(Parcel source) {
            // The first three strings are name, folder and bind account, in the order of the first
            // three writes. This constructor computes group straight away, and the later static
            // setters do not recompute it, so updateGroup runs after the last read.
            AccountBookVo accountBookVo = new AccountBookVo(source.readString(), source.readString(), source.readString());
            AccountBookVo.setAccountBookTemplate(accountBookVo, source.readString());
            // Booleans travel as ints, with 1 meaning true, so any other value reads back as
            // false.
            AccountBookVo.setChecked(accountBookVo, source.readInt() == 1);
            AccountBookVo.setAccountBookCover(accountBookVo, source.readString());
            AccountBookVo.setAccountBookCreatedTime(accountBookVo, source.readLong());
            AccountBookVo.setAccountBookLastUpdateTime(accountBookVo, source.readLong());
            AccountBookVo.setSyncAccountBookID(accountBookVo, source.readLong());
            AccountBookVo.setType(accountBookVo, source.readString());
            AccountBookVo.setPhotoFolder(accountBookVo, source.readString());

            AccountBookVo.setShareAccount(accountBookVo, source.readString());
            AccountBookVo.setDefaultForShareAccount(accountBookVo, source.readInt() == 1);
            AccountBookVo.setHasParticipant(accountBookVo, source.readInt() == 1);
            AccountBookVo.setOld(accountBookVo, source.readByte() == 1);
            AccountBookVo.setStoreID(accountBookVo, source.readString());
            AccountBookVo.setGuestAccountBook(accountBookVo, source.readInt() == 1);
            AccountBookVo.setOccasion(accountBookVo, source.readInt());
            AccountBookVo.setBookFrom(accountBookVo, source.readString());
            AccountBookVo.setMemberCount(accountBookVo, source.readInt());
            AccountBookVo.setCloudBookId(accountBookVo, source.readString());
            AccountBookVo.setBillStatus(accountBookVo, source.readString());
            AccountBookVo.setAuthStatus(accountBookVo, source.readString());
            AccountBookVo.setSupportComponent(accountBookVo, source.readInt() == 1);
            AccountBookVo.setCulVersion(accountBookVo, source.readString());
            accountBookVo.updateGroup();
            return accountBookVo;
        }

        public AccountBookVo[] newArray(int size) {
            return new AccountBookVo[size];
        }
    };

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Values go out in the order CREATOR reads them back. Null strings are allowed and come
        // back as null. The flags argument is ignored, so a return value and a plain write produce
        // the same bytes.
        dest.writeString(accountBookName);
        dest.writeString(accountBookFolder);
        dest.writeString(bindAccount);
        dest.writeString(accountBookTemplate);
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeString(accountBookCover);
        dest.writeLong(accountBookCreatedTime);
        dest.writeLong(accountBookLastUpdateTime);
        dest.writeLong(syncAccountBookID);
        dest.writeString(type);
        dest.writeString(mPhotoFolder);

        dest.writeString(shareAccount);
        dest.writeInt(isDefaultForShareAccount ? 1 : 0);
        dest.writeInt(hasParticipant ? 1 : 0);
        dest.writeByte(old ? (byte) 1 : 0);
        dest.writeString(storeID);
        dest.writeInt(isGuestAccountBook ? 1 : 0);
        dest.writeInt(occasion);
        dest.writeString(bookFrom);
        dest.writeInt(memberCount);
        dest.writeString(cloudBookId);
        dest.writeString(billStatus);
        dest.writeString(authStatus);
        dest.writeInt(isSupportComponent ? 1 : 0);
        dest.writeString(culVersion);
    }

    /**
     * 新建的数据请修改复制构造函数！！！
     * 复制新建修改类的时候请密切关注此处的变量
     */
    public AccountBookVo(String accountBookName, String accountBookFolder) {
        // Leaves the book unbound and not a guest. Occasion is still 1 here, so updateGroup gives
        // the prefix local. For example, name n with folder f gives group local_f.
        this(accountBookName, accountBookFolder, null, false);
    }

    /**
     * 新建的数据请修改复制构造函数！！！
     * 复制新建修改类的时候请密切关注此处的变量
     */
    public AccountBookVo(String accountBookName, String accountBookFolder, String bindAccount) {
        // Same as the four-argument form with the guest flag off. An empty or null bindAccount
        // gives the local prefix.
        this(accountBookName, accountBookFolder, bindAccount, false);
    }

    /**
     * 新建的数据请修改复制构造函数！！！
     * 复制新建修改类的时候请密切关注此处的变量
     *
     * @param accountBookName   账本名
     * @param accountBookFolder 账本文件夹
     * @param bindAccount       绑定账号
     * @param isGuestAccount    是否是游客账本
     */
    public AccountBookVo(String accountBookName, String accountBookFolder, String bindAccount, boolean isGuestAccount) {
        // When updateGroup runs, occasion is still its default 1 and cloudBookId is empty, so the
        // group is always prefix_folder, or prefix_default for an empty folder. A cloud id or
        // occasion set later changes this only once the group is recomputed.
        this.accountBookName = accountBookName;
        // The folder is stored as given. getAccountBookFolder maps a null one to an empty string,
        // and updateGroup treats null and empty alike as default.
        this.accountBookFolder = accountBookFolder;
        this.bindAccount = bindAccount;
        this.isGuestAccountBook = isGuestAccount;
        updateGroup();
    }

    /**
     * Each static setter below writes one field and never calls updateGroup. This lets CREATOR
     * fill a book field by field and recompute the group once at the end.
     */
    public static void setAccountBookTemplate(AccountBookVo accountBookVo, String name) {
        accountBookVo.accountBookTemplate = name;
    }

    public static void setChecked(AccountBookVo accountBookVo, boolean b) {
        accountBookVo.isChecked = b;
    }

    public static void setAccountBookCover(AccountBookVo accountBookVo, String id) {
        accountBookVo.accountBookCover = id;
    }

    public static void setAccountBookCreatedTime(AccountBookVo accountBookVo, long time) {
        accountBookVo.accountBookCreatedTime = time;
    }

    public static void setAccountBookLastUpdateTime(AccountBookVo accountBookVo, long time) {
        accountBookVo.accountBookLastUpdateTime = time;
    }

    public static void setSyncAccountBookID(AccountBookVo accountBookVo, long id) {
        accountBookVo.syncAccountBookID = id;
    }

    public static void setType(AccountBookVo accountBookVo, String type) {
        accountBookVo.type = type;
    }

    public static void setPhotoFolder(AccountBookVo accountBookVo, String photoFolder) {
        accountBookVo.mPhotoFolder = photoFolder;
    }

    public static void setHasParticipant(AccountBookVo accountBookVo, boolean hasParticipant) {
        accountBookVo.hasParticipant = hasParticipant;
    }

    public static void setShareAccount(AccountBookVo accountBookVo, String account) {
        accountBookVo.shareAccount = account;
    }

    public static void setDefaultForShareAccount(AccountBookVo accountBookVo, boolean isDefault) {
        accountBookVo.isDefaultForShareAccount = isDefault;
    }

    public static void setOld(AccountBookVo accountBookVo, boolean _old) {
        accountBookVo.old = _old;
    }

    public static void setStoreID(AccountBookVo accountBookVo, String storeID) {
        accountBookVo.storeID = storeID;
    }

    public static void setGuestAccountBook(AccountBookVo accountBookVo, boolean _guest) {
        accountBookVo.isGuestAccountBook = _guest;
    }

    public static void setOccasion(AccountBookVo accountBookVo, int occasion) {
        accountBookVo.occasion = occasion;
    }

    public static void setBookFrom(AccountBookVo accountBookVo, String bookFrom) {
        accountBookVo.bookFrom = bookFrom;
    }

    public static void setMemberCount(AccountBookVo accountBookVo, int memberCount) {
        accountBookVo.memberCount = memberCount;
    }

    public static void setCloudBookId(AccountBookVo accountBookVo, String cloudBookId) {
        accountBookVo.cloudBookId = cloudBookId;
    }

    public static void setBillStatus(AccountBookVo accountBookVo, String billStatus) {
        accountBookVo.billStatus = billStatus;
    }

    public static void setAuthStatus(AccountBookVo accountBookVo, String authStatus) {
        accountBookVo.authStatus = authStatus;
    }

    public static void setSupportComponent(AccountBookVo accountBookVo, boolean isSupportComponent) {
        accountBookVo.isSupportComponent = isSupportComponent;
    }

    public static void setCulVersion(AccountBookVo accountBookVo, String culVersion) {
        accountBookVo.culVersion = culVersion;
    }

    public void setAccountBookCover(String accountBookCover) {
        this.accountBookCover = accountBookCover;
    }

    public void setAccountBookCreatedTime(long accountBookCreatedTime) {
        this.accountBookCreatedTime = accountBookCreatedTime;
    }

    /**
     * Copies every parcelled field, plus isDownloadFromServer and the group as already computed
     * rather than recomputed. Owner and admin flags, last-use time and the transient flags are not
     * copied and start at their defaults.
     */
    public AccountBookVo(AccountBookVo copy) {
        this.accountBookName = copy.accountBookName;
        this.accountBookFolder = copy.accountBookFolder;
        this.bindAccount = copy.bindAccount;
        this.group = copy.group;
        this.accountBookTemplate = copy.accountBookTemplate;
        this.isChecked = copy.isChecked;
        this.accountBookCover = copy.accountBookCover;
        this.accountBookCreatedTime = copy.accountBookCreatedTime;
        this.accountBookLastUpdateTime = copy.accountBookLastUpdateTime;
        this.syncAccountBookID = copy.syncAccountBookID;
        this.type = copy.type;
        this.mPhotoFolder = copy.mPhotoFolder;
        this.hasParticipant = copy.hasParticipant;
        this.shareAccount = copy.shareAccount;
        this.isDefaultForShareAccount = copy.isDefaultForShareAccount;
        this.isDownloadFromServer = copy.isDownloadFromServer;
        this.old = copy.old;
        this.storeID = copy.storeID;
        this.occasion = copy.occasion;
        this.isGuestAccountBook = copy.isGuestAccountBook;
        this.bookFrom = copy.bookFrom;
        this.memberCount = copy.memberCount;
        this.cloudBookId = copy.cloudBookId;
        this.billStatus = copy.billStatus;
        this.authStatus = copy.authStatus;
        this.isSupportComponent = copy.isSupportComponent;
        this.culVersion = copy.culVersion;

        // sqliteParams is still null on the new object, so getOpenOptions builds a fresh
        // OpenOptions for the copy instead of sharing the source's. Its path is derived from the
        // copied folder, bind account and old flag.
        this.sqliteParams = getOpenOptions();
    }

    @Override
    public AccountBookVo clone() throws CloneNotSupportedException {
        // Builds through the copy constructor instead of Object.clone, so the same fields carry
        // over and the SQLite options are rebuilt.
        return new AccountBookVo(this);
    }

    /**
     * Runs from the constructors and from the folder, bind account, cloud id and guest setters.
     * The parcel path runs it once, after all reads.
     */
    public final void updateGroup() {
        // The prefix is guest for a guest book, or for a cloud book (occasion 9) with no bind
        // account. Otherwise it is local when there is no bind account, else the bind account
        // itself. For example, an empty bind account with occasion 9 gives guest, and bind account
        // u1 gives u1.
        String prefix = isGuestAccountBook || (isCloudBook() && TextUtils.isEmpty(bindAccount)) ? "guest" : TextUtils.isEmpty(bindAccount) ? "local" : bindAccount;
        // For the postfix, a non-empty cloud id wins, else the folder, else default. For example,
        // u1 with folder f and no cloud id gives u1_f, and the same book with cloud id c7 gives
        // u1_c7.
        String postfix = cloudBookId.isEmpty() ? TextUtils.isEmpty(accountBookFolder) ? "default" : accountBookFolder : cloudBookId;
        group = prefix + "_" + postfix;
    }

    /**
     * Name stays null, folder and group stay empty, and no updateGroup runs. getGroup therefore
     * returns an empty string until a setter that recomputes it is called.
     */
    public AccountBookVo() {

    }

    /**
     * The folder can be the group postfix, so the group is recomputed at once.
     */
    public void setAccountBookFolder(@NonNull String accountBookFolder) {
        this.accountBookFolder = accountBookFolder;
        updateGroup();
    }

    @Override
    public String getGroup() {
        // Maps null to empty. updateGroup itself never produces null.
        return group == null ? "" : group;
    }

    /**
     * The key that tells books apart (account plus folder or cloud id), the same as the group.
     */
    public String getUniqueKey() {
        return getGroup();
    }

    public String getType() {
        return type;
    }

    public long getAccountBookCreatedTime() {
        return accountBookCreatedTime;
    }

    public void setAccountBookName(String accountBookName) {
        this.accountBookName = accountBookName;
    }

    @NonNull
    public String getAccountBookFolder() {
        // Maps null to empty, so callers get a non-null folder even when a constructor was given
        // null.
        return accountBookFolder == null ? "" : accountBookFolder;
    }

    public void setAccountBookTemplate(String accountBookTemplate) {
        this.accountBookTemplate = accountBookTemplate;
    }

    public long getAccountBookLastUpdateTime() {
        return accountBookLastUpdateTime;
    }

    /**
     * Owner and admin are set only through these setters. Neither is parcelled nor copied.
     */
    public void setAdmin(boolean admin) {
        this.isAdmin = admin;
    }

    public String getAccountBookName() {
        return accountBookName;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getAccountBookTemplate() {
        return accountBookTemplate;
    }

    public void setBindAccount(String bindAccount) {
        // The bind account can be the group prefix, so the group is recomputed.
        this.bindAccount = bindAccount;
        updateGroup();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    /**
     * 云账本ID
     */
    public String getCloudBookId() {
        return cloudBookId;
    }

    public String getCulVersion() {
        return culVersion;
    }

    public boolean isSupportComponent() {
        return isSupportComponent;
    }

    /**
     * 账本封面
     */
    public String getAccountBookCover() {
        return accountBookCover;
    }

    /**
     * 是否是游客账本
     */
    public boolean isGuestAccountBook() {
        return isGuestAccountBook;
    }

    /**
     * 账本是否欠费
     */
    public boolean isInArrears() {
        // Only the exact status arrears counts. Normal, empty, null or any other value gives
        // false.
        if ("arrears".equals(billStatus)) {
            return true;
        } else if ("normal".equals(billStatus)) {
            return false;
        }
        return false;
    }

    public String getAuthStatusText() {
        // Maps the two waiting statuses to display text. Every other status, empty or null
        // included, gives an empty string.
        if ("waiting_audit".equals(authStatus)) {
            return "待审核通过";
        } else if ("waiting_distribute".equals(authStatus)) {
            return "待分配权限";
        }
        return "";
    }

    /**
     * 账本最后一次使用时间
     */
    public long getAccountBookLastUseTime() {
        return accountBookLastUseTime;
    }

    /**
     * 更新账本最后一次使用时间
     */
    public void updateLastUseTime(long time, boolean save) {
        // The time is set in memory first, so it stays even when the write below fails.
        this.accountBookLastUseTime = time;
        // 本地写入
        if (save) {
            try {
                // Guest books are stored under the fixed guest_account key and every other book
                // under its bind account, the same split skipped uses.
                if (isGuestAccountBook) {
                    BookStorage.getInstance("guest_account").updateAccountBook(this);
                } else {
                    BookStorage.getInstance(getBindAccount()).updateAccountBook(this);
                }
            } catch (Exception e) {
                // A failed write is logged and swallowed, and the caller is not told.
                LogHelper.logCaught("", "base", "AccountBookVo", e);
            }
        }
    }

    /**
     * 获取该账本的SQLite参数，不存在时新建
     */
    @Override
    public SQLiteManager.OpenOptions getOpenOptions() {
        // The options object is created once and kept. Context and encryption are set only at
        // creation, while logger, debug flag and path below are reset on every call.
        if (sqliteParams == null) {
            sqliteParams = new SQLiteManager.OpenOptions();
            sqliteParams.context = BaseApplication.application;
            sqliteParams.encrypted = false;
        }
        // A new key-value store is created from the current template on each call.
        sqliteParams.logger = DaoManager.createKeyValueStore(accountBookTemplate);
        sqliteParams.debug = false;

        // Old books use the raw folder plus a separator, and others use the relative storage path.
        // After the check below, a non-empty result always ends with a separator.
        String folder = old ? accountBookFolder + File.separator : getStoragePath();
        if (!TextUtils.isEmpty(folder)) {
            if (!folder.endsWith(File.separator)) folder = folder + File.separator;
        }

        String path = BookStorage.getDatabasesDir();
        // 无绑定账号且账本目录为空时直接使用数据库根目录
        if (TextUtils.isEmpty(bindAccount) && hasEmptyFolder()) {
            // For example, an unbound book with an exactly empty folder opens straight in the
            // databases dir. A book bound to u1 with folder f opens in the databases dir plus u1's
            // storage folder, then f and a separator.
            folder = path;
        } else {
            folder = path + folder;
        }
        // The path is kept on the one options object that getDaoConfig and getDatabaseConfig also
        // return.
        sqliteParams.setPath(folder);
        return sqliteParams;
    }

    @Override
    public String getPhotoPath() {
        // The first call may assign and persist a photo folder; see skipped.
        return skipped(PhotoFileManager.getRootDir());
    }

    /**
     * 在给定根目录下拼接该账本的图片目录，未设置时生成一个并保存
     */
    @Override
    public String skipped(String root) {
        // Returns root, then folder, then a separator. Root is joined as is, so it must already
        // end with a separator.
        String folder = getPhotoFolder();
        if (TextUtils.isEmpty(folder)) {
            // A synced book reuses its sync id as the folder name, so id 42 gives root plus 42 and
            // a separator. An unsynced book gets a fresh name from PhotoFileManager. Once a folder
            // is set, a later change of sync id does not rename it.
            folder = syncAccountBookID > 0 ? Long.toString(syncAccountBookID) : PhotoFileManager.newPhotoName();
            // The name is saved right away so the next lookup, or the book loaded again from
            // storage, finds the same folder. If the write fails, the name holds in memory for
            // this object only.
            setPhotoFolder(folder);

            // 本地写入
            try {
                if (isGuestAccountBook) {
                    BookStorage.getInstance("guest_account").updateAccountBook(this);
                } else {
                    BookStorage.getInstance(getBindAccount()).updateAccountBook(this);
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "AccountBookVo", e);
            }
        }
        return root + folder + File.separator;
    }

    /**
     * 账本在数据库目录下的相对路径
     */
    public final String getStoragePath() {
        // The branch is skipped only for a non-guest book with no bind account and an exactly
        // empty folder, which returns that empty folder. A null folder enters the branch.
        if (isGuestAccountBook || !TextUtils.isEmpty(bindAccount) || !"".equals(accountBookFolder)) {
            // The base folder is guest_account_book for guests, offline_account_book for unbound
            // books, and otherwise the folder AccountInfoPrefs keeps for the bind account.
            String dir = isGuestAccountBook ? "guest_account_book" : TextUtils.isEmpty(bindAccount) ? "offline_account_book" : AccountInfoPrefs.getFolder(bindAccount);
            if (TextUtils.isEmpty(accountBookFolder)) {
                return dir + File.separator;
            }
            // For example, an unbound non-guest book with folder b1 gives offline_account_book/b1/
            // where the separator is a slash.
            return dir + File.separator + accountBookFolder + File.separator;
        }
        return accountBookFolder;
    }

    public String getPhotoFolder() {
        return mPhotoFolder;
    }

    public void setPhotoFolder(String photoFolder) {
        this.mPhotoFolder = photoFolder;
    }

    public String getBookFrom() {
        return bookFrom;
    }

    public boolean isOld() {
        return old;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getStoreID() {
        return storeID;
    }

    public String getBindAccount() {
        return bindAccount;
    }

    /**
     * The book's id: its sync id (0 until synced).
     */
    public long getId() {
        return syncAccountBookID;
    }

    public long getSyncAccountBookID() {
        return syncAccountBookID;
    }

    public String getBookId() {
        // Cloud books (occasion 9) are identified by their cloud id string, and others by the sync
        // id in decimal, so an unsynced local book gives "0".
        return isCloudBook() ? getCloudBookId() : String.valueOf(syncAccountBookID);
    }

    /**
     * 是否从服务端下载
     */
    public boolean isDownloadFromServer() {
        return isDownloadFromServer;
    }

    /**
     * 是否为Owner
     */
    public boolean isOwner() {
        return isOwner;
    }

    public boolean isDefaultForShareAccount() {
        return isDefaultForShareAccount;
    }

    /**
     * 是否为普通记账账本
     */
    public boolean isNormalOccasion() {
        // Occasion defaults to 1, so a book counts as normal until setOccasion or the parcel says
        // otherwise.
        return occasion == 1;
    }

    /**
     * 记账场景是否为 3、5 或 8
     */
    public boolean hasSpecialOccasion() {
        return isOccasionThree() || isOccasionFive() || isOccasionEight();
    }

    public boolean isOccasionTwo() {
        return occasion == 2;
    }

    public boolean isOccasionThree() {
        return occasion == 3;
    }

    public boolean isOccasionFive() {
        return occasion == 5;
    }

    public boolean isOccasionEight() {
        return occasion == 8;
    }

    /**
     * 是否是云账本
     */
    public boolean isCloudBook() {
        return occasion == 9;
    }

    /** A light book (the home shows the compact guide): a plain field, no stored column holds it. */
    private transient boolean lightBook;

    public boolean isLightBook() {
        return lightBook;
    }

    /*
     * The overtime book's add pages ask these of the current book (save-and-new buttons, the shared
     * digit panel): plain fields, as lightBook; no stored column or flag in the tree holds them.
     */
    private transient boolean salaryEnabled;
    private transient boolean unifiedInputMode;
    private transient boolean saveButtonEnabled;

    public boolean isSalaryEnabled() {
        return salaryEnabled;
    }

    public boolean isUnifiedInputMode() {
        return unifiedInputMode;
    }

    public boolean isSaveButtonEnabled() {
        return saveButtonEnabled;
    }

    public boolean isOccasionTen() {
        return occasion == 10;
    }

    public int getOccasion() {
        return occasion;
    }

    public void setOccasion(int occasion) {
        // This changes which occasion checks hold, isCloudBook included, but does not recompute
        // the group, which keeps the occasion seen at the last updateGroup.
        this.occasion = occasion;
    }

    /**
     * 是否为共享账本
     */
    public boolean isShareBook() {
        // Since && binds before ||, this reads as: bound or a guest, and either typed share while
        // not a cloud book, or having participants. For example, a cloud book of type share with
        // no participants is not shared, while any bound book with participants is.
        return hasBindAccount() && ("share".equals(type) && !isCloudBook() || hasParticipant());
    }

    public boolean hasBindAccount() {
        // A guest book counts as bound even with an empty bind account.
        return !TextUtils.isEmpty(bindAccount) || isGuestAccountBook();
    }

    /**
     * 是否有参与者
     */
    public boolean hasParticipant() {
        return hasParticipant;
    }

    /**
     * 是否为管理员
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * 账本目录是否为空
     */
    public boolean hasEmptyFolder() {
        // Only an exact empty string counts. A null folder is not empty here, unlike the TextUtils
        // checks elsewhere.
        return "".equals(accountBookFolder);
    }

    /**
     * 是否为白名单商户下的普通账本
     */
    public boolean isInStoreWhitelist() {
        // The list is rebuilt on each call and matched by exact string against storeID. A null
        // storeID never matches.
        List<String> whiteStoreId = Arrays.asList(
                "22793",
                "22350",
                "22902",
                "84",
                "85",
                "5120",
                "113",
                "109",
                "317",
                "112",
                "114",
                "111",
                "22375");
        // Both must hold: occasion 1 and a listed store.
        return isNormalOccasion() && whiteStoreId.contains(storeID);
    }

    public String toIdNameJson() {
        // A JSONException is ignored, so the result holds whatever was put before it, at worst {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", syncAccountBookID);
            jsonObject.put("name", accountBookName);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * 构建账本信息JSON
     */
    public JSONObject buildBookJson(String earliestTradeTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Cloud books send their cloud id string as bookId and others the numeric sync id, so
            // the value's JSON type changes with the occasion.
            if(isCloudBook()){
                jsonObject.put("bookId", cloudBookId);
            }else {
                jsonObject.put("bookId", syncAccountBookID);
            }
            jsonObject.put("bookName", accountBookName);
            jsonObject.put("accOccasion", occasion);
            jsonObject.put("storeId", storeID);
            jsonObject.put("accountbookType", type);
            jsonObject.put("earliestTradeTime", earliestTradeTime);
        } catch (JSONException e) {
            LogHelper.logException("", "base", "AccountBookVo", "jsonError", e);
            // On failure the partly filled object is replaced by an empty one, so callers never
            // get half a book.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Owner, admin and the transient flags are left out of this text.
        return "AccountBookVo{" +
                "accountBookName='" + accountBookName + '\'' +
                ", accountBookFolder='" + accountBookFolder + '\'' +
                ", bindAccount='" + bindAccount + '\'' +
                ", group='" + group + '\'' +
                ", accountBookTemplate='" + accountBookTemplate + '\'' +
                ", isChecked=" + isChecked +
                ", accountBookCover='" + accountBookCover + '\'' +
                ", accountBookCreatedTime=" + accountBookCreatedTime +
                ", accountBookLastUpdateTime=" + accountBookLastUpdateTime +
                ", syncAccountBookID=" + syncAccountBookID +
                ", type='" + type + '\'' +
                ", mPhotoFolder='" + mPhotoFolder + '\'' +
                ", hasParticipant=" + hasParticipant +
                ", shareAccount='" + shareAccount + '\'' +
                ", isDefaultForShareAccount=" + isDefaultForShareAccount +
                ", isDownloadFromServer=" + isDownloadFromServer +
                ", old=" + old +
                ", sqliteParams=" + sqliteParams +
                ", storeID='" + storeID + '\'' +
                ", isGuestAccountBook=" + isGuestAccountBook +
                ", occasion=" + occasion +
                ", bookFrom='" + bookFrom + '\'' +
                ", memberCount=" + memberCount +
                ", accountBookLastUseTime=" + accountBookLastUseTime +
                ", cloudBookId='" + cloudBookId + '\'' +
                ", billStatus='" + billStatus + '\'' +
                ", authStatus='" + authStatus + '\'' +
                ", isSupportComponent=" + isSupportComponent +
                ", culVersion='" + culVersion + '\'' +
                '}';
    }

    /**
     * 账本成员人数
     */
    public int getMemberCount() {
        // A stored 0 is read as 1 and written back into the field. Other values, negatives
        // included, pass through unchanged.
        if (memberCount == 0) {
            memberCount = 1;
        }
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getFolderTitle() {
        // Books with an empty or null folder have no title and skip the preference lookup.
        if(TextUtils.isEmpty(getAccountBookFolder())){
            return "";
        }
        return BookSharedPreferences.getInstance(this).getShareId();
    }

    public String getShareAccount() {
        // A share account set on the object wins. Otherwise the owner account kept in the book's
        // preferences is returned.
        if (!TextUtils.isEmpty(shareAccount)) {
            return shareAccount;
        }
        return BookSharedPreferences.getInstance(this).getAccountBookOwnerAccount();
    }

    public void setCulVersion(String version) {
        setCulVersion(this, version);
    }

    public void setCloudBookId(String cloudBookId) {
        // A non-empty cloud id becomes the group postfix, so the group is recomputed after it is
        // set.
        setCloudBookId(this, cloudBookId);
        updateGroup();
    }

    public void setHasParticipant(boolean flag) {
        setHasParticipant(this, flag);
    }

    public void setSupportComponent(boolean flag) {
        setSupportComponent(this, flag);
    }

    public void setGuestAccountBook(boolean flag) {
        // The guest flag can make the group prefix guest, so the group is recomputed.
        setGuestAccountBook(this, flag);
        updateGroup();
    }

    public void setBookFrom(String flag) {
        setBookFrom(this, flag);
    }

    public void setShareAccount(String flag) {
        setShareAccount(this, flag);
    }

    public void setDefaultForShareAccount(boolean flag) {
        setDefaultForShareAccount(this, flag);
    }

    public void setType(String flag) {
        setType(this, flag);
    }

    public void setAccountBookLastUpdateTime(long flag) {
        setAccountBookLastUpdateTime(this, flag);
    }

    public void setOld(boolean flag) {
        setOld(this, flag);
    }

    public void setSyncAccountBookID(long flag) {
        // The sync id is not part of the group, so nothing is recomputed. It does feed getBookId,
        // isServerBook, buildBookJson and a photo folder not yet set.
        setSyncAccountBookID(this, flag);
    }

    public void setDownloadFromServer(boolean downloadFromServer) {
        isDownloadFromServer = downloadFromServer;
    }

    public void setOwner(boolean owner) {
        this.isOwner = owner;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        AccountBookVo vo = (AccountBookVo) o;
        // Equality compares where the book lives, not every field: the guest flag, cloud id,
        // folder and bind account, with null and empty treated alike for the last two.
        if (isGuestAccountBook != vo.isGuestAccountBook) return false;
        if (!cloudBookId.equals(vo.cloudBookId)) {
            return false;
        }
        if (TextUtils.isEmpty(accountBookFolder)) {
            if (!TextUtils.isEmpty(vo.accountBookFolder)) return false;
        } else if (!accountBookFolder.equals(vo.accountBookFolder)) {
            return false;
        }
        // The group is compared only when both bind accounts are non-empty and equal. Two unbound
        // books with matching folder, cloud id and guest flag are equal without it.
        if (TextUtils.isEmpty(bindAccount)) {
            if (!TextUtils.isEmpty(vo.bindAccount)) return false;
        } else if (!bindAccount.equals(vo.bindAccount)) {
            return false;
        } else return group.equals(vo.group);
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The hash uses only the folder, bind account and guest flag, each of which equals
        // requires to match, with null and empty both giving 0. Equal books therefore hash alike,
        // and the cloud id and group are left out.
        result = 31 * result + (TextUtils.isEmpty(accountBookFolder) ? 0 : accountBookFolder.hashCode());
        result = 31 * result + (TextUtils.isEmpty(bindAccount) ? 0 : bindAccount.hashCode());
        if (isGuestAccountBook) {
            // 游客账本的固定散列偏移
            result = 31 * result - 776078584;
        }
        return result;
    }

    @Override
    public int compareTo(@NonNull AccountBookVo another) {
        // Oldest created comes first, and equal times fall back to the name. With times 100 and
        // 200, the book at 100 sorts first whatever its name.
        long anotherTime = another.accountBookCreatedTime;
        if (accountBookCreatedTime < anotherTime) {
            return -1;
        } else if (accountBookCreatedTime > anotherTime) {
            return 1;
        }
        return this.accountBookName.compareTo(another.accountBookName);
    }

    // 数据库目录下的账本存储路径
    public String getFullStoragePath() {
        // Unlike getOpenOptions, this ignores the old flag and the unbound-root rule and simply
        // appends the relative storage path. For an unbound non-guest book with an empty folder,
        // both give the databases dir.
        return BookStorage.getDatabasesDir() + getStoragePath();
    }


    // The forms biz.manager.AccountBookManager/AccountBookConfig call, joined to the fields above.
    /**
     * A temporary book is never written to the book list. Nothing in this tree marks a book
     * temporary yet, so the flag stays false.
     */
    private transient boolean temporary;

    public boolean isTemporary() {
        return temporary;
    }

    /**
     * A book the server knows: it has a sync id. Local books keep id 0.
     */
    public boolean isServerBook() {
        return syncAccountBookID > 0;
    }

    public String getName() {
        return getAccountBookName();
    }

    /**
     * Both config aliases go through getOpenOptions, so each call refreshes the logger and path on
     * the same options object.
     */
    public SQLiteManager.OpenOptions getDaoConfig() {
        return getOpenOptions();
    }

    public SQLiteManager.OpenOptions getDatabaseConfig() {
        return getOpenOptions();
    }

    public String getDisplayName() {
        return getAccountBookName();
    }

    public String getFolderName() {
        return getAccountBookFolder();
    }

    public String getTemplateName() {
        return getAccountBookTemplate();
    }

    public void setTemplateName(String templateName) {
        setAccountBookTemplate(templateName);
    }

    public String getCoverName() {
        return getAccountBookCover();
    }

    public void setCoverName(String coverName) {
        setAccountBookCover(coverName);
    }

    public long getCreatedTime() {
        return getAccountBookCreatedTime();
    }

    public void setCreatedTime(long createdTime) {
        setAccountBookCreatedTime(createdTime);
    }

    public long getLastUpdateTime() {
        return getAccountBookLastUpdateTime();
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        setAccountBookLastUpdateTime(lastUpdateTime);
    }

    public long getLastUseTime() {
        return getAccountBookLastUseTime();
    }

    public void setLastUseTime(long time, boolean save) {
        // Passes save through, so false changes only the in-memory time.
        updateLastUseTime(time, save);
    }

    public void setId(long id) {
        // Goes through the sync-id setter, and the group is not touched.
        setSyncAccountBookID(id);
    }

    public boolean isGuest() {
        return isGuestAccountBook();
    }

    public void setGuest(boolean guest) {
        // Goes through setGuestAccountBook, which recomputes the group.
        setGuestAccountBook(guest);
    }

    public String getStoreId() {
        return getStoreID();
    }

    public void setStoreId(String storeId) {
        setStoreID(storeId);
    }

    /**
     * The current book is the checked one in the book list.
     */
    public void setCurrent(boolean current) {
        setChecked(current);
    }

    /**
     * Whether the book is a VIP book (StoreAccountBookManager.restoreAccountBook skips its template
     * file check for one). No book in this tree carries a VIP mark (no field, no server value reads
     * one), so every book counts as not VIP and the check always runs.
     */
    public boolean isVip() {
        return false;
    }
}
