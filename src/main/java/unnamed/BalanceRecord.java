/*
 * Mutable holder pairing a nullable timestamp with a balance amount, reachable through public
 * fields and plain getters and setters.
 */
package unnamed;

public class BalanceRecord {
    public Long timestamp;
    public double balance;

    public Long getTimestamp() {
        return timestamp;
    }

    public double getBalance() {
        return balance;
    }


    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
