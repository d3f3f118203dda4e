/*
 * Transaction trigger payload, filled by Gson through the SerializedName keys and carried between
 * components as a Parcelable. Each optional filter starts at a sentinel default, and its has*
 * method reports it as set only when the value differs from that sentinel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, including the nested account.
 * isLegal looks only at the offline time.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddTransTrigger implements ITrigger {

  /**
   * -1 is the sentinel for "no type" that hasTransactionType tests.
   */
  @SerializedName("transaction_type")
  private long transactionType = -1;
  @SerializedName("keywords")
  private List<String> keywords =  new ArrayList<>();
  /**
   * The MIN and MAX defaults mean an open range. Moving either bound makes hasActRange true; for
   * example, minAct 100 with maxAct left at its default.
   */
  @SerializedName("min_act")
  private long minAct = Long.MIN_VALUE;
  @SerializedName("max_act")
  private long maxAct = Long.MAX_VALUE;
  /**
   * These defaults evaluate to -28800000 and 57599000 ms (16 × 3600000 − 1000). hasTimeRange
   * compares against those literal values, so a change here must be matched there.
   */
  @SerializedName("begin_time")
  private long beginTime = -8 * 3600000;
  @SerializedName("end_time")
  private long endTime = 16 * 3600000 - 1000;
  @SerializedName("min_pay")
  private long minPay = Long.MIN_VALUE;
  @SerializedName("max_pay")
  private long maxPay = Long.MAX_VALUE;
  /**
   * 999 is the sentinel that hasValidDays compares against.
   */
  @SerializedName("valid_days")
  private long validDays = 999;
  /**
   * Uses the same no-expiry sentinel value that isLegal checks.
   */
  @SerializedName("offline_time")
  private long offlineTime = 253402228799000L;
  /**
   * Optional nested account filter; null means none, as hasAccount reports.
   */
  @SerializedName("account")
  private BaseAccountTrigger account;
  /**
   * For both constraint fields, 0 means no constraint, and the has* checks test against 0.
   */
  @SerializedName("constraint_user")
  private int constraintUser;
  @SerializedName("constraint_action")
  private int constraintAction;

  public boolean hasAccount() {
    return this.account != null;
  }

  public boolean hasActRange() {
    return this.minAct != Long.MIN_VALUE || this.maxAct != Long.MAX_VALUE;
  }

  public boolean hasConstraintAction() {
    return this.constraintAction != 0;
  }

  public boolean hasConstraintUser() {
    return this.constraintUser != 0;
  }

  public boolean hasKeywords() {
    List<String> list = this.keywords;
    return list != null && !list.isEmpty();
  }

  public boolean hasPayRange() {
    return this.minPay != Long.MIN_VALUE || this.maxPay != Long.MAX_VALUE;
  }

  public boolean hasTimeRange() {
    return this.beginTime != -28800000 || this.endTime != 57599000L;
  }

  public boolean hasTransactionType() {
    return this.transactionType != -1;
  }

  public boolean hasValidDays() {
    return this.validDays != 999;
  }

  /**
   * Fixed type code 1 for this payload kind.
   */
  public int getTriggerType() {
    return 1;
  }

  public BaseAccountTrigger getAccount() {
    return this.account;
  }

  public long getBeginTime() {
    return this.beginTime;
  }

  public int getConstraintAction() {
    return this.constraintAction;
  }

  public int getConstraintUser() {
    return this.constraintUser;
  }

  public long getEndTime() {
    return this.endTime;
  }

  public List<String> getKeywords() {
    return this.keywords;
  }

  public long getMaxAct() {
    return this.maxAct;
  }

  public long getMaxPay() {
    return this.maxPay;
  }

  public long getMinAct() {
    return this.minAct;
  }

  public long getMinPay() {
    return this.minPay;
  }

  public long getTransactionType() {
    return this.transactionType;
  }

  public long getValidDays() {
    return this.validDays;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // The write order must match the Parcel constructor exactly; a new field goes at the same
    // position in both.
    parcel.writeLong(transactionType);
    parcel.writeStringList(keywords);
    parcel.writeLong(minAct);
    parcel.writeLong(maxAct);
    parcel.writeLong(beginTime);
    parcel.writeLong(endTime);
    parcel.writeLong(minPay);
    parcel.writeLong(maxPay);
    parcel.writeLong(validDays);
    parcel.writeLong(offlineTime);
    // A null account is written as null and read back as null, so hasAccount gives the same answer
    // after parceling.
    parcel.writeParcelable(account, i);
    parcel.writeInt(constraintUser);
    parcel.writeInt(constraintAction);
  }

  public static final Parcelable.Creator<AddTransTrigger> CREATOR = new Parcelable.Creator<AddTransTrigger>() {

  @Override
  public AddTransTrigger createFromParcel(Parcel parcel) {
    return new AddTransTrigger(parcel);
  }

  @Override
  public AddTransTrigger[] newArray(int i) {
    return new AddTransTrigger[i];
  }
};

  // The default offline time means the trigger never expires
  @Override
  public boolean isLegal() {
    // Besides the sentinel, any offline time equal to or later than the current clock passes; a
    // past value such as 1000 fails.
    return offlineTime == 253402228799000L || offlineTime >= System.currentTimeMillis();
  }

  /**
   * Reads fields in the order writeToParcel wrote them; keywords comes back null if a null list
   * was written.
   */
  public AddTransTrigger(Parcel parcel) {
    transactionType = parcel.readLong();
    keywords = parcel.createStringArrayList();
    minAct = parcel.readLong();
    maxAct = parcel.readLong();
    beginTime = parcel.readLong();
    endTime = parcel.readLong();
    minPay = parcel.readLong();
    maxPay = parcel.readLong();
    validDays = parcel.readLong();
    offlineTime = parcel.readLong();
    account = parcel.readParcelable(BaseAccountTrigger.class.getClassLoader());
    constraintUser = parcel.readInt();
    constraintAction = parcel.readInt();
  }

  /**
   * Keeps every sentinel default, so every has* method returns false and isLegal returns true.
   */
  public AddTransTrigger() {
  }
}
