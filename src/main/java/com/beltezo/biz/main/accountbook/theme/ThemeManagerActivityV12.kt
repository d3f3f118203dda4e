/*
 * Shows the user's downloaded themes in a two-column grid, opens a preview when a theme is tapped,
 * and in edit mode lets the user tick themes and delete them. ThemeManagerPresenter loads the data
 * and calls showThemes, which refills the shared themes list that the inner adapter reads
 * directly; the adapter also reads currentTheme, itemWidth and itemHeight from the activity.
 * Deleting runs from onClick to presenter.checkThemes, and the presenter may call back
 * showThemesAndAccountBooks to ask for confirmation before applyThemesToAccountBooks. The
 * presenter is created in initAdapter, so onCreate must run initViews, initAdapter and loadThemes
 * in that order before any presenter callback or onDestroy.
 */
package com.beltezo.biz.main.accountbook.theme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.model.AccountBookVo
import com.beltezo.model.ThemeVo
import com.beltezo.widget.RatioImageView

import java.io.File
import java.text.DecimalFormat

import unnamed.ProgressDialog2
import coil.transform.RoundedCornersTransformation
import unnamed.TextContentDialog
import unnamed.ThemeManagerPresenter
import unnamed.ThemeUtils
import unnamed.ThemeView
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.dipToPx
import unnamed.getScreenLongSide
import unnamed.getScreenShortSide
import unnamed.isNotEmptyCollection
import unnamed.pxToDip

/**
 * Implements ThemeView so the presenter can push results back, and getSupportedKeys subscribes it
 * to "applyThemeSkin" events, which onReceive2 handles.
 */
class ThemeManagerActivityV12 : BaseToolBarActivity(), ThemeView {

    companion object {
        /**
         * One key serves the incoming theme extra, the result sent back to the caller and the
         * extra passed to the preview screen.
         */
        val THEME_VO_KEY = "themeVo"
        /**
         * Used only when isNewBook is set; onActivityResult matches on it.
         */
        const val REQUEST_CODE_PREVIEW = 1
        /**
         * These ids go into ToastParams, and onMenuItemSelect compares them with menuItem.gravity.
         */
        private const val MENU_ID_EDIT = 1
        private const val MENU_ID_DONE = 2
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var deleteLayout: ViewGroup
    private lateinit var deleteButtonLayout: ViewGroup
    private lateinit var deleteIcon: ImageView
    private var deleteText: TextView? = null
    private lateinit var presenter: ThemeManagerPresenter
    private lateinit var emptyTipsView: View
    /**
     * The theme now in use; outside edit mode the adapter marks the item whose id matches it.
     */
    private lateinit var currentTheme: ThemeVo

    /**
     * The same list instance is handed to the adapter, so clear/addAll here are seen there after a
     * notify; each item's isSelect flag holds the edit-mode selection.
     */
    private val themes = ArrayList<ThemeVo>()
    private var isEditMode = false
    private var isFromForum = false
    private var isFromEdit = false
    private var isNewBook = false
    /**
     * Zero means not measured yet; the adapter fills both on its first bind.
     */
    private var itemWidth = 0
    private var itemHeight = 0
    private var progressDialog: ProgressDialog2? = null

    override fun getSupportedKeys(): Array<String> = arrayOf("applyThemeSkin")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker6.logView("主题列表页")
        setContentView(R.layout.activity_theme_manager_v12)

        // init startup params
        isFromForum = intent.getBooleanExtra("isFromForum", false)
        isFromEdit = intent.getBooleanExtra("isFromEdit", false)
        // The cast is non-null, so the launching intent must carry a ThemeVo under THEME_VO_KEY or
        // onCreate throws.
        currentTheme = intent.getSerializableExtra(THEME_VO_KEY) as ThemeVo
        isNewBook = intent.getBooleanExtra("isNewBook", false)

        setBackTitle2(getString(R.string.my_themes))

        initViews()
        initAdapter()
        loadThemes()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recycler_view)
        deleteLayout = findViewById(R.id.delete_ly)
        deleteIcon = findViewById(R.id.btn_delete)
        deleteButtonLayout = findViewById(R.id.delete_btn_ly)  // 初始化删除按钮布局
        emptyTipsView = findViewById(R.id.list_view_empty_tips_ly)
        deleteText = findViewById(R.id.tv_delete)  // 初始化删除文本

