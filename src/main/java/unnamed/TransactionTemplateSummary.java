/*
 * Turns a transaction list template into display strings for each of its filters, all computed
 * once in the constructor and then returned by the getters. The six id-based filters follow one
 * rule. A null array means the filter is unset and gives an edit placeholder or the no-filter
 * text, and an empty array gives null in edit mode or the empty-selection text. Otherwise the ids
 * are resolved to names through the service registry and joined by DateRangeUtils.joinLimitedNames
 * with a limit of 15. The time period and budget texts come from the template's dates and config.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionTemplateSummary {

    //交易类型、分类、账户、项目、成员、商家这6个信息在编辑态下未设置时的文案
    public static final String EDIT_TRANS_TYPE_TEXT = BaseApplication.application.getString(R.string.SuperTransactionTemplateListActivity_res_id_2);
    public static final String EDIT_CATEGORY_TEXT = BaseApplication.application.getString(R.string.SuperTransactionTemplateListActivity_res_id_3);
    public static final String EDIT_ACCOUNT_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_605);
    public static final String EDIT_PROJECT_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_606);
    public static final String EDIT_MEMBER_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_608);
    public static final String EDIT_CORPORATION_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_607);
    /**
     * Used only outside edit mode: the first for an empty selection, the second for an unset
     * filter.
     */
    public static final String EMPTY_SELECTION_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_234);
    public static final String NO_FILTER_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_424);

    public boolean editMode;
    //交易类型描述
    public String transTypeText;

    //分类描述
    public String categoryText;

    //账户描述
    public String accountText;

    //项目描述
    public String projectText;

    //成员描述
    public String memberText;

    //商家描述
    public String corporationText;

    public String timesText;

    public String timePeriodText;

    public TransactionTemplateSummary(TransactionListTemplateVo model, boolean isEditMode) {
        // Must be assigned first, because every builder below reads it.
        this.editMode = isEditMode;
        timePeriodText = formatTimePeriod(model.getTimePeriodType(), model.getBeginTime(), model.getEndTime());

        timesText = buildTimesText(model);

        transTypeText = buildTransTypeText(model.getTransTypeIdArray());

        categoryText = buildCategoryText(model.getFirstCategoryIdArray(), model.getSecondCategoryIdArray());

        accountText = buildAccountText(model.getAccountIdArray());

        projectText = buildProjectText(model.getProjectIdArray());

        memberText = buildMemberText(model.getMemberIdArray());

        corporationText = buildCorporationText(model.getCorporationIdArray());
    }

    public final String buildAccountText(long[] accountIdArray) {
        String accountText;
        if (accountIdArray == null) {
            if(editMode) {
                accountText = EDIT_ACCOUNT_TEXT;
            } else {
                accountText = NO_FILTER_TEXT;
            }
        } else if (accountIdArray.length == 0) {
            // Edit mode returns null here rather than a placeholder, so callers must cope with a
            // null text.
            accountText = editMode ? null : EMPTY_SELECTION_TEXT;
        } else {
            List<String> names = new ArrayList<String>();
            AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
            // Ids whose account is not found are skipped, so the text may list fewer names than
            // ids.
            for (int i = 0; i < accountIdArray.length; i++) {
                AccountVo account = accountService.getAccount(accountIdArray[i], false);
                if (account != null) {
                    names.add(account.getName());
                }
            }
            accountText = DateRangeUtils.joinLimitedNames(15, names);
        }
        return accountText;
    }

    public String getAccountText() {
        return accountText;
    }

    /**
     * Combines first-level and second-level category ids; the filter counts as unset only when
     * both arrays are null.
     */
    public final String buildCategoryText(long[] firstCategoryIdArray, long[] secondCategoryIdArray) {
        String categoryText;
        if (firstCategoryIdArray == null && secondCategoryIdArray == null) {
            categoryText = editMode ? EDIT_CATEGORY_TEXT : NO_FILTER_TEXT;
        } else if (firstCategoryIdArray != null && firstCategoryIdArray.length == 0 && secondCategoryIdArray != null && secondCategoryIdArray.length == 0) {
            categoryText = editMode ? null : EMPTY_SELECTION_TEXT;
        } else {
            List<String> names = new ArrayList<String>();
            CategoryDao categoryService = ServiceRegistry.getDefault().getCategoryService();
            // Each first-level id contributes every name in the list listChildren returns for it,
            // not a name of its own.
            if (firstCategoryIdArray != null && firstCategoryIdArray.length > 0) {
                for (int i = 0; i < firstCategoryIdArray.length; i++) {
                    // The returned list is iterated directly, so listChildren must not return
                    // null; null elements inside it are skipped.
                    List<CategoryVo> child = categoryService.listChildren(firstCategoryIdArray[i]);
                    for (CategoryVo category : child) {
                        if (category != null) {
                            names.add(category.getName());
                        }
                    }
                }
            }
            // Second-level ids are looked up one by one and appended after the first-level names;
            // unknown ids are skipped.
            if (secondCategoryIdArray != null && secondCategoryIdArray.length > 0) {
                for (int i = 0; i < secondCategoryIdArray.length; i++) {
                    CategoryVo secondCategory = categoryService.findById(secondCategoryIdArray[i]);
                    if (secondCategory != null) {
                        names.add(secondCategory.getName());
                    }
                }
            }
            categoryText = DateRangeUtils.joinLimitedNames(15, names);
        }
        return categoryText;
    }

    public String getCategoryText() {
        return categoryText;
    }


    public final String buildCorporationText(long[] corporationIdArray) {
        String corporationText;
        if (corporationIdArray == null) {
            corporationText = editMode ? EDIT_CORPORATION_TEXT : NO_FILTER_TEXT;
        } else if (corporationIdArray.length == 0) {
            corporationText = editMode ? null : EMPTY_SELECTION_TEXT;
        } else {
            List<String> names = new ArrayList<String>();
            CorporationDao corporationService = ServiceRegistry.getDefault().getCorporationService();
            for (int i = 0; i < corporationIdArray.length; i++) {
                CorporationVo corporation;
                if (corporationIdArray[i] == 0) {
                    //id为0时使用无商家的默认对象
                    corporation = CorporationVo.createDefault();
                } else {
                    corporation = corporationService.findById(corporationIdArray[i]);
                }
                if (corporation != null) {
                    names.add(corporation.getName());
                }
            }
            corporationText = DateRangeUtils.joinLimitedNames(15, names);
        }
        return corporationText;
    }

    public String getCorporationText() {
        return corporationText;
    }

    public final String buildMemberText(long[] tag2IdArray) {
        String memberText;
        if (tag2IdArray == null) {
            memberText = editMode ? EDIT_MEMBER_TEXT : NO_FILTER_TEXT;
        } else if (tag2IdArray.length == 0) {
            memberText = editMode ? null : EMPTY_SELECTION_TEXT;
        } else {
            List<String> names = new ArrayList<String>();
            // Members are resolved with the tag service's getProjectById, the same lookup that
            // projects use; only the default object for id 0 differs.
            ProjectDao tagService = ServiceRegistry.getDefault().getTagService();
            for (int i = 0; i < tag2IdArray.length; i++) {
                ProjectVo tag;
                if (tag2IdArray[i] == 0) {
                    //id为0时使用无成员的默认对象
                    tag = ProjectVo.createTypeTwoDefault();
                } else {
                    tag = tagService.getProjectById(tag2IdArray[i]);
                }
                if (tag != null) {
                    names.add(tag.getName());
                }
            }
            memberText = DateRangeUtils.joinLimitedNames(15, names);
        }
        return memberText;
    }

    public String getMemberText() {
        return memberText;
    }

    public final String buildProjectText(long[] tag1IdArray) {
        String projectText;
        if (tag1IdArray == null) {
            projectText = editMode ? EDIT_PROJECT_TEXT : NO_FILTER_TEXT;
        } else if (tag1IdArray.length == 0) {
            projectText = editMode ? null : EMPTY_SELECTION_TEXT;
        } else {
            List<String> names = new ArrayList<String>();
            ProjectDao tagService = ServiceRegistry.getDefault().getTagService();
            for (int i = 0; i < tag1IdArray.length; i++) {
                ProjectVo tag;
                if (tag1IdArray[i] == 0) {
                    //id为0时使用无项目的默认对象
                    tag = ProjectVo.createTypeOneDefault();
                } else {
                    tag = tagService.getProjectById(tag1IdArray[i]);
                }
                if (tag != null) {
                    names.add(tag.getName());
                }
            }
            projectText = DateRangeUtils.joinLimitedNames(15, names);
        }
        return projectText;
    }

    public String getProjectText() {
        return projectText;
    }

    public String getTimesText() {
        return timesText;
    }

    public final String buildTimesText(TransactionListTemplateVo model) {
        // The template's config and its budget toolbar must be non-null, since nothing here checks
        // them.
        SuperTransTemplateConfig config = model.getConfig();
        SuperTransTemplateConfig.BudgetToolbar budgetToolbar = config.getBudgetToolbar();

        // The catalog item is found by the budget type key and supplies the label, so it must
        // exist for any non-zero budget.
        DataItemCatalog.DataItem dataItem = DataItemCatalog.findItemByKey(budgetToolbar.getBudgetType());

        // A budget value of exactly 0 gives an empty string before the label is read.
        if (budgetToolbar.getBudgetValue() == 0) {
            return "";
        }
        String times = "";
        // 次数类的预算按整数显示, 其余按金额显示
        if ("add_transaction_times".equals(budgetToolbar.getBudgetType()) ||
                "income_times".equals(budgetToolbar.getBudgetType()) ||
                "expense_times".equals(budgetToolbar.getBudgetType())) {
            // The cast truncates the count, e.g. 3.9 becomes 3. The label, the separator string
            // and the number are joined directly.
            times = dataItem.getLabel() + BaseApplication.application.getString(R.string.trans_common_res_id_736) + MoneyFormatUtil.formatWhole((int) budgetToolbar.getBudgetValue());
        } else {
            times = dataItem.getLabel() + BaseApplication.application.getString(R.string.trans_common_res_id_736) + MoneyFormatUtil.formatMoneySigned(budgetToolbar.getBudgetValue());
        }
        return times;
    }

    public final String formatTimePeriod(int mTimePeriod, long beginTime, long endTime) {
        // Delegates to DateRangeUtils, which builds the label from the period type and its begin
        // and end times.
        return DateRangeUtils.getPeriodLabel(mTimePeriod, beginTime, endTime);
    }

    public String getTimePeriodText() {
        return timePeriodText;
    }

    /**
     * Transaction types need no database lookup, because each id maps to a label directly.
     */
    public final String buildTransTypeText(long[] transTypeIdArray) {
        String transTypeText;
        if (transTypeIdArray == null) {
            transTypeText = editMode ? EDIT_TRANS_TYPE_TEXT : NO_FILTER_TEXT;
        } else if (transTypeIdArray.length == 0) {
            transTypeText = editMode ? null : EMPTY_SELECTION_TEXT;
        } else {
            List<String> typeNames = new ArrayList<String>(transTypeIdArray.length);
            // Every id adds its label without a null check, so the list has one entry per id
            // before the join.
            for (long id : transTypeIdArray) {
                String name = TransactionTypeHelper.getTypeLabel(Long.valueOf(id).longValue());
                typeNames.add(name);
            }
            transTypeText = DateRangeUtils.joinLimitedNames(15, typeNames);
        }
        return transTypeText;
    }

    public String getTransTypeText() {
        return transTypeText;
    }

}
