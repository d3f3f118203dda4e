/*
 * Lists saved printers followed by one extra "add Bluetooth printer" row. getItemCount is
 * items.size + 1, and onBindViewHolder maps the position equal to items.size to null. The holder
 * draws null as the add entry, and the click listener receives null for that row. For example,
 * with 2 printers there are 3 rows: positions 0 and 1 are printers and position 2 passes null.
 */
package com.beltezo.beautybook.printer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import unnamed.PrinterInfo

class PrinterAdapter : RecyclerView.Adapter<PrinterAdapter.PrinterHolder>() {

    /**
     * The setter redraws the whole list; an empty list still shows the add row.
     */
    var items: List<PrinterInfo> = listOf<PrinterInfo>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * A null argument means the add row was tapped.
     */
    private var onItemClickListener: ((PrinterInfo?) -> Unit)? = null

    class PrinterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(printer: PrinterInfo?) {
            val printerIv = itemView.findViewById<ImageView>(R.id.printerIv)
            val rightArrowIv = itemView.findViewById<ImageView>(R.id.rightArrowIv)
            val statusTv = itemView.findViewById<TextView>(R.id.statusTv)
            val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
            // The add row hides the status and arrow. The printer branch sets them visible again,
            // because holders are reused between the two kinds of row.
            if (printer == null) {
                printerIv.setImageResource(R.drawable.ic_add_member_tag)
                nameTv.text = "添加蓝牙打印机"
                statusTv.visibility = View.GONE
                rightArrowIv.visibility = View.GONE
            } else {
                nameTv.text = printer.name
                // isSupported() decides both the icon and the text: true gives the online icon and
                // "已连接", false gives the offline icon and "未连接".
                if (printer.isSupported()) {
                    printerIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_printer_online)
                    statusTv.text = "已连接"
                } else {
                    printerIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_printer_offline)
                    statusTv.text = "未连接"
                }
                statusTv.visibility = View.VISIBLE
                rightArrowIv.visibility = View.VISIBLE
            }

        }


    }

    override fun onBindViewHolder(holder: PrinterAdapter.PrinterHolder, position: Int) {
        // 最后一项为添加打印机入口
        val item = if (position == items.size) null else items[position]
        holder.bind(item)
        // The click passes the item captured at bind time, which is null for the add row.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrinterHolder = PrinterHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.user_printer_item, parent, false)
    )

    /**
     * The extra 1 is the trailing add row, so the count is never 0.
     */
    override fun getItemCount(): Int = items.size + 1

    fun setOnItemClickListener(onItemClickListener: ((PrinterInfo?) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

}
