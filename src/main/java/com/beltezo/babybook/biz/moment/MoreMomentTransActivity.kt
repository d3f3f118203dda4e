/*
 * Shows one paged list that mixes baby-book moments and transactions, and lets the user page
 * through it, open, share, copy, edit or delete entries, and remove photos through a preview
 * screen. onCreate inflates the binding, sets up the views, wires the listeners, subscribes to the
 * view model's LiveData and then asks for the first page. Each further page is fetched from the
 * load-more footer, with the last item's time used as the cursor. Tapping a photo records which
 * item it came from in shared fields. The preview's result is later compared against those fields,
 * so a result is only meaningful after such a tap. Any broadcast event listed in getSupportedKeys
 * reloads the items already shown.
 */
package com.beltezo.babybook.biz.moment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.beltezo.api.Moment
import com.beltezo.api.MomentPhoto
import com.beltezo.babybook.databinding.MomentTransActivityBinding
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.addtrans.GrowTaskManager
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.biz.share.TransSharePreviewPopupActivity
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.ImageHelper
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.PhotoGridViewCoil
import com.beltezo.widget.momenttrans.MomentTransView
import com.beltezo.widget.v12.PageLoadPullFooter

import java.io.File

import unnamed.BaseApplication
import unnamed.ServiceRegistry
import unnamed.CommonUtil
import unnamed.PhotoFileManager
import unnamed.RefreshLayout
import unnamed.Schedulers
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.TransNavUtils

class MoreMomentTransActivity : BaseToolBarActivity() {

    private lateinit var binding: MomentTransActivityBinding
    /**
     * Activity-scoped view model that owns the list, the no-more flag and the prompt code observed
     * in subscribeUi.
     */
    private val viewModel: MomentTransVM by ViewModelUtil.activityViewModel(this, MomentTransVM::class)
    /**
     * Request code for the photo preview launch; the onActivityResult parameter shadows it, so
     * that method must compare against this.requestCode.
     */
    private val requestCode: Int = 1

    /**
     * Each original MomentPhoto paired with the URL shown in the preview, so paths coming back
     * from the preview can be mapped back to photo objects.
     */
    private val momentPhotoPairs = mutableListOf<Pair<MomentPhoto, String>>()
    /**
     * Each transaction photo name paired with the local file or remote URL shown in the preview.
     */
    private val transPhotoPairs = mutableListOf<Pair<String, String>>()
    /**
     * This field and the two below hold the item whose photo was last tapped; isMomentMode picks
     * which pair list onActivityResult reads.
     */
    private var transaction: TransactionVo? = null
    private var isMomentMode = false
    private var moment: Moment? = null

