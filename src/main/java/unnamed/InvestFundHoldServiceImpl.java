/*
 * Reads and deletes fund holdings and their transaction records through two DAOs built from the
 * same database context. existsByName and existsById match by fund name or account ID but both run
 * the same delete flow. For each transaction record they delete the linked transaction and update
 * the record, then save each holding and, in the by-name path, delete it. The base-class calls
 * close, compact and optimize the database around this flow, and every path returns false on an
 * exception. The list and lookup methods map DAO rows to FundItem through toHoldInfo.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金持仓相关实现
 */
public class InvestFundHoldServiceImpl extends DataManagerBridge implements InvestFundRepository {
    /**
     * Holding rows; holdRecordStore below holds the transaction records tied to them.
     */
    public ItemDao2 fundHoldStore;
    public FundTransactionDao holdRecordStore;

    public InvestFundHoldServiceImpl(ServiceContext context) {
        super(context);
        fundHoldStore = DaoManager2.getInstance(context.getDbContext()).getInvestFundHoldDao();
        holdRecordStore = DaoManager2.getInstance(context.getDbContext()).getInvestFundRecordDao();
    }

    @Override
    public boolean existsByName(String name) {
        try {
            // 使用事务支持
            closeDatabase();
            // 删除交易明细
            boolean flag = false;
            boolean transactionDeleted = false;
            // A null list leaves both flags false, so the method returns false; an empty list
            // counts as success.
            List<FundTransactionEntity> records = holdRecordStore.findByName(name);
            if (records != null) {
                if (!records.isEmpty()) {
                    for (FundTransactionEntity record : records) {
                        // 删除投资交易
                        long transactionId = record.getTransactionId();
                        // Flags are overwritten per record and the loop stops at the first failure,
                        // so the result reflects every record.
                        transactionDeleted = holdRecordStore.deleteTransaction(transactionId);
                        if (transactionDeleted) {
                            // 更新交易
                            long transactionDelId = holdRecordStore.update(record);
                            flag = (transactionDelId != 0);
                        }
                        // The first record whose transaction delete or update fails stops the loop
                        // with a false flag.
                        if (!transactionDeleted || !flag) break;
                    }
                } else {
                    // With no records nothing is deleted, so both flags are set true to let the
                    // holding step decide the result.
                    flag = true;
                    // 空投资交易
                    transactionDeleted = true;
                }
            }

            // 删除基金持仓
            boolean holdDeleted = false;
            boolean holdDel = false;
            // Same pattern for holdings: null fails, empty succeeds, and each holding is saved
            // before delete2 removes it by ID.
            List<FundAccountVo> holdInfos = fundHoldStore.findByName(name);
            if (holdInfos != null) {
                if (!holdInfos.isEmpty()) {
                    for (FundAccountVo holdInfo : holdInfos) {
                        long holdDelId = fundHoldStore.save(holdInfo);
                        holdDel = (holdDelId != 0);
                        if (holdDel) {
                            holdDeleted = fundHoldStore.delete2(holdInfo.getId());
                        }
                        // Stops at the first holding whose save returns 0 or whose delete2 fails.
                        if (!holdDel || !holdDeleted) break;
                    }
                } else {
                    holdDeleted = true;
                    // 该账户下没有基金持仓
                    holdDel = true;
                }
            }

            // All four flags must be true; e.g. two records deleted but one holding save returning
            // 0 gives false.
            boolean result = holdDeleted && flag && transactionDeleted && holdDel;

            // compactDatabase runs only on full success; optimizeDatabase in the finally runs on
            // every path.
            if (result) {
                compactDatabase();
            }
            return result;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "InvestFundHoldServiceImpl", e);
        } finally {
            optimizeDatabase();
        }
        // Reached only after an exception was caught and logged.
        return false;
    }

    @Override
    public FundItem findByIdAndName(long accountId, String name) {
        // The DAO lookup by account ID and name can return null, and toHoldInfo then returns null.
        return toHoldInfo(fundHoldStore.create(accountId, name));
    }

    @Override
    public List<FundItem> listAll() {
        List<FundItem> holdItems = new ArrayList<FundItem>();
        // A null or empty DAO result yields an empty list, never null.
        List<FundAccountVo> holdVos = fundHoldStore.getAll();
        if (holdVos != null && !holdVos.isEmpty()) {
            for (FundAccountVo holdVo : holdVos) {
                holdItems.add(toHoldInfo(holdVo));
            }
        }
        return holdItems;
    }

    @Override
    public List<FundItem> listActive() {
        List<FundItem> holdItems = new ArrayList<FundItem>();
        // Same as listAll but reads only the rows getAllRecent returns.
        List<FundAccountVo> holdVos = fundHoldStore.getAllRecent();
        if (holdVos != null && !holdVos.isEmpty()) {
            for (FundAccountVo holdVo : holdVos) {
                holdItems.add(toHoldInfo(holdVo));
            }
        }
        return holdItems;
    }

    /**
     * Maps a DAO row to FundItem: provider name becomes fund name, amount becomes cost, memo
     * becomes remark; null input gives null.
     */
    public final FundItem toHoldInfo(FundAccountVo holdVo) {
        FundItem holdInfo = null;
        if (holdVo != null) {
            holdInfo = new FundItem();
            holdInfo.setId(holdVo.getId());
            holdInfo.setFundCode(holdVo.getFundCode());
            holdInfo.setAccountId(holdVo.getAccountId());
            holdInfo.setCreatedTime(holdVo.getCreateTime());
            holdInfo.setModifiedTime(holdVo.getModifiedTime());
            holdInfo.setFundName(holdVo.getProviderName());
            holdInfo.setShares(holdVo.getShares());
            holdInfo.setCost(holdVo.getAmount());
            holdInfo.setRemark(holdVo.getMemo());
        }
        return holdInfo;
    }

    /**
     * Same flow as existsByName, keyed by account ID, except holdings are only saved here and the
     * later exists call decides the result.
     */
    @Override
    public boolean existsById(long accountId) {
        try {
            // 使用事务支持
            closeDatabase();
            // 删除交易明细
            boolean flag = false;
            boolean transactionDeleted = false;
            // Records are found by account ID; null and empty lists behave as in the by-name path.
            List<FundTransactionEntity> records = holdRecordStore.findByAccountId(accountId);
            if (records != null) {
                if (!records.isEmpty()) {
                    for (FundTransactionEntity record : records) {
                        // 删除投资交易
                        long transactionId = record.getTransactionId();
                        transactionDeleted = holdRecordStore.deleteTransaction(transactionId);
                        if (transactionDeleted) {
                            // 更新交易
                            long transactionDelId = holdRecordStore.update(record);
                            flag = (transactionDelId != 0);
                        }
                        if (!transactionDeleted || !flag) break;
                    }
                } else {
                    flag = true;
                    // 空投资交易
                    transactionDeleted = true;
                }
            }

            // 删除基金持仓
            boolean holdDel = false;
            List<FundAccountVo> holdInfos = fundHoldStore.findAllByParent(accountId);
            if (holdInfos != null) {
                if (!holdInfos.isEmpty()) {
                    for (FundAccountVo holdInfo : holdInfos) {
                        long holdDelId = fundHoldStore.save(holdInfo);
                        // The loop stops at the first failed save, so every save decides holdDel.
                        holdDel = (holdDelId != 0);
                        if (!holdDel) break;
                    }
                } else {
                    // 该账户下没有基金持仓
                    holdDel = true;
                }
            }

            // False if any save failed; true if no holdings remain for the account; otherwise the
            // DAO's exists(accountId) decides.
            boolean holdDeleted = holdDel ? (fundHoldStore.findAllByParent(accountId).size() > 0 ? fundHoldStore.exists(accountId) : true) : false;

            // Also false when either lookup returned null, since that leaves its flags false.
            boolean result = holdDeleted && flag && transactionDeleted && holdDel;

            if (result) {
                compactDatabase();
            }
            return result;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "InvestFundHoldServiceImpl", e);
        } finally {
            optimizeDatabase();
        }

        return false;
    }

}
