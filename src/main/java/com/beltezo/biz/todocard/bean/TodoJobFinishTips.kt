/*
 * A placeholder to-do item whose isFinished is 2, the value the view models use to mark the
 * divider row.
 */
package com.beltezo.biz.todocard.bean

/**
 * 已完成的待办事项分隔提示
 */
class TodoJobFinishTips : TodoJobVo() {

    init {
        isFinished = 2
    }
}
