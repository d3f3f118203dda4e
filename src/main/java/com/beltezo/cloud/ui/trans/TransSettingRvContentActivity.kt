/*
 * Shows a settings list whose rows each carry an on/off switch, with an optional fixed header row
 * above it and optional drag-to-reorder, and hands the edited list back to the caller as JSON.
 * start packs the options and the input JSON into the intent. onCreate reads them back, then
 * initData parses the JSON into dataList and picks a title converter, and initView splits off the
 * header and gives dataList to TransSettingRvAdapter. The adapter's switches and the
 * ItemTouchHelper's moves both edit dataList in place. onBackPressed puts the header back at index
 * 0, serialises the list under resultDataKey and sets RESULT_OK.
 */
package com.beltezo.cloud.ui.trans

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.widget.slideswitchbutton.SlideSwitchButton
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.config.CloudTransSettingBean
import com.beltezo.cloud.databinding.TransSettingRvContentActivityBinding
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.JsonUtils3
import unnamed.ToastUtils

/**
 * 流水设置中流水类型、记账选项等通用的列表设置页面
 *
 *      展示内容主要为列表项，列表项中带设置开关，
 *      可选在列表最上方展示一项固定选项，可选支持拖动排序
 */
class TransSettingRvContentActivity: BaseToolBarActivity() {
    /**
     * 以下字段来自intent
     */
    // 拖动功能是否可用
    private var canDragItem: Boolean = false
    // 是否至少要保留一个开启的列表项
    private var atLeastOneItem: Boolean = false
    // 是否有固定选项
    private var headerOnTop:Boolean = false
    // toolbar的标题
    private lateinit var toolbarTitle:String
    // 数据的json描述
    private lateinit var jsonDataStr:String

    // item展示title的转化，
    // 交易类型需要将交易类型转化成page中的展示title
    // 记账选项需要将字段转化成TagTypeForPicker中对应的title
    private var titleConverter : ((String)->String)? = null


    companion object{

        /**
         * intent传参使用的key
         */
        val resultDataKey = "ResultDataStr"     // 结果数据的json格式描述
        /**
         * Key for the input JSON. The output travels under resultDataKey, a different key.
         */
        val transSettingDataKey = "TransSettingData"
        val toolbarTitleKey = "ToolbarTitle"    // toolbar的标题
        val headerOnTopKey = "IsHeaderOnTop"    // 是否显示固定选项
        val atLeastOneItemKey = "AtLeastOneItem"// 此页面保留项至少是一个
        val canDragItemKey = "IsCanDragItem"    // 此页面是否可以拖动排序


        /**
         * 启动此Activity的方法，内置了intent构建和传递逻辑，使用时用此方法即可
         */
        // context 上下文，需要返回上一页结果
        // requestCode 请求码
        // toolbarTitle toolbar显示的标题
        // headerOnTop 是否存在在列表最上方的固定选项
        // atLeastOneItem 此次配置中是否存在至少要保留一项展示的逻辑
        // canDragItem 此页面是否支持拖动排序的逻辑
        // jsonDataStr 需要设置的数据，json序列化
        fun start(context:Activity, requestCode:Int,
                  toolbarTitle: String, headerOnTop:Boolean,
                  atLeastOneItem:Boolean, canDragItem:Boolean,
                  jsonDataStr:String
        ){
            val intent = Intent(context, TransSettingRvContentActivity::class.java)
            intent.putExtra(toolbarTitleKey, toolbarTitle)
            intent.putExtra(headerOnTopKey, headerOnTop)
            intent.putExtra(atLeastOneItemKey, atLeastOneItem)
            intent.putExtra(canDragItemKey, canDragItem)
            intent.putExtra(transSettingDataKey, jsonDataStr)
            // The caller receives the edited JSON in its own result callback, tagged with
            // requestCode.
            context.startActivityForResult(intent, requestCode)
        }


    }

    private lateinit var binding:TransSettingRvContentActivityBinding
    /**
     * Non-null only when headerOnTop is set and the list is not empty. While the page is shown it
     * is kept out of dataList, so neither the adapter nor a drag can touch it.
     */
    var headerBean : CloudTransSettingBean ?= null
    var dataList = arrayListOf<CloudTransSettingBean>()
    /**
     * Set to true once a drag move has been applied to dataList.
     */
    var orderChanged:Boolean = false

