package unnamed;

/**
 * Source keys written on transactions: TRANSFER marks the two legs that saveTransactionPair
 * writes for one transfer.
 */
public final class TransSource {
    public static final String TRANSFER = "transfer";

    private TransSource() {
    }
}
