/*
 * Feeds a single-row RecyclerView whose one item is a MomentTransView drawing a mixed list of
 * moment, transaction and tip entries, and turns that view's click callbacks into navigation and
 * edits. setDataList and setShowMore store the list and expand flag and rebind; onBindViewHolder
 * pushes them into the view and installs fresh listeners each time. Photo taps open a preview
 * screen, and when the host is a FragmentActivity, the returned URL list is matched against pairs
 * recorded at tap time to find the remaining photos, which are then saved back to the moment or
 * transaction. The fields moment, transactionVo, isMomentMode, photoPairs and pathPairs carry
 * state from the tap to that result callback, so the most recent tap decides how a result is read.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.api.Moment
import com.beltezo.api.MomentPhoto
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.biz.addtrans.GrowTaskManager
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.biz.setting.SettingInviteFragment
import com.beltezo.biz.share.TransSharePreviewPopupActivity
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.ImageHelper
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.PhotoGridViewCoil.PhotoItem
import com.beltezo.widget.momenttrans.MomentTransView
import com.beltezo.widget.momenttrans.MomentTransView.ListItem
import com.beltezo.widget.momenttrans.MomentTransView.MomentItem
import com.beltezo.widget.momenttrans.MomentTransView.OnItemClickListener
import com.beltezo.widget.momenttrans.MomentTransView.OnPhotoItemClickListener
import com.beltezo.widget.momenttrans.MomentTransView.OnTipClickListener
import com.beltezo.widget.momenttrans.MomentTransView.TipItem
import com.beltezo.widget.momenttrans.MomentTransView.TransItem
import java.io.File
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.BookManager
import unnamed.CommonUtil
import unnamed.EventTracker6
import io.reactivex.Observable
import unnamed.PhotoFileManager
import unnamed.ServiceRegistry
import io.reactivex.schedulers.Schedulers
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.TransNavUtils
import unnamed.startForSuccess

/**
 * The context both starts screens and, depending on whether it is an Activity, FragmentActivity or
 * AppCompatActivity, decides launch flags, whether preview results come back, and whether the
 * invite fragment can be shown.
 */
class GrowMomentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Transaction whose photos were last opened in preview; after deletions its comma-separated
     * photos field is rewritten and saved.
     */
    private var transactionVo: TransactionVo? = null

    /**
     * Chooses the end-line type handed to the view at bind time: true gives 0, false gives 2.
     */
    private var showEndLine: Boolean = false
    //是否显示展开全部
    private var showMore: Boolean = false
    // 是动态模式
    private var isMomentMode: Boolean = false
    /**
     * Moment whose photos were last opened in preview; after deletions its photo list is replaced
     * and resubmitted.
     */
    private var moment: Moment? = null
        // 数据列表
        private val dataList = mutableListOf<ListItem>()
    //为false时（tip已关闭）从列表中移除tip项
    private var sorted:Boolean = true
    /**
     * Pairs each moment photo with the URL given to the preview, so URLs coming back can be mapped
     * to MomentPhoto objects.
     */
    private var photoPairs = mutableListOf<Pair<MomentPhoto, String>>()
    /**
     * Pairs each raw path from the transaction's photos string with the preview URL built from it.
     */
    private var pathPairs = mutableListOf<Pair<String, String>>()


    /**
     * Always one row; the whole list is drawn inside the single MomentTransView.
     */
    override fun getItemCount(): Int = 1

    /**
     * The list container is copied but the items are shared, so later changes to the caller's list
     * don't reach the adapter.
     */
    fun setDataList(dataList: List<ListItem>, showMore: Boolean = false) {
        this.showMore = showMore
        this.dataList.clear()
        this.dataList.addAll(dataList)
        // Once a tip has been closed, sorted stays false for the adapter's lifetime, so every
        // later call drops TipItem entries.
        if (!sorted && this.dataList.size>0) this.dataList.removeAll { it is TipItem }
        notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Nullable, so every use below goes through safe calls and binding does nothing if the
         * layout lacks this id.
         */
        val momentTransView: MomentTransView? = itemView.findViewById(R.id.moment_trans_view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Relies on onCreateViewHolder always returning ItemViewHolder.
        val itemViewHolder = holder as ItemViewHolder

        if (showEndLine) {
            itemViewHolder.momentTransView?.endLineType = { 0 }
        } else {
            itemViewHolder.momentTransView?.endLineType = { 2 }
        }
        // Listeners below are recreated on every bind and all write to this adapter's shared
        // fields.
        itemViewHolder.momentTransView?.setData(dataList, showMore)
        itemViewHolder.momentTransView?.setPhotoItemListener(object : OnPhotoItemClickListener{
            override fun onPhotoItemClick(
                position: Int,
                item: PhotoItem,
                items: List<PhotoItem>,
                viewData: ListItem
            ) {
                var photoType: Int
                val photoPaths = ArrayList<String>()
                // For moments, photo type is 1; paths starting with "group" are resolved through
                // ImageHelper and others are passed as they are.
                if (viewData is MomentItem && viewData.rawData is Moment) {
                    isMomentMode = true
                    moment = viewData.rawData as Moment
                    photoPairs.clear()
                    moment?.photos?.forEach {
                        val url = if (it.largePicture.startsWith("group")) {
                            ImageHelper.resolveImageUrl(it.largePicture)
                        } else {
                            it.largePicture
                        }
                        photoPairs.add(Pair(it, url))
                        photoPaths.add(url)
                    }
                    photoType = 1
                }else if (viewData is TransItem && viewData.rawData is TransactionVo) {
                    isMomentMode = false
                    transactionVo = viewData.rawData as TransactionVo
                    pathPairs.clear()
                    transactionVo?.photos?.split(",")?.forEach {
                        val url = if (it.startsWith("group") && File(PhotoFileManager.getInstance().getExistingBaseDir(it)).exists() == false) {
                            ImageHelper.resolveImageUrl(it)
                        } else {
                            "file://" + PhotoFileManager.getInstance().getExistingBaseDir(it)
                        }
                        photoPaths.add(url)
                        pathPairs.add(Pair(it, url))
                    }
                    photoType = 2
                }else{
                    // Items of any other kind get photo type 0 and an empty path list.
                    photoType = 0
                }

                // 跳转到预览页面
                val intent = Intent(BaseApplication.context, PhotoPreviewActivity::class.java)
                intent.putStringArrayListExtra("extra_path_list", photoPaths)
                // The preview opens read-only yet still allows deleting, starting at the tapped
                // photo.
                intent.putExtra("extra_only_look", true)
                intent.putExtra("extra_photo_delete", true)
                intent.putExtra("extra_item_position", position)
                intent.putExtra("extra_photo_type", photoType)
                // Starting an activity from a non-Activity context needs a new task.
                if(context !is Activity){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Only a FragmentActivity can receive the preview result; otherwise deletions made
                // in the preview are not written back.
                if (context !is FragmentActivity) {
                    context.startActivity(intent)
                } else {
                    context.startForSuccess(intent ) {
                        //处理预览页面返回的数据，找出剩余的照片，调用接口，更新
                        if (it != null) {
                            // The result list holds the URLs still present after the preview
                            // closed.
                            val resultList = it.getStringArrayListExtra("extra_path_list")
                            if (resultList != null) {
                                if (isMomentMode) {
                                    val list = ArrayList<MomentPhoto>()
                                    for (path in resultList) {
                                        // Remaining URLs are mapped back to MomentPhoto objects;
                                        // URLs not found among the recorded pairs are dropped.
                                        photoPairs.firstOrNull { value -> value.second == path }?.let { photoPair ->
                                            list.add(photoPair.first)
                                        }
                                    }
                                    //保证是删除，非添加
                                    if (list.size == photoPairs.size) {
                                        // Equal counts mean nothing was removed, e.g. three
                                        // recorded pairs and three matched URLs, so nothing is
                                        // saved.
                                        return@startForSuccess
                                    }
                                    // Without a network the moment stays unchanged and only a
                                    // toast is shown.
                                    if (!CommonUtil.isNetworkAvailable(BaseApplication.context)) {
                                        ToastUtils.show("网络连接异常，删除照片失败")
                                    } else {
                                        // The surviving photos replace the moment's list before it
                                        // is passed to GrowTaskManager.addMoment.
                                        moment?.let { currentMoment ->
                                            currentMoment.photos = list
                                            //上传动态
                                            GrowTaskManager.addMoment(currentMoment)
                                        }
                                    }
                                } else {
                                    //找出路径
                                    val photoPaths = ArrayList<String>()
                                    for (path in resultList) {
                                        // Each remaining URL is mapped back to the raw path it was
                                        // built from.
                                        pathPairs.firstOrNull { value -> value.second == path }?.let { photoPair ->
                                            photoPaths.add(photoPair.first)
                                        }
                                    }
                                    //保证是删除，非添加
                                    if (photoPaths.size == pathPairs.size) {
                                        return@startForSuccess
                                    }
                                    // 以逗号拼接剩余照片路径
                                    val builder = StringBuilder()
                                    // Remaining paths "a.jpg" and "b.jpg" give "a.jpg,b.jpg," and
                                    // the trailing comma is trimmed below.
                                    for (photoPath in photoPaths) {
                                        builder.append(photoPath)
                                        builder.append(",")
                                    }
                                    transactionVo?.let { vo ->
                                        if (builder.isNotEmpty()) {
                                            builder.setLength(builder.length - 1)
                                            vo.setPhotos(builder.toString())
                                            vo.setPhotoUploaded(true)
                                        } else {
                                            vo.setPhotos("")
                                            vo.setPhotoName("")
                                            vo.setPhotoUploaded(false)
                                        }
                                        // The database update runs on the io scheduler and its
                                        // outcome is not observed.
                                        Schedulers.io().scheduleDirect {
                                            ServiceRegistry.getDefault().transactionService.updateTransaction(vo)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Logged for every photo tap, whether or not a preview result ever arrives.
                EventTracker6.logClickWithExtra("下看板点击", "生活动态")
            }
        } )
        // Transactions open the share popup with amounts shown; moments go to the baby photo share
        // route with query-stripped URLs and the content text.
        itemViewHolder.momentTransView?.setOnMoreListener(object : MomentTransView.OnMoreClickListener { override fun onMoreClick(item: ListItem) {
            if(item is TransItem){
                // 跳转到分享的页面
                val intent = Intent(context, TransSharePreviewPopupActivity::class.java)
                val shareData = BabyBookHelper.buildShareData(item)
                intent.putExtra("transShareData", shareData)
                // 设置为不隐藏金额
                intent.putExtra("isHideAmount", false)
                // 从动态跳转的标记
                intent.putExtra("fromGrowMomentWidget", true)

                context.startActivity(intent)
            }else if(item is MomentItem){
                val images = ArrayList<String>()
                item.photos?.forEach {
                    // Query parts are removed from each photo URL before sharing.
                    images.add(ImageHelper.stripQuery(it.url))
                }
                MRouter.get().build("/baby/baby_photo_share")
                    .withString("share_text", item.content)
                    .withStringArrayList("picture_url", images)
                    .withBoolean("fromGrowMomentWidget", true)
                    .navigation()
            }
            EventTracker6.logClickWithExtra("下看板点击", "生活动态")
        } })
        itemViewHolder.momentTransView?.setOnItemListener(object : OnItemClickListener {
            override fun onItemClick(viewData: ListItem) {
                if(viewData is TransItem){
                    // This local variable hides the adapter field and is filled on the background
                    // side of the Observable.
                    var transactionVo: TransactionVo?= null
                    val io = Observable.create<Boolean> {
                        // An id of 0 has nothing stored to look up, so false is emitted and
                        // nothing is opened.
                        if (viewData.id != 0L) {
                            val transactionService = ServiceRegistry.getDefault().transactionService
                            transactionVo = transactionService.findTransactionById(viewData.id)
                            it.onNext(true)
                        } else {
                            it.onNext(false)
                        }
                    }
                    io.ioToMainFlowable().subscribe {
                        // The transaction opens only when the lookup ran and found a record.
                        if (it && transactionVo != null) {
                            TransNavUtils.openTransaction(context,transactionVo)
                        }
                    }
                }else if(viewData is MomentItem){
                    val rawData = viewData.rawData
                    if(rawData!=null){
                        // Moments whose myself flag is false are blocked with a toast; items with
                        // no raw data still go on to editing.
                        if (rawData is Moment && !rawData.myself){
                            ToastUtils.show("不支持修改他人记录哦")
                            return
                        }
                    }
                    // Only photos whose rawData is a MomentPhoto are carried into the edit screen.
                    val photos =ArrayList<MomentPhoto>()
                    viewData.photos?.forEach {
                        val rawData = it.rawData
                        if(rawData is MomentPhoto){
                            photos.add(rawData)
                        }
                    }
                    // Rebuilds a Moment from the view item's id, photos, creation time and content
                    // for the edit screen.
                    val moment = Moment(viewData.id, photos, viewData.createTime, content = viewData.content)
                    TransActivityNavHelper.startEditGrow(context, moment)
                }

                EventTracker6.logClickWithExtra("下看板点击", "生活动态")
            }
        })
        itemViewHolder.momentTransView?.setTipClickListener(object :OnTipClickListener{
            override fun onTipSureClick(viewData: TipItem) {
                // Without an account a login dialog is shown and the tip action is skipped,
                // including the click log below.
                if (!AccountManager.hasUserAccount()) {
                    TextContentDialog.TextContentDialogBuilder(context)
                        .setTitle("提示")
                        .setContent("请先登录随手记")
                        .setCancelable3(false)
                        .setPositiveButton("登录") { dialog, which ->
                            ActivityNavHelper.openLogin(context)
                        }.setNegativeButton("取消", null)
                        .show()
                    return
                } else {
                    // The literal "shareAccountBook" opens the invite flow; any other sureAction
                    // is treated as a URL for the forum detail route.
                    if ("shareAccountBook" == viewData.sureAction) {
                        // 显示邀请
                        EventTracker6.logClickEvent("首页_生活动态_点击立即邀请")

                        showInviteFragment()
                    } else {
                        MRouter.get()
                            .build("/forum/detail")
                            .withString("url", viewData.sureAction)
                            .navigation(context)
                        EventTracker6.logClickEvent("首页_生活动态_立即确认")
                    }
                }
                EventTracker6.logClickWithExtra("下看板点击", "生活动态")
            }

            override fun onTipCloseClick() {
                // Only sets the flag; the current list keeps its tip until the next setDataList
                // call removes it.
                sorted = false
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       // Inflated with the parent for layout params but not attached, as RecyclerView requires.
       val view = LayoutInflater.from(parent.context).inflate(R.layout.main_page_setting_grow_moment_widget_item_layout, parent, false)
       return ItemViewHolder(view)
    }

    /**
     * 是否显示展开全部
     */
    fun setShowMore(showMore:Boolean) {
        // Rebinds so the single view receives the new flag together with the current list.
        this.showMore = showMore
        notifyDataSetChanged()
    }

    /**
     * No rebind here, so the change only shows on the next bind.
     */
    fun setShowEndLine(showEndLine:Boolean) {
        this.showEndLine =showEndLine

    }

    private fun showInviteFragment() {
        // Only an AppCompatActivity can host the fragment; for any other context nothing is shown.
        if (context is AppCompatActivity){
            val fragmentManager = context.supportFragmentManager
            val settingInviteFragment = SettingInviteFragment.newInstanceWithFlag("grow")
            // The fragment is added without a container, and commitAllowingStateLoss lets the
            // commit go through even after state has been saved.
            fragmentManager.beginTransaction().add(settingInviteFragment, "SettingInviteFragment").commitAllowingStateLoss()
            settingInviteFragment?.showInviteDialog()
        }
    }

}
