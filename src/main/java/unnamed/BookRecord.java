/*
 * A mutable holder for one record, made of twenty-one public fields, with a setter for each field
 * and a getter for every field except sequence. A second set of getters, from getId to
 * getCorporation, returns the same fields under other names. Writing a field, directly or through
 * its setter, therefore changes what both of its getters return. No method validates or converts a
 * value.
 */
package unnamed;

public class BookRecord {
    /**
     * Also returned by getId, so the record's identifier is stored in startTime. For example,
     * after setStartTime(42), both getStartTime() and getId() return 42.
     */
    public long startTime;
    /**
     * Also read as getRecurrenceId.
     */
    public long endTime;
    /**
     * Also read as getFreq.
     */
    public int status;
    /**
     * updateTime and syncTime are also read, in that order, as getEventStart and getEventEnd.
     */
    public long updateTime;
    public long syncTime;
    /**
     * Also read as getTransactionType.
     */
    public int retryCount;
    /**
     * expireTime, modifiedTime and sequence have no alias getter, and sequence has no getter at
     * all, only the public field and setSequence.
     */
    public long expireTime;
    public long modifiedTime;
    /**
     * Also read as getCreatedSource.
     */
    public int order;
    /**
     * latitude and longitude are also read as getMinValue and getMaxValue, so a value range is
     * held with its minimum in latitude and its maximum in longitude.
     */
    public double latitude;
    public double longitude;
    /**
     * Also read as getBoundedType.
     */
    public int version;
    /**
     * title and summary are also read as getParentSourceKey and getSourceKey respectively.
     */
    public String title;
    public String summary;
    public long sequence;
    /**
     * Also read as getRootType.
     */
    public int count;
    /**
     * The five object fields are aliased in declaration order: settings as getCategory, listener
     * as getAccount, source as getProject, target as getMember and handler as getCorporation.
     */
    public Attachment settings;
    public TransSummary listener;
    public TransactionQuery3 source;
    public TransactionQuery3 target;
    public BookInfo handler;

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTarget(TransactionQuery3 target) {
        this.target = target;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(TransactionQuery3 source) {
        this.source = source;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public TransSummary getListener() {
        return listener;
    }

    public int getVersion() {
        return version;
    }

    public Attachment getSettings() {
        return settings;
    }

    public BookInfo getHandler() {
        return handler;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public TransactionQuery3 getTarget() {
        return target;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getTitle() {
        return title;
    }

    public TransactionQuery3 getSource() {
        return source;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCount() {
        return count;
    }

    public int getOrder() {
        return order;
    }

    public String getSummary() {
        return summary;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setListener(TransSummary listener) {
        this.listener = listener;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSettings(Attachment settings) {
        this.settings = settings;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setHandler(BookInfo handler) {
        this.handler = handler;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    // t_budget_event column names for the same fields (as readBudgetEvent maps them).
    public long getId() {
        return startTime;
    }

    public long getRecurrenceId() {
        return endTime;
    }

    public int getFreq() {
        return status;
    }

    public long getEventStart() {
        return updateTime;
    }

    public long getEventEnd() {
        return syncTime;
    }

    public int getTransactionType() {
        return retryCount;
    }

    public int getCreatedSource() {
        return order;
    }

    public double getMinValue() {
        return latitude;
    }

    public double getMaxValue() {
        return longitude;
    }

    public int getBoundedType() {
        return version;
    }

    public String getParentSourceKey() {
        return title;
    }

    public String getSourceKey() {
        return summary;
    }

    public int getRootType() {
        return count;
    }

    public Attachment getCategory() {
        return settings;
    }

    public TransSummary getAccount() {
        return listener;
    }

    public TransactionQuery3 getProject() {
        return source;
    }

    public TransactionQuery3 getMember() {
        return target;
    }

    public BookInfo getCorporation() {
        return handler;
    }
}
