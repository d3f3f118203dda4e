/*
 * Collects a source's trades that match a status and skip one id, gathering them into a fresh
 * SelectionManager.
 */
package unnamed;

import com.beltezo.book.db.model.TransFilterParams;

import java.util.List;

public class TransactionCollector {

    public static SelectionManager collect(long sourceId, int targetId, TransFilterParams filterParams, long targetDateMillis) {
        SelectionManager selectionManager = new SelectionManager();

        // A sourceId of -1 skips the query and returns the empty manager. For example, with
        // targetId 2 and targetDateMillis 7, a trade with status 2 and id 7 is left out even
        // though its status matches.
        if (sourceId != -1) {
            List<TradeRecord2> tradeRecord2List = BookServiceHolder.getInstance().getLoanService().queryTradesByParams(sourceId, filterParams);

            if (CollectionUtilsKt.isNotEmptyCollection(tradeRecord2List)) {
                for (TradeRecord2 tradeRecord2 : tradeRecord2List) {
                    if (tradeRecord2.getStatus() == targetId && tradeRecord2.getId() != targetDateMillis) {
                        selectionManager.addItem(tradeRecord2);
                    }
                }
            }
        }

        return selectionManager;
    }
}
