/*
 * Stores account-book settings in a key/value preference store and resolves the default payout and
 * income selections. The defaults for each side are kept as one JSON object under defaultForPayout
 * or defaultForIncome, holding category, account, member, project and corporation ids plus a
 * recent-used switch. The getters parse that JSON and pass each id to a resolve helper, which puts
 * a default object in place of a missing or unusable entity. getDefaultSettingsBundle also copies
 * ids from the legacy record into JSON when a side has none. The save methods fire
 * updateDefaultAccount after a successful write.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.data.db.dao.SortBy;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceServiceImpl extends DataManagerBridge implements AccountBookConfig {
    public PreferenceStore preferenceStore;
    public ItemDao accountBookSettings;
    /**
     * Legacy record source read by getDefaultSettingsBundle when a side has no JSON yet.
     */
    public SessionStore defaultSettings;
    public CategoryDao categoryRepo;
    public AccountDao accountRepo;
    /**
     * Serves both project and member lookups; resolveProject and resolveMember differ only in the
     * default used on a miss.
     */
    public ProjectDao projectRepo;
    public CorporationDao corporationRepo;

    public PreferenceServiceImpl(ServiceContext context) {
        super(context);
        DaoManager daoManager = DaoManager.getInstance(context.getContext());
        TransDaoFactory serviceFactory = TransDaoFactory.getInstance(context.getContext());
        preferenceStore = serviceFactory.getPreferenceStore();
        accountBookSettings = serviceFactory.getItemDao();
        defaultSettings = daoManager.getProfileDao();
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance(context);
        categoryRepo = serviceRegistry.getCategoryService();
        accountRepo = serviceRegistry.getAccountService();
        projectRepo = serviceRegistry.getTagService();
        corporationRepo = serviceRegistry.getCorporationService();
    }

    @Override
    public long putValue(String key, String preference) {
        // Delegates to preferenceStore.getLong with the key and value; setAccountBookStoreId and
        // the save methods treat a result of zero or more as success.
        return preferenceStore.getLong(key, preference);
    }

    @Override
    public boolean removeValue(String key) {
        return preferenceStore.contains(key);
    }

    @Override
    public void setAccountBookThumbnail(String string) {
        // Uses the same store call as putValue under the key AccountbookThumbnail, which
        // getAccountBookThumbnail reads back.
        preferenceStore.getLong("AccountbookThumbnail", string);
    }

    @Override
    public String getAccountBookThumbnail() {
        return preferenceStore.getValue("AccountbookThumbnail");
    }

    @Override
    public String getValue(String key) {
        return preferenceStore.getValue(key);
    }

    @Override
    public boolean setAccountBookStoreId(String accountBookStoreId) {
        return (putValue("accountBookStoreID", accountBookStoreId) >= 0);
    }

    @Override
    public String getAccountBookStoreId() {
        String accountBookStoreId = getValue("accountBookStoreID");
        // A missing value comes back as an empty string, never null.
        return accountBookStoreId==null?"":accountBookStoreId;
    }

    @Override
    public void setAccountBookOccasion(int category) {
        // 0 is stored as 1; any other value, e.g. 4, is stored as its decimal text "4".
        if (category == 0) {
            category = 1;
        }
        putValue("accountBookOccasion", Integer.toString(category));
    }

    @Override
    public DataRecord getPreferenceItem(String key) {
        return preferenceStore.getItem(key);
    }

    @Override
    public CategoryVo getDefaultPayoutCategory() {
        // Each default getter parses its side's JSON from the store on every call, with no
        // caching; a missing JSON or absent key leaves id 0 for the resolver to handle.
        JSONObject payoutJson = readDefaultPayoutJson();
        long categoryId = 0L;
        if (payoutJson != null) {
            categoryId = payoutJson.optLong("defaultPayoutCategoryId");
        }
        // The first argument 0 picks the payout root as the fallback; getDefaultIncomeCategory
        // passes 1 for the income root.
        return resolveCategory(0, categoryId);
    }

    @Override
    public CategoryVo getDefaultIncomeCategory() {
        JSONObject incomeJson = readDefaultIncomeJson();
        long categoryId = 0L;
        if (incomeJson != null) {
            categoryId = incomeJson.optLong("defaultIncomeCategoryId");
        }
        return resolveCategory(1, categoryId);
    }

    @Override
    public AccountVo getDefaultPayoutAccount() {
        JSONObject payoutJson = readDefaultPayoutJson();
        long accountId = 0L;
        if (payoutJson != null) {
            accountId = payoutJson.optLong("defaultPayoutAccountId");
        }
        return resolveAccount(accountId, true);
    }

    @Override
    public AccountVo getDefaultIncomeAccount() {
        JSONObject incomeJson = readDefaultIncomeJson();
        long accountId = 0L;
        if (incomeJson != null) {
            accountId = incomeJson.optLong("defaultIncomeAccountId");
        }
        return resolveAccount(accountId, false);
    }

    @Override
    public ProjectVo getDefaultPayoutProject() {
        JSONObject payoutJson = readDefaultPayoutJson();
        long projectId = 0L;
        if (payoutJson != null) {
            projectId = payoutJson.optLong("defaultPayoutProjectId");
        }
        return resolveProject(projectId);
    }

    @Override
    public ProjectVo getDefaultIncomeProject() {
        JSONObject incomeJson = readDefaultIncomeJson();
        long projectId = 0;
        if (incomeJson != null) {
            projectId = incomeJson.optLong("defaultIncomeProjectId");
        }
        return resolveProject(projectId);
    }

    @Override
    public CorporationVo getDefaultPayoutCorporation() {
        JSONObject payoutJson = readDefaultPayoutJson();
        long corporationId = 0L;
        if (payoutJson != null) {
            corporationId = payoutJson.optLong("defaultPayoutCorporationId");
        }
        return resolveCorporation(corporationId);
    }

    @Override
    public CorporationVo getDefaultIncomeCorporation() {
        JSONObject incomeJson = readDefaultIncomeJson();
        long corporationId = 0;
        if (incomeJson != null) {
            corporationId = incomeJson.optLong("defaultIncomeCorporationId");
        }
        return resolveCorporation(corporationId);
    }

    @Override
    public ProjectVo getDefaultPayoutMember() {
        JSONObject payoutJson = readDefaultPayoutJson();
        long memberId = 0L;
        if (payoutJson != null) {
            memberId = payoutJson.optLong("defaultPayoutMemberId");
        }
        // Member ids use the same project lookup but fall back to the type-two default.
        return resolveMember(memberId);
    }

    @Override
    public ProjectVo getDefaultIncomeMember() {
        JSONObject incomeJson = readDefaultIncomeJson();
        long memberId = 0L;
        if (incomeJson != null) {
            memberId = incomeJson.optLong("defaultIncomeMemberId");
        }
        return resolveMember(memberId);
    }

    @Override
    public TransactionQueryFilter getDefaultSettingsBundle() {
        long defaultPayoutCategoryId;
        long defaultPayoutAccountId;
        long defaultPayoutMemberId;
        long defaultPayoutProjectId;
        long defaultPayoutCorporationId;
        boolean defaultPayoutRecentUsedSwitchOn;
        long defaultIncomeCategoryId;
        long defaultIncomeAccountId;
        long defaultIncomeMemberId;
        long defaultIncomeProjectId;
        long defaultIncomeCorporationId;
        boolean defaultIncomeRecentUsedSwitchOn;
        JSONObject payoutJson = readDefaultPayoutJson();
        if (payoutJson != null) {
            defaultPayoutCategoryId = payoutJson.optLong("defaultPayoutCategoryId");
            defaultPayoutAccountId = payoutJson.optLong("defaultPayoutAccountId");
            defaultPayoutMemberId = payoutJson.optLong("defaultPayoutMemberId");
            defaultPayoutProjectId = payoutJson.optLong("defaultPayoutProjectId");
            defaultPayoutCorporationId = payoutJson.optLong("defaultPayoutCorporationId");
            // A missing switch key defaults to true, the same default isDefaultPayoutRecentUsed
            // applies.
            defaultPayoutRecentUsedSwitchOn = payoutJson.optBoolean("defaultPayoutRecentUsedSwitchOn", true);
        } else {
            // With no payout JSON, ids come from the legacy record's getters in this fixed
            // mapping, e.g. the category id from getModifyTime, and the switch is taken as on.
            AccountRecord legacy = defaultSettings.first();
            defaultPayoutCategoryId = legacy.getModifyTime();
            defaultPayoutAccountId = legacy.getTotalAmount();
            defaultPayoutMemberId = legacy.getTax();
            defaultPayoutProjectId = legacy.getMaxValue();
            defaultPayoutCorporationId = legacy.getAmount();
            defaultPayoutRecentUsedSwitchOn = true;
            try {
                // Only non-zero ids are copied, and the switch is left out so that optBoolean
                // later defaults it to true. Saving this JSON makes the next call take the JSON
                // branch instead of the legacy record.
                JSONObject migrated = new JSONObject();
                if (defaultPayoutCategoryId != 0L) {
                    migrated.put("defaultPayoutCategoryId", defaultPayoutCategoryId);
                }
                if (defaultPayoutAccountId != 0L) {
                    migrated.put("defaultPayoutAccountId", defaultPayoutAccountId);
                }
                if (defaultPayoutMemberId != 0L) {
                    migrated.put("defaultPayoutMemberId", defaultPayoutMemberId);
                }
                if (defaultPayoutProjectId != 0L) {
                    migrated.put("defaultPayoutProjectId", defaultPayoutProjectId);
                }
                if (defaultPayoutCorporationId != 0L) {
                    migrated.put("defaultPayoutCorporationId", defaultPayoutCorporationId);
                }
                if (!TextUtils.isEmpty(migrated.toString())) {
                    putValue("defaultForPayout", migrated.toString());
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "book", "PreferenceServiceImpl", e);
            }
        }
        // Payout values fill category, account, project and corporation; the member goes to
        // setToProject and the switch to setSelectAll.
        TransactionQueryFilter queryFilter = new TransactionQueryFilter();
        queryFilter.setCategory(resolveCategory(0, defaultPayoutCategoryId));
        queryFilter.setAccount(resolveAccount(defaultPayoutAccountId, true));
        queryFilter.setToProject(resolveMember(defaultPayoutMemberId));
        queryFilter.setProject(resolveProject(defaultPayoutProjectId));
        queryFilter.setCorporation(resolveCorporation(defaultPayoutCorporationId));
        queryFilter.setSelectAll(defaultPayoutRecentUsedSwitchOn);
        JSONObject incomeJson = readDefaultIncomeJson();
        if (incomeJson != null) {
            defaultIncomeCategoryId = incomeJson.optLong("defaultIncomeCategoryId");
            defaultIncomeAccountId = incomeJson.optLong("defaultIncomeAccountId");
            defaultIncomeMemberId = incomeJson.optLong("defaultIncomeMemberId");
            defaultIncomeProjectId = incomeJson.optLong("defaultIncomeProjectId");
            defaultIncomeCorporationId = incomeJson.optLong("defaultIncomeCorporationId");
            defaultIncomeRecentUsedSwitchOn = incomeJson.optBoolean("defaultIncomeRecentUsedSwitchOn", true);
        } else {
            // Same migration for income, from a different set of legacy getters, saved under
            // defaultForIncome.
            AccountRecord legacy = defaultSettings.first();
            defaultIncomeCategoryId = legacy.getBalance();
            defaultIncomeAccountId = legacy.getDiscount();
            defaultIncomeMemberId = legacy.getFee();
            defaultIncomeProjectId = legacy.getPaidAmount();
            defaultIncomeCorporationId = legacy.getCreateTime();
            defaultIncomeRecentUsedSwitchOn = true;
            try {
                JSONObject migrated = new JSONObject();
                if (defaultIncomeCategoryId != 0L) {
                    migrated.put("defaultIncomeCategoryId", defaultIncomeCategoryId);
                }
                if (defaultIncomeAccountId != 0L) {
                    migrated.put("defaultIncomeAccountId", defaultIncomeAccountId);
                }
                if (defaultIncomeMemberId != 0L) {
                    migrated.put("defaultIncomeMemberId", defaultIncomeMemberId);
                }
                if (defaultIncomeProjectId != 0L) {
                    migrated.put("defaultIncomeProjectId", defaultIncomeProjectId);
                }
                if (defaultIncomeCorporationId != 0L) {
                    migrated.put("defaultIncomeCorporationId", defaultIncomeCorporationId);
                }
                if (!TextUtils.isEmpty(migrated.toString())) {
                    putValue("defaultForIncome", migrated.toString());
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "book", "PreferenceServiceImpl", e);
            }
        }
        // Income values go to the to-side setters: the member to setTargetProject, the project to
        // setFromProject and the switch to setEnabled.
        queryFilter.setToAccount(resolveAccount(defaultIncomeAccountId, false));
        queryFilter.setToCategory(resolveCategory(1, defaultIncomeCategoryId));
        queryFilter.setTargetProject(resolveMember(defaultIncomeMemberId));
        queryFilter.setFromProject(resolveProject(defaultIncomeProjectId));
        queryFilter.setToCorporation(resolveCorporation(defaultIncomeCorporationId));
        queryFilter.setEnabled(defaultIncomeRecentUsedSwitchOn);
        return queryFilter;
    }

    @Override
    public boolean isDefaultPayoutRecentUsed() {
        JSONObject payoutJson = readDefaultPayoutJson();
        String value = "";
        if (payoutJson != null) {
            // saveDefaultPayout stores the switch as text. An absent key gives an empty string,
            // which counts as true, while any text other than true (case ignored) gives false.
            value = payoutJson.optString("defaultPayoutRecentUsedSwitchOn");
        }
        if (TextUtils.isEmpty(value)) {
            value = "true";
        }
        return Boolean.valueOf(value);
    }

    @Override
    public boolean isDefaultIncomeRecentUsed() {
        JSONObject incomeJson = readDefaultIncomeJson();
        String value = "";
        if (incomeJson != null) {
            // Same rule as the payout switch: absent means true.
            value = incomeJson.optString("defaultIncomeRecentUsedSwitchOn");
        }
        if (TextUtils.isEmpty(value)) {
            value = "true";
        }
        return Boolean.valueOf(value);
    }

    @Override
    public boolean saveDefaultPayout(long defaultPayoutCategoryId,
                                     long defaultPayoutAccountId,
                                     long defaultPayoutProjectId,
                                     long defaultPayoutCorporationId,
                                     long defaultPayoutMemberId,
                                     boolean defaultPayoutRecentUsedSwitchOn) {
        boolean succeeded = false;
        try {
            // Arguments arrive as category, account, project, corporation, member, switch; each id
            // is written under its own key, zeros included, and the switch as the text "true" or
            // "false".
            JSONObject payoutJson = new JSONObject();
            payoutJson.put("defaultPayoutCategoryId", defaultPayoutCategoryId);
            payoutJson.put("defaultPayoutAccountId", defaultPayoutAccountId);
            payoutJson.put("defaultPayoutMemberId", defaultPayoutMemberId);
            payoutJson.put("defaultPayoutProjectId", defaultPayoutProjectId);
            payoutJson.put("defaultPayoutCorporationId", defaultPayoutCorporationId);
            payoutJson.put("defaultPayoutRecentUsedSwitchOn", String.valueOf(defaultPayoutRecentUsedSwitchOn));
            // Success follows the zero-or-more rule of putValue; an exception leaves it false.
            succeeded = putValue("defaultForPayout", payoutJson.toString()) >= 0L;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "PreferenceServiceImpl", e);
        }
        if (succeeded) {
            // Listeners are told only after a successful write.
            notifyEvent("updateDefaultAccount");
        }
        return succeeded;
    }

    @Override
    public boolean saveDefaultIncome(long defaultIncomeCategoryId,
                                     long defaultIncomeAccountId,
                                     long defaultIncomeProjectId,
                                     long defaultIncomeCorporationId,
                                     long defaultIncomeMemberId,
                                     boolean defaultIncomeRecentUsedSwitchOn) {
        boolean succeeded = false;
        try {
            // Mirrors saveDefaultPayout under defaultForIncome and fires the same event on
            // success.
            JSONObject incomeJson = new JSONObject();
            incomeJson.put("defaultIncomeCategoryId", defaultIncomeCategoryId);
            incomeJson.put("defaultIncomeAccountId", defaultIncomeAccountId);
            incomeJson.put("defaultIncomeMemberId", defaultIncomeMemberId);
            incomeJson.put("defaultIncomeProjectId", defaultIncomeProjectId);
            incomeJson.put("defaultIncomeCorporationId", defaultIncomeCorporationId);
            incomeJson.put("defaultIncomeRecentUsedSwitchOn", String.valueOf(defaultIncomeRecentUsedSwitchOn));
            succeeded = putValue("defaultForIncome", incomeJson.toString()) >= 0L;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "PreferenceServiceImpl", e);
        }
        if (succeeded) {
            notifyEvent("updateDefaultAccount");
        }
        return succeeded;
    }

    @NonNull
    @Override
    public Map<String, JSONObject> getAllPreferences() {
        return DatabaseUpgrade109.TemplateConfigParser.parseAllConfigs(preferenceStore.getAll());
    }

    @Override
    public void clearDefaultIfMatches(String key, long templateId, int poType) {
        JSONObject typeJson;
        // poType 0 selects the payout JSON; any other value selects the income JSON.
        if (poType == 0) {
            typeJson = readDefaultPayoutJson();
        } else {
            typeJson = readDefaultIncomeJson();
        }
        if (typeJson == null) {
            return;
        }
        // optLong gives 0 for an absent key, so a templateId of 0 also matches a key that is not
        // set.
        long oldId = typeJson.optLong(key);
        if (templateId == oldId) {
            // Only the matching key is dropped and the rest is rewritten; e.g.
            // {"defaultPayoutAccountId":5,"defaultPayoutCategoryId":9} with key
            // defaultPayoutAccountId and id 5 becomes {"defaultPayoutCategoryId":9}.
            typeJson.remove(key);
            String storeKey;
            if (poType == 0) {
                storeKey = "defaultForPayout";
            } else {
                storeKey = "defaultForIncome";
            }
            String jsonString = typeJson.toString();
            if (TextUtils.isEmpty(jsonString)) {
                removeValue(storeKey);
            } else {
                putValue(storeKey, jsonString);
            }
        }
    }

    /**
     * Returns null for a missing or empty value and for text that does not parse as a JSON object,
     * after logging the parse error; callers read null as no saved defaults.
     */
    public final JSONObject readDefaultIncomeJson() {
        String incomeJson = getValue("defaultForIncome");
        try {
            if (!TextUtils.isEmpty(incomeJson)) {
                return new JSONObject(incomeJson);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "PreferenceServiceImpl", e);
        }
        return null;
    }

    /**
     * Payout counterpart of readDefaultIncomeJson, with the same null rules.
     */
    public final JSONObject readDefaultPayoutJson() {
        String payoutJson = getValue("defaultForPayout");
        try {
            if (!TextUtils.isEmpty(payoutJson)) {
                return new JSONObject(payoutJson);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "PreferenceServiceImpl", e);
        }
        return null;
    }

    public final AccountVo resolveAccount(long id, boolean payout) {
        AccountVo accountvo = accountRepo.getAccount(id, false);
        // A null result or id 0 counts as not found; the first account from listAccountsWithOrder,
        // sorted by SortBy.SORT_BY_ORDER, is tried next, and AccountVo.createDefault is the last
        // fallback.
        if (accountvo == null || accountvo.getId() == 0) {
            List<AccountVo> accountVos = accountRepo.listAccountsWithOrder(true, false, SortBy.SORT_BY_ORDER);
            if (CollectionUtilsKt.isNotEmptyCollection(accountVos)) {
                // With an empty list, the original id is looked up again unchanged.
                id = accountVos.get(0).getId();
            }
            accountvo = accountRepo.getAccount(id, false);
            if (accountvo == null || accountvo.getId() == 0) {
                //兜底数据，避免报错
                accountvo = AccountVo.createDefault();
            }
        }
        return accountvo;
    }

    public final CategoryVo resolveCategory(int poType, long categoryId) {
        CategoryVo categoryVo = categoryRepo.findOrDefault(categoryId);
        // A category is kept only if it has a non-zero id, a parent and a grandparent; anything
        // shallower is replaced by the root for poType.
        if (categoryVo.getId() == 0L || categoryVo.getParent() == null || categoryVo.getParent().getParent() == null) {
            categoryVo = getRootCategory(poType);
        }
        return categoryVo;
    }

    public final CategoryVo getRootCategory(int poType) {
        long rootId;
        // The DAO's current row is the payout root and its default row the income root.
        Attachment root = poType == 0 ? accountBookSettings.getCurrent() : accountBookSettings.getDefault();
        // No row, or a zero trans id, means there is no root to look up.
        rootId = root == null ? 0L : root.getTransId();
        CategoryVo rootCategoryvo = null;
        if (rootId != 0L) {
            rootCategoryvo = categoryRepo.findOrDefault(rootId);
        }
        // The built root has id -1 for payout or -56 for income, and a parent that has a parent of
        // its own, so it passes the depth check in resolveCategory.
        if (rootCategoryvo == null || rootCategoryvo.getId() == 0 || rootCategoryvo.getParent() == null) {
            CategoryVo parentCategoryVo = CategoryVo.createEmpty();
            parentCategoryVo.setParent(CategoryVo.createEmpty());
            rootCategoryvo = new CategoryVo();
            rootCategoryvo.setId(poType == 0 ? -1L : -56L);
            rootCategoryvo.setName(poType == 0 ? "root" : "incomeRoot");
            rootCategoryvo.setParent(parentCategoryVo);
        }
        return rootCategoryvo;
    }

    public final ProjectVo resolveProject(long id) {
        ProjectVo projectVo = projectRepo.getProjectById(id);
        // Unknown ids yield ProjectVo.createTypeOneDefault.
        if (projectVo == null) {
            projectVo = ProjectVo.createTypeOneDefault();
        }
        return projectVo;
    }

    public final ProjectVo resolveMember(long id) {
        ProjectVo projectVo = projectRepo.getProjectById(id);
        // Same lookup as resolveProject, but a miss yields ProjectVo.createTypeTwoDefault.
        if (projectVo == null) {
            projectVo = ProjectVo.createTypeTwoDefault();
        }
        return projectVo;
    }

    public final CorporationVo resolveCorporation(long id) {
        CorporationVo corporationVo = corporationRepo.findById(id);
        // Unknown ids yield CorporationVo.createDefault.
        if (corporationVo == null) {
            corporationVo = CorporationVo.createDefault();
        }
        return corporationVo;
    }
}
