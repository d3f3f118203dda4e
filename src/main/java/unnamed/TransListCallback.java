/*
 * Callbacks reporting updated transaction items or the ids of removed transactions.
 */
package unnamed;

import java.util.List;

public interface TransListCallback {
  void onItemsUpdated(LendDetailBuilder builder, boolean isLendTakeType, List<Long> transIds);

  void onIdsRemoved(List<Long> transIds);
}
