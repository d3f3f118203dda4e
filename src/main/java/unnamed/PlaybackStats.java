/*
 * Holds counters, times and rates behind plain getters and setters. A second set of accessors
 * reuses the same fields under row names: setId writes retryCount, setCorporationId writes
 * endTime, the first account id lives in startTime and the second in bytesSent. Because the
 * storage is shared, setting an account id changes the matching time or byte count, and the
 * reverse.
 */
package unnamed;

public class PlaybackStats {
    public double rate;
    public long bytesSent;
    public long bytesReceived;
    public long timeout;
    public long startTime;
    public long endTime;
    public long lastError;
    public long retryCount;
    public double ratio;

    public long getStartTime() {
        return startTime;
    }

    public double getRate() {
        return this.rate;
    }

    public long getBytesReceived() {
        return this.bytesReceived;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public double getRatio() {
        return ratio;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setLastError(long lastError) {
        this.lastError = lastError;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    // A t_trading_entity_debt row under the importer's names (see TradingEntityDebtDao): FID, the
    // corporation, the buyer (first) and seller (second) account.

    public void setId(long id) {
        // After setId(7), getRetryCount() returns 7.
        this.retryCount = id;
    }

    public void setCorporationId(long corporationId) {
        // After this call, getEndTime() returns the corporation id.
        this.endTime = corporationId;
    }

    public long getFirstAccountId() {
        return startTime;
    }

    public void setFirstAccountId(long accountId) {
        // Shares startTime: setFirstAccountId(3) followed by getStartTime() gives 3.
        this.startTime = accountId;
    }

    public long getSecondAccountId() {
        return bytesSent;
    }

    public void setSecondAccountId(long accountId) {
        // Shares bytesSent, so getBytesSent() then returns the account id.
        this.bytesSent = accountId;
    }
}
