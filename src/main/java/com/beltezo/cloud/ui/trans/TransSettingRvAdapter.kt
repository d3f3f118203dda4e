/*
 * Binds a list of CloudTransSettingBean rows, each showing a converted title, an on/off switch and
 * an optional drag handle, and writes switch changes straight into the status of the beans in the
 * list it was given. A status of 1 shows the switch on. Toggling updates the bean at the row's
 * current position. Pressing the handle passes the holder to itemDragEvent, which the caller can
 * use to start a drag. With atLeastOneItem set, the off listener refuses to turn off the only row
 * that is still on.
 */
package com.beltezo.cloud.ui.trans

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.widget.slideswitchbutton.SlideSwitchButton
import com.beltezo.cloud.R
import com.beltezo.cloud.data.config.CloudTransSettingBean
import unnamed.ToastUtils

class TransSettingRvAdapter(
    val context: Context,
    private val isCanDragItem:Boolean,
    val atLeastOneItem:Boolean,
    val data: List<CloudTransSettingBean>,
    private val titleConverter: ((String)->String)?,
    private val itemDragEvent:((RecyclerView.ViewHolder)->Unit)?
) :RecyclerView.Adapter<TransSettingRvAdapter.TransSettingViewHolder>(){

    /**
     * Returns true only for ACTION_DOWN, which consumes the press and fires itemDragEvent once per
     * press. All other events return false. When itemDragEvent is null, the press is still
     * consumed but nothing starts.
     */
    private fun onDragTouch(holder: TransSettingViewHolder, view: View, event: MotionEvent):Boolean{
        return if(event.action == MotionEvent.ACTION_DOWN){
            itemDragEvent?.invoke(holder)
            true
        }else{
            false
        }
    }

    override fun onBindViewHolder(holder: TransSettingViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The handle is GONE rather than INVISIBLE when dragging is off, so it takes no space in
        // the row.
        holder.dragHandle.visibility = if(isCanDragItem) View.VISIBLE else View.GONE
        val bean = data[position]
        holder.titleView.text = titleConverter?.invoke(bean.title)
        // status为1表示开启，其余为关闭
        // A recycled row still holds the listener of its previous binding; it must not hear this reset.
        holder.switchButton.setOnSwitchListener(null)
        if(bean.status == 1){
            holder.switchButton.switchOn(false)
        }else{
            holder.switchButton.switchOff(false)
        }
        holder.switchButton.setOnSwitchListener(object: SlideSwitchButton.SwitchListener{
            override fun onSwitchedOn() {
                // After a drag the holder may sit at a different index than the position it was
                // bound with, so the current index is read at toggle time. The bind-time position
                // is used only when the holder reports NO_POSITION.
                val current = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: position
                data[current].status = 1
            }

            override fun onSwitchedOff() {
                // With atLeastOneItem, turning off the last enabled row is refused and the switch
                // is put back on. Example: with 4 rows and 3 already off, the off count is 3, which
                // equals size - 1.
                if(data.count { it.status != 1 } == data.size -1 && atLeastOneItem){
                    // 如果只剩下仅有的一个item需要显示时，不允许再取消显示
                    ToastUtils.setGravity(Gravity.CENTER, 0f, 0f)
                    ToastUtils.showToast("至少要保留一个流水类型")
                    holder.switchButton.switchOn(true)
                }else{
                    val current = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: position
                    data[current].status = 0
                }
            }
        })

        // 在拖动手柄的touch中处理ItemDragEvent，拖动手柄作为按压启动拖动的唯一入口
        holder.dragHandle.setOnTouchListener { view, event ->
            onDragTouch(holder, view, event)
        }
    }

    override fun getItemCount(): Int = data.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransSettingViewHolder =
        TransSettingViewHolder(LayoutInflater.from(context).inflate(R.layout.trans_setting_item_rv, parent, false))


    /**
     * The three views are looked up once, when the row is inflated, and are reused on every
     * rebind.
     */
    class TransSettingViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val titleView: TextView = itemView.findViewById(R.id.item_title_tv)
        val switchButton: SlideSwitchButton = itemView.findViewById(R.id.item_sw_btn)
        val dragHandle: ImageView = itemView.findViewById(R.id.item_drag_iv)
    }
}
