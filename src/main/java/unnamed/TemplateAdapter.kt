/*
 * Backs an AdapterView list of transaction templates, showing each template's name and a check
 * icon on the selected row. The adapter holds both the list and the selected position.
 * setTemplates swaps the list and refreshes it, selectTemplate turns an id into a position, and
 * getView reads both values when drawing rows.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.trans.R

/**
 * 模板列表适配器
 */
class TemplateAdapter(val context: Context, templateVos: List<TransactionListTemplateVo>) : BaseAdapter() {
    private var templates: List<TransactionListTemplateVo> = templateVos
    /**
     * This is the position of the checked row, not its id. At 0 the first row shows as checked
     * until selectTemplate runs, and the value is kept when setTemplates replaces the list.
     */
    private var selected: Long = 0

    fun setTemplates(superTransactionTemplateVos: List<TransactionListTemplateVo>) {
        this.templates = superTransactionTemplateVos
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return templates.size
    }

    override fun getItem(position: Int): Any {
        return templates[position]
    }

    override fun getItemId(position: Int): Long {
        return templates[position].id
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var view = convertView
        // Only fresh rows inflate the layout and cache their two child views in a ViewHolder
        // stored as the tag; recycled rows reuse that holder.
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.super_trans_template_name_list_item_v12, parent, false)
            holder.nameTv = view.findViewById<View>(R.id.super_trans_template_name_tv) as TextView
            holder.checkedIv = view.findViewById<View>(R.id.super_trans_template_checked_iv) as ImageView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // 设置数据
        holder.nameTv?.text = templates[position].name
        if (selected == position.toLong()) {
            holder.checkedIv?.visibility = View.VISIBLE
        } else {
            holder.checkedIv?.visibility = View.GONE
        }

        // 返回视图
        return view!!
    }

    /**
     * 选中一个指定模板
     *
     * @param templateId 模板id
     */
    fun selectTemplate(templateId: Long) {
        for (templateVo in templates) {
            if (templateId == templateVo.id) {
                // Stores the matching row's index; e.g. ids [5, 9, 12] with templateId 9 give 1.
                // If no id matches, selected keeps its old value.
                selected = templates.indexOf(templateVo).toLong()
                break
            }
        }
    }

    class ViewHolder {
        var nameTv: TextView? = null
        var checkedIv: ImageView? = null
    }
}
