/*
 * Shows a screen for editing the top board, with a preview view above a grid of background choices
 * and header entries, all backed by EditMainTopBoardVM. The view model's LiveData fills the
 * adapter, updates the preview and replaces the adapter's selected item. Taps on backgrounds and
 * headers either call the view model or open child screens, and their results come back through
 * onActivityResult under request codes 1 and 2. finish is intercepted: it asks the view model to
 * save, and the activity only really closes when saveEvent emits. Each bitmap the board view
 * reports is blurred and set as the preview backdrop.
 */
package com.beltezo.biz.main.v12

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.main.MainTopBoardCustomBgActivity
import com.beltezo.biz.main.SelectMainTopBoardItemActivityV12
import com.beltezo.biz.main.maintopboard.BackgroundEditCloudAdapter
import com.beltezo.biz.main.v12.widget.BackgroundDividerDecoration
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12
import com.beltezo.cloud.data.IndexItem
import com.beltezo.databinding.ActivityEditMainTopBoardBinding
import unnamed.AccountBookUtils
import unnamed.BackgroundItemClickListener
import unnamed.BaseApplication
import unnamed.BlurUtil
import unnamed.CropPaths
import unnamed.ExternalStorageUtil
import unnamed.TopBoardBackgroundItem
import unnamed.SimpleInfoModel
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dipToPx
import com.beltezo.cloud.R as CloudR

