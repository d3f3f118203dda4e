/*
 * Lets the user build a transaction filter on one screen, then either hand it back to the caller
 * or pass it on to a search screen. Each row opens a selector activity under its own request code:
 * 0 type, 1 category, 2 account, 3 project, 4 corporation, 5 member, 6 time. onActivityResult
 * turns the returned choices into id arrays on transFilterVo and display text on
 * transFilterDescription, then refreshes that row. The apply and start methods share one
 * three-state encoding for each id array: null, an empty array, or the chosen ids. submitFilter
 * validates the amounts and time range, copies the typed amounts and memo into transFilterVo, and
 * then acts according to the from extra.
 */
package com.beltezo.biz.basicdatamanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdataselector.activity.AccountSelectorActivity;
import com.beltezo.biz.basicdataselector.activity.CategorySelectorActivity;
import com.beltezo.biz.basicdataselector.activity.CorporationSelectorActivity;
import com.beltezo.biz.basicdataselector.activity.MemberSelectorActivity;
import com.beltezo.biz.basicdataselector.activity.ProjectSelectorActivity;
import com.beltezo.biz.basicdataselector.activity.TransTypeSelectorActivity;
import com.beltezo.biz.navtrans.activity.AdvancedSearchTransActivity;
import com.beltezo.biz.supertransactiontemplate.activity.SuperTransTimeSetActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.TransFilterDescription;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.AmountInputFilter;
import unnamed.BaseApplication;
import unnamed.DateRangeUtils;
import unnamed.DateUtil;
import unnamed.MoneyFormatUtil;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransactionTypeHelper;

/**
 * 筛选条件设置
 * 通过TransFilterDescription存储筛选条件的描述文字；TransFilterVo存储实际的数据
 */

