/*
 * Holds one ad record that Gson fills from JSON by the names in each @SerializedName; only the two
 * icon fields have getters here. Identity rests only on id: equals and hashCode ignore every other
 * field, so records sharing an id collapse to one entry in sets and map keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdInfo extends BottomBoardItem {

	/**
	 * Shared instance built by the no-arg constructor, so its id is null and it equals any other
	 * AdInfo of this exact class whose id is null.
	 */
	public static final AdInfo INSTANCE = new AdInfo();


	@SerializedName("id")
	String id;
	@SerializedName("planId")
	String planId;
	@SerializedName("positionId")
	String positionId;
	@SerializedName("positionIndex")
	String positionIndex;
	@SerializedName("requestId")
	String requestId;
	@SerializedName("adFrom")
	String adFrom;
	@SerializedName("origId")
	String origId;
	@SerializedName("clickUrl")
	String clickUrl;
	@SerializedName("priority")
	double priority;
	@SerializedName("beginTime")
	long beginTime;
	@SerializedName("endTime")
	long endTime;
	@SerializedName("rightIcon")
	String rightIcon;
	@SerializedName("leftIcon")
	String leftIcon;
	@SerializedName("showUrls")
	List<String> showUrls;
	@SerializedName("clickUrls")
	List<String> clickUrls;
	@SerializedName("closeUrls")
	List<String> closeUrls;
	@SerializedName("storeId")
	String storeId;
	@SerializedName("accountBookId")
	String accountBookId;

	public String getLeftIcon() {
		return leftIcon;
	}

	public String getRightIcon() {
		return rightIcon;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AdInfo adInfo = (AdInfo) o;

		// The getClass() check means a subclass instance never equals an AdInfo; two records whose
		// ids are both null are equal.
		return id != null ? id.equals(adInfo.id) : adInfo.id == null;
	}

	@Override
	public int hashCode() {
		// Uses only id, matching equals; a null id hashes to 0.
		return id != null ? id.hashCode() : 0;
	}
}