class EditMainTopBoardCloudActivity :
    BaseToolBarActivity(),
    BackgroundItemClickListener,
    MainTopBoardViewV12.BackgroundShowListener {

    /**
     * Assigned in onCreate before initViews runs, so nothing may touch it earlier.
     */
    lateinit var binding: ActivityEditMainTopBoardBinding

    /**
     * Assigned in initViews; onBackPressed and onBackgroundItemClick read it, so they depend on
     * onCreate having completed.
     */
    lateinit var adapter: BackgroundEditCloudAdapter

    private val viewModel by ViewModelUtil.activityViewModel(this, EditMainTopBoardVM::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditMainTopBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(R.string.account_book_basic_setting_fragment_layout_main_top_board_title_tv_text)

        // The observers are registered in initViews before initBoardConfig is asked to load the
        // configuration.
        initViews()

        // 初始化 BoardConfig
        viewModel.initBoardConfig()
    }

    private fun initViews() {
        // RecyclerView: 4 列网格（首项占满一行）+ 分割线
        val layoutManager = GridLayoutManager(mContext, 4)
        // Position 0 spans all 4 columns and every other item spans 1. With 9 items, item 0 fills
        // row 1, items 1–4 fill row 2 and items 5–8 fill row 3.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (position == 0) 4 else 1
        }
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.addItemDecoration(BackgroundDividerDecoration(mContext))

        binding.mainTopBoardView.setOnBackgroundShowListener(this)

        // 圆角
        binding.mainTopBoardView.setImageCornerRadius(
            dipToPx(
                this,
                4f
            )
        )
        binding.mainTopBoardView.markHidden()

        // adapter 创建
        adapter = BackgroundEditCloudAdapter(mContext, this)
        binding.recyclerview.adapter = adapter

        // header 点击
        adapter.headerClickListener = { position: Int, infoModel: SimpleInfoModel ->
            openTypeSelector(position, infoModel)
        }

        // recyclerView 列表构建
        viewModel.dataItems.observe(this) { items ->
            // 更新 RecyclerView 列表数据
            adapter.setItems(items)
        }

        // Each new template refreshes the preview and replaces selectedItem. The replacement is
        // pinned when the template's background is custom, and its title holds the background
        // path.
        viewModel.templateData.observe(this) { templateVo ->
            binding.mainTopBoardView.updateTemplate(templateVo)
            val model = TopBoardBackgroundItem()
            model.setPinned(templateVo.backgroundVo.isCustom)
            model.setTitle(templateVo.backgroundPath)
            adapter.selectedItem = model
        }

        // A panel config always yields a pinned selected item, with picId as its title.
        viewModel.panelConfigData.observe(this) { config ->
            binding.mainTopBoardView.setPanelConfig(config)

            val model = TopBoardBackgroundItem()
            model.setPinned(true)
            model.setTitle(config.picId)
            adapter.selectedItem = model
        }

        // Each emission closes the screen. finishNow only decides whether a saved or not-saved
        // toast is shown first.
        viewModel.saveEvent.observe(this) { (finishNow, isSaved) ->
            if (finishNow) {
                if (isSaved) {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_121))
                } else {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_168))
                }
            }
            superFinish()
        }
    }

    override fun onBackgroundItemClick(
        bgItemPos: Int,
        isDefaultBackground: Boolean,
        backgroundItemData: TopBoardBackgroundItem
    ) {
        // In editing mode a tap offers deletion; outside editing mode it selects the background.
        if (adapter.isEditing) {
            val deleteText = if (isDefaultBackground) {
                getString(R.string.EditMainTopBoardTemplateActivity_res_id_6)
            } else {
                getString(R.string.EditMainTopBoardTemplateActivity_res_id_7)
            }
            // Items that are not pinned, or have an empty title, are ignored in editing mode. The
            // dialog text depends on whether the background is a default one.
            if (backgroundItemData.isPinned() && !TextUtils.isEmpty(backgroundItemData.getTitle())) {
                val builder = TextContentDialog.TextContentDialogBuilder(mContext)
                builder.setTitle(this.getString(CloudR.string.action_tip))
                builder.setContent(deleteText)
                builder.setPositiveButton(CloudR.string.action_delete) { di, i ->
                    viewModel.deleteBackground(backgroundItemData, isDefaultBackground)
                }
                builder.setNegativeButton(CloudR.string.action_cancel, null)
                builder.create()
                builder.show()
            }
        } else {
            // Outside editing mode, taps on default backgrounds do nothing.
            if (!isDefaultBackground) {
                viewModel.selectBackground(backgroundItemData)
            }
        }
    }

    private fun openTypeSelector(position: Int, infoModel: SimpleInfoModel) {
        val intent = Intent(this, SelectMainTopBoardItemActivityV12::class.java).apply {
            // 将本月收入的数据设置为MonthlyIncome
            val type = infoModel.type
            // The type is replaced by "MonthlyIncome" only when isCurrentBookFlag is false and the
            // content is exactly that literal. Otherwise infoModel.type is sent unchanged, and it
            // may be null.
            val showContent: String? = if (!AccountBookUtils.isCurrentBookFlag()
                && "本月收入" == infoModel.content
            ) {
                "MonthlyIncome"
            } else {
                type
            }
            putExtra(
                "current_type",
                showContent
            )
            putExtra(
                "current_title",
                infoModel.title
            )
            putExtra(
                "entry_position",
                position
            )
        }
        // Request code 1 is handled by the first branch of onActivityResult.
        startActivityForResult(intent, 1)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped for both request codes.
        if (resultCode != RESULT_OK) return

        when (requestCode) {

            1 -> { // 选择 types
                if (data == null) return

                val currentType = data.getStringExtra(
                    "current_type"
                ) ?: return

                val position = data.getIntExtra(
                    "entry_position", -1
                )
                // A missing entry_position falls back to -1, so a result without a position, or
                // with an empty type, changes nothing.
                if (currentType.isEmpty() || position < 0) return

                val updated = data.getParcelableExtra<IndexItem>(
                    "entry_item"
                )
                // A returned IndexItem replaces the whole entry; without one, only the type at
                // that position is changed.
                if (updated != null) {
                    viewModel.updateIndexItem(position, updated)
                } else {
                    viewModel.updateIconType(position, currentType)
                }
            }

            2 -> { // 自定义背景
                if (data == null) return

                val imagePath = data.getStringExtra("image_path")
                // A null or empty image path adds no background.
                if (!imagePath.isNullOrEmpty()) {
                    viewModel.addCustomBackground(imagePath)
                }
            }
        }
    }

    // --------------- UI events ---------------

    override fun onBackPressed() {
        // While editing, back only leaves edit mode; the screen stays open.
        if (adapter.isEditing) {
            adapter.setEditing(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every call to finish goes through saveConfig. The real close happens later in superFinish,
     * once saveEvent emits.
     */
    override fun finish() {
        // 调用 viewModel 保存配置，ViewModel 通过 LiveData 通知完成
        viewModel.saveConfig()
        // 不立即 super.finish()，等待 finishLiveData 回调（见 initViews）
    }

    /**
     * This calls the base finish directly, bypassing the override above, so it cannot trigger
     * another save.
     */
    private fun superFinish() {
        super.finish()
    }

    override fun onAddClick() {
        // 自定义背景：检查存储
        if (!CropPaths.isAvailable()) {
            ToastUtils.show(getString(R.string.EditMainTopBoardTemplateActivity_res_id_14))
            return
        }
        if (ExternalStorageUtil.showStorageWarningIfInsufficient(mContext)) {
            return
        }
        val intent = Intent(this, MainTopBoardCustomBgActivity::class.java)
        startActivityForResult(intent, 2)
    }

    override fun onBackgroundBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            // The bitmap is blurred with radius 20. If either the input or the blur result is
            // null, the current backdrop is left as it is.
            val blurredBitmap = BlurUtil.blur(BaseApplication.context, bitmap, 20, true)
            if (blurredBitmap != null) {
                binding.mainTopBoardPreview.background =
                    BitmapDrawable(resources, blurredBitmap)
            }
        }
    }

}
