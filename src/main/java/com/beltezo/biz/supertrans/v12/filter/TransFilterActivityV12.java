/*
 * Runs a side filter panel for transaction lists. It edits one TransFilterVo together with its
 * TransFilterDescription, which hold the ids and the display texts. Each row opens a selector
 * activity under its own request code, and onActivityResult passes the answer to the matching
 * apply method, which writes ids and texts, and then to a refresh method, which redraws the row.
 * For every id list, null means all, an empty array means none, and a non-empty array means only
 * those ids. Tapping the header validates the inputs and then, depending on the "from" extra,
 * either opens a search or returns a result.
 */
package com.beltezo.biz.supertrans.v12.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.navtrans.activity.AdvancedSearchTransActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.TransFilterDescription;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.AmountInputFilter;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DateRangeUtils;
import unnamed.DateUtil;
import unnamed.MoneyFormatUtil;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.TransactionTypeHelper;

/**
 * Registers itself as the click listener of every selectable row and routes the clicks through
 * onClick; the header bar has its own listener that applies the filter.
 */
public class TransFilterActivityV12 extends BaseToolBarActivity {
    /**
     * These tips are resolved from the application context once, when the class is first
     * initialised, not on each use. AMOUNT_FORMAT_ERROR_TIP is used as a format string that takes
     * one argument naming the field that failed to parse.
     */
    public static final String TIME_RANGE_ERROR_TIP = BaseApplication.application.getString(R.string.trans_common_res_id_421);
    public static final String AMOUNT_RANGE_ERROR_TIP = BaseApplication.application.getString(R.string.trans_common_res_id_422);
    public static final String AMOUNT_FORMAT_ERROR_TIP = BaseApplication.application.getString(R.string.trans_common_res_id_423);
    /**
     * Written into both the full and the short description of a dimension when its selector
     * reports status 0 (none) or status 1 (all).
     */
    public static final String NONE_SELECTED_DESC = BaseApplication.application.getString(R.string.trans_common_res_id_234);
    public static final String ALL_SELECTED_DESC = BaseApplication.application.getString(R.string.trans_common_res_id_424);
    /**
     * Each filter row is a layout holding title_iv, title_tv and desc_tv children, and those
     * children are looked up inside their own row.
     */
    public LinearLayout transTypeLayout;
    public ImageView transTypeIconIv;
    public TextView transTypeTitleTv;
    public TextView transTypeDescTv;
    public LinearLayout timeLayout;
    public ImageView timeIconIv;
    public TextView timeTitleTv;
    public TextView timeDescTv;
    public LinearLayout categoryLayout;
    public ImageView categoryIconIv;
    public TextView categoryTitleTv;
    public TextView categoryDescTv;
    public LinearLayout accountLayout;
    public ImageView accountIconIv;
    public TextView accountTitleTv;
    public TextView accountDescTv;
    public EditText minAmountEt;
    public EditText maxAmountEt;
    public LinearLayout projectLayout;
    public ImageView projectIconIv;
    public TextView projectTitleTv;
    public TextView projectDescTv;
    public LinearLayout memberLayout;
    public ImageView memberIconIv;
    public TextView memberTitleTv;
    public TextView memberDescTv;
    public LinearLayout corporationLayout;
    public ImageView corporationIconIv;
    public TextView corporationTitleTv;
    public TextView corporationDescTv;
    public LinearLayout memoLayout;
    public TextView memoTitleTv;
    public TextView memoInputTv;
    /**
     * Working copy of the filter. onCreate never leaves it null, and every apply method and
     * refreshTimeDesc change it in place.
     */
    public TransFilterVo transFilterVo;
    /**
     * Holds the full and short texts for each dimension plus the time period type; it is attached
     * back to transFilterVo only in the default branch of applyFilter.
     */
    public TransFilterDescription filterDescription;
    /**
     * Only read by applyRowVisibility to pick the row that is hidden.
     */
    public int transFilterType;
    /**
     * Chooses the outcome in applyFilter: 2 opens the advanced search, 1 returns
     * TransFilterParams, and any other value returns the edited TransFilterVo.
     */
    public int fromType;
    /**
     * Raw screen x of the last ACTION_DOWN or ACTION_MOVE, read when the touch is released.
     */
    public float touchX;

