/*
 * Keeps one service registry per account book and hands out service objects bound to that book,
 * building each lazily. forBook finds or creates the holder keyed by the book's open-options path
 * and rebinds it to the context it is given; getDefault does this for the book AccountBookManager
 * reports as current. Each getter looks in the services map under its own fixed key. On first use
 * it builds the implementation from the holder's bookContext. Otherwise it points the cached
 * instance at the current bookContext before returning it, so a service fetched after a new
 * forBook call works on the newer context.
 */
package unnamed;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public class BookServiceHolder {
    /**
     * Process-wide registry keyed by getPath2() of the book's open options; the synchronized
     * wrapper makes each single get and put atomic across threads.
     */
    public static final Map<String, BookServiceHolder> instances = Collections.synchronizedMap(new HashMap<>());
    /**
     * Replaced whenever forBook reuses this holder; every getter passes this value to a new
     * service or pushes it into the cached one.
     */
    public ServiceContext bookContext;
    /**
     * Per-holder cache from a fixed key string to the service built for it; each getter casts what
     * it finds to its own implementation type, so a key must only ever hold that type.
     */
    public Map<String, Object> services = Collections.synchronizedMap(new HashMap<>());

    public BookServiceHolder(ServiceContext serviceContext) {
        this.bookContext = serviceContext;
    }

    /**
     * Throws NullPointerException if the current book or its open options are null, because
     * forBook dereferences both.
     */
    public static BookServiceHolder getDefault() {
        return forBook(AccountBookManager.getInstance().getCurrentBook());
    }

    /** The form many callers use: the holder of the current book (getDefault). */
    public static BookServiceHolder getInstance() {
        return getDefault();
    }

    // One holder per book path; a reused holder takes the latest context
    public static BookServiceHolder forBook(ServiceContext serviceContext) {
        BookServiceHolder bookServiceHolder;
        SQLiteManager.OpenOptions bookEntry = serviceContext.getOpenOptions();
        Map<String, BookServiceHolder> map = instances;
        // The first lookup takes no lock; only a miss takes the class lock and looks again, so two
        // threads racing on a new path end up sharing one holder.
        BookServiceHolder bookServiceHolder2 = map.get(bookEntry.getPath2());
        if (bookServiceHolder2 == null) {
            synchronized (BookServiceHolder.class) {
                bookServiceHolder2 = map.get(bookEntry.getPath2());
                if (bookServiceHolder2 == null) {
                    bookServiceHolder2 = new BookServiceHolder(serviceContext);
                    map.put(bookEntry.getPath2(), bookServiceHolder2);
                }
            }
            bookServiceHolder = bookServiceHolder2;
        } else {
            // Example: forBook(A) and then forBook(B) for the same path return one holder whose
            // bookContext is now B; its cached services switch to B on their next getter call.
            bookServiceHolder2.bookContext = serviceContext;
            bookServiceHolder = bookServiceHolder2;
        }
        return bookServiceHolder;
    }

    /**
     * Key "accountBookCarryService", built as an AccountBookCarryServiceImpl and returned as
     * AccountBookCarrier; a cached instance gets setAccountBook(bookContext) so it follows the
     * latest forBook context.
     */
    public AccountBookCarrier getAccountBookCarryService() {
        AccountBookCarryServiceImpl accountBookCarryService = (AccountBookCarryServiceImpl) this.services.get("accountBookCarryService");
        if (accountBookCarryService == null) {
            AccountBookCarryServiceImpl accountBookCarryServiceImpl = new AccountBookCarryServiceImpl(this.bookContext);
            this.services.put("accountBookCarryService", accountBookCarryServiceImpl);
            return accountBookCarryServiceImpl;
        }
        accountBookCarryService.setAccountBook(this.bookContext);
        return accountBookCarryService;
    }

    /**
     * Same build-or-rebind pattern under "accountFundService", with an AccountFundServiceImpl
     * returned as AccountRepository.
     */
    public AccountRepository getAccountFundService() {
        AccountFundServiceImpl accountFundService = (AccountFundServiceImpl) this.services.get("accountFundService");
        if (accountFundService == null) {
            AccountFundServiceImpl accountFundServiceImpl = new AccountFundServiceImpl(this.bookContext);
            this.services.put("accountFundService", accountFundServiceImpl);
            return accountFundServiceImpl;
        }
        accountFundService.setAccountBook(this.bookContext);
        return accountFundService;
    }

    /**
     * Key "accountStockService" holds an AccountStockServiceImpl, exposed as AccountOperations;
     * the first call builds it from bookContext and later calls rebind it.
     */
    public AccountOperations getAccountStockService() {
        AccountStockServiceImpl accountStockService = (AccountStockServiceImpl) this.services.get("accountStockService");
        if (accountStockService == null) {
            AccountStockServiceImpl accountStockServiceImpl = new AccountStockServiceImpl(this.bookContext);
            this.services.put("accountStockService", accountStockServiceImpl);
            return accountStockServiceImpl;
        }
        accountStockService.setAccountBook(this.bookContext);
        return accountStockService;
    }

    /**
     * Key "aclService" holds an AclServiceImpl, exposed as AclPermissionService, built on the
     * first call and rebound to bookContext afterwards.
     */
    public AclPermissionService getAclService() {
        AclServiceImpl aclPermissionService = (AclServiceImpl) this.services.get("aclService");
        if (aclPermissionService == null) {
            AclServiceImpl aclServiceImpl = new AclServiceImpl(this.bookContext);
            this.services.put("aclService", aclServiceImpl);
            return aclServiceImpl;
        }
        aclPermissionService.setAccountBook(this.bookContext);
        return aclPermissionService;
    }

    /**
     * Key "backupRestoreService" holds a BackupRestoreServiceImpl, returned through the
     * NetworkClient type; later calls rebind the cached instance.
     */
    public NetworkClient getBackupRestoreService() {
        BackupRestoreServiceImpl backupRestoreService = (BackupRestoreServiceImpl) this.services.get("backupRestoreService");
        if (backupRestoreService == null) {
            BackupRestoreServiceImpl backupRestoreServiceImpl = new BackupRestoreServiceImpl(this.bookContext);
            this.services.put("backupRestoreService", backupRestoreServiceImpl);
            return backupRestoreServiceImpl;
        }
        backupRestoreService.setAccountBook(this.bookContext);
        return backupRestoreService;
    }

    /**
     * Key "batchDeleteTransactionService" holds a BatchDeleteServiceImpl returned as
     * BatchDeleteTransactionService, rebound to bookContext on reuse.
     */
    public BatchDeleteTransactionService getBatchDeleteTransactionService() {
        BatchDeleteServiceImpl batchDeleteTransactionService = (BatchDeleteServiceImpl) this.services.get("batchDeleteTransactionService");
        if (batchDeleteTransactionService == null) {
            BatchDeleteServiceImpl batchDeleteServiceImpl = new BatchDeleteServiceImpl(this.bookContext);
            this.services.put("batchDeleteTransactionService", batchDeleteServiceImpl);
            return batchDeleteServiceImpl;
        }
        batchDeleteTransactionService.setAccountBook(this.bookContext);
        return batchDeleteTransactionService;
    }

    /**
     * Key "fetchCurrencyRateService" holds a CurrencyRateServiceImpl returned as
     * CurrencyRateService; on reuse it is rebound, not rebuilt.
     */
    public CurrencyRateService getFetchCurrencyRateService() {
        CurrencyRateServiceImpl fetchCurrencyRateService = (CurrencyRateServiceImpl) this.services.get("fetchCurrencyRateService");
        if (fetchCurrencyRateService == null) {
            CurrencyRateServiceImpl fetchCurrencyRateServiceImpl = new CurrencyRateServiceImpl(this.bookContext);
            this.services.put("fetchCurrencyRateService", fetchCurrencyRateServiceImpl);
            return fetchCurrencyRateServiceImpl;
        }
        fetchCurrencyRateService.setAccountBook(this.bookContext);
        return fetchCurrencyRateService;
    }

    /**
     * Key "fundHoldingService" holds a FundHoldingServiceImpl returned as FundHoldingRepository,
     * built once per holder and rebound on each later call.
     */
    public FundHoldingRepository getFundHoldingService() {
        FundHoldingServiceImpl fundHoldingService = (FundHoldingServiceImpl) this.services.get("fundHoldingService");
        if (fundHoldingService == null) {
            FundHoldingServiceImpl fundHoldingServiceImpl = new FundHoldingServiceImpl(this.bookContext);
            this.services.put("fundHoldingService", fundHoldingServiceImpl);
            return fundHoldingServiceImpl;
        }
        fundHoldingService.setAccountBook(this.bookContext);
        return fundHoldingService;
    }

    /**
     * Key "fundTransactionService" holds a FundTransactionServiceImpl, returned through the
     * InvestAccountDao type.
     */
    public InvestAccountDao getFundTransactionService() {
        FundTransactionServiceImpl fundTransactionService = (FundTransactionServiceImpl) this.services.get("fundTransactionService");
        if (fundTransactionService == null) {
            FundTransactionServiceImpl fundTransactionServiceImpl = new FundTransactionServiceImpl(this.bookContext);
            this.services.put("fundTransactionService", fundTransactionServiceImpl);
            return fundTransactionServiceImpl;
        }
        fundTransactionService.setAccountBook(this.bookContext);
        return fundTransactionService;
    }

    /**
     * Key "importScenesDataService" holds a ScenesImporter, returned through the PlaybackStatus
     * type; the cached one is rebound to bookContext.
     */
    public PlaybackStatus getImportScenesDataService() {
        ScenesImporter importScenesDataService = (ScenesImporter) this.services.get("importScenesDataService");
        if (importScenesDataService == null) {
            ScenesImporter importScenesDataServiceImpl = new ScenesImporter(this.bookContext);
            this.services.put("importScenesDataService", importScenesDataServiceImpl);
            return importScenesDataServiceImpl;
        }
        importScenesDataService.setAccountBook(this.bookContext);
        return importScenesDataService;
    }

    /**
     * Key "importShareDataService" holds a ShareDataImporter returned as FileOperations.
     */
    public FileOperations getImportShareDataService() {
        ShareDataImporter importShareDataService = (ShareDataImporter) this.services.get("importShareDataService");
        if (importShareDataService == null) {
            ShareDataImporter importShareDataServiceImpl = new ShareDataImporter(this.bookContext);
            this.services.put("importShareDataService", importShareDataServiceImpl);
            return importShareDataServiceImpl;
        }
        importShareDataService.setAccountBook(this.bookContext);
        return importShareDataService;
    }

    /**
     * Key "importTransactionService" holds an ImportTransactionServiceImpl returned as
     * TransactionImportService.
     */
    public TransactionImportService getImportTransactionService() {
        ImportTransactionServiceImpl importTransactionService = (ImportTransactionServiceImpl) this.services.get("importTransactionService");
        if (importTransactionService == null) {
            ImportTransactionServiceImpl importTransactionServiceImpl = new ImportTransactionServiceImpl(this.bookContext);
            this.services.put("importTransactionService", importTransactionServiceImpl);
            return importTransactionServiceImpl;
        }
        importTransactionService.setAccountBook(this.bookContext);
        return importTransactionService;
    }

    /**
     * Key "investFundHoldService" holds an InvestFundHoldServiceImpl returned as
     * InvestFundRepository.
     */
    public InvestFundRepository getInvestFundHoldService() {
        InvestFundHoldServiceImpl investFundHoldService = (InvestFundHoldServiceImpl) this.services.get("investFundHoldService");
        if (investFundHoldService == null) {
            InvestFundHoldServiceImpl investFundHoldServiceImpl = new InvestFundHoldServiceImpl(this.bookContext);
            this.services.put("investFundHoldService", investFundHoldServiceImpl);
            return investFundHoldServiceImpl;
        }
        investFundHoldService.setAccountBook(this.bookContext);
        return investFundHoldService;
    }

    /**
     * Key "investFundRecordService" holds a RecordQueryServiceImpl returned as RecordQueryService.
     */
    public RecordQueryService getInvestFundRecordService() {
        RecordQueryServiceImpl investFundRecordService = (RecordQueryServiceImpl) this.services.get("investFundRecordService");
        if (investFundRecordService == null) {
            RecordQueryServiceImpl investFundRecordServiceImpl = new RecordQueryServiceImpl(this.bookContext);
            this.services.put("investFundRecordService", investFundRecordServiceImpl);
            return investFundRecordServiceImpl;
        }
        investFundRecordService.setAccountBook(this.bookContext);
        return investFundRecordService;
    }

    /**
     * Key "investP2pHoldingService" holds an InvestP2pHoldingServiceImpl returned as
     * InvestP2pHoldingService.
     */
    public InvestP2pHoldingService getInvestP2pHoldingService() {
        InvestP2pHoldingServiceImpl investP2pHoldingService = (InvestP2pHoldingServiceImpl) this.services.get("investP2pHoldingService");
        if (investP2pHoldingService == null) {
            InvestP2pHoldingServiceImpl investP2pHoldingServiceImpl = new InvestP2pHoldingServiceImpl(this.bookContext);
            this.services.put("investP2pHoldingService", investP2pHoldingServiceImpl);
            return investP2pHoldingServiceImpl;
        }
        investP2pHoldingService.setAccountBook(this.bookContext);
        return investP2pHoldingService;
    }

    /**
     * Key "investP2pRecordService" holds a BookRecordPresenter returned as BookRecordContract,
     * built and rebound like the others.
     */
    public BookRecordContract getInvestP2pRecordService() {
        BookRecordPresenter investP2pRecordService = (BookRecordPresenter) this.services.get("investP2pRecordService");
        if (investP2pRecordService == null) {
            BookRecordPresenter bookRecordPresenter = new BookRecordPresenter(this.bookContext);
            this.services.put("investP2pRecordService", bookRecordPresenter);
            return bookRecordPresenter;
        }
        investP2pRecordService.setAccountBook(this.bookContext);
        return investP2pRecordService;
    }

    /**
     * Key "investStockHoldService" holds an InvestStockHoldServiceImpl returned as
     * AccountBookQuery.
     */
    public AccountBookQuery getInvestStockHoldService() {
        InvestStockHoldServiceImpl investStockHoldService = (InvestStockHoldServiceImpl) this.services.get("investStockHoldService");
        if (investStockHoldService == null) {
            InvestStockHoldServiceImpl investStockHoldServiceImpl = new InvestStockHoldServiceImpl(this.bookContext);
            this.services.put("investStockHoldService", investStockHoldServiceImpl);
            return investStockHoldServiceImpl;
        }
        investStockHoldService.setAccountBook(this.bookContext);
        return investStockHoldService;
    }

    /**
     * Key "investStockRecordService" holds an InvestStockRecordServiceImpl returned as
     * InvestmentRepository.
     */
    public InvestmentRepository getInvestStockRecordService() {
        InvestStockRecordServiceImpl investStockRecordService = (InvestStockRecordServiceImpl) this.services.get("investStockRecordService");
        if (investStockRecordService == null) {
            InvestStockRecordServiceImpl investStockRecordServiceImpl = new InvestStockRecordServiceImpl(this.bookContext);
            this.services.put("investStockRecordService", investStockRecordServiceImpl);
            return investStockRecordServiceImpl;
        }
        investStockRecordService.setAccountBook(this.bookContext);
        return investStockRecordService;
    }

    /**
     * Key "loanService" holds a LoanServiceImpl returned through the TransactionDao type.
     */
    public TransactionDao getLoanService() {
        LoanServiceImpl loanService = (LoanServiceImpl) this.services.get("loanService");
        if (loanService == null) {
            LoanServiceImpl loanServiceImpl = new LoanServiceImpl(this.bookContext);
            this.services.put("loanService", loanServiceImpl);
            return loanServiceImpl;
        }
        loanService.setAccountBook(this.bookContext);
        return loanService;
    }

    /**
     * Key "messageService" holds a MessageServiceImpl. Unlike the other getters, reuse writes its
     * accountBook field directly rather than calling setAccountBook.
     * ServerMessageManager.sendNotification reaches it through getDefault.
     */
    public MessageService getMessageService() {
        MessageServiceImpl messageService = (MessageServiceImpl) this.services.get("messageService");
        if (messageService == null) {
            MessageServiceImpl messageServiceImpl = new MessageServiceImpl(this.bookContext);
            this.services.put("messageService", messageServiceImpl);
            return messageServiceImpl;
        }
        messageService.accountBook = this.bookContext;
        return messageService;
    }

    /**
     * Key "stockHoldingService" holds an AccountServiceImpl2 returned as RecordRepository.
     */
    public RecordRepository getStockHoldingService() {
        AccountServiceImpl2 stockHoldingService = (AccountServiceImpl2) this.services.get("stockHoldingService");
        if (stockHoldingService == null) {
            AccountServiceImpl2 accountServiceImpl2 = new AccountServiceImpl2(this.bookContext);
            this.services.put("stockHoldingService", accountServiceImpl2);
            return accountServiceImpl2;
        }
        stockHoldingService.setAccountBook(this.bookContext);
        return stockHoldingService;
    }

    /**
     * Key "stockTransactionService" holds a StockTransactionService object returned as InvestDao.
     */
    public InvestDao getStockTransactionService() {
        StockTransactionService stockTransactionService = (StockTransactionService) this.services.get("stockTransactionService");
        if (stockTransactionService == null) {
            StockTransactionService stockTransactionService2 = new StockTransactionService(this.bookContext);
            this.services.put("stockTransactionService", stockTransactionService2);
            return stockTransactionService2;
        }
        stockTransactionService.setAccountBook(this.bookContext);
        return stockTransactionService;
    }
}
