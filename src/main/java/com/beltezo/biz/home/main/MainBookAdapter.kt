/*
 * Shows the home screen's account books in a RecyclerView, optionally followed by one extra create
 * cell at the very end. Callers fill it through setBooks, which replaces the whole list and
 * redraws every row. getItemViewType maps positions 0 to books.size - 1 to book rows and the final
 * position, when hasCreateItem is true, to the create cell; onCreateViewHolder inflates the
 * matching holder and onBindViewHolder hands it either its book or just its click wiring. Clicks
 * go out through the nullable callbacks, which are read at click time, so they may be assigned
 * after binding.
 */
package com.beltezo.biz.home.main

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.R
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.AccBookThumbnailHelper
import com.beltezo.model.AccountBookVo
import unnamed.BaseApplication
import unnamed.BorderDrawableFactory
import unnamed.MainBookItem
import unnamed.dipToPx

/**
 * 首页的账本adapter
 */
class MainBookAdapter(val hasCreateItem: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for the book rows; changing it directly without a notify call leaves the
     * displayed rows out of date.
     */
    val books = ArrayList<MainBookItem>()
    var onItemClick: ((MainBookItem) -> Unit)? = null
    var onCreateClick: (() -> Unit)? = null
    var onOptClick: ((ImageView, MainBookItem) -> Unit)? = null
    /**
     * Read only inside bind, so a change shows up only on rows that are bound again, for example
     * after setBooks.
     */
    var optVisible: Boolean = false

    override fun getItemCount(): Int {
        // The create cell adds one slot, so 3 books with hasCreateItem give 4 items and an empty
        // list gives 1.
        return books.size + if (hasCreateItem) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 books and the create cell, positions 0 to 2 are type 1 and position 3 is type 2;
        // without it every position is type 1.
        return if (hasCreateItem && position == itemCount - 1) 2 else 1
    }


    /**
     * An empty list leaves only the create cell, if enabled; notifyDataSetChanged rebinds every
     * visible row.
     */
    fun setBooks(bookList: List<MainBookItem>) {
        books.clear()
        books.addAll(bookList)
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainBookVH) {
            // Type 1 positions are always below books.size, so this index stays in range.
            holder.bind(books[position])
        } else if (holder is CreateBookVH) {
            holder.bindClick()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> MainBookVH(inflate.inflate(R.layout.item_home_main_adapter, parent, false))
            // These type numbers must match getItemViewType; any other value throws.
            2 -> CreateBookVH(inflate.inflate(R.layout.item_create_book, parent, false))
            else -> throw RuntimeException(
                "there is no type that matches the type " +
                        viewType + " + make sure your using types correctly"
            )
        }
    }


    inner class MainBookVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val previewContent = itemView.findViewById<ConstraintLayout>(R.id.cl_preview_content)
        val content = itemView.findViewById<ConstraintLayout>(R.id.cl_content)
        val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val title = itemView.findViewById<TextView>(R.id.tv_title)
        val time = itemView.findViewById<TextView>(R.id.tv_time)
        val count = itemView.findViewById<TextView>(R.id.tv_count)
        val countIcon = itemView.findViewById<ImageView>(R.id.iv_count)
        val creator = itemView.findViewById<TextView>(R.id.tv_creator)
        val localText = itemView.findViewById<TextView>(R.id.tv_local)
        val optButton = itemView.findViewById<ImageView>(R.id.iv_opt)
        val notAuditTv = itemView.findViewById<TextView>(R.id.is_not_audit_tv)
        val redDot = itemView.findViewById<ImageView>(R.id.red_dot)

        /**
         * Every branch sets visibility and text explicitly because holders are recycled, and a
         * reused row would otherwise keep the previous book's state.
         */
        fun bind(data: MainBookItem) {
            if (data.isPreview) {
                previewContent.visibility = View.VISIBLE
                content.visibility = View.GONE
            } else {
                previewContent.visibility = View.GONE
                content.visibility = View.VISIBLE
            }

            // Real account books get a cover thumbnail and a status tag; other items hide the tag
            // and load their icon from iconUrl.
            if (data.rawData is AccountBookVo) {
                // The cover is drawn only once AppKv.isLoadingDismiss is true; otherwise the icon
                // is cleared so a recycled row does not show another book's cover.
                if (AppKv.isLoadingDismiss) {
                    AccBookThumbnailHelper.loadAccBookCoverThumbToImageView(
                        data.rawData as AccountBookVo,
                        dipToPx(BaseApplication.context, 1.5f),
                        dipToPx(BaseApplication.context, 5f),
                        icon
                    )
                } else {
                    icon.setImageDrawable(null)
                }
                // 设置标签圆弧
                localText.background = BorderDrawableFactory.createBorderDrawable(
                    backgroundColor = "#${Integer.toHexString(ContextCompat.getColor(localText.context,
                        com.beltezo.widget.R.color.color_surface))}",
                    strokeColor = "#${
                        Integer.toHexString(
                            ContextCompat.getColor(localText.context,
                                R.color.color_tag_stroke)
                        )
                    }")
                // Default tag colors are reset before the cloud branch runs, because the online
                // case overrides the text color and the offline case relies on this default.
                localText.setTextColor(ContextCompat.getColor(localText.context,
                    com.beltezo.widget.R.color.color_on_surface_AA))

                // Cloud books first get the plain cloud label; it is replaced only when
                // StoreManager finds the book and its userPrivateZone is non-null with hasZoneCode
                // set.
                if ((data.rawData as AccountBookVo).isCloudBook()) {
                    localText.text = "星河账本"
                    localText.visibility = View.VISIBLE
                    // 设置独立部署标签和在线情况
                    val accountBook = StoreManager.findBookById(data.bookId)
                    if (accountBook != null) {
                        accountBook.userPrivateZone?.let {
                            if (it.hasZoneCode) {
                                // Online and offline deployments differ in label text and border
                                // colors; only the online case changes the text color.
                                if (it.isOnline) {
                                    localText.setTextColor(Color.parseColor("#56C4C5"))
                                    localText.background = BorderDrawableFactory.createBorderDrawable(backgroundColor = "#F2FBFB", strokeColor = "#E4F8F8")
                                    localText.text = "独立部署·在线"
                                } else {
                                    localText.background = BorderDrawableFactory.createBorderDrawable(backgroundColor = "#F8F8F8", strokeColor = "#F1F1F1")
                                    localText.text = "独立部署·离线"
                                }
                            }
                        }
                    }
                } else if (data.isLocal) {
                    // Local books that are not cloud books get the offline label and keep the
                    // default colors.
                    localText.text = "离线账本"
                    localText.visibility = View.VISIBLE
                } else {
                    localText.visibility = View.GONE
                }
            } else {
                localText.visibility = View.GONE
                // Coil shows the placeholder while the URL loads.
                icon.load(data.iconUrl) {
                    placeholder(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0)
                }
            }
            title.text = data.name
            time.text = data.time
            creator.text = data.creator
            // A memberCount of 3 reads "3人" and shows the people icon; 1 or fewer hides the icon.
            count.text = "${data.memberCount}人"
            if (data.memberCount > 1) {
                countIcon.visibility = View.VISIBLE
                countIcon.setImageResource(R.drawable.icon_home_main_people)
            } else {
                countIcon.visibility = View.GONE
            }
            notAuditTv.run {
                // The audit tag appears only when cloudAuthStatus is non-empty.
                if (data.cloudAuthStatus.isNotEmpty()) {
                    this.text = data.cloudAuthStatus
                    this.visibility = View.VISIBLE
                } else {
                    this.visibility = View.GONE
                }
            }

            // Set again on every bind so the click carries the book currently shown, not the one
            // the holder showed before.
            itemView.setOnClickListener {
                onItemClick?.invoke(data)
            }

            optButton.visibility = if (optVisible) View.VISIBLE else View.GONE
            redDot.visibility = if (data.isShowRedPoint) View.VISIBLE else View.GONE
            // The button itself is passed along, for example so the caller can anchor a menu to
            // it.
            optButton.setOnClickListener {
                onOptClick?.invoke(optButton, data)
            }
        }

    }

    /**
     * Holder for the trailing create cell; its layout is static, so only the click is wired.
     */
    inner class CreateBookVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addBookLayout = itemView.findViewById<LinearLayout>(R.id.add_account_book_ll)
        fun bindClick() {
            addBookLayout.setOnClickListener {
                onCreateClick?.invoke()
            }
        }
    }
}
