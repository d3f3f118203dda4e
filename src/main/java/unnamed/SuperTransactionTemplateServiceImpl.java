package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.book.R;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.exception.SuperTransactionTemplateException;
import com.beltezo.book.util.MoneyDateUtils;
import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.DateUtils;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 交易模板Service实现
 */
public class SuperTransactionTemplateServiceImpl extends DataManagerBridge implements SuperTransTemplateStore {
    public BackupRecordDao templateDao;
    public AccountDao accountService;
    public ProjectDao tagService;
    public AccountBookConfig preferenceService;
    public SuperTransactionTemplateServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        // The DAO and services are all taken from the bridge's current book, so an instance works
        // only on that book.
        TransDaoFactory daoFactory = TransDaoFactory.getInstance(businessBridge.getBook());
        ServiceRegistry registry = ServiceRegistry.getInstance(businessBridge);
        this.templateDao = daoFactory.getFilterConfigDao();
        this.accountService = registry.getAccountService();
        this.tagService = registry.getTagService();
        this.preferenceService = registry.getPreferenceService();
    }

    @Override
    public boolean renameTemplate(long templateId, @Nullable String templateName) {
        // Writes the template's raw config (customConfig); true when a row changed.
        return templateDao.updateNameById(templateId, templateName) > 0;
    }

    @Nullable
    @Override
    public TransactionListTemplateVo findTemplateByIndex(int index) {
        // A found template gets its begin and end times resolved for the current period.
        QueryFilter template = templateDao.findByType(index);
        return template != null ? convertToVo(template, true) : null;
    }

    @NonNull
    @Override
    public List<TransactionListTemplateVo> getTemplatesByType(int timePeriodType, boolean timePeriodResolve) {
        List<TransactionListTemplateVo> result = new ArrayList<>();
        // Each template is converted with the caller's flag, so with false the stored times are
        // returned unresolved.
        List<QueryFilter> templateList = templateDao.getAllByType(timePeriodType);
        for (QueryFilter template : templateList) {
            result.add(convertToVo(template, timePeriodResolve));
        }
        return result;
    }

    @Nullable
    @Override
    public String getTemplateName(int timePeriodType) {
        return templateDao.getNameByType(timePeriodType);
    }

    @Nullable
    @Override
    public String getTemplateShareCode(long templateId) {
        return templateDao.getNameById(templateId);
    }

    @Override
    public TransactionListTemplateVo getTemplateById(long templateId) {
        // Returns null when no template has this id; otherwise times are resolved for the current
        // period.
        QueryFilter template = templateDao.findById(templateId);
        return template != null ? convertToVo(template, true) : null;
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        // This writes the same preference hasTemplates reads, and hasTemplates inverts it.
        preferenceService.putValue("hasAddDefaultTransactionListTemplate", String.valueOf(enabled));
    }

    @Override
    public long insertTemplate(TransactionListTemplateVo transactionListTemplateVo) throws SuperTransactionTemplateException {
        // A null argument is rejected with a localized message. That exception is what lets
        // reloadTemplates skip positions that produced no template.
        if (transactionListTemplateVo == null) {
            throw new SuperTransactionTemplateException(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_1));
        }

        normalizeEndTime(transactionListTemplateVo);

        QueryFilter transactionListTemplate = new QueryFilter();
        transactionListTemplate.setBookKey(transactionListTemplateVo.getName());
        transactionListTemplate.setSortType(transactionListTemplateVo.getTimePeriodType());
        transactionListTemplate.setOffset(transactionListTemplateVo.getBeginTime());
        transactionListTemplate.setUpdateTime(transactionListTemplateVo.getEndTime());
        transactionListTemplate.setKeyword(transactionListTemplateVo.getMinMoneyAmount());
        transactionListTemplate.setCategory(transactionListTemplateVo.getMaxMoneyAmount());
        transactionListTemplate.setType(transactionListTemplateVo.getFirstCategoryIdStr());
        transactionListTemplate.setStatus(transactionListTemplateVo.getSecondCategoryIdStr());
        transactionListTemplate.setRole(transactionListTemplateVo.getAccountIdStr());
        transactionListTemplate.setTag(transactionListTemplateVo.getProjectIdStr());
        transactionListTemplate.setSource(transactionListTemplateVo.getCorporationIdStr());
        transactionListTemplate.setChannel(transactionListTemplateVo.getMemberIdStr());
        transactionListTemplate.setRemark(transactionListTemplateVo.getMemo());
        transactionListTemplate.setMode(transactionListTemplateVo.getCreatedSource());
        transactionListTemplate.setFlags(transactionListTemplateVo.getSourceType());
        transactionListTemplate.setTypeCodes(transactionListTemplateVo.getTransTypeIdStr());
        transactionListTemplate.setLabel(transactionListTemplateVo.getRawConfig());

        // The value returned is whatever insertTemplate returns. The ordered value is not copied
        // on insert.
        return templateDao.insert(transactionListTemplate);
    }

    @Override
    public TransactionListTemplateVo findTemplateByType(int position) {
        Resources resources = BaseApplication.context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        final String language = locale.getLanguage();
        // Only the language code is compared, so any Chinese locale counts here, including a
        // Traditional Chinese one, because Locale.SIMPLIFIED_CHINESE.getLanguage() is just "zh".
        final boolean isZhChina = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language); // 是否简体中文环境
        // Each position fills sourceType with its own number and createdSource with 1. Any
        // position outside 1 to 5 returns null.
        switch (position) {
            case 1: {
                List<AccountVo> incomeAccounts = accountService.listAccountsFiltered(true, isZhChina);
                if (incomeAccounts != null) {
                    List<Long> incomeGroupCodes = new ArrayList<>();
                    incomeGroupCodes.add(12L);
                    incomeGroupCodes.add(15L);
                    incomeGroupCodes.add(23L);
                    Iterator<AccountVo> accountVoIterator = incomeAccounts.iterator();
                    while (accountVoIterator.hasNext()) {
                        AccountVo account = accountVoIterator.next();
                        // Accounts in groups 12, 15 or 23 are dropped unless their name equals
                        // that string resource. If none remain, this position returns null.
                        if (account.getAccountGroup() != null && incomeGroupCodes.contains(account.getAccountGroup().getId()) && !BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_2).equals(account.getName())) {
                            accountVoIterator.remove();
                        }
                    }

                    if (!incomeAccounts.isEmpty()) {
                        int size = incomeAccounts.size();
                        long[] incomeAccountId = new long[size];
                        for (int i = 0; i < size; i++) {
                            incomeAccountId[i] = incomeAccounts.get(i).getId();
                        }
                        TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
                        templateVo.setName(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_3));
                        templateVo.setTransTypes(new long[0]);
                        templateVo.setBeginTime(0);
                        templateVo.setEndTime(0);
                        templateVo.setTimePeriodType(3);
                        templateVo.setCategoryIds(new long[0]);
                        templateVo.setSecondCategoryIds(new long[0]);
                        templateVo.setAccountIds(incomeAccountId);
                        templateVo.setProjectIds(new long[0]);
                        templateVo.setMemberIds(new long[0]);
                        templateVo.setCorporationIds(new long[0]);
                        templateVo.setCreatedSource(1);
                        templateVo.setSourceType(1);
                        return templateVo;
                    }
                }

                break;
            }
            case 2: {
                List accounts = accountService.listAllAccounts();
                List<AccountVo> rootAccountList = accountService.listCreditAccounts();
                // The root accounts are appended only when the visible list is non-null. A null
                // visible list ignores the root accounts and yields null.
                if (accounts != null) {
                    accounts.addAll(rootAccountList);
                }

                if (CollectionUtils.isNotEmpty(accounts)) {
                    int size = accounts.size();
                    long[] accountId = new long[size];
                    for (int i = 0; i < size; i++) {
                        accountId[i] = ((AccountVo)accounts.get(i)).getId();
                    }
                    TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
                    templateVo.setName(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_4));
                    templateVo.setTransTypes(new long[0]);
                    templateVo.setBeginTime(0);
                    templateVo.setEndTime(0);
                    templateVo.setTimePeriodType(3);
                    templateVo.setCategoryIds(new long[0]);
                    templateVo.setSecondCategoryIds(new long[0]);
                    templateVo.setAccountIds(accountId);
                    templateVo.setProjectIds(new long[0]);
                    templateVo.setMemberIds(new long[0]);
                    templateVo.setCorporationIds(new long[0]);
                    templateVo.setCreatedSource(1);
                    templateVo.setSourceType(2);
                    return templateVo;
                }

                break;
            }
            case 3: {
                List<AccountVo> accountTreeList = accountService.listActiveAccounts();
                if (CollectionUtils.isNotEmpty(accountTreeList)) {
                    int size = accountTreeList.size();
                    long[] accountId = new long[size];
                    for (int i = 0; i < size; i++) {
                        accountId[i] = accountTreeList.get(i).getId();
                    }
                    TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
                    templateVo.setName(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_5));
                    templateVo.setTransTypes(new long[0]);
                    templateVo.setBeginTime(0);
                    templateVo.setEndTime(0);
                    templateVo.setTimePeriodType(3);
                    templateVo.setCategoryIds(new long[0]);
                    templateVo.setSecondCategoryIds(new long[0]);
                    templateVo.setAccountIds(accountId);
                    templateVo.setProjectIds(new long[0]);
                    templateVo.setMemberIds(new long[0]);
                    templateVo.setCorporationIds(new long[0]);
                    templateVo.setCreatedSource(1);
                    templateVo.setSourceType(3);
                    return templateVo;
                }

                break;
            }
            case 4: {
                List<AccountVo> allAccountList = accountService.listAccountsFiltered(true, isZhChina);
                if (CollectionUtils.isNotEmpty(allAccountList)) {
                    Iterator<AccountVo> accountVoIterator = allAccountList.iterator();
                    while (accountVoIterator.hasNext()) {
                        AccountVo accountVo = accountVoIterator.next();
                        // Accounts in group 23 are removed. The template is built only if accounts
                        // remain and the project lookup finds a match; otherwise the result is
                        // null.
                        if (accountVo.getAccountGroup() != null && 23L == accountVo.getAccountGroup().getId()) {
                            accountVoIterator.remove();
                        }
                    }

                    if (!allAccountList.isEmpty()) {
                        ProjectVo projectVo = tagService.getProjectByCode(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_6));
                        if (projectVo != null) {
                            int size = allAccountList.size();
                            long[] accountId = new long[size];
                            for (int i = 0; i < size; i++) {
                                accountId[i] = allAccountList.get(i).getId();
                            }

                            TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
                            templateVo.setName(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_7));
                            templateVo.setTransTypes(new long[0]);
                            templateVo.setBeginTime(0);
                            templateVo.setEndTime(0);
                            templateVo.setTimePeriodType(3);
                            templateVo.setCategoryIds(new long[0]);
                            templateVo.setSecondCategoryIds(new long[0]);
                            templateVo.setAccountIds(accountId);
                            // This is the only default template that restricts projects, to the
                            // one found above.
                            templateVo.setProjectIds(new long[] {projectVo.getId()});
                            templateVo.setMemberIds(new long[0]);
                            templateVo.setCorporationIds(new long[0]);
                            templateVo.setCreatedSource(1);
                            templateVo.setSourceType(4);
                            return templateVo;
                        }
                    }
                }

                break;
            }
            case 5: {
                // This template needs no lookups, so position 5 never returns null. It uses period
                // type 6, unlike the others, which use 3.
                TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
                templateVo.setName(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_8));
                templateVo.setTransTypes(new long[0]);
                templateVo.setBeginTime(0);
                templateVo.setEndTime(0);
                templateVo.setTimePeriodType(6);
                templateVo.setCategoryIds(new long[0]);
                templateVo.setSecondCategoryIds(new long[0]);
                templateVo.setAccountIds(new long[0]);
                templateVo.setProjectIds(new long[0]);
                templateVo.setMemberIds(new long[0]);
                templateVo.setCorporationIds(new long[0]);
                templateVo.setCreatedSource(1);
                templateVo.setSourceType(5);
                return templateVo;
            }
        }

        return null;
    }

    @Override
    public boolean updateTemplate(TransactionListTemplateVo transactionListTemplateVo) throws SuperTransactionTemplateException {
        if (transactionListTemplateVo == null) {
            throw new SuperTransactionTemplateException(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_1));
        }

        // DAO exceptions are not caught here. They propagate after endTransaction runs, and
        // because setTransactionSuccessful was skipped the transaction is not marked successful.
        try {
            beginTransaction();

            normalizeEndTime(transactionListTemplateVo);

            QueryFilter transactionListTemplate = new QueryFilter();
            // Unlike saveTemplate, this copies the id and ordered value but not the created source
            // or source type.
            transactionListTemplate.setAccountId(transactionListTemplateVo.getId());
            transactionListTemplate.setBookKey(transactionListTemplateVo.getName());
            transactionListTemplate.setOffset(transactionListTemplateVo.getBeginTime());
            transactionListTemplate.setUpdateTime(transactionListTemplateVo.getEndTime());
            transactionListTemplate.setSortType(transactionListTemplateVo.getTimePeriodType());
            transactionListTemplate.setKeyword(transactionListTemplateVo.getMinMoneyAmount());
            transactionListTemplate.setCategory(transactionListTemplateVo.getMaxMoneyAmount());
            transactionListTemplate.setType(transactionListTemplateVo.getFirstCategoryIdStr());
            transactionListTemplate.setStatus(transactionListTemplateVo.getSecondCategoryIdStr());
            transactionListTemplate.setRole(transactionListTemplateVo.getAccountIdStr());
            transactionListTemplate.setTag(transactionListTemplateVo.getProjectIdStr());
            transactionListTemplate.setSource(transactionListTemplateVo.getCorporationIdStr());
            transactionListTemplate.setChannel(transactionListTemplateVo.getMemberIdStr());
            transactionListTemplate.setRemark(transactionListTemplateVo.getMemo());
            transactionListTemplate.setPosition(transactionListTemplateVo.getOrdered());
            transactionListTemplate.setTypeCodes(transactionListTemplateVo.getTransTypeIdStr());
            transactionListTemplate.setLabel(transactionListTemplateVo.getRawConfig());

            boolean success = templateDao.update(transactionListTemplate);

            // This is reached only when update returns normally, even if it returned false.
            setTransactionSuccessful();

            return success;
        } finally {
            endTransaction();
        }
    }

    @Override
    public boolean deleteTemplate(long templateId) {
        try {
            beginTransaction();
            // This runs in its own transaction so it can be called alone or from
            // getTemplateCount's loop.
            boolean success = templateDao.delete(templateId);
            setTransactionSuccessful();
            return success;
        } catch (Exception ex) {
            // Any failure is logged and reported as false instead of being thrown. The finally
            // block still ends the transaction.
            TLog.error("", "book", "TransactionListTemplateServiceImpl", ex);
            return false;
        } finally {
            endTransaction();
        }
    }

    @Override
    public boolean hasTemplateNamed(int timePeriodType, @Nullable String templateName) {
        return templateDao.updateNameByType(timePeriodType, templateName) > 0;
    }

    @Override
    public int countTemplates() {
        // Deletes the duplicate default templates (getAllIds) and returns how many deletes
        // reported success.
        int deletedCount = 0;
        List<Long> templateIds = templateDao.getAllIds();
        if (!templateIds.isEmpty()) {
            try {
                beginTransaction();

                int size = templateIds.size();
                for (int i = 0; i < size; i++) {
                    long templateId = templateIds.get(i);
                    // Each deleteTemplate call opens and ends its own transaction inside the one
                    // begun above. Its exceptions are caught there, so a failed delete only lowers
                    // the count.
                    boolean success = deleteTemplate(templateId);
                    if (success) {
                        deletedCount++;
                    }
                }

                setTransactionSuccessful();
            } catch (Exception ex) {
                TLog.error("", "book", "TransactionListTemplateServiceImpl", ex);
                // Any exception reaching here returns 0, even if some deletes were already
                // counted.
                return 0;
            } finally {
                endTransaction();
            }

            // The operation is recorded only when there was at least one id and no exception
            // escaped the loop.
            logEvent("deleteTransactionListTemplate");
        }
        return deletedCount;
    }

    @Override
    public boolean hasTemplates() {
        String value = preferenceService.getValue("hasAddDefaultTransactionListTemplate");
        if (!TextUtils.isEmpty(value)) {
            // The stored flag is inverted. A stored "true", written once the defaults are added,
            // makes this return false, and a stored "false" makes it return true.
            return !Boolean.parseBoolean(value);
        }
        // When nothing is stored yet, the default templates count as not yet added, so
        // reloadTemplates will insert them.
        return true;
    }

    /**
     * A null argument is ignored so that saveTemplate and updateTemplate can call this before or
     * after their own null check.
     */
    public final void normalizeEndTime(TransactionListTemplateVo templateVo) {
        if (templateVo == null) {
            return;
        }
        
        long endTime = templateVo.getEndTime();
        // Only type 0 keeps stored begin and end times; the other types are recomputed in
        // convertToVo. A nonzero end time is cut down to a whole second, for example 12345 becomes
        // 12000. A zero end time is left as is.
        if (templateVo.getTimePeriodType() == 0 && endTime != 0) {
            endTime = endTime - (endTime % 1000);
            // The passed object is changed in place, so callers see the truncated value too.
            templateVo.setEndTime(endTime); // 同步修改值
        }
    }

    /**
     * 将{@link TransactionListTemplate}模型转换为{@link TransactionListTemplateVo}对象
     * @param transactionListTemplate  交易列表模板
     * @param timePeriodResolve  是否解析时间段
     */
    public final TransactionListTemplateVo convertToVo(QueryFilter transactionListTemplate, boolean timePeriodResolve) {
        // Id lists are parsed with parseIds, so each may come back as null, empty meaning all, or
        // parsed ids.
        TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
        templateVo.setId(transactionListTemplate.getAccountId());
        templateVo.setName(transactionListTemplate.getBookKey());
        templateVo.setMinMoneyAmount(transactionListTemplate.getKeyword());
        templateVo.setMaxMoneyAmount(transactionListTemplate.getCategory());
        templateVo.setTimePeriodType(transactionListTemplate.getSortType());
        templateVo.setCreateTime(transactionListTemplate.getStartTime());
        templateVo.setLastModifyTime(transactionListTemplate.getEndTime());
        templateVo.setMemo(transactionListTemplate.getRemark());
        templateVo.setOrdered(transactionListTemplate.getPosition());
        templateVo.setCreatedSource(transactionListTemplate.getMode());
        templateVo.setSourceType(transactionListTemplate.getFlags());
        templateVo.setCategoryIds(parseIds(transactionListTemplate.getType()));
        templateVo.setSecondCategoryIds(parseIds(transactionListTemplate.getStatus()));
        templateVo.setAccountIds(parseIds(transactionListTemplate.getRole()));
        templateVo.setProjectIds(parseIds(transactionListTemplate.getTag()));
        templateVo.setCorporationIds(parseIds(transactionListTemplate.getSource()));
        templateVo.setMemberIds(parseIds(transactionListTemplate.getChannel()));
        templateVo.setTransTypes(parseIds(transactionListTemplate.getTypeCodes()));

        // The current account book is looked up even when timePeriodResolve is false, though only
        // the resolving branch uses it.
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        // When true, begin and end are recomputed from the current date and the current account
        // book, so the same stored template yields different ranges over time. When false, the
        // stored times are kept as they are.
        if (timePeriodResolve) {
            // 根据时间段类型解析出开始时间和结束时间
            int timePeriodType = templateVo.getTimePeriodType();
            switch (timePeriodType) {
                case 0:
                    templateVo.setBeginTime(transactionListTemplate.getOffset());
                    templateVo.setEndTime(transactionListTemplate.getUpdateTime());
                    break;
                case 1:
                    templateVo.setBeginTime(MoneyDateUtils.getMonthStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getMonthEndTime(accountBookVo));
                    break;
                case 2:
                    templateVo.setBeginTime(MoneyDateUtils.getYearStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getYearEndTime(accountBookVo));
                    break;
                case 3:
                    templateVo.setBeginTime(MoneyDateUtils.getWeekStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getWeekEndTime(accountBookVo));
                    break;
                case 4:
                    templateVo.setBeginTime(MoneyDateUtils.getQuarterStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getQuarterEndTime(accountBookVo));
                    break;
                case 5:
                    templateVo.setBeginTime(DateUtils.getCurrentDayStartTime());
                    templateVo.setEndTime(DateUtils.getCurrentDayEndTime());
                    break;
                // Both ends are set to zero, the same values the position 5 default template is
                // built with.
                case 6:
                    templateVo.setBeginTime(0);
                    templateVo.setEndTime(0);
                    break;
                case 7:
                    templateVo.setBeginTime(DateRangeUtils.getYesterdayStartMillis());
                    templateVo.setEndTime(DateRangeUtils.getYesterdayEndMillis());
                    break;
                case 8:
                    templateVo.setBeginTime(DateRangeUtils.getLast7DaysStartMillis());
                    templateVo.setEndTime(DateRangeUtils.getTodayEndMillis());
                    break;
                case 9:
                    templateVo.setBeginTime(DateRangeUtils.getLast30DaysStartMillis());
                    templateVo.setEndTime(DateRangeUtils.getTodayEndMillis());
                    break;
                case 10:
                    templateVo.setBeginTime(MoneyDateUtils.getLastYearStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getLastYearEndTime(accountBookVo));
                    break;
                case 11:
                    templateVo.setBeginTime(MoneyDateUtils.getLastMonthStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getLastMonthEndTime(accountBookVo));
                    break;
                case 12:
                    templateVo.setBeginTime(MoneyDateUtils.getLastWeekStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getLastWeekEndTime(accountBookVo));
                    break;
                case 13:
                    templateVo.setBeginTime(MoneyDateUtils.getLastQuarterStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getLastQuarterEndTime(accountBookVo));
                    break;
                // An unknown stored type is rewritten to 3, so the returned object no longer shows
                // the stored type.
                default:
                    // 默认使用本周
                    templateVo.setBeginTime(MoneyDateUtils.getWeekStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getWeekEndTime(accountBookVo));
                    templateVo.setTimePeriodType(3);
                    break;
            }
        } else {
            templateVo.setBeginTime(transactionListTemplate.getOffset());
            templateVo.setEndTime(transactionListTemplate.getUpdateTime());
        }

        templateVo.setRawConfig(transactionListTemplate.getLabel());

        return templateVo;
    }

    @Nullable
    public final long[] parseIds(String idsStr) {
        // "all" 表示全部, 返回空数组
        if ("all".equalsIgnoreCase(idsStr)) {
            return new long[0];
        }

        if (TextUtils.isEmpty(idsStr)) {
            return null;
        }

        String[] idsStrArray = idsStr.split(",");
        List<Long> idList = new ArrayList<>(idsStrArray.length);
        for (String idStr : idsStrArray) {
            try {
                idList.add(Long.parseLong(idStr));
            } catch (NumberFormatException ex) {
                TLog.error("", "book", "TransactionListTemplateServiceImpl", ex);
            }
        }

        int size = idList.size();
        if (size > 0) {
            long[] ids = new long[size];
            for (int i = 0; i < size; i++) {
                ids[i] = idList.get(i);
            }
            return ids;
        }

        return null;
    }

    @Override
    public TransactionListTemplateVo findTemplateByName(String templateName, boolean trim) {
        // The trim flag is passed to the DAO unchanged; a match gets its times resolved.
        QueryFilter transactionListTemplate = templateDao.findOrCreate(templateName, trim);
        return transactionListTemplate != null ? convertToVo(transactionListTemplate, true) : null;
    }

    @NonNull
    @Override
    public List<TransactionListTemplateVo> getAllTemplates() {
        // Every template is converted with resolved times; the result is never null.
        List<QueryFilter> templateList = templateDao.getAll();
        List<TransactionListTemplateVo> result = new ArrayList<>();
        for (QueryFilter template : templateList) {
            result.add(convertToVo(template, true));
        }
        return result;
    }

    @Override
    public void clearTemplates() {
        // Locking on the class makes the hasTemplates check and the final setSuperTemplateEnabled
        // call one step across all instances. Without it, two callers could both see the flag
        // unset and insert the defaults twice.
        synchronized (SuperTransactionTemplateServiceImpl.class) {
            if (hasTemplates()) {
                TransactionListTemplateVo templateVo = null;

                try {
                    // getTemplateByPosition may return null. saveTemplate then throws, the empty
                    // catch swallows it, and that position is skipped without stopping the others.
                    templateVo = findTemplateByType(1);
                    insertTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                try {
                    templateVo = findTemplateByType(2);
                    insertTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                try {
                    templateVo = findTemplateByType(3);
                    insertTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                try {
                    templateVo = findTemplateByType(4);
                    insertTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                try {
                    templateVo = findTemplateByType(5);
                    insertTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                // The flag is set even if every position was skipped, so later calls do not retry.
                setSyncEnabled(true);
            }
        }
    }
}
