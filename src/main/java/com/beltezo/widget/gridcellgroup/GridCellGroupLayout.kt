/*
 * Lays out menu items in a RecyclerView as a three-column grid of cells and full-width rows, with
 * optional header and footer rows. setData or setContentList rebuilds contentItems as a header
 * marker, then section titles each followed by their items, then a footer marker. A
 * MultiTypeAdapter built on that same list turns each item type into a view through the providers
 * registered in init. The span lookup and both decorations read contentItems by position, so they
 * follow the last rebuild.
 */
package com.beltezo.widget.gridcellgroup

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.widget.v12.decoration.CornerDecoration
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.GridSectionHeader
import unnamed.BaseMenuItem
import unnamed.GridCellTitleItem
import unnamed.IconCellItem
import unnamed.MenuEntry
import unnamed.PlaceholderItem3
import unnamed.dimensionToPx

class GridCellGroupLayout : RelativeLayout {

    /**
     * The adapter, the span lookup and both decorations all read this list. Each change must be
     * followed by a notify call so their positions stay in step.
     */
    private val contentItems:Items = Items()

    private val footerProvider: FooterItemViewProvider = FooterItemViewProvider(context)

    private val headerProvider: HeaderItemViewProvider = HeaderItemViewProvider(context)

    private val gridCellProvider: GridCellItemViewProvider = GridCellItemViewProvider(context)

    private val rowCellProvider: RowCellItemViewProvider = RowCellItemViewProvider(context)

    lateinit var recyclerView:RecyclerView

    private var headView: View? = null

    private var footView:View? = null

    private val adapter = MultiTypeAdapter(contentItems)

    /** 设置是否显示下圆角*/
    var showCircleCorner:Boolean = true

    /**
     * The setter hands the listener to the providers bound to MenuEntry and IconCellItem.
     */
    var onItemClickListener: OnItemClickListener2? = null
        set(value) {
            field = value
            gridCellProvider.itemClickListener = value
            rowCellProvider.itemClickListener = value
        }

    constructor(context: Context):this(context, null)

    constructor(context: Context,attrs:AttributeSet?):this(context, attrs,0)

    /**
     * Property initializers run before this body, so the adapter and the providers already exist
     * when init uses them.
     */
    constructor(context: Context,attrs:AttributeSet?,defStyle:Int):super(context,attrs,defStyle){
        init(context)
    }

    interface OnItemClickListener2{
        fun onItemClick(item:BaseMenuItem)
    }

    fun init(context:Context){
        LayoutInflater.from(context).inflate(R.layout.ui_kit_grid_cell_group_layout,this,true)

        recyclerView = findViewById(R.id.recycler_view)


        // Three columns: each MenuEntry takes one span, and every other item takes the full width
        // of 3.
        val gridLayoutManager = GridLayoutManager(context,3)
        gridLayoutManager.spanSizeLookup = object :GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                return if (contentItems[position] is MenuEntry){
                    1
                }else{
                    3
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager


        val cornerDecoration = CornerDecoration().apply {
            // Round the bottom-left corner when the cell directly below starts a new section or footer
            setBottomLeftPredicate { position ->
                if (showCircleCorner){
                    if (0 <= position && position <= contentItems.size - 1 && contentItems[position] is MenuEntry){
                        // This checks the first cell of a section's last row. Say a title sits at
                        // 0 and cells at 1 to 6: cell 4 gives 4 + 3 = 7, so a title at 7 rounds
                        // cell 4. At the end of the list, the position must be size - 3 and there
                        // must be no footer.
                        var itemCount = 3
                        var lastIndexToShowRoundCorner  = position + itemCount
                        (lastIndexToShowRoundCorner < contentItems.size && (contentItems[lastIndexToShowRoundCorner] is GridCellTitleItem || contentItems[lastIndexToShowRoundCorner] is PlaceholderItem3 || contentItems[lastIndexToShowRoundCorner] is FooterItemViewProvider.FooterItem)) || (position == contentItems.size - itemCount && footView == null)

                    }else{
                        false
                    }
                }else{
                    false
                }
            }

            // Round the bottom-right corner when the next item starts a new section or footer
            setBottomRightPredicate { position ->
                if (showCircleCorner){
                    if (0 <= position && position <= contentItems.size - 1 && contentItems[position] is MenuEntry){
                        // The last cell of a row ends the section when the next item is a title, a
                        // placeholder or the footer. The last item of the list also qualifies,
                        // with no check on footView.
                        var itemCount = 1
                        var lastIndexToShowRoundCorner  = position + itemCount
                        (lastIndexToShowRoundCorner < contentItems.size && (contentItems[lastIndexToShowRoundCorner] is GridCellTitleItem || contentItems[lastIndexToShowRoundCorner] is PlaceholderItem3 || contentItems[lastIndexToShowRoundCorner] is FooterItemViewProvider.FooterItem)) || position == contentItems.size - itemCount

                    }else{
                        false
                    }
                }else{
                    false
                }
            }
        }

        recyclerView.addItemDecoration(cornerDecoration)

        val dividerSize = context.dimensionToPx(0.5f)
        val itemDecoration = object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemCount = parent.adapter!!.itemCount
                val position: Int = parent.getChildAdapterPosition(view)
                var spanCount = 3
                if (0 <= position && position <= itemCount - 1){
                    if (contentItems[position] is MenuEntry){
                        var item = contentItems[position] as MenuEntry
                        // setData sets count to the cell's index within its section, so count % 3
                        // is its column. Columns 0 and 1 get a right divider and column 2 gets
                        // none. Padding cells (isSelected) never get one.
                        val count:Int = item.count
                        when(count % spanCount){
                            1 ->{
                                outRect.top = dividerSize
                                if (!item.isSelected)
                                    outRect.right = dividerSize
                            }
                            2 ->{
                                outRect.top = dividerSize
                            }
                            0 ->{
                                outRect.top = dividerSize
                                if (!item.isSelected)
                                    outRect.right = dividerSize
                            }
                        }
                    }else if (contentItems[position] is GridCellTitleItem && position > 1){
                        outRect.top = context.dimensionToPx(4f)
                    }
                }
            }
        }
        recyclerView.addItemDecoration(itemDecoration)

