/*
 * H5 page trigger payload holding allowed and denied URL lists, store ids and an offline time,
 * read through Gson keys and carried as a Parcelable. Unlike the other bases, legality also
 * requires the allowed-URL list to be present. The parcel write and read share one field order,
 * with the offline time first.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseH5Trigger implements ITrigger {
  @SerializedName("allow_urls")
  private List<String> allowUrls;
  @SerializedName("deny_urls")
  private List<String> denyUrls;
  @SerializedName("offline_time")
  private long offlineTime = 253402228799000L;
  @SerializedName("store_ids")
  private List<String> storeIDs;

  public List<String> getAllowUrls() {
    return allowUrls;
  }

  public List<String> getDenyUrls() {
    return denyUrls;
  }

  public List<String> getStoreIds() {
    return storeIDs;
  }

  /**
   * There is no matching check for allowUrls; its presence is tested only inside isLegal.
   */
  public boolean hasDenyUrls() {
    List<String> list = denyUrls;
    return list != null && !list.isEmpty();
  }

  public boolean hasStoreIds() {
    List<String> list = storeIDs;
    return list != null && !list.isEmpty();
  }

  /**
   * Returns true whatever the field values are.
   */
  public boolean isUnrestricted() {
    return true;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // The offline time goes first here; the constructor reads in this same order.
    parcel.writeLong(offlineTime);
    parcel.writeStringList(storeIDs);
    parcel.writeStringList(allowUrls);
    parcel.writeStringList(denyUrls);
  }

  public static final Parcelable.Creator<BaseH5Trigger> CREATOR = new Parcelable.Creator<BaseH5Trigger>() {

    @Override
    public BaseH5Trigger createFromParcel(Parcel parcel) {
      return new BaseH5Trigger(parcel);
    }

    @Override
    public BaseH5Trigger[] newArray(int i) {
      return new BaseH5Trigger[i];
    }
  };

  // The default offline time means the trigger never expires
  @Override
  public boolean isLegal() {
    // A non-null but empty allowUrls list passes; a null list fails even when the offline time is
    // the no-expiry sentinel.
    return allowUrls != null && (offlineTime == 253402228799000L || offlineTime >= System.currentTimeMillis());
  }

  public BaseH5Trigger(Parcel parcel) {
    offlineTime = parcel.readLong();
    storeIDs = parcel.createStringArrayList();
    allowUrls = parcel.createStringArrayList();
    denyUrls = parcel.createStringArrayList();
  }

  /**
   * The default instance has null allowUrls, so isLegal returns false until URLs are set.
   */
  public BaseH5Trigger() {
  }
}
