/*
 * Holds advertising limits, timeouts and the settings-page entry texts, filled from JSON by Gson
 * through the serialized names. Each field starts with a default that stays when the JSON lacks
 * that key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdConfig {
	@SerializedName("launchDelay")
	private double launchDelay = 0.4;
	
	@SerializedName("realtimeFetch")
	private int realtimeFetch = 1;
	
	@SerializedName("realtimeFetchInterval")
	private double realtimeFetchInterval = 60 * 60;
	
	@SerializedName("limitedAdShowTimesPerDay")
	private int limitedAdShowTimesPerDay = Integer.MAX_VALUE;
	
	@SerializedName("limitedCountPerDay")
    private int limitedCountPerDay = 99999;

    @SerializedName("limitedSizePerDay")
    private double limitedSizePerDay = 99999;

    @SerializedName("visLoadTimeout")
    private double visLoadTimeout = 1;

    @SerializedName("outAdLoadTimeout")
    private double outAdLoadTimeout = 2;

    // The settings page's ad-free entry ("ssj_setting_ads"): its texts and the link it opens.
    @SerializedName("title")
    private String title = "";

    @SerializedName("subTitle")
    private String subTitle = "";

    @SerializedName("desc")
    private String desc = "";

    @SerializedName("url")
    private String url = "";

    /**
     * Gson creates the object through this no-argument constructor, so the field initializers run
     * first and act as defaults, such as 99999 for the daily count and size limits.
     */
    public AdConfig() {
        super();
    }

    public int getLimitedCountPerDay() {
        return limitedCountPerDay;
    }

    public double getLimitedSizePerDay() {
        return limitedSizePerDay;
    }

    /**
     * The four entry strings default to empty, so these getters give an empty string when the JSON
     * omits them.
     */
    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
