/*
 * Finds a theme list item's views once, when the holder is built, so binding code can set them
 * without repeated lookups. The three-argument constructor inflates the layout without attaching
 * it to the parent and then delegates to the View constructor. Every field is nullable because
 * findViewById gives null when the layout lacks that id, so callers must null-check each view.
 */
package com.beltezo.biz.main.accountbook.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.widget.CutTextShowIconTextView
import com.beltezo.widget.ProgressViewButton

class ThemeItemHolder : RecyclerView.ViewHolder {
    var thumbImage: ImageView?
    var cardBgImage: ImageView?
    var titleText: CutTextShowIconTextView?
    var statusIcon: ImageView?
    var statusText: TextView?
    var downloadNumText: TextView?
    var downloadButton: ProgressViewButton?
    var dividerLine: View?
    var lastItemBg: View?
    var lastItemDivider: Group?

    constructor(inflater: LayoutInflater, parent: ViewGroup, resId: Int) : this(inflater.inflate(resId, parent, false))

    /**
     * Every lookup here runs once per holder; recycled holders reuse these references when
     * rebound.
     */
    constructor(itemView: View) : super(itemView) {
        thumbImage = itemView.findViewById(R.id.thumbIv)
        cardBgImage = itemView.findViewById(R.id.cardBgIv)
        titleText = itemView.findViewById(R.id.titleTv)
        statusIcon = itemView.findViewById(R.id.statusIv)
        statusText = itemView.findViewById(R.id.statusTv)
        downloadNumText = itemView.findViewById(R.id.downloadNumTv)
        downloadButton = itemView.findViewById(R.id.downloadBtn)
        dividerLine = itemView.findViewById(R.id.dividerLine)
        lastItemBg = itemView.findViewById(R.id.lastItemBg)
        // This is a ConstraintLayout Group, so its visibility applies to all views it references
        // at once.
        lastItemDivider = itemView.findViewById(R.id.lastItemDivider)
    }

    /**
     * This empty companion gives a ThemeItemHolder.Companion receiver for extension functions.
     */
    companion object
}
