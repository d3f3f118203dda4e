/*
 * Builds a hyphen-joined identifier from a fixed prefix, the platform, the user id, device id and
 * supplied timestamp, then two clock readings taken at each describe call, so repeated calls with
 * the same inputs do not reuse the constructor's timestamp alone.
 */
package unnamed;

public abstract class TransactionIdGenerator extends FormattedRecord {

    public String prefix = "manuallyAddTrans";

    public String platform = "android";

    public String userId;

    public String deviceId;

    public long timestamp;

    public TransactionIdGenerator(String userId, String deviceId, long timestamp) {
        super();
        this.userId = userId;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }

    public String getSuffix() {
        return "TMAT01^";
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public String describe() {
        // E.g. user u1, device d1 and timestamp 5 give manuallyAddTrans-android-u1-d1-5- followed
        // by the millisecond and nanosecond readings; a null id appears as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append(this.prefix).append("-").append(this.platform)
                .append("-")
                .append(this.getUserId())
                .append("-")
                .append(this.getDeviceId())
                .append("-")
                .append(this.getTimestamp())
                .append("-")
                .append(System.currentTimeMillis())
                .append("-")
                .append(System.nanoTime());
        String result = builder.toString();
        return result;
    }
}
