package com.beltezo.biz.main.v12.bottomboard.widget.todocard

import unnamed.AccountBookManager

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlanix.tlog.TLog
import com.beltezo.biz.main.v12.bottomboard.config.BarChartWidgetConfigBean
import com.beltezo.biz.main.v12.bottomboard.config.HomeFlowConfigBean
import com.beltezo.biz.main.v12.bottomboard.config.TodoCardWidgetConfigBean
import com.beltezo.biz.todocard.bean.TodoJobVo
import com.beltezo.biz.todocard.bean.TodoListVo
import com.beltezo.biz.todocard.data.TodoCardDataProvider
import com.beltezo.book.db.service.PreferenceService
import com.beltezo.book.db.service.TransServiceFactory
import com.ixterio.event.NotificationCenter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TodoCardWidgetDataLoaderHelper {

    /**
     * 加载待办卡片数据
     */
    fun loadTodoItems(name: String, id: String): Observable<List<MultiItemEntity>> {
        // The query runs on each subscription, on the subscribing thread.
        return Observable.create<List<MultiItemEntity>> { emitTodoItems(name, id, it) }
    }

    @JvmStatic
    fun emitTodoItems(
        name: String,
        id: String,
        e: ObservableEmitter<List<MultiItemEntity>>
    ) {
        // One emission holds the whole list; a failure is passed to `onError` only if the
        // subscriber is still attached.
        try {
            val list = queryTodoItems(name, id)
            e.onNext(list)
        } catch (exception: Exception) {
            if (!e.isDisposed) {
                e.onError(exception)
            }
        }
        e.onComplete()
    }

    /**
     * 查询待办事项(最多显示 4个)
     */
    private fun queryTodoItems(name: String, id: String): List<MultiItemEntity> {
        val dataList = ArrayList<MultiItemEntity>()
        // A null current book throws at the `!!` below, and the exception is caught by
        // `emitTodoItems` and sent to `onError`.
        val accountBook = AccountBookManager.getInstance().getCurrentAccountBook()
        val dataProvider = TodoCardDataProvider
        val jobs = dataProvider.loadUnfinishedTodoJobs(accountBook!!, id)
        if (jobs.size <= 0) {
            return dataList
        }

        // The header count is the number of rows shown, so it is capped at 4 even when more jobs
        // exist.
        if (jobs.size <= 4) {
            // 直接使用
            dataList.add(TodoCardItemAdapter.MainTodoCardHeaderItemData(name, jobs.size))
        } else {
            // 只取前 4个
            dataList.add(TodoCardItemAdapter.MainTodoCardHeaderItemData(name, 4))
        }
        var index = 0
        for (todoJobVo in jobs) {
            // 只显示 4个
            if (index++ > 3) {
                break
            }
            dataList.add(TodoCardItemAdapter.MainTodoCardItemData(todoJobVo))
        }

        return dataList
    }

    /**
     * 流程设置页面 卡片查看模式下的 item 数据
     */
    fun buildSampleItems(): List<MultiItemEntity> {
        // Static preview jobs for the flow-setting page; each takes the current time as its time
        // value.
        val dataList = ArrayList<MultiItemEntity>()
        dataList.add(
            TodoCardItemAdapter.FlowSettingTodoCardItemData(
                TodoJobVo(
                    "吃早餐",
                    0,
                    "鸡蛋、牛奶面包",
                    0,
                    System.currentTimeMillis()
                )
            )
        )
        dataList.add(
            TodoCardItemAdapter.FlowSettingTodoCardItemData(
                TodoJobVo(
                    "晨读两小时",
                    0,
                    "明天 上午12:50",
                    0,
                    System.currentTimeMillis()
                )
            )
        )
        return dataList
    }

    /**
     * 流程设置页面卡片编辑模式下的没有数据时的背景显示
     *
     * @param todoListVo 传入的数据
     */
    fun buildEmptyItems(todoListVo: TodoListVo): List<MultiItemEntity> {
        val dataList = ArrayList<MultiItemEntity>()
        // One placeholder row that carries the given list for the empty edit view.
        dataList.add(TodoCardItemAdapter.FlowSettingTodoCardEmptyData(todoListVo))
        return dataList
    }

    /**
     * 解析流程配置项
     *
     * @param homePageConfig 流程配置 JSON
     */
    fun parseFlowConfigs(homePageConfig: String?): ArrayList<HomeFlowConfigBean>? {
        // Null or empty input gives an empty list, and the result is never null; on a JSON error
        // the entries parsed so far are kept and the error is logged.
        val dataList = ArrayList<HomeFlowConfigBean>()
        try {
            if (!TextUtils.isEmpty(homePageConfig)) {
                val jsonObject = JSONObject(homePageConfig)
                val jsonArray = jsonObject.optJSONArray("flows")
                if (jsonArray != null && jsonArray.length() > 0) {
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val jItem = jsonArray.getJSONObject(i)
                        val type = jItem.optString("type")
                        if ("barchart" == type) {
                            dataList.add(BarChartWidgetConfigBean(jItem))
                        } else if ("todo_card" == type) {
                            dataList.add(TodoCardWidgetConfigBean(jItem))
                        } else {
                            val name = jItem.optString("name")
                            dataList.add(createFlowConfig(type, name, null))
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            TLog.error("", "MyMoney", "TodoCardWidgetDataLoaderHelper", e)

        }
        return dataList
    }

    /**
     * 删除卡片
     *
     * @param id 卡片id
     */
    fun removeTodoCard(id: String) {
        // The same removal runs on both stored configurations; the second step can run even when
        // the first list was empty.
        val preferenceService = TransServiceFactory.ofCurrentBook().preferenceService
        // 1、从首页流程配置中移除
        var flowConfig =
            preferenceService.getValue("home_page_flow_config")
        var configs = parseFlowConfigs(flowConfig)
        if (configs != null && !configs.isEmpty()) {
            for (config in configs) {
                if ("todo_card" == config.type) {
                    val cardConfig =
                        config as TodoCardWidgetConfigBean
                    if (id == cardConfig.cardId) {
                        // The loop stops right after the removal, so iteration never continues
                        // over the changed list.
                        configs.remove(cardConfig)
                        break
                    }
                }
            }
            // Written back whenever the list was non-empty, even if no card matched the id.
            saveFlowConfigs(preferenceService, configs, false)
        }
        // 2、从待办卡片设置配置中移除
        flowConfig =
            preferenceService.getValue("todo_card_setting_flow_config")
        // Only after this second list is saved is the update notification posted, so listeners see
        // both keys already changed.
        configs = parseFlowConfigs(flowConfig) ?: return
        if (!configs.isEmpty()) {
            for (config in configs) {
                if ("todo_card" == config.type) {
                    val cardConfig =
                        config as TodoCardWidgetConfigBean
                    if (id == cardConfig.cardId) {
                        configs.remove(cardConfig)
                        break
                    }
                }
            }
            saveFlowConfigs(preferenceService, configs, true)
            // Sent to the current group, so listeners can reload the flow configuration.
            NotificationCenter.post(
                AccountBookManager.getCurrentGroup(),
                "homePageFlowConfigUpdate"
            )
        }
    }

    /**
     * 创建对应的配置bean实体类
     *
     * @param type 类型
     * @param name   名字
     * @param extra extra
     * @return 配置bean
     */
    private fun createFlowConfig(
        type: String?, name: String?,
        extra: JSONObject?
    ): HomeFlowConfigBean {
        return if ("barchart" == type) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("type", type)
                jsonObject.put("name", name)
                jsonObject.put("extra", extra)
            } catch (e: Exception) {
            }
            BarChartWidgetConfigBean(
                jsonObject
            )
        } else if ("todo_card" == type) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("type", type)
                jsonObject.put("name", name)
                jsonObject.put("extra", extra)
            } catch (e: Exception) {
            }
            TodoCardWidgetConfigBean(
                jsonObject
            )
        } else {
            // Other types get a plain bean with only type and name set.
            val configBean = HomeFlowConfigBean()
            configBean.type = type
            configBean.name = name
            configBean
        }
    }

    private fun saveFlowConfigs(
        preferenceService: PreferenceService,
        flows: ArrayList<HomeFlowConfigBean>, isSaveTodoCard: Boolean
    ) {
        try {
            // Same {"version", "flows"} shape that `parseFlowConfigs` reads, so a saved list
            // parses back to the same entries.
            val jsonArray = JSONArray()
            for (flow in flows) {
                jsonArray.put(flow.toJson())
            }
            val jsonObject = JSONObject()
            jsonObject.put("version", "1.0")
            jsonObject.put("flows", jsonArray)
            // The flag picks the preference key: true writes the to-do card setting, false the
            // home page flow.
            if (isSaveTodoCard) {
                preferenceService.put(
                    "todo_card_setting_flow_config",
                    jsonObject.toString()
                )
            } else {
                preferenceService.put(
                    "home_page_flow_config",
                    jsonObject.toString()
                )
            }
        } catch (e: JSONException) {
            TLog.error("", "MyMoney", "TodoCardWidgetDataLoaderHelper", e)
        }
    }
}
