/*
 * Wheel adapter that turns arbitrary source objects into ShowItem rows via transfer and renders
 * each row's name, balance and icon. Assigning sourceList converts the objects and pushes the rows
 * with setItems; getItemView recycles views through a ViewHolder kept in the view tag. Icons
 * resolve in order: hidden when null, placeholder when empty, bundled drawable for common names,
 * else fetched with Coil, which then notifies contentChangeListener.
 */
package com.beltezo.bizbook.checkout.adapter

import unnamed.ShowItem
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import unnamed.BasicDataIconHelper
import com.beltezo.bizbook.R
import com.beltezo.helper.CommonBasicDataIconResourcesHelper
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter

/**
 * 基础数据滚轮view适配器
 */
class BasicDataWheelViewAdapter(
    context: Context,
    private val itemLayoutRes: Int = R.layout.wheelview_common_item,
    private val transfer: ((Any?) -> ShowItem)?
) : AbstractWheelViewArrayAdapter<ShowItem>(context, itemLayoutRes) {
    /**
     * 原始数据源
     */
    var sourceList: List<Any?> = listOf()
        set(value) {
            // Without transfer the assignment is ignored: neither the field nor the shown rows
            // change.
            val fn = transfer ?: return
            field = value
            val list = mutableListOf<ShowItem>()
            // Conversion is one-for-one, so rows keep source order and count; null entries also go
            // through transfer.
            value.forEach {
                list.add(fn.invoke(it))
            }
            setItems(list)
        }

    /**
     * 内容对齐
     */
    var align: WheelItemAlign = WheelItemAlign.Default

    /**
     * 当库图未定义时图标显示
     */
    var placeholderRes: Int = CommonBasicDataIconResourcesHelper.defaultIconResId

    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val converView: View
        val holder: ViewHolder
        // Inflates only when nothing is recycled, storing the holder in the tag so reused views
        // skip findViewById.
        if (convertView == null) {
            converView = inflater.inflate(itemLayoutRes, parent, false)
            holder = ViewHolder(
                converView.findViewById(R.id.nameTv),
                converView.findViewById(R.id.itemLy),
                converView.findViewById(R.id.iconIv),
                converView.findViewById(R.id.balanceTv)
            )
            converView.tag = holder
        } else {
            converView = convertView
            holder = converView.tag as ViewHolder
        }
        // 设置对齐
        holder.itemLy?.run {
            // Default sets no gravity, leaving the layout's own.
            if (align == WheelItemAlign.Left)
                gravity = Gravity.CENTER_VERTICAL or Gravity.START
            else if (align == WheelItemAlign.Right)
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
        }
        holder.nameTv?.text = item.name
        holder.balanceTv?.text = item.balance
        holder.iconIv?.apply {
            // 图片
            loadIcon(item.icon, this)
        }
        return converView
    }

    /**
     * Row id comes from the converted item, not from the position.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return item.id
    }

    override fun getItemsCount(): Int {
        return items.size
    }

    /***
     * 加载图标
     * @param iconName 图标名称/地址
     * @param imageView Imageview对象
     */
    fun loadIcon(iconName: String?, imageView: ImageView) {
        // Null hides the icon; VISIBLE is set again below since a recycled view may have been
        // hidden.
        if (iconName == null) {
            imageView.visibility = View.GONE
            return
        }
        imageView.visibility = View.VISIBLE
        if (iconName.isEmpty()) {
            imageView.setImageResource(placeholderRes)
            return
        }
        // Common names map to bundled drawables with no network request.
        if (CommonBasicDataIconResourcesHelper.isCommonIcon(iconName)) {
            imageView.setImageResource(CommonBasicDataIconResourcesHelper.getCommonIconResId(iconName))
            return
        }
        // 使用coil
        val imageLoader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(BasicDataIconHelper.getIconUrl(iconName))
            .placeholder(placeholderRes)
            .target(object : Target {
                // The placeholder is handed to onStart but not applied, so the view keeps its
                // current drawable while loading.
                override fun onStart(placeholder: Drawable?) {

                }

                // Only a non-null error drawable replaces the image.
                override fun onError(error: Drawable?) {
                    contentChangeListener?.onContentChanged()
                    error?.run { imageView.setImageDrawable(this) }
                }

                override fun onSuccess(result: Drawable) {
                    contentChangeListener?.onContentChanged()
                    imageView.setImageDrawable(result)
                }
            })
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * Any view may be null when the layout lacks that id.
     */
    data class ViewHolder(
        var nameTv: TextView?,
        var itemLy: LinearLayout?,
        var iconIv: ImageView?,
        var balanceTv: TextView?
    )
}
