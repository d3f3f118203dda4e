package unnamed;

/**
 * 广告触发回调
 *
 */

public interface AdTriggerCallback
        extends SuperTransListView<TransactionListener> {

}
