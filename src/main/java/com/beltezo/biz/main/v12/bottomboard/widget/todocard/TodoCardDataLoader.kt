package com.beltezo.biz.main.v12.bottomboard.widget.todocard

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.biz.todocard.bean.TodoJobVo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.BillItem as BarChartFlowItem
import unnamed.AccountBookConfig as ConfigStore
import unnamed.EventBus
import unnamed.TypedName as FlowItem
import unnamed.Logger2
import unnamed.ServiceRegistry
import io.reactivex.Observable
import unnamed.BoardExtraInfo as TodoCardFlowItem
import unnamed.TodoCard as TodoIdGenerator
import unnamed.TodoJobStore

object TodoCardDataLoader {
    /**
     * The query runs on subscription, so the subscriber's scheduler decides which thread reads the
     * store. A thrown exception reaches onError only while the emitter is not disposed.
     */
    fun loadTodoItems(name: String, id: String): Observable<List<MultiItemEntity>> {
        return Observable.create<List<MultiItemEntity>> { emitter ->
            try {
                val itemList: List<MultiItemEntity> = queryTodoItems(name, id)
                emitter.onNext(itemList)
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * With no unfinished jobs the result is empty. Otherwise it is a header followed by at most
     * four job rows. For example, with 7 jobs the header gets 4, and rows are added for the first
     * 4 jobs in the order the store returns them.
     */
    private fun queryTodoItems(name: String, extraId: String): List<MultiItemEntity> {
        val items: MutableList<MultiItemEntity> = ArrayList()
        val bookVo = AccountBookManager.getInstance().currentBook
        // If no book is current, the !! throws here, and that exception reaches subscribers of
        // loadTodoItems through onError.
        val jobVos = TodoJobStore.loadUnfinishedTodoJobs(bookVo!!, extraId)
        if (!jobVos.isEmpty()) {
            if (jobVos.size <= 4) {
                items.add(TodoCardItemAdapter.HeaderItem(name, jobVos.size))
            } else {
                items.add(TodoCardItemAdapter.HeaderItem(name, 4))
            }
            // i counts the rows added, so breaking once i > 3 keeps the number of rows equal to
            // the header's capped count.
            var i = 0
            for (vo in jobVos) {
                if (i > 3) {
                    break
                }
                items.add(TodoCardItemAdapter.TodoJobRowItem(vo!!))
                i++
            }
        }
        return items
    }

    /**
     * Returns two fixed rows stamped with the current time; the widget shows these when the card
     * is pinned.
     */
    fun buildSampleItems(): List<MultiItemEntity> {
        val items: MutableList<MultiItemEntity> = ArrayList()
        val vo1 = TodoJobVo("吃早餐", 0, "鸡蛋、牛奶面包", 0, System.currentTimeMillis())
        items.add(TodoCardItemAdapter.TodoJobCardItem(vo1))
        val vo2 = TodoJobVo("晨读两小时", 0, "明天 上午12:50", 0, System.currentTimeMillis())
        items.add(TodoCardItemAdapter.TodoJobCardItem(vo2))
        return items
    }

    fun buildTodoItems(todoListVo: TodoIdGenerator): List<MultiItemEntity> {
        val items: MutableList<MultiItemEntity> = ArrayList()
        items.add(TodoCardItemAdapter.TodoListItem(todoListVo))
        return items
    }

    /**
     * Null or empty input gives an empty list. A JSONException stops parsing and is logged, but
     * entries parsed before the bad one are still returned, so a malformed third entry yields a
     * two-item list.
     */
    fun parseFlowConfigs(homePageConfig: String?): ArrayList<FlowItem> {
        val items = ArrayList<FlowItem>()
        try {
            if (!TextUtils.isEmpty(homePageConfig)) {
                val configObj = JSONObject(homePageConfig!!)
                val itemListObj = configObj.optJSONArray("flows")
                if (itemListObj != null && itemListObj.length() > 0) {
                    for (i in 0 until itemListObj.length()) {
                        val itemObj = itemListObj.getJSONObject(i)
                        val type: String = itemObj.optString("type")
                        if ("barchart" == type) {
                            val barChartFlowItem = BarChartFlowItem(itemObj)
                            items.add(barChartFlowItem)
                        } else if ("todo_card" == type) {
                            val todoCardFlowItem = TodoCardFlowItem(itemObj)
                            items.add(todoCardFlowItem)
                        } else {
                            val name: String = itemObj.optString("name")
                            items.add(createFlowConfig(type, name, null))
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            Logger2.logCaught("", "MyMoney", "TodoCardWidgetDataLoaderHelper", e)
        }
        return items
    }

    /**
     * Builds the same entry shape that parseFlowConfigs reads, so an item made here survives a
     * save and parse with the same type.
     */
    fun createFlowConfig(type: String, name: String, extraObject: JSONObject?): FlowItem {
        if ("barchart" == type) {
            var config = JSONObject()
            try {
                config.put("type", type)
                config.put("name", name)
                if (extraObject != null) {
                    config.put("extra", extraObject)
                }
            } catch (ignore: Exception) {
            }
            return BarChartFlowItem(config)
        } else if ("todo_card" == type) {
            var config = JSONObject()
            try {
                config.put("type", type)
                config.put("name", name)
                if (extraObject != null) {
                    config.put("extra", extraObject)
                }
            } catch (ignore: Exception) {
            }
            return TodoCardFlowItem(config)
        }
        // Plain items have no field for extra data, so extraObject is dropped for other types.
        val item = FlowItem()
        item.type = type
        item.name = name
        return item
    }

    fun removeTodoCard(id: String) {
        val configStore = ServiceRegistry.getDefault().preferenceService
        val bottomFlowList = parseFlowConfigs(configStore.getValue("home_page_flow_config"))
        if (!bottomFlowList.isEmpty()) {
            val iterator = bottomFlowList.iterator()
            while (iterator.hasNext()) {
                val flowItem: FlowItem? = iterator.next()
                if ("todo_card" != flowItem!!.type) {
                    continue
                }
                val todoCardFlowItem = flowItem as TodoCardFlowItem
                if (id == todoCardFlowItem.extraId) {
                    // Removing through the list rather than the iterator works only because the
                    // loop breaks right after the removal.
                    bottomFlowList.remove(flowItem)
                    break
                }
            }
            saveFlowConfigs(configStore, bottomFlowList, false)
        }
        val configFlowList = parseFlowConfigs(configStore.getValue("todo_card_setting_flow_config"))
        if (!configFlowList.isEmpty()) {
            val iterator = configFlowList.iterator()
            while (iterator.hasNext()) {
                val flowItem = iterator.next()
                if ("todo_card" != flowItem.type) {
                    continue
                }
                val todoCardFlowItem = flowItem as TodoCardFlowItem
                if (id == todoCardFlowItem.extraId) {
                    configFlowList.remove(flowItem)

                    break
                }
            }

            // save
            saveFlowConfigs(configStore, configFlowList, true)

            // we need post a notify event
            val bookId = AccountBookManager.getCurrentGroup()
            EventBus.postToGroup(bookId, "homePageFlowConfigUpdate")
        }
    }

    /**
     * Writes {"version":"1.0","flows":[...]} built from each item's toJson. settingFlow selects
     * the setting key over the home-page key, and a JSON failure is logged without writing
     * anything.
     */
    private fun saveFlowConfigs(
        configStore: ConfigStore, flowList: ArrayList<FlowItem>,
        settingFlow: Boolean
    ) {
        try {
            val itemListObj = JSONArray()
            for (flowItem in flowList) {
                itemListObj.put(flowItem.toJson())
            }
            val configObj = JSONObject()
            configObj.put("version", "1.0")
            configObj.put("flows", itemListObj)
            if (settingFlow) {
                configStore.putValue("todo_card_setting_flow_config", configObj.toString())
            } else {
                configStore.putValue("home_page_flow_config", configObj.toString())
            }
        } catch (e: JSONException) {
            Logger2.logCaught("", "MyMoney", "TodoCardWidgetDataLoaderHelper", e)
        }
    }
}
