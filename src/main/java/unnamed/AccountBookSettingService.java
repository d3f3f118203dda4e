package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import com.beltezo.model.AccountBookVo;

/**
 * Account book view backed by the DAOs of one account book. Boolean settings are stored in
 * settingsStore as the strings "true" or "false" and read back with getBooleanSetting.
 */
public class AccountBookSettingService extends DataManagerBridge implements AccountBookView {

    public SessionStore accountBookService;
    public CookieStore settingsStore;
    public TransactionDao2 transactionService;
    public Cancelable categoryService;
    public SqliteDatabaseDao templateService;

    public AccountBookSettingService(ServiceContext serviceContext) {
        super(serviceContext);
        // All three factories are keyed by the same account book, so every store here belongs to
        // that book.
        DaoManager daoManager = DaoManager.getInstance(serviceContext.getAccountBook());
        DaoManager2 daoManagerRoom = DaoManager2.getInstance(serviceContext.getAccountBook());
        TransDaoFactory serviceFactory = TransDaoFactory.getInstance(serviceContext.getAccountBook());
        accountBookService = daoManager.getProfileDao();
        settingsStore = daoManagerRoom.getPropertyDao();
        transactionService = serviceFactory.getTransactionDao();
        categoryService = daoManager.getMetadataDao();
        templateService = daoManager.getSqliteDatabaseDao();
    }

    @Override
    public void refreshAccountBook() {
        // Written only when absent, so an existing value is never replaced.
        if (!settingsStore.hasCookie("isBookRestore")) {
            settingsStore.add("isBookRestore", "true");
        }
    }

    @Override
    public String getBookName() {
        return AccountBookRepository.getInstance(accountBook.getAccountBook()).getCurrencyCode();
    }

    @Override
    public void setBookName(String name) {
        settingsStore.set("deviceInfo", name);
    }

    @Override
    public int getBookType() {
        return getCurrentUser().getMode();
    }

    @Override
    public int getRole() {
        return getCurrentUser().getLevel();
    }

    @Override
    public long getBookId() {
        // Returns the record count of accountBookService, not a stored identifier.
        return accountBookService.count();
    }

    /**
     * Sets the level on the current record, marks it enabled and passes it to removeEntry. The
     * event is logged only when that call succeeds, and its result is returned.
     */
    @Override
    public boolean hasFeature(int feature) {
        AccountRecord record = getCurrentUser();
        record.setLevel(feature);
        record.setEnabled(true);
        boolean success = accountBookService.removeEntry(record);
        if (success) {
            logEvent("monthWeekStartChange");
        }
        return success;
    }

    @Override
    public boolean isBookLocked() {
        // Reads the key that setPinned writes.
        return getBooleanSetting("hasUserSortCreditor");
    }

    @Override
    public boolean isEncrypted() {
        // True only when the current record's mode is 1.
        return getBookType() == 1;
    }

    /**
     * Same flow as hasFeature, but it writes the mode.
     */
    @Override
    public boolean hasPermission(int type) {
        AccountRecord record = getCurrentUser();
        record.setMode(type);
        record.setEnabled(true);
        boolean success = accountBookService.removeEntry(record);
        if (success) {
            logEvent("monthWeekStartChange");
        }
        return success;
    }

    @Override
    public void setEditable(boolean editable) {
        settingsStore.set("hasAddDefaultTemplate", String.valueOf(editable));
    }

    @Override
    public boolean isDefaultBook() {
        // Reads the key that setEditable writes.
        return getBooleanSetting("hasAddDefaultTemplate");
    }

    @Override
    public boolean isMigrated() {
        // Reads the key that setNotifyEnabled writes.
        return getBooleanSetting("hasUserSortTemplate");
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {
        settingsStore.add("hasUserSortTemplate", String.valueOf(enabled));
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        settingsStore.add("hasUserSortReimburse", String.valueOf(enabled));
    }

    @Override
    public boolean isSynced() {
        // Reads the key that setSyncEnabled writes.
        return getBooleanSetting("hasUserSortReimburse");
    }

    @Override
    public void setShowAsset(boolean isShowAsset) {
        settingsStore.add("hasUserSortProject", String.valueOf(isShowAsset));
    }

    @Override
    public void setAutoBackup(boolean autoBackup) {
        settingsStore.add("hasUserSortMember", String.valueOf(autoBackup));
    }

    @Override
    public void setBackupOnExit(boolean backupOnExit) {
        settingsStore.add("hasUserSortCorporation", String.valueOf(backupOnExit));
    }

    @Override
    public void setPinned(boolean pinned) {
        settingsStore.add("hasUserSortCreditor", String.valueOf(pinned));
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        settingsStore.add("hasUserSortAccount", String.valueOf(readOnly));
    }

    @Override
    public void setCurrencyCode(String currencyCode) {
        settingsStore.add("transfer", currencyCode);
    }

    @Override
    public String getCurrencyCode() {
        return settingsStore.getValue("transfer");
    }

    @Override
    public void clearCache() {
        // Writes the same sentinel literal that isLoaded treats as not loaded.
        settingsStore.add("transfer", "1970-00-00 00:00:00");
    }

    @Override
    public boolean isLoaded() {
        // Loaded only when the entry exists and its value differs from the sentinel, ignoring
        // case.
        return settingsStore.hasCookie("transfer") && !"1970-00-00 00:00:00".equalsIgnoreCase(getCurrencyCode());
    }

    @Override
    public boolean isNameAvailable(String name) {
        AccountRecord currentUser = getCurrentUser();
        currentUser.setTitle(name);
        currentUser.setEnabled(true);
        boolean isSuccess = accountBookService.removeEntry(currentUser);
        // Logged whether or not removeEntry succeeds, unlike hasFeature.
        logEvent("updateDefaultCurrency");
        return isSuccess;
    }

    @Override
    public AccountRecord getCurrentUser() {
        return accountBookService.first();
    }

    @Override
    public boolean isSharedWith(AccountRecord record) {
        // A null record returns false without touching the store.
        if (record == null) {
            return false;
        }
        return accountBookService.addEntry(record);
    }

    @Override
    public void setAccountBook(AccountBookVo accountBookVo) {
        AccountRecord currentUser = getCurrentUser();
        currentUser.setUnit(accountBookVo.getAccountBookName());
        currentUser.setSymbol(accountBookVo.getAccountBookCover());
        // The result of removeEntry is ignored here.
        accountBookService.removeEntry(currentUser);
    }

    /**
     * A missing entry, a null value or any value other than "true" (ignoring case) reads as false,
     * following Boolean.parseBoolean.
     */
    public final boolean getBooleanSetting(String cookieName) {
        KeyValueItem cookie = settingsStore.get(cookieName);
        if (cookie == null) {
            return false;
        }
        return Boolean.parseBoolean(cookie.getValue());
    }
}
