/*
 * Builds a "loan" view event named "ssjd_behaviour", with the page title as title and the URL in
 * custom1. It is passed to UploadManager only when the event reports itself legal; otherwise it is
 * silently dropped.
 */
package unnamed;

import com.beltezo.biz.analytis.count.data.EventData;

public class BehaviorReporter {
    private static final String DATA_CENTER_MIS = "ssjd";
    private static final String EVENT_PAGE = DATA_CENTER_MIS + "_behaviour";

    /**
     * 上报
     *
     * @param title 页面名称
     * @param url 页面的url
     */
    public static void reportView(String title, String url) {
        EventData eventData = new EventData.EventBuilder("loan", EVENT_PAGE)
                .setTitle(title)
                .setEtype("view")
                .setCustom1(url)
                .build();
        // 上报
        if (eventData.isLegal()) {
            UploadManager.logEvent(eventData);
        }
    }
}
