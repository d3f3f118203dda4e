/*
 * Serves TitledItem views of stored holds and removes holds together with their transaction
 * records. getItems, getAllItems and findByIdAndName read NamedEntity rows from fundHoldDao and
 * map them through convert. existsById and existsByName delete every matching stock record and
 * hold, passing each through insertDeleted, and report true only if every step succeeded. Both
 * call closeDatabase before the work, compactDatabase only on success, and optimizeDatabase in
 * every case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class InvestStockHoldServiceImpl extends DataManagerBridge implements AccountBookQuery {
    /**
     * Holds DAO, obtained from getInvestStockHoldDao; all list, lookup and hold-deletion calls go
     * through it.
     */
    public CategoryRepository fundHoldDao;
    /**
     * Transaction-record DAO, obtained from getInvestStockRecordDao and used only by the two
     * deleting methods.
     */
    public StockHoldDao stockHoldDao;

    public InvestStockHoldServiceImpl(ServiceContext serviceContext) {
        super(serviceContext);
        this.fundHoldDao = DaoManager2.getInstance(serviceContext.getDatabase()).getInvestStockHoldDao();
        this.stockHoldDao = DaoManager2.getInstance(serviceContext.getDatabase()).getInvestStockRecordDao();
    }

    @Override
    public List<TitledItem> getItems() {
        List<TitledItem> items = new ArrayList<>();
        List<NamedEntity> entities = this.fundHoldDao.getItems();
        // A null or empty DAO result yields an empty list, never null.
        if (entities != null && !entities.isEmpty()) {
            for (NamedEntity entity : entities) {
                items.add(convert(entity));
            }
        }
        return items;
    }

    @Override
    public List<TitledItem> getAllItems() {
        List<TitledItem> items = new ArrayList<>();
        List<NamedEntity> entities = this.fundHoldDao.getAllItems();
        if (entities != null && !entities.isEmpty()) {
            for (NamedEntity entity : entities) {
                items.add(convert(entity));
            }
        }
        return items;
    }

    @Override
    public boolean existsById(long id) {
        boolean z;
        try {
            closeDatabase();
            List<StockTransactionEntity> records = this.stockHoldDao.listById(id);
            z = true;
            boolean recordsDeleted;
            boolean recordsSaved;
            // A null record list counts as failure, while an empty one counts as success, so an id
            // with no records can still return true.
            if (records != null) {
                if (!records.isEmpty()) {
                    recordsDeleted = true;
                    recordsSaved = true;
                    // Every record's outcome is kept
                    for (StockTransactionEntity valueRange : records) {
                        // insertDeleted runs only for records whose delete succeeded; one failed
                        // delete leaves recordsDeleted false, yet the loop goes on with the rest.
                        boolean deleted = this.stockHoldDao.deleteById(valueRange.getId());
                        recordsDeleted &= deleted;
                        if (deleted) {
                            recordsSaved &= this.stockHoldDao.insertDeleted(valueRange) != 0;
                        }
                    }
                } else {
                    recordsDeleted = true;
                    recordsSaved = true;
                }
            } else {
                recordsDeleted = false;
                recordsSaved = false;
            }
            // Holds go the other way round: each is first passed to insertDeleted, then all are
            // deleted at once.
            List<NamedEntity> holds = this.fundHoldDao.listById(id);
            boolean holdsSaved;
            if (holds != null) {
                if (!holds.isEmpty()) {
                    holdsSaved = true;
                    for (NamedEntity namedEntity : holds) {
                        holdsSaved &= this.fundHoldDao.insertDeleted(namedEntity) != 0;
                    }
                } else {
                    holdsSaved = true;
                }
            } else {
                holdsSaved = false;
            }
            boolean holdsDeleted = true;
            // The list is read again, and deleteAllById is skipped when nothing remains, so
            // holdsDeleted stays true. It is also skipped when any insertDeleted failed, which
            // leaves the holds in place.
            if (holdsSaved && this.fundHoldDao.listById(id).size() > 0) {
                holdsDeleted = this.fundHoldDao.deleteAllById(id);
            }
            // Example: three records deleted and copied and two holds copied and deleted give
            // true; one record whose delete fails makes the result false, though the other records
            // are still changed.
            if (!holdsDeleted || !recordsDeleted || !holdsSaved || !recordsSaved) {
                z = false;
            }
            if (z) {
                compactDatabase();
            }
        } catch (Exception e) {
            // Any exception is logged and turns into false; compactDatabase is not reached, but
            // the finally block still runs optimizeDatabase.
            LogHelper.logCaught("", "book", "InvestStockHoldServiceImpl", e);
            return false;
        } finally {
            optimizeDatabase();
        }
        return z;
    }

    @Override
    public TitledItem findByIdAndName(long id, String name) {
        NamedEntity entity = this.fundHoldDao.findByIdAndName(id, name);
        // A missing match returns null rather than an empty item.
        return entity != null ? convert(entity) : null;
    }

    @Override
    public boolean existsByName(String name) {
        boolean z;
        try {
            closeDatabase();
            List<StockTransactionEntity> records = this.stockHoldDao.listByName(name);
            z = true;
            boolean recordsDeleted;
            boolean recordsSaved;
            if (records != null) {
                if (!records.isEmpty()) {
                    recordsDeleted = true;
                    recordsSaved = true;
                    // Every record's outcome is kept
                    for (StockTransactionEntity valueRange : records) {
                        boolean deleted = this.stockHoldDao.deleteById(valueRange.getId());
                        recordsDeleted &= deleted;
                        if (deleted) {
                            recordsSaved &= this.stockHoldDao.insertDeleted(valueRange) != 0;
                        }
                    }
                } else {
                    recordsDeleted = true;
                    recordsSaved = true;
                }
            } else {
                recordsDeleted = false;
                recordsSaved = false;
            }
            // Unlike existsById, each hold is copied and then deleted by its own id, and the
            // delete runs only when its insertDeleted returned non-zero.
            List<NamedEntity> holds = this.fundHoldDao.listByName(name);
            boolean holdsDeleted;
            boolean holdsSaved;
            if (holds != null) {
                if (!holds.isEmpty()) {
                    holdsDeleted = true;
                    holdsSaved = true;
                    // As with records, every hold's outcome reaches the final check.
                    for (NamedEntity namedEntity : holds) {
                        boolean saved = this.fundHoldDao.insertDeleted(namedEntity) != 0;
                        holdsSaved &= saved;
                        if (saved) {
                            holdsDeleted &= this.fundHoldDao.deleteById(namedEntity.getId());
                        }
                    }
                } else {
                    holdsDeleted = true;
                    holdsSaved = true;
                }
            } else {
                // As with records, a null hold list fails the whole call.
                holdsDeleted = false;
                holdsSaved = false;
            }
            if (!holdsDeleted || !recordsDeleted || !holdsSaved || !recordsSaved) {
                z = false;
            }
            if (z) {
                compactDatabase();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "InvestStockHoldServiceImpl", e);
            return false;
        } finally {
            optimizeDatabase();
        }
        return z;
    }

    /**
     * Copies id, both times, account id, name as title, code, price and shares; a null entity
     * gives null.
     */
    public final TitledItem convert(NamedEntity namedEntity) {
        if (namedEntity == null) {
            return null;
        }
        TitledItem titledItem = new TitledItem();
        titledItem.setId(namedEntity.getId());
        titledItem.setCreateTime(namedEntity.getCreateTime());
        titledItem.setAccountId(namedEntity.getAccountId());
        titledItem.setTitle(namedEntity.getName());
        titledItem.setCode(namedEntity.getCode());
        titledItem.setPrice(namedEntity.getPrice());
        titledItem.setModifiedTime(namedEntity.getModifiedTime());
        titledItem.setShares(namedEntity.getShares());
        return titledItem;
    }
}
