/*
 * Reads and writes settings for the current account book through two stores: the current Profile
 * (theme, launch count, month and week start, currency and book identity) and key-value properties
 * in PropertyDao, where boolean flags are kept as "true" or "false" strings. Methods that change a
 * single profile field fetch the current profile, set the field and write the whole object back
 * through updateProfile. Changes to month start, week start and default currency are announced
 * with sendEvent so that listeners can refresh.
 */
package com.beltezo.book.db.service.impl;

import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.dao.PropertyDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.dao.TransactionDao;
import com.beltezo.book.db.model.Property;
import com.beltezo.book.db.service.SettingService;
import com.beltezo.data.db.dao.MetadataDao;
import com.beltezo.data.db.dao.ProfileDao;
import com.beltezo.data.db.dao.SqliteDatabaseDao;
import com.beltezo.data.db.dao.impl.CommonDaoFactory;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Profile;
import com.beltezo.vendor.cache.DefaultCurrencyCodeCache;

/**
 * 设置
 */
public class SettingServiceImpl extends DataManagerBridge implements SettingService {
    public ProfileDao profileDao;
    public PropertyDao propertyDao;
    public TransactionDao transactionDao;
    public MetadataDao metadataDao;
    public SqliteDatabaseDao sqliteDatabaseDao;

    /**
     * Every DAO comes from a factory keyed by the same bridge database, so all reads and writes
     * here go to one database.
     */
    public SettingServiceImpl(ServiceContext bridge) {
        super(bridge);
        CommonDaoFactory commonDaoFactory = CommonDaoFactory.getInstance(bridge.getDatabase());
        DaoFactory daoFactory = DaoFactory.getInstance(bridge.getDatabase());
        TransDaoFactory transDaoFactory = TransDaoFactory.getInstance(bridge.getDatabase());
        profileDao = commonDaoFactory.getProfileDao();
        propertyDao = daoFactory.getPropertyDao();
        transactionDao = transDaoFactory.getTransactionDao();
        metadataDao = commonDaoFactory.getMetadataDao();
        sqliteDatabaseDao = commonDaoFactory.getSqliteDatabaseDao();
    }

    @Override
    public int getThemeIndex() {
        return getCurrentProfile().getThemeIndex();
    }

    @Override
    public void setHasUserSortTemplate(boolean enabled) {
        // Flags are stored as the strings produced by String.valueOf and are read back through
        // getBooleanProperty.
        propertyDao.put("hasUserSortTemplate", String.valueOf(enabled));
    }

    @Override
    public void setHasUserSortProject(boolean enabled) {
        propertyDao.put("hasUserSortProject", String.valueOf(enabled));
    }

    @Override
    public void setHasUserSortMember(boolean enabled) {
        propertyDao.put("hasUserSortMember", String.valueOf(enabled));
    }

    @Override
    public void setHasUserSortAccount(boolean enabled) {
        propertyDao.put("hasUserSortAccount", String.valueOf(enabled));
    }

    @Override
    public void setHasAddDefaultTemplate(boolean added) {
        propertyDao.updateProperty("hasAddDefaultTemplate", String.valueOf(added));
    }

    @Override
    public boolean hasAddDefaultTemplate() {
        return getBooleanProperty("hasAddDefaultTemplate");
    }

    @Override
    public void setHasUserSortReimburse(boolean enabled) {
        propertyDao.put("hasUserSortReimburse", String.valueOf(enabled));
    }

    @Override
    public String getDefaultCurrencyCode() {
        // The code is read from DefaultCurrencyCodeCache for the account book's database, not from
        // the current profile that updateDefaultCurrency writes.
        return DefaultCurrencyCodeCache.getInstance(accountBook.getDatabase()).getCurrencyCode();
    }

    @Override
    public void setDeviceInfo(String deviceInfo) {
        propertyDao.updateProperty("deviceInfo", deviceInfo);
    }


    @Override
    public void setHasUserSortCreditor(boolean enabled) {
        propertyDao.put("hasUserSortCreditor", String.valueOf(enabled));
    }


