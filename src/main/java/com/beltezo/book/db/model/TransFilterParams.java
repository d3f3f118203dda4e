/*
 * Holds the conditions for filtering transactions. These cover creation-time and time ranges; id
 * lists for types, categories, second-level categories, accounts, members, projects and
 * corporations; memo; amount bounds kept as strings; keyword; included and excluded transaction
 * ids; and a limit count. reset defines the default state: -1 for each time bound and the limit,
 * and null for every array and string. Both the constructor and the parcel creator start from that
 * state. update copies another instance field by field. writeToParcel and CREATOR move the object
 * across an Android Parcel in one fixed order.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易数据过滤条件模型
 *
 */
public class TransFilterParams implements Parcelable {
    private long beginCreateTime;
    private long endCreateTime;
    private long beginTime;
    private long endTime;
    private long[] transTypes;
    private long[] categoryIds;
    private long[] secondLevelCategoryIds;
    private long[] accountIds;
    private long[] memberIds;
    private long[] projectIds;
    private long[] corporationIds;
    private String memo;
    /**
     * Both amount bounds are strings, so they pass through this class unparsed; reset leaves them
     * null.
     */
    private String maxAmount;
    private String minAmount;
    private String keyword;
    private long[] excludeTransIds;
    private long[] includeTransIds;
    /**
     * Holds -1 after reset; any other value comes from setLimitCount, update or the parcel.
     */
    private long limitCount;

    private long[] unSelectedAccountIds;

    /**
     * Calling reset here makes a new instance identical to a reset one, so a new filter field
     * needs its default set in reset.
     */
    public TransFilterParams() {
        reset();
    }

    public long[] getAccountIds() {
        return accountIds;
    }

    public long getBeginCreateTime() {
        return beginCreateTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long[] getCategoryIds() {
        return categoryIds;
    }

    public long[] getCorporationIds() {
        return corporationIds;
    }

    public long getEndCreateTime() {
        return endCreateTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long[] getExcludeTransIds() {
        return excludeTransIds;
    }

    public long[] getIncludeTransIds() {
        return includeTransIds;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getLimitCount() {
        return limitCount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public long[] getMemberIds() {
        return memberIds;
    }

    public String getMemo() {
        return memo;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public long[] getProjectIds() {
        return projectIds;
    }

    public long[] getSecondLevelCategoryIds() {
        return secondLevelCategoryIds;
    }

    public long[] getTransTypes() {
        return transTypes;
    }

    public long[] getUnSelectedAccountIds() {
        return unSelectedAccountIds;
    }

    /**
     * Because the constructor calls this, these values are also what createFromParcel starts from
     * before it overwrites each parceled field.
     */
    public void reset() {
        beginCreateTime = -1;
        endCreateTime = -1;
        beginTime = -1;
        endTime = -1;
        transTypes = null;
        categoryIds = null;
        secondLevelCategoryIds = null;
        accountIds = null;
        memberIds = null;
        projectIds = null;
        corporationIds = null;
        memo = null;
        maxAmount = null;
        minAmount = null;
        keyword = null;
        excludeTransIds = null;
        includeTransIds = null;
        limitCount = -1;
    }

    public void setAccountIds(long[] accountIds) {
        this.accountIds = accountIds;
    }

    public void setBeginCreateTime(long beginCreateTime) {
        this.beginCreateTime = beginCreateTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCategoryIds(long[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setCorporationIds(long[] corporationIds) {
        this.corporationIds = corporationIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setEndCreateTime(long endCreateTime) {
        this.endCreateTime = endCreateTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLimitCount(long limitCount) {
        this.limitCount = limitCount;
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

    public void setTransTypes(long[] transTypes) {
        this.transTypes = transTypes;
    }

    public void setUnSelectedAccountIds(long[] unSelectedAccountIds) {
        this.unSelectedAccountIds = unSelectedAccountIds;
    }

    /**
     * Copies array references, not array contents, so both instances share the same arrays
     * afterwards, and an element changed through one shows through the other. A null params throws
     * NullPointerException at the first getter call.
     */
    public void update(TransFilterParams params) {
        this.beginCreateTime = params.getBeginCreateTime();
        this.endCreateTime = params.getEndCreateTime();
        this.beginTime = params.getBeginTime();
        this.endTime = params.getEndTime();
        this.transTypes = params.getTransTypes();
        this.categoryIds = params.getCategoryIds();
        this.secondLevelCategoryIds = params.getSecondLevelCategoryIds();
        this.accountIds = params.getAccountIds();
        this.memberIds = params.getMemberIds();
        this.projectIds = params.getProjectIds();
        this.corporationIds = params.getCorporationIds();
        this.memo = params.getMemo();
        this.maxAmount = params.getMaxAmount();
        this.minAmount = params.getMinAmount();
        this.keyword = params.getKeyword();
        this.excludeTransIds = params.getExcludeTransIds();
        this.includeTransIds = params.getIncludeTransIds();
        this.limitCount = params.getLimitCount();
    }

    /**
     * This is the wire layout, and it differs from field order in two places: projectIds comes
     * before memberIds, and minAmount before maxAmount. createFromParcel reads in exactly this
     * order, so swapping either pair on one side only would silently exchange those values. A null
     * array is written with length -1 and read back as null by createLongArray.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(beginCreateTime);
        dest.writeLong(endCreateTime);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeLongArray(transTypes);
        dest.writeLongArray(categoryIds);
        dest.writeLongArray(secondLevelCategoryIds);
        dest.writeLongArray(accountIds);
        dest.writeLongArray(projectIds);
        dest.writeLongArray(memberIds);
        dest.writeLongArray(corporationIds);
        dest.writeString(memo);
        dest.writeString(minAmount);
        dest.writeString(maxAmount);
        dest.writeString(keyword);
        dest.writeLongArray(excludeTransIds);
        dest.writeLongArray(includeTransIds);
        dest.writeLong(limitCount);
    }

    public static final Creator<TransFilterParams> CREATOR = new Creator<TransFilterParams>() {
        @Override
        public TransFilterParams createFromParcel(Parcel source) {
            // The new instance has already run reset. excludeTransIds and includeTransIds are
            // assigned directly below because the class has no setters for them.
            TransFilterParams tc = new TransFilterParams();
            tc.setBeginCreateTime(source.readLong());
            tc.setEndCreateTime(source.readLong());
            tc.setBeginTime(source.readLong());
            tc.setEndTime(source.readLong());
            tc.setTransTypes(source.createLongArray());
            tc.setCategoryIds(source.createLongArray());
            tc.setSecondLevelCategoryIds(source.createLongArray());
            tc.setAccountIds(source.createLongArray());
            tc.setProjectIds(source.createLongArray());
            tc.setMemberIds(source.createLongArray());
            tc.setCorporationIds(source.createLongArray());
            tc.setMemo(source.readString());
            tc.setMinAmount(source.readString());
            tc.setMaxAmount(source.readString());
            tc.setKeyword(source.readString());
            tc.excludeTransIds = source.createLongArray();
            tc.includeTransIds = source.createLongArray();
            tc.setLimitCount(source.readLong());
            return tc;
        }

        @Override
        public TransFilterParams[] newArray(int size) {
            return new TransFilterParams[size];
        }
    };
}
