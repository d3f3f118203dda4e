package com.beltezo.book.db.dao;

import unnamed.TradingEntityStore;
import unnamed.AccountDaoImpl;
import unnamed.AccountDataSource;
import unnamed.BackupRecordDao;
import unnamed.BookMaintenanceDao;
import unnamed.BookMaintenanceStore;
import unnamed.BudgetEventRepository;
import unnamed.BudgetRecordWriter;
import unnamed.ConfigSource;
import unnamed.ExchangeDao;
import unnamed.FrameSource;
import unnamed.IconCleaner;
import unnamed.ImportHistoryImpl;
import unnamed.InvestRecordDao;
import unnamed.IsolatedPreferenceDao;
import unnamed.ItemDao;
import unnamed.ItemStore;
import unnamed.PreferenceStore;
import unnamed.NotificationDao;
import unnamed.RangeCallback;
import unnamed.RecentItemDao;
import unnamed.RecordDao5;
import unnamed.RecurrenceRuleDao;
import unnamed.ReminderStore;
import unnamed.ReportDaoImpl;
import unnamed.SQLiteManager;
import unnamed.ScheduledTaskStore;
import unnamed.SegmentIndex;
import unnamed.StringEventListener;
import unnamed.SqliteCategoryDao;
import unnamed.TagDao;
import unnamed.TradeQueryDao;
import unnamed.TradingEntityDao;
import unnamed.TradingEntityDebtDao;
import unnamed.TransactionDao2;
import unnamed.TransactionDao4;
import unnamed.TransactionDao5;
import unnamed.TransactionDaoImpl;
import unnamed.TransactionQueryDao;
import unnamed.TransactionTemplateDao;
import unnamed.TransactionTemplateDao3;
import unnamed.UsageCountDao;

