/*
 * Holds an account group's name and balance for a list header, plus a sort index that is set
 * separately. equals and hashCode both use only the name and the balance, so two headers that
 * differ only in sortIndex compare equal and hash alike.
 */
package unnamed;

public class AccountListHeader {
    public long sortIndex;
    public String accountGroupName;
    public double balance;
    /**
     * sortIndex is not set here and stays 0 until setSortIndex is called.
     */
    public AccountListHeader(String accountGroupName, double balance) {
        this.accountGroupName = accountGroupName;
        this.balance = balance;
    }
    public long getSortIndex() {
        return sortIndex;
    }
    public String getAccountGroupName() {
        return accountGroupName;
    }
    public double getBalance() {
        return balance;
    }
    public void setSortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
    }
    public void setBalance(double balance) {
        this.balance = balance;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        AccountListHeader other = (AccountListHeader) o;
        if (accountGroupName == null) {
            if (other.accountGroupName != null)
                return false;
        } else if (!accountGroupName.equals(other.accountGroupName))
            return false;
        // Comparing bit patterns instead of using == makes NaN equal to NaN and treats 0.0 and
        // -0.0 as different, which matches the bits hashed below.
        if (Double.doubleToLongBits(balance) != Double
                .doubleToLongBits(other.balance))
            return false;
        return true;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((accountGroupName == null) ? 0 : accountGroupName.hashCode());
        long temp;
        temp = Double.doubleToLongBits(balance);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AccountListHeaderVo [accountGroupName=");
        builder.append(accountGroupName);
        builder.append(", toString()=");
        // super is Object here, so this appends the class name and the hex of the overridden
        // hashCode(); the balance and sort index do not appear directly.
        builder.append(super.toString());
        builder.append("]");
        return builder.toString();
    }
}
