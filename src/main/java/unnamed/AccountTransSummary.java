package unnamed;

/**
 * An account with the number of its transactions that can be migrated (debt migration).
 */
public class AccountTransSummary {
    public long accountId;
    public String accountName;
    public int transCount;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getTransCount() {
        return transCount;
    }

    public void setTransCount(int transCount) {
        this.transCount = transCount;
    }
}
