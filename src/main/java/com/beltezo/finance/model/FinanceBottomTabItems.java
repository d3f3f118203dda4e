/*
 * Holds one bottom-tab entry: its link, tag name and type, open mode, local-use flag, and normal
 * and selected icons typed as Object, so any kind of icon reference fits. The Fragment container
 * is transient, so Java serialization leaves it out, and a deserialized copy has a null container
 * until setContainer is called again.
 */
package com.beltezo.finance.model;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class FinanceBottomTabItems implements Serializable {
	private String hrefUrl;
	private Object normalIconUrl;
	private String tagName;
	private Object selectedIconUrl;
	private transient Fragment container;
	private String openWay;
	private boolean isUseLocal;
	private String tagType;
	public FinanceBottomTabItems() {
		super();
	}
	/**
	 * The getter and setter say "checked" while the field is named selectedIconUrl; both refer to
	 * the same value.
	 */
	public Object getCheckedIconUrl() {
		return selectedIconUrl;
	}
	public Fragment getContainer() {
		return container;
	}
	public String getHrefUrl() {
		return hrefUrl;
	}
	public Object getNormalIconUrl() {
		return normalIconUrl;
	}
	public String getOpenWay() {
		return openWay;
	}
	public String getTagName() {
		return tagName;
	}
	public String getTagType() {
		return tagType;
	}
	/**
	 * True only when openWay is exactly the string "2"; a null openWay gives false because the
	 * literal is the receiver.
	 */
	public boolean isNative() {
		return "2".equals(this.openWay);
	}
	public boolean isUseLocal() {
		return isUseLocal;
	}
	public void setCheckedIconUrl(Object checkedIconUrl) {
		this.selectedIconUrl = checkedIconUrl;
	}
	public void setContainer(Fragment container) {
		this.container = container;
	}
	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}
	public void setNormalIconUrl(Object normalIconUrl) {
		this.normalIconUrl = normalIconUrl;
	}
	public void setOpenWay(String openWay) {
		this.openWay = openWay;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public void setTagType(String tagType) {
		this.tagType = tagType;
	}
	public void setUseLocal(boolean isUseLocal) {
		this.isUseLocal = isUseLocal;
	}
	/**
	 * The output includes the container's own toString and labels the object FinanceBottomTab.
	 */
	@Override
	public String toString() {
		return "FinanceBottomTab [hrefUrl=" + hrefUrl + ",normalIconUrl=" + normalIconUrl
				+ ",checkedIconUrl=" + selectedIconUrl + ",openWay=" + openWay + ",tagName="
				+ tagName + ",container=" + container+",isUseLocal="+isUseLocal+",tagType="+tagType+ "]";
	}
	public FinanceBottomTabItems(String hrefUrl, Object normalIconUrl, Object selectedIconUrl,
			String openWay, String tagName,boolean isUseLocal,String tagType) {
		super();
		this.hrefUrl = hrefUrl;
		this.normalIconUrl = normalIconUrl;
		this.selectedIconUrl = selectedIconUrl;
		this.openWay = openWay;
		this.tagName = tagName;
		this.isUseLocal = isUseLocal;
		this.tagType = tagType;
	}


}
