/*
 * Contract for a sized, indexed rule collection that yields candidate events and checks legality.
 */
package unnamed;

import java.util.List;

public interface RuleSet {
    int getSize();
    List<TrackingEvent> getCandidates(int searchIndex);
    boolean canApply(BusinessEvent businessEvent);
    boolean isLegalAt(int index);
    boolean isLegal();
}
