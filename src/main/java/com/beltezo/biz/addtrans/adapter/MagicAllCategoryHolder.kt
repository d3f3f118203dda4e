/*
 * Holds one row of the grouped category list, exposing the MagicCategoryView that
 * MagicCategoryAllAdapter binds each group into.
 */
package com.beltezo.biz.addtrans.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R
import com.beltezo.widget.magicboard.MagicCategoryView

class MagicAllCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val viewMagic = itemView.findViewById<MagicCategoryView>(R.id.view_magic)
}
