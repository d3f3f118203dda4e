/*
 * Loads the balance between beginTime and endTime from the transaction service and returns it as a
 * signed money string.
 */
package unnamed;

public class StringLoader extends AbstractLoader<String> {

    public StringLoader(long beginTime, long endTime) {
        super(beginTime, endTime);
    }

    @Override
    public String load() {
        long jz = ServiceRegistry.getDefault().getTransactionService().getBalance(beginTime, endTime);
        return MoneyFormatUtil.formatMoneySigned(jz);
    }
}
