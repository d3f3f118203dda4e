/*
 * Serializable holder for a main URL and a list of bottom tabs, each tab only a link and a name;
 * tags stays null until it is set.
 */
package com.beltezo.finance.model;

import java.io.Serializable;
import java.util.List;

public class FinanceInvestmentData implements Serializable{
	public String mainUrl;
	public List<BottomTabs> tags;
	
	public String getMainUrl() {
		return mainUrl;
	}
	public List<BottomTabs> getTags() {
		return tags;
	}
	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}
	public void setTags(List<BottomTabs> tags) {
		this.tags = tags;
	}


	public static class BottomTabs implements Serializable {
		public String hrefUrl;
		public String tagName;
	}
}