    /**
     * Every key here is routed to onReceive2, which ignores the name and arguments and reloads.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "addTransaction",
            "updateTransaction",
            "deleteTransaction",
            "baby_book_moment_add",
            "baby_book_moment_update",
            "baby_book_moment_delete",
            "baby_book_moment_local_update",
            "updateMember"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MomentTransActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("更多")
        initView()
        initListeners()
        subscribeUi()
        loadData()
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        reloadIfNeeded()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only preview results carrying data are handled; other request codes fall through to the
        // superclass.
        if (requestCode == this.requestCode && data != null) {
            // The returned list holds the paths that were kept after any deletions in the preview.
            val pathList = data.getStringArrayListExtra("extra_path_list")
            if (pathList != null) {
                if (isMomentMode) {
                    val photos = arrayListOf<MomentPhoto>()
                    // Returned paths with no matching pair are skipped, so photos only ever
                    // contains known MomentPhoto objects.
                    pathList.forEach { path ->
                        momentPhotoPairs.find { (_, largePicture) ->
                            largePicture == path
                        }?.let {
                            photos.add(it.first)
                        }
                    }
                    // A size mismatch means photos were removed. For example, 3 shown and 2
                    // returned triggers an update, while equal sizes send nothing.
                    if (photos.size != momentPhotoPairs.size) {
                        // Without a network connection a toast is shown and the method returns
                        // before the moment is changed.
                        if (!CommonUtil.isNetworkAvailable(BaseApplication.context)) {
                            ToastUtils.show("网络连接异常，删除照片失败")
                            return
                        }
                        moment?.let {
                            it.photos = photos
                            // The moment's photo list is replaced with the kept photos and the
                            // moment is handed to GrowTaskManager.addMoment.
                            GrowTaskManager.addMoment(it)
                        }
                    }
                } else {
                    // Kept paths are mapped back to the stored photo names, which is the form
                    // saved on the transaction.
                    val photoNames = pathList.mapNotNull { path ->
                        transPhotoPairs.find { (_, filePath) -> filePath == path }?.first
                    }
                    if (photoNames.size != transPhotoPairs.size) {
                        // Builds a comma-joined list. For example, names a and b give "a,b," and
                        // the trailing comma is trimmed below to "a,b".
                        val photoNameBuilder = StringBuilder()
                        for (photoName in photoNames) {
                            photoNameBuilder.append(photoName).append(",")
                        }
                        transaction?.let { transVo ->
                            if (photoNameBuilder.isNotEmpty()) {
                                photoNameBuilder.setLength(photoNameBuilder.length - 1)
                                transVo.photos = photoNameBuilder.toString()
                                transVo.isPhotoUploaded = true
                            } else {
                                transVo.photos = ""
                                transVo.photoName = ""
                                transVo.isPhotoUploaded = false
                            }
                            // The updated transaction is saved on an IO thread.
                            saveTransaction(transVo)
                        }
                    }
                }
            }
        }
    }

    private fun initView() {
        // Only pull-up loading is used; pull-to-refresh stays off.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(true)
        val footer = PageLoadPullFooter(mContext).apply {
            setBackgroundColor(Color.WHITE)
        }
        binding.refreshLayout.setRefreshFooter(footer)
        binding.refreshLayout.setFooterMaxDragRate(1.5f)
        binding.momentTransView.setEnableSlide(true)
    }

    private fun initListeners() {
        // The footer's load-more gesture drives pagination through onRefreshRequested.
        binding.refreshLayout.setOnLoadMoreListener { onRefreshRequested(it) }
        binding.momentTransView.setPhotoItemListener(object : MomentTransView.OnPhotoItemClickListener {
            override fun onPhotoItemClick(
                position: Int,
                itemData: PhotoGridViewCoil.PhotoItem,
                list: List<PhotoGridViewCoil.PhotoItem>,
                viewData: MomentTransView.ListItem,
            ) {
                // 1: moment photos, 2: transaction photos, 0: other
                var photoType = 2
                // Paths shown by the preview, in the same order as the pair lists filled below.
                val photoList = arrayListOf<String>()
                // Both checks are needed because a MomentItem may wrap data that is not a Moment,
                // and then the photo type is 0.
                if (viewData is MomentTransView.MomentItem
                    && viewData.rawData is Moment
                ) {
                    isMomentMode = true
                    moment = viewData.rawData as Moment
                    momentPhotoPairs.clear()
                    moment?.photos?.forEach { photo ->
                        val largePicture = if (photo.largePicture.startsWith("group")) {
                            ImageHelper.resolveImageUrl(photo.largePicture)
                        } else {
                            photo.largePicture
                        }
                        momentPhotoPairs.add(Pair(photo, largePicture))
                        photoList.add(largePicture)
                    }
                    photoType = 1
                } else if (viewData is MomentTransView.TransItem) {
                    if (viewData.rawData is TransactionVo) {
                        isMomentMode = false
                        transaction = viewData.rawData as TransactionVo
                        transPhotoPairs.clear()
                        transaction?.photos?.split(",")?.forEach { photoName ->
                            val filePath = if (photoName.startsWith("group") &&
                                !File(PhotoFileManager.getInstance().getExistingBaseDir(photoName)).exists()
                            ) {
                                ImageHelper.resolveImageUrl(photoName)
                            } else {
                                "file://" + PhotoFileManager.getInstance().getExistingBaseDir(photoName)
                            }
                            photoList.add(filePath)
                            transPhotoPairs.add(Pair(photoName, filePath))
                        }
                    } else {
                        // Items that are neither kind still open the preview, with an empty list
                        // and type 0.
                        photoType = 0
                    }
                } else {
                    photoType = 0
                }

                val intent = Intent(BaseApplication.context, PhotoPreviewActivity::class.java)
                intent.putStringArrayListExtra("extra_path_list", photoList)
                intent.putExtra("extra_only_look", true)
                intent.putExtra("extra_photo_delete", true)
                intent.putExtra("extra_item_position", position)
                intent.putExtra("extra_photo_type", photoType)
                // The result comes back to onActivityResult, which relies on the fields set above
                // still describing this item.
                startActivityForResult(intent, requestCode)
            }
        })
        binding.momentTransView.setOnMoreListener(object : MomentTransView.OnMoreClickListener {
            override fun onMoreClick(listItem: MomentTransView.ListItem) {
                if (listItem is MomentTransView.TransItem) {
                    // Transactions are shared through a preview popup built from the list item,
                    // with the amount visible.
                    val intent = Intent(
                        mContext,
                        TransSharePreviewPopupActivity::class.java
                    )
                    intent.putExtra(
                        "transShareData",
                        BabyBookHelper.buildShareData(listItem)
                    )
                    intent.putExtra("isHideAmount", false)
                    startActivity(intent)
                } else if (listItem is MomentTransView.MomentItem) {
                    val photoList = arrayListOf<String>()
                    if (listItem.photos != null) {
                        for (photo in listItem.photos!!) {
                            // Each photo URL has its query stripped before being passed to the
                            // moment share route.
                            photoList.add(ImageHelper.stripQuery(photo.url))
                        }
                    }
                    MRouter.get().build("/baby/baby_photo_share")
                        .withString("share_text", listItem.content)
                        .withStringArrayList("picture_url", photoList).navigation()
                }
            }
        })
        binding.momentTransView.setOnItemListener(object : MomentTransView.OnItemClickListener {
            override fun onItemClick(listItem: MomentTransView.ListItem) {
                if (listItem is MomentTransView.TransItem) {
                    (listItem.rawData as? TransactionVo)?.let {
                        TransNavUtils.openTransaction(mContext, it)
                    }
                } else if (listItem is MomentTransView.MomentItem) {
                    openMomentEditor(listItem)
                }
            }
        })

        binding.momentTransView.setSwipeMenuListener(object : MomentTransView.OnSwipeMenuListener {
            override fun onCopyClick(listItem: MomentTransView.ListItem, position: Int) {
                if (listItem is MomentTransView.TransItem) {
                    // The copy swipe action routes to openTransDetail, which starts a copy of the
                    // transaction.
                    openTransDetail(listItem)
                }
            }

            override fun onEditClick(listItem: MomentTransView.ListItem, position: Int) {
                if (listItem is MomentTransView.TransItem) {
                    openTransEditor(listItem)
                } else if (listItem is MomentTransView.MomentItem) {
                    openMomentEditor(listItem)
                }
            }

            override fun onDeleteClick(listItem: MomentTransView.ListItem, position: Int) {
                if (listItem is MomentTransView.TransItem) {
                    deleteTransaction(listItem)
                } else if (listItem is MomentTransView.MomentItem) {
                    deleteMoment(listItem)
                }
            }
        })
    }

    private fun subscribeUi() {
        // Each LiveData drives one handler: the list, the end-of-list state and the prompt
        // dialogs.
        viewModel.momentsLiveData.observe(this, this::onMomentListChanged)
        viewModel.noMoreLiveData.observe(this, this::onEndLineChanged)
        viewModel.errorCodeLiveData.observe(this, this::onPromptChanged)
    }

    private fun loadData() {
        viewModel.loadFirstPage()
    }

    /**
     * Re-requests as many items as are currently loaded, so the visible range is refreshed.
     * Nothing happens before any items exist.
     */
    fun reloadIfNeeded() {
        if (viewModel.total > 0) {
            viewModel.updateData(viewModel.total)
        }
    }

