/*
 * BBS action trigger payload shared by the BBS subclasses: four optional id lists and an offline
 * time, read through their Gson keys and carried as a Parcelable. Each has* method treats a null
 * list and an empty list alike as "no filter". isLegal passes only for the no-expiry default or
 * for an offline time that has not yet passed.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseBBSActionTrigger implements ITrigger {
  @SerializedName("offline_time")
  private long offlineTime = 253402228799000L;
  @SerializedName("store_ids")
  private List<String> storeIDs;
  @SerializedName("group_ids")
  private List<String> groupIDs;
  @SerializedName("topic_ids")
  private List<String> topicIDs;
  @SerializedName("tids")
  private List<String> tIDs;

  public List<String> getGroupIds() {
    return this.groupIDs;
  }

  public List<String> getStoreIds() {
    return this.storeIDs;
  }

  public List<String> getTIds() {
    return this.tIDs;
  }

  public List<String> getTopicIds() {
    return this.topicIDs;
  }

  /**
   * All four has* checks follow one rule: the list must be non-null and hold at least one id.
   */
  public boolean hasGroupIds() {
    List<String> list = this.groupIDs;
    return list != null && !list.isEmpty();
  }

  public boolean hasStoreIds() {
    List<String> list = this.storeIDs;
    return list != null && !list.isEmpty();
  }

  public boolean hasTIds() {
    List<String> list = this.tIDs;
    return list != null && !list.isEmpty();
  }

  public boolean hasTopicIds() {
    List<String> list = this.topicIDs;
    return list != null && !list.isEmpty();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Here the offline time is written last, unlike in the account trigger; the Parcel constructor
    // must keep this same order.
    parcel.writeStringList(storeIDs);
    parcel.writeStringList(groupIDs);
    parcel.writeStringList(topicIDs);
    parcel.writeStringList(tIDs);
    parcel.writeLong(offlineTime);
  }

  public static final Parcelable.Creator<BaseBBSActionTrigger> CREATOR = new Parcelable.Creator<BaseBBSActionTrigger>() {

    @Override
    public BaseBBSActionTrigger createFromParcel(Parcel parcel) {
      return new BaseBBSActionTrigger(parcel);
    }

    @Override
    public BaseBBSActionTrigger[] newArray(int i) {
      return new BaseBBSActionTrigger[i];
    }
  };

  // The default offline time means the trigger never expires
  @Override
  public boolean isLegal() {
    // Compares against the current clock on each call, so a trigger that is legal now can become
    // illegal later.
    return offlineTime == 253402228799000L || offlineTime >= System.currentTimeMillis();
  }

  /**
   * Reads in the order writeToParcel uses, with the four lists first and then the offline time.
   */
  public BaseBBSActionTrigger(Parcel parcel) {
    storeIDs = parcel.createStringArrayList();
    groupIDs = parcel.createStringArrayList();
    topicIDs = parcel.createStringArrayList();
    tIDs = parcel.createStringArrayList();
    offlineTime = parcel.readLong();
  }

  /**
   * Default instance: no id filters and no expiry, so isLegal returns true.
   */
  public BaseBBSActionTrigger() {
  }
}