    private val itemTouchHelper = ItemTouchHelper(object :ItemTouchHelper.Callback(){
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Allows only vertical dragging. The swipe flags are 0, so rows cannot be swiped away.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        // Long press does not start a drag. A drag starts only through startDrag, called from the
        // handle's touch-down in the adapter.
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }


        /**
         * 拖动过程中，默认不产生拖动排列效果，修改实现动态效果
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The view is moved first, then the dataList item is moved between the same two
            // positions so the list order matches what is shown. Example: dragging row 2 over
            // row 1 moves dataList[2] to index 1.
            val from = viewHolder.absoluteAdapterPosition
            val to = target.absoluteAdapterPosition
            binding.contentRv.adapter?.notifyItemMoved(from, to)
            val result = trySwapItems(dataList, from, to)
            if(result){
                orderChanged = true
            }else{
                ToastUtils.showToast("不允许此交换操作")
            }
            return result
        }

        // Left empty because getMovementFlags allows no swipe direction.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }
    })

    /**
     * 移动dataList中一条数据的位置
     */
    private fun trySwapItems(
        dataList: ArrayList<CloudTransSettingBean>,
        from: Int,
        to: Int
    ):Boolean {
        // One drag can call onMove several times, and the moves add up to a full move.
        // Example: dragging 0 to 2 moves 0 to 1, then 1 to 2.
        dataList.add(to, dataList.removeAt(from))
        return true
    }


    /**
     * 解析传入的数据并设置title的转化，在activity的onCreate中调用
     *
     */
    private fun initData(){
        // Replaces the initial empty list. If there is a header, it is still element 0 at this
        // point and is removed in initView.
        dataList = JsonUtils3.fromJsonList<CloudTransSettingBean>(jsonDataStr, CloudTransSettingBean::class.java) as ArrayList<CloudTransSettingBean>
        // The converter is chosen by an exact match on the toolbar title. Any other title leaves
        // titleConverter null.
        if(toolbarTitle == "流水类型")
            titleConverter = {
                TransPageType.getPageTitleByTradeType(it)
            }
        else if(toolbarTitle == "记账选项"){
            titleConverter = {
                TagTypeForPicker.fromValueIgnoreCase(it)?.title.toString()
            }
        }
    }

    override fun onBackPressed() {

        val intent = Intent()
        // The header is put back at index 0 so the returned list keeps the input's layout: header
        // first, then the rows in their current order with their current switch states.
        headerBean?.let {
            dataList.add(0, it)
        }
        intent.putExtra(resultDataKey, JsonUtils3.toJsonString(dataList))
        setResult(Activity.RESULT_OK, intent)
        // setResult must run before super, because super finishes the activity and the result has
        // to be set by then.
        super.onBackPressed()
    }

    /**
     * 有固定选项时，传入的dataList中，第一项是headerBean，其余为普通Item
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent fields must be read before initData and initView, which use toolbarTitle,
        // jsonDataStr and the flags. orEmpty ensures the lateinit fields are always set, even when
        // an extra is missing.
        this.canDragItem = intent.getBooleanExtra(canDragItemKey, false)
        this.atLeastOneItem = intent.getBooleanExtra(atLeastOneItemKey, false)
        this.headerOnTop = intent.getBooleanExtra(headerOnTopKey, false)
        this.toolbarTitle = intent.getStringExtra(toolbarTitleKey).orEmpty()
        this.jsonDataStr = intent.getStringExtra(transSettingDataKey).orEmpty()
        binding = TransSettingRvContentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initData must come first, since initView needs the parsed dataList and the chosen
        // titleConverter.
        initData()
        initView()
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(4)
        toolbar?.setCenterTitle(this.toolbarTitle)
    }

    private fun initView(){
        // With no rows, a toast is shown and the method returns early, so no adapter is set and
        // the header row is not filled.
        if(dataList.isEmpty()){
            ToastUtils.showToast("数据错误，请稍后再试")
            return
        }
        if(headerOnTop){
            // Removing the header here keeps it out of the draggable adapter. For example, a
            // three-item input leaves two rows in the list below the header.
            headerBean = dataList.removeAt(0)
            val headerItemBinding = binding.headerItemLl
            headerItemBinding.itemTitleTv.text = titleConverter?.invoke(headerBean!!.title)
            // INVISIBLE hides the header's drag icon but keeps its space, unlike GONE.
            headerItemBinding.itemDragIv.visibility = View.INVISIBLE
            val switchBtn = headerItemBinding.itemSwBtn
            // status为1表示开启，其余为关闭
            if(headerBean!!.status == 1)
                switchBtn.switchOn(false)
            else
                switchBtn.switchOff(false)
            // The header switch only writes its own status. The adapter's at-least-one check
            // counts only dataList, so it never looks at the header.
            switchBtn.setOnSwitchListener(object : SlideSwitchButton.SwitchListener {
                override fun onSwitchedOn() {
                    headerBean!!.status = 1
                }

                override fun onSwitchedOff() {
                    headerBean!!.status = 0
                }

            })
        }else{
            // Without a header, both the header row and its divider are removed from the layout.
            binding.headerItemLl.root.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

        val itemClickEvent:((RecyclerView.ViewHolder)->Unit)?
        if(canDragItem){
            // The helper is attached only when dragging is enabled. The callback then starts a
            // drag for whichever holder's handle was pressed.
            itemTouchHelper.attachToRecyclerView(binding.contentRv)
            itemClickEvent = {
                itemTouchHelper.startDrag(it)
            }
        }else{
            // With dragging off, the adapter gets no callback, and its handles are hidden.
            itemClickEvent = null
        }

        binding.contentRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter gets dataList itself, so switch changes and drag moves both land in the list
        // returned on back.
        binding.contentRv.adapter = TransSettingRvAdapter(this, canDragItem, atLeastOneItem,dataList, titleConverter, itemClickEvent)
    }
}
