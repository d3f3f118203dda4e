/*
 * Binds each AccountBookVo into an adapter_account_book_item row of a BaseQuickAdapter list. The
 * cover thumbnail's pixel sizes are worked out once, when the adapter is built, and reused for
 * every row. convert fills in the name, the cover, the member count with a one-or-many icon, an
 * ownership label and the creation date.
 */
package com.beltezo.biz.home.books.accountbook

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.helper.AccBookThumbnailHelper
import com.beltezo.model.AccountBookVo
import java.text.SimpleDateFormat
import unnamed.BaseApplication
import unnamed.DateUtil
import unnamed.dipToPx

class AccountBookAdapter :
  BaseQuickAdapter<AccountBookVo, BaseViewHolder>(R.layout.adapter_account_book_item) {
  val thumbInsetPx: Int
  val thumbRadiusPx: Int

  /**
   * Converts 1.5dp and 5dp to pixels through the application context, because no view exists yet
   * at construction.
   */
  init {
    thumbInsetPx = dipToPx(BaseApplication.context, 1.5f)
    thumbRadiusPx = dipToPx(BaseApplication.context, 5f)
  }

  @SuppressLint("SetTextI18n")
  override fun convert(holder: BaseViewHolder, item: AccountBookVo) {
    val nameTv = holder.getView<TextView>(R.id.name_tv)
    val coverIv = holder.getView<ImageView>(R.id.icon_iv)
    val memberNumberTv = holder.getView<TextView>(R.id.member_number_tv)
    val memberIconIv = holder.getView<ImageView>(R.id.member_icon_iv)
    val createrTv = holder.getView<TextView>(R.id.creater_tv)
    val dateTv = holder.getView<TextView>(R.id.date_tv)
    val detailIv = holder.getView<ImageView>(R.id.detail_iv)
    nameTv.text = item.accountBookName
    // Every row passes the same precomputed inset and corner radius to the thumbnail loader.
    AccBookThumbnailHelper.loadAccBookCoverThumbToImageView(item, thumbInsetPx, thumbRadiusPx, coverIv)
    // Appends the 人 suffix to the count, so 3 shows as 3人.
    memberNumberTv.text = item.memberCount.toString() + "人"
    // Only a count of exactly one gets the single-person icon; any other count, zero included,
    // gets the group icon.
    if (item.memberCount == 1) {
      memberIconIv.setBackgroundResource(R.drawable.icon_home_main_person)
    } else {
      memberIconIv.setBackgroundResource(R.drawable.icon_home_main_people)
    }
    // Only type share reads as joined, and anything else as created; when RssAccountBookHelper
    // reports that a share record is needed, the label is overwritten with subscribed.
    createrTv.text = if (item.type == "share") "我参与" else "我创建"
    if (RssAccountBookHelper.needsShareRecord(item)) {
      createrTv.text = "我订阅"
    }
    //日期
    dateTv.text =
      if (DateUtil.getYear(item.accountBookCreatedTime) == DateUtil.getCurrentYear()) SimpleDateFormat("M月d日")
        .format(item.accountBookCreatedTime) else SimpleDateFormat("yyyy年M月d日")
        .format(item.accountBookCreatedTime)
    // Setting listeners, even empty ones, makes the row and the detail icon clickable and replaces
    // any listener left from an earlier binding.
    holder.itemView.setOnClickListener { }
    detailIv.setOnClickListener { }
  }
}
