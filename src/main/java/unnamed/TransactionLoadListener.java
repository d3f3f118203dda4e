package unnamed;

/**
 * Told when MultiEditActivity's load task has read the transactions being edited.
 */
public interface TransactionLoadListener {

    void onLoadTransactions(TransactionGroupInfo transactionList);
}
