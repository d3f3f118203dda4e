/*
 * Gson-mapped response envelope whose data payload is an untyped map, so callers read and cast its
 * values themselves.
 */
package com.beltezo.finance.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class FinanceBottomTab implements Serializable{
	@SerializedName("succeed")
	public boolean mSucceed;
	@SerializedName("code")
	public String mCode;
	@SerializedName("msg")
	public String mMsg;
	@SerializedName("data")
	public Map<String,Object> data;
	@SerializedName("cache")
	public String mCache;
}
