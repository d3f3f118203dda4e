/*
 * A screen for creating or editing a tag, project or income/payout category, run once per screen
 * in one of two modes: edit mode when the intent carries a Tag, and new mode otherwise.
 * parseIntent fills the mode fields before any view work, and initViews, bindListeners and
 * subscribeUi read them. Saving goes through saveTag into AddOrEditTagVM, whose saveResult
 * observer sets the activity result. With the "with sub" flag, that observer opens another copy of
 * this screen for a child node under the newly saved id, and onActivityResult passes that child's
 * OK result back up. Most user actions also report an event to EditPageTracker.
 */
package com.beltezo.cloud.ui.basicdata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import coil.load
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.databinding.ActivityAddOrEditTagBinding
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.basicdata.selecticon.CloudIconSelectorActivity
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.BaseApplication
import unnamed.EditPageTracker
import unnamed.GroupNameHelper
import unnamed.KeyboardUtils
import unnamed.NetworkUtils2
import unnamed.AccountBookUtils
import unnamed.TagTypeMapper
import unnamed.TextContentDialog
import unnamed.SoftInputHelper
import unnamed.ToastParams
import unnamed.ToastUtils
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R as TransR

/**
 * 添加/编辑 cloud tag/项目/项目分类的页面
 */
class AddOrEditTagActivity : BaseToolBarActivity() {

    /**
     * View binding. It is assigned in onCreate before any method that touches views runs.
     */
    private lateinit var binding: ActivityAddOrEditTagBinding
    /**
     * Activity-scoped view model. It gives the default icon and runs add, edit and delete; its
     * saveResult drives what happens after a save.
     */
    private val viewModel by ViewModelUtil.activityViewModel(
        this,
        AddOrEditTagVM::class
    )

    // 标签类型，两种模式：新建和编辑，都需要此参数
    private var tagType: TagTypeForPicker = TagTypeForPicker.Project

    // tag数据，编辑的时候使用
    private var editingTag: Tag? = null

    // 父节点id
    private var parentId: String? = null

    // 是否带子节点
    private var withSub: Boolean = false

    // 待保存的tag，保存成功后回填id
    private var tagToSave: Tag? = null

    // 当前名称字数最大限制
    private var maxNameLength: Int = with(TagTypeMapper) { tagType.getTagWidth() }

    // 日志记录Utils
    private lateinit var pageLogUtils: EditPageTracker

    // 代表当前选择的icon，用于提交
    private lateinit var icon: Image

    // 从哪里进入此页面
    private var sourceFrom: String? = null

