/*
 * New-install trigger payload with an app source value and optional store ids, read through Gson
 * keys and carried as a Parcelable. It has no offline time, and isLegal always returns true.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewInstallTrigger implements ITrigger {
  /**
   * Static and mutable. appSrc copies its value when an instance is created, while hasCustomAppSrc
   * reads the current static value; so changing it later can make an untouched instance report a
   * custom source.
   */
  public static int defaultAppSrc;
  @SerializedName("store_ids")
  private List<String> storeIDs;
  @SerializedName("app_src")
  private int appSrc = defaultAppSrc;

  public int getAppSrc() {
    return appSrc;
  }

  public List<String> getStoreIds() {
    return storeIDs;
  }

  public boolean hasCustomAppSrc() {
    return appSrc != defaultAppSrc;
  }

  public boolean hasStoreIds() {
    List<String> list = storeIDs;
    return list != null && !list.isEmpty();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Write order, appSrc and then the store ids, must match the Parcel constructor.
    parcel.writeInt(appSrc);
    parcel.writeStringList(storeIDs);
  }

  public static final Parcelable.Creator<NewInstallTrigger> CREATOR = new Parcelable.Creator<NewInstallTrigger>() {

    @Override
    public NewInstallTrigger createFromParcel(Parcel parcel) {
      return new NewInstallTrigger(parcel);
    }

    @Override
    public NewInstallTrigger[] newArray(int i) {
      return new NewInstallTrigger[i];
    }
  };

  @Override
  public boolean isLegal() {
    return true;
  }

  /**
   * Reads in the order writeToParcel uses; it does not consult defaultAppSrc.
   */
  public NewInstallTrigger(Parcel parcel) {
    appSrc = parcel.readInt();
    storeIDs = parcel.createStringArrayList();
  }

  public NewInstallTrigger() {
  }
}
