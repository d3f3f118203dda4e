package unnamed;

import java.util.List;

/**
 * P2P holdings of one book (t_invest_p2p_holding), each with a summary built from its records.
 */
public interface InvestP2pHoldingService {
    /**
     * Deletes the holding together with its records; true when both went.
     */
    boolean deleteById(long holdingId);

    List<SyncRecord> listP2pHoldings();

    SyncRecord getP2pHolding(long holdingId);

    default SyncRecord getHoldingById(long holdingId) {
        return getP2pHolding(holdingId);
    }
}
