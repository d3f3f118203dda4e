/*
 * Lookup contract for segments by offset, time and index. The default methods at the bottom add no
 * logic of their own and, as written here, only forward to those lookups. For example, insert
 * forwards to getOffset, update to indexOf, delete to isAtEnd and deleteByCorporationId to
 * hasSegment. Their results therefore depend entirely on how an implementation answers the lookup
 * it forwards to.
 */
package unnamed;

import java.util.List;

public interface SegmentIndex {

    long getOffset(PlaybackStats stats);

    PlaybackStats getSegment(long timeUs);

   @Deprecated List<PlaybackStats> getSegmentsAt(long timeUs);

    int indexOf(PlaybackStats stats);

    boolean isAtEnd(long timeUs);

    boolean hasSegment(long timeUs);

    // The forms CorporationServiceImpl calls (t_trading_entity_debt rows of a corporation).

    default PlaybackStats getByCorporationId(long corporationId) {
        return getSegment(corporationId);
    }

    default List<PlaybackStats> listByCorporationId(long corporationId) {
        // Calls the deprecated getSegmentsAt, so this default inherits that deprecation.
        return getSegmentsAt(corporationId);
    }

    default long insert(PlaybackStats debt) {
        return getOffset(debt);
    }

    default int update(PlaybackStats debt) {
        return indexOf(debt);
    }

    default boolean deleteByCorporationId(long corporationId) {
        return hasSegment(corporationId);
    }

    default boolean delete(long id) {
        return isAtEnd(id);
    }
}
