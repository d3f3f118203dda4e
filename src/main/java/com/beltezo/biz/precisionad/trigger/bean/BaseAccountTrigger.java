/*
 * Account-event trigger payload, read from JSON through its Gson keys and carried as a Parcelable;
 * the account trigger subclasses reuse it without changes. Optional filters use sentinels: -1 for
 * the group, the integer MIN and MAX for the count bounds, and null or empty for the lists. The
 * has* methods test those sentinels. The parcel write and read go field by field in one shared
 * order, and legality depends only on the offline time.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseAccountTrigger implements ITrigger {
    @SerializedName("account_group_id")
  private long accountGroupID = -1;
    @SerializedName("keywords")
  private List<String> keywords;
    @SerializedName("offline_time")
  private long offlineTime = 253402228799000L;
    @SerializedName("store_ids")
  private List<String> storeIDs;
    /**
     * The integer extremes mean no count range. hasAccountNumRange turns true once either bound
     * moves; for example, maxAccountNum 3 with the minimum left alone.
     */
    @SerializedName("min_account_num")
  private int minAccountNum = Integer.MIN_VALUE;
    @SerializedName("max_account_num")
  private int maxAccountNum = Integer.MAX_VALUE;
  /**
   * Has no SerializedName key, so it stays 0 after JSON parsing, yet it still goes through the
   * parcel.
   */
  private int actionID = 0;

  public long getAccountGroupId() {
    return this.accountGroupID;
  }

  public List<String> getKeywords() {
    return this.keywords;
  }

  public int getMaxAccountNum() {
    return this.maxAccountNum;
  }

  public int getMinAccountNum() {
    return this.minAccountNum;
  }

  public List<String> getStoreIds() {
    return this.storeIDs;
  }

  public boolean hasAccountGroup() {
    return this.accountGroupID != -1;
  }

  public boolean hasAccountNumRange() {
    return this.minAccountNum != Integer.MIN_VALUE || this.maxAccountNum != Integer.MAX_VALUE;
  }

  /**
   * A null list and an empty list both mean no keyword filter; hasStoreIds below follows the same
   * rule.
   */
  public boolean hasKeywords() {
    List<String> list = this.keywords;
    return list != null && !list.isEmpty();
  }

  public boolean hasStoreIds() {
    List<String> list = this.storeIDs;
    return list != null && !list.isEmpty();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // The order here must mirror the Parcel constructor, with actionID last.
    parcel.writeLong(accountGroupID);
    parcel.writeStringList(keywords);
    parcel.writeLong(offlineTime);
    parcel.writeStringList(storeIDs);
    parcel.writeInt(minAccountNum);
    parcel.writeInt(maxAccountNum);
    parcel.writeInt(actionID);
  }

  public static final Parcelable.Creator<BaseAccountTrigger> CREATOR = new Parcelable.Creator<BaseAccountTrigger>() {

    @Override
    public BaseAccountTrigger createFromParcel(Parcel parcel) {
      return new BaseAccountTrigger(parcel);
    }

    @Override
    public BaseAccountTrigger[] newArray(int i) {
      return new BaseAccountTrigger[i];
    }
  };

  // The default offline time means the trigger never expires
  @Override
  public boolean isLegal() {
    // An explicit offline time passes while it is at or after the current clock; any earlier value
    // makes the trigger illegal.
    return this.offlineTime == 253402228799000L || offlineTime >= System.currentTimeMillis();
  }

  /**
   * Reads the fields in the write order; lists written as null come back null.
   */
  public BaseAccountTrigger(Parcel parcel) {
    this.accountGroupID = parcel.readLong();
    this.keywords = parcel.createStringArrayList();
    this.offlineTime = parcel.readLong();
    this.storeIDs = parcel.createStringArrayList();
    this.minAccountNum = parcel.readInt();
    this.maxAccountNum = parcel.readInt();
    this.actionID = parcel.readInt();
  }

  /**
   * Leaves all defaults in place, so every has* method returns false and isLegal returns true.
   */
  public BaseAccountTrigger() {
  }
}
