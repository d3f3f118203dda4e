/*
 * A TransactionListItem whose four constructor arguments are all null.
 */
package unnamed;

public class EmptyLayoutParams extends TransactionListItem {
    public EmptyLayoutParams() {
        super(null, null, null, null);
    }

}
