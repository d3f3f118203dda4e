/*
 * Shows a full-screen pager of photos with a horizontal thumbnail strip below it, and returns the
 * edited path list to the caller. readIntentExtras fills three parallel lists from the intent:
 * photoPaths, one PhotoPreviewFragment per path for the pager, and one PhotoPreviewItem per path
 * for the strip. initViews then binds adapters over those same lists, so every add or delete must
 * change all three at the same index. currentIndex links the pager, the strip and the "n / total"
 * counter, and page swipes, thumbnail taps and deletes all update it. Photos picked in the gallery
 * come back through onActivityResult and are appended at the end, and the overridden finish
 * reports RESULT_OK with the remaining paths and the high-definition flag.
 */
package com.beltezo.biz.addtrans.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import coil.load
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.addtrans.fragment.PhotoPreviewFragment
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityPhotoPreviewBinding
import com.beltezo.widget.magicboard.SmoothLinearManager
import com.zhihu.matisse.internal.ui.widget.CheckRadioView
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.ImagePickConfig
import unnamed.PickPhotoUtil
import unnamed.WidgetManager
import coil.transform.RoundedCornersTransformation
import unnamed.StringUtils2
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dipToPx

class PhotoPreviewActivity : BaseActivity() {

    companion object {

        private const val REQUEST_CODE_PICK = 1

        /**
         * Key for the string list of paths, read at start and written again as the result in
         * finish.
         */
        const val EXTRAS_PATH_LIST = "extra_path_list"

        /**
         * Maximum photo count; the add button and the picker budget compare it with the current
         * number of paths.
         */
        const val EXTRAS_TOTALCOUNT = "extra_total_count"

        const val EXTRAS_ITEM_POSITION = "extra_item_position"

        /**
         * When true the delete and add buttons are hidden; when false the save button is hidden.
         */
        const val EXTRAS_ONLY_LOOK_OR_DELETE = "extra_only_look"

        const val EXTRAS_DELETE = "extra_photo_delete"

        /**
         * Used only for the result, set in finish from isCheckedHd.
         */
        const val EXTRAS_IS_CHECKED_HD = "extra_is_checked_hd"

        const val EXTRAS_PHOTO_TYPE = "extra_photo_type"

        /**
         * 启动图片预览界面(Activity)
         */
        fun startFromActivity(
            context: Activity,
            requestCode: Int,
            photoList: ArrayList<String>,
            maxCount: Int,
            photoType: Int
        ) {
            // Neither launcher sets EXTRAS_DELETE, EXTRAS_ONLY_LOOK_OR_DELETE or
            // EXTRAS_ITEM_POSITION, so the screen opens at index 0 with canDelete false and the
            // save button hidden.
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            intent.putStringArrayListExtra(EXTRAS_PATH_LIST, photoList)
            intent.putExtra(EXTRAS_TOTALCOUNT, maxCount)
            intent.putExtra(EXTRAS_PHOTO_TYPE, photoType)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * 启动图片预览界面(Fragment)
         */
        fun startFromFragment(
            fragment: Fragment,
            requestCode: Int,
            photoList: ArrayList<String>,
            maxCount: Int,
            photoType: Int
        ) {
            val intent = Intent(fragment.context, PhotoPreviewActivity::class.java)
            intent.putStringArrayListExtra(EXTRAS_PATH_LIST, photoList)
            intent.putExtra(EXTRAS_TOTALCOUNT, maxCount)
            intent.putExtra(EXTRAS_PHOTO_TYPE, photoType)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 当前所在图片的下标
     */
    private var currentIndex = 0

    /**
     * 最大可选图片数
     */
    private var totalCount = 0

    /**
     * 选择图片的类型/用途
     */
    private var photoType = 0

    /**
     * 是否可以删除图片
     */
    private var canDelete = false

    /**
     * 高清晰标记
     */
    private var isCheckedHd = false

    /**
     * 图片路径地址
     */
    private val photoPaths = ArrayList<String>()

    /**
     * One pager page per path, kept at the same index as photoPaths and items.
     */
    private val fragments = ArrayList<PhotoPreviewFragment>()

    /**
     * Thumbnail state per path; the entry at currentIndex is the one meant to carry isSelected.
     */
    private val items = ArrayList<PhotoPreviewItem>()

    private lateinit var binding: ActivityPhotoPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before the content view is set, so this runs ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (window != null) {
            val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.setFlags(flag, flag)
        }
        // android9.0 刘海屏显示模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            try {
                val layoutInDisplayCutoutModeField =
                    WindowManager.LayoutParams::class.java.getField("layoutInDisplayCutoutMode")
                layoutInDisplayCutoutModeField.isAccessible = true
                // Any failure of the reflective lookup is swallowed, leaving the window's default
                // cutout behaviour.
                layoutInDisplayCutoutModeField.setInt(attributes, 1)
                window.attributes = attributes
            } catch (e: Exception) {
                //ignore
            }
        }
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 初始化View之前必须将数据填入
        readIntentExtras()
        initViews()
    }

