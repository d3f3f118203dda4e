/*
 * Carries the text labels that describe the current transaction filter: a time period type with
 * its label, and a pair of label strings for each of transaction type, category, account, project,
 * member and corporation. Default labels come from string resources through
 * BaseApplication.context, so that context must be set before the class is first used. Instances
 * move between components as Parcelables, can be copied into another instance through update, or
 * can be duplicated with clone; each of these paths carries the same fifteen values. Every field
 * also has a static assign helper, which the Parcel creator uses to fill a fresh instance.
 */
package com.beltezo.model.invest;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.trans.R;

import unnamed.BaseApplication;
import unnamed.DateRangeUtils;

/**
 * 交易过滤描述
 *
 */
public class TransFilterDescription implements Parcelable, Cloneable {

    /**
     * These static labels are read once, when the class initializes, so a later locale change does
     * not refresh them; a null BaseApplication.context at that moment makes class initialization
     * fail.
     */
    public static final String TEXT_SELECT_ALL = BaseApplication.context.getString(R.string.trans_common_res_id_234);

    public static final String TEXT_SELECT_NONE = BaseApplication.context.getString(R.string.trans_common_res_id_424);

    public static final String TRANS_SELECT_NONE = BaseApplication.context.getString(R.string.trans_common_res_id_450);

    public static final String CATEGORY_SELECT_NONE = BaseApplication.context.getString(R.string.trans_common_res_id_411);

    public static final String ACCOUNT_SELECT_NONE = BaseApplication.context.getString(R.string.trans_common_res_id_408);

    public static final String CORPORATION_SELECT_NONE = BaseApplication.context.getString(R.string.trans_common_res_id_409);

