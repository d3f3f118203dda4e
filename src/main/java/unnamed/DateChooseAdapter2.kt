/*
 * Supplies seven time-period labels to a list widget and draws each row with a check mark on the
 * period currently held by the view model's time config. Row 6 shows a switch instead of a check
 * mark. Tapping it either moves to period 6 after saving the current period, start and end times,
 * or asks the view model to reset the range and sets the view refreshing. Each inflated row keeps
 * its child views in a holder stored in the row's tag. setItemsHidden empties the list by nulling
 * the labels, so the count becomes zero.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.beltezo.cloud.ui.report.vm.CloudReportViewModel
import com.beltezo.trans.R

class DateChooseAdapter2(private val reportView: CloudReportView, private val reportPresenter: CloudReportViewModel, private val layoutInflater: LayoutInflater) : BaseAdapter(){
    //平移开关点击监听
    var clickListener: CustomSwitchClickListener?=null
    /**
     * The seven labels are read once from application resources when the adapter is built. Index 6
     * is the custom-range row that getView handles on its own.
     */
    private val labels=arrayOf(BaseApplication.application.getString(R.string.trans_common_res_id_234),BaseApplication.application.getString(R.string.trans_common_res_id_455),
        BaseApplication.application.getString(R.string.trans_common_res_id_434), BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_132),
        BaseApplication.application.getString(R.string.trans_common_res_id_433),BaseApplication.application.getString(R.string.trans_common_res_id_197),
        BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_489)
    )
    /**
     * Null means hidden. getItem then returns an empty string and getCount returns zero, so no
     * rows are drawn.
     */
    private var currentLabels: Array<String>? = labels

    override fun getItem(position: Int): String = currentLabels?.get(position) ?: ""

    /**
     * It only swaps the array and does not call notifyDataSetChanged itself.
     */
    fun setItemsHidden(hidden: Boolean) {
        currentLabels = if (hidden) null else labels
    }

    override fun getCount(): Int = currentLabels?.size ?: 0

    override fun getItemId(position: Int): Long {
       return position.toLong()
    }

    /**
     * A row is inflated only when no recycled view is passed in; otherwise the holder is taken
     * from the view's tag. Every widget is then rebound, because a recycled row still shows
     * whatever its previous position set.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val itemView: View
        if (view == null) {
            holder = ViewHolder()
            itemView = layoutInflater.inflate(R.layout.date_choose_lv_item_v12,parent,false)
            holder.divider=itemView.findViewById(R.id.divider)
            holder.dateText=itemView.findViewById(R.id.date_choose_date_tv)
            holder.chooseIcon=itemView.findViewById(R.id.date_choose_choose_iv)
            holder.customSwitch=itemView.findViewById(R.id.date_choose_custom_iv)
            itemView.tag = holder
        } else {
            // The cast holds because every recycled view comes from this method with a ViewHolder
            // as its tag.
            holder = view.tag as ViewHolder
            itemView = view
        }
        holder.apply {
            dateText!!.text=getItem(position)
        // Compared against the full label count of 7, so only position 6 hides its divider.
        if(position==labels.size-1)
            divider!!.visibility= View.GONE
        else
            divider!!.visibility= View.VISIBLE
        //现在是哪个，勾选就显示在哪个，当是自定义年月日时就不显示
        if(position==reportPresenter.getTimeConfig().getTimePeriod()&&position!=6){
            // For example, with time period 2 only row 2 shows the check. With period 6 no row
            // shows it, because the switch on row 6 marks that state.
            chooseIcon!!.visibility= View.VISIBLE
        }else{
            chooseIcon!!.visibility= View.GONE
        }
        // Each time row 6 is bound it gets a new listener, and its checked state mirrors whether
        // the time period is 6.
        if(position==6){
            clickListener=CustomSwitchClickListener(customSwitch!!)
            customSwitch!!.setOnClickListener(clickListener)
            customSwitch!!.visibility= View.VISIBLE
            customSwitch!!.isChecked=reportPresenter.getTimeConfig().getTimePeriod()==position
        }else{
            // Every other row clears the listener and hides the switch, so a recycled row that
            // last showed position 6 loses it. This also sets the adapter's clickListener back to
            // null, so that field reflects only the most recently bound row.
            clickListener=null
            customSwitch!!.setOnClickListener(null)
            customSwitch!!.visibility= View.GONE
        }
    }
        return itemView
    }

    /*
        平移开关点击监听
         */
    inner class CustomSwitchClickListener(private val customSwitch: SwitchCompat): View.OnClickListener{

        /**
         * Marks the custom toggle as used, then flips between period 6 and the earlier period.
         */
        override fun onClick(v: View) {
            reportPresenter.getTimeConfig().setCustomToggled(true)
            // Turning on: the current period, start and end times are saved as the previous
            // values. For example, from period 2 the saved previous period is 2. The start and end
            // times themselves are not changed here.
            if (reportPresenter.getTimeConfig().getTimePeriod()!=6){
                //左 -> 右
                customSwitch.isChecked=true
                //记录先前时间段
                reportPresenter.getTimeConfig().setPreviousTimePeriod(reportPresenter.getTimeConfig().getTimePeriod())
                // This must come after the save above, which reads the period this line
                // overwrites.
                reportPresenter.getTimeConfig().setTimePeriod(6)
                //传先前记录的开始时间
                reportPresenter.getTimeConfig().setPreviousStartTime(reportPresenter.getTimeConfig().getStartTime())
                //传先前纪录的结束时间
                reportPresenter.getTimeConfig().setPreviousEndTime(reportPresenter.getTimeConfig().getEndTime())
                reportView.showDateRange(reportPresenter.getTimeConfig().getStartTime(),reportPresenter.getTimeConfig().getEndTime())
            }else {
                //右 -> 左
                customSwitch.isChecked=false
                //返回上一段时间
                reportPresenter.resetTimeRange()
                // Turning off: the view model resets the range and the view is put into its
                // refreshing state.
                reportView.setRefreshing(true)
            }
            // Redraws the rows so the check marks and the switch follow the new period.
            notifyDataSetChanged()
        }

    }
    /**
     * Holds a row's child views, found once per inflated row.
     */
    private inner class ViewHolder{
        var divider: View?=null
        var dateText: TextView?=null
        var chooseIcon: ImageView?=null
        //自定义时间时的平移开关
        var customSwitch: SwitchCompat?=null
    }
}