public class TransFilterActivity extends BaseToolBarActivity {
    /**
     * These display strings are resolved once, when the class is first initialized, through the
     * application-wide context, so BaseApplication.application must already be set at that point.
     */
    public static final String TIME_ERROR_TOAST = BaseApplication.application.getString(R.string.trans_common_res_id_421);
    public static final String AMOUNT_RANGE_ERROR_TOAST = BaseApplication.application.getString(R.string.trans_common_res_id_422);
    public static final String AMOUNT_FORMAT_ERROR_TEMPLATE = BaseApplication.application.getString(R.string.trans_common_res_id_423);
    public static final String ALL_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_234);
    public static final String NO_LIMIT_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_424);

    /**
     * 交易筛选参数
     */
    public TransFilterVo transFilterVo;

    /**
     * 交易筛选参数描述信息，用于展示以及转换的基础数据
     */
    public TransFilterDescription transFilterDescription;

    /**
     * 定义显示的筛选参数
     */
    public int transFilterType;

    /**
     * Read from the from intent extra in onCreate. In submitFilter, 2 opens the advanced search
     * with a TransFilterParams, 1 returns a TransFilterParams as the result, and any other value
     * returns transFilterVo itself with its description attached.
     */
    public int fromSource;

    /**
     * Each row layout holds its own title_tv and desc_tv children. The same ids recur in every
     * row, so initViews looks them up inside the row layout rather than in the whole activity.
     * applyFilterTypeVisibility hides the divider together with its row.
     */
    public LinearLayout transTypeLayout;
    public TextView transTypeTitleTv;
    public TextView transTypeDescTv;
    public View transTypeDivider;

    public LinearLayout timeLayout;
    public TextView timeTitleTv;
    public TextView timeDescTv;
    public View timeDivider;

    public LinearLayout categoryLayout;
    public TextView categoryTitleTv;
    public TextView categoryDescTv;
    public View categoryDivider;

    public LinearLayout accountLayout;
    public TextView accountTitleTv;
    public TextView accountDescTv;
    public View accountDivider;

    /**
     * Both amount boxes get an AmountInputFilter in initViews. Their text reaches transFilterVo
     * only when validateInput runs.
     */
    public EditText minAmountEt;
    public EditText maxAmountEt;

    public LinearLayout projectLayout;
    public TextView projectTitleTv;
    public TextView projectDescTv;
    public View projectDivider;

    public LinearLayout memberLayout;
    public TextView memberTitleTv;
    public TextView memberDescTv;
    public View memberDivider;

    public LinearLayout corporationLayout;
    public TextView corporationTitleTv;
    public TextView corporationDescTv;
    public View corporationDivider;

    public LinearLayout memoLayout;
    public TextView memoTitleTv;
    /**
     * Looked up from the memo row's input_et view. The code only reads and writes its text and
     * hint, which TextView provides.
     */
    public TextView memoInputEt;

    /**
     * 刷新账户选择描述
     */
    public final void refreshAccountDesc() {
        // Shows the short form stored by applyAccountSelection, not the full comma-joined list.
        accountDescTv.setText(transFilterDescription.getAccountFilterDesc2());
    }

    /**
     * Turns the account selector's result into transFilterVo ids and two descriptions. Status 0
     * stores an empty array with ALL_TEXT, status 1 stores null with NO_LIMIT_TEXT, and any other
     * status walks the returned tree. startAccountSelector reverses this mapping (null to 1, empty
     * to 0), so reopening the selector restores the same status.
     */
    public final void applyAccountSelection(int selectStatus, List<ParentWithChildrenMultipleChoiceVo> parent) {
        if (selectStatus == 0) {//不限
            transFilterVo.setAccountIds(new long[0]);
            transFilterDescription.setAccountFilterDesc(ALL_TEXT);
            transFilterDescription.setAccountFilterDesc2(ALL_TEXT);
        } else if (selectStatus == 1) {//全部
            // Null here, unlike the empty array of status 0, is what startAccountSelector turns
            // back into status 1.
            transFilterVo.setAccountIds(null);
            transFilterDescription.setAccountFilterDesc(NO_LIMIT_TEXT);
            transFilterDescription.setAccountFilterDesc2(NO_LIMIT_TEXT);
        } else {
            //根据选择状态确定SelectStatus，不限，全部，或子项选择，然后记录选择数据，设置交易筛选参数
            StringBuilder accountStringBuilder = new StringBuilder();
            List<String> limitedAccountNameList = new ArrayList<>();
            List<Long> selectIdList = new ArrayList<>();
            int len = parent.size();
            for (int i = 0; i < len; i++) {
                CommonMultipleChoiceVo parentVo = parent.get(i).getParent();
                List<CommonMultipleChoiceVo> child = parent.get(i).getChildren();
                // An account with no sub-accounts stands for itself and is judged by its own flag.
                // Once a node has children, only the children are examined and the parent's own
                // flag is ignored.
                if (child == null || child.isEmpty()) {
                    int parentState = parentVo.getSelected();
                    // Only bit 1 of the selection flag counts as chosen. Other bits, whatever they
                    // hold, do not add the item.
                    if ((parentState & 1) == 1) {
                        limitedAccountNameList.add(parentVo.getName());
                        selectIdList.add(parentVo.getId());

                        accountStringBuilder.append(parentVo.getName()).append("\uff0c");
                    }

                } else {
                    // Each selected child adds its name to both lists and its id to the id list,
                    // in tree order, so descriptions and ids line up.
                    for (CommonMultipleChoiceVo childVo : child) {
                        int childState = childVo.getSelected();
                        if ((childState & 1) == 1) {
                            limitedAccountNameList.add(childVo.getName());
                            selectIdList.add(childVo.getId());

                            accountStringBuilder.append(childVo.getName()).append("\uff0c");
                        }
                    }
                }
            }
            int selectedIdCount = selectIdList.size();
            // If no leaf was chosen, the ids fall back to null, which startAccountSelector reads
            // as status 1. For example, a custom status with nothing ticked reopens the selector
            // as status 1.
            if (selectedIdCount > 0) {
                long[] selectedId = new long[selectedIdCount];
                for (int j = 0; j < selectedId.length; j++) {
                    selectedId[j] = selectIdList.get(j);
                }
                transFilterVo.setAccountIds(selectedId);
            } else {
                transFilterVo.setAccountIds(null);
            }

            //去掉最后一个逗号
            int commaIndex = accountStringBuilder.lastIndexOf("\uff0c");
            // Every appended name ends with a full-width comma (U+FF0C), so when one exists the
            // last character is that comma, and dropping it turns A，B， into A，B. With no names the
            // builder stays empty and is left as is.
            if (commaIndex != -1) {
                accountStringBuilder.deleteCharAt(accountStringBuilder.length() - 1);
            }
            transFilterDescription.setAccountFilterDesc(accountStringBuilder.toString());
            // Desc keeps the full list, while Desc2, built by DateRangeUtils.joinLimitedNames from
            // the same names, is the text refreshAccountDesc shows.
            transFilterDescription.setAccountFilterDesc2(DateRangeUtils.joinLimitedNames(15, limitedAccountNameList));
        }
    }

    /**
     * 刷新分类
     */
    public final void refreshCategoryDesc() {
        categoryDescTv.setText(transFilterDescription.getCategoryFilterDesc2());
    }

    /**
     * Uses the same three statuses as the account method, but sets the first-level and
     * second-level category id arrays together. startCategorySelector treats the pair as a unit:
     * both null means status 1, and both empty means status 0.
     */
    public final void applyCategorySelection(int selectStatus, List<ParentWithChildrenMultipleChoiceVo> parent) {
        if (selectStatus == 0) {//不限
            transFilterVo.setCategoryIds(new long[0]);
            transFilterVo.setSecondLevelCategoryIds(new long[0]);
            transFilterDescription.setCategoryFilterDesc(ALL_TEXT);
            transFilterDescription.setCategoryFilterDesc2(ALL_TEXT);
        } else if (selectStatus == 1) {//全部
            transFilterVo.setCategoryIds(null);
            transFilterVo.setSecondLevelCategoryIds(null);
            transFilterDescription.setCategoryFilterDesc(NO_LIMIT_TEXT);
            transFilterDescription.setCategoryFilterDesc2(NO_LIMIT_TEXT);
        } else {//自定义
            //根据选择状态确定SelectStatus，不限，全部，或子项选择，然后记录选择数据，设置交易筛选参数
            StringBuilder categoryStringBuilder = new StringBuilder();
            List<Long> firstLevelSelectedId = new ArrayList<>();
            List<Long> secondLevelSelectedId = new ArrayList<>();
            List<String> limitedFirstLevelNames = new ArrayList<>();
            List<String> limitedSecondLevelNames = new ArrayList<>();
            int len = parent.size();
            for (int i = 0; i < len; i++) {
                CommonMultipleChoiceVo parentVo = parent.get(i).getParent();
                //选中的只包含父一级
                if ((parentVo.getSelected() & 1) == 1) {
                    // Bit 1 on a parent means the whole category is chosen. Its id goes into the
                    // first-level list and its children are not visited.
                    firstLevelSelectedId.add(parentVo.getId());
                    limitedFirstLevelNames.add(parentVo.getName());

                    categoryStringBuilder.append(parentVo.getName()).append("\uff0c");
                } else if ((parentVo.getSelected() & 2) == 2) {//选中的包含子类
                    // Reached when bit 1 is clear and bit 2 is set on the parent, meaning only
                    // some children are chosen. A parent with neither bit contributes nothing.
                    List<CommonMultipleChoiceVo> child = parent.get(i).getChildren();

                    // The description shows such a parent as its name followed by the count of
                    // chosen children. For example, Food with 2 of its children ticked becomes
                    // Food(2)， before the final comma is trimmed.
                    categoryStringBuilder.append(parent.get(i).getParent().getName());
                    int selectedChild = 0;
                    for (int m = 0; m < child.size(); m++) {
                        CommonMultipleChoiceVo childVo = child.get(m);
                        int childState = childVo.getSelected();
                        // Only the child ids go to the second-level list. In this case the parent
                        // id is not added to the first-level list.
                        if ((childState & 1) == 1) {

                            secondLevelSelectedId.add(childVo.getId());
                            limitedSecondLevelNames.add(childVo.getName());

                            selectedChild++;
                        }
                    }

                    categoryStringBuilder.append("(").append(selectedChild).append(")").append("\uff0c");
                }
            }
            int firstLevelSelectedIdCount = firstLevelSelectedId.size();
            // Each level is converted separately. A selection made only of whole categories leaves
            // the second-level ids null, and one made only of partly chosen parents leaves the
            // first-level ids null.
            if (firstLevelSelectedIdCount > 0) {
                long[] firstLevelSelectedIds = new long[firstLevelSelectedIdCount];
                for (int j = 0; j < firstLevelSelectedIds.length; j++) {
                    firstLevelSelectedIds[j] = firstLevelSelectedId.get(j);
                }
                transFilterVo.setCategoryIds(firstLevelSelectedIds);
            } else {
                transFilterVo.setCategoryIds(null);
            }

            int secondLevelSelectedIdCount = secondLevelSelectedId.size();
            if (secondLevelSelectedIdCount > 0) {
                long[] secondLevelSelectedIds = new long[secondLevelSelectedIdCount];
                for (int k = 0; k < secondLevelSelectedIds.length; k++) {
                    secondLevelSelectedIds[k] = secondLevelSelectedId.get(k);
                }
                transFilterVo.setSecondLevelCategoryIds(secondLevelSelectedIds);
            } else {
                transFilterVo.setSecondLevelCategoryIds(null);
            }

            //去掉最后一个逗号
            int commaIndex = categoryStringBuilder.lastIndexOf("\uff0c");
            // Every segment, whether a whole category or Name(n), ends in a full-width comma, so
            // removing the last character drops exactly that trailing separator.
            if (commaIndex != -1) {
                categoryStringBuilder.deleteCharAt(categoryStringBuilder.length() - 1);
            }
            transFilterDescription.setCategoryFilterDesc(categoryStringBuilder.toString());
            // The short form gets the whole-category names followed by the chosen child names.
            // Parents chosen only in part are not named in it, although the full description names
            // them with their count.
            transFilterDescription.setCategoryFilterDesc2(DateRangeUtils.joinLimitedNames(15, limitedFirstLevelNames, limitedSecondLevelNames));
        }
    }

    /**
     * 刷新商家
     */
    public final void refreshCorporationDesc() {
        corporationDescTv.setText(transFilterDescription.getCorporationFilterDesc2());
    }

    /**
     * Unlike the tree-based methods, every entry in the returned list is taken as chosen, with no
     * flag check. An empty list under a custom status ends with null ids, which later reopens the
     * selector as status 1.
     */
    public final void applyCorporationSelection(int selectStatus, List<CommonMultipleChoiceVo> commonMultipleChoiceVos) {
        if (selectStatus == 0) {//不限
            transFilterVo.setCorporationIds(new long[0]);
            transFilterDescription.setCorporationFilterDesc(ALL_TEXT);
            transFilterDescription.setCorporationFilterDesc2(ALL_TEXT);
        } else if (selectStatus == 1) {//全部
            transFilterVo.setCorporationIds(null);
            transFilterDescription.setCorporationFilterDesc(NO_LIMIT_TEXT);
            transFilterDescription.setCorporationFilterDesc2(NO_LIMIT_TEXT);
        } else {
            //根据选择状态确定SelectStatus，不限，全部，或子项选择，然后记录选择数据，设置交易筛选参数
            StringBuilder corporationStringBuilder = new StringBuilder();
            List<Long> selectIdList = new ArrayList<>();
            List<String> limitedNameList = new ArrayList<>();
            int len = commonMultipleChoiceVos.size();
            // Names and ids are collected in list order, so the description order matches the id
            // array order.
            for (int i = 0; i < len; i++) {
                CommonMultipleChoiceVo choiceVo = commonMultipleChoiceVos.get(i);
                limitedNameList.add(choiceVo.getName());

                selectIdList.add(choiceVo.getId());
                corporationStringBuilder.append(choiceVo.getName()).append("\uff0c");
            }
            int selectedIdCount = selectIdList.size();
            if (selectedIdCount > 0) {
                long[] selectedId = new long[selectedIdCount];
                for (int j = 0; j < selectedId.length; j++) {
                    selectedId[j] = selectIdList.get(j);
                }
                transFilterVo.setCorporationIds(selectedId);
            } else {
                transFilterVo.setCorporationIds(null);
            }

            //去掉最后一个逗号
            int commaIndex = corporationStringBuilder.lastIndexOf("\uff0c");
            if (commaIndex != -1) {
                corporationStringBuilder.deleteCharAt(corporationStringBuilder.length() - 1);
            }
            transFilterDescription.setCorporationFilterDesc(corporationStringBuilder.toString());
            // Desc keeps the full comma-joined names, and Desc2 is the shortened form that
            // refreshCorporationDesc displays.
            transFilterDescription.setCorporationFilterDesc2(DateRangeUtils.joinLimitedNames(15, limitedNameList));
        }
    }

    /**
     * 刷新成员
     */
    public final void refreshMemberDesc() {
        memberDescTv.setText(transFilterDescription.getMemberFilterDesc2());
    }

    /**
     * Has the same shape as applyCorporationSelection but writes member ids and member
     * descriptions. Every returned item counts as chosen.
     */
    public final void applyMemberSelection(int selectStatus, List<CommonMultipleChoiceVo> commonMultipleChoiceVos) {
        if (selectStatus == 0) {//不限
            transFilterVo.setMemberIds(new long[0]);
            transFilterDescription.setMemberFilterDesc(ALL_TEXT);
            transFilterDescription.setMemberFilterDesc2(ALL_TEXT);
        } else if (selectStatus == 1) {//全部
            transFilterVo.setMemberIds(null);
            transFilterDescription.setMemberFilterDesc(NO_LIMIT_TEXT);
            transFilterDescription.setMemberFilterDesc2(NO_LIMIT_TEXT);
        } else {
            //根据选择状态确定SelectStatus，不限，全部，或子项选择，然后记录选择数据，设置交易筛选参数
            StringBuilder memberStringBuilder = new StringBuilder();
            List<String> limitedNameList = new ArrayList<>();
            List<Long> selectIdList = new ArrayList<>();
            int len = commonMultipleChoiceVos.size();
            for (int i = 0; i < len; i++) {
                CommonMultipleChoiceVo choiceVo = commonMultipleChoiceVos.get(i);
                limitedNameList.add(choiceVo.getName());

                selectIdList.add(choiceVo.getId());

                memberStringBuilder.append(choiceVo.getName()).append("\uff0c");
            }
            int selectedIdCount = selectIdList.size();
            if (selectedIdCount > 0) {
                long[] selectedId = new long[selectedIdCount];
                for (int j = 0; j < selectedId.length; j++) {
                    selectedId[j] = selectIdList.get(j);
                }
                transFilterVo.setMemberIds(selectedId);
            } else {
                transFilterVo.setMemberIds(null);
            }

            //去掉最后一个逗号
            int commaIndex = memberStringBuilder.lastIndexOf("\uff0c");
            if (commaIndex != -1) {
                memberStringBuilder.deleteCharAt(memberStringBuilder.length() - 1);
            }
            transFilterDescription.setMemberFilterDesc(memberStringBuilder.toString());
            transFilterDescription.setMemberFilterDesc2(DateRangeUtils.joinLimitedNames(15, limitedNameList));
        }
    }

    /**
     * 刷新项目
     */
    public final void refreshProjectDesc() {
        projectDescTv.setText(transFilterDescription.getProjectFilterDesc2());
    }

    /**
     * Calls the base onPreCreate first, then turns off the state helper returned by getStateHelper
     * for this screen.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    /**
     * Has the same shape as applyCorporationSelection but writes project ids and project
     * descriptions. Every returned item counts as chosen, and an empty custom list leaves null
     * ids.
     */
    public final void applyProjectSelection(int selectStatus, List<CommonMultipleChoiceVo> commonMultipleChoiceVos) {
        if (selectStatus == 0) {//不限
            transFilterVo.setProjectIds(new long[0]);
            transFilterDescription.setProjectFilterDesc(ALL_TEXT);
            transFilterDescription.setProjectFilterDesc2(ALL_TEXT);
        } else if (selectStatus == 1) {//全部
            transFilterVo.setProjectIds(null);
            transFilterDescription.setProjectFilterDesc(NO_LIMIT_TEXT);
            transFilterDescription.setProjectFilterDesc2(NO_LIMIT_TEXT);
        } else {
            //根据选择状态确定SelectStatus，不限，全部，或子项选择，然后记录选择数据，设置交易筛选参数
            StringBuilder projectStringBuilder = new StringBuilder();
            List<String> limitedNameList = new ArrayList<>();
            List<Long> selectIdList = new ArrayList<>();
            int len = commonMultipleChoiceVos.size();
            for (int i = 0; i < len; i++) {
                CommonMultipleChoiceVo choiceVo = commonMultipleChoiceVos.get(i);
                limitedNameList.add(choiceVo.getName());

                selectIdList.add(choiceVo.getId());

                projectStringBuilder.append(choiceVo.getName()).append("\uff0c");
            }
            int selectedIdCount = selectIdList.size();
            if (selectedIdCount > 0) {
                long[] selectedId = new long[selectedIdCount];
                for (int j = 0; j < selectedId.length; j++) {
                    selectedId[j] = selectIdList.get(j);
                }
                transFilterVo.setProjectIds(selectedId);
            } else {
                transFilterVo.setProjectIds(null);
            }

            //去掉最后一个逗号
            int commaIndex = projectStringBuilder.lastIndexOf("\uff0c");
            if (commaIndex != -1) {
                projectStringBuilder.deleteCharAt(projectStringBuilder.length() - 1);
            }

            transFilterDescription.setProjectFilterDesc(projectStringBuilder.toString());
            transFilterDescription.setProjectFilterDesc2(DateRangeUtils.joinLimitedNames(15, limitedNameList));
        }
    }

    /**
     * 刷新时间范围
     */
    public final void refreshTimeDesc() {
        // Each time this runs, period types 1 to 13 are recomputed from the current moment,
        // several of them through the current account book. Presets therefore reflect today and
        // overwrite whatever begin and end times transFilterVo held before.
        AccountBookVo extraParam = AccountBookManager.getInstance().getCurrentBook();

        // Type 0 is a custom range whose times come from transFilterVo. Type 6 and any type
        // outside 0 to 13 mean no time limit.
        int type = transFilterDescription.getTimePeriodType();
        switch (type) {
            case 0:
                // In a custom range a zero begin or end means that side is open. Both zero shows
                // the no-limit label. Only begin zero shows the end date with one suffix string,
                // and only end zero shows the begin date with another. Otherwise the label reads
                // begin-end.
                long beginTime = transFilterVo.getBeginTime();
                long endTime = transFilterVo.getEndTime();

                //如果开始或结束时间都为0，说明时间不限
                if (beginTime == 0 && endTime == 0) {
                    timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label6);
                } else if (beginTime == 0) {
                    String endDesc = AccountBookPeriodUtils.formatDate(endTime, "yyyy年M月d日");
                    timeDescTv.setText(endDesc + getString(com.beltezo.book.R.string.trans_common_res_id_427));
                } else if (endTime == 0) {
                    String beginDesc = AccountBookPeriodUtils.formatDate(beginTime, "yyyy年M月d日");
                    timeDescTv.setText(beginDesc + getString(com.beltezo.book.R.string.trans_common_res_id_428));
                } else {
                    String beginDesc = AccountBookPeriodUtils.formatDate(beginTime, "yyyy年M月d日");
                    String endDesc = AccountBookPeriodUtils.formatDate(endTime, "yyyy年M月d日");
                    timeDescTv.setText(beginDesc + "-" + endDesc);
                }
                break;
            case 1:
                // From here on, each preset writes its own begin and end times into transFilterVo
                // and shows its fixed label. submitFilter and buildFilterParams later send these
                // computed times.
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getCurrentMonthBegin(extraParam));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getCurrentMonthEnd(extraParam));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label1);
                break;
            case 2:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getLastMonthBegin(extraParam));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getLastMonthEnd(extraParam));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label2);
                break;
            case 3:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getLastQuarterBegin(extraParam));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getLastQuarterEnd(extraParam));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label3);
                break;
            case 4:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getLastYearBegin(extraParam));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getLastYearEnd(extraParam));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label4);
                break;
            case 5:
                transFilterVo.setBeginTime(DateUtil.getTodayStart());
                transFilterVo.setEndTime(DateUtil.getTodayEnd());
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label5);
                break;
            case 6:
                transFilterVo.setBeginTime(0);
                transFilterVo.setEndTime(0);
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label6);
                break;
            case 7:
                transFilterVo.setBeginTime(DateRangeUtils.getYesterdayStartMillis());
                transFilterVo.setEndTime(DateRangeUtils.getYesterdayEndMillis());
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label7);
                break;
            case 8:
                transFilterVo.setBeginTime(DateRangeUtils.getLast7DaysStartMillis());
                transFilterVo.setEndTime(DateRangeUtils.getTodayEndMillis());
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label8);
                break;
            case 9:
                transFilterVo.setBeginTime(DateRangeUtils.getLast30DaysStartMillis());
                transFilterVo.setEndTime(DateRangeUtils.getCurrentDayEndMillis());
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label9);
                break;
            case 10:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getCurrentWeekBegin(extraParam));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getCurrentWeekEnd(extraParam));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label10);
                break;
            case 11:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getCurrentQuarterBegin(extraParam));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getCurrentQuarterEnd(extraParam));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label11);
                break;
            case 12:
                transFilterVo.setBeginTime(DateRangeUtils.getPreviousQuarterStartMillis());
                transFilterVo.setEndTime(DateRangeUtils.getPreviousQuarterEndMillis());
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label12);
                break;
            case 13:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getCurrentYearBegin(extraParam));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getCurrentYearEnd(extraParam));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label13);
                break;
            default:
                // Any unknown type is normalised to 6, the no-limit period, so the stored type,
                // the zero times and the label stay in step.
                transFilterVo.setBeginTime(0);
                transFilterVo.setEndTime(0);
                transFilterDescription.setTimePeriodType(6);
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label6);
                break;
        }
    }

    /**
     * 刷新交易类型
     */
    public final void refreshTransTypeDesc() {
        transTypeDescTv.setText(transFilterDescription.getTransTypeFilterDesc2());
    }

    /**
     * Unlike the other apply methods, the chosen selector ids are turned into labels and also
     * expanded by convertTransTypeIds before being stored. transFilterVo therefore holds actual
     * transaction types, while the selector works with grouped ids.
     */
    public final void applyTransTypeSelection(int selectStatus, List<CommonMultipleChoiceVo> commonMultipleChoiceVos) {
        if (selectStatus == 0) {//不限
            transFilterVo.setTransTypes(new long[0]);
            transFilterDescription.setTransTypeFilterDesc(ALL_TEXT);
            transFilterDescription.setTransTypeFilterDesc2(ALL_TEXT);
        } else if (selectStatus == 1) {//全部
            transFilterVo.setTransTypes(null);
            transFilterDescription.setTransTypeFilterDesc(NO_LIMIT_TEXT);
            transFilterDescription.setTransTypeFilterDesc2(NO_LIMIT_TEXT);
        } else {
            int len = commonMultipleChoiceVos.size();
            List<Long> selectIdList = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                CommonMultipleChoiceVo choiceVo = commonMultipleChoiceVos.get(i);
                selectIdList.add(choiceVo.getId());
            }
            // The ids are copied into a primitive array, and labels come from
            // TransactionTypeHelper for each selector id, in list order.
            int selectedIdCount = selectIdList.size();
            long[] selectedId = new long[selectedIdCount];
            List<String> limitedNameList = new ArrayList<>(selectedId.length);

            StringBuilder transTypes = new StringBuilder();
            for (int j = 0; j < selectedId.length; j++) {
                selectedId[j] = selectIdList.get(j);

                limitedNameList.add(TransactionTypeHelper.getTypeLabel(selectedId[j]));
                transTypes.append(TransactionTypeHelper.getTypeLabel(selectedId[j]));
                // Separators are added only between labels, so no trailing comma needs trimming
                // here. A single type gives just its label.
                if (j < selectedId.length - 1) {
                    transTypes.append("\uff0c");
                }
            }

            // For example, selector ids {0, 3} expand to {0, 8, 9, 10}. An empty list stores an
            // empty array rather than null, which startTransTypeSelector later reads as status 0.
            transFilterVo.setTransTypes(convertTransTypeIds(selectedId));
            transFilterDescription.setTransTypeFilterDesc(transTypes.toString());
            // As in the other rows, Desc2 is the shortened label text that refreshTransTypeDesc
            // shows.
            transFilterDescription.setTransTypeFilterDesc2(DateRangeUtils.joinLimitedNames(15, limitedNameList));
        }
    }

    /**
     * Acts only when validateInput passes. That method also copies the amounts and memo into
     * transFilterVo, so it has to run before the parameters are built or returned.
     */
    public final void submitFilter() {
        if (validateInput()) {
            // Source 2 keeps this screen open and starts the advanced search with a
            // TransFilterParams built from the current state.
            if (fromSource == 2) {
                TransFilterParams transFilterParamsVo = buildFilterParams();
                Intent intent = new Intent(activity, AdvancedSearchTransActivity.class);
                intent.putExtra("trans_filter_params", transFilterParamsVo);
                startActivity(intent);
                return;
            }
            // Source 1 returns a TransFilterParams under the transFilterVo key, while the default
            // path returns the TransFilterVo itself under the same key. The caller must read the
            // type that matches the from value it passed.
            if (fromSource == 1) {
                TransFilterParams transFilterParamsVo = buildFilterParams();
                Intent intent = new Intent();
                intent.putExtra("transFilterVo", transFilterParamsVo);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // The description is attached only here, so a description created fresh in onCreate
            // reaches the caller only on the default path.
            transFilterVo.setTransFilterDescription(transFilterDescription);
            Intent intent = new Intent();
            intent.putExtra("transFilterVo", transFilterVo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Encodes the current account ids as the selector's start status: null opens as 1, an empty
     * array as 0, and a non-empty array as 2 together with the ids. The result comes back under
     * request code 2.
     */
    public final void startAccountSelector() {
        Intent intent = new Intent(activity, AccountSelectorActivity.class);
        long[] accountId = transFilterVo.getAccountIds();
        if (accountId == null) {//全部选择
            intent.putExtra("selectStatus", 1);
        } else if (accountId.length == 0) {//不限
            intent.putExtra("selectStatus", 0);
        } else {//有限
            intent.putExtra("selectStatus", 2);
            intent.putExtra("firstAndSecondLevelIds", accountId);
        }
        startActivityForResult(intent, 2);
    }

    public final void startCategorySelector() {
        Intent intent = new Intent(activity, CategorySelectorActivity.class);
        long[] categoryId = transFilterVo.getCategoryIds();
        long[] secondCategoryId = transFilterVo.getSecondLevelCategoryIds();
        // Status 1 needs both arrays null, and status 0 needs both non-null and empty. Any mix,
        // such as first-level ids set and second-level null, opens as status 2 and passes both
        // arrays, null ones included. The result comes back under request code 1.
        if (categoryId == null && secondCategoryId == null) {//全部选择
            intent.putExtra("selectStatus", 1);
        } else if (categoryId != null && categoryId.length == 0 && secondCategoryId != null && secondCategoryId.length == 0) {//不限
            intent.putExtra("selectStatus", 0);
        } else {//有限
            intent.putExtra("selectStatus", 2);
            intent.putExtra("firstLevelIds", categoryId);
            intent.putExtra("secondLevelIds", secondCategoryId);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Uses the same three-way encoding as the account selector, passing the chosen ids as
     * selectedIds. The result comes back under request code 4.
     */
    public final void startCorporationSelector() {
        Intent intent = new Intent(activity, CorporationSelectorActivity.class);
        long[] corporationId = transFilterVo.getCorporationIds();
        if (corporationId == null) {//全部选择
            intent.putExtra("selectStatus", 1);
        } else if (corporationId.length == 0) {//不限
            intent.putExtra("selectStatus", 0);
        } else {//有限
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", corporationId);
        }
        startActivityForResult(intent, 4);
    }

    /**
     * Uses the same three-way encoding with member ids. The result comes back under request code
     * 5.
     */
    public final void startMemberSelector() {
        Intent intent = new Intent(activity, MemberSelectorActivity.class);
        long[] memberId = transFilterVo.getMemberIds();
        if (memberId == null) {//全部选择
            intent.putExtra("selectStatus", 1);
        } else if (memberId.length == 0) {//不限
            intent.putExtra("selectStatus", 0);
        } else {//有限
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", memberId);
        }
        startActivityForResult(intent, 5);
    }

    /**
     * Uses the same three-way encoding with project ids. The result comes back under request code
     * 3.
     */
    public final void startProjectSelector() {
        Intent intent = new Intent(activity, ProjectSelectorActivity.class);
        long[] projectId = transFilterVo.getProjectIds();
        if (projectId == null) {//全部选择
            intent.putExtra("selectStatus", 1);
        } else if (projectId.length == 0) {//不限
            intent.putExtra("selectStatus", 0);
        } else {//有限
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", projectId);
        }
        startActivityForResult(intent, 3);
    }

    /**
     * Passes the current period type and raw times. onActivityResult answers request code 6 by
     * storing the new type and, for a custom range only, the new times.
     */
    public final void startTimeSetActivity() {
        Intent intent = new Intent(activity, SuperTransTimeSetActivity.class);
        intent.putExtra("extra_time_id", transFilterDescription.getTimePeriodType());
        intent.putExtra("extra_start_time", transFilterVo.getBeginTime());
        intent.putExtra("extra_end_time", transFilterVo.getEndTime());
        startActivityForResult(intent, 6);
    }

    /**
     * The stored types are expanded transaction types, so compressTransTypeIds folds them back
     * into selector ids before they are sent. The result comes back under request code 0.
     */
    public final void startTransTypeSelector() {
        Intent intent = new Intent(activity, TransTypeSelectorActivity.class);
        long[] tranTypeId = transFilterVo.getTransTypes();
        if (tranTypeId == null) {//全部选择
            intent.putExtra("selectStatus", 1);
        } else if (tranTypeId.length == 0) {//不限
            intent.putExtra("selectStatus", 0);
        } else {//有限
            // For example, stored {0, 3, 2, 8, 9, 10} becomes {0, 2, 3}.
            long[] filterTransType = compressTransTypeIds(tranTypeId);
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", filterTransType);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * 将选择页的交易类型展开为实际的交易类型
     */
    public final long[] convertTransTypeIds(long[] transTypeIds) {
        // Maps each selector id to the transaction types it stands for: 0 to 0, 1 to 1, 2 to 3 and
        // 2, and 3 to 8, 9 and 10. Any other id is dropped. Null input gives null, and an empty
        // array gives an empty array.
        long[] convertedIds = null;
        if (transTypeIds != null) {
            if (transTypeIds.length == 0) {
                convertedIds = new long[0];
            } else {
                List<Integer> transTypeList = new ArrayList<>();
                for (int i = 0; i < transTypeIds.length; i++) {
                    long transTypeId = transTypeIds[i];
                    if (transTypeId == 0L) {
                        transTypeList.add(0);
                    } else if (transTypeId == 1L) {
                        transTypeList.add(1);
                    } else if (transTypeId == 2L) {
                        transTypeList.add(3);
                        transTypeList.add(2);
                    } else if (transTypeId == 3L) {
                        transTypeList.add(8);
                        transTypeList.add(9);
                        transTypeList.add(10);
                    }
                }

                int transTypeCount = transTypeList.size();
                // If no input id was known, convertedIds stays null. For example, {7} returns
                // null, which startTransTypeSelector reads as status 1.
                if (transTypeCount > 0) {
                    convertedIds = new long[transTypeCount];
                    for (int j = 0; j < convertedIds.length; j++) {
                        convertedIds[j] = transTypeList.get(j);
                    }
                }
            }
        }

        return convertedIds;
    }

    /**
     * Tapping the toolbar's right menu, made visible in styleToolbar, submits the filter.
     */
    @Override
    public void onCustomMenuClick(ToastParams menu) {
        submitFilter();
    }

    /**
     * 校验输入数据,并设置相应的参数值
     *
     * @return 校验是否通过
     */
    public final boolean validateInput() {
        //金额
        String minAmountStr = minAmountEt.getText().toString();
        // The amount and memo text is written into transFilterVo before any check, so a failed
        // validation still leaves the latest text there. An empty box is stored as an empty string
        // rather than null.
        if (TextUtils.isEmpty(minAmountStr)) {
            transFilterVo.setMinAmount("");
        } else {
            transFilterVo.setMinAmount(minAmountStr);
        }
        String maxAmountStr = maxAmountEt.getText().toString();
        if (TextUtils.isEmpty(maxAmountStr)) {
            transFilterVo.setMaxAmount("");
        } else {
            transFilterVo.setMaxAmount(maxAmountStr);
        }

        //备注
        String memoStr = memoInputEt.getText().toString();
        if (TextUtils.isEmpty(memoStr)) {
            transFilterVo.setMemo("");
        } else {
            transFilterVo.setMemo(memoStr);
        }

        //时间
        if ((transFilterVo.getBeginTime() != 0 && transFilterVo.getEndTime() != 0
                && transFilterVo.getBeginTime() > transFilterVo.getEndTime())) {
            // The order check runs only when both ends are set, because zero marks an open end.
            // For example, begin 0 with any end passes.
            ToastUtils.show(TIME_ERROR_TOAST);
            return false;
        }

        //金额
        BigDecimal minAmount = BigDecimal.ZERO;
        // Parsing goes through MoneyFormatUtil. Any exception shows the format-error template
        // filled with that field's name string and stops validation, so a bad minimum is reported
        // before the maximum is parsed.
        if (!TextUtils.isEmpty(transFilterVo.getMinAmount())) {
            try {
                minAmount = MoneyFormatUtil.parseToBigDecimal(transFilterVo.getMinAmount());
            } catch (Exception e) {
                ToastUtils.show(String.format(AMOUNT_FORMAT_ERROR_TEMPLATE, getString(R.string.trans_common_res_id_429)));
                return false;
            }
        }
        BigDecimal maxAmount = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(transFilterVo.getMaxAmount())) {
            try {
                maxAmount = MoneyFormatUtil.parseToBigDecimal(transFilterVo.getMaxAmount());
            } catch (Exception e) {
                ToastUtils.show(String.format(AMOUNT_FORMAT_ERROR_TEMPLATE, getString(R.string.trans_common_res_id_430)));
                return false;
            }
        }

        // The range is compared only when both amounts are present, using compareTo, so scale does
        // not matter: 10 and 10.00 count as equal and pass.
        if (!TextUtils.isEmpty(transFilterVo.getMinAmount()) && !TextUtils.isEmpty(transFilterVo.getMaxAmount())) {
            if (minAmount.compareTo(maxAmount) > 0) {
                ToastUtils.show(AMOUNT_RANGE_ERROR_TOAST);
                return false;
            }
        }

        // Reaching this point leaves transFilterVo with the current amount and memo text, ready
        // for submitFilter.
        return true;
    }

    /**
     * Must run after setContentView and before refreshAllViews, since every refresh method writes
     * into the views found here.
     */
    public final void initViews() {
        //交易类型
        transTypeLayout = findViewById(R.id.trans_type_ly);
        transTypeTitleTv = transTypeLayout.findViewById(R.id.title_tv);
        transTypeDescTv = transTypeLayout.findViewById(R.id.desc_tv);

        //时间范围
        timeLayout = findViewById(R.id.time_ly);
        timeTitleTv = timeLayout.findViewById(R.id.title_tv);
        timeDescTv = timeLayout.findViewById(R.id.desc_tv);

        //分类
        categoryLayout = findViewById(R.id.category_ly);
        categoryTitleTv = categoryLayout.findViewById(R.id.title_tv);
        categoryDescTv = categoryLayout.findViewById(R.id.desc_tv);

        //账户
        accountLayout = findViewById(R.id.account_ly);
        accountTitleTv = accountLayout.findViewById(R.id.title_tv);
        accountDescTv = accountLayout.findViewById(R.id.desc_tv);

        //金额
        minAmountEt = findViewById(R.id.min_money_amount_et);
        maxAmountEt = findViewById(R.id.max_money_amount_et);

        //项目
        projectLayout = findViewById(R.id.project_ly);
        projectTitleTv = projectLayout.findViewById(R.id.title_tv);
        projectDescTv = projectLayout.findViewById(R.id.desc_tv);

        //成员
        memberLayout = findViewById(R.id.member_ly);
        memberTitleTv = memberLayout.findViewById(R.id.title_tv);
        memberDescTv = memberLayout.findViewById(R.id.desc_tv);

        //商家
        corporationLayout = findViewById(R.id.corporation_ly);
        corporationTitleTv = corporationLayout.findViewById(R.id.title_tv);
        corporationDescTv = corporationLayout.findViewById(R.id.desc_tv);

        //备注
        memoLayout = findViewById(R.id.memo_ly);
        memoTitleTv = memoLayout.findViewById(R.id.title_tv);
        memoInputEt = (TextView)memoLayout.findViewById(R.id.input_et);

        //分隔符
        transTypeDivider = findViewById(R.id.trans_type_div);
        timeDivider = findViewById(R.id.time_div);
        accountDivider = findViewById(R.id.account_div);
        categoryDivider = findViewById(R.id.category_div);
        projectDivider = findViewById(R.id.project_div);
        memberDivider = findViewById(R.id.member_div);
        corporationDivider = findViewById(R.id.corporation_div);

        // Each row uses this activity as its click listener, and onClick dispatches on the row's
        // id.
        transTypeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        corporationLayout.setOnClickListener(this);

        // Each box gets its own filter instance, and setFilters replaces any filters the layout
        // may have set.
        minAmountEt.setFilters(new InputFilter[]{new AmountInputFilter()});
        maxAmountEt.setFilters(new InputFilter[]{new AmountInputFilter()});
    }

    /**
     * Only RESULT_OK answers are handled, so a cancelled selector leaves the filter unchanged.
     * Request codes match those used by the start methods.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // A missing selectStatus defaults to 1, which every apply method maps to null
                    // ids and NO_LIMIT_TEXT.
                    int selectStatus = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> selectedChoices = data.getParcelableArrayListExtra("selectedChoices");
                    applyTransTypeSelection(selectStatus, selectedChoices);
                    refreshTransTypeDesc();
                    break;

                case 1:
                    selectStatus = data.getIntExtra("selectStatus", 1);
                    List<ParentWithChildrenMultipleChoiceVo> list = data.getParcelableArrayListExtra("selectedChoices");
                    applyCategorySelection(selectStatus, list);
                    refreshCategoryDesc();
                    break;

                case 2:
                    selectStatus = data.getIntExtra("selectStatus", 1);
                    List<ParentWithChildrenMultipleChoiceVo> parentVo = data.getParcelableArrayListExtra("selectedChoices");
                    applyAccountSelection(selectStatus, parentVo);
                    refreshAccountDesc();
                    break;

                case 3:
                    selectStatus = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> choiceVo = data.getParcelableArrayListExtra("selectedChoices");
                    applyProjectSelection(selectStatus, choiceVo);
                    refreshProjectDesc();
                    break;

                case 4:
                    selectStatus = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> choiceVo1 = data.getParcelableArrayListExtra("selectedChoices");
                    applyCorporationSelection(selectStatus, choiceVo1);
                    refreshCorporationDesc();
                    break;

                case 5:
                    selectStatus = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> choiceVo2 = data.getParcelableArrayListExtra("selectedChoices");
                    applyMemberSelection(selectStatus, choiceVo2);
                    refreshMemberDesc();
                    break;

                case 6:
                    // A missing period id defaults to 3. Only a custom range (0) copies times from
                    // the result, and a missing time reads as 0, meaning an open end.
                    // refreshTimeDesc then fills in the times for every preset.
                    int timeId = data.getIntExtra("extra_time_id", 3);
                    transFilterDescription.setTimePeriodType(timeId);
                    if (timeId == 0) {
                        transFilterVo.setBeginTime(data.getLongExtra("extra_start_time", 0));
                        transFilterVo.setEndTime(data.getLongExtra("extra_end_time", 0));
                    }
                    refreshTimeDesc();
                    break;
            }
        }
    }

    /**
     * Maps a row id to its selector. The amount and memo fields are typed into directly and have
     * no click handling here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.trans_type_ly) {
            startTransTypeSelector();
        } else if (viewId == R.id.time_ly) {
            startTimeSetActivity();
        } else if (viewId == R.id.category_ly) {
            startCategorySelector();
        } else if (viewId == R.id.account_ly) {
            startAccountSelector();
        } else if (viewId == R.id.project_ly) {
            startProjectSelector();
        } else if (viewId == R.id.corporation_ly) {
            startCorporationSelector();
        } else if (viewId == R.id.member_ly) {
            startMemberSelector();
        }
    }

    /**
     * Reads the incoming filter, display mode and source, creating empty objects when they are
     * absent, then builds the views and fills them. initViews must come before refreshAllViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_filter_activity);

        // 获取需要的请求数据
        Intent intent = getIntent();
        transFilterVo = intent.getParcelableExtra("transFilterVo");
        transFilterType = intent.getIntExtra("transFilterType", 0);

        fromSource = intent.getIntExtra("from", 0);
        if (transFilterVo == null) {
            transFilterVo = new TransFilterVo();
        }
        // When the incoming filter carries no description, the new one is held only in this field
        // until submitFilter attaches it.
        transFilterDescription = transFilterVo.getTransFilterDescription();
        if (transFilterDescription == null) {
            this.transFilterDescription = new TransFilterDescription();
        }

        // The screen title depends on whether it leads to the advanced search (source 2).
        if (fromSource == 2) {
            setBackTitle2(getString(R.string.trans_common_res_id_513));
        } else {
            setBackTitle2(getString(R.string.trans_common_res_id_416));
        }
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_ok));
        initViews();
        refreshAllViews();
    }

    /**
     * Shows the right menu item, whose title is set in onCreate, in a fixed color. Its click lands
     * in onCustomMenuClick.
     */
    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.setRightMenuVisible(true);
        toolbar.setRightMenuColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.new_color_text_c10));
    }

    /**
     * 构建传入参数
     */
    public final TransFilterParams buildFilterParams() {
        // Converts transFilterVo into a TransFilterParams. A zero time, which means an open end,
        // becomes -1: for example, begin 0 and end 500 give begin -1 and end 500. Every other
        // field is copied over through its matching setter.
        TransFilterParams transFilterParamsVo = new TransFilterParams();
        if (transFilterVo.getBeginTime() == 0) {
            transFilterParamsVo.setBeginTime(-1L);
        } else {
            transFilterParamsVo.setBeginTime(transFilterVo.getBeginTime());
        }
        if (transFilterVo.getEndTime() == 0) {
            transFilterParamsVo.setEndTime(-1L);
        } else {
            transFilterParamsVo.setEndTime(transFilterVo.getEndTime());
        }

        transFilterParamsVo.setCategoryIds(transFilterVo.getCategoryIds());
        transFilterParamsVo.setSecondLevelCategoryIds(transFilterVo.getSecondLevelCategoryIds());
        transFilterParamsVo.setAccountIds(transFilterVo.getAccountIds());
        transFilterParamsVo.setProjectIds(transFilterVo.getProjectIds());
        transFilterParamsVo.setMemberIds(transFilterVo.getMemberIds());
        transFilterParamsVo.setCorporationIds(transFilterVo.getCorporationIds());
        transFilterParamsVo.setTransTypes(transFilterVo.getTransTypes());
        transFilterParamsVo.setMinAmount(transFilterVo.getMinAmount());
        transFilterParamsVo.setMaxAmount(transFilterVo.getMaxAmount());
        transFilterParamsVo.setMemo(transFilterVo.getMemo());

        return transFilterParamsVo;
    }

    /**
     * 刷新界面
     */
    public final void refreshAllViews() {
        // Sets the fixed row titles and the memo hint, then loads the memo and amounts from
        // transFilterVo.
        transTypeTitleTv.setText(getString(R.string.trans_common_res_id_425));
        timeTitleTv.setText(getString(R.string.trans_common_res_id_243));
        categoryTitleTv.setText(getString(R.string.trans_common_res_id_308));
        accountTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_5));
        projectTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_13));
        memberTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_15));
        corporationTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_16));
        memoTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_17));
        memoInputEt.setHint(getString(R.string.trans_common_res_id_426));

        memoInputEt.setText(transFilterVo.getMemo());
        minAmountEt.setText(transFilterVo.getMinAmount());
        maxAmountEt.setText(transFilterVo.getMaxAmount());

        // 根据参数，不显示相应的项目
        applyFilterTypeVisibility();

        refreshTransTypeDesc();
        // Refreshing the time row also recomputes preset periods. A filter passed in with a preset
        // type therefore starts with times computed now rather than the times it carried.
        refreshTimeDesc();
        refreshCategoryDesc();
        refreshAccountDesc();
        refreshProjectDesc();
        refreshMemberDesc();
        refreshCorporationDesc();
    }

    /**
     * Hides rows according to transFilterType: 1 account, 2 transaction type and category, 3
     * member, 4 project, 5 corporation, 6 time. Any other value shows every row. The amount and
     * memo rows are never hidden here.
     */
    public final void applyFilterTypeVisibility() {
        switch (transFilterType) {
            case 1:
                accountLayout.setVisibility(View.GONE);
                accountDivider.setVisibility(View.GONE);
                break;
            case 2:
                transTypeLayout.setVisibility(View.GONE);
                transTypeDivider.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                categoryDivider.setVisibility(View.GONE);
                break;
            case 3:
                memberLayout.setVisibility(View.GONE);
                memberDivider.setVisibility(View.GONE);
                break;
            case 4:
                projectLayout.setVisibility(View.GONE);
                projectDivider.setVisibility(View.GONE);
                break;
            case 5:
                corporationLayout.setVisibility(View.GONE);
                corporationDivider.setVisibility(View.GONE);
                break;
            case 6:
                timeLayout.setVisibility(View.GONE);
                timeDivider.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 将转账与还款的交易类别只保持一项
     */
    public final long[] compressTransTypeIds(long[] transTypeIds) {
        // Folds expanded transaction types back into selector ids, the inverse of
        // convertTransTypeIds. 0 stays 0 and 1 stays 1. Any of 2 or 3 becomes a single 2, and any
        // of 8, 9 or 10 becomes a single 3, whatever their order. Other values are dropped, and
        // null or empty input is returned unchanged.
        if (transTypeIds != null && transTypeIds.length > 0) {
            List<Long> tempTypeIds = new ArrayList<>();
            boolean hasAddedTransform = false;
            boolean hasAddedRepayment = false;
            for (int i = 0; i < transTypeIds.length; i++) {
                long transTypeId = transTypeIds[i];
                if (transTypeId == 0L) {
                    tempTypeIds.add(0L);
                } else if (transTypeId == 1L) {
                    tempTypeIds.add(1L);
                } else if (transTypeId == 2L || transTypeId == 3L) {
                    // The flags keep a group from being added twice when several of its types are
                    // present.
                    if (!hasAddedTransform) {
                        hasAddedTransform = true;
                        tempTypeIds.add(2L);
                    }
                } else if (transTypeId == 8L || transTypeId == 9L || transTypeId == 10L) {
                    if (!hasAddedRepayment) {
                        hasAddedRepayment = true;
                        tempTypeIds.add(3L);
                    }
                }
            }

            // Output order follows the first appearance of each group. For example, {8, 0, 9}
            // gives {3, 0}.
            transTypeIds = new long[tempTypeIds.size()];
            for (int i = 0; i < tempTypeIds.size(); i++) {
                transTypeIds[i] = tempTypeIds.get(i);
            }
        }

        return transTypeIds;
    }
}
