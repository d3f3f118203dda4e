/*
 * Base fragment for editing one basic-data record, with a 20-character name field and an icon
 * cell; subclasses fill it through bindData and end it through finishWithResult. The record id
 * comes from the "basic_data_id" argument in onCreate, and an id of 0 marks a new record. Tapping
 * the icon cell starts AddOrEditBasicDataIconActivityV12 with request code 999. An OK result from
 * it updates iconName and, only when the name changed, calls the abstract onIconPicked.
 */
package com.beltezo.biz.basicdatamanagement.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import coil.ImageLoader
import coil.request.ImageRequest
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.basicdatamanagement.activity.AddOrEditBasicDataIconActivityV12
import com.beltezo.trans.R
import com.beltezo.trans.databinding.LayoutAddOrEditBasicDataWithInputBinding
import com.beltezo.widget.LengthLimitEditText
import com.beltezo.widget.v12.SuperInputCell
import coil.request.SuccessResult
import coil.request.ErrorResult
import unnamed.ImageLoaderProvider
import unnamed.Savable
import unnamed.ToastUtils

/**
 * 基础数据编辑页的父类，提供名称输入框与图标选择
 */
abstract class BasicDataEditUIFragmentV12 : BaseFragment(), Savable {
    /**
     * Set in onCreateView; every view accessor below reads it, so none may be used before the view
     * exists.
     */
    private lateinit var binding: LayoutAddOrEditBasicDataWithInputBinding

    /**
     * The chosen icon's name, set by bindData or by an OK picker result, and sent to the picker as
     * its starting value.
     */
    protected var iconName: String? = null
        private set
    /**
     * Stays 0 when the arguments are absent or lack "basic_data_id", which makes isNewItem true.
     */
    var basicDataId: Long = 0L
        private set

