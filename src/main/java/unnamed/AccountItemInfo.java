/*
 * Mutable record for one account entry: an amount, timestamps, a category name, a note and links
 * to related fund, category and settings objects. Every field is public and also has a plain
 * getter or setter. The note is the only field that is normalised: both its setter and its getter
 * turn null, or the text "null" in any letter case, into an empty string. Readers of getNote
 * therefore never see null, even when the field was written directly.
 */
package unnamed;

@Deprecated
public class AccountItemInfo {
    public FundRecord2 accountRef;
    public long amount;
    public FundRecord2 asset;
    public long updateTime;
    public long accountId;
    public String categoryName;
    /**
     * Starts as "" rather than null, which matches what setNote and getNote produce.
     */
    public String note = "";
    public FundCategory meta;
    public long position = 0;

    public void setAccountRef(FundRecord2 accountRef) {
        this.accountRef = accountRef;
    }

    public SettingsHolder legacyAccount;
    public SettingsHolder legacyCategory;
    public String title;
    public long time;
    public boolean deleted;
    public int type;
    public String remark;
    public long modifiedTime;

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AccountItemInfo() {
    }

    @Deprecated
    public SettingsHolder getLegacyCategory() {
        return legacyCategory;
    }

    public long getAmount() {
        return amount;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getTime() {
        return time;
    }

    public FundRecord2 getAsset() {
        return asset;
    }

    public String getRemark() {
        return remark;
    }

    public FundCategory getMeta() {
        return meta;
    }

    public String getNote() {
        // Writes "" back into the field, so a null or "Null" stored directly through the public
        // field is repaired on the first read and stays repaired afterwards.
        if (note == null || "null".equalsIgnoreCase(note) || "NULL".equalsIgnoreCase(note)) {
            note = "";
        }
        return note;
    }

    @Deprecated
    public SettingsHolder getLegacyAccount() {
        return legacyAccount;
    }

    public FundRecord2 getAccountRef() {
        return accountRef;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Deprecated
    public void setLegacyCategory(SettingsHolder legacyCategory) {
        this.legacyCategory = legacyCategory;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAsset(FundRecord2 asset) {
        this.asset = asset;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setMeta(FundCategory meta) {
        this.meta = meta;
    }

    public void setNote(String note) {
        // Normalises before storing: setNote(null) and setNote("NULL") both leave note as "". Any
        // other text, including blanks or " null", is kept exactly as given.
        if (note == null || "null".equalsIgnoreCase(note) || "NULL".equalsIgnoreCase(note)) {
            note = "";
        }
        this.note = note;
    }

    @Deprecated
    public void setLegacyAccount(SettingsHolder legacyAccount) {
        this.legacyAccount = legacyAccount;
    }

    public int getType() {
        return type;
    }
}
