/*
 * Presents the report filter as a dimmed window where time, category, account, member, project,
 * corporation, amount range and memo filters are edited. The views found in onRefreshEnd are
 * filled by loadFilterData, which copies the shared ReportFilterVo singleton and the current
 * book's stored preferences into the working filterData held by ReportFilterHelper. Tapping a row
 * starts a selector for result with the current state, and onActivityResult turns each reply into
 * id arrays on filterData plus a summary text. Reset restores defaults through the helper. Save or
 * a header tap passes the trimmed amounts, the memo and saveDate to ReportFilterHelper.save, and
 * updateProgress returns the launching intent as the result and finishes.
 */
package com.beltezo.biz.report.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.filter.AccountSelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.CategorySelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.CorporationSelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.MemberSelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.ProjectSelectorActivityV12
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.book.db.model.ReportFilterVo
import com.beltezo.trans.R
import unnamed.AccountBookManager
import unnamed.BookSharedPreferences
import unnamed.AmountInputFilter
import unnamed.BaseApplication
import unnamed.DateRangeUtils
import unnamed.LogHelper
import unnamed.ProgressView
import unnamed.ReportFilterHelper
import unnamed.StatusBarUtils
import unnamed.dimensionToPx
import unnamed.isNotEmptyCollection

/**
 * Acts as the click listener for every row, and as the ProgressView handed to ReportFilterHelper
 * in onCreate. Each dimension keeps a type code on filterData. 0 clears the ids and shows text
 * 460, 1 stores a one-element sentinel array, and any other value stores explicit ids and shows
 * their joined names.
 */
class ReportFilterActivityV12 : BaseToolBarActivity(), ProgressView {

    /**
     * Nullable because it stays unset until onRefreshEnd looks it up; the save path is wired to
     * clicks on it as well as on the save button.
     */
    private var headBarLayout: FrameLayout? = null
    /**
     * The lateinit row views below must be assigned in onRefreshEnd before any other method
     * touches them, otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var timeLayout: View  //筛选时间布局
    private lateinit var moneyLayout: View //组合搜索布局
    lateinit var categoryLayout: View  //分类布局
    lateinit var accountLayout: View  //账户布局
    lateinit var corporationLayout: View  //商家布局
    lateinit var projectLayout: View  //项目布局
    lateinit var memberLayout: View  //成员布局

    private lateinit var timeIv: ImageView
    private lateinit var timeTitleTv: TextView
    lateinit var timeDescTv: TextView

    lateinit var minMoneyAmountEt: EditText  //最小金额
    lateinit var maxMoneyAmountEt: EditText  //最大金额


    private lateinit var categoryIv: ImageView
    private lateinit var categoryTitleTv: TextView
    lateinit var categoryDescTv: TextView

    private lateinit var accountIv: ImageView
    private lateinit var accountTitleTv: TextView
    lateinit var accountDescTv: TextView

    private lateinit var corpIv: ImageView
    private lateinit var corporationTitleTv: TextView
    lateinit var corporationDescTv: TextView

    private lateinit var projectIv: ImageView
    private lateinit var projectTitleTv: TextView
    lateinit var projectDescTv: TextView

    private lateinit var memberIv: ImageView
    private lateinit var memberTitleTv: TextView
    lateinit var memberDescTv: TextView

    private lateinit var memoTitleTv: TextView
    lateinit var memoInputEt: EditText
    private var resetButton: Button? = null
    private var saveButton: Button? = null

    /**
     * Holds the raw X of the latest DOWN or MOVE event that reached onTouchEvent, and is compared
     * on UP to decide whether to close.
     */
    private var touchDownX = 0f

    /**
     * Created in onCreate before loadFilterData. Its filterData is the working copy that every
     * handler here edits and that save and reset act on. Every access uses !!, so it must not be
     * read before onCreate assigns it.
     */
    private var filterHelper: ReportFilterHelper? = null

    /**
     * Registers this activity for every tappable row, both buttons and the header. It dereferences
     * the buttons and header with !!, so the lookups in onRefreshEnd must already have run, or it
     * throws a NullPointerException.
     */
    override fun onRefreshBegin() {
        timeLayout.setOnClickListener(this)
        categoryLayout.setOnClickListener(this)
        accountLayout.setOnClickListener(this)
        projectLayout.setOnClickListener(this)
        memberLayout.setOnClickListener(this)
        corporationLayout.setOnClickListener(this)
        resetButton!!.setOnClickListener(this)
        saveButton!!.setOnClickListener(this)
        headBarLayout!!.setOnClickListener(this)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // As its twin SuperTransTimeSetActivityV12 (same head_bar_fl header): no toolbar, no back button, a translucent
        // status bar under which onCreate pads head_bar_fl.
        stateHelper.setShowToolbar(false)
        stateHelper.setHomeEnabled(false)
        stateHelper.setTranslucentStatusBar(true)
    }

