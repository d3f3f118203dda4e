package unnamed;

/**
 * 保存一个标志和一个可为空的数据
 */
public final class ResultHolder {

    public final boolean flag;
    public final Payload payload;

    public Payload getPayload() {
        return this.payload;
    }

    public boolean getFlag() {
        return this.flag;
    }

    /**
     * Leaves the payload null. Both fields are final, so an instance never changes.
     */
    public ResultHolder(boolean z) {
        this(null, z);
    }

    public ResultHolder(Payload payload2, boolean z) {
        this.flag = z;
        this.payload = payload2;
    }
}
