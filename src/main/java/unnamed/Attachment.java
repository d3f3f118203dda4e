package unnamed;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CategoryVo;

/**
 * Plain mutable holder for one transaction-like entry. Fields are public and also reachable
 * through getters and setters, so direct writes skip the setters.
 */
public class Attachment {

    public long getCategoryId() {
        return categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getNote() {
        return note;
    }

    public long getTransId() {
        return transId;
    }

    public long getAmount() {
        return amount;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Every instance starts with the fixed category name and a null CategoryVo. The one-argument
     * constructor chains here, so it keeps these defaults too.
     */
    public Attachment() {
        super();
        this.categoryName = "无分类";
        this.category = null;
    }

    public Attachment(String accountName) {
        this();
        this.accountName = accountName;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int categoryType;
    public long transId;
    public long amount;
    public long timestamp;
    public String note;
    public String remark;
    public String categoryName;
    public CategoryVo category;
    public String accountName;
    public int accountType;
    public int type;
    public long categoryId;
    public boolean deleted;
    public static final Attachment EMPTY;

    /**
     * Returns a new instance on each call, with transId 0 and the account name read from a string
     * resource. AppContextHolder.application must already be set.
     */
    public static Attachment createEmpty() {

        Attachment attachment = new Attachment();
        attachment.setTransId(0L);
        attachment.setAccountName(AppContextHolder.application.getString(R.string.trans_common_res_id_167));
        return attachment;
    }

    static {
        // Built with the plain constructor, so unlike createEmpty() it has no account name.
        EMPTY = new Attachment();
    }

    /** The category id (transId holds it): the form the budget-event writer reads. */
    public long getId() {
        return transId;
    }

    /** The row's clientID column. */
    public long clientId;

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    /**
     * As a t_category row (see SqliteCategoryDao): the forms the services read and write it by. A
     * transaction's category also carries its parent's name and the CategoryVo made from it once.
     */
    public String parentName;
    public CategoryVo cachedVo;

    /** The category name (accountName holds it). */
    public String getName() {
        return accountName;
    }

    public void setName(String name) {
        setAccountName(name);
    }

    /** The parent category (timestamp holds parentCategoryPOID). */
    public long getParentId() {
        return timestamp;
    }

    /** The icon (note holds iconName). */
    public String getIconName() {
        return note;
    }

    public void setIconName(String iconName) {
        setNote(iconName);
    }

    /** The depth: 1 for a first-level category, 2 for a second-level one (categoryType holds it). */
    public int getLevel() {
        return categoryType;
    }

    /** lastUpdateTime (amount holds it). */
    public void setLastModifiedTime(long time) {
        setAmount(time);
    }
}
