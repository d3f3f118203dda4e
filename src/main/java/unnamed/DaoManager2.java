/*
 * Keeps one manager per database path and, inside each manager, one lazily built data-access
 * object per kind. getInstance finds or creates the manager for the path that the options report.
 * Each getter then checks daoCache under its own fixed string key, builds the concrete object with
 * the manager's stored options on first use, and returns that same object afterward. Both levels
 * use double-checked locking over synchronized maps: the class lock guards manager creation, and
 * each manager's own monitor guards its getters, so a slow constructor blocks every other getter
 * on that manager.
 */
package unnamed;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public class DaoManager2 {
    /**
     * Shared across the process and keyed by getPath2() of the options. This class never removes
     * entries, so a manager and its cached objects stay reachable for as long as the class is
     * loaded.
     */
    public static final Map<String, DaoManager2> INSTANCES = Collections.synchronizedMap(new HashMap<>());
    /**
     * The options this manager was created with; every object a getter builds receives this same
     * instance.
     */
    public SQLiteManager.OpenOptions config;
    /**
     * Maps each getter's key string to the object it built. The getters read it without the lock
     * and write it only while holding this manager's monitor.
     */
    public Map<String, Object> daoCache = Collections.synchronizedMap(new HashMap<>());

    /**
     * A later call with different options but the same path gets the existing manager, which still
     * holds the options of whichever call created it. For example, two options objects that both
     * report path P share one manager with the first one's config.
     */
    public static DaoManager2 getInstance(SQLiteManager.OpenOptions config) {
        // This unlocked fast path is valid because INSTANCES is a synchronized map.
        DaoManager2 daoManager = INSTANCES.get(config.getPath2());
        if (daoManager == null) {
            synchronized (DaoManager2.class) {
                // The re-read under the class lock makes a thread that lost the race return the
                // manager the winner stored, instead of creating a second one.
                daoManager = INSTANCES.get(config.getPath2());
                if (daoManager == null) {
                    daoManager = new DaoManager2(config);
                    INSTANCES.put(config.getPath2(), daoManager);
                }
            }
        }
        return daoManager;
    }

    /**
     * The constructor is public, so a manager can also be built outside INSTANCES; such a manager
     * has its own cache and shares nothing with the one getInstance returns for the same path.
     */
    public DaoManager2(SQLiteManager.OpenOptions config) {
        this.config = config;
    }

    /**
     * Returns the AccountStockDaoImpl cached under accountStockDao, creating it on the first call.
     * Every getter below repeats this exact pattern with its own key and class.
     */
    public RecordDao3 getAccountStockDao() {
        String accountStockDaoKey = "accountStockDao";
        // The cast succeeds as long as only this method writes this key, since it stores nothing
        // but AccountStockDaoImpl there.
        RecordDao3 stockDao = (RecordDao3) this.daoCache.get(accountStockDaoKey);
        if (stockDao == null) {
            // Locking on the manager rather than the class lets different managers build their
            // objects in parallel.
            synchronized (this) {
                // The second read inside the lock stops two racing callers from each constructing
                // and caching their own instance.
                stockDao = (RecordDao3) this.daoCache.get(accountStockDaoKey);
                if (stockDao == null) {
                    stockDao = new AccountStockDaoImpl(this.config);
                    this.daoCache.put(accountStockDaoKey, stockDao);
                }
            }
        }
        return stockDao;
    }

    /**
     * Lazily builds and caches an AccountFundDaoImpl under accountFundDao and returns it typed as
     * RecordDao.
     */
    public RecordDao getAccountFundDao() {
        String accountFundDaoKey = "accountFundDao";
        RecordDao fundDao = (RecordDao) this.daoCache.get(accountFundDaoKey);
        if (fundDao == null) {
            synchronized (this) {
                fundDao = (RecordDao) this.daoCache.get(accountFundDaoKey);
                if (fundDao == null) {
                    fundDao = new AccountFundDaoImpl(this.config);
                    this.daoCache.put(accountFundDaoKey, fundDao);
                }
            }
        }
        return fundDao;
    }

    /**
     * Applies the same lazy pattern to messageDao: one MessageDaoImpl per manager, exposed as
     * MessageDao2.
     */
    public MessageDao2 getMessageDao() {
        String messageDaoKey = "messageDao";
        MessageDao2 messageDao = (MessageDao2) this.daoCache.get(messageDaoKey);
        if (messageDao == null) {
            synchronized (this) {
                messageDao = (MessageDao2) this.daoCache.get(messageDaoKey);
                if (messageDao == null) {
                    messageDao = new MessageDaoImpl(this.config);
                    this.daoCache.put(messageDaoKey, messageDao);
                }
            }
        }
        return messageDao;
    }

    /**
     * Caches an InvestP2pHoldingDao under p2pHoldingDao and returns it as RecordStore; repeated
     * calls return that same object.
     */
    public RecordStore getP2pHoldingDao() {
        String p2PHoldingDaoKey = "p2pHoldingDao";
        RecordStore p2PHoldingDao = (RecordStore) this.daoCache.get(p2PHoldingDaoKey);
        if (p2PHoldingDao == null) {
            synchronized (this) {
                p2PHoldingDao = (RecordStore) this.daoCache.get(p2PHoldingDaoKey);
                if (p2PHoldingDao == null) {
                    p2PHoldingDao = new InvestP2pHoldingDao(this.config);
                    this.daoCache.put(p2PHoldingDaoKey, p2PHoldingDao);
                }
            }
        }
        return p2PHoldingDao;
    }

    /**
     * Builds a StockRecordDao under investStockRecordDao, which is a separate cache entry and
     * class from the StockTransactionDaoImpl that getStockTransactionDao returns.
     */
    public StockHoldDao getInvestStockRecordDao() {
        String stockRecordDaoKey = "investStockRecordDao";
        StockHoldDao stockRecordDao = (StockHoldDao) this.daoCache.get(stockRecordDaoKey);
        if (stockRecordDao == null) {
            synchronized (this) {
                stockRecordDao = (StockHoldDao) this.daoCache.get(stockRecordDaoKey);
                if (stockRecordDao == null) {
                    stockRecordDao = new StockRecordDao(this.config);
                    this.daoCache.put(stockRecordDaoKey, stockRecordDao);
                }
            }
        }
        return stockRecordDao;
    }

    /**
     * Caches one InvestP2pRecordDao under p2pRecordDao, typed as P2pInvestRecordDao.
     */
    public P2pInvestRecordDao getP2pRecordDao() {
        String p2PRecordDaoKey = "p2pRecordDao";
        P2pInvestRecordDao p2PRecordDao = (P2pInvestRecordDao) this.daoCache.get(p2PRecordDaoKey);
        if (p2PRecordDao == null) {
            synchronized (this) {
                p2PRecordDao = (P2pInvestRecordDao) this.daoCache.get(p2PRecordDaoKey);
                if (p2PRecordDao == null) {
                    p2PRecordDao = new InvestP2pRecordDao(this.config);
                    this.daoCache.put(p2PRecordDaoKey, p2PRecordDao);
                }
            }
        }
        return p2PRecordDao;
    }

    /**
     * The key investStockHoldDao yields StockHoldingDao, while getStockHoldingDao uses
     * stockHoldingDao and StockHoldingDaoImpl, so the two are separate cached instances.
     */
    public CategoryRepository getInvestStockHoldDao() {
        // The object is returned through the CategoryRepository type and is created at most once
        // per manager, inside the manager lock.
        String stockHoldDaoKey = "investStockHoldDao";
        CategoryRepository stockHoldDao = (CategoryRepository) this.daoCache.get(stockHoldDaoKey);
        if (stockHoldDao == null) {
            synchronized (this) {
                stockHoldDao = (CategoryRepository) this.daoCache.get(stockHoldDaoKey);
                if (stockHoldDao == null) {
                    stockHoldDao = new StockHoldingDao(this.config);
                    this.daoCache.put(stockHoldDaoKey, stockHoldDao);
                }
            }
        }
        return stockHoldDao;
    }

    /**
     * Caches a PropertyStore under propertyDao and returns it as CookieStore.
     */
    public CookieStore getPropertyDao() {
        String propertyDaoKey = "propertyDao";
        CookieStore propertyDao = (CookieStore) this.daoCache.get(propertyDaoKey);
        if (propertyDao == null) {
            synchronized (this) {
                propertyDao = (CookieStore) this.daoCache.get(propertyDaoKey);
                if (propertyDao == null) {
                    propertyDao = new PropertyStore(this.config);
                    this.daoCache.put(propertyDaoKey, propertyDao);
                }
            }
        }
        return propertyDao;
    }

    /**
     * Keeps one RoleDao per manager under aclRoleDao, returned as AclRoleStore.
     */
    public AclRoleStore getAclRoleDao() {
        String roleDaoKey = "aclRoleDao";
        AclRoleStore roleDao = (AclRoleStore) this.daoCache.get(roleDaoKey);
        if (roleDao == null) {
            synchronized (this) {
                roleDao = (AclRoleStore) this.daoCache.get(roleDaoKey);
                if (roleDao == null) {
                    roleDao = new RoleDao(this.config);
                    this.daoCache.put(roleDaoKey, roleDao);
                }
            }
        }
        return roleDao;
    }

    /**
     * Caches a RolePermissionDao under aclLinkRolePermissionDao, typed as RolePermissionApi.
     */
    public RolePermissionApi getAclLinkRolePermissionDao() {
        String rolePermissionDaoKey = "aclLinkRolePermissionDao";
        RolePermissionApi rolePermissionDao = (RolePermissionApi) this.daoCache.get(rolePermissionDaoKey);
        if (rolePermissionDao == null) {
            synchronized (this) {
                rolePermissionDao = (RolePermissionApi) this.daoCache.get(rolePermissionDaoKey);
                if (rolePermissionDao == null) {
                    rolePermissionDao = new RolePermissionDao(this.config);
                    this.daoCache.put(rolePermissionDaoKey, rolePermissionDao);
                }
            }
        }
        return rolePermissionDao;
    }

    /**
     * Caches an AclLinkUserRoleDao under aclLinkUserRoleDao, typed as FileRecordStore.
     */
    public FileRecordStore getAclLinkUserRoleDao() {
        String userRoleDaoKey = "aclLinkUserRoleDao";
        FileRecordStore userRoleDao = (FileRecordStore) this.daoCache.get(userRoleDaoKey);
        if (userRoleDao == null) {
            synchronized (this) {
                userRoleDao = (FileRecordStore) this.daoCache.get(userRoleDaoKey);
                if (userRoleDao == null) {
                    userRoleDao = new AclLinkUserRoleDao(this.config);
                    this.daoCache.put(userRoleDaoKey, userRoleDao);
                }
            }
        }
        return userRoleDao;
    }

    /**
     * Builds one TransDebtGroupDao under transactionDebtGroupDao, typed as TransactionDao6;
     * getTransactionDebtDao keeps a different object under its own key.
     */
    public TransactionDao6 getTransactionDebtGroupDao() {
        String transactionDebtGroupDaoKey = "transactionDebtGroupDao";
        TransactionDao6 transactionDebtGroupDao = (TransactionDao6) this.daoCache.get(transactionDebtGroupDaoKey);
        if (transactionDebtGroupDao == null) {
            synchronized (this) {
                transactionDebtGroupDao = (TransactionDao6) this.daoCache.get(transactionDebtGroupDaoKey);
                if (transactionDebtGroupDao == null) {
                    transactionDebtGroupDao = new TransDebtGroupDao(this.config);
                    this.daoCache.put(transactionDebtGroupDaoKey, transactionDebtGroupDao);
                }
            }
        }
        return transactionDebtGroupDao;
    }

    /**
     * Caches a DebtDao under transactionDebtDao and returns it as TransactionDebtRepository.
     */
    public TransactionDebtRepository getTransactionDebtDao() {
        String transactionDebtDaoKey = "transactionDebtDao";
        TransactionDebtRepository transactionDebtDao = (TransactionDebtRepository) this.daoCache.get(transactionDebtDaoKey);
        if (transactionDebtDao == null) {
            synchronized (this) {
                transactionDebtDao = (TransactionDebtRepository) this.daoCache.get(transactionDebtDaoKey);
                if (transactionDebtDao == null) {
                    transactionDebtDao = new DebtDao(this.config);
                    this.daoCache.put(transactionDebtDaoKey, transactionDebtDao);
                }
            }
        }
        return transactionDebtDao;
    }

    /**
     * Caches a SqlInsertDao under shareAccountBookDao and returns it as DatabaseWriter.
     */
    public DatabaseWriter getShareAccountBookDao() {
        String shareAccountBookDaoKey = "shareAccountBookDao";
        DatabaseWriter shareAccountBookDao = (DatabaseWriter) this.daoCache.get(shareAccountBookDaoKey);
        if (shareAccountBookDao == null) {
            synchronized (this) {
                shareAccountBookDao = (DatabaseWriter) this.daoCache.get(shareAccountBookDaoKey);
                if (shareAccountBookDao == null) {
                    shareAccountBookDao = new SqlInsertDao(this.config);
                    this.daoCache.put(shareAccountBookDaoKey, shareAccountBookDao);
                }
            }
        }
        return shareAccountBookDao;
    }

    /**
     * Caches a SyncResourceDao under syncResourceDao and returns it as SyncResourceStore.
     */
    public SyncResourceStore getSyncResourceDao() {
        String syncResourceDaoKey = "syncResourceDao";
        SyncResourceStore syncResourceDao = (SyncResourceStore) this.daoCache.get(syncResourceDaoKey);
        if (syncResourceDao == null) {
            synchronized (this) {
                syncResourceDao = (SyncResourceStore) this.daoCache.get(syncResourceDaoKey);
                if (syncResourceDao == null) {
                    syncResourceDao = new SyncResourceDao(this.config);
                    this.daoCache.put(syncResourceDaoKey, syncResourceDao);
                }
            }
        }
        return syncResourceDao;
    }

    /**
     * Caches a StockHoldingDaoImpl under stockHoldingDao, returned as PositionCalculator and kept
     * apart from the investStockHoldDao entry.
     */
    public PositionCalculator getStockHoldingDao() {
        PositionCalculator stockHoldingDao;
        String stockHoldingDaoKey = "stockHoldingDao";
        stockHoldingDao = (PositionCalculator) this.daoCache.get(stockHoldingDaoKey);
        if (stockHoldingDao == null) {
            synchronized (this) {
                stockHoldingDao = (PositionCalculator) this.daoCache.get(stockHoldingDaoKey);
                if (stockHoldingDao == null) {
                    stockHoldingDao = new StockHoldingDaoImpl(this.config);
                    this.daoCache.put(stockHoldingDaoKey, stockHoldingDao);
                }
            }
        }
        return stockHoldingDao;
    }

    /**
     * Caches a StockTransactionDaoImpl under stockTransactionDao and returns it as
     * StockTransactionDao.
     */
    public StockTransactionDao getStockTransactionDao() {
        String stockTransactionDaoKey = "stockTransactionDao";
        StockTransactionDao stockTransactionDao = (StockTransactionDao) this.daoCache.get(stockTransactionDaoKey);
        if (stockTransactionDao == null) {
            synchronized (this) {
                stockTransactionDao = (StockTransactionDao) this.daoCache.get(stockTransactionDaoKey);
                if (stockTransactionDao == null) {
                    stockTransactionDao = new StockTransactionDaoImpl(this.config);
                    this.daoCache.put(stockTransactionDaoKey, stockTransactionDao);
                }
            }
        }
        return stockTransactionDao;
    }

    /**
     * Caches a FundRecordDao under investFundRecordDao as FundTransactionDao;
     * getFundTransactionDao keeps a different class under a different key.
     */
    public FundTransactionDao getInvestFundRecordDao() {
        String fundRecordDaoKey = "investFundRecordDao";
        FundTransactionDao fundRecordDao = (FundTransactionDao) this.daoCache.get(fundRecordDaoKey);
        if (fundRecordDao == null) {
            synchronized (this) {
                fundRecordDao = (FundTransactionDao) this.daoCache.get(fundRecordDaoKey);
                if (fundRecordDao == null) {
                    fundRecordDao = new FundRecordDao(this.config);
                    this.daoCache.put(fundRecordDaoKey, fundRecordDao);
                }
            }
        }
        return fundRecordDao;
    }

    /**
     * Caches a FundHoldingDao under investFundHoldDao as ItemDao2, separate from the
     * FundHoldingDao2 that getFundHoldingDao caches.
     */
    public ItemDao2 getInvestFundHoldDao() {
        String fundHoldDaoKey = "investFundHoldDao";
        ItemDao2 fundHoldDao = (ItemDao2) this.daoCache.get(fundHoldDaoKey);
        if (fundHoldDao == null) {
            synchronized (this) {
                fundHoldDao = (ItemDao2) this.daoCache.get(fundHoldDaoKey);
                if (fundHoldDao == null) {
                    fundHoldDao = new FundHoldingDao(this.config);
                    this.daoCache.put(fundHoldDaoKey, fundHoldDao);
                }
            }
        }
        return fundHoldDao;
    }

    /**
     * Caches a FundTransactionDaoImpl under fundTransactionDao and returns it as
     * FundTransactionStore.
     */
    public FundTransactionStore getFundTransactionDao() {
        String fundTransactionDaoKey = "fundTransactionDao";
        FundTransactionStore fundTransactionDao = (FundTransactionStore) this.daoCache.get(fundTransactionDaoKey);
        if (fundTransactionDao == null) {
            synchronized (this) {
                fundTransactionDao = (FundTransactionStore) this.daoCache.get(fundTransactionDaoKey);
                if (fundTransactionDao == null) {
                    fundTransactionDao = new FundTransactionDaoImpl(this.config);
                    this.daoCache.put(fundTransactionDaoKey, fundTransactionDao);
                }
            }
        }
        return fundTransactionDao;
    }

    /**
     * Caches a FundHoldingDao2 under fundHoldingDao and returns it as FundStore.
     */
    public FundStore getFundHoldingDao() {
        String fundHoldingDaoKey = "fundHoldingDao";
        FundStore fundHoldingDao = (FundStore) this.daoCache.get(fundHoldingDaoKey);
        if (fundHoldingDao == null) {
            synchronized (this) {
                fundHoldingDao = (FundStore) this.daoCache.get(fundHoldingDaoKey);
                if (fundHoldingDao == null) {
                    fundHoldingDao = new FundHoldingDao2(this.config);
                    this.daoCache.put(fundHoldingDaoKey, fundHoldingDao);
                }
            }
        }
        return fundHoldingDao;
    }
}