    /**
     * 给数据
     */
    private fun readIntentExtras() {
        // 是否可以删除
        canDelete = intent?.getBooleanExtra(EXTRAS_DELETE, false) ?: false

        // 初始化photoPaths
        intent?.getStringArrayListExtra(EXTRAS_PATH_LIST)?.forEach {
            // Null or empty entries are dropped, so all indexes refer to the filtered list, not
            // the caller's list.
            if (it != null && !StringUtils2.isEmptyText(it)) {
                photoPaths.add(it)
            }
        }
        totalCount = intent?.getIntExtra(EXTRAS_TOTALCOUNT, 0) ?: 0
        if (0 == photoPaths.size) {
            ToastUtils.show("图片地址为空")
            // finish reports the empty list back as a RESULT_OK result.
            finish()
            return
        }

        intent?.let {
            if (it.getBooleanExtra(EXTRAS_ONLY_LOOK_OR_DELETE, false)) {
                binding.tvDelete.visibility = View.GONE
                binding.tvAdd.visibility = View.GONE
            } else {
                binding.tvSave.visibility = View.GONE
            }
        }

        // 当前所在图片的下标
        currentIndex = intent?.getIntExtra(EXTRAS_ITEM_POSITION, 0) ?: 0
        // 图片用途
        photoType = intent?.getIntExtra(EXTRAS_PHOTO_TYPE, 0) ?: 0

        // 初始化Fragment
        photoPaths.forEach {
            // Each initial page gets photoType, canDelete and a callback that opens the same
            // delete confirmation as the delete button.
            fragments.add(PhotoPreviewFragment.create2(it, photoType, canDelete) {
                // 回调删除事件
                delete()
            })
            items.add(PhotoPreviewItem(it, false))
        }
        // currentIndex must lie in 0 until photoPaths.size or this lookup throws; for example,
        // position 3 with three paths is out of range.
        items[currentIndex].isSelected = true
    }

