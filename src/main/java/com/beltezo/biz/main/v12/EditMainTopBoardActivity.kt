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
import com.beltezo.biz.main.maintopboard.BackgroundEditAdapter
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager
import com.beltezo.biz.main.v12.widget.BackgroundDividerDecoration
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12
import com.beltezo.databinding.ActivityEditMainTopBoardBinding
import com.beltezo.model.AccountBookVo
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.BackgroundItemClickListener
import unnamed.BaseApplication
import unnamed.BlurUtil
import unnamed.CropPaths
import unnamed.ExternalStorageUtil
import unnamed.HeaderItemData
import unnamed.IndexCallback
import unnamed.TopBoardBackgroundItem
import unnamed.SimpleInfoModel
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dipToPx
import com.beltezo.cloud.R as CloudR

/**
 * 首页顶部看板编辑（本地账本）：看板的三个指标与背景图。
 * 账本设置页传入的模板（"templateVo"）改好后交回该页；未传入时编辑当前账本的模板，关闭时保存。
 */
class EditMainTopBoardActivity :
    BaseToolBarActivity(),
    BackgroundItemClickListener,
    MainTopBoardViewV12.BackgroundShowListener {

    lateinit var binding: ActivityEditMainTopBoardBinding

    lateinit var adapter: BackgroundEditAdapter

    private val viewModel by ViewModelUtil.activityViewModel(this, EditMainTopBoardVM::class)

    private var givenTemplate: MainTopBoardTemplateVo? = null

    private var accountBookVo: AccountBookVo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        givenTemplate = intent.getParcelableExtra("templateVo")
        // 云账本的看板由云账本的编辑页配置
        if (givenTemplate == null && AccountBookUtils.isCurrentBookFlag()) {
            startActivity(Intent(this, EditMainTopBoardCloudActivity::class.java))
            superFinish()
            return
        }
        binding = ActivityEditMainTopBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(R.string.account_book_basic_setting_fragment_layout_main_top_board_title_tv_text)
        accountBookVo = intent.getParcelableExtra("accountBookVo")

        initViews()

        val template = givenTemplate
            ?: TopBoardTemplateManager.getInstance().getTemplate(AccountBookManager.getInstance().currentBook)
        template?.let { viewModel.initTemplate(it) }
    }

    private fun initViews() {
        // RecyclerView: 4 列网格（首项占满一行）+ 分割线
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (position == 0) 4 else 1
        }
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.addItemDecoration(BackgroundDividerDecoration(mContext))

        binding.mainTopBoardView.setOnBackgroundShowListener(this)
        binding.mainTopBoardView.setImageCornerRadius(dipToPx(this, 4f))
        binding.mainTopBoardView.markHidden()
        binding.mainTopBoardView.templateId = intent.getStringExtra("templateId")

        adapter = BackgroundEditAdapter(mContext, this)
        adapter.setAccountBook(accountBookVo)
        binding.recyclerview.adapter = adapter

        viewModel.dataItems.observe(this) { items ->
            // header 点击：选择该位置的指标
            (items.firstOrNull { it is HeaderItemData } as? HeaderItemData)?.let { header ->
                header.callback = object : IndexCallback {
                    override fun onIndexChanged(index: Int) {
                        openTypeSelector(index, header.items[index])
                    }
                }
            }
            adapter.setItems(items)
            // 有自定义背景图时才可编辑（删除）
            adapter.setHeaderEnabled(items.any { it is TopBoardBackgroundItem && it.isPinned() })
        }

        viewModel.templateData.observe(this) { templateVo ->
            binding.mainTopBoardView.updateTemplate(templateVo)
        }

        viewModel.saveEvent.observe(this) { (finishNow, isSaved) ->
            if (finishNow) {
                if (isSaved) {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_121))
                    setResult(RESULT_OK, Intent().putExtra("templateVo", viewModel.templateData.value))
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
        // 模板当前使用的背景图
        val inUse = viewModel.templateData.value?.let {
            it.backgroundVo.isCustom && it.backgroundPath == backgroundItemData.getTitle()
        } == true
        if (adapter.isEditMode()) {
            val deleteText = if (inUse) {
                getString(R.string.EditMainTopBoardTemplateActivity_res_id_6)
            } else {
                getString(R.string.EditMainTopBoardTemplateActivity_res_id_7)
            }
            if (backgroundItemData.isPinned() && !TextUtils.isEmpty(backgroundItemData.getTitle())) {
                val builder = TextContentDialog.TextContentDialogBuilder(mContext)
                builder.setTitle(this.getString(CloudR.string.action_tip))
                builder.setContent(deleteText)
                builder.setPositiveButton(CloudR.string.action_delete) { di, i ->
                    viewModel.deleteBackground(backgroundItemData, inUse)
                }
                builder.setNegativeButton(CloudR.string.action_cancel, null)
                builder.create()
                builder.show()
            }
        } else if (!inUse) {
            viewModel.selectBackground(backgroundItemData)
        }
    }

    private fun openTypeSelector(position: Int, infoModel: SimpleInfoModel) {
        val intent = Intent(this, SelectMainTopBoardItemActivityV12::class.java)
            .putExtra("current_type", infoModel.type)
            .putExtra("current_title", infoModel.title)
            .putExtra("entry_position", position)
            .putExtra("current_account_book", accountBookVo)
        startActivityForResult(intent, 1)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return

        when (requestCode) {
            1 -> { // 选择 types
                val currentType = data.getStringExtra("current_type")
                val position = data.getIntExtra("entry_position", -1)
                if (currentType.isNullOrEmpty() || position < 0) return
                viewModel.updateIconType(position, currentType)
            }

            2 -> { // 自定义背景
                val imagePath = data.getStringExtra("image_path")
                if (!imagePath.isNullOrEmpty()) {
                    viewModel.addCustomBackground(imagePath)
                }
            }
        }
    }

    override fun onBackPressed() {
        if (adapter.isEditMode()) {
            adapter.setEditMode(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 传入的模板交回账本设置页；当前账本的模板先保存，保存结果经 saveEvent 回来后才关闭（见 initViews）
     */
    override fun finish() {
        if (givenTemplate != null) {
            setResult(RESULT_OK, Intent().putExtra("templateVo", viewModel.templateData.value ?: givenTemplate))
            superFinish()
        } else {
            viewModel.saveConfig()
        }
    }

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
        startActivityForResult(Intent(this, MainTopBoardCustomBgActivity::class.java), 2)
    }

    override fun onBackgroundBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val blurredBitmap = BlurUtil.blur(BaseApplication.context, bitmap, 20, true)
            if (blurredBitmap != null) {
                binding.mainTopBoardPreview.background = BitmapDrawable(resources, blurredBitmap)
            }
        }
    }
}
