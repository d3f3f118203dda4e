/*
 * Gson-mapped interval and maximum show count for today's recommendation ad. JSON keys that are
 * absent leave these values at 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RecommendAdConfig {
  @SerializedName("recommend_today_ad_interval")
  private long recommendTodayAdInterval;

  @SerializedName("recommend_today_ad_show_max")
  private long recommendTodayAdShowMax;

  public long getRecommendTodayAdInterval() {
    return recommendTodayAdInterval;
  }

  public long getRecommendTodayAdShowMax() {
    return recommendTodayAdShowMax;
  }
}