        // The adapter can only create a row for an item class that has a provider registered here.
        configureAdapter {
            it.register(HeaderItemViewProvider.HeaderItem::class.java,headerProvider)
            it.register(FooterItemViewProvider.FooterItem::class.java,footerProvider)
            it.register(GridCellTitleItem::class.java,GridCellTitleItemViewProvider())
            it.register(MenuEntry::class.java,gridCellProvider)
            it.register(PlaceholderItem3::class.java,RowCellTitleItemViewProvider())
            it.register(IconCellItem::class.java,rowCellProvider)
        }


        recyclerView.adapter = adapter
    }

    fun notifyAdapterChanged(){
        adapter.notifyDataSetChanged()
    }

    fun configureAdapter(action: (adapter: MultiTypeAdapter)-> Unit){
        action.invoke(adapter)
    }

    /**
     * Lets the caller fill the list directly between the header and footer markers. None of the
     * filtering, padding or numbering that setData does is applied.
     */
    fun setContentList(action: (contentItems:Items)-> Unit){
        contentItems.clear()
        headView?.let {
            contentItems.add(HeaderItemViewProvider.HeaderItem())
        }
        action.invoke(contentItems)
        footView?.let {
            contentItems.add(FooterItemViewProvider.FooterItem())
        }

        notifyAdapterChanged()

    }

    /**
     * Only sections headed by GridCellTitleItem or PlaceholderItem3 are kept, and all other
     * sections are dropped. The filtering, padding and flags below change the lists inside datas
     * in place.
     */
    fun setData(datas:ArrayList<Pair<GridSectionHeader, ArrayList<BaseMenuItem>>>){
        contentItems.clear()

        headView?.let {
            contentItems.add(HeaderItemViewProvider.HeaderItem())
        }

        datas.forEach {
            if (it.first is GridCellTitleItem){
                it.second.retainAll {
                    it is MenuEntry
                }

                // Pads the section to full rows with selected MenuEntry cells: 7 items get two
                // more, making 9.
                while (it.second.size % 3 != 0){
                    var item = MenuEntry()
                    item.isSelected = true
                    it.second.add(item)
                }

                // These indices include the padding cells, and the item decoration uses them to
                // find each cell's column.
                it.second.forEachIndexed { index, item ->
                    (item as MenuEntry).count = index
                }


                // A section left empty after filtering adds neither its title nor its cells.
                if (it.second.size > 0){
                    contentItems.add(it.first)
                    contentItems.addAll(it.second)
                }
            }else if (it.first is PlaceholderItem3){
                it.second.retainAll {
                    it is IconCellItem
                }

                if (it.second.size > 0){
                    // The first row shows an arrow and the last row a divider. A one-item section
                    // gets both on the same item.
                    contentItems.add(it.first)
                    (it.second[0] as IconCellItem).showArrow = true
                    (it.second[it.second.size - 1] as IconCellItem).showDivider = true
                    contentItems.addAll(it.second)
                }
            }
        }

        footView?.let {
            contentItems.add(FooterItemViewProvider.FooterItem())
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Once footView is set, the bottom-left corner rule stops rounding the first cell of the
     * list's final row, because that rule requires footView to be null.
     */
    fun setFootView(footerView: View){
        footView = footerView
        footerProvider.setFooterView(footerView)
        contentItems.add(FooterItemViewProvider.FooterItem())
        notifyAdapterChanged()
    }

    /**
     * The marker is inserted at index 0, so the header stays above any content already in the
     * list.
     */
    fun setHeadView(headerView: View){
        headView = headerView
        headerProvider.headerView = headerView
        contentItems.add(0,HeaderItemViewProvider.HeaderItem())
        notifyAdapterChanged()
    }

    companion object
}
