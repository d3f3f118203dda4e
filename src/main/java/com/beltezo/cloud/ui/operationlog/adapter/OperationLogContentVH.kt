/*
 * Holds the views of one operation log entry row: time, operation item, avatar, nickname, content,
 * expand button and divider. Each view is looked up once, when the holder is built, so binding
 * code can set them directly without calling findViewById again.
 */
package com.beltezo.cloud.ui.operationlog.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R

class OperationLogContentVH(itemView: View) : BaseViewHolder(itemView) {

    /** 时间 */
    val timeView: TextView = itemView.findViewById(R.id.timeTv)
    /** 操作项目 */
    val operationProjectView: TextView = itemView.findViewById(R.id.operationProjectTv)
    /** 头像 */
    val avatarView: ImageView = itemView.findViewById(R.id.avatarIv)
    /** 昵称 */
    val nicknameView: TextView = itemView.findViewById(R.id.nicknameTv)
    /** 操作content */
    val contentView: TextView = itemView.findViewById<TextView>(R.id.contentTv)
    /** 展开按钮 */
    val expandView: TextView = itemView.findViewById<TextView>(R.id.expandBtn)
    /** 分割线 */
    val dividerView: View = itemView.findViewById<View>(R.id.divide)
}
