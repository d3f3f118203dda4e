/*
 * Stores, reads and seeds transaction-list templates for the account book of the given
 * ServiceContext, using the template DAO for persistence and the account, tag and preference
 * services for seeding. Reads go from a DAO row through convertToVo, which splits the stored id
 * strings with parseIds and, when asked, replaces the stored begin and end times with a range
 * computed for the period type. Writes go the other way: the caller's Vo has its end time
 * normalized and is copied field by field into a fresh model before the DAO call.
 * getTemplateByPosition builds five built-in templates, and reloadTemplates saves them once,
 * guarded by the preference key "hasAddDefaultTransactionListTemplate", which
 * setSuperTemplateEnabled writes and hasTemplates reads.
 */
package com.beltezo.book.db.service.impl;

import unnamed.AccountBookManager;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.R;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.dao.TransactionListTemplateDao;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionListTemplate;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.db.service.AccountService;
import com.beltezo.book.db.service.PreferenceService;
import com.beltezo.book.db.service.TagService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionListTemplateService;
import com.beltezo.book.exception.SuperTransactionTemplateException;
import com.beltezo.book.util.MoneyDateUtils;
import com.beltezo.book.util.SuperTransactionTemplateUtils;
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
public class TransactionListTemplateServiceImpl extends DataManagerBridge implements TransactionListTemplateService{
    /**
     * The DAO and the three services are all taken from factories for the same ServiceContext in
     * the constructor, so every call in this class works on that context's book.
     */
    public TransactionListTemplateDao templateDao;
    public AccountService accountService;
    public TagService tagService;
    public PreferenceService preferenceService;
    public TransactionListTemplateServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        // The DAO factory is looked up by the bridge's book, while the service factory is looked
        // up by the bridge itself; both must point at the same book for reads and seeding to
        // agree.
        TransDaoFactory daoFactory = TransDaoFactory.getInstance(businessBridge.getBook());
        TransServiceFactory serviceFactory = TransServiceFactory.forBridge(businessBridge);
        this.templateDao = daoFactory.getTransactionListTemplateDao();
        this.accountService = serviceFactory.getAccountService();
        this.tagService = serviceFactory.getTagService();
        this.preferenceService = serviceFactory.getPreferenceService();
    }

    @Override
    public boolean updateTemplateName(long templateId, @Nullable String templateName) {
        // Returns true when the DAO counts at least one row for this id and name pair, and false
        // for a count of zero; nothing is written here.
        return templateDao.countTemplatesByName(templateId, templateName) > 0;
    }

    @Nullable
    @Override
    public TransactionListTemplateVo findTemplateByIndex(int index) {
        // The index goes straight to the DAO's default-template lookup; a missing row gives null
        // instead of an exception.
        TransactionListTemplate template = templateDao.getDefaultTemplate(index);
        // Passing true makes convertToVo replace the stored times with the range for the
        // template's period type, taken at the moment of the call.
        return template != null ? convertToVo(template, true) : null;
    }

    @NonNull
    @Override
    public List<TransactionListTemplateVo> listTemplatesByType(int timePeriodType, boolean timePeriodResolve) {
        // Builds a new list with one Vo per DAO row, in DAO order; when the DAO returns no rows
        // the result is empty, not null.
        List<TransactionListTemplateVo> result = new ArrayList<>();
        List<TransactionListTemplate> templateList = templateDao.getTemplatesByType(timePeriodType);
        for (TransactionListTemplate template : templateList) {
            // The caller's flag is passed through, so with false the stored begin and end times
            // are kept and an unknown period type is not rewritten to 3.
            result.add(convertToVo(template, timePeriodResolve));
        }
        return result;
    }

    @Nullable
    @Override
    public String getTemplateNameByType(int timePeriodType) {
        return templateDao.getTemplateNameByType(timePeriodType);
    }

    @Nullable
    @Override
    public String getTemplateNameById(long templateId) {
        return templateDao.getTemplateName(templateId);
    }

    @Override
    public TransactionListTemplateVo getTemplateById(long templateId) {
        // Same shape as findTemplateByIndex: null when the DAO finds no row, otherwise a Vo whose
        // time range is resolved for now.
        TransactionListTemplate template = templateDao.getTemplate(templateId);
        return template != null ? convertToVo(template, true) : null;
    }

    @Override
    public void setSuperTemplateEnabled(boolean enabled) {
        // Stores the boolean as the text "true" or "false"; hasTemplates parses this same key, so
        // writing true here stops reloadTemplates from seeding again.
        preferenceService.put("hasAddDefaultTransactionListTemplate", String.valueOf(enabled));
    }

    @Override
    public long saveTemplate(TransactionListTemplateVo transactionListTemplateVo) throws SuperTransactionTemplateException {
        // A null Vo is rejected with a localized message before anything is touched, and
        // reloadTemplates relies on this exception when a position yields no template.
        if (transactionListTemplateVo == null) {
            throw new SuperTransactionTemplateException(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_1));
        }

        // Normalizing changes the caller's Vo in place, so after the call the caller sees the
        // truncated end time as well.
        normalizeEndTime(transactionListTemplateVo);

        // Id and ordered are not copied, so the DAO insert receives a model with neither set;
        // createdSource and sourceType are copied here.
        TransactionListTemplate transactionListTemplate = new TransactionListTemplate();
        transactionListTemplate.setName(transactionListTemplateVo.getName());
        transactionListTemplate.setTimePeriodType(transactionListTemplateVo.getTimePeriodType());
        transactionListTemplate.setBeginTime(transactionListTemplateVo.getBeginTime());
        transactionListTemplate.setEndTime(transactionListTemplateVo.getEndTime());
        transactionListTemplate.setMinMoneyAmount(transactionListTemplateVo.getMinMoneyAmount());
        transactionListTemplate.setMaxMoneyAmount(transactionListTemplateVo.getMaxMoneyAmount());
        transactionListTemplate.setFirstCategoryIdStr(transactionListTemplateVo.getFirstCategoryIdStr());
        transactionListTemplate.setSecondCategoryIdStr(transactionListTemplateVo.getSecondCategoryIdStr());
        transactionListTemplate.setAccountIdStr(transactionListTemplateVo.getAccountIdStr());
        transactionListTemplate.setProjectIdStr(transactionListTemplateVo.getProjectIdStr());
        transactionListTemplate.setCorporationIdStr(transactionListTemplateVo.getCorporationIdStr());
        transactionListTemplate.setMemberIdStr(transactionListTemplateVo.getMemberIdStr());
        transactionListTemplate.setMemo(transactionListTemplateVo.getMemo());
        transactionListTemplate.setCreatedSource(transactionListTemplateVo.getCreatedSource());
        transactionListTemplate.setSourceType(transactionListTemplateVo.getSourceType());
        transactionListTemplate.setTransTypeIdStr(transactionListTemplateVo.getTransTypeIdStr());
        transactionListTemplate.setRawConfig(transactionListTemplateVo.getRawConfig());

        // Returns whatever long the DAO insert returns; no transaction is opened around this
        // single insert.
        return templateDao.insertTemplate(transactionListTemplate);
    }

    @Override
    public TransactionListTemplateVo getTemplateByPosition(int position) {
        Resources resources = BaseApplication.context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        final String language = locale.getLanguage();
        // Only the language part is compared, and Locale.SIMPLIFIED_CHINESE has language "zh", so
        // any "zh" locale, whichever its country, gives true here.
        final boolean isZhChina = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language); // 是否简体中文环境
        // Each position from 1 to 5 builds one built-in template whose sourceType equals the
        // position; any other position, or a case whose data is missing, falls through to the null
        // at the end.
        switch (position) {
            case 1: {
                // The account list is filtered in place through its iterator, so it must be a list
                // that supports removal.
                List<AccountVo> incomeAccounts = accountService.listActiveAccounts(true, isZhChina);
                if (incomeAccounts != null) {
                    List<Long> incomeGroupCodes = new ArrayList<>();
                    // Accounts whose group code is 12, 15 or 23 are removed unless their name
                    // equals the res_id_2 string; an account with no group is always kept.
                    incomeGroupCodes.add(12L);
                    incomeGroupCodes.add(15L);
                    incomeGroupCodes.add(23L);
                    Iterator<AccountVo> accountVoIterator = incomeAccounts.iterator();
                    while (accountVoIterator.hasNext()) {
                        AccountVo account = accountVoIterator.next();
                        // Example: an account in group 15 named anything else is removed, one in
                        // group 15 with the res_id_2 name stays, and one in group 7 stays.
                        if (account.getAccountGroup() != null && incomeGroupCodes.contains(account.getAccountGroup().getCode()) && !BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_2).equals(account.getName())) {
                            accountVoIterator.remove();
                        }
                    }

                    // If filtering removed every account, no template is built and the method
                    // returns null.
                    if (!incomeAccounts.isEmpty()) {
                        int size = incomeAccounts.size();
                        long[] incomeAccountId = new long[size];
                        for (int i = 0; i < size; i++) {
                            incomeAccountId[i] = incomeAccounts.get(i).getId();
                        }
                        TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
                        templateVo.setName(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_3));
                        // Unused filters are set to empty arrays rather than null, the same form
                        // parseIds gives for the stored value "all".
                        templateVo.setTransTypes(new long[0]);
                        templateVo.setBeginTime(0);
                        templateVo.setEndTime(0);
                        // Period type 3 is resolved to the current week by convertToVo; begin and
                        // end are left at 0 because they are recomputed on read.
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
                // Raw list: the root accounts are appended to the visible accounts, and each
                // element is cast to AccountVo when its id is read.
                List accounts = accountService.listVisibleAccounts();
                List<AccountVo> rootAccountList = accountService.listRootAccounts();
                // When the visible list is null the root accounts are not added at all, so the
                // null check below then skips this template.
                if (accounts != null) {
                    accounts.addAll(rootAccountList);
                }

                // Example: 4 visible plus 2 root accounts give an id array of length 6, in that
                // order, with any account present in both lists appearing twice.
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
                // Every account in the tree list is included, with no group filtering, unlike
                // positions 1 and 4.
                List<AccountVo> accountTreeList = accountService.listAccountTree();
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
                // Same source list as position 1, but only group code 23 is removed and no name
                // exception applies.
                List<AccountVo> allAccountList = accountService.listActiveAccounts(true, isZhChina);
                if (CollectionUtils.isNotEmpty(allAccountList)) {
                    Iterator<AccountVo> accountVoIterator = allAccountList.iterator();
                    while (accountVoIterator.hasNext()) {
                        AccountVo accountVo = accountVoIterator.next();
                        // The check for 23 uses an equality test on the group code; accounts
                        // without a group are kept.
                        if (accountVo.getAccountGroup() != null && 23L == accountVo.getAccountGroup().getCode()) {
                            accountVoIterator.remove();
                        }
                    }

                    if (!allAccountList.isEmpty()) {
                        // The project is looked up by a localized code string; if no such project
                        // exists, this position yields null even though accounts remain.
                        ProjectVo projectVo = tagService.findTagProjectByCode(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_6));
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
                            // The found project becomes the only project filter, while every other
                            // filter except accounts stays empty.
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
                TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
                templateVo.setName(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_8));
                templateVo.setTransTypes(new long[0]);
                templateVo.setBeginTime(0);
                templateVo.setEndTime(0);
                // Period type 6 resolves to begin and end of 0 in convertToVo, and no account is
                // listed, so this template carries no time or account limits of its own.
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

        // Reached for positions outside 1 to 5 and for positions 1 to 4 whose data checks fail.
        return null;
    }

    @Override
    public boolean updateTemplate(TransactionListTemplateVo transactionListTemplateVo) throws SuperTransactionTemplateException {
        // Checked before the transaction starts, so a null Vo throws without opening one.
        if (transactionListTemplateVo == null) {
            throw new SuperTransactionTemplateException(BaseApplication.context.getString(R.string.TransactionListTemplateServiceImpl_res_id_1));
        }

        try {
            // The rest of the method runs inside a transaction; any exception from here propagates
            // after the finally block ends the transaction without marking it successful.
            beginTransaction();

            normalizeEndTime(transactionListTemplateVo);

            // Unlike saveTemplate, this copies the id and ordered but not createdSource or
            // sourceType.
            TransactionListTemplate transactionListTemplate = new TransactionListTemplate();
            transactionListTemplate.setId(transactionListTemplateVo.getId());
            transactionListTemplate.setName(transactionListTemplateVo.getName());
            transactionListTemplate.setBeginTime(transactionListTemplateVo.getBeginTime());
            transactionListTemplate.setEndTime(transactionListTemplateVo.getEndTime());
            transactionListTemplate.setTimePeriodType(transactionListTemplateVo.getTimePeriodType());
            transactionListTemplate.setMinMoneyAmount(transactionListTemplateVo.getMinMoneyAmount());
            transactionListTemplate.setMaxMoneyAmount(transactionListTemplateVo.getMaxMoneyAmount());
            transactionListTemplate.setFirstCategoryIdStr(transactionListTemplateVo.getFirstCategoryIdStr());
            transactionListTemplate.setSecondCategoryIdStr(transactionListTemplateVo.getSecondCategoryIdStr());
            transactionListTemplate.setAccountIdStr(transactionListTemplateVo.getAccountIdStr());
            transactionListTemplate.setProjectIdStr(transactionListTemplateVo.getProjectIdStr());
            transactionListTemplate.setCorporationIdStr(transactionListTemplateVo.getCorporationIdStr());
            transactionListTemplate.setMemberIdStr(transactionListTemplateVo.getMemberIdStr());
            transactionListTemplate.setMemo(transactionListTemplateVo.getMemo());
            transactionListTemplate.setOrdered(transactionListTemplateVo.getOrdered());
            transactionListTemplate.setTransTypeIdStr(transactionListTemplateVo.getTransTypeIdStr());
            transactionListTemplate.setRawConfig(transactionListTemplateVo.getRawConfig());

            // The DAO's boolean result is returned as is; the transaction is marked successful
            // even when it reports false.
            boolean success = templateDao.update(transactionListTemplate);

            setTransactionSuccessful();

            return success;
        } finally {
            // Runs on success, on a false result and on an exception alike, so each
            // beginTransaction is paired with one endTransaction.
            endTransaction();
        }
    }

    @Override
    public boolean deleteTemplate(long templateId) {
        try {
            beginTransaction();
            // A false result from the DAO still commits, because only an exception skips
            // setTransactionSuccessful.
            boolean success = templateDao.delete(templateId);
            setTransactionSuccessful();
            return success;
        } catch (Exception ex) {
            TLog.error("", "book", "TransactionListTemplateServiceImpl", ex);
            return false;
        } finally {
            endTransaction();
        }
    }

    @Override
    public boolean checkTemplateName(int timePeriodType, @Nullable String templateName) {
        // Returns true when the DAO counts at least one template for this period type and name.
        return templateDao.countTemplatesByType(timePeriodType, templateName) > 0;
    }

    @Override
    public int getTemplateCount() {
        // Deletes every template and returns how many deletions reported success, not how many
        // templates remain.
        int deletedCount = 0;
        List<Long> templateIds = templateDao.getAllTemplateIds();
        // With no ids this returns 0 at once, with no transaction and no recordOperation call.
        if (!templateIds.isEmpty()) {
            try {
                // The outer transaction wraps all deletes, and each deleteTemplate call begins and
                // ends its own transaction inside it.
                beginTransaction();

                int size = templateIds.size();
                for (int i = 0; i < size; i++) {
                    long templateId = templateIds.get(i);
                    // Example: with ids 4, 5 and 6 where only 5 fails, deletedCount ends as 2 and
                    // the loop still visits 6, since deleteTemplate does not throw.
                    boolean success = deleteTemplate(templateId);
                    if (success) {
                        deletedCount++;
                    }
                }

                setTransactionSuccessful();
            } catch (Exception ex) {
                TLog.error("", "book", "TransactionListTemplateServiceImpl", ex);
                // An exception here returns 0 even if some deletes had already succeeded, and
                // recordOperation is skipped.
                return 0;
            } finally {
                endTransaction();
            }

            // Recorded only after the transaction has ended and only when at least one id was
            // found, whatever the success count.
            recordOperation("deleteTransactionListTemplate");
        }
        return deletedCount;
    }

    @Override
    public boolean hasTemplates() {
        // Reads the same key that setSuperTemplateEnabled writes.
        String value = preferenceService.getValue("hasAddDefaultTransactionListTemplate");
        // Returns false only when the stored text parses as true, ignoring case; a missing or
        // empty value gives true, and so does any other text, e.g. "false" or "yes".
        if (!TextUtils.isEmpty(value)) {
            return !Boolean.parseBoolean(value);
        }
        return true;
    }

    /**
     * Only fixed-range templates, period type 0, are changed; a null Vo is ignored.
     */
    public final void normalizeEndTime(TransactionListTemplateVo templateVo) {
        if (templateVo == null) {
            return;
        }
        
        long endTime = templateVo.getEndTime();
        // An end time of 0 is left alone, as is any end time on other period types, since those
        // ranges are computed on read.
        if (templateVo.getTimePeriodType() == 0 && endTime != 0) {
            // Rounds down to a multiple of 1000: 5999 becomes 5000. Java's % keeps the sign, so
            // -1500 becomes -1000.
            endTime = endTime - (endTime % 1000);
            templateVo.setEndTime(endTime); // 同步修改值
        }
    }

    /**
     * 将{@link TransactionListTemplate}模型转换为{@link TransactionListTemplateVo}对象
     * @param transactionListTemplate  交易列表模板
     * @param timePeriodResolve  是否解析时间段
     */
    public final TransactionListTemplateVo convertToVo(TransactionListTemplate transactionListTemplate, boolean timePeriodResolve) {
        // Id strings go through parseIds, so a stored "all" becomes an empty array and an empty or
        // unparsable string becomes null.
        TransactionListTemplateVo templateVo = new TransactionListTemplateVo();
        templateVo.setId(transactionListTemplate.getId());
        templateVo.setName(transactionListTemplate.getName());
        templateVo.setMinMoneyAmount(transactionListTemplate.getMinMoneyAmount());
        templateVo.setMaxMoneyAmount(transactionListTemplate.getMaxMoneyAmount());
        templateVo.setTimePeriodType(transactionListTemplate.getTimePeriodType());
        templateVo.setCreateTime(transactionListTemplate.getCreateTime());
        templateVo.setLastModifyTime(transactionListTemplate.getLastModifyTime());
        templateVo.setMemo(transactionListTemplate.getMemo());
        templateVo.setOrdered(transactionListTemplate.getOrdered());
        templateVo.setCreatedSource(transactionListTemplate.getCreatedSource());
        templateVo.setSourceType(transactionListTemplate.getSourceType());
        templateVo.setCategoryIds(parseIds(transactionListTemplate.getCategoryIdStr()));
        templateVo.setSecondCategoryIds(parseIds(transactionListTemplate.getSecondCategoryIdStr()));
        templateVo.setAccountIds(parseIds(transactionListTemplate.getAccountIdStr()));
        templateVo.setProjectIds(parseIds(transactionListTemplate.getProjectIdStr()));
        templateVo.setCorporationIds(parseIds(transactionListTemplate.getCorporationIdStr()));
        templateVo.setMemberIds(parseIds(transactionListTemplate.getMemberIdStr()));
        templateVo.setTransTypes(parseIds(transactionListTemplate.getTransTypeIdStr()));

        // The current account book is read from the global manager on every call, even when
        // timePeriodResolve is false and it goes unused.
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        if (timePeriodResolve) {
            // 根据时间段类型解析出开始时间和结束时间
            int timePeriodType = templateVo.getTimePeriodType();
            switch (timePeriodType) {
                // Type 0 keeps the stored fixed range; most of the other known types compute a
                // range from the current account book, the current day or the template utilities
                // at call time.
                case 0:
                    templateVo.setBeginTime(transactionListTemplate.getBeginTime());
                    templateVo.setEndTime(transactionListTemplate.getEndTime());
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
                // Type 6 always gives begin and end of 0, which is also what the built-in position
                // 5 template uses.
                case 6:
                    templateVo.setBeginTime(0);
                    templateVo.setEndTime(0);
                    break;
                case 7:
                    templateVo.setBeginTime(SuperTransactionTemplateUtils.getCustomStartTime());
                    templateVo.setEndTime(SuperTransactionTemplateUtils.getCustomEndTime());
                    break;
                case 8:
                    templateVo.setBeginTime(SuperTransactionTemplateUtils.getTemplateStartTime1());
                    templateVo.setEndTime(SuperTransactionTemplateUtils.getTemplateEndTime1());
                    break;
                case 9:
                    templateVo.setBeginTime(SuperTransactionTemplateUtils.getTemplateStartTime2());
                    templateVo.setEndTime(SuperTransactionTemplateUtils.getTemplateEndTime2());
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
                // Any type outside 0 to 13 is resolved as the current week and rewritten to type
                // 3: a stored type of 42 comes back as 3 with this week's range.
                default:
                    // 默认使用本周
                    templateVo.setBeginTime(MoneyDateUtils.getWeekStartTime(accountBookVo));
                    templateVo.setEndTime(MoneyDateUtils.getWeekEndTime(accountBookVo));
                    templateVo.setTimePeriodType(3);
                    break;
            }
        } else {
            // Without resolving, the stored times and the stored type are returned unchanged,
            // including period types that the switch would rewrite.
            templateVo.setBeginTime(transactionListTemplate.getBeginTime());
            templateVo.setEndTime(transactionListTemplate.getEndTime());
        }

        templateVo.setRawConfig(transactionListTemplate.getRawConfig());

        return templateVo;
    }

    @Nullable
    public final long[] parseIds(String idsStr) {
        // "all" 表示全部, 返回空数组
        if ("all".equalsIgnoreCase(idsStr)) {
            return new long[0];
        }

        // Checked after "all", so null or an empty string gives null, keeping unset apart from the
        // empty array that means all.
        if (TextUtils.isEmpty(idsStr)) {
            return null;
        }

        // String.split drops trailing empty pieces, so "1,2," splits into "1" and "2", while the
        // empty middle piece of "1,,2" is kept and fails to parse.
        String[] idsStrArray = idsStr.split(",");
        List<Long> idList = new ArrayList<>(idsStrArray.length);
        for (String idStr : idsStrArray) {
            try {
                // Long.parseLong does not trim, so " 3" or "x" throws; the piece is logged and
                // skipped and the rest still count. Example: "3,x,7" gives [3, 7].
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

        // Reached when no piece parsed, e.g. ",,x", so a string with no valid id is treated the
        // same as an empty one.
        return null;
    }

    @Override
    public TransactionListTemplateVo findTemplateByName(String templateName, boolean trim) {
        // The trim flag is passed to the DAO unchanged; a missing row gives null.
        TransactionListTemplate transactionListTemplate = templateDao.getTemplateByName(templateName, trim);
        return transactionListTemplate != null ? convertToVo(transactionListTemplate, true) : null;
    }

    @NonNull
    @Override
    public List<TransactionListTemplateVo> listAllTemplates() {
        // Every stored template is converted with resolved times, one Vo per row in DAO order; no
        // rows give an empty list.
        List<TransactionListTemplate> templateList = templateDao.getAllTemplates();
        List<TransactionListTemplateVo> result = new ArrayList<>();
        for (TransactionListTemplate template : templateList) {
            result.add(convertToVo(template, true));
        }
        return result;
    }

    @Override
    public void reloadTemplates() {
        // Locking on the class object serializes seeding across all instances, so the check on
        // hasTemplates and the saves that follow cannot interleave with another reload.
        synchronized (TransactionListTemplateServiceImpl.class) {
            if (hasTemplates()) {
                TransactionListTemplateVo templateVo = null;

                try {
                    // When a position yields null, saveTemplate throws, the exception is dropped
                    // and the next position is still tried; each position is saved at most once
                    // per reload.
                    templateVo = getTemplateByPosition(1);
                    saveTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                try {
                    templateVo = getTemplateByPosition(2);
                    saveTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                try {
                    templateVo = getTemplateByPosition(3);
                    saveTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                try {
                    templateVo = getTemplateByPosition(4);
                    saveTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                try {
                    templateVo = getTemplateByPosition(5);
                    saveTemplate(templateVo);
                } catch (SuperTransactionTemplateException ex) {
                }

                // Set after all five attempts, whether any were saved or not, so seeding is not
                // retried; an exception of any other type leaves the flag unset.
                setSuperTemplateEnabled(true);
            }
        }
    }
}
