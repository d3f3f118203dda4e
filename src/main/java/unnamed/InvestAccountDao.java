package unnamed;

import com.beltezo.book.db.model.invest.FundTransactionRecord;
import java.util.ArrayList;

/**
 * Fund trade records of one book: add, update, delete and list (FundTransactionServiceImpl).
 */
public interface InvestAccountDao {
    long addRecord(FundTransactionRecord fundTradeVo, String source, boolean notify);

    long findIdByTransId(long transId);

    ArrayList<FundTransactionRecord> listByOwnerId(long ownerId);

    FundTransactionRecord findRecordById(long id);

    long addRecordWithTransaction(FundTransactionRecord fundTradeVo, String source);

    boolean deleteRecord(long id);

    boolean updateRecord(FundTransactionRecord fundTradeVo);

    // The form InvestmentCacheHelper calls.
    default ArrayList<FundTransactionRecord> listByFundAccountId(long fundAccountId) {
        return listByOwnerId(fundAccountId);
    }

    // The forms the transaction copy screens call: the fund row linked to a transaction, that row, and its insert.
    default long getFundRecordId(long transId) {
        return findIdByTransId(transId);
    }

    default FundTransactionRecord getFundRecord(long id) {
        return findRecordById(id);
    }

    default long addFundRecord(FundTransactionRecord fundTradeVo, String source, boolean notify) {
        return addRecord(fundTradeVo, source, notify);
    }
}

