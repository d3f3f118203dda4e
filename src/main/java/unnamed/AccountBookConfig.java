package unnamed;

import androidx.annotation.NonNull;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;

import java.util.Map;

import org.json.JSONObject;

/**
 * A book's preference service (ServiceRegistry.getPreferenceService()): its key-value entries,
 * thumbnail, store id and occasion, and the default payout/income choices of its add-trans screen.
 */
public interface AccountBookConfig {

    long putValue(String key, String preference);

    boolean removeValue(String key);

    void setAccountBookThumbnail(String thumbnail);

    String getAccountBookThumbnail();

    String getValue(String key);

    boolean setAccountBookStoreId(String accountBookStoreId);

    String getAccountBookStoreId();

    void setAccountBookOccasion(int occasion);

    DataRecord getPreferenceItem(String key);

    CategoryVo getDefaultPayoutCategory();

    CategoryVo getDefaultIncomeCategory();

    AccountVo getDefaultPayoutAccount();

    AccountVo getDefaultIncomeAccount();

    ProjectVo getDefaultPayoutProject();

    ProjectVo getDefaultIncomeProject();

    CorporationVo getDefaultPayoutCorporation();

    CorporationVo getDefaultIncomeCorporation();

    ProjectVo getDefaultPayoutMember();

    ProjectVo getDefaultIncomeMember();

    TransactionQueryFilter getDefaultSettingsBundle();

    boolean isDefaultPayoutRecentUsed();

    boolean isDefaultIncomeRecentUsed();

    boolean saveDefaultPayout(long categoryId, long accountId, long projectId, long corporationId,
                              long memberId, boolean recentUsedSwitchOn);

    boolean saveDefaultIncome(long categoryId, long accountId, long projectId, long corporationId,
                              long memberId, boolean recentUsedSwitchOn);

    @NonNull
    Map<String, JSONObject> getAllPreferences();

    void clearDefaultIfMatches(String key, long templateId, int poType);

    /** The forms the account and corporation services call when an entry they own is deleted. */
    default void resetDefaultAccount(String key, long accountId, int poType) {
        clearDefaultIfMatches(key, accountId, poType);
    }

    default void resetDefaultId(String key, long id, int poType) {
        clearDefaultIfMatches(key, id, poType);
    }

    /** The forms the carry-over and upgrade code call. */
    default long putString(String key, String value) {
        return putValue(key, value);
    }

    default void setThumbnailName(String thumbnail) {
        setAccountBookThumbnail(thumbnail);
    }

    default boolean setStoreId(String storeId) {
        return setAccountBookStoreId(storeId);
    }

    default void setOccasion(int occasion) {
        setAccountBookOccasion(occasion);
    }

    /** The stored template configs, parsed by key. */
    default Map<String, JSONObject> getSuperTransTemplatePreference() {
        return getAllPreferences();
    }
}