    @Override
    public void onPreCreate() {
        // The layout supplies its own head_bar_fl header, so the base toolbar and home button are
        // switched off and the window is made immersive.
        super.onPreCreate();
        getStateHelper().setToolbarVisible(false);
        getStateHelper().setHomeEnabled(false);
        getStateHelper().setImmersive(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before adjustContentPadding and the findViewById calls here
        // and in initViews.
        setContentView(R.layout.trans_filter_activity_v12);
        adjustContentPadding();
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_fl));
        setDimBackground();
        // When the extra is missing, the filter starts empty from the new TransFilterVo below.
        transFilterVo = getIntent().getParcelableExtra("transFilterVo");
        // A missing transFilterType defaults to 0, which hides no row; a missing "from" defaults
        // to 0, which makes applyFilter return the TransFilterVo.
        transFilterType = getIntent().getIntExtra("transFilterType", 0);
        fromType = getIntent().getIntExtra("from", 0);
        if (transFilterVo == null) {
            transFilterVo = new TransFilterVo();
        }
        // Both objects must be non-null before initViews and populateViews run, because every
        // refresh method reads filterDescription.
        filterDescription = transFilterVo.getTransFilterDescription();
        if (filterDescription == null) {
            filterDescription = new TransFilterDescription();
        }
        initViews();
        populateViews();
    }

    // Closes the panel when a touch ends within 72dp of the left edge
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position is stored on both down and move, so the check on release uses the last
        // reported point and not the point where the finger lifted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // Converted on every release so the threshold follows the screen density. For
                // example, if it converts to 216 px and the last x was 100.7, the cast gives 100
                // and the panel finishes.
                int maxDistance = ContextDimensionsKt.dimensionToPx(this, 72f);
                if ((int) touchX < maxDistance) {
                    finish();
                }
                break;
        }
        // The event is always passed to the base class, whether or not the panel finishes.
        return super.onTouchEvent(event);
    }

    public final void setDimBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // dimAmount only takes effect with FLAG_DIM_BEHIND, so both are set; 0.5 darkens the
        // window behind the panel to half.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Copies the filter into the TransFilterParams used by the search and by callers with fromType
     * 1. A time of 0 means no bound and becomes -1: beginTime 0 becomes -1, while endTime 5000
     * stays 5000. The id arrays are passed unchanged, so null (all) and empty (none) keep their
     * meaning.
     */
    public final TransFilterParams buildFilterParams() {
        TransFilterParams transFilterParams = new TransFilterParams();
        if (transFilterVo.getBeginTime() == 0L) {
            transFilterParams.setBeginTime(-1L);
        } else {
            transFilterParams.setBeginTime(transFilterVo.getBeginTime());
        }
        if (transFilterVo.getEndTime() == 0L) {
            transFilterParams.setEndTime(-1L);
        } else {
            transFilterParams.setEndTime(transFilterVo.getEndTime());
        }
        transFilterParams.setCategoryIds(transFilterVo.getCategoryIds());
        transFilterParams.setSecondLevelCategoryIds(transFilterVo.getSecondLevelCategoryIds());
        transFilterParams.setAccountIds(transFilterVo.getAccountIds());
        transFilterParams.setProjectIds(transFilterVo.getProjectIds());
        transFilterParams.setMemberIds(transFilterVo.getMemberIds());
        transFilterParams.setCorporationIds(transFilterVo.getCorporationIds());
        transFilterParams.setTransTypes(transFilterVo.getTransTypes());
        transFilterParams.setMinAmount(transFilterVo.getMinAmount());
        transFilterParams.setMaxAmount(transFilterVo.getMaxAmount());
        transFilterParams.setMemo(transFilterVo.getMemo());
        return transFilterParams;
    }

    // Collapses stored transaction types into the type ids used by the selector
    public final long[] toSelectionIds(long[] dbIds) {
        if (dbIds == null || dbIds.length <= 0) {
            return dbIds;
        }
        List<Long> selectionIds = new ArrayList<>();
        boolean added0 = false;
        boolean added2 = false;
        for (int i = 0; i < dbIds.length; i++) {
            if (dbIds[i] == 0) {
                selectionIds.add(0L);
            } else if (dbIds[i] == 1) {
                selectionIds.add(1L);
            } else if (dbIds[i] == 2 || dbIds[i] == 3) {
                // added0 guards selector id 2 and added2 guards selector id 3, so a group of
                // stored types adds only one selector id.
                if (!added0) {
                    selectionIds.add(2L);
                    added0 = true;
                }
            } else if (dbIds[i] == 8 || dbIds[i] == 9 || dbIds[i] == 10) {
                if (!added2) {
                    selectionIds.add(3L);
                    added2 = true;
                }
            }
        }
        dbIds = new long[selectionIds.size()];
        for (int i = 0; i < selectionIds.size(); i++) {
            dbIds[i] = selectionIds.get(i);
        }
        return dbIds;
    }

    public final void initViews() {
        // Tapping the whole header bar validates and applies the filter.
        findViewById(R.id.head_bar_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });
        // Reports the header as a Button to accessibility services so screen readers announce it
        // as something to press.
        findViewById(R.id.head_bar_fl).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        // The rows repeat the same child ids, so each child is looked up inside its own row
        // layout; a lookup on the activity would return the first match.
        transTypeLayout = findViewById(R.id.trans_type_ly);
        transTypeIconIv = transTypeLayout.findViewById(R.id.title_iv);
        transTypeTitleTv = transTypeLayout.findViewById(R.id.title_tv);
        transTypeDescTv = transTypeLayout.findViewById(R.id.desc_tv);
        timeLayout = findViewById(R.id.time_ly);
        timeIconIv = timeLayout.findViewById(R.id.title_iv);
        timeTitleTv = timeLayout.findViewById(R.id.title_tv);
        timeDescTv = timeLayout.findViewById(R.id.desc_tv);
        categoryLayout = findViewById(R.id.category_ly);
        categoryIconIv = categoryLayout.findViewById(R.id.title_iv);
        categoryTitleTv = categoryLayout.findViewById(R.id.title_tv);
        categoryDescTv = categoryLayout.findViewById(R.id.desc_tv);
        accountLayout = findViewById(R.id.account_ly);
        accountIconIv = accountLayout.findViewById(R.id.title_iv);
        accountTitleTv = accountLayout.findViewById(R.id.title_tv);
        accountDescTv = accountLayout.findViewById(R.id.desc_tv);
        minAmountEt = findViewById(R.id.min_money_amount_et);
        maxAmountEt = findViewById(R.id.max_money_amount_et);
        projectLayout = findViewById(R.id.project_ly);
        projectIconIv = projectLayout.findViewById(R.id.title_iv);
        projectTitleTv = projectLayout.findViewById(R.id.title_tv);
        projectDescTv = projectLayout.findViewById(R.id.desc_tv);
        memberLayout = findViewById(R.id.member_ly);
        memberIconIv = memberLayout.findViewById(R.id.title_iv);
        memberTitleTv = memberLayout.findViewById(R.id.title_tv);
        memberDescTv = memberLayout.findViewById(R.id.desc_tv);
        corporationLayout = findViewById(R.id.corporation_ly);
        corporationIconIv = corporationLayout.findViewById(R.id.title_iv);
        corporationTitleTv = corporationLayout.findViewById(R.id.title_tv);
        corporationDescTv = corporationLayout.findViewById(R.id.desc_tv);
        memoLayout = findViewById(R.id.memo_ly);
        memoTitleTv = memoLayout.findViewById(R.id.title_tv);
        // The memo row has no icon; its input_et view is kept in a TextView field and read through
        // getText in readAndValidateInputs.
        memoInputTv = memoLayout.findViewById(R.id.input_et);
        // The memo and amount fields get no click listener; they are edited in place and read only
        // when the filter is applied.
        transTypeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        corporationLayout.setOnClickListener(this);
        // Each amount field gets its own AmountInputFilter. The typed text is still parsed and
        // checked in readAndValidateInputs.
        minAmountEt.setFilters(new InputFilter[]{new AmountInputFilter()});
        maxAmountEt.setFilters(new InputFilter[]{new AmountInputFilter()});
    }

    public final void populateViews() {
        // Sets fixed icons and titles first, then copies the saved memo and amounts into the
        // inputs, hides the row for this filter type, and finally fills each row's description.
        transTypeIconIv.setImageResource(R.drawable.icon_category_v12);
        transTypeTitleTv.setText(getString(R.string.trans_common_res_id_425));
        timeIconIv.setImageResource(R.drawable.icon_time2_v12);
        timeTitleTv.setText(getString(R.string.trans_common_res_id_243));
        categoryIconIv.setImageResource(R.drawable.icon_category_v12);
        categoryTitleTv.setText(getString(R.string.trans_common_res_id_308));
        accountIconIv.setImageResource(R.drawable.icon_account_v12);
        accountTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_5));
        projectIconIv.setImageResource(R.drawable.icon_project_v12);
        projectTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_13));
        memberIconIv.setImageResource(R.drawable.icon_member_v12);
        memberTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_15));
        corporationIconIv.setImageResource(R.drawable.icon_shop_v12);
        corporationTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_16));

        memoTitleTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_17));
        memoInputTv.setHint(getString(R.string.trans_common_res_id_426));

        memoInputTv.setText(transFilterVo.getMemo());
        minAmountEt.setText(transFilterVo.getMinAmount());
        maxAmountEt.setText(transFilterVo.getMaxAmount());

        // Row visibility is applied before the descriptions, but the descriptions of hidden rows
        // are still filled in.
        applyRowVisibility();

        refreshTransTypeDesc();
        // Also recomputes beginTime and endTime in transFilterVo for preset periods, so reopening
        // a saved preset moves its range to the current date or book cycle.
        refreshTimeDesc();
        refreshCategoryDesc();
        refreshAccountDesc();
        refreshProjectDesc();
        refreshMemberDesc();
        refreshCorporationDesc();
    }

    public final void applyRowVisibility() {
        // Hides one row for each filter type: type 2 hides both the type and category rows, and 6,
        // 1, 4, 3 and 5 hide the time, account, project, member and corporation row. Any other
        // value, including the default 0, hides nothing. The amount and memo rows are never
        // hidden.
        switch (transFilterType) {
            case 2:
                transTypeLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                break;
            case 6:
                timeLayout.setVisibility(View.GONE);
                break;
            case 1:
                accountLayout.setVisibility(View.GONE);
                break;
            case 4:
                projectLayout.setVisibility(View.GONE);
                break;
            case 3:
                memberLayout.setVisibility(View.GONE);
                break;
            case 5:
                corporationLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public final void refreshAccountDesc() {
        // The row shows only the short text (Desc2); the full text stays in filterDescription for
        // the caller.
        accountDescTv.setText(filterDescription.getAccountFilterDesc2());
    }

    /**
     * Status 0 stores an empty array (none), status 1 stores null (all), and any other status
     * collects leaf selections from choices. choices is read only in that last branch.
     */
    public final void applyAccountSelection(int selectStatus, List<ParentWithChildrenMultipleChoiceVo> choices) {
        if (selectStatus == 0) {
            transFilterVo.setAccountIds(new long[0]);
            filterDescription.setAccountFilterDesc(NONE_SELECTED_DESC);
            filterDescription.setAccountFilterDesc2(NONE_SELECTED_DESC);
        } else if (selectStatus == 1) {
            transFilterVo.setAccountIds(null);
            filterDescription.setAccountFilterDesc(ALL_SELECTED_DESC);
            filterDescription.setAccountFilterDesc2(ALL_SELECTED_DESC);
        } else {
            String fullDesc = "";
            StringBuilder sb = new StringBuilder();

            List<String> allNames = new ArrayList<>();
            List<Long> allIds = new ArrayList<>();

            int size = choices.size();
            for (int i = 0; i < size; i++) {
                CommonMultipleChoiceVo parent = choices.get(i).getParent();
                List<CommonMultipleChoiceVo> children = choices.get(i).getChildren();
                // A parent with no children counts when bit 1 of its selected value is set. A
                // parent with children adds only its children whose bit 1 is set, and its own flag
                // is ignored.
                if (children == null || children.isEmpty()) {
                    if ((parent.getSelected() & 1) == 1) {
                        allNames.add(parent.getName());
                        allIds.add(parent.getId());
                        sb.append(parent.getName()).append("，");
                    }
                } else {
                    for (CommonMultipleChoiceVo child : children) {
                        if ((child.getSelected() & 1) == 1) {
                            allNames.add(child.getName());
                            allIds.add(child.getId());
                            sb.append(child.getName()).append("，");
                        }
                    }
                }
            }

            // If nothing was selected under status 2, the ids become null, which every later step
            // reads as all accounts.
            int idsSize = allIds.size();
            if (idsSize > 0) {
                long[] idsLong = new long[idsSize];
                for (int i = 0; i < idsSize; i++) {
                    idsLong[i] = allIds.get(i);
                }
                transFilterVo.setAccountIds(idsLong);
            } else {
                transFilterVo.setAccountIds(null);
            }
            // A separator exists only if a name was appended, and it is always the last character.
            // For example, "A，B，" becomes "A，B".
            if (sb.lastIndexOf("，") != -1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            fullDesc = sb.toString();
            // The short row text is built from the same names by DateRangeUtils.joinLimitedNames
            // with a limit of 15.
            String shortDesc = DateRangeUtils.joinLimitedNames(
                    15,
                    allNames
            );
            filterDescription.setAccountFilterDesc(fullDesc);
            filterDescription.setAccountFilterDesc2(shortDesc);
        }
    }

    public final void refreshCategoryDesc() {
        categoryDescTv.setText(filterDescription.getCategoryFilterDesc2());
    }

    /**
     * Status 0 sets both category arrays to empty and status 1 sets both to null. Otherwise a
     * fully selected parent (bit 1) goes into the first-level ids, and a partly selected parent
     * (bit 2) contributes its selected children to the second-level ids. A parent with neither bit
     * is skipped.
     */
    public final void applyCategorySelection(int selectStatus, List<ParentWithChildrenMultipleChoiceVo> choices) {
        if (selectStatus == 0) {
            transFilterVo.setCategoryIds(new long[0]);
            transFilterVo.setSecondLevelCategoryIds(new long[0]);
            filterDescription.setCategoryFilterDesc(NONE_SELECTED_DESC);
            filterDescription.setCategoryFilterDesc2(NONE_SELECTED_DESC);
        } else if (selectStatus == 1) {
            transFilterVo.setCategoryIds(null);
            transFilterVo.setSecondLevelCategoryIds(null);
            filterDescription.setCategoryFilterDesc(ALL_SELECTED_DESC);
            filterDescription.setCategoryFilterDesc2(ALL_SELECTED_DESC);
        } else {
            String fullDesc = "";
            String shortDesc = "";
            StringBuilder categoryDesc = new StringBuilder();

            List<String> firstLevelNames = new ArrayList<>();
            List<String> secondLevelNames = new ArrayList<>();
            List<Long> firstLevelIds = new ArrayList<>();
            List<Long> secondLevelIds = new ArrayList<>();

            int size = choices.size();
            for (int i = 0; i < size; i++) {
                CommonMultipleChoiceVo parentCategory = choices.get(i).getParent();
                // Bit 1 is tested first, so a parent flagged both full and partial counts as full,
                // and its children are not listed.
                if ((parentCategory.getSelected() & 1) == 1) {
                    firstLevelIds.add(parentCategory.getId());
                    firstLevelNames.add(parentCategory.getName());
                    categoryDesc.append(parentCategory.getName()).append("，");
                } else if ((parentCategory.getSelected() & 2) == 2) {
                    // Partly selected parent: list its selected children
                    List<CommonMultipleChoiceVo> childrenCategory = choices.get(i).getChildren();
                    categoryDesc.append(choices.get(i).getParent().getName());

                    int selectedCategoryCount = 0;
                    int childrenSize = childrenCategory.size();
                    for (int j = 0; j < childrenSize; j++) {
                        CommonMultipleChoiceVo secondLevelCategory = childrenCategory.get(j);
                        if ((secondLevelCategory.getSelected() & 1) == 1) {
                            secondLevelIds.add(secondLevelCategory.getId());
                            secondLevelNames.add(secondLevelCategory.getName());
                            selectedCategoryCount++;
                        }
                    }
                    // Appends the parent with its child count. For example, Travel with 2 of 5
                    // children chosen gives "Travel(2)", and with Food fully chosen the text is
                    // "Food，Travel(2)".
                    categoryDesc.append("(").append(selectedCategoryCount).append(")");
                    categoryDesc.append("，");
                }
            }

            // Each level becomes null on its own when it is empty, so a selection of children only
            // leaves categoryIds null and the second-level ids set; openCategorySelector then
            // sends status 2.
            int firstLevelIdsSize = firstLevelIds.size();
            if (firstLevelIdsSize > 0) {
                long[] categoryIdsLong = new long[firstLevelIdsSize];
                for (int i = 0; i < firstLevelIdsSize; i++) {
                    categoryIdsLong[i] = firstLevelIds.get(i);
                }
                transFilterVo.setCategoryIds(categoryIdsLong);
            } else {
                transFilterVo.setCategoryIds(null);
            }
            int secondLevelIdsSize = secondLevelIds.size();
            if (secondLevelIdsSize > 0) {
                long[] categoryIdsLong = new long[secondLevelIdsSize];
                for (int i = 0; i < secondLevelIdsSize; i++) {
                    categoryIdsLong[i] = secondLevelIds.get(i);
                }
                transFilterVo.setSecondLevelCategoryIds(categoryIdsLong);
            } else {
                transFilterVo.setSecondLevelCategoryIds(null);
            }
            if (categoryDesc.lastIndexOf("，") != -1) {
                categoryDesc.deleteCharAt(categoryDesc.length() - 1);
            }
            fullDesc = categoryDesc.toString();
            // The short text joins only first-level names and selected child names; the names of
            // partly selected parents appear only in the full text.
            shortDesc = DateRangeUtils.joinLimitedNames(
                    15,
                    firstLevelNames,
                    secondLevelNames
            );
            filterDescription.setCategoryFilterDesc(fullDesc);
            filterDescription.setCategoryFilterDesc2(shortDesc);
        }
    }

    public final void refreshCorporationDesc() {
        // The short text is shown; the full text set by applyCorporationSelection stays in
        // filterDescription.
        corporationDescTv.setText(filterDescription.getCorporationFilterDesc2());
    }

    /**
     * Unlike the account and category handlers, every entry in choices is taken as chosen and
     * getSelected is not consulted, so the list from the selector must hold only the chosen items.
     */
    public final void applyCorporationSelection(int selectStatus, List<CommonMultipleChoiceVo> choices) {
        if (selectStatus == 0) {
            transFilterVo.setCorporationIds(new long[0]);
            filterDescription.setCorporationFilterDesc(NONE_SELECTED_DESC);
            filterDescription.setCorporationFilterDesc2(NONE_SELECTED_DESC);
        } else if (selectStatus == 1) {
            transFilterVo.setCorporationIds(null);
            filterDescription.setCorporationFilterDesc(ALL_SELECTED_DESC);
            filterDescription.setCorporationFilterDesc2(ALL_SELECTED_DESC);
        } else {
            String fullDesc = "";
            StringBuilder sb = new StringBuilder();

            List<String> allNames = new ArrayList<>();
            List<Long> allIds = new ArrayList<>();

            int size = choices.size();
            for (int i = 0; i < size; i++) {
                CommonMultipleChoiceVo corporationItem = choices.get(i);
                allNames.add(corporationItem.getName());
                allIds.add(corporationItem.getId());
                sb.append(corporationItem.getName()).append("，");
            }

            // An empty list under status 2 gives null ids, which means all.
            int idsSize = allIds.size();
            if (idsSize > 0) {
                long[] idsLong = new long[idsSize];
                for (int i = 0; i < idsSize; i++) {
                    idsLong[i] = allIds.get(i);
                }
                transFilterVo.setCorporationIds(idsLong);
            } else {
                transFilterVo.setCorporationIds(null);
            }
            if (sb.lastIndexOf("，") != -1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            fullDesc = sb.toString();
            String shortDesc = DateRangeUtils.joinLimitedNames(
                    15,
                    allNames
            );
            filterDescription.setCorporationFilterDesc(fullDesc);
            filterDescription.setCorporationFilterDesc2(shortDesc);
        }
    }

    public final void refreshMemberDesc() {
        memberDescTv.setText(filterDescription.getMemberFilterDesc2());
    }

    /**
     * Same pattern as the corporation handler: status 0 stores an empty array, status 1 stores
     * null, and otherwise every entry in choices becomes a member id and a name without checking
     * its selected flag.
     */
    public final void applyMemberSelection(int selectStatus, List<CommonMultipleChoiceVo> choices) {
        if (selectStatus == 0) {
            transFilterVo.setMemberIds(new long[0]);
            filterDescription.setMemberFilterDesc(NONE_SELECTED_DESC);
            filterDescription.setMemberFilterDesc2(NONE_SELECTED_DESC);
        } else if (selectStatus == 1) {
            transFilterVo.setMemberIds(null);
            filterDescription.setMemberFilterDesc(ALL_SELECTED_DESC);
            filterDescription.setMemberFilterDesc2(ALL_SELECTED_DESC);
        } else {
            String fullDesc = "";
            StringBuilder sb = new StringBuilder();

            List<String> allNames = new ArrayList<>();
            List<Long> allIds = new ArrayList<>();

            int size = choices.size();
            for (int i = 0; i < size; i++) {
                CommonMultipleChoiceVo memberItem = choices.get(i);
                allNames.add(memberItem.getName());
                allIds.add(memberItem.getId());
                sb.append(memberItem.getName()).append("，");
            }

            // An empty list under status 2 gives null ids, which means all.
            int idsSize = allIds.size();
            if (idsSize > 0) {
                long[] idsLong = new long[idsSize];
                for (int i = 0; i < idsSize; i++) {
                    idsLong[i] = allIds.get(i);
                }
                transFilterVo.setMemberIds(idsLong);
            } else {
                transFilterVo.setMemberIds(null);
            }
            if (sb.lastIndexOf("，") != -1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            fullDesc = sb.toString();
            String shortDesc = DateRangeUtils.joinLimitedNames(
                    15,
                    allNames
            );
            filterDescription.setMemberFilterDesc(fullDesc);
            filterDescription.setMemberFilterDesc2(shortDesc);

        }
    }

    public final void refreshProjectDesc() {
        projectDescTv.setText(filterDescription.getProjectFilterDesc2());
    }

    /**
     * Same pattern as the member handler: none becomes an empty array, all becomes null, and
     * otherwise every returned entry is taken as a chosen project.
     */
    public final void applyProjectSelection(int selectStatus, List<CommonMultipleChoiceVo> choices) {
        if (selectStatus == 0) {
            transFilterVo.setProjectIds(new long[0]);
            filterDescription.setProjectFilterDesc(NONE_SELECTED_DESC);
            filterDescription.setProjectFilterDesc2(NONE_SELECTED_DESC);
        } else if (selectStatus == 1) {
            transFilterVo.setProjectIds(null);
            filterDescription.setProjectFilterDesc(ALL_SELECTED_DESC);
            filterDescription.setProjectFilterDesc2(ALL_SELECTED_DESC);
        } else {
            String fullDesc = "";
            StringBuilder sb = new StringBuilder();

            List<String> allNames = new ArrayList<>();
            List<Long> allIds = new ArrayList<>();

            int size = choices.size();
            for (int i = 0; i < size; i++) {
                CommonMultipleChoiceVo projectItem = choices.get(i);
                allNames.add(projectItem.getName());
                allIds.add(projectItem.getId());
                sb.append(projectItem.getName()).append("，");
            }

            // An empty list under status 2 gives null ids, which means all.
            int idsSize = allIds.size();
            if (idsSize > 0) {
                long[] idsLong = new long[idsSize];
                for (int i = 0; i < idsSize; i++) {
                    idsLong[i] = allIds.get(i);
                }
                transFilterVo.setProjectIds(idsLong);
            } else {
                transFilterVo.setProjectIds(null);
            }
            if (sb.lastIndexOf("，") != -1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            fullDesc = sb.toString();
            String shortDesc = DateRangeUtils.joinLimitedNames(
                    15,
                    allNames
            );
            filterDescription.setProjectFilterDesc(fullDesc);
            filterDescription.setProjectFilterDesc2(shortDesc);
        }
    }

    /**
     * Writes the range as well as the label. For preset period types it recomputes beginTime and
     * endTime from the current account book or today's date. Type 6 clears both to 0 (no limit),
     * and type 0 keeps the stored custom times. Any unknown type is reset to 6.
     */
    public final void refreshTimeDesc() {
        // The current book is fetched on every call and is used only by the book-cycle cases.
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        switch (filterDescription.getTimePeriodType()) {
            case 1:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getCurrentCycleStart(accountBookVo));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getCurrentCycleEnd(accountBookVo));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label1);
                break;
            case 2:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getLastCycleStart(accountBookVo));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getLastCycleEnd(accountBookVo));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label2);
                break;
            case 3:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getNextCycleStart(accountBookVo));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getNextCycleEnd(accountBookVo));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label3);
                break;
            case 4:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getPreviousCycleStart(accountBookVo));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getPreviousCycleEnd(accountBookVo));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label4);
                break;
            case 5:
                transFilterVo.setBeginTime(DateUtil.getTodayStart());
                transFilterVo.setEndTime(DateUtil.getTodayEnd());
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label5);
                break;
            case 6:
                // Both bounds set to 0 means an open range; buildFilterParams later turns each 0
                // into -1.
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
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getCustomCycleStart(accountBookVo));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getCustomCycleEnd(accountBookVo));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label10);
                break;
            case 11:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getCycleStartOfYear(accountBookVo));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getCycleEndOfYear(accountBookVo));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label11);
                break;
            case 12:
                transFilterVo.setBeginTime(DateRangeUtils.getPreviousQuarterStartMillis());
                transFilterVo.setEndTime(DateRangeUtils.getPreviousQuarterEndMillis());
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label12);
                break;
            case 13:
                transFilterVo.setBeginTime(AccountBookPeriodUtils.getCycleStartOfQuarter(accountBookVo));
                transFilterVo.setEndTime(AccountBookPeriodUtils.getCycleEndOfQuarter(accountBookVo));
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label13);
                break;
            case 0: {
                // Custom range: show the chosen dates
                long beginTime = transFilterVo.getBeginTime();
                long endTime = transFilterVo.getEndTime();
                if (beginTime == 0L && endTime == 0L) {
                    timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label6);
                } else if (beginTime == 0L) {
                    // Each custom date is formatted with the pattern "yyyy年M月d日".
                    timeDescTv.setText(AccountBookPeriodUtils.formatTime(endTime, "yyyy年M月d日")
                            + getString(com.beltezo.book.R.string.trans_common_res_id_427));
                } else if (endTime == 0L) {
                    timeDescTv.setText(AccountBookPeriodUtils.formatTime(beginTime, "yyyy年M月d日")
                            + getString(com.beltezo.book.R.string.trans_common_res_id_428));
                } else {
                    timeDescTv.setText(AccountBookPeriodUtils.formatTime(beginTime, "yyyy年M月d日") + "-"
                            + AccountBookPeriodUtils.formatTime(endTime, "yyyy年M月d日"));
                }
                break;
            }
            default:
                // Unknown period ids fall back to the unlimited range, and the description is
                // updated so the time setter later opens on type 6.
                transFilterVo.setBeginTime(0);
                transFilterVo.setEndTime(0);
                filterDescription.setTimePeriodType(6);
                timeDescTv.setText(TransactionListTemplateVo.DefaultLabels.label6);
                break;
        }
    }

    public final void refreshTransTypeDesc() {
        // The short text is shown; the full text stays in filterDescription.
        transTypeDescTv.setText(filterDescription.getTransTypeFilterDesc2());
    }

    // Expands the selector's type ids into stored transaction types
    public final long[] toDbTransTypes(long[] dbIds) {
        if (dbIds == null || dbIds.length == 0) {
            if (dbIds == null) return null;
            return new long[0];
        }
        List<Integer> dbTypes = new ArrayList<>();

        for (int i = 0; i < dbIds.length; i++) {
            if (dbIds[i] == 0) {
                dbTypes.add(0);
            } else if (dbIds[i] == 1) {
                dbTypes.add(1);
            } else if (dbIds[i] == 2) {
                dbTypes.add(3);
                dbTypes.add(2);
            } else if (dbIds[i] == 3) {
                dbTypes.add(8);
                dbTypes.add(9);
                dbTypes.add(10);
            }
        }
        int dbTypesSize = dbTypes.size();
        if (dbTypesSize > 0) {
            dbIds = new long[dbTypesSize];
            for (int i = 0; i < dbTypesSize; i++) {
                dbIds[i] = (long) dbTypes.get(i);
            }
        } else {
            dbIds = null;
        }
        return dbIds;
    }

    /**
     * Status 0 stores an empty array and status 1 stores null. Otherwise every entry in choices is
     * taken as a chosen selector type id, labelled, and then expanded to stored types.
     */
    public final void applyTransTypeSelection(int selectStatus, List<CommonMultipleChoiceVo> choices) {
        if (selectStatus == 0) {
            transFilterVo.setTransTypes(new long[0]);
            filterDescription.setTransTypeFilterDesc(NONE_SELECTED_DESC);
            filterDescription.setTransTypeFilterDesc2(NONE_SELECTED_DESC);
        } else if (selectStatus == 1) {
            transFilterVo.setTransTypes(null);
            filterDescription.setTransTypeFilterDesc(ALL_SELECTED_DESC);
            filterDescription.setTransTypeFilterDesc2(ALL_SELECTED_DESC);
        } else {
            String allTransDesc = "";
            int size = choices.size();
            List<Long> allTransTypes = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CommonMultipleChoiceVo choice = choices.get(i);
                allTransTypes.add(choice.getId());
            }
            int selectedTypesSize = allTransTypes.size();
            long[] selectedTransTypes = new long[selectedTypesSize];
            List<String> allTransDescs = new ArrayList<>(selectedTypesSize);
            StringBuilder typesBuilder = new StringBuilder();
            // Labels come from the selector ids before expansion, one label per chosen id. The
            // separator goes only between items, so no trailing comma needs removing.
            for (int i = 0; i < selectedTypesSize; i++) {
                selectedTransTypes[i] = allTransTypes.get(i);
                allTransDescs.add(TransactionTypeHelper.getTypeLabel(selectedTransTypes[i]));
                typesBuilder.append(TransactionTypeHelper.getTypeLabel(selectedTransTypes[i]));
                if (i < (selectedTypesSize - 1)) {
                    typesBuilder.append("，");
                }
            }

            // The expansion runs after labelling. For example, choices {2} label one type but
            // store {3,2}.
            selectedTransTypes = toDbTransTypes(selectedTransTypes);
            allTransDesc = typesBuilder.toString();
            String allTransDesc2 = DateRangeUtils.joinLimitedNames(
                    15,
                    allTransDescs
            );
            transFilterVo.setTransTypes(selectedTransTypes);
            filterDescription.setTransTypeFilterDesc(allTransDesc);
            filterDescription.setTransTypeFilterDesc2(allTransDesc2);
        }
    }

    /**
     * Copies the amount and memo text into transFilterVo before any check, so the typed values are
     * kept even when validation fails. It then checks the time order and whether each amount
     * parses, and checks min ≤ max only when both amounts are filled in. It returns false after
     * showing a toast for the first failure.
     */
    public final boolean readAndValidateInputs() {
        String minMoney = minAmountEt.getText().toString();
        if (TextUtils.isEmpty(minMoney)) {
            transFilterVo.setMinAmount("");
        } else {
            transFilterVo.setMinAmount(minMoney);
        }
        String maxMoney = maxAmountEt.getText().toString();
        if (TextUtils.isEmpty(maxMoney)) {
            transFilterVo.setMaxAmount("");
        } else {
            transFilterVo.setMaxAmount(maxMoney);
        }
        String memo = memoInputTv.getText().toString();
        if (TextUtils.isEmpty(memo)) {
            transFilterVo.setMemo("");
        } else {
            transFilterVo.setMemo(memo);
        }
        // A bound of 0 is open, so the order is checked only when both ends are set; begin 200
        // with end 100 fails.
        if (transFilterVo.getBeginTime() != 0 && transFilterVo.getEndTime() != 0 && transFilterVo.getBeginTime() > transFilterVo.getEndTime()) {
            ToastUtils.show(TIME_RANGE_ERROR_TIP);
            return false;
        }
        BigDecimal min = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(transFilterVo.getMinAmount())) {
            try {
                // A parse failure shows the format tip filled with resource 429 for the minimum
                // field or resource 430 for the maximum field.
                min = MoneyFormatUtil.parseToBigDecimal(transFilterVo.getMinAmount());
            } catch (Exception e) {
                ToastUtils.show(String.format(AMOUNT_FORMAT_ERROR_TIP, getString(R.string.trans_common_res_id_429)));
                return false;
            }
        }
        BigDecimal max = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(transFilterVo.getMaxAmount())) {
            try {
                max = MoneyFormatUtil.parseToBigDecimal(transFilterVo.getMaxAmount());
            } catch (Exception e) {
                ToastUtils.show(String.format(AMOUNT_FORMAT_ERROR_TIP, getString(R.string.trans_common_res_id_430)));
                return false;
            }
        }
        // An empty field is left as ZERO above, so comparing only when both are filled stops min
        // "50" with no max from being rejected. Min "50" with max "20" fails.
        if (!TextUtils.isEmpty(transFilterVo.getMinAmount()) && !TextUtils.isEmpty(transFilterVo.getMaxAmount())) {
            if (min.compareTo(max) > 0) {
                ToastUtils.show(AMOUNT_RANGE_ERROR_TIP);
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing beyond the toast if validation fails. With fromType 2 it starts the advanced
     * search and the panel stays open. With fromType 1 it returns TransFilterParams under the
     * "transFilterVo" key. Otherwise it attaches the description to the vo and returns the vo
     * itself.
     */
    public final void applyFilter() {
        if (readAndValidateInputs()) {
            if (fromType == 2) {
                TransFilterParams supertransFilterParams = buildFilterParams();
                Intent intent = new Intent(activity, AdvancedSearchTransActivity.class);
                intent.putExtra("trans_filter_params", supertransFilterParams);
                startActivity(intent);
            } else if (fromType == 1) {
                TransFilterParams supertransFilterParams = buildFilterParams();
                Intent intent = new Intent();
                intent.putExtra("transFilterVo", supertransFilterParams);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                transFilterVo.setTransFilterDescription(filterDescription);
                Intent intent = new Intent();
                intent.putExtra("transFilterVo", transFilterVo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    public final void openTransTypeSelector() {
        // Maps the tri-state ids to selectStatus: null becomes 1 (all), empty becomes 0 (none),
        // and anything else becomes 2 and is sent as selector ids converted by toSelectionIds.
        // Request code 0 is matched in onActivityResult.
        Intent intent = new Intent(activity, TransTypeSelectorActivityV12.class);
        long[] allTransTypes = transFilterVo.getTransTypes();
        if (allTransTypes == null) {
            intent.putExtra("selectStatus", 1);
        } else {
            if (allTransTypes.length == 0) {
                intent.putExtra("selectStatus", 0);
            } else {
                allTransTypes = toSelectionIds(allTransTypes);
                intent.putExtra("selectStatus", 2);
                intent.putExtra("selectedIds", allTransTypes);
            }
        }
        startActivityForResult(intent, 0);
    }

    public final void openCategorySelector() {
        // Status 1 only when both levels are null and status 0 only when both are empty; any mix,
        // such as null first-level ids with some second-level ids, is sent as status 2 with both
        // arrays.
        Intent intent = new Intent(activity, CategorySelectorActivityV12.class);
        long[] categoryIds = transFilterVo.getCategoryIds();
        long[] secondCategoryIds = transFilterVo.getSecondLevelCategoryIds();
        if (categoryIds == null && secondCategoryIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (categoryIds != null && categoryIds.length == 0 && secondCategoryIds != null && secondCategoryIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("firstLevelIds", categoryIds);
            intent.putExtra("secondLevelIds", secondCategoryIds);
        }
        startActivityForResult(intent, 1);
    }

    public final void openAccountSelector() {
        // Account ids are leaf ids from either level and are sent under a single key; request code
        // 2.
        Intent intent = new Intent(activity, AccountSelectorActivityV12.class);
        long[] accountIds = transFilterVo.getAccountIds();
        if (accountIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (accountIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("firstAndSecondLevelIds", accountIds);
        }
        startActivityForResult(intent, 2);
    }

    public final void openProjectSelector() {
        // Null, empty and non-empty project ids map to status 1, 0 and 2; request code 3.
        Intent intent = new Intent(activity, ProjectSelectorActivityV12.class);
        long[] allProjectIds = transFilterVo.getProjectIds();
        if (allProjectIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (allProjectIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", allProjectIds);
        }

        startActivityForResult(intent, 3);
    }

    public final void openCorporationSelector() {
        // Same mapping for corporations; request code 4.
        Intent intent = new Intent(activity, CorporationSelectorActivityV12.class);
        long[] corporationIds = transFilterVo.getCorporationIds();
        if (corporationIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (corporationIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", corporationIds);
        }
        startActivityForResult(intent, 4);
    }

    public final void openMemberSelector() {
        // Same mapping for members; request code 5.
        Intent intent = new Intent(activity, MemberSelectorActivityV12.class);
        long[] memberIds = transFilterVo.getMemberIds();
        if (memberIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (memberIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", memberIds);
        }
        startActivityForResult(intent, 5);
    }

    public final void openTimeSetter() {
        // Passes the current period type and the stored range so the setter opens on the current
        // choice; request code 6.
        Intent intent = new Intent(activity, SuperTransTimeSetActivityV12.class);
        intent.putExtra("extra_time_id", filterDescription.getTimePeriodType());
        intent.putExtra("extra_start_time", transFilterVo.getBeginTime());
        intent.putExtra("extra_end_time", transFilterVo.getEndTime());
        startActivityForResult(intent, 6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are applied; a cancelled selector leaves the filter unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // A missing status defaults to 1 (all). The choices list is read only when the
                    // status is neither 0 nor 1, so it may be absent for all or none.
                    int selectTransTypeStatus = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> selectedTransTypes = data.getParcelableArrayListExtra("selectedChoices");
                    applyTransTypeSelection(selectTransTypeStatus, selectedTransTypes);
                    refreshTransTypeDesc();
                    break;
                case 1:
                    int selectCategoryStatus = data.getIntExtra("selectStatus", 1);
                    List<ParentWithChildrenMultipleChoiceVo> categoryChoices = data.getParcelableArrayListExtra("selectedChoices");
                    applyCategorySelection(selectCategoryStatus, categoryChoices);
                    refreshCategoryDesc();
                    break;
                case 2:
                    int selectAccountStatus = data.getIntExtra("selectStatus", 1);
                    List<ParentWithChildrenMultipleChoiceVo> accountChoices = data.getParcelableArrayListExtra("selectedChoices");
                    applyAccountSelection(selectAccountStatus, accountChoices);
                    refreshAccountDesc();
                    break;
                case 3:
                    int selectProjectStatus = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> projectChoices = data.getParcelableArrayListExtra("selectedChoices");
                    applyProjectSelection(selectProjectStatus, projectChoices);
                    refreshProjectDesc();
                    break;
                case 4:
                    int selectCorporationStatus = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> corporationChoices = data.getParcelableArrayListExtra("selectedChoices");
                    applyCorporationSelection(selectCorporationStatus, corporationChoices);
                    refreshCorporationDesc();
                    break;
                case 5:
                    int selectMemberStatus = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> memberChoices = data.getParcelableArrayListExtra("selectedChoices");
                    applyMemberSelection(selectMemberStatus, memberChoices);
                    refreshMemberDesc();
                    break;
                case 6:
                    // A missing period id defaults to 3. Only custom type 0 carries explicit
                    // times; the other types get their range from refreshTimeDesc.
                    int timePeriodId = data.getIntExtra("extra_time_id", 3);
                    filterDescription.setTimePeriodType(timePeriodId);
                    if (timePeriodId == 0) {
                        long startTime = data.getLongExtra("extra_start_time", 0);
                        long endTime = data.getLongExtra("extra_end_time", 0);
                        transFilterVo.setBeginTime(startTime);
                        transFilterVo.setEndTime(endTime);
                    }
                    refreshTimeDesc();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the tapped row; any other id is ignored.
        final int vId = v.getId();
        if (vId == R.id.trans_type_ly) {
            openTransTypeSelector();
        } else if (vId == R.id.time_ly) {
            openTimeSetter();
        } else if (vId == R.id.category_ly) {
            openCategorySelector();
        } else if (vId == R.id.account_ly) {
            openAccountSelector();
        } else if (vId == R.id.project_ly) {
            openProjectSelector();
        } else if (vId == R.id.corporation_ly) {
            openCorporationSelector();
        } else if (vId == R.id.member_ly) {
            openMemberSelector();
        }
    }
}
