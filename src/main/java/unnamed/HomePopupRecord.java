/*
 * Mutable record for one home popup: identifiers for the request, plan and position, image and
 * target URLs, a display window, priority, status and type. Fields are public, and the setters and
 * getters only assign or return them with no checks, so values can be set either way and stay
 * exactly as given.
 */
package unnamed;

public class HomePopupRecord {

    /**
     * Every field starts at its Java default until set: null strings, zero numbers and false for
     * enabled.
     */
    public String requestId;

    public String origId;
    public String adFrom;
    public String planId;
    public String positionId;
    /**
     * positionIndex and positionId are kept as strings, not as parsed numbers.
     */
    public String positionIndex;
    public String picUrl;
    public int gotoType;
    public String gotoUrl;
    /**
     * startTime and stopTime are raw long values, and this class neither checks their order nor
     * fixes a unit.
     */
    public long startTime;
    public long stopTime;
    /**
     * retryCount is only stored, and nothing here increments or limits it.
     */
    public int retryCount;
    public String clickUrl;
    public String showUrl;

    /**
     * priority, status and type are plain ints, and nothing here sorts or ranks records by them.
     */
    public int priority;
    public boolean enabled;

    public int status;
    public int type;

    public String title;

    /**
     * extra has a setter but no getter, so it is read through the public field.
     */
    public String extra;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setGotoType(int gotoType) {
        this.gotoType = gotoType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdFrom(String adFrom) {
        this.adFrom = adFrom;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setOrigId(String origId) {
        this.origId = origId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setPositionIndex(String positionIndex) {
        this.positionIndex = positionIndex;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getPlanId() {
        return planId;
    }

    public int getPriority() {
        return priority;
    }

    public int getGotoType() {
        return gotoType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getOrigId() {
        return origId;
    }

    public long getStopTime() {
        return stopTime;
    }

    public String getPositionIndex() {
        return positionIndex;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }
}