    /**
     * Resolved from the fragment's context on first use, not when the fragment is created.
     */
    protected val inputMethodManager: InputMethodManager by lazy {
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    protected val nameEditText: LengthLimitEditText
        get() = binding.basicLayout.nameEt

    protected val nameLabel: TextView
        get() = binding.basicLayout.nameLabel

    /** 如果当前编辑的记录为新记录，['basicDataId'] 为 0*/
    protected val isNewItem: Boolean
        get() = basicDataId == 0L

    protected val iconCell: SuperInputCell
        get() = binding.iconCell

    /**
     * Hook for subclasses, called right after the picker activity has been started; it does
     * nothing by default.
     */
    open protected fun onIconPickerLaunched() {}

    /**
     * 调用此方法通知 [Activity] 处理完毕，[activity]#result 将会写为 OK，具有
     * extra
     * - [id] [Long] -> [id]
     * - [name] [String] -> [name]
     */
    protected fun finishWithResult(id: Long, name: String) {
        ToastUtils.showToast(R.string.trans_common_res_id_219)

        val result = Intent()
        result.putExtra("id", id)
        result.putExtra("name", name)
        // The result and its "id" and "name" extras are set before finish, so the calling activity
        // receives them; both steps are skipped if no activity is attached.
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    /** 此方法会显示编辑图标的页面，这是一个通常的行为 */
    protected fun openIconPicker() {
        val intent = Intent(hostActivity, AddOrEditBasicDataIconActivityV12::class.java)
        // Passes the current icon, possibly null, so the picker can start from it; 999 is the
        // request code that onActivityResult matches.
        intent.putExtra("iconName", iconName)
        startActivityForResult(intent, 999)
        onIconPickerLaunched()
    }

    /**
     * 此方法会更改输入框的文字与图标
     */
    fun bindData(name: String?, iconName: String?, iconResource: Int?, iconUrl: String?) {
        binding.basicLayout.nameEt.setText(name)
        // Puts the cursor after the last character of the new text.
        binding.basicLayout.nameEt.setSelection(binding.basicLayout.nameEt.length())
        showIcon(iconResource, iconUrl)
        this.iconName = iconName

        // A null name counts as length 0. A name over the limit set in onViewCreated turns on
        // setIgnoreCheck(true): 25 characters does, exactly 20 does not.
        val length = name?.length ?: 0
        if (length > 20) binding.basicLayout.nameEt.setIgnoreCheck(true)
    }

    /** 展示图标 */
    protected fun showIcon(iconResource: Int?, iconUrl: String?) {
        val inputIconIv = binding.iconCell.getInputIconIv() ?: return

        if (iconResource == null && iconUrl == null) {
            inputIconIv.visibility = View.GONE
            return
        }

        inputIconIv.visibility = View.VISIBLE
        // A resource takes priority, so when both are given the URL is ignored; with neither, the
        // icon view was hidden above.
        if (iconResource != null) {
            inputIconIv.setImageResource(iconResource)
        } else {
            // The URL loads asynchronously into the view, and IconLoadListener hides the view
            // again if the load fails.
            val imageLoader: ImageLoader = ImageLoaderProvider.get(inputIconIv.context)
            val request = ImageRequest.Builder(inputIconIv.context)
                .data(iconUrl)
                .target(inputIconIv)
                .listener(IconLoadListener(inputIconIv))
                .build()
            imageLoader.enqueue(request)
        }
    }

    /**
     * 请求输入框焦点；编辑已有记录时清除输入框的提示文字
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.basicLayout.nameEt.requestFocus()
        // Only new records keep the hint.
        if (!isNewItem) {
            binding.basicLayout.nameEt.hint = null
        }
    }

    /** 图标页面返回后会触发此方法 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only OK results for request code 999 are handled, and a null Intent is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                999 -> {
                    data ?: return
                    val freshIconName = data.getStringExtra("iconName")
                    // Picking the same icon again does not call onIconPicked. A missing extra
                    // gives null, which counts as a change if an icon was set before.
                    if (freshIconName != iconName) {
                        iconName = freshIconName
                        onIconPicked(freshIconName)
                    }
                }
            }
        }
    }

    /** 用户选中新图标后调用 */
    abstract fun onIconPicked(iconName: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        basicDataId = arguments?.getLong("basic_data_id") ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutAddOrEditBasicDataWithInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Caps the name at 20 characters, the same bound that bindData checks.
        binding.basicLayout.nameEt.setMaxLength(20)
        binding.iconCell.setOnClickListener(this::onIconCellClick)
        binding.iconCell.setTitle(getString(R.string.trans_common_res_id_394))
        binding.iconCell.setIcon(R.drawable.icon_basic_data_icon_v12)
        binding.basicLayout.nameEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onNameFocusChanged(v, hasFocus) }
        binding.basicLayout.nameRl.setOnClickListener(this::onNameLabelClick)
    }

    private fun onIconCellClick(view: View) {
        openIconPicker()
    }

    private fun onNameFocusChanged(view: View, hasFocus: Boolean) {
        // nameIv shows only when the field is unfocused and holds text; while editing, or when the
        // field is empty, it is hidden.
        if (hasFocus) {
            binding.basicLayout.nameIv.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(binding.basicLayout.nameEt.text)) {
                binding.basicLayout.nameIv.visibility = View.GONE
            } else {
                binding.basicLayout.nameIv.visibility = View.VISIBLE
            }
        }
    }

    private fun onNameLabelClick(view: View) {
        inputMethodManager.showSoftInput(binding.basicLayout.nameEt, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Handles only errors: a failed URL load hides the target view, so a broken link shows no
     * icon.
     */
    class IconLoadListener(private val imageView: ImageView) : ImageRequest.Listener {
        override fun onStart(request: ImageRequest) = Unit
        override fun onCancel(request: ImageRequest) = Unit
        override fun onError(request: ImageRequest, result: ErrorResult) {
            imageView.visibility = View.GONE
        }
        override fun onSuccess(request: ImageRequest, result: SuccessResult) = Unit
    }

    companion object
}