        // 设置删除按钮点击事件监听器
        deleteButtonLayout.setOnClickListener(this)
    }

    private fun initAdapter() {
        val layoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = layoutManager
        adapter = ThemeListItemAdapter(applicationContext, themes)
        recyclerView.adapter = adapter
        // The presenter is built here, after the adapter exists, because its callbacks touch the
        // adapter.
        presenter = ThemeManagerPresenter(this)
    }

    private fun loadThemes() {
        presenter.loadCompatibleThemes()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result arrives only from a preview started for a new book; the chosen theme is relayed
        // to this screen's caller and the screen closes.
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode == Activity.RESULT_OK && data != null) {
            (data.getSerializableExtra(THEME_VO_KEY) as? ThemeVo)?.let { selectedTheme ->
                setResult(Activity.RESULT_OK, Intent().putExtra(THEME_VO_KEY, selectedTheme))
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Back leaves edit mode first and closes the screen only when not editing.
        if (isEditMode) {
            setEditMode(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onReceive2(action: String, params: Bundle) {
        // When a skin is applied elsewhere, currentTheme is replaced and a full rebind moves the
        // check mark to the new theme.
        if ("applyThemeSkin".equals(action, ignoreCase = true)) {
            (params.getSerializable("themeVo") as? ThemeVo)?.let { theme ->
                currentTheme = theme
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showLoading() {
        // The dialog is kept in a field so showEmpty can dismiss it later.
        progressDialog = ProgressDialog2.createWithMessage(this, getString(R.string.theme_delete_process))
    }

    override fun hideLoading() {
        // Refetches the list from the presenter and exits edit mode, which also hides the delete
        // bar.
        loadThemes()
        setEditMode(false)
    }

    override fun showEmpty() {
        // Dismisses only a dialog that is still showing, then drops the reference.
        progressDialog?.takeIf { it.isShowing }?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    override fun showError() {
        ToastUtils.show(getString(R.string.theme_delete_error))
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        // Edit mode offers Done; otherwise Edit with a pencil icon.
        if (isEditMode) {
            menuItemList.add(ToastParams(mContext, 0, MENU_ID_DONE, 0, getString(com.zenlanix.lib.base.R.string.action_done)))
        } else {
            menuItemList.add(ToastParams(mContext, 0, MENU_ID_EDIT, 0, getString(com.zenlanix.lib.base.R.string.action_edit)).apply {
                setIconRes(com.zenlanix.lib.base.R.drawable.icon_write_v12)
            })
        }
        return true
    }

    override fun onMenuItemSelect(menuItem: ToastParams): Boolean {
        return when (menuItem.gravity) {
            MENU_ID_EDIT -> {
                // Edit mode cannot be entered on an empty list.
                if (themes.isNotEmpty()) {
                    setEditMode(true)
                    updateDeleteButtonState()  // 确保进入编辑模式时按钮状态正确
                }
                true
            }
            MENU_ID_DONE -> {
                setEditMode(false)
                true
            }
            else -> super.onMenuItemSelect(menuItem)
        }
    }

    /**
     * Keeps the activity flag, the toolbar menu, the adapter's own flag and the delete bar in
     * step.
     */
    private fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
        invalidateOptionsMenu()
        adapter.setEditModeEnabled(isEditMode)
        deleteLayout.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }

    /**
     * 更新删除按钮状态
     */
    private fun updateDeleteButtonState() {
        // Reads the isSelect flags of the shared list, so it must be called after any toggle.
        val hasSelectedItems = themes.any { it.isSelect }

        if (hasSelectedItems) {
            // 有选中项目，启用删除按钮
            deleteIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_trash_v12)
            deleteText?.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.white))
            deleteButtonLayout.isEnabled = true
        } else {
            // 无选中项目，禁用删除按钮
            deleteIcon.setImageDrawable(getTintedIcon(com.zenlanix.lib.base.R.drawable.icon_trash_v12))
            deleteText?.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.white_38))
            deleteButtonLayout.isEnabled = false
        }
    }

    private fun getTintedIcon(resId: Int): Drawable {
        // The ARGB alpha 0x61 is 97/255, about 38% white, matching the white_38 text color used
        // for the disabled state.
        return DrawableUtils.getTintedDrawable(mContext, resId, Color.parseColor("#61FFFFFF"))
    }

    override fun showThemes(themeVos: ArrayList<ThemeVo>) {
        // Non-empty data replaces the list and shows the grid; otherwise the list is cleared and
        // the empty tips view is shown.
        if (themeVos.isNotEmptyCollection()) {
            recyclerView.visibility = View.VISIBLE
            emptyTipsView.visibility = View.GONE
            themes.clear()
            themes.addAll(themeVos)
            adapter.notifyDataSetChanged()
        } else {
            recyclerView.visibility = View.GONE
            emptyTipsView.visibility = View.VISIBLE
            themes.clear()
            adapter.notifyDataSetChanged()
        }
    }

    override fun showThemesAndAccountBooks(themeVos: ArrayList<ThemeVo>, accountBooks: ArrayList<AccountBookVo>) {
        // The "cancel" label sits on the positive button with no listener, and only the "delete"
        // label on the negative button passes the presenter's lists to applyThemesToAccountBooks.
        TextContentDialog.TextContentDialogBuilder(mContext).apply {
            setTitle(getString(R.string.account_update_title))
            setContent(getString(R.string.theme_delete_message))
            setPositiveButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
            setNegativeButton(getString(com.beltezo.cloud.R.string.action_delete)) { _, _ ->
                presenter.applyThemesToAccountBooks(themeVos, accountBooks)
            }
        }.show()
    }

    private lateinit var adapter: ThemeListItemAdapter

    /**
     * Inner so it can read currentTheme and the item size and call updateDeleteButtonState; its
     * own isEditMode mirrors the activity's through setEditModeEnabled.
     */
    inner class ThemeListItemAdapter(
        context: Context,
        private val themes: ArrayList<ThemeVo>?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private var isEditMode = false
        /**
         * Two decimal places, e.g. 2.5 becomes "2.50".
         */
        private val sizeFormat = DecimalFormat("#0.00")

        /**====================== private functions ======================*/
        private fun adjustThumbnailSize(thumb: ImageView) {
            // Two columns share the short screen side minus 45dp of padding (18 + 4.5 + 4.5 + 18);
            // e.g. 1080px at density 3 gives (1080 - 135) / 2 = 472px.
            val thumbWidth = ((getScreenShortSide(mContext) - dipToPx(this@ThemeManagerActivityV12, 45f)) / 2).toFloat()
            // Height follows the view's ratio, e.g. heightRatio 4 and widthRatio 3 give 472 * 4 /
            // 3 = 629px; other views take the screen's long side.
            val thumbHeight = if (thumb is RatioImageView) {
                (thumbWidth * thumb.getHeightRatio() / thumb.getWidthRatio()).toInt()
            } else getScreenLongSide(mContext)

            itemWidth = thumbWidth.toInt()
            itemHeight = thumbHeight
        }

        private fun onItemClick(position: Int) {
            val theme = themes!![position] ?: return
            if (isEditMode) {
                // Tapping in edit mode only toggles selection and refreshes the delete button;
                // otherwise it opens the preview.
                theme.isSelect = !theme.isSelect
                notifyItemChanged(position)
                // 更新删除按钮状态
                updateDeleteButtonState()
            } else {
                openThemePreview(theme)
            }
        }

        /**====================== override ======================*/
        override fun getItemCount() = themes?.size ?: 0

        fun setEditModeEnabled(editMode: Boolean) {
            isEditMode = editMode
            // A full rebind is needed because every item's check icon depends on the mode.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.theme_list_items_layout_v12, parent, false)
            return ThemeViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ThemeViewHolder
            val theme = themes!![position]

            viewHolder.themeName.text = theme.name

            // padding 效果
            if ((position % 2) == 0) {
                viewHolder.itemView.setPadding(
                    dipToPx(this@ThemeManagerActivityV12, 18f), 0,
                    dipToPx(this@ThemeManagerActivityV12, 4.5f), 0
                )
            } else {
                viewHolder.itemView.setPadding(
                    dipToPx(this@ThemeManagerActivityV12, 4.5f), 0,
                    dipToPx(this@ThemeManagerActivityV12, 18f), 0
                )
            }
            // Vip 标识
            if (!TextUtils.isEmpty(theme.tag) && getString(R.string.huaweipro_theme) == theme.tag) {
                viewHolder.vipIcon.visibility = View.VISIBLE
            } else {
                viewHolder.vipIcon.visibility = View.GONE
            }

            // 主题大小显示
            viewHolder.themeTag.isEnabled = false
            // skinSize is in KB; when zero it is read once from the theme's zip on disk and cached
            // on the ThemeVo.
            if (theme.skinSize == 0.0) {
                val file = File(ThemeUtils.getThemeDir(theme), theme.zipName)
                if (file.exists()) {
                    theme.skinSize = (file.length() / 1024f).toDouble()
                }
            }
            // KB are shown as MB, e.g. 2560 KB gives "2.50M"; a missing file leaves 0 and shows
            // "0.00M".
            viewHolder.themeTag.text = "${sizeFormat.format(theme.skinSize / 1024)}M"

            // 选中状态
            if (isEditMode) {
                viewHolder.themeSelectIcon.visibility = View.VISIBLE
                if (theme.isSelect) {
                    viewHolder.themeSelectIcon.setImageResource(R.drawable.theme_select_icon)
                } else {
                    viewHolder.themeSelectIcon.setImageResource(R.drawable.theme_edit_unselect_icon)
                }
            } else {
                if (theme.id == currentTheme.id) {
                    viewHolder.themeSelectIcon.visibility = View.VISIBLE
                    viewHolder.themeSelectIcon.setImageResource(R.drawable.theme_select_icon)
                } else {
                    viewHolder.themeSelectIcon.visibility = View.GONE
                }
            }
            //load thumb
            if (itemWidth == 0) {
                adjustThumbnailSize(viewHolder.themeThumb)
            }
            // Coil loads the thumbnail at the measured size with 4dp rounded corners, using the
            // same placeholder while loading and on error.
            if (!TextUtils.isEmpty(theme.thumbnailUrl)) {
                viewHolder.themeThumb.load(theme.thumbnailUrl) {
                    placeholder(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder)
                    error(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder)
                    size(itemWidth, itemHeight)
                    transformations(RoundedCornersTransformation(dipToPx(this@ThemeManagerActivityV12, 4f).toFloat()))
                }
            }

            // INVISIBLE rather than GONE keeps the label's space in the layout.
            if (!TextUtils.isEmpty(theme.labelUrl)) {
                viewHolder.themeLabelIcon.visibility = View.VISIBLE
                viewHolder.themeLabelIcon.load(theme.labelUrl)
            } else {
                viewHolder.themeLabelIcon.visibility = View.INVISIBLE
            }

            viewHolder.rootView.setOnClickListener { onItemClick(position) }
        }
    }

    /**
     * For a new book the preview is started for a result that onActivityResult relays; otherwise
     * the origin flags are forwarded and this screen stays open.
     */
    private fun openThemePreview(theme: ThemeVo) {
        Intent(this, ThemePreviewActivity::class.java).apply {
            putExtra(THEME_VO_KEY, theme)
            putExtra("selectedThemeVo", currentTheme)
            putExtra("isNewBook", isNewBook)

            if (isNewBook) {
                startActivityForResult(this, REQUEST_CODE_PREVIEW)
            } else {
                putExtra("isFromForum", isFromForum)
                putExtra("isFromEdit", isFromEdit)
                startActivity(this)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.delete_btn_ly -> {
                // Collects the ticked themes; presenter.checkThemes is called only when at least
                // one is ticked.
                val selectedThemes = themes.filter { it.isSelect }.toCollection(ArrayList())
                if (selectedThemes.isNotEmptyCollection()) {
                    presenter.checkThemes(selectedThemes)
                }
            }
        }
    }
}
