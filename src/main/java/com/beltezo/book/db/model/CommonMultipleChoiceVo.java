/*
 * A parcelable choice item holding a numeric id, an optional string key, a display name and an
 * integer selection state that starts at 4. setSelected requires at least one of the low three
 * bits to be set. The parcel stores idKey, id, name and the state, in that order.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.book.R;

import unnamed.BaseApplication;

/***
 * 通用多种选项值对象
 * 
 * 
 */
public class CommonMultipleChoiceVo implements Parcelable {
	private long id;
	private String name;
	/**
	 * The default value 4 has only bit 2 set, so it already meets the rule that setSelected
	 * enforces.
	 */
	private int mSelected = 4;
	private String idKey;

	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	public String getIdKey() {
		return idKey;
	}

	/**
	 * Restores the fields in writeToParcel's order. The state is assigned directly, bypassing
	 * setSelected's check, so any parceled value loads as written.
	 */
	public static final Parcelable.Creator<CommonMultipleChoiceVo> CREATOR = new Parcelable.Creator<CommonMultipleChoiceVo>() {

		public CommonMultipleChoiceVo createFromParcel(Parcel in) {

			CommonMultipleChoiceVo itemVo = new CommonMultipleChoiceVo();
			itemVo.setIdKey(in.readString());
			itemVo.setId(in.readLong());
			itemVo.setName(in.readString());
			itemVo.mSelected = in.readInt();

			return itemVo;
		}

		public CommonMultipleChoiceVo[] newArray(int size) {
			return new CommonMultipleChoiceVo[size];
		}
	};

	public CommonMultipleChoiceVo() {
	}

	public CommonMultipleChoiceVo(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public CommonMultipleChoiceVo(String idKey, long id, String name) {
		this.idKey = idKey;
		this.id = id;
		this.name = name;
	}

	/**
	 * The default item has id 0, no idKey and a name from the string resources.
	 */
	public static CommonMultipleChoiceVo createDefault() {
		return new CommonMultipleChoiceVo(0, BaseApplication.application.getString(R.string.trans_common_res_id_460));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSelected() {
		return mSelected;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * selected 值的低三位中至少要有一位被置位，否则抛出异常
	 */
	public void setSelected(int selected) {
		// Example: 8 & 7 is 0, so 8 throws; 9 & 7 is 1, so 9 is accepted and stored whole, higher
		// bits included.
		if ((selected & 7) == 0) {
			throw new IllegalArgumentException("selected is set wrong...");
		}
		mSelected = selected;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idKey);
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(mSelected);
	}

	// The forms the multi-choice adapters call.
	public int getSelectStatus() {
		return getSelected();
	}

	/**
	 * Delegates to setSelected, so the same check and exception apply.
	 */
	public void setSelectStatus(int selected) {
		setSelected(selected);
	}
}
