package unnamed;

/**
 * One investment holding row (a stock or fund held in an investment account): its row id (FID), account, code,
 * price, shares and amount, with the row's bookkeeping columns.
 */
public class FundRecord {
    public long id;
    public long accountId;
    public String code;
    public double price;
    public double shares;
    public double amount;
    public String providerName;
    public String memo;
    public String folder;
    public long createTime;
    public long modifiedTime;
    public long clientId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    // The holding DAOs name the row id after its column (FID); the trade screens call it the holding's id.
    public long getFid() {
        return id;
    }

    public void setFid(long fid) {
        this.id = fid;
    }

    public long getFundId() {
        return id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getShares() {
        return shares;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getLastModifyTime() {
        return modifiedTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.modifiedTime = lastModifyTime;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
}
