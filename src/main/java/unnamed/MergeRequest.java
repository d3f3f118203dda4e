package unnamed;

/**
 * What merging one account into another needs: the account kept (master), the account merged away (slave), how
 * the slave's transactions are handled, and the ids of the transactions to delete.
 */
public class MergeRequest {
    private long masterAccountId;
    private long slaveAccountId;
    private int transHandleWay;
    private long[] transIds;

    public long getMasterAccountId() {
        return masterAccountId;
    }

    public void setMasterAccountId(long masterAccountId) {
        this.masterAccountId = masterAccountId;
    }

    public long getSlaveAccountId() {
        return slaveAccountId;
    }

    public void setSlaveAccountId(long slaveAccountId) {
        this.slaveAccountId = slaveAccountId;
    }

    public int getTransHandleWay() {
        return transHandleWay;
    }

    public void setTransHandleWay(int transHandleWay) {
        this.transHandleWay = transHandleWay;
    }

    public long[] getTransIds() {
        return transIds;
    }

    // The merge screen sets the ids under this name; the service reads them with getTransIds.
    public void setDelTranIds(long[] delTranIds) {
        this.transIds = delTranIds;
    }
}
