/*
 * Hosts the "grow" tab of the add-transaction screen, where the user writes a short text note and
 * attaches up to nine photos, either as a new moment or as an edit of a moment passed in the
 * activity intent. onActivityCreated wires listeners, then LiveData observers, then fills the
 * widgets, so text loaded from an existing moment already flows through the TextWatcher into the
 * shared view model's message LiveData. Camera, gallery, photo preview and voice input return
 * through onActivityResult by request code, and each branch rebuilds photoList before handing it
 * to the grid. saveMoment hands text and photos to GrowTransVM and records the finish/clear flags
 * that the saved observer reads once the view model reports success.
 */
package com.beltezo.biz.addtrans.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.beltezo.api.Moment
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.biz.addtrans.activity.AddTransActivityV12
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.biz.addtrans.viewmodel.GrowTransVM
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.ImageHelper
import com.beltezo.quickdialog.FixedBottomSheetDialog
import com.beltezo.trans.R
import com.beltezo.trans.databinding.AddTransGrowFragmentBinding
import com.beltezo.widget.PhotoGridViewCoil
import com.ixterio.permissionx.PermissionScreenTips
import com.ixterio.ui.btn.SuiButton
import com.ixterio.voicesdk.ui.RecognizerActivity
import java.io.File
import unnamed.AccountBookManager
import unnamed.BaseApplication
import unnamed.CameraCaptureHelper
import unnamed.EventTracker6
import unnamed.FragmentCallbacks
import unnamed.ImagePicker
import unnamed.JsonObjectWrapper
import unnamed.NetworkUtils2
import unnamed.PackageGate
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.PhotoFileManager
import unnamed.PickPhotoUtil
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.ToastUtils