    /**
     * The next page starts just before the last loaded item: its tradeTime or createTime minus
     * one. For example, 1000 gives 999.
     */
    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        val moments = viewModel.momentsLiveData.value
        if (viewModel.noMoreLiveData.value != true && moments != null) {
            when (val lastItem = moments.last()) {
                is MomentTransView.TransItem -> {
                    viewModel.loadMoreMomentTrans(lastItem.tradeTime - 1)
                }
                is MomentTransView.MomentItem -> {
                    viewModel.loadMoreMomentTrans(lastItem.createTime - 1)
                }
            }
        } else {
            // When there are no more pages or no data yet, the footer is released at once so it
            // does not stay spinning.
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun onMomentListChanged(list: List<MomentTransView.ListItem>?) {
        if (list != null) {
            // The view receives a mutable copy rather than the LiveData's list.
            binding.momentTransView.setData(list.toMutableList())
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun onEndLineChanged(isNoMore: Boolean?) {
        if (isNoMore != null) {
            // On the last page, the end line is set to type 3 and load-more is disabled. Otherwise
            // type 2 is set and load-more is re-enabled.
            if (isNoMore) {
                binding.momentTransView.endLineType = { 3 }
                binding.momentTransView.notifyLastItemChanged()
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                binding.momentTransView.endLineType = { 2 }
                binding.momentTransView.notifyLastItemChanged()
                binding.refreshLayout.setEnableLoadMore(true)
            }
        }
    }

    private fun onPromptChanged(prompt: Int?) {
        // Code 1 asks the user to log in, and code 2 says an offline book cannot record growth.
        // Other codes show nothing.
        when (prompt) {
            1 -> {
                TextContentDialog.TextContentDialogBuilder(mContext)
                    .setTitle("提示")
                    .setContent("请先登录随手记")
                    .setCancelable3(false)
                    .setPositiveButton("登录") { _, _ ->
                        ActivityNavHelper.openLogin(mContext)
                    }
                    .setNegativeButton("取消", null)
                    .show()
                // Resetting to 0 keeps the dialog from reappearing when LiveData re-delivers its
                // value to a new observer.
                viewModel.errorCodeLiveData.value = 0
            }
            2 -> {
                TextContentDialog.TextContentDialogBuilder(mContext)
                    .setTitle("提示")
                    .setContent("离线账本不能记成长")
                    .setCancelable3(false)
                    .setPositiveButton("确定", null)
                    .show()
                viewModel.errorCodeLiveData.value = 0
            }
        }
    }

    /**
     * Moments by other members only show a toast. For editable moments, a fresh Moment is built
     * from the list item's id, time, content and photos.
     */
    private fun openMomentEditor(listItem: MomentTransView.MomentItem) {
        val momentRaw = listItem.rawData
        if (momentRaw is Moment && !momentRaw.myself) {
            ToastUtils.show("不支持修改他人记录哦")
            return
        }
        // Only photos whose raw data is a MomentPhoto are kept; a missing list becomes an empty
        // one.
        val photos = listItem.photos?.mapNotNull { photo ->
            (photo.rawData as? MomentPhoto)
        }?.let {
            ArrayList<MomentPhoto>(it)
        } ?: arrayListOf<MomentPhoto>()
        val moment = Moment(listItem.id, photos, listItem.createTime, content = listItem.content)
        TransActivityNavHelper.startEditGrow(mContext, moment)
    }

    /**
     * Despite its name, this starts a copy of the transaction by id, type and loan type.
     */
    private fun openTransDetail(listItem: MomentTransView.TransItem) {
        val trans = listItem.rawData
        if (trans is TransactionVo) {
            TransNavUtils.copyTransaction(
                mContext,
                trans.id,
                trans.type,
                trans.loanType
            )
        }
    }

    /**
     * Opens the transaction menu rather than an editor directly.
     */
    private fun openTransEditor(listItem: MomentTransView.TransItem) {
        val trans = listItem.rawData
        if (trans is TransactionVo) {
            TransNavUtils.showTransactionMenu(mContext, trans.id, trans.type, trans.loanType)
        }
    }

    /**
     * Only the user's own moments are deleted, through the view model by momentId. Moments by
     * others get a toast.
     */
    private fun deleteMoment(listItem: MomentTransView.MomentItem) {
        val momentRaw = listItem.rawData
        if (momentRaw is Moment) {
            if (!momentRaw.myself) {
                ToastUtils.show("不支持修改他人记录哦")
                return
            }
            viewModel.deleteGrowTrans(momentRaw.momentId)
        }
    }

    /**
     * Deletion is delegated to TransNavUtils by id and loan type; the list then updates through
     * the broadcast events.
     */
    private fun deleteTransaction(listItem: MomentTransView.TransItem) {
        val trans = listItem.rawData
        if (trans is TransactionVo) {
            TransNavUtils.deleteTransaction(trans.id, trans.loanType)
        }
    }

    /**
     * Fire-and-forget save on the IO scheduler; the result is not observed here.
     */
    private fun saveTransaction(transaction: TransactionVo) {
        Schedulers.io().scheduleDirect {
            ServiceRegistry.getDefault().getTransactionService().updateTransaction(transaction)
        }
    }
}
