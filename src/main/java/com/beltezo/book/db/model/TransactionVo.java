/*
 * Holds one bookkeeping transaction as an Android Parcelable, ordered so the newest trade time
 * sorts first. writeToParcel and CREATOR carry only part of the state: id, amount, memo, photo
 * fields, trade time, currency code, the category, both accounts and the merchant, plus ffrom,
 * created time and source key. Every other field comes back at its initial value after a parcel
 * round trip. Equality and hashing use only the id, and two helpers read ffrom and the account
 * groups to classify the transaction. The alias accessors near the end read and write the same
 * fields as the primary getters and setters.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltezo.model.AccountBookVo;

import unnamed.AccountGroupIds;

public class TransactionVo implements Parcelable, Comparable<TransactionVo> {
    private long id;
    private double cost;//金额
    private String memo;//描述
    private String photoName;//图片

    /**
     * Starts as "" rather than null; a parcelled copy takes whatever string was written, which may
     * be null.
     */
    private String photos = "";
    private boolean photoUploaded;

    private long tradeTime;
    private CategoryVo categoryVo;
    private AccountVo accountVo;//账户，如果转账，是转出账户
    private AccountVo anotherInAccountVo;//转账转入账户
    private CorporationVo corporationVo;//商家

    private String currencyType;
    private double currencyCost;
    /**
     * Marks whether currencyCost holds a value; neither field is parcelled.
     */
    private boolean isHasCurrencyCost;
    private String ffrom;
    private long createdTime;
    private String sourceKey;

    /**
     * Not written to the parcel, so a copy rebuilt by CREATOR always has "" here.
     */
    private String relation = "";

    private int loanType;
    private int type;
    private double inMoney;
    private double outMoney;
    /**
     * Public and outside the parcel, so it is lost when the object crosses a parcel boundary.
     */
    public AccountBookVo accountBookVo;
    private ProjectVo projectVo;
    private ProjectVo memberVo;

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel is positional;
     * a field added to one side must go to the same position in the other, or every later read is
     * misaligned.
     */
    public static final Parcelable.Creator<TransactionVo> CREATOR = new Parcelable.Creator<TransactionVo>() {
        @Override
        public TransactionVo createFromParcel(Parcel source) {
            TransactionVo ret = new TransactionVo();
            ret.setId(source.readLong());
            ret.setCost(source.readDouble());
            ret.setMemo(source.readString());
            ret.setPhotoName(source.readString());
            ret.setPhotos(source.readString());
            // The array length must be 1 to match the single element written; readBooleanArray
            // fails when the stored length differs from the array passed in.
            boolean[] boolArray = new boolean[1];
            source.readBooleanArray(boolArray);
            ret.setPhotoUploaded(boolArray[0]);

            ret.setTradeTime(source.readLong());

            ret.setCurrencyType(source.readString());
            // readValue needs this class loader to rebuild app-defined nested objects; each of
            // these four may come back null, since writeValue accepts null.
            ret.setCategoryVo((CategoryVo) source.readValue(TransactionVo.class.getClassLoader()));
            ret.setAccountVo((AccountVo) source.readValue(TransactionVo.class.getClassLoader()));
            ret.setAnotherInAccountVo((AccountVo) source.readValue(TransactionVo.class.getClassLoader()));
            ret.setCorporationVo((CorporationVo) source.readValue(TransactionVo.class.getClassLoader()));

            ret.setFfrom(source.readString());
            ret.setCreatedTime(source.readLong());
            ret.setSourceKey(source.readString());
            return ret;
        }

        @Override
        public TransactionVo[] newArray(int size) {
            return new TransactionVo[size];
        }
    };

    public double getCost() {
        return cost;
    }

    public long getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotos() {
        return photos;
    }

    public boolean isPhotoUploaded() {
        return photoUploaded;
    }

    /** A transaction template's row rather than a booked transaction (not in the parcel). */
    private boolean template;

    public boolean isTemplate() {
        return template;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getFfrom() {
        return ffrom;
    }

    public double getCurrencyCost() {
        return currencyCost;
    }

    public boolean isHasCurrencyCost() {
        return isHasCurrencyCost;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getType() {
        return type;
    }

    public double getInMoney() {
        return inMoney;
    }

    public double getOutMoney() {
        return outMoney;
    }

    public String getRelation() {
        return relation;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public int getLoanType() {
        return loanType;
    }

    public CategoryVo getCategoryVo() {
        return categoryVo;
    }

    public AccountVo getAccountVo() {
        return accountVo;
    }

    public AccountVo getAnotherInAccountVo() {
        return anotherInAccountVo;
    }

    public CorporationVo getCorporationVo() {
        return corporationVo;
    }

    public ProjectVo getProjectVo() {
        return projectVo;
    }

    public ProjectVo getMemberVo() {
        return memberVo;
    }

    /**
     * 是否从webapp transfer 同步而来
     */
    public boolean isWebTransferSync() {
        // The equals call would already return false for null; the empty check only skips it. The
        // result is true only for that exact, case-sensitive string.
        if (!TextUtils.isEmpty(ffrom)) {
            return "web-transfer-sync".equals(ffrom);
        }
        return false;
    }

    /**
     * 是否是特殊账户转账
     */
    public boolean isSpecialAccountTransfer() {
        // The out-account is tested first. A group id qualifies when it lies in 20..37, is not 24
        // and is absent from AccountGroupIds.ids; a missing account or group leaves that side
        // false.
        boolean isSpecialAccount = false;
        if (accountVo != null && accountVo.getAccountGroupVo() != null) {
            long groupId = accountVo.getAccountGroupVo().getId();
            // Example: group 30, not listed in the id table, gives true; group 24 or group 38
            // gives false.
            isSpecialAccount = groupId >= 20 && groupId <= 37 && groupId != 24;
            // There is no break; a match anywhere in the table clears the flag, whatever the range
            // test said.
            for (int i = 0; i < AccountGroupIds.ids.length; i++) {
                if (AccountGroupIds.ids[i] == groupId) {
                    isSpecialAccount = false;
                }
            }
        }
        // The in-account is only checked when the out-account did not qualify, so the method
        // returns true if either side of the transfer qualifies.
        if (!isSpecialAccount) {
            if (anotherInAccountVo != null && anotherInAccountVo.getAccountGroupVo() != null) {
                long groupId = anotherInAccountVo.getAccountGroupVo().getId();
                isSpecialAccount = groupId >= 20 && groupId <= 37 && groupId != 24;
                for (int i = 0; i < AccountGroupIds.ids.length; i++) {
                    if (AccountGroupIds.ids[i] == groupId) {
                        isSpecialAccount = false;
                    }
                }
            }
        }
        return isSpecialAccount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setPhotoUploaded(boolean photoUploaded) {
        this.photoUploaded = photoUploaded;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setLoanType(int loanType) {
        this.loanType = loanType;
    }

    public void setCategoryVo(CategoryVo categoryVo) {
        this.categoryVo = categoryVo;
    }

    public void setAccountVo(AccountVo accountVo) {
        this.accountVo = accountVo;
    }

    public void setAnotherInAccountVo(AccountVo anotherInAccountVo) {
        this.anotherInAccountVo = anotherInAccountVo;
    }

    public void setCorporationVo(CorporationVo corporationVo) {
        this.corporationVo = corporationVo;
    }

    public void setProjectVo(ProjectVo projectVo) {
        this.projectVo = projectVo;
    }

    public void setMemberVo(ProjectVo member) {
        this.memberVo = member;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setCurrencyCost(double currencyCost) {
        this.currencyCost = currencyCost;
    }

    public void setHasCurrencyCost(boolean hasCurrencyCost) {
        isHasCurrencyCost = hasCurrencyCost;
    }

    public void setFfrom(String ffrom) {
        this.ffrom = ffrom;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInMoney(double inMoney) {
        this.inMoney = inMoney;
    }

    public void setOutMoney(double outMoney) {
        this.outMoney = outMoney;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type, loan type, in/out money, relation, currency cost and its flag, the book, project,
        // member, template flag, modify time, unique key and import flag are not written here.
        dest.writeLong(id);
        dest.writeDouble(cost);
        dest.writeString(memo);

        dest.writeString(photoName);
        dest.writeString(photos);

        // Wrapped in a one-element array to match the readBooleanArray call in CREATOR.
        boolean[] boolArray = new boolean[1];
        boolArray[0] = photoUploaded;
        dest.writeBooleanArray(boolArray);

        dest.writeLong(tradeTime);

        dest.writeString(currencyType);
        //基础数据
        dest.writeValue(categoryVo);
        // writeValue handles null and records the object's type, so readValue can restore the same
        // class or null.
        dest.writeValue(accountVo);
        dest.writeValue(anotherInAccountVo);
        dest.writeValue(corporationVo);

        dest.writeString(ffrom);
        dest.writeLong(createdTime);
        dest.writeString(sourceKey);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransactionVo that = (TransactionVo) o;
        // All fields other than the id are ignored here.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits; for id = 2^32 + 5, id >>> 32 is 1, the XOR gives 2^32
        // + 4, and the int cast keeps 4.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int compareTo(@NonNull TransactionVo another) {
        // Sorts in descending trade time: with this at 200 and another at 100 the result is -1, so
        // the later trade comes first; equal times give 0.
        return tradeTime > another.tradeTime ? -1 : (tradeTime < another.tradeTime ? 1 : 0);
    }

    // The forms the book services call, joined to the fields above.
    public AccountVo getAccount() {
        return getAccountVo();
    }

    public void setAccount(AccountVo account) {
        setAccountVo(account);
    }

    /** The transfer's in-account. */
    public AccountVo getToAccount() {
        return getAnotherInAccountVo();
    }

    /**
     * Same in-account as getToAccount.
     */
    public AccountVo getTargetAccount() {
        return getAnotherInAccountVo();
    }

    public void setToAccount(AccountVo account) {
        setAnotherInAccountVo(account);
    }

    public CategoryVo getCategory() {
        return getCategoryVo();
    }

    public void setCategory(CategoryVo category) {
        setCategoryVo(category);
    }

    public CorporationVo getCorporation() {
        return getCorporationVo();
    }

    public void setCorporation(CorporationVo corporation) {
        setCorporationVo(corporation);
    }

    public ProjectVo getProject() {
        return getProjectVo();
    }

    public void setProject(ProjectVo project) {
        setProjectVo(project);
    }

    public ProjectVo getMember() {
        return getMemberVo();
    }

    public void setMember(ProjectVo member) {
        setMemberVo(member);
    }

    /**
     * Same value as getCreatedTime; setCreateTime below writes the same field.
     */
    public long getCreateTime() {
        return getCreatedTime();
    }

    public double getInAmount() {
        return getInMoney();
    }

    public double getOutAmount() {
        return getOutMoney();
    }

    public long getTransactionId() {
        return getId();
    }

    /** The number shared by the legs of a transfer (relation). */
    public String getTransNumber() {
        return getRelation();
    }

    public void setTransNumber(String transNumber) {
        setRelation(transNumber);
    }

    /** The row's extra photo list (photos). */
    public String getExtraInfo() {
        return getPhotos();
    }

    public void setExtraInfo(String extraInfo) {
        setPhotos(extraInfo);
    }

    /** Kept with the vo only (no column holds them): the row's modify time, unique key and import flag. */
    private long modifyTime;
    private String uniqueKey;
    private boolean autoImported;

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public boolean isAutoImported() {
        return autoImported;
    }

    public void setAutoImported(boolean autoImported) {
        this.autoImported = autoImported;
    }

    public void setCreateTime(long createTime) {
        setCreatedTime(createTime);
    }

    // The names the importer reads: relation, the member (the second project), ffrom, the currency code.

    public String getRelationId() {
        return getRelation();
    }

    public ProjectVo getSecondaryProject() {
        return getMemberVo();
    }

    public String getSourceName() {
        return getFfrom();
    }

    /**
     * Returns currencyType, the same value getCurrencyType gives.
     */
    public String getCode() {
        return getCurrencyType();
    }
}