    /**
     * The order matters. The layout must be set before any findViewById. filterHelper must exist
     * and be initialised before loadFilterData, which dereferences it with !! on every step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置布局
        setContentView(R.layout.report_filter_activity_v12)

        // adjustContentPadding comes from the base class and runs on the freshly set layout,
        // before the status bar padding is added to the header.
        adjustContentPadding()
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_fl)) //状态栏适配
        setupWindowDim()
        filterHelper = ReportFilterHelper(this)
        filterHelper!!.init()
        loadFilterData()
    }

    /**
     * Rewrites the window attributes with a 0.5 dim amount and adds FLAG_DIM_BEHIND, so content
     * behind this window is shaded at half strength. The attributes object is assigned back to the
     * window so the new dimAmount takes effect.
     */
    private fun setupWindowDim() {
        val layoutParams = window.attributes
        layoutParams.dimAmount = 0.5f
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * Copies saved state into filterData and the row texts, one dimension at a time. Each JSON
     * string is parsed into the ReportFilterVo singleton first, and its fields are then copied
     * across, so the singleton also ends up holding the parsed values.
     */
    private fun loadFilterData() {
        val data = ReportFilterVo.getInstance()
        // Preferences are scoped to the account book that is current when the screen opens, so
        // each book keeps its own saved filter.
        val perferences = BookSharedPreferences.getInstance(AccountBookManager.getInstance().currentBook)

        //日期
        filterHelper!!.filterData.setTimePeriodType(data.timePeriodType)
        filterHelper!!.updateTimeRange(data.timePeriodType, data.beginTime, data.endTime)

        //分类设置
        val filterCategory = perferences.getReportFilterCategory()
        // An empty stored category string forces type 0 and leaves the category id arrays on
        // filterData as ReportFilterHelper.init left them. A non-empty string also copies the
        // cloud second-level ids, which onActivityResult never rewrites.
        if (!TextUtils.isEmpty(filterCategory)) {
            LogHelper.logDebug(TAG, "filterCategory:$filterCategory")
            data.setSelectedCategoryByJson(filterCategory)
            filterHelper!!.filterData.setFilterCategoryType(data.filterCategoryType)
            filterHelper!!.filterData.categoryIds = data.categoryIds
            filterHelper!!.filterData.secondLevelCategoryIds = data.secondLevelCategoryIds
            filterHelper!!.filterData.selectionFirstCategoryIds = data.selectionFirstCategoryIds
            filterHelper!!.filterData.notSelectionSecondCategoryIds =
                data.notSelectionSecondCategoryIds
            filterHelper!!.filterData.cloudSelectedSecondLevelCategoryIds =
                data.cloudSelectedSecondLevelCategoryIds

            updateDescText(categoryDescTv, filterHelper!!.filterData.getFilterCategoryType())
        } else {
            filterHelper!!.filterData.setFilterCategoryType(0)
            updateDescText(categoryDescTv, filterHelper!!.filterData.getFilterCategoryType())
        }

        //账户设置
        data.setFilterDataByJson(1, perferences.getReportFilterAccount())
        data.setFilterDataByJson(
            5,
            perferences.getReportFilterUnselectedAccount()
        )
        filterHelper!!.filterData.setFilterAccountType(data.filterAccountType)
        filterHelper!!.filterData.selectedAccountIds = data.selectedAccountIds
        filterHelper!!.filterData.unselectedAccountIds = data.unselectedAccountIds
        updateDescText(accountDescTv, filterHelper!!.filterData.getFilterAccountType())

        //金额设置
        data.setMinAmount(perferences.getReportFilterMinAmount())
        filterHelper!!.filterData.setMinAmount(data.minAmount)
        if (!TextUtils.isEmpty(data.minAmount)) {
            minMoneyAmountEt.setText(data.minAmount)
        }

        data.setMaxAmount(perferences.getReportFilterMaxAmount())
        filterHelper!!.filterData.setMaxAmount(data.maxAmount)
        if (!TextUtils.isEmpty(data.maxAmount)) {
            maxMoneyAmountEt.setText(data.maxAmount)
        }

        //成员设置
        data.setFilterDataByJson(2, perferences.getReportFilterMember())
        filterHelper!!.filterData.setMemberType(data.filterMemberType)
        filterHelper!!.filterData.memberIds = data.memberIds
        updateDescText(memberDescTv, filterHelper!!.filterData.getMemberType())

        //项目设置
        data.setFilterDataByJson(3, perferences.getReportFilterProject())
        filterHelper!!.filterData.setProjectType(data.filterProjectType)
        filterHelper!!.filterData.projectIds = data.projectIds
        updateDescText(projectDescTv, filterHelper!!.filterData.getProjectType())

        //商家设置
        data.setFilterDataByJson(
            4,
            perferences.getReportFilterCorporation()
        )
        filterHelper!!.filterData.setCorporationType(data.filterCorporationType)
        filterHelper!!.filterData.corporationIds = data.corporationIds
        updateDescText(corporationDescTv, filterHelper!!.filterData.getCorporationType())

        //备注
        data.setMemo(perferences.getReportFilterMemo())
        memoInputEt.setText(data.memo)
        filterHelper!!.filterData.memo = data.memo

        // A missing save_date extra defaults to true, matching the field's initial value.
        val intent = intent
        if (intent != null) {
            saveDate = intent.getBooleanExtra("save_date", true)
        }
    }

    // ProgressView
    override fun showMessage(message: String?) {
        // A null message is ignored and leaves the time row text unchanged.
        message?.let {
            timeDescTv.text = message
        }
    }

    /**
     * Reuses the intent that launched this screen as the result. The explicit begin and end times
     * are added only when saveDate is false. For example, saveDate false with 1000 and 2000 yields
     * save_date=false, saved_begin_time=1000 and saved_end_time=2000 before RESULT_OK and finish.
     */
    override fun updateProgress(saveDate: Boolean, beginTime: Long, endTime: Long) {
        val result = intent
        result.putExtra("save_date", saveDate)
        if (!saveDate) {
            result.putExtra("saved_begin_time", beginTime)
            result.putExtra("saved_end_time", endTime)
        }
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Maps a type code to a summary text: 0 gives string 460 and 2 gives 512. Every other value,
     * including 1, gives 202. The TextView is dereferenced with !!, so a null view throws.
     */
    private fun updateDescText(tv: TextView?, filterType: Int) {
        when (filterType) {
            0 -> tv!!.setText(com.beltezo.book.R.string.trans_common_res_id_460)
            2 -> tv!!.setText(R.string.trans_common_res_id_512)
            else -> tv!!.setText(R.string.trans_common_res_id_202)
        }
    }

    /**
     * Handles every selector reply. Any result other than RESULT_OK, cancel included, returns
     * early and changes nothing. For an OK reply, data is dereferenced with !!, so each selector
     * must return an Intent. A missing selectStatus defaults to 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        // The reply's time extras overwrite filterData. Missing keys fall back to the singleton's
        // values rather than to the current filterData. The range is then recomputed from the
        // stored type, begin and end.
        if (requestCode == REQUEST_TIME) {
            val filterVo = ReportFilterVo.getInstance()
            filterHelper!!.filterData.setTimePeriodType(
                data!!.getIntExtra(
                    "time_period_type",
                    filterVo.timePeriodType
                )
            )
            filterHelper!!.filterData.setBeginTime(data.getLongExtra("begin_time", filterVo.beginTime))
            filterHelper!!.filterData.setEndTime(data.getLongExtra("end_time", filterVo.endTime))
            // The time selector's save_date choice replaces saveDate, and a missing key resets it
            // to true.
            saveDate = data.getBooleanExtra("save_date", true)
            //根据筛选类型，更新时间范围
            filterHelper!!.updateTimeRange(
                filterHelper!!.filterData.getTimePeriodType(),
                filterHelper!!.filterData.getBeginTime(),
                filterHelper!!.filterData.getEndTime()
            )
        } else if (requestCode == REQUEST_CATEGORY) {
            // Category replies can produce three shapes: type 1 stores -1 sentinels in both id
            // arrays, type 0 nulls all four arrays, and any other type builds them from the
            // parcelable choice tree.
            filterHelper!!.filterData.setFilterCategoryType(
                data!!.getIntExtra(
                    "selectStatus",
                    1
                )
            )
            if (filterHelper!!.filterData.getFilterCategoryType() == 1) {
                filterHelper!!.filterData.categoryIds = LongArray(1)
                filterHelper!!.filterData.categoryIds
                    ?.set(0, -1L)
                filterHelper!!.filterData.secondLevelCategoryIds = LongArray(1)
                filterHelper!!.filterData.secondLevelCategoryIds
                    ?.set(0, -1L)
                filterHelper!!.filterData.selectionFirstCategoryIds = null
                filterHelper!!.filterData.notSelectionSecondCategoryIds = null
                categoryDescTv.text = getString(R.string.trans_common_res_id_202)
            } else if (filterHelper!!.filterData.getFilterCategoryType() == 0) {
                filterHelper!!.filterData.categoryIds = null
                filterHelper!!.filterData.secondLevelCategoryIds = null
                filterHelper!!.filterData.selectionFirstCategoryIds = null
                filterHelper!!.filterData.notSelectionSecondCategoryIds = null
                categoryDescTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
            } else {
                // Each parent's selected value is tested as bit flags, and bit 1 is checked first,
                // so a value of 3 counts as fully selected. A parent with neither bit set is
                // skipped, along with its children.
                val selectedChoices: ArrayList<ParentWithChildrenMultipleChoiceVo>? =
                    data!!.getParcelableArrayListExtra("selectedChoices")
                val firstLevelCategoryIds: MutableList<Long> =
                    ArrayList()
                val secondLevelCategoryIds: MutableList<Long> =
                    ArrayList()
                val selectionFirstCategoryIds: MutableList<Long> = ArrayList()
                val notSelectionSecondCategoryIds: MutableList<Long> =
                    ArrayList()
                val selectedCategoryNameList: MutableList<String> = ArrayList()
                if (selectedChoices != null && !selectedChoices.isEmpty()) {
                    val choiceIterator: Iterator<*> = selectedChoices.iterator()
                    while (choiceIterator.hasNext()) {
                        val parent: ParentWithChildrenMultipleChoiceVo =
                            choiceIterator.next() as ParentWithChildrenMultipleChoiceVo
                        // A fully selected parent contributes only its own id. Its children are
                        // read just for their names. For example, parent A (selected 1) with
                        // children a1 and a2 both selected gives first-level ids [A] and names
                        // [a1, a2].
                        if ((parent.getParent().getSelected() and 1) == 1) {
                            firstLevelCategoryIds.add(parent.getParent().getId())
                            val childIterator: Iterator<*> = parent.getChildren().iterator()
                            while (childIterator.hasNext()) {
                                val child: CommonMultipleChoiceVo =
                                    childIterator.next() as CommonMultipleChoiceVo
                                if ((child.getSelected() and 1) == 1) {
                                    selectedCategoryNameList.add(child.getName())
                                }
                            }
                        } else if ((parent.getParent().getSelected() and 2) == 2) {
                            var isAddFirstLevelId: Boolean = false
                            val childIterator: Iterator<*> = parent.getChildren().iterator()
                            while (childIterator.hasNext()) {
                                val child: CommonMultipleChoiceVo =
                                    childIterator.next() as CommonMultipleChoiceVo
                                if ((child.getSelected() and 1) == 1) {
                                    secondLevelCategoryIds.add(child.getId())
                                    selectedCategoryNameList.add(child.getName())
                                    isAddFirstLevelId = true
                                } else {
                                    notSelectionSecondCategoryIds.add(child.getId())
                                }
                            }
                            if (isAddFirstLevelId) {
                                selectionFirstCategoryIds.add(parent.getParent().getId())
                            }
                        }
                    }
                }

                // Each list is copied into a fresh LongArray of the same length in list order. An
                // empty or missing selectedChoices yields four zero-length arrays and an empty
                // name list.
                filterHelper!!.filterData.categoryIds = LongArray(firstLevelCategoryIds.size)

                firstLevelCategoryIds.forEachIndexed { index, value ->
                    filterHelper!!.filterData.categoryIds?.set(index, value)
                }

                filterHelper!!.filterData.secondLevelCategoryIds = LongArray(secondLevelCategoryIds.size)
                secondLevelCategoryIds.forEachIndexed { index, value ->
                    filterHelper!!.filterData.secondLevelCategoryIds?.set(index, value)
                }

                filterHelper!!.filterData.selectionFirstCategoryIds = LongArray(selectionFirstCategoryIds.size)

                selectionFirstCategoryIds.forEachIndexed { index, value ->
                    filterHelper!!.filterData.selectionFirstCategoryIds?.set(index, value)
                }
                filterHelper!!.filterData.notSelectionSecondCategoryIds =
                    LongArray(notSelectionSecondCategoryIds.size)

                notSelectionSecondCategoryIds.forEachIndexed { index, value ->
                    filterHelper!!.filterData.notSelectionSecondCategoryIds?.set(index, value)
                }

                categoryDescTv.text = DateRangeUtils.joinLimitedNames(15, selectedCategoryNameList)
            }

            // If no parent was fully selected but some were partly selected, first-level ids
            // become [-1]. With only parent B from the example above, categoryIds goes from [] to
            // [-1]. Type 0 nulls selectionFirstCategoryIds, so it never triggers this step.
            if ((filterHelper!!.filterData.categoryIds == null
                        || filterHelper!!.filterData.categoryIds!!.isEmpty())
                && (filterHelper!!.filterData.selectionFirstCategoryIds != null
                        && !filterHelper!!.filterData.selectionFirstCategoryIds!!.isEmpty())
            ) {
                filterHelper!!.filterData.categoryIds = LongArray(1)
                filterHelper!!.filterData.categoryIds?.set(0, -1L)
            }
        } else if (requestCode == REQUEST_ACCOUNT) {
            // Account replies follow the same type split but use 0 as the sentinel id instead of
            // the -1 used for categories. Type 1 also clears the unselected ids.
            filterHelper!!.filterData.setFilterAccountType(
                data!!.getIntExtra(
                    "selectStatus",
                    1
                )
            )
            if (filterHelper!!.filterData.getFilterAccountType() == 1) {
                accountDescTv.text = getString(R.string.trans_common_res_id_202)
                filterHelper!!.filterData.selectedAccountIds = LongArray(1)
                filterHelper!!.filterData.selectedAccountIds?.set(0, 0L)
                filterHelper!!.filterData.unselectedAccountIds = null
            } else if (filterHelper!!.filterData.getFilterAccountType() == 0) {
                accountDescTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
                filterHelper!!.filterData.selectedAccountIds = null
                filterHelper!!.filterData.unselectedAccountIds = null
            } else {
                // For explicit selections, both the selected and the unselected lists must be
                // present in the reply, since each is dereferenced with !!.
                val selectedChoices =
                    data!!.getParcelableArrayListExtra<ParentWithChildrenMultipleChoiceVo>("selectedChoices")!!
                val unselectedChoices =
                    data.getParcelableArrayListExtra<ParentWithChildrenMultipleChoiceVo>(
                        "unselectedChoices"
                    )!!
                filterHelper!!.filterData.selectedAccountIds = toIdArray(selectedChoices)
                filterHelper!!.filterData.unselectedAccountIds = toIdArray(unselectedChoices)
                val selectedAccountNameList: MutableList<String> = ArrayList()
                // Names follow the same leaf rule as toIdArray. A parent with children contributes
                // only its selected children's names. A parent without children contributes its
                // own name when bit 1 is set.
                for (category in selectedChoices) {
                    val parent = category.getParent()
                    val childs = category.getChildren()
                    if (childs.isNotEmptyCollection()) {
                        for (child in childs!!) {
                            if ((child.getSelected() and 1) == 1) {
                                selectedAccountNameList.add(child.getName())
                            }
                        }
                    } else {
                        if ((parent.getSelected() and 1) == 1) {
                            selectedAccountNameList.add(parent.getName())
                        }
                    }
                }

                accountDescTv.text = DateRangeUtils.joinLimitedNames(15, selectedAccountNameList)
            }
        } else if (requestCode == REQUEST_MEMBER) {
            // Member, project and corporation replies share one shape: type 1 stores [0], type 0
            // stores null, and otherwise selectedChoices is required. Its ids are copied in order,
            // and every returned name is listed without checking any selected bit.
            filterHelper!!.filterData.setMemberType(
                data!!.getIntExtra(
                    "selectStatus",
                    1
                )
            )
            if (filterHelper!!.filterData.getMemberType() == 1) {
                memberDescTv.text = getString(R.string.trans_common_res_id_202)
                filterHelper!!.filterData.memberIds = LongArray(1)
                filterHelper!!.filterData.memberIds?.set(0, 0L)
            } else if (filterHelper!!.filterData.getMemberType() == 0) {
                memberDescTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
                filterHelper!!.filterData.memberIds = null
            } else {
                val selectedChoices =
                    data!!.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")
                filterHelper!!.filterData.memberIds = LongArray(selectedChoices!!.size)
                for (i in selectedChoices.indices) {
                    filterHelper!!.filterData.memberIds!![i] = selectedChoices[i].getId()
                }
                val selectedMemberNameList: MutableList<String> = ArrayList()
                for (memberChoice in selectedChoices) {
                    val memberName = memberChoice.getName()
                    selectedMemberNameList.add(memberName)
                }
                memberDescTv.text = DateRangeUtils.joinLimitedNames(15, selectedMemberNameList)
            }
        } else if (requestCode == REQUEST_PROJECT) {
            filterHelper!!.filterData.setProjectType(
                data!!.getIntExtra(
                    "selectStatus",
                    1
                )
            )
            if (filterHelper!!.filterData.getProjectType() == 1) {
                projectDescTv.text = getString(R.string.trans_common_res_id_202)
                filterHelper!!.filterData.projectIds = LongArray(1)
                filterHelper!!.filterData.projectIds?.set(0, 0L)
            } else if (filterHelper!!.filterData.getProjectType() == 0) {
                projectDescTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
                filterHelper!!.filterData.projectIds = null
            } else {
                val selectedChoices =
                    data!!.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")
                filterHelper!!.filterData.projectIds = LongArray(selectedChoices!!.size)
                for (i in selectedChoices.indices) {
                    filterHelper!!.filterData.projectIds!![i] = selectedChoices[i].getId()
                }
                val selectedProjectNameList: MutableList<String> = ArrayList()
                for (projectChoice in selectedChoices) {
                    val projectName = projectChoice.getName()
                    selectedProjectNameList.add(projectName)
                }
                projectDescTv.text = DateRangeUtils.joinLimitedNames(15, selectedProjectNameList)
            }
        } else if (requestCode == REQUEST_CORPORATION) {
            filterHelper!!.filterData.setCorporationType(
                data!!.getIntExtra(
                    "selectStatus",
                    1
                )
            )
            if (filterHelper!!.filterData.getCorporationType() == 1) {
                corporationDescTv.text = getString(R.string.trans_common_res_id_202)
                filterHelper!!.filterData.corporationIds = LongArray(1)
                filterHelper!!.filterData.corporationIds?.set(0, 0L)
            } else if (filterHelper!!.filterData.getCorporationType() == 0) {
                corporationDescTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
                filterHelper!!.filterData.corporationIds = null
            } else {
                val selectedChoices =
                    data!!.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")
                filterHelper!!.filterData.corporationIds = LongArray(selectedChoices!!.size)
                for (i in selectedChoices.indices) {
                    filterHelper!!.filterData.corporationIds!![i] = selectedChoices[i].getId()
                }
                val selectedCorporationNameList: MutableList<String> =
                    ArrayList()
                for (corporationChoice in selectedChoices) {
                    val corporationName = corporationChoice.getName()
                    selectedCorporationNameList.add(corporationName)
                }
                corporationDescTv.text = DateRangeUtils.joinLimitedNames(
                    15,
                    selectedCorporationNameList
                )
            }
        }
    }

    /**
     * Each row launches its selector with the current type and ids under the same selectStatus key
     * that onActivityResult reads back. The request code decides which branch handles the reply.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        if (v.id == R.id.timeLayout) {
            val chooseIntent = Intent(this, ReportTimeChooseActivityV12::class.java)
            chooseIntent.putExtra("time_period_type", filterHelper!!.filterData.getTimePeriodType())
            chooseIntent.putExtra("begin_time", filterHelper!!.filterData.getBeginTime())
            chooseIntent.putExtra("end_time", filterHelper!!.filterData.getEndTime())
            startActivityForResult(chooseIntent, REQUEST_TIME)
        } else if (v.id == R.id.categoryLayout) {
            // Only the first-level and second-level category ids are sent. The partial-parent ids
            // are rebuilt from the selector's reply each time.
            val categoryIntent = Intent(mContext, CategorySelectorActivityV12::class.java)
            categoryIntent.putExtra("selectStatus", filterHelper!!.filterData.getFilterCategoryType())
            categoryIntent.putExtra("firstLevelIds", filterHelper!!.filterData.categoryIds)
            categoryIntent.putExtra(
                "secondLevelIds",
                filterHelper!!.filterData.secondLevelCategoryIds
            )
            startActivityForResult(categoryIntent, REQUEST_CATEGORY)
        } else if (v.id == R.id.accountLayout) {
            // Only the selected account ids are sent. The unselected ids are recomputed from the
            // reply.
            val accountIntent = Intent(mContext, AccountSelectorActivityV12::class.java)
            accountIntent.putExtra("selectStatus", filterHelper!!.filterData.getFilterAccountType())
            accountIntent.putExtra(
                "firstAndSecondLevelIds",
                filterHelper!!.filterData.selectedAccountIds
            )
            startActivityForResult(accountIntent, REQUEST_ACCOUNT)
        } else if (v.id == R.id.projectLayout) {
            val projectIntent = Intent(mContext, ProjectSelectorActivityV12::class.java)
            projectIntent.putExtra("selectStatus", filterHelper!!.filterData.getProjectType())
            projectIntent.putExtra("selectedIds", filterHelper!!.filterData.projectIds)
            startActivityForResult(projectIntent, REQUEST_PROJECT)
        } else if (v.id == R.id.memberLayout) {
            val memberIntent = Intent(mContext, MemberSelectorActivityV12::class.java)
            memberIntent.putExtra("selectStatus", filterHelper!!.filterData.getMemberType())
            memberIntent.putExtra("selectedIds", filterHelper!!.filterData.memberIds)
            startActivityForResult(memberIntent, REQUEST_MEMBER)
        } else if (v.id == R.id.corporationLayout) {
            val corporationIntent = Intent(mContext, CorporationSelectorActivityV12::class.java)
            corporationIntent.putExtra("selectStatus", filterHelper!!.filterData.getCorporationType())
            corporationIntent.putExtra("selectedIds", filterHelper!!.filterData.corporationIds)
            startActivityForResult(corporationIntent, REQUEST_CORPORATION)
        } else if (v.id == R.id.report_filter_reset_btn) {
            resetFilter()
        } else if (v.id == R.id.head_bar_fl || v.id == R.id.save_btn) {
            filterHelper!!.filterData.memo = memoInputEt.text.toString()
            filterHelper!!.save(
                minMoneyAmountEt.text.toString().trim { it <= ' ' },
                maxMoneyAmountEt.text.toString().trim { it <= ' ' },
                saveDate
            )
        }
    }

    /**
     * Collects leaf ids in list order. A parent without children contributes its own id when bit 1
     * of selected is set. A parent with children contributes only its selected children, never its
     * own id. For example, P (1, no children) and Q with q1 selected and q2 not give [P, q1].
     */
    private fun toIdArray(choiceVos: ArrayList<ParentWithChildrenMultipleChoiceVo>): LongArray {
        val ids: MutableList<Long> = ArrayList()
        for (i in choiceVos.indices) {
            val parent = choiceVos[i].parent
            val children = choiceVos[i].children
            if (children == null || children.isEmpty()) {
                //没有二级类别，则直接取一级类别
                if ((parent.selected and 1) == 1) {
                    ids.add(parent.id)
                }
            } else {
                //仅取选中的二级类别
                for (child in children) {
                    if ((child.selected and 1) == 1) {
                        ids.add(child.id)
                    }
                }
            }
        }
        val result = LongArray(ids.size)
        for (index in 0 until result.size) {
            result[index] = ids[index]
        }
        return result
    }

    /**
     * Sets saveDate back to true and resets filterData through the helper, then recomputes the
     * time range with type 0 and -1 for both times. Each row text is refreshed from the reset type
     * codes, and the amount and memo fields are emptied.
     */
    private fun resetFilter() {
        saveDate = true
        filterHelper!!.reset()
        filterHelper!!.updateTimeRange(0, -1, -1)
        // 分类
        updateDescText(categoryDescTv, filterHelper!!.filterData.getFilterCategoryType())

        updateDescText(accountDescTv, filterHelper!!.filterData.getFilterAccountType())

        minMoneyAmountEt.setText("")
        maxMoneyAmountEt.setText("")

        updateDescText(memberDescTv, filterHelper!!.filterData.getMemberType())

        updateDescText(projectDescTv, filterHelper!!.filterData.getProjectType())

        updateDescText(corporationDescTv, filterHelper!!.filterData.getCorporationType())

        // 备注
        memoInputEt.setText("")
    }

    /**
     * Looks up every view this class uses and must run before onRefreshBegin and loadFilterData.
     * Each row layout holds child views with the same ids, title_iv, title_tv and desc_tv, so they
     * are looked up inside their row rather than on the window.
     */
    override fun onRefreshEnd() {
        headBarLayout = findViewById(R.id.head_bar_fl) //整个header的layout布局

        timeLayout = findViewById(R.id.timeLayout)
        moneyLayout = findViewById(R.id.moneyLayout)
        categoryLayout = findViewById(R.id.categoryLayout)
        accountLayout = findViewById(R.id.accountLayout)
        corporationLayout = findViewById(R.id.corporationLayout)
        projectLayout = findViewById(R.id.projectLayout)
        memberLayout = findViewById(R.id.memberLayout)

        timeIv = timeLayout.findViewById(R.id.title_iv)
        timeTitleTv = timeLayout.findViewById(R.id.title_tv)
        timeDescTv = timeLayout.findViewById(R.id.desc_tv)

        minMoneyAmountEt = moneyLayout.findViewById(R.id.min_money_amount_et)
        maxMoneyAmountEt = moneyLayout.findViewById(R.id.max_money_amount_et)

        categoryIv = categoryLayout.findViewById(R.id.title_iv)
        categoryTitleTv = categoryLayout.findViewById(R.id.title_tv)
        categoryDescTv = categoryLayout.findViewById(R.id.desc_tv)

        accountIv = accountLayout.findViewById(R.id.title_iv)
        accountTitleTv = accountLayout.findViewById(R.id.title_tv)
        accountDescTv = accountLayout.findViewById(R.id.desc_tv)

        corpIv = corporationLayout.findViewById(R.id.title_iv)
        corporationTitleTv = corporationLayout.findViewById(R.id.title_tv)
        corporationDescTv = corporationLayout.findViewById(R.id.desc_tv)

        projectIv = projectLayout.findViewById(R.id.title_iv)
        projectTitleTv = projectLayout.findViewById(R.id.title_tv)
        projectDescTv = projectLayout.findViewById(R.id.desc_tv)

        memberIv = memberLayout.findViewById(R.id.title_iv)
        memberTitleTv = memberLayout.findViewById(R.id.title_tv)
        memberDescTv = memberLayout.findViewById(R.id.desc_tv)

        memoTitleTv = findViewById(R.id.memoTitleTv)

        memoInputEt = findViewById(R.id.memo_input_et)
        resetButton = findViewById(R.id.report_filter_reset_btn)
        saveButton = findViewById(R.id.save_btn)

        //限制金额输入框的输入格式
        minMoneyAmountEt.setFilters(arrayOf<InputFilter>(AmountInputFilter()))
        maxMoneyAmountEt.setFilters(arrayOf<InputFilter>(AmountInputFilter()))

        val filterVo = ReportFilterVo.getInstance()
        // The corporation row is shown only when the singleton's report type counts as a payout
        // report. Hiding it with GONE leaves filterData's corporation values untouched.
        if (ReportFilterVo.isPayOutReport(filterVo.reportType)) {
            //支出报表显示商家
            corporationLayout.visibility = View.VISIBLE
        } else {
            corporationLayout.visibility = View.GONE
        }

        //自定义对应筛选项布局
        timeIv.setImageResource(R.drawable.icon_time_v12)
        timeTitleTv.text = BaseApplication.application
            .getString(R.string.ReportFilterActivity_res_id_2)

        categoryIv.setImageResource(R.drawable.icon_category_v12)
        categoryTitleTv.text = BaseApplication.application
            .getString(com.beltezo.book.R.string.trans_common_res_id_12)

        accountIv.setImageResource(R.drawable.icon_account_v12)
        accountTitleTv.text = BaseApplication.application
            .getString(com.beltezo.book.R.string.trans_common_res_id_5)

        corpIv.setImageResource(R.drawable.icon_shop_v12)
        corporationTitleTv.text = BaseApplication.application
            .getString(com.beltezo.book.R.string.trans_common_res_id_16)

        projectIv.setImageResource(R.drawable.icon_project_v12)
        projectTitleTv.text = BaseApplication.application
            .getString(com.beltezo.book.R.string.trans_common_res_id_13)

        memberIv.setImageResource(R.drawable.icon_member_v12)
        memberTitleTv.text = BaseApplication.application
            .getString(com.beltezo.book.R.string.trans_common_res_id_15)

        memoTitleTv.text = BaseApplication.application
            .getString(com.beltezo.book.R.string.trans_common_res_id_17)
        memoInputEt.hint = BaseApplication.application
            .getString(R.string.trans_common_res_id_426)
    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed. Because MOVE also
     * overwrites touchDownX, the UP check uses the last reported position, not where the press
     * began.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.also { motionEvent ->
            when (motionEvent.action) {
                //按下的时候获取当前X坐标
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = motionEvent.rawX
                }
                MotionEvent.ACTION_MOVE -> {
                    touchDownX = motionEvent.rawX
                }
                //抬起的时候判断X坐标
                MotionEvent.ACTION_UP -> {
                    // A release whose last X is below dimensionToPx(72f) closes the screen with
                    // finish alone, without calling save or setResult here.
                    if (touchDownX < mContext.dimensionToPx(72f)) {
                        finish()
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The six request codes, 0 to 5, are distinct so onActivityResult can tell each selector's
     * reply apart.
     */
    companion object {
        const val TAG = "ReportFilterActivity"

        const val REQUEST_TIME = 0
        const val REQUEST_CATEGORY = 1
        const val REQUEST_ACCOUNT = 2
        const val REQUEST_MEMBER = 3
        const val REQUEST_PROJECT = 4
        const val REQUEST_CORPORATION = 5
    }

    /**
     * Starts true, is read from the launch intent, is changed by the time selector's reply and by
     * reset, and is passed to ReportFilterHelper.save.
     */
    private var saveDate = true
}