class GrowTransFragment : BaseAddTransTabFragment(){
    /**
     * Temp file created just before launching the camera; the request-code-4 result reads its
     * path, so it must be set before that result arrives.
     */
    private var photoFile: File? = null
    /**
     * Last known cursor line of the memo field, used to scroll only when the cursor moves to a
     * lower line.
     */
    private var lastCursorLine = 0
    var listener: FragmentCallbacks? = null
    /**
     * Set by saveMoment and read later by the saved observer, because the save result arrives
     * asynchronously.
     */
    private var finishOnSave = true
    private var clearOnSave = false
    /**
     * Moment being edited, read from the activity intent; null means a new moment is being
     * created.
     */
    private var moment: Moment? = null
    /**
     * Backing list for the photo grid: real photos followed by one add-button item whenever there
     * are fewer than nine entries.
     */
    private val photoList = arrayListOf<PhotoGridViewCoil.PhotoItem>()
    /**
     * Created on first use, so the bottom sheet is only inflated once the add button is tapped.
     */
    private val mPhotoDialog by lazy {
        FixedBottomSheetDialog(mContext, 0).apply {
            val dialogView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_trans_photo, null)
            this.ownerActivity = mContext
            setCanceledOnTouchOutside(true)
            setContentView(dialogView)
            (dialogView.parent as ViewGroup).setBackgroundResource(android.R.color.transparent)

            dialogView.findViewById<SuiButton>(R.id.btn_cancel)
                .setOnClickListener { dismiss() }
            dialogView.findViewById<SuiButton>(R.id.btn_take_photo).setOnClickListener {
                // A fresh temp file per capture; its path is kept in the field for the result
                // handler.
                photoFile = PhotoFileManager.getTempFile()
                val pb =
                    CameraCaptureHelper(this@GrowTransFragment, photoFile)
                // Request code 4 routes the capture result to the camera branch of
                // onActivityResult.
                pb.setRequestCode(4)
                ImagePicker.builder(context).addOption(pb).build().show()
                dismiss()
            }
            dialogView.findViewById<SuiButton>(R.id.btn_gallery).setOnClickListener {
                // Request code 2 is the gallery branch; the limit 10 - photoList.size counts the
                // add-button item, e.g. 3 photos plus the button gives 10 - 4 = 6 more, for nine
                // in total.
                PickPhotoUtil.openCameraFromFragment(
                    this@GrowTransFragment,
                    2,
                    10 - photoList.size
                )
                dismiss()
            }
        }
    }
    private val mInputMethodManager by lazy {
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private val growViewModel: GrowTransVM by fragmentViewModel(GrowTransVM::class)
    private lateinit var binding: AddTransGrowFragmentBinding

    /**
     * 获取光标所在行数
     */
    private fun getCursorLine(view: EditText): Int {
        val selectionStart = Selection.getSelectionStart(view.text)
        // Returns 0 when there is no selection (-1) or the text layout has not been built yet.
        return view.layout?.takeIf { selectionStart != -1 }?.getLineForOffset(selectionStart) ?: 0
    }

    /**
     * 获取view到顶部的距离
     */
    private fun getScreenY(v: View): Int {
        // Index 1 of the location array is the Y coordinate on screen.
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        return loc[1]
    }

    private fun hideKeyboard() {
        // Only asks to hide the keyboard when the memo field is the active input target.
        if (mInputMethodManager.isActive(binding.memoBinding.memoEditText)) {
            mInputMethodManager.hideSoftInputFromWindow(
                binding.memoBinding.memoEditText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    private fun initWidget() {
        // An intent extra holding a Moment switches the tab into edit mode.
        activity?.intent?.let {
            moment = it.getParcelableExtra<Moment>("key_record")
        }
        binding.memoBinding.memoTitleText.text = "说说"
        // Posted so the hit rect is read after layout; before layout the rect would be empty.
        binding.memoBinding.containerLayout.post {
            // 扩大EditText的有效点击范围
            val touchRect = Rect()
            binding.memoBinding.memoEditText.getHitRect(touchRect)
            // The touch delegate is set on the field's parent so taps left of the field, across
            // the parent's width up to the field, reach the field.
            touchRect.left = 0 // 将有效点击的左边沿扩至父布局左侧
            (binding.memoBinding.memoEditText.parent as View).touchDelegate =
                TouchDelegate(touchRect, binding.memoBinding.memoEditText)
        }

        // The voice input icon stays visible only when PackageGate reports the restriction flag as
        // true.
        if (!PackageGate.isRestrictedForAdFeature)
            binding.memoBinding.voiceInputIcon.visibility = View.GONE

        moment?.let {
            // setText here goes through the TextWatcher bound earlier, so the loaded text also
            // reaches the listener and the shared view model.
            binding.memoBinding.memoEditText.setText(it.content)
            for (photo in it.photos) {
                // Local files are used as they are; paths starting with "group" are turned into
                // URLs by ImageHelper; any other photo is dropped.
                if (File(photo.largePicture).exists()) {
                    photoList.add(
                        PhotoGridViewCoil.PhotoItem(
                            photo.largePicture,
                            rawData = photo
                        )
                    )
                } else if (photo.largePicture.startsWith("group")) {
                    photoList.add(
                        PhotoGridViewCoil.PhotoItem(
                            ImageHelper.resolveImageUrl(
                                photo.largePicture
                            ),
                            rawData = photo
                        )
                    )
                }

            }
        }
        // Drops any add-button item so that exactly one is appended at the end below.
        photoList.removeAll { it.isAddBtn }
        // With nine photos the add button is hidden, which caps the grid at nine.
        if (photoList.size < 9) {
            photoList.add(PhotoGridViewCoil.PhotoItem(isAddBtn = true))
        }
        binding.growBinding.photoGrid.setPhotos(photoList)
        // The save buttons appear only when creating a new moment in a cloud book; editing or
        // other books hide them.
        if (moment == null
            && AccountBookManager.getInstance()
                .currentBook.isCloudBook()
        ) {
            binding.saveButtonContainer.visibility = View.VISIBLE
        } else {
            binding.saveButtonContainer.visibility = View.GONE
        }
    }

    /**
     * Reacts to the key returned by getSupportedKeys; a successful login closes the host activity.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        if ("loginMymoneyAccountSuccess" == event) {
            activity?.finish()
        }
    }

    private fun bindListeners() {
        binding.saveButton.setOnClickListener {
            saveMoment()
        }
        binding.saveNewButton.setOnClickListener {
            // Saves without finishing and clears the page afterwards, so another moment can be
            // entered.
            saveMoment(finish = false, clear = true)
        }
        binding.memoBinding.memoEditText.setOnClickListener {
            binding.memoBinding.memoEditText.isCursorVisible = true
            binding.memoBinding.containerLayout.isSelected = true
        }
        binding.growBinding.photoGrid.setOnItemClickListener(object :
            PhotoGridViewCoil.OnItemClickListener2 {
            override fun onItemClick(
                position: Int,
                item: PhotoGridViewCoil.PhotoItem,
                dataList: List<PhotoGridViewCoil.PhotoItem>
            ) {
                // The add-button item opens the camera/gallery sheet; any real photo opens the
                // preview screen.
                if (item.isAddBtn) {
                    mPhotoDialog.show()
                } else {
                    // Collects the non-blank URLs in grid order so the preview can page through
                    // them from the tapped position.
                    val paths = arrayListOf<String>()
                    dataList.forEach { it ->
                        if (!it.url.isBlank()) {
                            paths.add(it.url)
                        }
                    }
                    val intent =
                        Intent(mContext, PhotoPreviewActivity::class.java)
                    intent.putStringArrayListExtra("extra_path_list", paths)
                    intent.putExtra(
                        "extra_total_count", 9
                    )
                    intent.putExtra("extra_item_position", position)
                    intent.putExtra(
                        "extra_photo_type", 1
                    )
                    // Request code 5 routes the preview result, which may reorder or remove
                    // photos, to onActivityResult.
                    startActivityForResult(
                        intent,
                        5
                    )
                }
            }
        })
        binding.memoBinding.voiceInputIcon.setOnClickListener {
            hideKeyboard()
            startVoiceInput()
        }
        binding.memoBinding.memoEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Pushes every edit both to the host listener and to the shared view model's message
            // LiveData; the observer on that LiveData compares values, which stops a setText loop.
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                listener?.showMessage(text)
                getViewModel()?.getErrorMessage()?.value = text
                val intCursorLine = getCursorLine(binding.memoBinding.memoEditText)
                if (lastCursorLine != intCursorLine) {
                    if (intCursorLine > lastCursorLine) {
                        val delt: Int =
                            (intCursorLine - lastCursorLine) * binding.memoBinding.memoEditText.lineHeight
                        binding.contentScrollView.smoothScrollBy(0, delt)
                    }
                    lastCursorLine = intCursorLine
                }
            }
        })
    }

    fun setMemoText(memo: String){
        binding.memoBinding.memoEditText.setText(memo)
    }

    /**
     * 保存说说
     * finish: 是否关闭当前页
     * clear: 是否清空当前页内容
     */
    fun saveMoment(finish: Boolean = true, clear: Boolean = false) {
        listener?.setLoading(true)
        listener?.setRefreshing(true)
        finishOnSave = finish
        clearOnSave = clear
        // A list of one entry holds only the add-button item, since one real photo would be
        // followed by the button; saving then stops with a toast.
        if (photoList.size == 1) {
            ToastUtils.showToast("请选择图片")
            return
        }

        // Counts only real photos for the analytics event, excluding the add button.
        val count = photoList.count { !it.isAddBtn }
        EventTracker6.logClickWithExtra("记一笔_成长_添加照片", count.toString())
        // No moment means a new local moment; otherwise the existing one is updated with the
        // current text and photos.
        if (moment == null) {
            growViewModel.addLocalMoment(binding.memoBinding.memoEditText.text.toString(), photoList)
        } else {
            growViewModel.updateMoment(
                moment!!,
                binding.memoBinding.memoEditText.text.toString(),
                photoList
            )
        }

        (activity as? AddTransActivityV12)?.run {
            EventTracker6.logClickWithExtra("首页_记一笔_成功保存", buildEventParamsString(true))
            // Runs right after handing the save to the view model, before its saved result has
            // been observed.
            WebEventNotifier.getInstance().sendEvent(
                "addTransaction", JsonObjectWrapper()
                    .addField("storeID", AccountBookManager.getInstance().currentBook.getStoreID())
                    .addField("type", "记成长")
                    .obj
            )
        }
    }

    /**
     * Passes the edited moment's id to the view model's delete call; the !! throws if no moment
     * was loaded.
     */
    fun fetchMoment() {
        growViewModel.deleteMoment(moment!!.momentId)
    }

    /**
     * Driven by the shared view model's focused LiveData; entering edit mode moves the cursor to
     * the end and scrolls the field into view.
     */
    fun setEditMode(isEdit: Boolean) {
        if (isEdit) {
            EventTracker6.logClickEvent("记一笔_成长_说说")
            binding.memoBinding.memoEditText.apply {
                setSelection(text.length)
                setHint("")
                isCursorVisible = true
            }
            binding.memoBinding.containerLayout.isSelected = true
            var delt: Int = getScreenY(binding.contentScrollView)
            val edit: Int = getScreenY(binding.memoBinding.memoEditText)
            // Offset of the memo field inside the scroll view, taken from their on-screen Y
            // positions.
            delt = edit - delt
            lastCursorLine = getCursorLine(binding.memoBinding.memoEditText)
            delt += lastCursorLine * binding.memoBinding.memoEditText.getLineHeight()
            binding.contentScrollView.smoothScrollBy(0, delt)
        } else {
            binding.contentScrollView.smoothScrollTo(0, 0)
            binding.memoBinding.memoEditText.isCursorVisible = false
            binding.memoBinding.containerLayout.isSelected = false
            // Restores the placeholder hint only when the field holds no text other than
            // whitespace.
            if (TextUtils.isEmpty(binding.memoBinding.memoEditText.text.toString().trim())) {
                binding.memoBinding.memoEditText.hint = getString(R.string.symbol_colon)
            }
        }
    }

    /**
     * 检查网络并申请录音权限后打开语音识别
     */
    fun startVoiceInput() {
        // Network is checked first, so no permission prompt is shown while offline.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            ToastUtils.showToast(
                BaseApplication.context.getString(R.string.trans_common_res_id_311)
            )
            return
        }
        PermissionHelper.requestPermissions(
            PermissionRequest2.Builder2()
                .setContext(mContext)
                .addPermissionWithTips(
                    Manifest.permission.RECORD_AUDIO, PermissionScreenTips(
                        ContextCompat.getDrawable(requireContext(), com.zenlanix.lib.base.R.drawable.ic_permission_common)?.toBitmap(),
                        BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_title),
                        BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_tips)
                    ), false
                )
                .setCallback(object : StringArrayCallback {
                    override fun onFailed(permissions: Array<String>) {
                        ToastUtils.showToast(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc))
                    }

                    // Request code 1 routes the recognizer's result to the voice branch of
                    // onActivityResult.
                    override fun onSucceed(permissions: Array<String>) {
                        startActivityForResult(
                            Intent(mContext, RecognizerActivity::class.java),
                            1
                        )
                    }
                })
                .build()
        )
    }

    /**
     * Event keys this fragment subscribes to; onReceive2 handles each of them.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("loginMymoneyAccountSuccess")
    }

    /**
     * Order matters: listeners and observers exist before initWidget sets text and photos, so
     * those initial values propagate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
        observeViewModel()
        initWidget()
        listener?.let {
            it.setCurrentFragment(this@GrowTransFragment)
        }
    }

    private fun observeViewModel() {
        // Reads the flags recorded by the latest saveMoment; clearing resets the grid to a single
        // add-button item and empties the memo.
        growViewModel.saved.observe(viewLifecycleOwner) {
            if (it == true) {
                if (finishOnSave) {
                    activity?.finish()
                }
                if (clearOnSave) {
                    photoList.clear()
                    photoList.add(PhotoGridViewCoil.PhotoItem(isAddBtn = true))
                    binding.growBinding.photoGrid.setPhotos(photoList)
                    binding.memoBinding.memoEditText.setText("")
                    binding.memoBinding.memoEditText.hint = getString(R.string.symbol_colon)
                    binding.memoBinding.memoEditText.isCursorVisible = false
                    binding.memoBinding.containerLayout.isSelected = false
                }
            }
        }
        // Shows one dialog per error code and then resets the value to 0, so a LiveData redelivery
        // to a new observer does not show it again.
        growViewModel.errorType.observe(viewLifecycleOwner) {
            when (it) {
                1 -> {
                    TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("提示")
                        .setContent("请先登录随手记")
                        .setCancelable(false)
                        .setPositiveButton(
                            "登录"
                        ) { _, _ ->
                            ActivityNavHelper.openLogin(mContext)
                        }
                        .setNegativeButton("取消", null)
                        .show()
                    growViewModel.errorType.setValue(0)
                }

                2 -> {
                    TextContentDialog.TextContentDialogBuilder(mContext).setTitle("提示")
                        .setContent("离线账本不能记成长")
                        .setCancelable(false)
                        .setPositiveButton("确定", null)
                        .show()
                    growViewModel.errorType.setValue(0)
                }
            }
        }
        // Applies text from the shared view model only when it differs from the field, which stops
        // the TextWatcher and this observer from feeding each other.
        getViewModel()?.getErrorMessage()?.observe(viewLifecycleOwner) {
            if (it != null && it != binding.memoBinding.memoEditText.text.toString()) {
                binding .memoBinding.memoEditText.setText(it)
            }
        }
        getViewModel()?.getFocused()?.observe(viewLifecycleOwner) {
            setEditMode(it)
        }
    }

    /**
     * Resetting the tab triggers a save with the default finish behaviour.
     */
    override fun onTabReset() {
        saveMoment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, so every method touching binding requires the view to
        // exist.
        binding = AddTransGrowFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 预览照片返回
            5 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val photoItems = arrayListOf<PhotoGridViewCoil.PhotoItem>()
                    // Rebuilds the list in the order the preview returns, reusing existing items
                    // so their rawData survives, and adding unknown paths only if the file exists.
                    val paths = data?.getStringArrayListExtra("extra_path_list")
                    paths?.forEach {
                        var p = photoList.firstOrNull { photo -> photo.url == it }
                        if (p != null) {
                            photoItems.add(p)
                        } else if (File(it).exists()) {
                            photoItems.add(PhotoGridViewCoil.PhotoItem(url = it))
                        }
                    }

                    photoList.clear()
                    photoList.addAll(photoItems)
                    if (photoList.size < 9) {
                        photoList.add(PhotoGridViewCoil.PhotoItem(isAddBtn = true))
                    }
                    binding.growBinding.photoGrid.setPhotos(photoList)
                }
            }

            // 拍照返回
            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Removes the add button, appends the captured file, and re-adds the button if
                    // still under nine.
                    photoList.removeAll { it.isAddBtn }
                    val path: String = photoFile!!.absolutePath
                    photoList.add(PhotoGridViewCoil.PhotoItem(path))
                    if (photoList.size < 9) {
                        photoList.add(PhotoGridViewCoil.PhotoItem(isAddBtn = true))
                    }
                    binding.growBinding.photoGrid.setPhotos(photoList)
                }
            }

            // 相册选图返回
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    photoList.removeAll { it.isAddBtn }
                    // From Android 13 the picker result is read as a Uri list; older versions
                    // return file paths.
                    val paths: List<String>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // 获取Uri列表
                        val uris = data?.getParcelableArrayListExtra<Uri>("extra_result_selection")
                            ?: return
                        uris.map { it.toString() }
                    } else {
                        // 获取Path列表
                        data?.getStringArrayListExtra("extra_result_selection_path")
                    }
                    paths?.forEach {
                        if (it.startsWith("content://")) {
                            photoList.add(PhotoGridViewCoil.PhotoItem(it))
                        } else if (File(it).exists()) {
                            photoList.add(PhotoGridViewCoil.PhotoItem(it))
                        }
                    }
                    if (photoList.size < 9) {
                        photoList.add(PhotoGridViewCoil.PhotoItem(isAddBtn = true))
                    }
                    binding.growBinding.photoGrid.setPhotos(photoList)
                }
            }

            // 语音识别返回
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val voiceStr: String? = data?.getStringExtra("data")
                    if (!TextUtils.isEmpty(voiceStr)) {
                        // Inserts the recognized text at the cursor; a cursor at the end or with
                        // no valid position appends instead.
                        var start = binding.memoBinding.memoEditText.selectionStart
                        val editable = binding.memoBinding.memoEditText.editableText
                        if (start < 0 || start >= editable.length) {
                            editable.append(voiceStr)
                        } else {
                            editable.insert(start, voiceStr)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    companion object
}