import com.beltezo.book.db.dao.impl.PreferenceDaoImpl;
import com.beltezo.book.db.dao.impl.PreferenceIsolatedDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The DAOs of the main tables of one book database: one factory per database path, each DAO
 * made once on first use. (The investment tables are DaoManager2's.) The services name some
 * getters in several ways; those forms hand out the same DAO.
 */
public final class TransDaoFactory {
    public static final Map<String, TransDaoFactory> instances = Collections.synchronizedMap(new HashMap<String, TransDaoFactory>());

    public final SQLiteManager.OpenOptions openOptions;
    public final Map<String, Object> daoCache = new HashMap<String, Object>();

    public TransDaoFactory(SQLiteManager.OpenOptions openOptions) {
        this.openOptions = openOptions;
    }

    public static TransDaoFactory getInstance(SQLiteManager.OpenOptions openOptions) {
        synchronized (instances) {
            TransDaoFactory factory = instances.get(openOptions.getPath2());
            if (factory == null) {
                factory = new TransDaoFactory(openOptions);
                instances.put(openOptions.getPath2(), factory);
            }
            return factory;
        }
    }

    public TransactionDao5 getAccountDao() {
        synchronized (daoCache) {
            TransactionDao5 dao = (TransactionDao5) daoCache.get("accountDao");
            if (dao == null) {
                dao = new AccountDaoImpl(openOptions);
                daoCache.put("accountDao", dao);
            }
            return dao;
        }
    }

    public TransactionDao5 getDao() {
        return getAccountDao();
    }

    public TransactionDao5 getAccountStore() {
        return getAccountDao();
    }

    public TransactionDao5 getBookService() {
        return getAccountDao();
    }

    public TransactionDao2 getTransactionDao2() {
        synchronized (daoCache) {
            TransactionDao2 dao = (TransactionDao2) daoCache.get("transactionDao");
            if (dao == null) {
                dao = new TransactionDaoImpl(openOptions);
                daoCache.put("transactionDao", dao);
            }
            return dao;
        }
    }

    public TransactionDao2 getTransactionDao() {
        return getTransactionDao2();
    }

    public TransactionDao2 getCalculator() {
        return getTransactionDao2();
    }

    public TransactionDao2 getCorporationRelationDao() {
        return getTransactionDao2();
    }

    public BookMaintenanceStore getMaintenanceDao() {
        synchronized (daoCache) {
            BookMaintenanceStore dao = (BookMaintenanceStore) daoCache.get("maintenanceDao");
            if (dao == null) {
                dao = new BookMaintenanceDao(openOptions);
                daoCache.put("maintenanceDao", dao);
            }
            return dao;
        }
    }

    /** The saved transaction-list filters (t_transaction_list_template) as the services edit their id lists. */
    public BackupRecordDao getFilterConfigDao() {
        synchronized (daoCache) {
            BackupRecordDao dao = (BackupRecordDao) daoCache.get("filterConfigDao");
            if (dao == null) {
                dao = new TransactionTemplateDao(openOptions);
                daoCache.put("filterConfigDao", dao);
            }
            return dao;
        }
    }

    public BackupRecordDao getFilterDao() {
        return getFilterConfigDao();
    }

    public TradingEntityStore getCorporationDao() {
        synchronized (daoCache) {
            TradingEntityStore dao = (TradingEntityStore) daoCache.get("corporationDao");
            if (dao == null) {
                dao = new TradingEntityDao(openOptions);
                daoCache.put("corporationDao", dao);
            }
            return dao;
        }
    }

    public TransactionDao4 getTransactionDao4() {
        synchronized (daoCache) {
            TransactionDao4 dao = (TransactionDao4) daoCache.get("budgetEventDao");
            if (dao == null) {
                dao = new BudgetEventRepository(openOptions);
                daoCache.put("budgetEventDao", dao);
            }
            return dao;
        }
    }

    public TransactionDao4 getDebtTransactionDao() {
        return getTransactionDao4();
    }

    public ItemDao getCategoryDao() {
        synchronized (daoCache) {
            ItemDao dao = (ItemDao) daoCache.get("categoryDao");
            if (dao == null) {
                dao = new SqliteCategoryDao(openOptions);
                daoCache.put("categoryDao", dao);
            }
            return dao;
        }
    }

    public ItemDao getItemDao() {
        return getCategoryDao();
    }

    public ReminderStore getExchangeRateDao() {
        synchronized (daoCache) {
            ReminderStore dao = (ReminderStore) daoCache.get("exchangeDao");
            if (dao == null) {
                dao = new ExchangeDao(openOptions);
                daoCache.put("exchangeDao", dao);
            }
            return dao;
        }
    }

    public ReminderStore getExchangeRateStore() {
        return getExchangeRateDao();
    }

    public ReminderStore getReminderStore() {
        return getExchangeRateDao();
    }

    public ReminderStore getReminderDao() {
        return getExchangeRateDao();
    }

    public ConfigSource getConfigSource() {
        synchronized (daoCache) {
            ConfigSource dao = (ConfigSource) daoCache.get("preferenceIsolatedDao");
            if (dao == null) {
                dao = new IsolatedPreferenceDao(openOptions);
                daoCache.put("preferenceIsolatedDao", dao);
            }
            return dao;
        }
    }

    public ConfigSource getConfigDao() {
        return getConfigSource();
    }

    public AccountDataSource getAccountDataSource() {
        synchronized (daoCache) {
            AccountDataSource dao = (AccountDataSource) daoCache.get("localRecentDao");
            if (dao == null) {
                dao = new RecentItemDao(openOptions);
                daoCache.put("localRecentDao", dao);
            }
            return dao;
        }
    }

    public AccountDataSource getMemberDao() {
        return getAccountDataSource();
    }

    public InvestRecordDao getInvestRecordDao() {
        synchronized (daoCache) {
            InvestRecordDao dao = (InvestRecordDao) daoCache.get("importHistoryDao");
            if (dao == null) {
                dao = new ImportHistoryImpl(openOptions);
                daoCache.put("importHistoryDao", dao);
            }
            return dao;
        }
    }

    public FrameSource getTemplateDao() {
        synchronized (daoCache) {
            FrameSource dao = (FrameSource) daoCache.get("transactionListTemplateDao");
            if (dao == null) {
                dao = new TradeQueryDao(openOptions);
                daoCache.put("transactionListTemplateDao", dao);
            }
            return dao;
        }
    }

    public RecordDao5 getRecordDao() {
        synchronized (daoCache) {
            RecordDao5 dao = (RecordDao5) daoCache.get("tagDao");
            if (dao == null) {
                dao = new TagDao(openOptions);
                daoCache.put("tagDao", dao);
            }
            return dao;
        }
    }

    public SegmentIndex getTradingEntityDebtDao() {
        synchronized (daoCache) {
            SegmentIndex dao = (SegmentIndex) daoCache.get("tradingEntityDebtDao");
            if (dao == null) {
                dao = new TradingEntityDebtDao(openOptions);
                daoCache.put("tradingEntityDebtDao", dao);
            }
            return dao;
        }
    }

    public ScheduledTaskStore getScheduledTaskDao() {
        synchronized (daoCache) {
            ScheduledTaskStore dao = (ScheduledTaskStore) daoCache.get("transactionTemplateDao");
            if (dao == null) {
                dao = new TransactionTemplateDao3(openOptions);
                daoCache.put("transactionTemplateDao", dao);
            }
            return dao;
        }
    }

    public RecurrenceRuleDao getRecurrenceRuleDao() {
        synchronized (daoCache) {
            RecurrenceRuleDao dao = (RecurrenceRuleDao) daoCache.get("recurrenceRuleDao");
            if (dao == null) {
                dao = new RecurrenceRuleDao(openOptions);
                daoCache.put("recurrenceRuleDao", dao);
            }
            return dao;
        }
    }

    public BudgetRecordWriter getBudgetRecordWriter() {
        return getRecurrenceRuleDao();
    }

    public PreferenceStore getKeyValueDao() {
        synchronized (daoCache) {
            PreferenceStore dao = (PreferenceStore) daoCache.get("preferenceDao");
            if (dao == null) {
                dao = new unnamed.PreferenceDao(openOptions);
                daoCache.put("preferenceDao", dao);
            }
            return dao;
        }
    }

    public PreferenceStore getPreferenceStore() {
        return getKeyValueDao();
    }

    public ItemStore getItemStore() {
        synchronized (daoCache) {
            ItemStore dao = (ItemStore) daoCache.get("notificationDao");
            if (dao == null) {
                dao = new NotificationDao(openOptions);
                daoCache.put("notificationDao", dao);
            }
            return dao;
        }
    }

    public TransactionQueryDao getTransactionQueryDao() {
        synchronized (daoCache) {
            TransactionQueryDao dao = (TransactionQueryDao) daoCache.get("reportDao");
            if (dao == null) {
                dao = new ReportDaoImpl(openOptions);
                daoCache.put("reportDao", dao);
            }
            return dao;
        }
    }

    public RangeCallback getUsedCountDao() {
        synchronized (daoCache) {
            RangeCallback dao = (RangeCallback) daoCache.get("usedCountDao");
            if (dao == null) {
                dao = new UsageCountDao(openOptions);
                daoCache.put("usedCountDao", dao);
            }
            return dao;
        }
    }

    public PreferenceDao getPreferenceDao() {
        synchronized (daoCache) {
            PreferenceDao dao = (PreferenceDao) daoCache.get("bookPreferenceDao");
            if (dao == null) {
                dao = new PreferenceDaoImpl(openOptions);
                daoCache.put("bookPreferenceDao", dao);
            }
            return dao;
        }
    }

    public PreferenceIsolatedDao getPreferenceIsolatedDao() {
        synchronized (daoCache) {
            PreferenceIsolatedDao dao = (PreferenceIsolatedDao) daoCache.get("bookPreferenceIsolatedDao");
            if (dao == null) {
                dao = new PreferenceIsolatedDaoImpl(openOptions);
                daoCache.put("bookPreferenceIsolatedDao", dao);
            }
            return dao;
        }
    }

    public StringEventListener getBasicDataIconDao() {
        synchronized (daoCache) {
            StringEventListener dao = (StringEventListener) daoCache.get("basicDataIconDao");
            if (dao == null) {
                dao = new IconCleaner(openOptions);
                daoCache.put("basicDataIconDao", dao);
            }
            return dao;
        }
    }
}
