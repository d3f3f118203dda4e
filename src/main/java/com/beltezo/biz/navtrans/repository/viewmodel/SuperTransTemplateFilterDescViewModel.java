/*
 * Turns the filter settings of a transaction list template into display strings, one per filter
 * dimension: time period, transaction type, category, account, project, member, corporation and
 * budget. The constructor computes every string once and stores it in a public field that the
 * getters return. Each list builder follows the same three-way rule: a null ID array means no
 * restriction, an empty array means nothing selected, and otherwise the IDs are resolved to names
 * through the current book's services and joined. The showPlaceholder flag, set first, decides
 * which wording the "all" and "nothing" cases get.
 */
package com.beltezo.biz.navtrans.repository.viewmodel;

import com.beltezo.BaseApplication;
import com.beltezo.biz.supertransactiontemplate.data.SelectData;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.db.service.AccountService;
import com.beltezo.book.db.service.CategoryService;
import com.beltezo.book.db.service.CorporationService;
import com.beltezo.book.db.service.TagService;
import com.beltezo.book.db.service.TransServiceFactory;
import unnamed.DateRangeUtils;
import com.beltezo.model.TransType;
import com.beltezo.trans.R;
import unnamed.MoneyFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class SuperTransTemplateFilterDescViewModel {

    /**
     * These labels are static finals, so they are resolved once, when the class is first loaded.
     * BaseApplication.context must already be set by then.
     */
    public static final String transTypeAllText = BaseApplication.context.getString(R.string.SuperTransactionTemplateListActivity_res_id_2);
    public static final String categoryAllText = BaseApplication.context.getString(R.string.SuperTransactionTemplateListActivity_res_id_3);
    public static final String accountAllText = BaseApplication.context.getString(R.string.trans_common_res_id_605);
    public static final String projectAllText = BaseApplication.context.getString(R.string.trans_common_res_id_606);
    public static final String memberAllText = BaseApplication.context.getString(R.string.trans_common_res_id_608);
    public static final String corporationAllText = BaseApplication.context.getString(R.string.trans_common_res_id_607);
    public static final String noneText = BaseApplication.context.getString(R.string.trans_common_res_id_234);  //无
    public static final String defaultText = BaseApplication.context.getString(R.string.trans_common_res_id_424);
    /**
     * When true, a null array yields the dimension-specific "all" label and an empty array yields
     * null. When false, they yield defaultText and noneText.
     */
    public boolean showPlaceholder; //是否需要占位
    /**
     * Every text field starts as null and is overwritten by the constructor.
     */
    public String timePeriodText = null;
    public String transTypeText = null;
    public String categoryText = null;
    public String accountText = null;
    public String projectText = null;
    public String memberText = null;
    public String corporationText = null;
    public String budgetText = null;

    /**
     * showPlaceholder must be assigned before the build calls, because each list builder reads it
     * to choose its "all" and "nothing" wording.
     */
    public SuperTransTemplateFilterDescViewModel(TransactionListTemplateVo transactionListTemplateVo, boolean placeholder) {
        showPlaceholder = placeholder;
        timePeriodText = buildTimePeriodText(transactionListTemplateVo.getTimePeriodType(), transactionListTemplateVo.getBeginTime(), transactionListTemplateVo.getEndTime());
        budgetText = buildBudgetText(transactionListTemplateVo);
        transTypeText = buildTransTypeText(transactionListTemplateVo.getTransTypeIdArray());
        categoryText = buildCategoryText(transactionListTemplateVo.getFirstCategoryIdArray(), transactionListTemplateVo.getSecondCategoryIdArray());
        accountText = buildAccountText(transactionListTemplateVo.getAccountIdArray());
        projectText = buildProjectText(transactionListTemplateVo.getProjectIdArray());
        memberText = buildMemberText(transactionListTemplateVo.getMemberIdArray());
        corporationText = buildCorporationText(transactionListTemplateVo.getCorporationIdArray());
    }

    public String getTimePeriodText() {
        return timePeriodText;
    }

    public String getTransTypeText() {
        return transTypeText;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public String getAccountText() {
        return accountText;
    }

    public String getProjectText() {
        return projectText;
    }

    public String getMemberText() {
        return memberText;
    }

    public String getCorporationText() {
        return corporationText;
    }

    /**
     * The period type and both bounds are passed unchanged to DateRangeUtils.getPeriodTitle, which
     * produces the title.
     */
    public final String buildTimePeriodText(int timePeriodType, long beginDate, long endDate) {
        return DateRangeUtils.getPeriodTitle(timePeriodType, beginDate, endDate);
    }

    /**
     * 交易类型
     */
    public final String buildTransTypeText(long[] transTypeIdArray) {
        // A null array means the template does not restrict transaction types.
        if (transTypeIdArray == null) {  //全部
            if (showPlaceholder) {
                return transTypeAllText;
            } else {
                return defaultText;
            }
        }

        // An empty, non-null array means no type is selected, which is a different case from null.
        if (transTypeIdArray.length == 0) { //空
            if (showPlaceholder) {
                return null;
            }else{
                return noneText;
            }
        }


        //逐一显示
        List<String> transTypeNameList = new ArrayList<>(transTypeIdArray.length);
        // Each ID is mapped to its name through TransType, so the result has exactly one entry per
        // ID, in array order.
        for (long typeId : transTypeIdArray) {
            transTypeNameList.add(TransType.getTransTypeName(typeId));
        }

        // Every list builder in this class joins its names with the same argument 15.
        return DateRangeUtils.joinLimitedNames(15, transTypeNameList);
    }

    /**
     * 分类
     */
    public final String buildCategoryText(long[] firstCategoryIdArray, long[] secondCategoryIdArray) {
        // Categories count as unrestricted only when both the first-level and second-level arrays
        // are null.
        if (firstCategoryIdArray == null && secondCategoryIdArray == null) {  //全部
            if (showPlaceholder) {
                return categoryAllText;
            } else {
                return defaultText;
            }
        }
        // Both arrays must be non-null and empty to count as "nothing". A mixed case, such as a
        // null first array with an empty second array, falls through and joins an empty name list.
        if (firstCategoryIdArray != null && firstCategoryIdArray.length == 0 && secondCategoryIdArray != null && secondCategoryIdArray.length == 0) { //空
            if (showPlaceholder) {
                return null;
            }else{
                return noneText;
            }
        }


        List<String> categoryNameList = new ArrayList<>();
        CategoryService categoryService = TransServiceFactory.ofCurrentBook().getCategoryService();
        // Each first-level ID contributes the names of all its child categories rather than its
        // own name. A first ID with three children therefore adds three names.
        if (firstCategoryIdArray != null && firstCategoryIdArray.length > 0) { //逐一显示
            for (long firstCategoryId : firstCategoryIdArray) {
                List<CategoryVo> categoryVoList = categoryService.listChildCategories(firstCategoryId);
                for (CategoryVo categoryVo : categoryVoList) {
                    // Null entries in the child list are skipped so that no null name is joined.
                    if(categoryVo!= null){
                        categoryNameList.add(categoryVo.getName());
                    }
                }
            }

        }

        // Second-level IDs are looked up one by one and contribute their own names. They come
        // after all the expanded first-level names.
        if (secondCategoryIdArray != null && secondCategoryIdArray.length > 0) { //逐一显示
            for (long secondCategoryId : secondCategoryIdArray) {
                CategoryVo categoryVo = categoryService.getCategory(secondCategoryId);
                if (categoryVo != null) {
                    categoryNameList.add(categoryVo.getName());
                }
            }
        }

        return DateRangeUtils.joinLimitedNames(15, categoryNameList);
    }

    /**
     * 账户
     */
    public final String buildAccountText(long[] accountIdArray) {
        // A null array means every account is included.
        if (accountIdArray == null) {  //全部
            if (showPlaceholder) {
                return accountAllText;
            } else {
                return defaultText;
            }
        }
        // An empty array means no account is selected.
        if (accountIdArray.length == 0) { //空
            if (showPlaceholder) {
                return null;
            }else{
                return noneText;
            }
        }

        //逐一显示
        List<String> accountNameList = new ArrayList<>();
        AccountService accountService = TransServiceFactory.ofCurrentBook().getAccountService();
        for (int i = 0; i < accountIdArray.length; i++) {
            long accountId = accountIdArray[i];
            // If an ID does not resolve to an account, no name is added, so the joined text can
            // hold fewer names than there are IDs.
            AccountVo accountVo = accountService.getAccount(accountId, false);
            if (accountVo != null) {
                accountNameList.add(accountVo.getName());
            }
        }

        return DateRangeUtils.joinLimitedNames(15, accountNameList);
    }

    /**
     * 项目
     */
    public final String buildProjectText(long[] projectIdArray) {
        if (projectIdArray == null) {  //全部
            if (showPlaceholder) {
                return projectAllText;
            } else {
                return defaultText;
            }
        }

        if (projectIdArray.length == 0) { //空
            if (showPlaceholder) {
                return null;
            }else{
                return noneText;
            }
        }

        //逐一显示
        List<String> projectNameList = new ArrayList<>();
        // Projects are resolved through the tag service rather than a dedicated project service.
        TagService tagService = TransServiceFactory.ofCurrentBook().getTagService();
        for (int i = 0; i < projectIdArray.length; i++) {
            long projectId = projectIdArray[i];
            ProjectVo projectVo;

            // ID 0 is not looked up. It is replaced by the built-in no-project entry, so its name
            // still appears in the list.
            if(projectId == 0){ //无项目
                projectVo = ProjectVo.noProject();
            }else{
                projectVo = tagService.getTagProject(projectId);
            }
            if (projectVo != null) {
                projectNameList.add(projectVo.getTagName());
            }
        }

        return DateRangeUtils.joinLimitedNames(15, projectNameList);
    }

    /**
     * 成员
     */
    public final String buildMemberText(long[] memberIdArray) {
        // A null array means every member is included.
        if (memberIdArray == null) {  //全部
            if (showPlaceholder) {
                return memberAllText;
            } else {
                return defaultText;
            }
        }
        if (memberIdArray.length == 0) { //空
            if (showPlaceholder) {
                return null;
            }else{
                return noneText;
            }
        }
        //逐一显示
        List<String> memberNameList = new ArrayList<>();
        TagService tagService = TransServiceFactory.ofCurrentBook().getTagService();

        for (int i = 0; i < memberIdArray.length; i++) {
            long memberId = memberIdArray[i];
            ProjectVo memberVo;
            // As with projects, ID 0 maps to a built-in entry, here the no-member one, instead of
            // a lookup.
            if (memberId == 0) {
                memberVo = ProjectVo.noMember();
            } else {
                // Members go through the same getTagProject call as projects, and any ID that
                // returns null is skipped.
                memberVo = tagService.getTagProject(memberId);
            }

            if (memberVo != null) {
                memberNameList.add(memberVo.getTagName());
            }
        }

        return DateRangeUtils.joinLimitedNames(15, memberNameList);
    }

    /**
     * 商家
     */
    public final String buildCorporationText(long[] corporationIdArray) {
        // A null array means every corporation is included.
        if (corporationIdArray == null) {  //全部
            if (showPlaceholder) {
                return corporationAllText;
            } else {
                return defaultText;
            }
        }

        if(corporationIdArray.length == 0){
            if (showPlaceholder) {
                return null;
            }else{
                return noneText;
            }
        }

        //逐一显示
        List<String> corporationNameList = new ArrayList<>();
        CorporationService corporationService = TransServiceFactory.ofCurrentBook().getCorporationService();
        for (int i = 0; i < corporationIdArray.length; i++) {
            long corporationId = corporationIdArray[i];
            CorporationVo corporationVo;
            // ID 0 stands for the empty corporation and is rendered from
            // CorporationVo.emptyCorporation() instead of a service lookup.
            if(corporationId == 0){
                corporationVo = CorporationVo.emptyCorporation();
            }else {
                corporationVo = corporationService.getCorporation(corporationId);
            }

            if (corporationVo != null) {
                corporationNameList.add(corporationVo.getCorporationName());
            }
        }

        return DateRangeUtils.joinLimitedNames(15, corporationNameList);
    }

    /**
     * Builds the budget label from the template config's budget toolbar: the data type's title, a
     * fixed resource string, then the formatted budget value.
     */
    public final String buildBudgetText(TransactionListTemplateVo transactionListTemplateVo) {
        SuperTransTemplateConfig.BudgetToolbar budgetToolbar = transactionListTemplateVo.getConfig().getBudgetToolbar();
        SelectData.DataBean dataBean = SelectData.getDataBean(budgetToolbar.getDataType());
        // A budget value of 0 produces an empty string instead of null, so no budget label is
        // shown.
        if (budgetToolbar.getBudgetValue() == 0) {
            return "";
        }
        // The three "times" data types are counts, so the value is cast to int and formatted as an
        // integer. For example, 12.0 becomes formatInt(12). All other types are formatted as
        // money.
        if ("add_transaction_times".equals(budgetToolbar.getDataType()) || "income_times".equals(budgetToolbar.getDataType()) ||
                "expense_times".equals(budgetToolbar.getDataType())) {
            return dataBean.getTitle() + BaseApplication.context.getString(R.string.trans_common_res_id_736) + MoneyFormatUtil.formatInt((int) budgetToolbar.getBudgetValue());
        } else {
            return dataBean.getTitle() + BaseApplication.context.getString(R.string.trans_common_res_id_736) + MoneyFormatUtil.formatMoney(budgetToolbar.getBudgetValue());
        }
    }

    public String getBudgetText() {
        return budgetText;
    }
}
