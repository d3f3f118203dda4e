/*
 * Carries one set of transaction filter criteria: type codes, a begin/end time, several id lists,
 * memo, keyword, amount bounds kept as text, category names and a nested TransFilterDescription.
 * It moves between components by Parcel, by clone or by update. The CREATOR rebuilds an instance
 * through the static assign helpers, reading values in exactly the order writeToParcel writes
 * them. selectedAll reports whether any criterion is set, and getTransTypeCount groups raw type
 * codes for counting.
 */
package com.beltezo.model.invest;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TransFilterVo implements Parcelable, Cloneable {
    /**
     * Each read must match the write order in writeToParcel one for one; swapping two lines shifts
     * every later value into the wrong field. An array written as null comes back from
     * createLongArray or createStringArray as null, so unparceled fields may be null rather than
     * empty.
     */
    public static final Parcelable.Creator<TransFilterVo> CREATOR = new Parcelable.Creator<TransFilterVo>() {
        public TransFilterVo createFromParcel(Parcel parcel) {
            TransFilterVo vo = new TransFilterVo();
            TransFilterVo.assignTransTypes(vo, parcel.createLongArray());
            TransFilterVo.assignBeginTime(vo, parcel.readLong());
            TransFilterVo.assignEndTime(vo, parcel.readLong());
            TransFilterVo.assignCategoryIds(vo, parcel.createLongArray());
            TransFilterVo.assignSecondLevelCategoryIds(vo, parcel.createLongArray());
            TransFilterVo.assignAccountIds(vo, parcel.createLongArray());
            TransFilterVo.assignProjectIds(vo, parcel.createLongArray());
            TransFilterVo.assignMemberIds(vo, parcel.createLongArray());
            TransFilterVo.assignCorporationIds(vo, parcel.createLongArray());
            TransFilterVo.assignMemo(vo, parcel.readString());
            TransFilterVo.assignMinAmount(vo, parcel.readString());
            TransFilterVo.assignMaxAmount(vo, parcel.readString());
            TransFilterVo.assignKeyword(vo, parcel.readString());
            TransFilterVo.assignCategoryNames(vo, parcel.createStringArray());
            // readValue pairs with writeValue, which tags the object's type. getClass() here is
            // the anonymous Creator's class, and its loader is used to resolve the
            // TransFilterDescription class.
            TransFilterVo.assignTransFilterDescription(vo, (TransFilterDescription) parcel.readValue(getClass().getClassLoader()));
            return vo;
        }

        public TransFilterVo[] newArray(int i) {
            return new TransFilterVo[i];
        }
    };
    /**
     * checked and timePeriodType are neither parcelled nor copied by update, so a receiver of a
     * parcel sees the defaults true and 6. clone does keep them, because super.clone copies
     * primitive fields.
     */
    public boolean checked = true;
    public int timePeriodType = 6;
    /**
     * The four strings start empty, and selectedAll treats both null and empty as unset. Amounts
     * are stored as text, not parsed here.
     */
    private String keyword = "";
    private String maxAmount = "";
    private String memo = "";
    private String minAmount = "";
    private TransFilterDescription transFilterDescription = new TransFilterDescription();
    /**
     * A time of 0 counts as unset in selectedAll.
     */
    private long beginTime = 0;
    private long endTime = 0;
    /**
     * Arrays start empty rather than null. Setters, assign helpers and update store the given
     * array reference without copying it.
     */
    private long[] accountIds = new long[0];
    private long[] categoryIds = new long[0];
    private long[] corporationIds = new long[0];
    private long[] memberIds = new long[0];
    private long[] projectIds = new long[0];
    private long[] secondLevelCategoryIds = new long[0];
    private long[] transTypes = new long[0];
    private String[] categoryNames = new String[0];

    /**
     * The static assign helpers write a field of the given instance directly and are the path the
     * CREATOR uses. Like the setters, they accept null.
     */
    public static void assignProjectIds(TransFilterVo vo, long[] projectIds) {
        vo.projectIds = projectIds;
    }

    public static void assignSecondLevelCategoryIds(TransFilterVo vo, long[] secondLevelCategoryIds) {
        vo.secondLevelCategoryIds = secondLevelCategoryIds;
    }

    public static void assignTransFilterDescription(TransFilterVo vo, TransFilterDescription transFilterDescription) {
        vo.transFilterDescription = transFilterDescription;
    }

    public static void assignTransTypes(TransFilterVo vo, long[] transTypes) {
        vo.transTypes = transTypes;
    }

    public static void assignAccountIds(TransFilterVo vo, long[] accountIds) {
        vo.accountIds = accountIds;
    }

    public static void assignBeginTime(TransFilterVo vo, long beginTime) {
        vo.beginTime = beginTime;
    }

    public static void assignCategoryIds(TransFilterVo vo, long[] categoryIds) {
        vo.categoryIds = categoryIds;
    }

    public static void assignCategoryNames(TransFilterVo vo, String[] categoryNames) {
        vo.categoryNames = categoryNames;
    }

    public static void assignCorporationIds(TransFilterVo vo, long[] corporationIds) {
        vo.corporationIds = corporationIds;
    }

    /**
     * Counts the distinct transaction type groups present: 0, 1, 2/3 and 8/9/10.
     */
    public static int getTransTypeCount(long[] transTypes) {
        // Returns 0 to 4 without reading any instance state. Each group counts once however many
        // of its codes appear, and codes outside the groups are ignored. For {0, 2, 3, 9, 9, 5}: 0
        // marks group 0, 2 and 3 mark the 2/3 group, 9 marks the 8/9/10 group and 5 matches
        // nothing, giving 3.
        int count = 0;
        // Null or empty input skips the scan and returns 0.
        if (transTypes != null && transTypes.length > 0) {
            boolean hasType0 = false;
            boolean hasType1 = false;
            boolean hasType2Or3 = false;
            boolean hasType8To10 = false;
            for (long type : transTypes) {
                if (type == 0L) {
                    hasType0 = true;
                } else if (type == 1L) {
                    hasType1 = true;
                } else if (type == 3L || type == 2L) {
                    hasType2Or3 = true;
                } else if (type == 8L || type == 10L || type == 9L) {
                    hasType8To10 = true;
                }
            }
            // Counting is done after the loop from the flags, so duplicates inside the array
            // cannot inflate the result.
            if (hasType0) {
                count++;
            }
            if (hasType1) {
                count++;
            }
            if (hasType2Or3) {
                count++;
            }
            if (hasType8To10) {
                count++;
            }
        }
        return count;
    }

    public static void assignEndTime(TransFilterVo vo, long endTime) {
        vo.endTime = endTime;
    }

    public static void assignKeyword(TransFilterVo vo, String keyword) {
        vo.keyword = keyword;
    }

    public static void assignMaxAmount(TransFilterVo vo, String maxAmount) {
        vo.maxAmount = maxAmount;
    }

    public static void assignMemberIds(TransFilterVo vo, long[] memberIds) {
        vo.memberIds = memberIds;
    }

    public static void assignMemo(TransFilterVo vo, String memo) {
        vo.memo = memo;
    }

    public static void assignMinAmount(TransFilterVo vo, String minAmount) {
        vo.minAmount = minAmount;
    }

    /**
     * Returns 0, so no special objects such as file descriptors are flagged for the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Getters hand out the internal array itself, so writing into the returned array changes this
     * filter.
     */
    public long[] getAccountIds() {
        return this.accountIds;
    }

    public long getBeginTime() {
        return this.beginTime;
    }

    public long[] getCategoryIds() {
        return this.categoryIds;
    }

    public String[] getCategoryNames() {
        return this.categoryNames;
    }

    public long[] getCorporationIds() {
        return this.corporationIds;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getMaxAmount() {
        return this.maxAmount;
    }

    public long[] getMemberIds() {
        return this.memberIds;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getMinAmount() {
        return this.minAmount;
    }

    public long[] getProjectIds() {
        return this.projectIds;
    }

    public long[] getSecondLevelCategoryIds() {
        return this.secondLevelCategoryIds;
    }

    public TransFilterDescription getTransFilterDescription() {
        return this.transFilterDescription;
    }

    public long[] getTransTypes() {
        return this.transTypes;
    }

    /**
     * True only when every array is null or empty, both times are 0 and memo, minAmount, maxAmount
     * and keyword are all null or empty. transFilterDescription, checked and timePeriodType are
     * not examined. Setting only beginTime to any nonzero value makes this false.
     */
    public boolean selectedAll() {
        return (this.transTypes == null || this.transTypes.length == 0) && (this.categoryIds == null || this.categoryIds.length == 0) && ((this.categoryNames == null || this.categoryNames.length == 0) && ((this.secondLevelCategoryIds == null || this.secondLevelCategoryIds.length == 0) && ((this.accountIds == null || this.accountIds.length == 0) && ((this.projectIds == null || this.projectIds.length == 0) && ((this.memberIds == null || this.memberIds.length == 0) && ((this.corporationIds == null || this.corporationIds.length == 0) && this.beginTime == 0 && this.endTime == 0 && TextUtils.isEmpty(this.memo) && TextUtils.isEmpty(this.minAmount) && TextUtils.isEmpty(this.maxAmount) && TextUtils.isEmpty(this.keyword)))))));
    }

    /**
     * Setters store the reference as given, so a later change to the caller's array shows up here.
     */
    public void setAccountIds(long[] accountIds) {
        this.accountIds = accountIds;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCategoryIds(long[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setCategoryNames(String[] categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setCorporationIds(long[] corporationIds) {
        this.corporationIds = corporationIds;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMemberIds(long[] memberIds) {
        this.memberIds = memberIds;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setProjectIds(long[] projectIds) {
        this.projectIds = projectIds;
    }

    public void setSecondLevelCategoryIds(long[] secondLevelCategoryIds) {
        this.secondLevelCategoryIds = secondLevelCategoryIds;
    }

    public void setTransFilterDescription(TransFilterDescription transFilterDescription) {
        this.transFilterDescription = transFilterDescription;
    }

    public void setTransTypes(long[] transTypes) {
        this.transTypes = transTypes;
    }

    /**
     * Throws NullPointerException if the argument is null. Afterwards the arrays are shared by
     * reference with the source, so an in-place edit on either side affects both. checked and
     * timePeriodType are left unchanged.
     */
    public void update(TransFilterVo transFilterVo) {
        this.transTypes = transFilterVo.getTransTypes();
        this.categoryIds = transFilterVo.getCategoryIds();
        this.secondLevelCategoryIds = transFilterVo.getSecondLevelCategoryIds();
        this.accountIds = transFilterVo.getAccountIds();
        this.memberIds = transFilterVo.getMemberIds();
        this.projectIds = transFilterVo.getProjectIds();
        this.corporationIds = transFilterVo.getCorporationIds();
        this.memo = transFilterVo.getMemo();
        this.maxAmount = transFilterVo.getMaxAmount();
        this.minAmount = transFilterVo.getMinAmount();
        this.keyword = transFilterVo.getKeyword();
        this.beginTime = transFilterVo.getBeginTime();
        this.endTime = transFilterVo.getEndTime();
        this.categoryNames = transFilterVo.getCategoryNames();
        // The description is merged into the existing object rather than replaced, so anyone
        // holding this.transFilterDescription sees the new values. This needs both instances to
        // hold a non-null description.
        this.transFilterDescription.update(transFilterVo.getTransFilterDescription());
    }

    /**
     * The order here defines the parcel layout the CREATOR reads, and the two must change
     * together.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLongArray(this.transTypes);
        parcel.writeLong(this.beginTime);
        parcel.writeLong(this.endTime);
        parcel.writeLongArray(this.categoryIds);
        parcel.writeLongArray(this.secondLevelCategoryIds);
        parcel.writeLongArray(this.accountIds);
        parcel.writeLongArray(this.projectIds);
        parcel.writeLongArray(this.memberIds);
        parcel.writeLongArray(this.corporationIds);
        parcel.writeString(this.memo);
        parcel.writeString(this.minAmount);
        parcel.writeString(this.maxAmount);
        parcel.writeString(this.keyword);
        parcel.writeStringArray(this.categoryNames);
        // writeValue records a type tag before the object so readValue can rebuild it.
        // TransFilterDescription therefore has to be a type writeValue supports.
        parcel.writeValue(this.transFilterDescription);
    }

    /**
     * super.clone first copies every field shallowly, including checked, timePeriodType and the
     * immutable strings. The steps below then replace the description and each non-null array with
     * copies, so edits to the clone's arrays do not reach this instance.
     */
    public TransFilterVo clone() throws CloneNotSupportedException {
        TransFilterVo transFilterVo = (TransFilterVo) super.clone();
        // Cloned without a null check, so a null description throws NullPointerException here.
        transFilterVo.transFilterDescription = this.transFilterDescription.clone();
        // A null array stays null in the clone, because super.clone already copied the null
        // reference.
        if (this.transTypes != null) {
            transFilterVo.transTypes = this.transTypes.clone();
        }
        if (this.categoryIds != null) {
            transFilterVo.categoryIds = this.categoryIds.clone();
        }
        if (this.categoryIds != null) {
            transFilterVo.categoryIds = this.categoryIds.clone();
        }
        if (this.secondLevelCategoryIds != null) {
            transFilterVo.secondLevelCategoryIds = this.secondLevelCategoryIds.clone();
        }
        if (this.accountIds != null) {
            transFilterVo.accountIds = this.accountIds.clone();
        }
        if (this.projectIds != null) {
            transFilterVo.projectIds = this.projectIds.clone();
        }
        if (this.memberIds != null) {
            transFilterVo.memberIds = this.memberIds.clone();
        }
        if (this.corporationIds != null) {
            transFilterVo.corporationIds = this.corporationIds.clone();
        }
        // Cloning a String array copies only the references. The strings themselves are immutable,
        // so sharing them between the two instances does not link their values.
        if (this.categoryNames != null) {
            transFilterVo.categoryNames = this.categoryNames.clone();
        }
        return transFilterVo;
    }
}
