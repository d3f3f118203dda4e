package unnamed;

import java.util.List;

/**
 * The P2P investment records (t_invest_p2p_record) as BookRecordPresenter keeps them: one
 * TransactionSummary per record, the record id in accountId, the P2P account in categoryId and
 * the holding in parentId.
 */
public interface P2pInvestRecordDao {
    long insert(TransactionSummary record);

    long update(TransactionSummary record);

    long updateBalance(long recordId, double balance);

    long updateStatus(long recordId, int status);

    boolean existsById(long recordId);

    boolean deleteById(long recordId);

    boolean existsByRecordId(long accountId);

    boolean deleteByRecordId(long accountId);

    int countByBookId(long accountId);

    TransactionSummary findById(long recordId);

    TransactionSummary getLatest();

    List<TransactionSummary> listByBookId(long accountId);
}
