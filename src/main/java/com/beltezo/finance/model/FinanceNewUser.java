/*
 * Gson-mapped response whose data is a plain string; toString quotes succeed, code and msg but
 * prints data unquoted, so a null payload shows as null.
 */
package com.beltezo.finance.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinanceNewUser implements Serializable {
	@SerializedName("succeed") public boolean mSucceed;
	@SerializedName("code") public String mCode;
	@SerializedName("msg") public String mMsg;
	@SerializedName("data") public String mData;

	@Override
	public String toString() {
		return "FinanceNewUser{" +
				"succeed='" + mSucceed + '\'' +
				", code='" + mCode + '\'' +
				", msg='" + mMsg + '\'' +
				", data=" + mData + "}";
	}
}
