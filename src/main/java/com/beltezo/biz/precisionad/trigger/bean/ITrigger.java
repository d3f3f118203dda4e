/*
 * Contract for trigger payloads: parcelable and able to report its own legality.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcelable;

public interface ITrigger  extends Parcelable {
  boolean isLegal();
}
