/*
 * Shows a consent checkbox with service and privacy links, and gates caller actions behind the
 * user's agreement. Each link first notifies the optional listener and then routes to
 * "/forum/detail" with the matching URL. Callers use checkProtocolAgreed: if the box is already
 * ticked, the callback runs at once; otherwise one of two dialogs asks for consent, and its
 * positive button ticks the box and runs the callback. The tracking-name fields are read by the
 * checkbox listener and by both dialogs, so they should be set before the user interacts.
 * setNewStyle restyles the row in place.
 */
package com.beltezo.account.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.beltezo.account.R
import com.beltezo.account.databinding.PrivacyAgreementLayoutBinding
import com.beltezo.vendor.router.MRouter
import unnamed.ApiUrlConfig
import unnamed.EventTracker
import unnamed.TextContentDialog
import unnamed.ViewThemeHelper

/**
 * 隐私协议的Layout，显示在登录或注册界面，包含协议选择框和相应的文字
 * 及其操作逻辑
 */
class PrivacyProtocolLayout : LinearLayout {

    /** 协议点击事件回调监听器 */
    var mPrivacyProtocolListener: ProtocolClickListener? = null

    /**
     * Assigned in the constructor before anything else, and used later for inflating dialog views,
     * resolving resources and router navigation.
     */
    private lateinit var context: Context

    /** 同意协议点击时上传事件名称 */
    var clickCheckUpload = ""

    /**
     * Event name logged as a view, with customUpload as extra, whenever either dialog is shown; an
     * empty value skips logging, as with the other name fields.
     */
    var viewDialogUpload = ""
    /** 不同场景弹窗的埋点 */
    var cancelDialogUpload = ""
    var confirmDialogUpload = ""

    /** 每个页面不同的自定义参数 */
    var customUpload = ""