    /**
     * The project and member labels come from com.beltezo.book.R, while the other labels come from
     * com.beltezo.trans.R.
     */
    public static final String PROJECT_SELECT_NONE = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_267);

    public static final String MEMBER_SELECT_NONE = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_236);

    /**
     * 时间过滤条件类型
     */
    private int timePeriodType = 6;
    /**
     * 时间过滤描述
     */
    private String timeFilterDesc = DateRangeUtils.getDateRangeLabel(timePeriodType, 0L, 0L);
    /**
     * Field initializers run in textual order: timePeriodType is set before timeFilterDesc is
     * computed from it, and timeFilterDesc is set before this copy reads it, so moving any of the
     * three above another would read a default 0 or null.
     */
    private String timeFilterDesc2 = timeFilterDesc;

    /**
     * 交易类型过滤描述.
     */
    private String transTypeFilterDesc = TEXT_SELECT_ALL;
    /**
     * Each *2 label starts equal to its primary label, TEXT_SELECT_ALL, and afterwards changes
     * only through its own setter or assign helper, update, or the Parcel; nothing in this class
     * keeps the two labels of a pair in step.
     */
    private String transTypeFilterDesc2 = transTypeFilterDesc;

    /**
     * 分类过滤描述
     */
    private String categoryFilterDesc = TEXT_SELECT_ALL;
    private String categoryFilterDesc2 = categoryFilterDesc;

    /**
     * 账户过滤描述
     */
    private String accountFilterDesc = TEXT_SELECT_ALL;
    private String accountFilterDesc2 = accountFilterDesc;

    /**
     * 项目过滤描述
     */
    private String projectFilterDesc = TEXT_SELECT_ALL;
    private String projectFilterDesc2 = projectFilterDesc;

    /**
     * 成员过滤描述
     */
    private String memberFilterDesc = TEXT_SELECT_ALL;
    private String memberFilterDesc2 = memberFilterDesc;

    /**
     * 商家（往来单位）过滤描述
     */
    private String corporationFilterDesc = TEXT_SELECT_ALL;
    private String corporationFilterDesc2 = corporationFilterDesc;

    /**
     * Leaves every field at its initializer value: period type 6, the date-range label derived
     * from it (in both time fields), and TEXT_SELECT_ALL for each of the twelve other labels.
     */
    public TransFilterDescription() {
    }

    /**
     * The static assign helpers write fields directly and do the same as the matching setters;
     * CREATOR calls them to fill in each value read from the Parcel.
     */
    public static void assignTimeFilterDesc2(TransFilterDescription filterDescription, String value) {
        filterDescription.timeFilterDesc2 = value;
    }

    public static void assignTimePeriodType(TransFilterDescription filterDescription, int i) {
        filterDescription.timePeriodType = i;
    }

    public static void assignTransTypeFilterDesc(TransFilterDescription filterDescription, String value) {
        filterDescription.transTypeFilterDesc = value;
    }

    public static void assignTransTypeFilterDesc2(TransFilterDescription filterDescription, String value) {
        filterDescription.transTypeFilterDesc2 = value;
    }

    public static void assignAccountFilterDesc(TransFilterDescription filterDescription, String value) {
        filterDescription.accountFilterDesc = value;
    }

    public static void assignAccountFilterDesc2(TransFilterDescription filterDescription, String value) {
        filterDescription.accountFilterDesc2 = value;
    }

    public static void assignCategoryFilterDesc(TransFilterDescription filterDescription, String value) {
        filterDescription.categoryFilterDesc = value;
    }

    public static void assignCategoryFilterDesc2(TransFilterDescription filterDescription, String value) {
        filterDescription.categoryFilterDesc2 = value;
    }

    public static void assignCorporationFilterDesc(TransFilterDescription filterDescription, String value) {
        filterDescription.corporationFilterDesc = value;
    }

    public static void assignCorporationFilterDesc2(TransFilterDescription filterDescription, String value) {
        filterDescription.corporationFilterDesc2 = value;
    }

    public static void assignMemberFilterDesc(TransFilterDescription filterDescription, String value) {
        filterDescription.memberFilterDesc = value;
    }

    public static void assignMemberFilterDesc2(TransFilterDescription filterDescription, String value) {
        filterDescription.memberFilterDesc2 = value;
    }

    public static void assignProjectFilterDesc(TransFilterDescription filterDescription, String value) {
        filterDescription.projectFilterDesc = value;
    }

    public static void assignProjectFilterDesc2(TransFilterDescription filterDescription, String value) {
        filterDescription.projectFilterDesc2 = value;
    }

    public static void assignTimeFilterDesc(TransFilterDescription filterDescription, String value) {
        filterDescription.timeFilterDesc = value;
    }

    /**
     * Returns 0 because the parcel holds only an int and strings, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getAccountFilterDesc() {
        return this.accountFilterDesc;
    }

    public String getAccountFilterDesc2() {
        return this.accountFilterDesc2;
    }

    public String getCategoryFilterDesc() {
        return this.categoryFilterDesc;
    }

    public String getCategoryFilterDesc2() {
        return this.categoryFilterDesc2;
    }

    public String getCorporationFilterDesc() {
        return this.corporationFilterDesc;
    }

    public String getCorporationFilterDesc2() {
        return this.corporationFilterDesc2;
    }

    public String getMemberFilterDesc() {
        return this.memberFilterDesc;
    }

    public String getMemberFilterDesc2() {
        return this.memberFilterDesc2;
    }

    public String getProjectFilterDesc() {
        return this.projectFilterDesc;
    }

    public String getProjectFilterDesc2() {
        return this.projectFilterDesc2;
    }

    public String getTimeFilterDesc() {
        return this.timeFilterDesc;
    }

    public String getTimeFilterDesc2() {
        return this.timeFilterDesc2;
    }

    public int getTimePeriodType() {
        return this.timePeriodType;
    }

    public String getTransTypeFilterDesc() {
        return this.transTypeFilterDesc;
    }

    public String getTransTypeFilterDesc2() {
        return this.transTypeFilterDesc2;
    }

    public void setAccountFilterDesc(String str) {
        this.accountFilterDesc = str;
    }

    public void setAccountFilterDesc2(String str) {
        this.accountFilterDesc2 = str;
    }

    public void setCategoryFilterDesc(String str) {
        this.categoryFilterDesc = str;
    }

    public void setCategoryFilterDesc2(String str) {
        this.categoryFilterDesc2 = str;
    }

    public void setCorporationFilterDesc(String str) {
        this.corporationFilterDesc = str;
    }

    public void setCorporationFilterDesc2(String str) {
        this.corporationFilterDesc2 = str;
    }

    public void setMemberFilterDesc(String str) {
        this.memberFilterDesc = str;
    }

    public void setMemberFilterDesc2(String str) {
        this.memberFilterDesc2 = str;
    }

    public void setProjectFilterDesc(String str) {
        this.projectFilterDesc = str;
    }

    public void setProjectFilterDesc2(String str) {
        this.projectFilterDesc2 = str;
    }

    public void setTimeFilterDesc(String str) {
        this.timeFilterDesc = str;
    }

    public void setTimeFilterDesc2(String str) {
        this.timeFilterDesc2 = str;
    }

    /**
     * Changes only the number; timeFilterDesc and timeFilterDesc2 are not recomputed, so callers
     * that change the period must also set the labels.
     */
    public void setTimePeriodType(int i) {
        this.timePeriodType = i;
    }

    public void setTransTypeFilterDesc(String str) {
        this.transTypeFilterDesc = str;
    }

    public void setTransTypeFilterDesc2(String str) {
        this.transTypeFilterDesc2 = str;
    }

    /**
     * Copies all fifteen values from the given description into this one, so other holders of this
     * instance see the new filter. The time labels are read from the fields and the rest through
     * getters, with the same result. A null argument throws NullPointerException on the first
     * line, before anything is changed.
     */
    public void update(TransFilterDescription filterDescription) {
        this.timePeriodType = filterDescription.getTimePeriodType();
        this.timeFilterDesc = filterDescription.timeFilterDesc;
        this.timeFilterDesc2 = filterDescription.timeFilterDesc2;
        this.transTypeFilterDesc = filterDescription.getTransTypeFilterDesc();
        this.transTypeFilterDesc2 = filterDescription.getTransTypeFilterDesc2();
        this.categoryFilterDesc = filterDescription.getCategoryFilterDesc();
        this.categoryFilterDesc2 = filterDescription.getCategoryFilterDesc2();
        this.accountFilterDesc = filterDescription.getAccountFilterDesc();
        this.accountFilterDesc2 = filterDescription.getAccountFilterDesc2();
        this.projectFilterDesc = filterDescription.getProjectFilterDesc();
        this.projectFilterDesc2 = filterDescription.getProjectFilterDesc2();
        this.memberFilterDesc = filterDescription.getMemberFilterDesc();
        this.memberFilterDesc2 = filterDescription.getMemberFilterDesc2();
        this.corporationFilterDesc = filterDescription.getCorporationFilterDesc();
        this.corporationFilterDesc2 = filterDescription.getCorporationFilterDesc2();
    }

    /**
     * Writes one int and then fourteen strings in a fixed order, and createFromParcel reads them
     * back in exactly this order. Adding, removing or reordering a write here must be matched
     * there, or every later value shifts into the wrong field; for example, dropping the
     * timeFilterDesc2 write would put the transaction type label into timeFilterDesc2.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.timePeriodType);
        parcel.writeString(this.timeFilterDesc);
        parcel.writeString(this.timeFilterDesc2);
        parcel.writeString(this.transTypeFilterDesc);
        parcel.writeString(this.transTypeFilterDesc2);
        parcel.writeString(this.categoryFilterDesc);
        parcel.writeString(this.categoryFilterDesc2);
        parcel.writeString(this.accountFilterDesc);
        parcel.writeString(this.accountFilterDesc2);
        parcel.writeString(this.projectFilterDesc);
        parcel.writeString(this.projectFilterDesc2);
        parcel.writeString(this.memberFilterDesc);
        parcel.writeString(this.memberFilterDesc2);
        parcel.writeString(this.corporationFilterDesc);
        parcel.writeString(this.corporationFilterDesc2);
    }

    /**
     * Object.clone copies the fields one by one; since each is an int or an immutable String,
     * changing the copy through its setters leaves the original as it was. The class implements
     * Cloneable, so the declared CloneNotSupportedException is not thrown here.
     */
    public TransFilterDescription clone() throws CloneNotSupportedException {
        return (TransFilterDescription) super.clone();
    }

    public static final Parcelable.Creator<TransFilterDescription> CREATOR = new Parcelable.Creator<TransFilterDescription>() {
        public TransFilterDescription createFromParcel(Parcel parcel) {
            // The no-argument constructor still runs every field initializer, including the
            // date-range label lookup, before the reads below overwrite all fifteen fields.
            TransFilterDescription description = new TransFilterDescription();
            // Reads follow the order of writeToParcel exactly: the int first, then each primary
            // label followed by its *2 label.
            assignTimePeriodType(description, parcel.readInt());
            assignTimeFilterDesc(description, parcel.readString());
            assignTimeFilterDesc2(description, parcel.readString());
            assignTransTypeFilterDesc(description, parcel.readString());
            assignTransTypeFilterDesc2(description, parcel.readString());
            assignCategoryFilterDesc(description, parcel.readString());
            assignCategoryFilterDesc2(description, parcel.readString());
            assignAccountFilterDesc(description, parcel.readString());
            assignAccountFilterDesc2(description, parcel.readString());
            assignProjectFilterDesc(description, parcel.readString());
            assignProjectFilterDesc2(description, parcel.readString());
            assignMemberFilterDesc(description, parcel.readString());
            assignMemberFilterDesc2(description, parcel.readString());
            assignCorporationFilterDesc(description, parcel.readString());
            assignCorporationFilterDesc2(description, parcel.readString());
            return description;
        }

        // Allocates an array of nulls for Parcel to fill.
        public TransFilterDescription[] newArray(int size) {
            return new TransFilterDescription[size];
        }
    };
}
