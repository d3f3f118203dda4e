package unnamed;

import java.util.List;

/**
 * queryPage takes a row offset and a page size; getById looks a record up by transaction ID.
 */
public interface InvestRecordDao {
        // 插入数据
        public long insert(InvestRecordEntity invest);

        // 分页查询
       public List<InvestRecordEntity> queryPage(int offset, int pageSize);

        public InvestRecordEntity getById(long transactionId);

        public boolean update(InvestRecordEntity investRecord);
}
