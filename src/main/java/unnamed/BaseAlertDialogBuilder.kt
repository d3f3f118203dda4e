/*
 * Collects dialog settings through chained setters that return the subclass type T, then
 * createDialog turns them into a TextContentDialog. It inflates one of two layouts, looks up the
 * title, content and button views, and fills the title. It then lets the subclass fill the content
 * through fillDialogContent unless a custom view is set, and binds the buttons for the chosen
 * style. The style field picks the button set: 1 uses the plain negative/positive buttons in the
 * full layout, 2 a column with a single-button fallback, and 3 a row of three; 2 and 3 use the
 * compact layout. Setters only store values, and nothing reaches the views until createDialog runs
 * (or refreshButtons after it). The lateinit view fields stay unset until the first createDialog
 * call.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ixterio.ui.R
import com.ixterio.ui.btn.SuiButton
import com.ixterio.ui.widget.MaxHeightLinearLayout

/**
 * 弹窗构建器的基类
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseAlertDialogBuilder<T : BaseAlertDialogBuilder<T>> internal constructor(val context: Context) {
    // 标题内容 (its setter stays out of Java's view, where setTitle(String) is the builder's)
    @set:JvmSynthetic
    var title: String? = null

    // 标题颜色
    var titleColor: Int = Color.WHITE
    /**
     * Title text size in pixels, applied with COMPLEX_UNIT_PX; -1 means the layout's size stays.
     */
    var titleTextSize: Float = -1f
    var titleIcon: Drawable? = null
    /**
     * Icon size in pixels, applied only when both width and height are non-zero; otherwise the
     * ImageView keeps its layout size.
     */
    var titleIconWidth: Int = 0
    var titleIconHeight: Int = 0

    // 自定义 dialog 中间内容
    var customView: View? = null
    /**
     * When true, setupContent clears all padding of the content container and also skips the 1dp
     * top padding it otherwise applies under a title in compact styles.
     */
    var contentViewNoPadding: Boolean = false

    /**
     * Passed to dialog.setCancelable in createDialog.
     */
    var cancelable: Boolean = true
    /**
     * Passed to setCanceledOnTouchOutside; false by default, so a tap outside does not close the
     * dialog unless this is set.
     */
    var canceledOnTouchOutside: Boolean = false

    // 正面按钮
    var positiveText: CharSequence? = null
    /**
     * Called after the dialog is dismissed, with BUTTON_POSITIVE; a non-null listener alone is
     * enough to show the button, even with no text.
     */
    var positiveListener: DialogInterface.OnClickListener? = null
    /**
     * Overrides the button's text color when set; otherwise the layout color stays, or in the
     * column style a lone button gets its default color.
     */
    var positiveTextColor: ColorStateList? = null
    /**
     * Pixels; -1 keeps the layout's size. The same rule holds for the neutral and negative sizes.
     */
    var positiveTextSize: Float = -1f

    // 中间按钮 样式 2 dialog use
    var neutralText: CharSequence? = null
    /**
     * Only style 3 has a neutral button; setting its text or listener makes bindViews switch to
     * style 3.
     */
    var neutralListener: DialogInterface.OnClickListener? = null
    var neutralTextColor: ColorStateList? = null
    var neutralTextSize: Float = -1f

    // 反面按钮
    var negativeText: CharSequence? = null
    /**
     * Called after dismiss with BUTTON_NEGATIVE; like the other buttons, non-empty text or a
     * listener is enough to show it.
     */
    var negativeListener: DialogInterface.OnClickListener? = null
    var negativeTextColor: ColorStateList? = null
    var negativeTextSize: Float = -1f

    /**
     * Applied in createDialog only when non-null.
     */
    var onKeyListener: DialogInterface.OnKeyListener? = null

    /**
     * Called by the close icon before the dialog is dismissed; when null, the icon only dismisses.
     */
    var closeClickListener: View.OnClickListener? = null

    // 是否显示关闭按钮
    var showCloseButton: Boolean = false

    // 按钮的响应状态
    var buttonsEnabled = true

    // 弹窗
    lateinit var dialog: TextContentDialog
    // 内容容器
    lateinit var dialogContentView: LinearLayout
    /**
     * Inflated root the dialog shows; maxRadio and maxHeight are passed to it in bindViews.
     */
    lateinit var rootView: MaxHeightLinearLayout

    /********************* style 1 与 普通 view 逻辑***************************************************/
    // 标题容器
    lateinit var titleContainer: ViewGroup
    // 标题图标
    lateinit var titleIconIv: ImageView
    // 标题
    lateinit var titleView: TextView

    // 反面按钮
    var negativeButton: Button? = null
    // 正面按钮
    var positiveButton: Button? = null

    /********************* style 2 逻辑 ***************************************************************/
    // 一列三个按钮的容器
    var buttonsStyle1Container: ViewGroup? = null
    /**
     * Buttons of the column set (used when style is 2 or any value but 1 and 3);
     * onlyOneButtonStyle1 stands in when just one of negative or positive is configured.
     */
    var negativeButtonStyle1: SuiButton? = null
    var positiveButtonStyle1: SuiButton? = null
    var onlyOneButtonStyle1: SuiButton? = null

    /********************* style 2 逻辑 ***************************************************************/
    // 一行三个按钮的容器
    var buttonsStyle2Container: ViewGroup? = null
    /**
     * Buttons of the row set, bound by bindStyle2Buttons when style is 3.
     */
    var negativeButtonStyle2: SuiButton? = null
    var neutralButtonStyle2: SuiButton? = null
    var positiveButtonStyle2: SuiButton? = null

    /**
     * Passed to rootView.setMaxHeight only when non-zero.
     */
    var maxHeight: Float = 0f
    /**
     * Passed to rootView.setMaxRadio only when it differs from 1.
     */
    var maxRadio: Float = 1f
    /**
     * Explicit dialog width in pixels; when non-zero it wins over widthRadio, but createDialog
     * still clamps it.
     */
    private var width = 0
    /**
     * Fraction of the screen's short side, used only when width is 0; 0 means unset.
     */
    private var widthRadio = 0f

    /**
     * 1 = plain buttons in the full layout, 2 = column buttons in the compact layout, 3 = row of
     * three in the compact layout; any other value takes the column branch of updateButtons but
     * the full layout.
     */
    var style = 2

    /**
     * Resolves the resource with context.getText, which keeps styled spans, and delegates to the
     * text overload.
     */
    fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): T {
        return setNegativeButton(context.getText(textId), listener)
    }

    /**
     * Set negative button text and click listener. Pass null to listener to make it only act only
     * for clicking while the Alert dialog disappears.
     */
    fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?): T {
        negativeText = text
        negativeListener = listener
        return this as T
    }

    fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?): T {
        return setNeutralButton(context.getText(textId), listener)
    }

    /**
     * Set neutral button text and click listener. Pass null to listener to make it only act only
     * for clicking while the Alert dialog disappears.
     */
    fun setNeutralButton(text: CharSequence, listener: DialogInterface.OnClickListener?): T {
        neutralText = text
        neutralListener = listener
        return this as T;
    }

    /**
     * Renamed on the JVM so it doesn't collide with the setter generated for the onKeyListener
     * property, which takes the same parameter.
     */
    @JvmName("setOnKeyListener2")
    fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener): T {
        this.onKeyListener = onKeyListener
        return this as T
    }

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): T {
        return setPositiveButton(context.getText(textId), listener)
    }

    /**
     * Set positive button text and click listener. Pass null to listener to make it only act only
     * for clicking while the Alert dialog disappears.
     */
    fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?): T {
        positiveText = text
        positiveListener = listener
        return this as T;
    }

    /**
     * Only stores the value; createDialog applies the screen clamps afterwards.
     */
    fun setWidth(width: Int): T {
        this.width = width
        return this as T
    }

    /**
     * For example 0.8 on a 1080px short side gives 864px, which passes both clamps in
     * createDialog.
     */
    fun setWidthRadio(widthRadio: Float): T {
        this.widthRadio = widthRadio
        return this as T
    }

    fun setTitle(resId: Int): T {
        // Uses resources.getString, which yields a plain String, so any styling in the resource is
        // dropped, unlike the button overloads.
        return setTitle(context.resources.getString(resId))
    }

    fun setTitle(title: String?): T {
        // Null or empty input is ignored, so a title set earlier stays.
        if (!title.isNullOrEmpty()) {
            this.title = title
        }
        return this as T
    }

    fun setTitleIcon(@DrawableRes titleIconRes: Int): T {
        // Resolved at once against the builder's context; the icon shows only if a title is also
        // set, since setupTitle handles it inside the title branch.
        this.titleIcon = ContextCompat.getDrawable(context, titleIconRes)
        return this as T
    }

    /**
     * Shows the container for the current style and binds its buttons. Before createDialog the
     * button fields are null and every access uses ?., so no view changes.
     */
    fun updateButtons() {
        if (style == 1) {
            bindDefaultButtons()
            return
        }

        if (style == 3) {
            // Style 3 hides the column container so only the row shows.
            buttonsStyle1Container?.visibility = View.GONE
            buttonsStyle2Container?.visibility = View.VISIBLE
            bindStyle2Buttons()
            return
        }

        // Every style other than 1 and 3 lands here.
        buttonsStyle2Container?.visibility = View.GONE
        buttonsStyle1Container?.visibility = View.VISIBLE
        bindStyle1Buttons()
    }

    /**
     * When both negative and positive are configured, each goes to its own button and the single
     * button is hidden. When only one is, its own button is hidden and the single button takes its
     * text, listener and a default color. Example, negative only: negativeButtonStyle1 becomes
     * GONE and onlyOneButtonStyle1 shows negativeText in secondary_text_color1. With neither
     * configured, no visibility changes here.
     */
    private fun bindStyle1Buttons() {
        if (!negativeText.isNullOrEmpty() || negativeListener != null) {
            var btn = negativeButtonStyle1

            if ((!positiveText.isNullOrEmpty() || positiveListener != null)) {
                onlyOneButtonStyle1?.visibility = View.GONE
            } else {
                btn?.visibility = View.GONE
                btn = onlyOneButtonStyle1
                // Default color for a lone negative button; negativeTextColor below still
                // overrides it.
                btn?.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color1))
            }

            btn?.visibility = View.VISIBLE
            btn?.text = negativeText

            if (negativeTextColor != null) {
                btn?.setTextColor(negativeTextColor!!)
            }

            if (negativeTextSize != -1f) {
                btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextSize)
            }

            // dismiss runs before the listener; the lambda reads the dialog field at click time,
            // not when it is bound.
            btn?.setOnClickListener {
                dialog.dismiss()
                negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
        }
        if (!positiveText.isNullOrEmpty() || positiveListener != null) {
            var btn = positiveButtonStyle1;

            if ((!negativeText.isNullOrEmpty() || negativeListener != null)) {
                onlyOneButtonStyle1?.visibility = View.GONE
            } else {
                btn?.visibility = View.GONE
                btn = onlyOneButtonStyle1
                // A lone positive button's color comes from ButtonDrawables.getMainColor, with the
                // parsed color as its second argument; positiveTextColor below still overrides it.
                val mainColor: Int = run {
                    return@run ButtonDrawables.getMainColor(context, Color.parseColor("#FFF5A623"))
                }
                btn?.setTextColor(mainColor)
            }

            btn?.visibility = View.VISIBLE
            btn?.text = positiveText

            if (positiveTextColor != null) {
                btn?.setTextColor(positiveTextColor!!)
            }

            if (positiveTextSize != -1f) {
                btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextSize)
            }

            btn?.setOnClickListener{
                dialog.dismiss()
                positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }
            // Only the positive button takes buttonsEnabled; the negative one keeps its enabled
            // state.
            btn?.isEnabled = buttonsEnabled
        }
    }

    /**
     * Style 1 binding on the full layout's two buttons, with no single-button fallback.
     */
    private fun bindDefaultButtons() {
        if (!negativeText.isNullOrEmpty() || negativeListener != null) {
            val btn = negativeButton
            btn?.visibility = View.VISIBLE
            btn?.text = negativeText

            if (negativeTextColor != null) {
                btn?.setTextColor(negativeTextColor!!)
            }

            if (negativeTextSize != -1f) {
                btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextSize)
            }

            btn?.setOnClickListener {
                dialog.dismiss()
                negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
        }
        if (!positiveText.isNullOrEmpty() || positiveListener != null) {
            val btn = positiveButton
            btn?.visibility = View.VISIBLE
            btn?.text = positiveText

            if (positiveTextColor != null) {
                btn?.setTextColor(positiveTextColor!!)
            }

            if (positiveTextSize != -1f) {
                btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextSize)
            }

            btn?.setOnClickListener{
                dialog.dismiss()
                positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }

            // Runs after the negative block, so negative is GONE only when it was not configured
            // and the layout left it gone. In that case the positive button's height becomes
            // dipToPx(context, 44f).
            if (negativeButton?.visibility == View.GONE) {
                positiveButton?.layoutParams?.height = dipToPx(context, 44f)
            }
            btn?.isEnabled = buttonsEnabled
        }
    }

    /**
     * Style 3 binding: each of the three buttons is shown only when its text is non-empty or its
     * listener is set; the others keep the layout's visibility.
     */
    private fun bindStyle2Buttons() {
        if (!negativeText.isNullOrEmpty() || negativeListener != null) {
            val btn = negativeButtonStyle2
            btn?.visibility = View.VISIBLE
            btn?.text = negativeText

            if (negativeTextColor != null) {
                btn?.setTextColor(negativeTextColor!!)
            }

            if (negativeTextSize != -1f) {
                btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextSize)
            }

            btn?.setOnClickListener{
                dialog.dismiss()
                negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
        }

        if (!neutralText.isNullOrEmpty() || neutralListener != null) {
            val btn = neutralButtonStyle2
            btn?.visibility = View.VISIBLE
            btn?.text = neutralText

            if (neutralTextColor != null) {
                btn?.setTextColor(neutralTextColor!!)
            }

            if (neutralTextSize != -1f) {
                btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, neutralTextSize)
            }

            btn?.setOnClickListener {
                dialog.dismiss()
                // Neutral clicks report BUTTON_NEUTRAL after the dismiss.
                neutralListener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
            }
        }

        if (!positiveText.isNullOrEmpty() || positiveListener != null) {
            val btn = positiveButtonStyle2
            btn?.visibility = View.VISIBLE
            btn?.text = positiveText

            if (positiveTextColor != null) {
                btn?.setTextColor(positiveTextColor!!)
            }

            if (positiveTextSize != -1f) {
                btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextSize)
            }

            btn?.setOnClickListener{
                dialog.dismiss()
                positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }
            btn?.isEnabled = buttonsEnabled
        }
    }

    /** The dialog createDialog makes, under the names the Java screens call. */
    fun create(): TextContentDialog = createDialog()

    /**
     * build, create and createDialog do the same thing: each call makes a new dialog and does not
     * show it.
     */
    fun build(): TextContentDialog = createDialog()

    /**
     * Each call builds a fresh dialog and replaces the builder's dialog field, which the button
     * listeners read when clicked.
     */
    fun show(): TextContentDialog {
        val dialog = createDialog()
        dialog.show()
        return dialog
    }

    fun createAndShow(): TextContentDialog = show()

    // 设置为显示 关闭按钮
    fun showCloseBtn(closeClickListener: View.OnClickListener? = null): T {
        // The close listener is optional; the icon dismisses either way, calling the listener
        // first.
        this.showCloseButton = true
        this.closeClickListener = closeClickListener
        return this as T
    }

    /**
     * Style 2 is also the initial value of style.
     */
    fun setDefaultStyle(): T {
        this.style = 2
        return this as T
    }

    // 一列三个按钮(列表)
    fun setStyleOne(): T {
        this.style = 1
        return this as T
    }

    // 一行是那个按钮
    fun setStyleTwo(): T {
        // Sets style 3, the row of three; bindViews also picks it when a neutral button is
        // configured.
        this.style = 3
        return this as T
    }


    /**
     * Custom Create dialog.
     *
     * @return the Alert dialog
     */
    fun createDialog(): TextContentDialog {
        // The dialog must exist before bindViews, which inflates with dialog.context, and the
        // setup steps read the view fields that bindViews fills, so this order is required.
        dialog = TextContentDialog(context)
        bindViews()
        setupTitle()
        setupContent()
        updateButtons()

        // Default width: 270dp for compact styles and 323dp for style 1, then width or widthRadio
        // overrides it.
        var dialogWidth = dipToPx(context, if (isCompactStyle()) 270f else 323f)
        if (width != 0) {
            dialogWidth = width
        } else if (widthRadio != 0f) {
            dialogWidth = (getScreenShortSide(context) * widthRadio).toInt()
        }

        // A width that reaches the short side is pulled in to leave dipToPx(context, 32f) of
        // margin.
        if (dialogWidth >= getScreenShortSide(context)) {
            dialogWidth = getScreenShortSide(context) - dipToPx(context, 32f)
        }

        // Any width below 75% of the short side is raised to 75%, even an explicit one. Example: a
        // 1080px short side with widthRadio 0.5 gives 540px, below 810px, so 810px is used.
        if (dialogWidth.toDouble() / getScreenShortSide(context) < 0.75) {
            dialogWidth = (getScreenShortSide(context) * 0.75).toInt()
        }

        dialog.addContentView(
            rootView,
            ViewGroup.MarginLayoutParams(
                dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener)
        }
        val window = dialog.window
        val lp = window?.attributes
        // The window gets the same width as the content's layout params and is centred.
        lp?.width = dialogWidth
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        return dialog
    }

    /**
     * Shared by setupTitle and setupContent; an empty title counts as no title.
     */
    private fun hasTitle(): Boolean {
        return !title.isNullOrEmpty()
    }


    /**
     * Runs before the layout is chosen, because a configured neutral button switches style to 3
     * here, which also makes a style 1 builder compact.
     */
    protected fun bindViews(): Unit {
        // 设置了中间按钮时使用三个按钮的样式
        if (!neutralText.isNullOrEmpty() || neutralListener != null) {
            setStyleTwo()
        }

        rootView = when (isCompactStyle()) {
            // Inflated with no parent, so the width comes from the layout params given in
            // addContentView.
            true -> LayoutInflater.from(dialog.context).inflate(R.layout.sui_ui_alert_dialog_default, null) as MaxHeightLinearLayout
            false -> LayoutInflater.from(dialog.context).inflate(R.layout.sui_ui_alert_dialog, null) as MaxHeightLinearLayout
        }

        if (maxRadio != 1f) {
            rootView.setMaxRadio(maxRadio)
        }

        if (maxHeight !=0f) {
            rootView.setMaxHeight(maxHeight)
        }

        // Declared non-null, so each layout is expected to contain this id.
        val closeButton: ImageView = rootView.findViewById(R.id.sui_dialog_close_iv)
        if (showCloseButton) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                closeClickListener?.onClick(it)
                dialog.dismiss()
            }
        }

        // All lookups go to whichever layout was inflated; the button fields are nullable, so a
        // layout may lack some of them.
        titleContainer = rootView.findViewById(R.id.sui_dialog_title_container);
        titleIconIv = rootView.findViewById(R.id.title_icon_iv)
        titleView = rootView.findViewById(R.id.sui_dialog_title_tv)
        dialogContentView = rootView.findViewById(R.id.sui_dialog_content_container)
        negativeButton = rootView.findViewById(R.id.sui_dialog_negative_btn)
        positiveButton = rootView.findViewById(R.id.sui_dialog_positive_btn)

        buttonsStyle1Container = rootView.findViewById(R.id.sui_dialog_button_style1_container)
        negativeButtonStyle1 = rootView.findViewById(R.id.sui_dialog_negative_btn_style1)
        positiveButtonStyle1 = rootView.findViewById(R.id.sui_dialog_positive_btn_style1)
        onlyOneButtonStyle1 = rootView.findViewById(R.id.sui_dialog_only_one_btn_style1)

        buttonsStyle2Container = rootView.findViewById(R.id.sui_dialog_button_style2_container)
        negativeButtonStyle2 = rootView.findViewById(R.id.sui_dialog_negative_btn_style2)
        neutralButtonStyle2 = rootView.findViewById(R.id.sui_dialog_neutral_btn_style2)
        positiveButtonStyle2 = rootView.findViewById(R.id.sui_dialog_positive_btn_style2)
    }

    /**
     * Decides both the inflated layout and the default width.
     */
    fun isCompactStyle() : Boolean {
        return (style == 2
                || style == 3)
    }

    fun setupContent(): Unit {
        if (customView != null) {
            // The custom view fills the content container in both directions.
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (contentViewNoPadding) {
                dialogContentView.setPadding(0, 0, 0, 0)
            }
            (customView?.parent as? ViewGroup)?.removeView(customView)
            // The view is first detached from any previous parent, since Android refuses to add a
            // view that already has one; this lets the same view be reused across createDialog
            // calls.
            dialogContentView.addView(customView, layoutParams)
        } else {
            // Subclasses fill the container only when no custom view is set.
            fillDialogContent(dialog, dialogContentView, dialog.context)
        }

        if (hasTitle() && isCompactStyle() && !contentViewNoPadding) {
            // With a title in a compact style, the top padding shrinks to dipToPx(context, 1f) and
            // the other sides are kept.
            dialogContentView.setPadding(dialogContentView.paddingLeft, dipToPx(context, 1f),
                dialogContentView.paddingRight, dialogContentView.paddingBottom)
        }
    }

    /**
     * Called once per createDialog, after the views are bound, with the dialog being built and its
     * content container.
     */
    protected abstract fun fillDialogContent(dialog: TextContentDialog, contentView: ViewGroup, context: Context)

    fun setupTitle(): Unit {
        if (hasTitle()) {
            titleContainer.visibility = View.VISIBLE
            titleView.text = title
            // White is the default, so white counts as unset and the layout's title color stays.
            if (titleColor != Color.WHITE) {
                titleView.setTextColor(titleColor)
            }
            if (titleTextSize != -1f) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            }

            if (titleIcon != null) {
                titleIconIv.visibility = View.VISIBLE
                // With either side 0, the icon keeps its layout size.
                if (titleIconWidth != 0 && titleIconHeight != 0) {
                    titleIconIv.layoutParams.width = titleIconWidth
                    titleIconIv.layoutParams.height = titleIconHeight
                }
                titleIconIv.setImageDrawable(titleIcon)
            }
        } else {
            // With no title, the whole container, icon included, is hidden.
            titleContainer.visibility = View.GONE
        }
    }

    // 刷新dialog 底部按钮
    fun refreshButtons(): T {
        // Rebinds the buttons on the views of the last created dialog, so changed texts, listeners
        // or buttonsEnabled show without a rebuild. A button whose text and listener were cleared
        // is not hidden.
        updateButtons()
        return this as T
    }

    fun setCancelable(cancelable: Boolean): T {
        this.cancelable = cancelable
        return this as T
    }

    /** The same setter, under the name several screens call. */
    fun setCancelable3(cancelable: Boolean): T = setCancelable(cancelable)

    /** The same setters, under the names other screens call (…Res: a string resource, …Text: text). */
    fun setTitleRes(resId: Int): T = setTitle(resId)

    fun setTitleText(title: String?): T = setTitle(title)

    fun setPositiveButtonRes(textId: Int, listener: DialogInterface.OnClickListener?): T = setPositiveButton(textId, listener)

    fun setNegativeButtonRes(textId: Int, listener: DialogInterface.OnClickListener?): T = setNegativeButton(textId, listener)

    fun setPositiveButtonText(text: CharSequence, listener: DialogInterface.OnClickListener?): T = setPositiveButton(text, listener)

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): T {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        return this as T
    }

    /**
     * contentViewNoPadding defaults to false, which keeps the container's padding.
     */
    fun setCustomView(customView: View, contentViewNoPadding: Boolean = false): T {
        this.customView = customView
        this.contentViewNoPadding = contentViewNoPadding
        return this as T
    }

    companion object
}