    /**
     * Created lazily so the system service is looked up only once the activity is attached. The
     * keyboard helpers below share this one instance.
     */
    private val inputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. Results are routed to handleSelectIconResult.
     */
    private val iconSelectorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleSelectIconResult)

    /**
     * The order matters: parseIntent must run first, because the icon default, view texts and
     * listeners all read tagType, editingTag, parentId and maxNameLength.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddOrEditTagBinding.inflate(layoutInflater)
        setContentView(binding.root)
        parseIntent()
        // In edit mode the tag's own icon is kept. In new mode the view model's default for the
        // current type is used, and it is sent with the tag on save.
        icon = editingTag?.icon ?: viewModel.getDefaultImage(tagType)
        initViews()
        bindListeners()
        subscribeUi()

    }

    /**
     * stateHelper is turned off before creation.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    /**
     * Reports a page view each time the screen comes to the front, split by mode and by whether
     * parentId marks a root group.
     */
    override fun onResume() {
        super.onResume()
        if (isEditMode()) {
            pageLogUtils.trackEditPage(GroupNameHelper.isRootGroup(parentId))
        } else {
            pageLogUtils.trackNewBrowse(GroupNameHelper.isRootGroup(parentId))
        }
    }

    /**
     * Only edit mode reports leaving the page. New mode logs nothing here.
     */
    override fun onStop() {
        super.onStop()
        if (isEditMode()) {
            pageLogUtils.trackEditLeave(GroupNameHelper.isRootGroup(parentId))
        }
    }

    /**
     * A fresh tracker is built for the same tagType each time the activity comes back from being
     * stopped.
     */
    override fun onRestart() {
        super.onRestart()
        pageLogUtils = EditPageTracker(tagType)
    }

    /**
     * The base handling runs before the keyboard is hidden and the edit-mode return event is
     * logged.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard()
        if (isEditMode()) {
            pageLogUtils.trackEditReturn(GroupNameHelper.isRootGroup(parentId))
        }
    }

    /**
     * Receives the result of a child screen opened by goToNextStep. An OK result is passed
     * unchanged to this screen's caller, and this screen closes, so a parent-and-child chain
     * finishes together.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT_STEP_EDIT) {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * 根据图标选择器activity返回的结果更新页面图标
     * @param result 选择器页面返回的结果数据
     */
    private fun handleSelectIconResult(result: ActivityResult) {
        // A cancelled result, or one without data, leaves the current icon unchanged.
        val resultCode = result.resultCode
        val data = result.data
        if (resultCode == Activity.RESULT_OK && data != null) {
            (data.getParcelableExtra<Image>(
                "extra_icon"
            ))?.let {
                icon = it
                // The selected icon is shown by its url only. loadIcon is not used here, so resId
                // is not considered on this path.
                binding.iconCell.getInputIconIv().load(it.url)
            }
        }
    }

    /**
     * Sets up the delete button, titles, name field limits, initial text, remaining-count label
     * and icon from the fields filled by parseIntent.
     */
    private fun initViews() {
        // 删除按钮
        binding.deleteTv.isVisible =
            isEditMode() && (tagType in listOf(
                TagTypeForPicker.Project,
                TagTypeForPicker.IncomeCategory,
                TagTypeForPicker.PayoutCategory
            ))

        // The title comes from the type and from whether parentId marks a root group. It is used
        // for the page title, while displayTitle is used for labels and hints.
        val title = TagTypeForPicker.buildTitle(
            tagType,
            GroupNameHelper.isRootGroup(parentId)
        )
        // 收入、支出分类统一显示为"分类"
        val displayTitle =
            if (tagType in listOf(TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory)) {
                "分类"
            } else {
                title
            }
        // 名称输入框
        with(binding.headerLayout.nameEt) {
            setEnableSizeCache(false)
            setMaxHeight(330)
            setMinTextSize(10f)
        }
        // Hides the keyboard when the user taps the root view outside the name field.
        SoftInputHelper.attachHideKeyboardListener(
            this,
            binding.rootView,
            binding.headerLayout.nameEt
        )
        binding.headerLayout.nameEt.setShowTipTextFormat("名称最多输入%s个字哦～")
        // The input limit comes from maxNameLength, which parseIntent sets from TagTypeMapper for
        // the current type.
        binding.headerLayout.nameEt.setMaxLength(maxNameLength)
        binding.headerLayout.nameEt.setHint("请输入${displayTitle}名称")
        binding.iconCell.setTitle("${displayTitle}${getString(TransR.string.trans_common_res_id_394)}")
        binding.headerLayout.nameLabel.text = "${displayTitle}名称"

        // In edit mode the existing name is placed in the field, cut to the limit. For a limit of
        // 8, a 12-character name is shown as its first 8 characters.
        if (isEditMode()) {
            setCenterTitle2("编辑${title}")
            val initName = editingTag?.let {
                if (it.name.length > maxNameLength) {
                    it.name.take(maxNameLength)
                } else {
                    it.name
                }
            } ?: ""
            binding.headerLayout.nameEt.setText(initName)
            // The cursor goes to the end of the text, or to 0 when the field is empty.
            binding.headerLayout.nameEt.setSelection(binding.headerLayout.nameEt.text?.length ?: 0)
        } else {
            // 新建模式的标题
            setCenterTitle2("新建${title}")
        }
        // Shows how many characters are left, e.g. a limit of 8 with a 5-character name shows 3.
        // afterTextChanged keeps this label current afterwards.
        binding.headerLayout.nameMaxHintTv.text =
            (maxNameLength - (binding.headerLayout.nameEt.text?.length ?: 0)).toString()

        loadIcon()
        // 输入框需要延迟打开输入法
        focusInputDelayed(binding.headerLayout.nameEt)
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.apply {
            setToolbarType(4)
            setBackIcon(com.pritaro.ui.R.drawable.back)
        }
    }

    /**
     * Adds a custom text view as the single toolbar action. In "with sub" mode both it and the
     * bottom saveTv are relabelled "下一步", since saving there leads to the child step.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams?>): Boolean {
        val menuItem = ToastParams(this, 1, "保存")
        // 右上角的保存按钮
        val menuView =
            View.inflate(this, R.layout.menu_right_text, null)
        val menuTextView = menuView.findViewById<AppCompatTextView>(R.id.menuRightTv)
        if (isWithSub()) {
            // 保存按钮 改为下一步
            binding.saveTv.text = "下一步"
            menuTextView.text = "下一步"
            menuTextView.setTextColor(resources.getColor(BaseR.color.color_22))
        } else {
            menuTextView.text = "保存"
            menuTextView.setTextColor(resources.getColor(BaseR.color.color_main))
        }
        menuView.setOnClickListener l@{
            // The toolbar button and the bottom button both end in saveTag. They differ only in
            // the source string and the tracking call.
            onSaveMenuClicked()
        }
        menuItem.customView = menuView
        menuItemList.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    private fun onSaveMenuClicked() {
        // saveTag runs before tracking, so the tracked name is the trimmed text whether or not the
        // save went ahead.
        saveTag("顶部按钮_保存")
        val isRootGroup = GroupNameHelper.isRootGroup(parentId)
        val tagName = binding.headerLayout.nameEt.text.toString().trim()
        if (isEditMode()) {
            pageLogUtils.trackEditSave(isRootGroup, tagName)
        } else {
            pageLogUtils.trackNewSave(isRootGroup, tagName)
        }
    }

    /**
     * Handles the bottom save button. The same save flow as the toolbar runs, but it logs a
     * bottom-button event.
     */
    private fun onBottomSaveClicked() {
        saveTag("底部按钮_保存")
        val isRootGroup = GroupNameHelper.isRootGroup(parentId)
        val tagName = binding.headerLayout.nameEt.text.toString().trim()
        if (isEditMode()) {
            pageLogUtils.trackEditBottomButton(isRootGroup, tagName, "保存")
        } else {
            pageLogUtils.trackNewBottomButton(isRootGroup, tagName, "保存")
        }
    }

    /**
     * Only logs the tap on the name field. Income and payout categories are logged under the
     * shared "分类" label, like the displayed titles.
     */
    private fun onNameClicked() {
        val isRootGroup = GroupNameHelper.isRootGroup(parentId)
        var title = TagTypeForPicker.buildTitle(tagType, isRootGroup)
        if (tagType in listOf(TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory)) {
            title = "分类"
        }
        if (isEditMode()) {
            pageLogUtils.trackEditItem(GroupNameHelper.isRootGroup(parentId), "${title}名称")
        } else {
            pageLogUtils.trackNewItem(
                GroupNameHelper.isRootGroup(parentId),
                tagType.title,
                "${title}名称"
            )
        }
    }

    /**
     * A tap anywhere in the name row asks for the keyboard on the name field.
     */
    private fun onShowKeyboardClicked() {
        inputMethodManager.showSoftInput(binding.headerLayout.nameEt, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun bindListeners() {
        binding.iconCell.setOnClickListener {
            onCategoryIconClicked()
        }
        binding.headerLayout.nameEt.setOnClickListener {
            onNameClicked()
        }
        binding.headerLayout.nameLayout.setOnClickListener {
            onShowKeyboardClicked()
        }
        binding.headerLayout.nameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Updates the remaining-character label on each edit. The hint is shown only while the
            // field is empty. When restored, the hint uses tagType.title rather than the
            // displayTitle used in initViews.
            override fun afterTextChanged(s: Editable?) {
                binding.headerLayout.nameMaxHintTv.text =
                    (maxNameLength - (s?.length ?: 0)).toString()
                // 输入框为空时显示hint
                if (TextUtils.isEmpty(s)) {
                    binding.headerLayout.nameEt.setHint("请输入${tagType.title}名称")
                } else {
                    binding.headerLayout.nameEt.hint = null
                }
            }
        })
        // The delete button is only visible in edit mode for projects and income or payout
        // categories, per initViews.
        binding.deleteTv.setOnClickListener {
            showDeleteDialog()
        }
        binding.saveTv.setOnClickListener {
            onBottomSaveClicked()
        }
    }

    // 显示删除TAG对应的dialog
    private fun showDeleteDialog() {
        // Stops with a toast when the edited tag has no id, so nothing is sent for deletion.
        if (editingTag?.id.isNullOrEmpty()) {
            ToastUtils.show("${editingTag!!.name}不存在")
            return
        }
        val isRootGroup = GroupNameHelper.isRootGroup(parentId)
        pageLogUtils.trackEditDelete(isRootGroup)
        val tagTypeTitle = TagTypeForPicker.buildTitle(tagType, GroupNameHelper.isRootGroup(parentId))
        // A common permission check for deleting this type. Without permission the dialog is not
        // shown.
        if (!PermissionManager.checkCommonPermission(
                this,
                Option.DELETE.resourceCode(tagType),
                sourceFrom = "编辑${tagTypeTitle}页_中部按钮_删除"
            )
        ) return

        // Collects the tag's own id and the ids of its direct children, so a parent and its
        // sub-items are deleted in one call.
        val idList = mutableListOf<String>()
        // The confirmation text depends on the type and on whether this is a root group. For other
        // types idList stays empty and a generic message is used.
        val message: String = when (tagType) {
            TagTypeForPicker.Project -> {
                (editingTag as? Project)?.let { tag ->
                    idList.add(tag.id)
                    idList.addAll(tag.subProjects.map { it.id })
                }
                BaseApplication.application.getString(if (GroupNameHelper.isRootGroup(parentId))
                    TransR.string.ProjectMultiEditFragment_res_id_5
                else
                    TransR.string.ProjectMultiEditFragment_res_id_3)
            }
            TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                (editingTag as? Category)?.let { tag ->
                    idList.add(tag.id)
                    idList.addAll(tag.subCategoryList.map { it.id })
                }

                BaseApplication.application.getString(if (GroupNameHelper.isRootGroup(parentId))
                    TransR.string.ProjectMultiEditFragment_res_id_8
                else
                    TransR.string.ProjectMultiEditFragment_res_id_9)
            }
            else -> {
                BaseApplication.application.getString(TransR.string.ProjectMultiEditFragment_res_id_3)
            }
        }

        // The dialog-shown event is logged while the builder is being set up, before the dialog
        // opens. Each button logs its own label.
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle(R.string.trans_common_res_id_2)
            .setContent(message)
            .setPositiveButton(R.string.action_ok) { dialog, which ->
                viewModel.deleteTag(idList, tagType)
                // Deletion is handed to the view model with the collected ids. Nothing else in
                // this file observes its outcome.
                pageLogUtils.trackEditDeleteDialogButton(
                    GroupNameHelper.isRootGroup(parentId),
                    getString(R.string.action_ok)
                )
            }.setNegativeButton(R.string.action_cancel) { dialog, which ->
                pageLogUtils.trackEditDeleteDialogButton(
                    GroupNameHelper.isRootGroup(parentId),
                    getString(R.string.action_cancel)
                )
            }.also {
                pageLogUtils.trackEditDeleteDialog(GroupNameHelper.isRootGroup(parentId))
            }.createDialog().show()
    }

    // 新建子分类时检查权限
    private fun checkCommonPermission(
        tagType: TagTypeForPicker,
        parentId: String?,
        sourceFrom: String
    ): Boolean {
        // Only adding a child (parentId present) income or payout category needs the extra check.
        // Every other case passes at once.
        if (parentId.isNullOrEmpty()) {
            return true
        }
        if (tagType != TagTypeForPicker.PayoutCategory && tagType != TagTypeForPicker.IncomeCategory) {
            return true
        }
        // Asks for the permission code, with empty callbacks, then reads its current state. The
        // return value is whatever isAllowed reports right after the request.
        PermissionManager.requestPermission(
            this,
            "02000211",
            sourceFrom,
            onSuccess = {},
            notPermission = {}
        )
        return PermissionManager.isAllowed("02000211")
    }

    // 保存
    private fun saveTag(source: String) {
        // 只有新增模式检查权限
        if (!isEditMode()) {
            // The source string joins the type title and the button source, e.g. "新建" + title +
            // "页_顶部按钮_保存".
            val pageSource = "新建${tagType.title}页_${source}"
            if (!checkCommonPermission(
                    tagType,
                    parentId,
                    pageSource
                )
            ) return
        }
        // Surrounding whitespace is removed, so a name of only spaces is rejected with a toast.
        val tagName = binding.headerLayout.nameEt.text.toString().trim()
        if (tagName.isEmpty()) {
            ToastUtils.show("${tagType.title}名不能为空")
            return
        }
        // In edit mode the existing Tag object is changed in place. In new mode a new Tag is made.
        // tagToSave keeps it so the observer can fill in the returned id.
        val tag = editingTag?: Tag()
        tagToSave = tag
        tag.name = tagName
        // 图标数据也赋值到tag上
        tag.icon = icon
        if (isEditMode()) {
            // Only edits check the network before calling the view model. Adds go on without this
            // check.
            if (!NetworkUtils2.isNetworkAvailable(this@AddOrEditTagActivity)) {
                ToastUtils.show(R.string.net_error_tip3)
                return
            }
            viewModel.editTag(tag, tagType, parentId)
        } else {
            // 需要继续添加子节点
            if (isWithSub() && !parentId.isNullOrEmpty()) {
                // New mode with "with sub" and a known parent skips saving here and opens the
                // child screen at once under that parent.
                goToNextStep()
            } else {
                // In all other new-mode cases the tag is added. With "with sub" and no parent, the
                // observer opens the child step once the new id arrives.
                viewModel.addTag(tag, tagType, parentId)
            }
        }
    }

    // 订阅数据
    private fun subscribeUi() {
        // Runs after a successful add or edit. The result is set before the screen branches, so
        // the caller gets it whether this screen finishes or a child step opens.
        viewModel.saveResult.observe(this) {
            val data = Intent()
            // The first value of the result is the saved id, written back to the tag that was
            // sent.
            tagToSave?.id = it.first
            // The whole result value is returned under "extra_tag", the same key string used to
            // pass the tag in.
            data.putExtra(RETURN_EXTRA_TAG, it)
            setResult(Activity.RESULT_OK, data)
            if (isWithSub()) {
                // 保存成功后，开始添加子节点的页面
                parentId = it.first
                goToNextStep()
            } else {
                // The second value is shown as the success message before closing.
                ToastUtils.show(it.second)
                finish()
            }
        }
    }

    // 初始化intent数据
    private fun parseIntent() {
        // Shows an error toast and closes the screen. It is used when the type extra is missing or
        // AccountBookUtils.isCurrentBookFlag() is false.
        fun getIntentDataError() {
            ToastUtils.show(getString(TransR.string.trans_common_res_id_222))
            finish()
        }
        // The type is required in both modes. Only when it is present and the book check passes
        // are the other fields read.
        val tagTypeEdit = intent.getSerializableExtra(EXTRA_FOR_TAG_TYPE) as TagTypeForPicker?
        if (tagTypeEdit != null && AccountBookUtils.isCurrentBookFlag()) {
            tagType = tagTypeEdit
            // Recomputed because the field initializer used the default Project type.
            maxNameLength = with(TagTypeMapper) { tagType.getTagWidth() }
            pageLogUtils = EditPageTracker(tagType)
            withSub = intent.getBooleanExtra(EXTRA_FOR_WITHSUB, false)
            (intent.getParcelableExtra<Parcelable>(EXTRA_FOR_TAG) as? Tag)?.let {
                // Only a Parcelable that is a Tag switches the screen to edit mode. Anything else
                // leaves editingTag null, so new mode is used.
                editingTag = it
            }
            parentId = intent.getStringExtra(EXTRA_FOR_PARENT_ID)
            sourceFrom = intent.getStringExtra(EXTRA_KEY_DFROM)
            return
        }
        getIntentDataError()
    }

    // 是否是编辑模式
    private fun isEditMode(): Boolean {
        // Edit mode is decided only by whether a Tag was parsed from the intent.
        return editingTag != null
    }

    private fun isWithSub(): Boolean {
        return withSub
    }

    /**
     * Waits 100 ms after posting before asking for focus. The keyboard is shown only if
     * requestFocus succeeds.
     */
    private fun focusInputDelayed(view: View) {
        view.postDelayed({
            if (view.requestFocus()) {
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 100)
    }

    /**
     * Hides the keyboard, opens the icon picker, then logs the tap. The logged label is "分类",
     * "项目分类" (root project) or "项目", otherwise the type title.
     */
    private fun onCategoryIconClicked() {
        KeyboardUtils.hideKeyboard(this)
        openIconSelector()
        val isRootGroup = GroupNameHelper.isRootGroup(parentId)
        val title = when (tagType) {
            TagTypeForPicker.Category, TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                "分类"
            }
            TagTypeForPicker.Project -> if (GroupNameHelper.isRootGroup(parentId)) "项目分类" else "项目"
            else -> tagType.title
        }
        if (isEditMode()) {
            pageLogUtils.trackEditItem(isRootGroup, "${title}图标")
        } else {
            pageLogUtils.trackNewItem(
                isRootGroup,
                tagType.title,
                "${title}图标"
            )
        }
    }

    private fun openIconSelector() {
        CloudIconSelectorActivity.launch(this, iconSelectorLauncher)
    }

    /**
     * A local resource id takes priority over the url. If loading fails, the icon view is hidden.
     */
    private fun loadIcon() {
        if (icon.resId != null) {
            binding.iconCell.getInputIconIv().load(icon.resId) {
                listener(
                    onError = { _, _ ->
                        // 加载失败时隐藏图标
                        binding.iconCell.getInputIconIv().visibility = View.GONE
                    }
                )
            }
        } else {
            binding.iconCell.getInputIconIv().load(icon.url) {
                listener(
                    onError = { _, _ ->
                        // 加载失败时隐藏图标
                        binding.iconCell.getInputIconIv().visibility = View.GONE
                    }
                )
            }
        }
    }

    // 跳转到下一步
    private fun goToNextStep() {
        // The child screen gets the same type and source, the current parentId and no tag. It
        // therefore opens in new mode without "with sub", so the chain is one level deep.
        val intent = Intent(this, AddOrEditTagActivity::class.java)
        intent.putExtra(EXTRA_FOR_TAG_TYPE, tagType)
        intent.putExtra(EXTRA_FOR_PARENT_ID, parentId)
        intent.putExtra(EXTRA_KEY_DFROM, sourceFrom)
        // 跳转前隐藏输入法
        hideKeyboard()
        // Uses the request code that onActivityResult checks, so the child's OK result closes this
        // screen too.
        startActivityForResult(
            intent,
            REQUEST_NEXT_STEP_EDIT
        )
    }

    // 隐藏输入法
    private fun hideKeyboard() {
        // Hides the keyboard using the name field's window token.
        val windowToken = binding.headerLayout.nameEt.windowToken
        inputMethodManager.hideSoftInputFromWindow(
            windowToken,
            0
        )
    }

    companion object {
        private const val REQUEST_NEXT_STEP_EDIT = 0x03e4

        // 编辑的所需信息
        private const val EXTRA_FOR_TAG_TYPE = "extra.tagType"
        private const val EXTRA_FOR_TAG = "extra_tag"
        private const val EXTRA_FOR_PARENT_ID = "extra.parentId"
        private const val EXTRA_FOR_WITHSUB = "extra.withSub"

        private const val EXTRA_KEY_DFROM = "extra_key_dfrom"

        /**
         * The same string as EXTRA_FOR_TAG, so the returned result and the incoming tag share one
         * key name.
         */
        private const val RETURN_EXTRA_TAG = "extra_tag"

        /**
         * Opens the screen in either mode. With no requestCode a plain start is used. With a
         * requestCode it only starts when context is an Activity, and nothing is launched
         * otherwise.
         */
        fun start(
            context: Context,
            type: TagTypeForPicker,
            tag: Tag? = null,
            parentId: String? = null,
            requestCode: Int? = null,
            dFrom: String? = null,
            // 是否继续添加子节点
            withAddSub: Boolean = false
        ) {
            val intent = Intent(context, AddOrEditTagActivity::class.java)
            intent.putExtra(
                EXTRA_FOR_TAG_TYPE,
                type
            )
            intent.putExtra(
                EXTRA_FOR_TAG,
                tag
            )
            intent.putExtra(
                EXTRA_FOR_PARENT_ID,
                parentId
            )
            intent.putExtra(
                EXTRA_FOR_WITHSUB,
                withAddSub
            )
            intent.putExtra(
                EXTRA_KEY_DFROM,
                dFrom
            )
            if (requestCode == null) context.startActivity(intent)
            else (context as? Activity)?.startActivityForResult(intent, requestCode)
        }

        /**
         * Opens from a fragment with only a type and source, so the screen is always in new mode
         * with no parent and no "with sub".
         */
        fun startFromFragment(fragment: BaseFragment, type: TagTypeForPicker, sourceFrom: String) {
            val intent = Intent(fragment.context, AddOrEditTagActivity::class.java)
            intent.putExtra(AddOrEditTagActivity.EXTRA_FOR_TAG_TYPE, type)
            intent.putExtra(AddOrEditTagActivity.EXTRA_KEY_DFROM, sourceFrom)
            fragment.startActivity(intent)
        }

        /**
         * Takes the same extras as start, but the result goes to the given launcher instead of
         * onActivityResult in the caller.
         */
        fun startForResult(
            context: Context,
            type: TagTypeForPicker,
            tag: Tag? = null,
            parentId: String? = null,
            // 是否继续添加子节点
            withAddSub: Boolean = false,
            dFrom: String? = null,
            launcher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(context, AddOrEditTagActivity::class.java)
            intent.putExtra(
                EXTRA_FOR_TAG_TYPE,
                type
            )
            intent.putExtra(
                EXTRA_FOR_TAG,
                tag
            )
            intent.putExtra(
                EXTRA_FOR_PARENT_ID,
                parentId
            )
            intent.putExtra(
                EXTRA_FOR_WITHSUB,
                withAddSub
            )
            intent.putExtra(
                EXTRA_KEY_DFROM,
                dFrom
            )

            launcher.launch(intent)
        }
    }
}
