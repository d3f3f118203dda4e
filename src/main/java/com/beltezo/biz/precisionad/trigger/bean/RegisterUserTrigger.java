/*
 * Register-user trigger payload with an action source and optional store ids, read through Gson
 * keys and carried as a Parcelable. It has no expiry, and isLegal always returns true.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterUserTrigger implements ITrigger {
  @SerializedName("action_source")
  private int actionSource = 1;
  @SerializedName("store_ids")
  private List<String> storeIDs;

  public int getActionSource() {
    return actionSource;
  }

  public List<String> getStoreIds() {
    return storeIDs;
  }

  public boolean hasCustomActionSource() {
    return actionSource != 1;
  }

  /**
   * A null or empty list both mean no store filter.
   */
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
    // Write order, actionSource and then the store ids, must match the Parcel constructor.
    parcel.writeInt(actionSource);
    parcel.writeStringList(storeIDs);
  }

  public static final Parcelable.Creator<RegisterUserTrigger> CREATOR = new Parcelable.Creator<RegisterUserTrigger>() {

    @Override // android.os.Parcelable.Creator
    public RegisterUserTrigger createFromParcel(Parcel parcel) {
      return new RegisterUserTrigger(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public RegisterUserTrigger[] newArray(int i) {
      return new RegisterUserTrigger[i];
    }
  };

  @Override
  public boolean isLegal() {
    return true;
  }

  /**
   * Reads the fields in write order; store ids come back null if null was written.
   */
  public RegisterUserTrigger(Parcel parcel) {
    actionSource = parcel.readInt();
    storeIDs = parcel.createStringArrayList();
  }

  /**
   * Private, so outside code builds instances only from a Parcel, through CREATOR or this public
   * Parcel constructor, or by reflection.
   */
  private RegisterUserTrigger() {
  }
}