    private fun initViews() {
        // Saves the page currently shown, looked up through currentIndex.
        binding.tvSave.setOnClickListener {
            // 保存图片到相册
            fragments[currentIndex].saveImage2Gallery()
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.tvDelete.setOnClickListener {
            // 删除图片
            delete()
        }
        // With totalCount 9 and 4 paths the picker opens with room for 5 more; once the two counts
        // are equal only a toast is shown.
        binding.tvAdd.setOnClickListener {
            // 添加图片
            if (totalCount != photoPaths.size) {
                PickPhotoUtil.openCameraWithConfig(this, getGalleryAction())
            } else {
                ToastUtils.show("最多只能选择" + totalCount + "张照片")
            }
        }

        // The adapter holds the same fragments list, so list changes show up after
        // notifyDataSetChanged.
        binding.vpPhotoPreview.adapter = PhotoPreviewAdapter(supportFragmentManager, fragments)
        // PagerAdapter的缓存
        binding.vpPhotoPreview.offscreenPageLimit = 2
        binding.vpPhotoPreview.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
                // Clears the old selection by scanning every item rather than tracking the
                // previous index, notifying only rows that change, then marks, refreshes and
                // scrolls to the new one.
                items.forEachIndexed { index, item ->
                    if (item.isSelected) {
                        item.isSelected = false
                        binding.rvPhotoPreview.adapter?.notifyItemChanged(index)
                    }
                }
                items[currentIndex].isSelected = true
                binding.rvPhotoPreview.adapter?.notifyItemChanged(currentIndex)
                binding.rvPhotoPreview.smoothScrollToPosition(currentIndex)
                updateIndicator()
            }
        })

        binding.rvPhotoPreview.let {
            it.layoutManager = SmoothLinearManager(it.context, RecyclerView.HORIZONTAL, false)
            val adapter = PhotoPreviewRecycleAdapter(items)
            // Ids are the positions themselves, as getItemId shows.
            adapter.setHasStableIds(true)
            // A tap only moves the pager; the selection and the counter follow through
            // onPageSelected.
            adapter.setOnItemClickListener { position ->
                binding.vpPhotoPreview.currentItem = position
            }
            adapter.setSelectedPosition(photoType)
            it.adapter = adapter
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Gives the first thumbnail 26dp on the left and the last 26dp on the right,
                    // with 1dp on every other side; with a single item only the first-item case
                    // applies.
                    val position = parent.getChildAdapterPosition(view)
                    when {
                        position == 0 -> outRect.set(this@PhotoPreviewActivity.dipToPx(26f), 0, this@PhotoPreviewActivity.dipToPx(1f), 0)
                        parent.adapter?.let { adapter ->
                            position == adapter.itemCount - 1
                        } == true -> outRect.set(this@PhotoPreviewActivity.dipToPx(1f), 0, this@PhotoPreviewActivity.dipToPx(26f), 0)
                        else -> outRect.set(this@PhotoPreviewActivity.dipToPx(1f), 0, this@PhotoPreviewActivity.dipToPx(1f), 0)
                    }
                }
            })
        }
        // Opens on the requested page after the listener is attached; when that page is 0 the
        // pager is already there and onPageSelected does not fire, so the counter is set directly
        // below.
        binding.vpPhotoPreview.currentItem = currentIndex
        // 更新界面
        updateIndicator()
    }

    /**
     * Builds the picker settings; the budget is the room left, for example totalCount 9 minus 4
     * paths gives maxCount 5.
     */
    fun getGalleryAction(): ImagePickConfig {
        val budget = ImagePickConfig(this)
        budget.selectionMode = 1
        budget.maxCount = totalCount - photoPaths.size
        budget.isShowCamera = true
        budget.setHdLabel("高清晰")
        // 监听选中事件
        budget.setOnCheckChangeListener { view: CheckRadioView, checked: Boolean ->
            WidgetManager.getCloudBookProvider().handleCapacityStatusForNormalBook(lifecycleScope, view.context) {
                // The flag and the checkbox change only inside the block handed to
                // handleCapacityStatusForNormalBook, so if that call does not run the block, the
                // checkbox stays as it was.
                if (checked) {
                    EventTracker6.logClickEvent("图片库页_高清晰_选中")
                } else {
                    EventTracker6.logClickEvent("图片库页_高清晰_取消选中")
                }
                isCheckedHd = checked
                view.isChecked = checked
            }
        }
        return budget
    }

    /**
     * The back arrow, deleting the last photo and an empty start all end here, so the caller
     * receives RESULT_OK with the current paths and the HD flag.
     */
    override fun finish() {
        val intent = Intent()
        intent.putStringArrayListExtra(EXTRAS_PATH_LIST, photoPaths)
        intent.putExtra(EXTRAS_IS_CHECKED_HD, isCheckedHd)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Nothing is removed until the positive button is tapped; cancel only dismisses the dialog.
     */
    private fun delete() {
        TextContentDialog.TextContentDialogBuilder(mContext).setTitle(com.zenlanix.lib.base.R.string.tips)
            .setContent(getString(R.string.TransactionPhotoEditActivity_res_id_8))
            .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete) { dialog: DialogInterface, which: Int ->
                photoPaths.removeAt(currentIndex)
                // The three lists are cut at the same index to stay aligned. For example, three
                // photos with currentIndex 2 leave two photos with currentIndex 1, while deleting
                // index 0 of two keeps currentIndex 0, which now shows the former second photo.
                items.removeAt(currentIndex)
                fragments.removeAt(currentIndex)
                if (currentIndex > 0) {
                    currentIndex -= 1
                }
                // Removing the last photo closes the screen and returns an empty path list.
                if (items.size == 0) {
                    binding.vpPhotoPreview.adapter?.notifyDataSetChanged()
                    finish()
                    return@setPositiveButton
                }
                // Marks the photo now shown; the removed item carried the old selection flag, so
                // nothing else needs clearing.
                items[currentIndex].isSelected = true
                binding.rvPhotoPreview.adapter?.notifyDataSetChanged()
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page so the
                // shifted fragments land at their new indexes.
                binding.vpPhotoPreview.adapter?.notifyDataSetChanged()
                binding.vpPhotoPreview.currentItem = currentIndex
                updateIndicator()
            }
            .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).show()
    }

    /**
     * 更新界面
     */
    private fun updateIndicator() {
        // Shows a 1-based position; for example, currentIndex 0 of three items gives "1 / 3".
        binding.tvCount.text = "${currentIndex + 1} / ${items.size}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pick request code is handled; a cancelled pick or a missing result list leaves
        // everything unchanged.
        if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK) {
            // From Android 13 the result is read as a Uri list and stored as strings, while
            // earlier versions read a path list.
            val selectionPathList: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data?.getParcelableArrayListExtra<Uri>("extra_result_selection")?.map { uri ->
                    uri.toString()
                } ?: return
            } else {
                data?.getStringArrayListExtra("extra_result_selection_path")
                    ?: return
            }
            //将图片新增到大图列表、底部选择区
            EventTracker6.logClickEvent(
                "图片库页_完成(${selectionPathList.size}/${(totalCount - photoPaths.size)})"
            )
            // The event text uses the room counted before adding, for example "(2/5)". Added pages
            // get only the path, not the photoType, canDelete and delete callback given to the
            // initial pages, and null or empty paths are skipped as at start.
            selectionPathList.forEach {
                if ( it != null && !StringUtils2.isEmptyText(it)) {
                    photoPaths.add(it)
                    fragments.add(PhotoPreviewFragment.create2(it))
                    items.add(PhotoPreviewItem(it, false))
                }
            }
            //刷新列表UI
            binding.rvPhotoPreview.adapter?.notifyDataSetChanged()
            binding.vpPhotoPreview.adapter?.notifyDataSetChanged()
            // Jumps to the last page, the newest photo; when the page changes, the counter and the
            // strip selection follow through onPageSelected.
            binding.vpPhotoPreview.currentItem = fragments.size - 1
        }

    }

    /**
     * Adapter
     */
    class PhotoPreviewAdapter(fm: FragmentManager, val fragments: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged,
         * which delete and add both need because indexes shift.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * url holds a path or Uri string and is passed directly to Coil.
     */
    data class PhotoPreviewItem(
        val url: String = "",
        var isSelected: Boolean = false
    )

    /**
     * Shares the activity's items list, so it shows changes only after the activity notifies it.
     */
    class PhotoPreviewRecycleAdapter(private val items: MutableList<PhotoPreviewItem>) :
        RecyclerView.Adapter<PhotoPreviewRecycleAdapter.PhotoPreviewVH>() {

        /** 监听点击事件 */
        private var onItemClickListener: ((position: Int) -> Unit)? = null

        /** 图片选择的类型 */
        private var selectedPosition: Int? = null

        class PhotoPreviewVH(view: View) : RecyclerView.ViewHolder(view) {

            val photoIv: ImageView = view.findViewById(R.id.iv_photo)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoPreviewVH {

            return PhotoPreviewVH(LayoutInflater.from(parent.context).inflate(R.layout.item_photo_preview, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: PhotoPreviewVH, position: Int) {
            holder.photoIv.isSelected = items[position].isSelected
            val photo = items[position].url
            // Coil loads the thumbnail at 60x60dp with 2dp rounded corners and shows an error icon
            // if loading fails.
            holder.photoIv.load(photo) {
                error(R.drawable.icon_pic_preview_error)
                size(
                    BaseApplication.context.dipToPx(60f),
                    BaseApplication.context.dipToPx(60f)
                )
                transformations(RoundedCornersTransformation(BaseApplication.context.dipToPx(2f).toFloat()))
            }

            // The listener captures the bound position; after deletes and additions the activity
            // calls notifyDataSetChanged, so the rows rebind with current positions.
            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(position)
            }
        }

        fun setOnItemClickListener(t: ((position: Int) -> Unit)?) {
            onItemClickListener = t
        }

        /**
         * Ids follow the slot, not the photo, so after a delete the same id points to a different
         * image, which is why the activity refreshes the whole list.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }


}
