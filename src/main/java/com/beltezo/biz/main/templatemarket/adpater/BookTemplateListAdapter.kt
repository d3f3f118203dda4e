/*
 * Shows a list of book entries, each paired with a template, as cards with a name, description,
 * cover thumbnail and a row of tag chips, and turns taps into a switch to that book. The adapter
 * keeps no mutable state. onBindViewHolder reads one BookListBean, rebuilds the chip row through
 * addCategoryTag and addTagViews, and installs click listeners that capture that bean. The open
 * button and the card body both route to the same switch-book path and then log a click event
 * carrying the adapter's source string; only the event name differs.
 */
package com.beltezo.biz.main.templatemarket.adpater

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.helper.AccBookThumbnailHelper
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.DownloadButton
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.BookListBean
import unnamed.EventTracker6
import unnamed.dipToPx
import unnamed.isNotEmptyCollection

/**
 * source is never shown on screen; it is only sent as the "dfrom" field of each click event logged
 * by the companion handlers.
 */
class BookTemplateListAdapter(val bookTemplates: List<BookListBean>, val source: String) :
        RecyclerView.Adapter<BookTemplateListAdapter.BookViewHolder>() {

    companion object {
        /**
         * Resolves the book id, asks the router to switch to that book with a fixed URL, then
         * records the click. Example: a syncAccountBookID of 42 sends "42", and a value of 0 sends
         * book.group instead. The view argument is not read.
         */
        private fun onSwitchBookClicked(bookTemplate: BookListBean, adapter: BookTemplateListAdapter, view: View): Unit {
            val book = bookTemplate.book

            // Books without a sync id are identified by their group
            val targetBookId = if (book.syncAccountBookID == 0L) book.group else book.syncAccountBookID.toString()

            MRouter.get().build("/main/switch_book")
                    .withString("bookId", targetBookId)
                    .withString("openUrl", "https://t.bookkeeping.example/sideslip")
                    .navigation()

            val eventJson = JSONObject().apply {
                put("dfrom", adapter.source)
                put("name", bookTemplate.book.accountBookName)
            }

            EventTracker6.logClickWithExtra("账本市场_已添加页_点击打开", eventJson.toString())
        }

        /**
         * Uses the same routing as onSwitchBookClicked for a tap on the card body, so a change to
         * the id rule or the route must be made in both places.
         */
        private fun onBookCardClicked(bookTemplate: BookListBean, adapter: BookTemplateListAdapter, view: View?) {
            val book = bookTemplate.book

            val targetBookId = if (book.syncAccountBookID == 0L) book.group else book.syncAccountBookID.toString()

            MRouter.get().build("/main/switch_book")
                    .withString("bookId", targetBookId)
                    .withString("openUrl", "https://t.bookkeeping.example/sideslip")
                    .navigation()

            val eventJson = JSONObject().apply {
                put("dfrom", adapter.source)
                put("name", bookTemplate.book.accountBookName)
            }

            EventTracker6.logClickWithExtra("账本市场_已添加页_点击账本", eventJson.toString())
        }
    }

    override fun getItemCount(): Int {
        return bookTemplates.size
    }

    /**
     * Four known category labels each get their own text color and background drawable, and any
     * other label falls back to the neutral style used by addTagViews. Height, padding, margin and
     * text size match the plain tag chips, so the row lines up.
     */
    private fun addCategoryTag(category: String, layout: LinearLayout) {
        val context = BaseApplication.context
        val labelLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dipToPx(context, 18f))
        labelLayoutParams.setMargins(0, 0, dipToPx(context, 6f), 0)

        val tagLabel = TextView(context).apply {
            layoutParams = labelLayoutParams
            text = category
            setPadding(dipToPx(context, 6f), 0, dipToPx(context, 6f), 0)
            when (category) {
                "个人" -> {
                    setTextColor(Color.parseColor("#48CA93"))
                    setBackgroundResource(R.drawable.template_market_tag_bg_person)
                }
                "家庭" -> {
                    setTextColor(Color.parseColor("#6999FF"))
                    setBackgroundResource(R.drawable.template_market_tag_bg_family)
                }
                "爱好" -> {
                    setTextColor(Color.parseColor("#FF6363"))
                    setBackgroundResource(R.drawable.template_market_tag_bg_flavor)
                }
                "生意" -> {
                    setTextColor(Color.parseColor("#FBA000"))
                    setBackgroundResource(R.drawable.template_market_tag_bg_business)
                }
                else -> {
                    setBackgroundResource(R.drawable.template_market_tag_bg_v12)
                    setTextColor(BaseApplication.context.resources.getColor(com.zenlanix.lib.base.R.color.color_c))
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            isSingleLine = true
            gravity = Gravity.CENTER_VERTICAL
        }
        layout.addView(tagLabel)
    }

    /**
     * Appends one neutral chip per string, in order. The list is already trimmed by
     * onBindViewHolder, so this method sets no limit itself.
     */
    private fun addTagViews(tags: List<String>, layout: LinearLayout) {
        for (tag in tags) {
            val context = BaseApplication.context
            val tagLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    dipToPx(context, 18f)).apply {
                setMargins(0, 0, dipToPx(context, 6f), 0)
            }

            val tagView = TextView(context).apply {
                layoutParams = tagLayoutParams
                text = tag
                setBackgroundResource(R.drawable.template_market_tag_bg_v12)
                setPadding(dipToPx(context, 6f), 0, dipToPx(context, 6f), 0)
                setTextColor(BaseApplication.context.resources.getColor(com.zenlanix.lib.base.R.color.color_c))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                isSingleLine = true
                gravity = Gravity.CENTER_VERTICAL
            }

            layout.addView(tagView)
        }
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val bookTemplate = bookTemplates[position]

        holder.nameText.text = bookTemplate.book.accountBookName
        holder.memoText.text = bookTemplate.template.templateDesc
        holder.downloadButton.setCurrentViewState(3)

        // Holders are recycled, so clearing first keeps chips from a previously bound book from
        // piling up in a reused row.
        holder.tagsLayout.removeAllViews()
        if (bookTemplate.template.templateCategory.isNotEmptyCollection()) {
            // Only the first category is shown, even when the template lists several.
            val category = bookTemplate.template.templateCategory[0]
            addCategoryTag(category, holder.tagsLayout)
        }

        if (bookTemplate.template.templateTags.isNotEmptyCollection()) {
            val allTags = bookTemplate.template.templateTags
            // Caps the chip row. With a category, one tag follows it; without one, up to two tags
            // are shown. Example: tags [a, b, c] give the category chip plus a, or a and b without
            // a category. Tags [a] without a category give just a, since min(2, 1) is 1.
            val tagsToAdd = if (bookTemplate.template.templateCategory.isNotEmpty()) {
                allTags.subList(0, 1)
            } else {
                allTags.subList(0, Math.min(2, allTags.size))
            }
            addTagViews(tagsToAdd, holder.tagsLayout)
        }

        AccBookThumbnailHelper.loadAccBookCoverThumbToImageView(bookTemplate.book,
                dipToPx(BaseApplication.context, 3f),
                dipToPx(BaseApplication.context, 8f),
                holder.coverImage)
        // Each bind replaces these listeners, so a recycled row never opens the book it showed
        // before.
        holder.downloadButton.setOnClickListener { view -> onSwitchBookClicked(bookTemplate, this, view) }
        holder.bodyLayout.setOnClickListener { view -> onBookCardClicked(bookTemplate, this, view) }
        // Only the first row gets 8dp of top padding. The else branch clears it because a holder
        // that once sat at position 0 may be reused lower down.
        if (position == 0) {
            holder.itemView.setPadding(0, dipToPx(BaseApplication.context, 8f), 0, 0)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        return BookViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_template_book, parent, false))
    }

    /**
     * Finds the row's child views once per inflated layout, so binding does not search the
     * hierarchy again. Each cast fails if the layout lacks the id or holds another view type
     * there.
     */
    class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bodyLayout: LinearLayout = itemView.findViewById(R.id.ll_body) as LinearLayout
        val coverImage: ImageView = itemView.findViewById(R.id.suite_cover_iv) as ImageView
        val nameText: TextView = itemView.findViewById(R.id.suite_name_tv) as TextView
        val memoText: TextView = itemView.findViewById(R.id.suite_memo_tv) as TextView
        val downloadButton: DownloadButton = itemView.findViewById(R.id.download_template_btn) as DownloadButton
        val tagsLayout: LinearLayout = itemView.findViewById(R.id.ll_market_tags) as LinearLayout
    }
}
