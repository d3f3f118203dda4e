/*
 * Supplies a list of TradeRecordBean items on demand.
 */
package unnamed;

import java.util.List;

public interface ItemsProvider {
    List<TradeRecordBean> getItems();
}