    private lateinit var binding: PrivacyAgreementLayoutBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other two constructors delegate here, so all setup happens in this one.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        // Passing this with attachToParent true adds the inflated views directly as children of
        // this LinearLayout.
        binding = PrivacyAgreementLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        binding.suiServiceProtocol.setOnClickListener {
            mPrivacyProtocolListener?.onServiceProtocolClick()
            MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().getAgreementUrl())
                .navigation(context)
        }
        binding.suiPrivacyProtocol.setOnClickListener {
            mPrivacyProtocolListener?.onPrivacyProtocolClick()
            MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().getPrivacyUrl())
                .navigation(context)
        }

        // Only a change to checked is logged; unchecking does nothing. The listener also fires on
        // programmatic changes, so ticking the box after dialog consent or through
        // setAgreeProtocol(true) logs clickCheckUpload too.
        binding.privacyCb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                if (clickCheckUpload.isNotEmpty()){
                    EventTracker.logClickWithExtra(clickCheckUpload, customUpload)
                }
            }

        }
    }

    /**
     * 获取用户协议是否同意
     *
     * @param useInfoDialog 是否显示协议和隐私协议预览弹窗
     * @param forceShowDialog 是否强制显示隐私弹窗
     * @param isLogin 是否是登录界面，需要展示登录界面隐私弹窗的文案
     * @param onAgreeCallback 如果用户同意协议了之后的TODO，外部不关心协议是否被同意则参数传null
     * @return 是否已经同意协议，true同意，false不同意
     */
    fun checkProtocolAgreed(
        useInfoDialog : Boolean = false,
        forceShowDialog: Boolean = false,
        isLogin:Boolean = true,
        onAgreeCallback: (() -> Unit)?): Boolean {
        // For example, unchecked box with forceShowDialog false shows a dialog and ticks the box
        // on agreement; a checked box with forceShowDialog true still shows the dialog but leaves
        // the box alone.
        if (!binding.privacyCb.isChecked || forceShowDialog){
            //如果没有选中协议复选框或强制显示隐私弹窗
            if (!useInfoDialog){
                showPrivacyTipsDialog(isLogin){
                    if (!forceShowDialog){
                        binding.privacyCb.isChecked = true
                    }
                    onAgreeCallback?.invoke()
                }
            }else{
                showPrivacyInfoDialog(isLogin){
                    if (!forceShowDialog){
                        binding.privacyCb.isChecked = true
                    }
                    onAgreeCallback?.invoke()
                }
            }
        }else{
            //如果用户已经同意了隐私协议
            onAgreeCallback?.invoke()
        }
        // Dialogs do not block, so this is the state at call time. When a dialog was shown for an
        // unchecked box it returns false even if the user agrees later, so callers needing the
        // outcome should rely on onAgreeCallback.
        return binding.privacyCb.isChecked
    }

    /**
     * @param isLogin 是否是登录界面，需要展示登录界面隐私弹窗的文案
     */
    fun showPrivacyInfoDialog(isLogin:Boolean,onAgreeCallback: (() -> Unit)?){
        if (viewDialogUpload.isNotEmpty()){
            EventTracker.logViewWithExtra(viewDialogUpload, customUpload)
        }
        // Inflated with a null parent because the view is handed to the dialog, not this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.new_privacy_info_dialog, null)
        val serviceTv = view.findViewById<TextView>(R.id.service_protocol_dialog_tv)
        val privacyTv = view.findViewById<TextView>(R.id.privacy_protocol_dialog_tv)
        serviceTv.setOnClickListener {
            mPrivacyProtocolListener?.onServiceProtocolClick()
            MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().getAgreementUrl())
                .navigation(context)
        }
        privacyTv.setOnClickListener {
            mPrivacyProtocolListener?.onPrivacyProtocolClick()
            MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().getPrivacyUrl())
                .navigation(context)
        }

        // isLogin only chooses the positive button text; the behaviour is the same either way.
        val agreeTextRes = if (isLogin){
            //如果是登录界面，那么要展示登录界面的文案
            R.string.agree_privacy_protocol_login
        }else{
            R.string.agree_privacy_protocol_register
        }
        TextContentDialog.Builder(context)
            .setCustomView(view,true)
            .setPositiveButton(agreeTextRes, DialogInterface.OnClickListener { _, _ ->
                if (confirmDialogUpload.isNotEmpty()){
                    EventTracker.logClickWithExtra(confirmDialogUpload, customUpload)
                }
                // The callback runs only from the positive button; cancelling just logs, leaving
                // the checkbox unchanged.
                onAgreeCallback?.invoke()
            })
            .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ ->
                if (cancelDialogUpload.isNotEmpty()){
                    EventTracker.logClickWithExtra(cancelDialogUpload, customUpload)
                }
            })
            .show()
    }

    /**
     * 显示隐私保护提示弹窗
     */
    fun showPrivacyTipsDialog(isLogin : Boolean, onAgreeCallback: (() -> Unit)?) {

        if (viewDialogUpload.isNotEmpty()){
            EventTracker.logViewWithExtra(viewDialogUpload, customUpload)
        }
        // Unlike the info dialog, this one offers only the privacy link, not the service link.
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_info_dialog, null)
        val privacyLink = view.findViewById<TextView>(R.id.privacy_protocol_link)
        privacyLink.setTextColor(ViewThemeHelper.getTintColorStateList(Color.parseColor("#312F2C")))
        privacyLink.setOnClickListener {
            mPrivacyProtocolListener?.onPrivacyProtocolClick()
            MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().getPrivacyUrl())
                .navigation(context)
        }
        val agreeTextRes = if (isLogin){
            //如果是登录界面，那么要展示登录界面的文案
            R.string.agree_privacy_protocol_login
        }else{
            R.string.agree_privacy_protocol_register
        }
        TextContentDialog.Builder(context).setTitle(R.string.privacy_tips_preview)
            .setCustomView(view, false)
            .setPositiveButton(agreeTextRes, DialogInterface.OnClickListener { _, _ ->
                if (confirmDialogUpload.isNotEmpty()){
                    EventTracker.logClickWithExtra(confirmDialogUpload, customUpload)
                }
                onAgreeCallback?.invoke()
            })
            .setNegativeButton(R.string.scan_only, DialogInterface.OnClickListener { _, _ ->
                if (cancelDialogUpload.isNotEmpty()){
                    EventTracker.logClickWithExtra(cancelDialogUpload, customUpload)
                }
            }).setStyleOne().show()
    }

    /**
     * 设置协议是否已同意（不弹窗提示）
     */
    fun setAgreeProtocol(agree: Boolean) {
        // Fires the checked listener when the state actually changes, so setting true may log
        // clickCheckUpload.
        binding.privacyCb.isChecked = agree
    }

    /**
     * 设置复选框背景
     * @param resid 复选框背景资源id
     */
    fun setCheckboxBackground(resid: Int) {
        val drawable = context.resources.getDrawable(resid)
        //必须调用此方法否则无效
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // The drawable goes on the start side, and passing null clears any other compound
        // drawables on the checkbox.
        binding.privacyCb.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * 设置新样式
     */
    fun setNewStyle(resId: Int) {
        // Swaps the checkbox drawable first, then shrinks both link texts to 12sp in the same
        // colour.
        setCheckboxBackground(resId)
        binding.suiServiceProtocol.run {
            textSize = 12f
            setTextColor(Color.parseColor("#54648C"))
        }

        binding.suiPrivacyProtocol.run {
            textSize = 12f
            setTextColor(Color.parseColor("#54648C"))
        }

        binding.suiAgreeTip.run {
            textSize = 12f
            setTextColor(Color.parseColor("#AAAAAA"))
            // This fixed text replaces whatever the layout set for the tip.
            text = "已阅读并同意"
        }

        // Replaces the connector between the two links with a single space, so they read as
        // adjacent titles.
        binding.suiProtocolAnd.text = " "
    }

    /**
     * 协议点击事件回调及监听器
     */
    interface ProtocolClickListener {
        /**
         * 服务协议点击事件回调
         */
        fun onServiceProtocolClick()

        /**
         * 隐私协议点击事件回调
         */
        fun onPrivacyProtocolClick()
    }
}
