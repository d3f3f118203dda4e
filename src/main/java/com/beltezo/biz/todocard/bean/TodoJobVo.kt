/*
 * Holds one to-do item's fields and turns them into a JSONObject under the key names in the
 * companion object. The id and the selected flag stay in memory only, because toJSON never writes
 * them.
 */
package com.beltezo.biz.todocard.bean

import org.json.JSONObject
import java.io.Serializable

/**
 * 待办事项实体类
 */
open class TodoJobVo : Serializable {
    //待办item id
    var id = 0

    //待办事项名称
    var name: String? = ""

    //待办事项备注
    var memo: String? = ""

    //通知时间
    var notifyTime: Long = 0

    //是否已完成， 0未完成 1已完成
    var isFinished = 0

    //创建时间戳
    var createTime: Long = 0

    //标识item是否被选择
    var selected = false

    constructor() {
        name = ""
        memo = ""
    }

    /**
     * The id is derived from createTime by dropping milliseconds and truncating to Int, e.g.
     * createTime 1700000000123 gives id 1700000000.
     */
    constructor(name: String?, notifyTime: Long, memo: String?, isFinished: Int, createTime: Long) {
        this.name = name
        this.notifyTime = notifyTime
        this.memo = memo
        this.isFinished = isFinished
        this.createTime = createTime
        id = (createTime / 1000).toInt()
    }

    /**
     * A null or empty name or memo is left out of the object rather than written as an empty
     * value. Any exception is swallowed, so the caller may get a partly filled object.
     */
    fun toJSON(): JSONObject {
        val json = JSONObject()
        try {
            name?.let {
                if (it.isNotEmpty()) {
                    json.put(KEY_NAME, name)
                }
            }
            json.put(KEY_NOTIFY_TIME, notifyTime)
            memo?.let {
                if (it.isNotEmpty()) {
                    json.put(KEY_MEMO, memo)
                }
            }
            json.put(KEY_IS_FINISHED, isFinished)
            json.put(KEY_CREATE_TIME, createTime)
        } catch (e: Exception) {
        }
        return json
    }

    companion object {

        const val KEY_NAME = "name"
        const val KEY_NOTIFY_TIME = "notifyTime"
        const val KEY_MEMO = "memo"
        const val KEY_IS_FINISHED = "isFinished"
        const val KEY_CREATE_TIME = "createTime"
    }
}
