package unnamed;

import com.beltezo.book.db.model.AccountVo;

/**
 * Mutable bean adding an account, title, kind and amount to the inherited balance summary. Setters
 * store values without checks.
 */
public class AccountDraft extends AccountBalanceSummary{
    public AccountVo account;
    public String title;
    public int kind;
    public double amount;

    public AccountDraft() {
        super();
    }

    public AccountVo getAccount() {
        return account;
    }

    public String getTitle() {
        return title;
    }

    public int getKind() {
        return kind;
    }

    public double getAmount() {
        return amount;
    }

    public void setAccount(AccountVo account) {
        this.account = account;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
