/*
 * Reads and writes fund trade records through two DAOs: one for trade rows and one for fund
 * holdings. Each sum query adds DAO totals over a fixed type group: sell, bonus and adjust in one
 * group, buy and bonus buy in the other. It keys these totals either by fund name or by fund and
 * account ids. toFundRecord and toFundTransaction convert between the stored row and the
 * AccountDraft that callers use, with a different field layout for bonus types. contains and
 * remove first find or create the holding for the record's account and title, then insert or
 * update the row that points to it.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.model.invest.FundTransaction;

import java.util.ArrayList;
import java.util.List;

public class RecordQueryServiceImpl extends DataManagerBridge implements RecordQueryService {
    /**
     * Trade row DAO; the holding rows that trade rows point to through holdingId are served by
     * fundAccountDao.
     */
    public FundTransactionDao fundTransactionDao;
    public ItemDao2 fundAccountDao;

    public RecordQueryServiceImpl(ServiceContext dataBridge) {
        super(dataBridge);
        // Both DAOs are taken from the same DaoManager2 instance, looked up with the bridge's
        // context.
        fundTransactionDao = DaoManager2.getInstance(dataBridge.getContext()).getInvestFundRecordDao();
        fundAccountDao = DaoManager2.getInstance(dataBridge.getContext()).getInvestFundHoldDao();
    }

    @Override
    public double sumByNameInRange(String name, long fromTime, long toTime) {
        // Three separate DAO sums, one per type. The codes passed are FundTransactionType
        // ordinals, so reordering that enum changes which stored type codes each sum asks for.
        return fundTransactionDao.sumByNameAndType(name, FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal(), fromTime, toTime)
                + fundTransactionDao.sumByNameAndType(name, FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal(), fromTime, toTime)
                + fundTransactionDao.sumByNameAndType(name, FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST.ordinal(), fromTime, toTime);
    }

    @Override
    public double sumByTypeAndPeriod(long fundId, long transactionId, long fromTime, long toTime) {
        // Same three-type group as sumByNameInRange, but filtered by fund id and account id
        // instead of name.
        return fundTransactionDao.sumByTypeAndPeriod(fundId, transactionId, FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal(), fromTime, toTime)
                + fundTransactionDao.sumByTypeAndPeriod(fundId, transactionId, FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal(), fromTime, toTime)
                + fundTransactionDao.sumByTypeAndPeriod(fundId, transactionId, FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST.ordinal(), fromTime, toTime);
    }

    @Override
    public List<AccountDraft> findByName(String name) {
        // Returns an empty list rather than null when nothing is found. Rows go through
        // toFundRecord only, so holding-derived title and kind stay unset, unlike in findById.
        List<AccountDraft> fundRecordList = new ArrayList<>();
        List<FundTransactionEntity> fundTransactionList = fundTransactionDao.findByName(name);
        if (CollectionUtilsKt.isNotEmptyCollection(fundTransactionList)) {
            for (FundTransactionEntity fundTransaction : fundTransactionList) {
                fundRecordList.add(toFundRecord(fundTransaction));
            }
        }
        return fundRecordList;
    }

    @Override
    public double sumByNameAndTime(String name, long fromTime, long toTime) {
        // Buy plus bonus-buy total for the name and time window; sumByNameInRange covers the other
        // three types.
        return fundTransactionDao.sumByNameAndType(name, FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal(), fromTime, toTime)
                + fundTransactionDao.sumByNameAndType(name, FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal(), fromTime, toTime);
    }

    @Override
    public boolean exists(long id) {
        // For a positive id, both existsById and exists must be true; for an id of 0 or below,
        // only exists(id) decides. For example, id 5 that existsById rejects returns false without
        // calling exists.
        boolean ret = true;
        if (id > 0) {
            ret = fundTransactionDao.existsById(id);
        }
        if (ret) {
            ret = fundTransactionDao.exists(id);
        }
        return ret;
    }

    @Override
    public boolean contains(AccountDraft record) {
        boolean result = false;
        try {
            // closeDatabase runs first, compactDatabase only after a successful insert, and
            // optimizeDatabase always runs in finally, even after an exception.
            closeDatabase();
            if (record != null) {
                String title = record.getTitle();
                long accountId = record.getTransactionId();
                // Looks up the holding for this account id and fund title. Null means none exists
                // yet, so one is inserted from the record's title, kind and, when non-empty,
                // account code.
                FundRecord fundRecord = fundAccountDao.create(accountId, title);
                long id = 0;
                if (fundRecord == null) {
                    FundAccountVo fundAccountVo = new FundAccountVo();
                    fundAccountVo.setAccountId(accountId);
                    fundAccountVo.setFundCode(record.getTitle());
                    fundAccountVo.setFundType(record.getKind());
                    String accountCode = record.getAccountCode();
                    if (!TextUtils.isEmpty(accountCode)) {
                        fundAccountVo.setProviderName(accountCode);
                    }
                    id = fundAccountDao.insert10(fundAccountVo);
                } else {
                    id = fundRecord.getFundId();
                }
                // A holding id of 0 counts as failure: no row is inserted and result stays false.
                // The id is stored in the record before conversion, so the new row's holdingId
                // points at that holding.
                if (id != 0) {
                    record.setFundAccountId(id);
                    long ret = fundTransactionDao.insert(toFundTransaction(record));
                    // Any non-zero return from insert counts as success.
                    result = ret != 0;
                }
            }
            if (result) {
                compactDatabase();
            }
        } catch (Exception ex) {
            LogHelper.logCaught("", "book", "InvestFundRecordServiceImpl", ex);
            return false;
        } finally {
            optimizeDatabase();
        }
        return result;
    }

    @Override
    public AccountDraft findById(long id) {
        FundTransactionEntity fundTransaction = fundTransactionDao.findById(id);
        // For a missing row toFundRecord returns null, so null is returned and the holding lookup
        // is skipped.
        AccountDraft fundRecord = toFundRecord(fundTransaction);
        if (fundTransaction != null) {
            long fundAccountId = fundTransaction.getHoldingId();
            // A holding id of 0 means the row has no linked holding, so title, kind and accountId
            // keep the values toFundRecord left.
            if (fundAccountId != 0) {
                FundAccountVo fundAccountItem = fundAccountDao.findById(fundAccountId);
                if (fundAccountItem != null) {
                    // Title comes from the holding's fund code, kind from its fund type, and
                    // accountId from the holding's own id.
                    fundRecord.setTitle(fundAccountItem.getFundCode());
                    fundRecord.setKind(fundAccountItem.getFundType());
                    fundRecord.setAccountId(fundAccountItem.getId());
                }
            }
        }
        return fundRecord;
    }

    @Override
    public double sumByTypeInRange(long fundId, long transactionId, int type, long fromTime, long toTime) {
        // Takes one given type instead of a fixed group. sumByIdsInRange takes the same arguments
        // but calls the DAO's sumByTypeAndPeriod query instead.
        return fundTransactionDao.sumByTypeInRange(fundId, transactionId, type, fromTime, toTime);
    }

    @Override
    public double sumByPeriod(long fundId, long transactionId, long fromTime, long toTime) {
        // Buy and bonus-buy counterpart of sumByTypeAndPeriod, keyed by the same fund and account
        // ids.
        return fundTransactionDao.sumByTypeAndPeriod(fundId, transactionId, FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal(), fromTime, toTime)
                + fundTransactionDao.sumByTypeAndPeriod(fundId, transactionId, FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal(), fromTime, toTime);
    }

    @Override
    public double sumByCodeAndType(String name, int type, long fromTime, long toTime) {
        return fundTransactionDao.sumByNameAndType(name, type, fromTime, toTime);
    }

    @Override
    public double sumByIdsInRange(long fundId, long transactionId, int type, long fromTime, long toTime) {
        return fundTransactionDao.sumByTypeAndPeriod(fundId, transactionId, type, fromTime, toTime);
    }

    @Override
    public double sumByNameAndRange(String name, long fromTime, long toTime) {
        return fundTransactionDao.sumByNameAndRange(name, fromTime, toTime);
    }

    @Override
    public double sumByCodeAndRange(String accountCode, long fromTime, long toTime) {
        return fundTransactionDao.sumByCodeAndRange(accountCode, fromTime, toTime);
    }

    /**
     * The t_invest_fund_record row as the fund record the screens read. The record keeps the trade
     * pages' layout (amount in price, shares in fee, net value in shares, the account in
     * transactionId); the row keeps them in its amount, shares, price and accountID columns. The
     * bonus pages keep a dividend's money in totalAmount, its shares in shares and the net value
     * in price.
     */
    public final AccountDraft toFundRecord(FundTransactionEntity fundTransaction) {
        AccountDraft record = null;
        if (fundTransaction != null) {
            record = new AccountDraft();
            record.setRemark(fundTransaction.getMemo());
            record.setId(fundTransaction.getId());
            record.setTransactionId(fundTransaction.getAccountId());
            record.setOwnerId(fundTransaction.getTransId());
            record.setAmount(fundTransaction.getAmount());
            record.setUpdateTime(fundTransaction.getLastModifyTime());
            record.setFundAccountId(fundTransaction.getHoldingId());
            // Bonus types read columns as the Javadoc describes; other types swap them. For
            // example, a buy row with amount 1000, shares 500 and price 2 gives price 1000, fee
            // 500, shares 2, and amount also 1000.
            boolean bonus = isBonus(fundTransaction.getType());
            record.setShares(bonus ? fundTransaction.getShares() : fundTransaction.getPrice());
            // Non-bonus records get totalAmount from the sevenDaysIncome column; bonusAmount
            // always comes from realGain whatever the type.
            record.setTotalAmount(bonus ? fundTransaction.getAmount() : fundTransaction.getSevenDaysIncome());
            record.setBonusAmount(fundTransaction.getRealGain());
            record.setFee(bonus ? fundTransaction.getCommission() : fundTransaction.getShares());
            record.setTax(fundTransaction.getTax());
            // settlementDate and tradeTime are both filled from the single transTime column.
            record.setSettlementDate(fundTransaction.getTransTime());
            record.setType(fundTransaction.getType());
            record.setCreateTime(fundTransaction.getCreateTime());
            record.setPrice(bonus ? fundTransaction.getPrice() : fundTransaction.getAmount());
            record.setTradeTime(fundTransaction.getTransTime());
        }
        return record;
    }

    /**
     * True only for the bonus and bonus-buy ordinals; both converters use it to choose the column
     * layout.
     */
    private static boolean isBonus(int type) {
        return type == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal()
                || type == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal();
    }

    /**
     * Inverse of toFundRecord for the mapped fields: the buy example's price 1000, fee 500 and
     * shares 2 go back to amount 1000, shares 500 and price 2. The record's own amount and remark
     * are not written here.
     */
    public final FundTransactionEntity toFundTransaction(AccountDraft record) {
        FundTransactionEntity fundTransaction = null;
        if (record != null) {
            fundTransaction = new FundTransactionEntity();
            fundTransaction.setId(record.getId());
            boolean bonus = isBonus(record.getType());
            fundTransaction.setShares(bonus ? record.getShares() : record.getFee());
            fundTransaction.setTransId(record.getOwnerId());
            fundTransaction.setAmount(bonus ? record.getTotalAmount() : record.getPrice());
            fundTransaction.setLastModifyTime(record.getUpdateTime());
            fundTransaction.setHoldingId(record.getFundAccountId());
            // Bonus rows store 0 here, since their totalAmount already went into the amount
            // column.
            fundTransaction.setSevenDaysIncome(bonus ? 0 : record.getTotalAmount());
            fundTransaction.setRealGain(record.getBonusAmount());
            // commission receives fee for every type, bonus or not.
            fundTransaction.setCommission(record.getFee());
            fundTransaction.setTax(record.getTax());
            // transTime is taken from settlementDate here; remove overwrites it with tradeTime
            // afterwards.
            fundTransaction.setTransTime(record.getSettlementDate());
            fundTransaction.setCreateTime(record.getCreateTime());
            fundTransaction.setType(record.getType());
            fundTransaction.setPrice(bonus ? record.getPrice() : record.getShares());
            // The record's transactionId is stored in the row's accountId column, matching the
            // reverse mapping in toFundRecord.
            fundTransaction.setAccountId(record.getTransactionId());
        }
        return fundTransaction;
    }

    @Override
    public boolean remove(AccountDraft record) {
        // Writes the record over its stored row: the holding is found or created as in contains,
        // then the converted row is passed to update.
        boolean result = false;
        if (record != null) {
            FundRecord fundRecord = fundAccountDao.create(record.getTransactionId(), record.getTitle());
            long id = 0;
            if (fundRecord == null) {
                FundAccountVo fundAccountVo = new FundAccountVo();
                fundAccountVo.setAccountId(record.getTransactionId());
                fundAccountVo.setFundCode(record.getTitle());
                fundAccountVo.setFundType(record.getKind());
                String accountCode = record.getAccountCode();
                if (!TextUtils.isEmpty(accountCode)) {
                    fundAccountVo.setProviderName(accountCode);
                }
                id = fundAccountDao.insert10(fundAccountVo);
            } else {
                id = fundRecord.getFundId();
            }
            if (id != 0) {
                FundTransactionEntity fundTransaction = toFundTransaction(record);
                // memo and transTime are set after conversion because toFundTransaction does not
                // set memo and fills transTime from settlementDate; here tradeTime takes
                // precedence.
                fundTransaction.setMemo(record.getRemark());
                fundTransaction.setTransTime(record.getTradeTime());
                fundTransaction.setHoldingId(id);
                long ret = fundTransactionDao.update(fundTransaction);
                // Success needs a positive update count, while contains accepts any non-zero
                // insert result.
                result = ret > 0;
            }
        }
        return result;
    }
}
