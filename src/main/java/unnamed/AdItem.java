package unnamed;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.List;

/**
 * One bottom-tab ad as BottomNavAdManager keeps it (in memory and as JSON in its cache): where it
 * shows (ad type and tab slot), its picture and live time, the tracking values it reports, and when
 * it was last clicked.
 */
public class AdItem {

    /** Lower priority value first within a slot (remote ads 2 before the bundled default 3). */
    public static final Comparator<AdItem> PRIORITY_COMPARATOR = new Comparator<AdItem>() {
        @Override
        public int compare(AdItem a, AdItem b) {
            return Integer.compare(a.priority, b.priority);
        }
    };

    private String requestId;
    private String planId;
    private String positionId;
    private String positionIndex;
    private String adFrom;
    private String origId;
    private int priority;
    private String adId;
    private int slot;
    private int adType;
    private String picUrl;
    private long startTime;
    private long endTime;
    private List<String> showUrl;
    private List<String> clickUrl;
    private String extra;
    private long clickTime;

    public AdItem() {
    }

    public AdItem(int priority, String adId, int slot, int adType, String picUrl, long startTime, long endTime,
                  String extra) {
        this.priority = priority;
        this.adId = adId;
        this.slot = slot;
        this.adType = adType;
        this.picUrl = picUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extra = extra;
    }

    public AdItem(String requestId, String planId, String positionId, String positionIndex, String adFrom,
                  String origId, int priority, String adId, int slot, int adType, String picUrl, long startTime,
                  long endTime, List<String> showUrl, List<String> clickUrl, String extra) {
        this(priority, adId, slot, adType, picUrl, startTime, endTime, extra);
        this.requestId = requestId;
        this.planId = planId;
        this.positionId = positionId;
        this.positionIndex = positionIndex;
        this.adFrom = adFrom;
        this.origId = origId;
        this.showUrl = showUrl;
        this.clickUrl = clickUrl;
    }

    /** An ad needs an id and a tab slot. */
    public boolean isValid() {
        return !TextUtils.isEmpty(adId) && slot != 0;
    }

    /** Takes the fresh values of the same ad; the click time recorded here is kept. */
    public void update(AdItem fresh) {
        requestId = fresh.requestId;
        planId = fresh.planId;
        positionId = fresh.positionId;
        positionIndex = fresh.positionIndex;
        adFrom = fresh.adFrom;
        origId = fresh.origId;
        priority = fresh.priority;
        slot = fresh.slot;
        adType = fresh.adType;
        picUrl = fresh.picUrl;
        startTime = fresh.startTime;
        endTime = fresh.endTime;
        showUrl = fresh.showUrl;
        clickUrl = fresh.clickUrl;
        extra = fresh.extra;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionIndex() {
        return positionIndex;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public String getOrigId() {
        return origId;
    }

    public String getAdId() {
        return adId;
    }

    public int getSlot() {
        return slot;
    }

    public int getAdType() {
        return adType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<String> getClickUrl() {
        return clickUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }
}