    @Override
    public void setHasUserSortCorporation(boolean enabled) {
        propertyDao.put("hasUserSortCorporation", String.valueOf(enabled));
    }


    @Override
    public void setTransferTime(String transferTime) {
        // The "transfer" key is shared with getTransferTime, resetTransferTime and
        // isTransferTimeSet.
        propertyDao.put("transfer", transferTime);
    }


    @Override
    public long getCurrentAccountBookId() {
        // The current account book id is the id of the current profile as reported by profileDao.
        return profileDao.getCurrentProfileId();
    }

    @Override
    public Profile getCurrentProfile() {
        return profileDao.getCurrentProfile();
    }


    @Override
    public void setCurrentAccountBook(AccountBookVo accountBookVo) {
        // Only the book id and name are copied into the current profile, and the result of
        // updateProfile is not returned.
        Profile profile = getCurrentProfile();
        profile.setBookId(accountBookVo.getBookId());
        profile.setBookName(accountBookVo.getBookName());
        profileDao.updateProfile(profile);
    }

    @Override
    public void resetTransferTime() {
        // This writes the placeholder that isTransferTimeSet treats as unset, so after a reset the
        // key exists but isTransferTimeSet returns false.
        propertyDao.put("transfer", "1970-00-00 00:00:00");
    }

    @Override
    public boolean hasUserSortReimburse() {
        return getBooleanProperty("hasUserSortReimburse");
    }

    @Override
    public boolean hasUserSortCreditor() {
        return getBooleanProperty("hasUserSortCreditor");
    }

    @Override
    public boolean isTransferTimeSet() {
        // A missing key gives false, and a present key counts as set only when its value differs
        // from the placeholder, compared ignoring case.
        if (propertyDao.hasProperty("transfer")) {
            // the placeholder time means no transfer time has been recorded
            return !"1970-00-00 00:00:00".equalsIgnoreCase(getTransferTime());
        } else {
            return false;
        }
    }


    @Override
    public String getTransferTime() {
        return propertyDao.getValue("transfer");
    }

    @Override
    public int getLaunchCount() {
        return getCurrentProfile().getLaunchCount();
    }

    @Override
    public boolean isFirstLaunch() {
        // This is true only when the count is exactly 1, so counts of 0 or 2 both give false.
        boolean isFirst = getLaunchCount() == 1;
        return isFirst;
    }

    @Override
    public boolean updateMonthStart(int monthStart) {
        Profile profile = getCurrentProfile();
        profile.setMonthStart(monthStart);
        profile.setModified(true);
        boolean result = profileDao.updateProfile(profile);
        // The event fires only when updateProfile reports success, and updateWeekStart uses the
        // same event name.
        if (result) {
            sendEvent("monthWeekStartChange");
        }
        return result;
    }

    @Override
    public boolean updateWeekStart(int weekStart) {
        Profile profile = getCurrentProfile();
        profile.setWeekStart(weekStart);
        profile.setModified(true);
        boolean result = profileDao.updateProfile(profile);
        if (result) {
            sendEvent("monthWeekStartChange");
        }
        return result;
    }

    @Override
    public boolean updateDefaultCurrency(String defaultCurrencyCode) {
        Profile profile = getCurrentProfile();
        profile.setDefaultCurrencyCode(defaultCurrencyCode);
        profile.setModified(true);
        boolean ret = profileDao.updateProfile(profile);
        sendEvent("updateDefaultCurrency");
        return ret;
    }

    @Override
    public boolean hasUserSortTemplate() {
        return getBooleanProperty("hasUserSortTemplate");
    }

    /**
     * A missing property gives false, and Boolean.parseBoolean accepts only "true" ignoring case,
     * so "TRUE" gives true while "yes", "1" or a null value give false.
     */
    public final boolean getBooleanProperty(String key) {
        Property property = propertyDao.get(key);
        if (property == null) return false;
        return Boolean.parseBoolean(property.getValue());
    }

    @Override
    public boolean saveProfile(Profile profile) {
        // A null profile returns false without calling the DAO.
        if (profile == null) return false;
        return profileDao.saveProfile(profile);
    }
}
