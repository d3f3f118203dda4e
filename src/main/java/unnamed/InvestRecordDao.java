package unnamed;

import java.util.List;

/**
 * DAO for trade records, with insert, paged query, lookup by transaction id, and update.
 */
public interface InvestRecordDao {
        // 插入数据
        public long insert13(TradeRecordBean invest);

        public default long insert(TradeRecordBean invest) {
                // The default insert just forwards to insert13 and returns its long result.
                return insert13(invest);
        }

        // 分页查询
       public List<TradeRecordBean> queryPage(int offset, int pageSize);

        public TradeRecordBean getById(long transactionId);

        public boolean update(TradeRecordBean investRecord);
}
