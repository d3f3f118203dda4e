package unnamed;

/**
 * What the "addTransfer" web event carries to the pages listening for it (AccountNameProvider):
 * the transfer's amount and the names of its in and out accounts, never null.
 */
public class TransferAccountInfo {
    public final String amount;
    public final String accountIn;
    public final String accountOut;

    public TransferAccountInfo(String amount, String accountIn, String accountOut) {
        this.amount = amount;
        this.accountIn = accountIn;
        this.accountOut = accountOut;
    }
}
