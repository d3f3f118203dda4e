/*
 * Gson-mapped response for a wallet entrance red dot, with data as a string-to-string map; succeed
 * defaults to false, so an absent flag reads as a failure.
 */
package com.beltezo.finance.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class WalletEntranceRedDot implements Serializable{
	@SerializedName("succeed")
	public boolean mSucceed = false;
	//返回码
	@SerializedName("code")
	public String mCode;
	//提示消息
	@SerializedName("msg")
	public String mMsg;
	@SerializedName("data")
	public Map<String,String> mData;

	@SerializedName("cache")
	public String mCache;


	/**
	 * Every field except cache is wrapped in single quotes in the output.
	 */
	@Override
	public String toString() {
		return "WalletEntranceRedDot{" +
				"succeed='" + mSucceed + '\'' +
				", code='" + mCode + '\'' +
				", msg='" + mMsg + '\'' +
				", data='" + mData + '\'' +
				", cache=" + mCache + '}';
	}

	private static final String TAG = "WalletEntranceRedDot";


}
