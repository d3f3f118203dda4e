/*
 * Binds each entry of a function grid to a GridCell built in code, and sets what a tap on it does.
 * Placeholder items get an empty cell that can't be clicked. Red dots are hidden for titles in a
 * list loaded from CommonPreferences when the provider is built. The first tap on a dotted cell
 * adds its title to that list in memory and in preferences. A tap is routed by its target URL: the
 * first path segment for host t.app.example, a forum or web page for any other host, and funId
 * through FunctionEntranceConfig when there is no URL. Each bind ends with refreshViews so the
 * cell shows the values just set.
 */
package com.beltezo.biz.more

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.biz.message.MessageCenterActivity
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.v12.GridCell
import unnamed.CommonPreferences
import unnamed.EventBus
import unnamed.ItemBinder2
import unnamed.MoreFunctionItem
import android.content.Context

class FunctionItemViewProvider(val context: Context) : ItemBinder2<MoreFunctionItem, FunctionItemViewProvider.FunctionItemViewHolder>() {
    /**
     * Dot state is keyed by title, so two items with the same title show or hide their dots
     * together.
     */
    private var redPointKeys: List<String> = CommonPreferences.getMorePageRedPointStatus()

    override fun bind(holder: FunctionItemViewHolder, item: MoreFunctionItem) {
        val gridCell = holder.itemView as GridCell
        // Holders are reused, so a placeholder must clear every field a previous item may have
        // set.
        if (item.isPlaceHolder) {
            gridCell.setTitle(text = null)
            gridCell.setIcon(url = null)
            gridCell.setTag(url = null)
            gridCell.showRedDot = false
            gridCell.isClickable = false
        } else {
            // A title longer than 6 characters keeps its first 5 characters plus "...". A
            // 7-character title "ABCDEFG" becomes "ABCDE...", and a 6-character title shows in
            // full.
            if (item.title.length > 6) {
                gridCell.setTitle(text = item.title.substring(0, 5) + "...")
            } else {
                gridCell.setTitle(text = item.title)
            }
            // The local iconRes is used only when iconUrl is empty and iconRes is nonzero. It then
            // serves as both the icon and the error placeholder. Otherwise the icon resource is
            // null and the error placeholder is 0.
            gridCell.setIcon(
                    iconRes = if (item.iconUrl.isEmpty() && item.iconRes != 0) item.iconRes else null,
                    url = item.iconUrl,
                    errorPlaceHolder = if (item.iconUrl.isEmpty() && item.iconRes != 0) item.iconRes else 0)
            gridCell.setTag(url = item.tagUrl)
            gridCell.showRedDot = if (item.isMessageCenter()) {
                // 特殊处理消息中心的红点
                item.isShowRedDot
            } else {
                // redPointKeys is read when the provider is built and grows on each tap. A title stored there hides
                // the dot, but the message center ignores the list.
                item.isShowRedDot && !redPointKeys.contains(item.title)
            }
            holder.itemView.setOnClickListener { view ->
                val targetUrlLen = item.targetUrl.length

                // A non-empty targetUrl takes priority over funId.
                if (targetUrlLen > 0) {
                    // Dismisses the dot once: hides it, redraws, saves the title, and adds it to
                    // the in-memory list so a later bind keeps it hidden.
                    if (item.isShowRedDot && !item.isMessageCenter()) {
                        if (!redPointKeys.contains(item.title)) {
                            gridCell.showRedDot = false
                            gridCell.refreshViews()
                            CommonPreferences.addMorePageRedPointStatus(item.title)
                            redPointKeys = redPointKeys + item.title
                        }
                    }

                    val uri = Uri.parse(item.targetUrl)
                    when (uri.host) {
                        "t.app.example" -> {
                            // The first path segment is matched after lowercasing, so
                            // "MessageCenter" and "messagecenter" take the same branch.
                            when (uri.pathSegments[0].lowercase()) {
                                "messagecenter" -> {
                                    val intent = Intent(context, MessageCenterActivity::class.java)
                                    context.startActivity(intent)
                                }
                                "syncaccountbook" -> {
                                    // After posting the sync event, the hosting activity is
                                    // closed, but only when the context is an Activity that isn't
                                    // already finishing.
                                    EventBus.post("invoke_sync_account_book")
                                    if (context is Activity)
                                        if (!context.isFinishing) {
                                            context.finish()
                                        }
                                }
                                else -> {
                                    // Any other path under this host is passed whole to the
                                    // router.
                                    MRouter.get().build(uri).navigation(context)
                                }
                            }
                        }
                        else -> {
                            // Other hosts open a page with the URL. The forum detail page is used
                            // when shareInfo is non-empty, and the web page otherwise.
                            if (item.shareInfo.isNotEmpty()) {
                                MRouter.get()
                                        .build("/forum/detail")
                                        .withString("url", uri.toString())
                                        .withString("page_share_info", item.shareInfo)
                                        .navigation(context)
                            } else {
                                MRouter.get().build("/finance/web")
                                        .withString("url", uri.toString())
                                        .navigation(context)
                            }
                        }
                    }
                } else {
                    // With no target URL, a funId missing from entriesById makes the tap do
                    // nothing.
                    if (FunctionEntranceConfig.entriesById.containsKey(item.funId)) {
                        FunctionEntranceConfig.navigate(context, item.funId)
                    }
                }
            }
        }
        gridCell.refreshViews()
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): FunctionItemViewHolder {
        // The inflater and parent are not used; the cell is built from the context given to the
        // constructor.
        val gridCell = GridCell(context)
        return FunctionItemViewHolder(gridCell)
    }

    inner class FunctionItemViewHolder(itemView: GridCell) : RecyclerView.ViewHolder(itemView)
}
