package com.beltezo.biz.todocard.bean

class TodoListVo(var name: String? = "", var id: String? = "") {

    var type: String = "todo_card"

    companion object {
        /**
         * 分类id生成规则  Prefix + 时间戳  + 随机数
         *
         * Prefix 前缀：标记字符串为此用；
         * 时间戳：秒级时间戳；
         * 随机数：0-99，不足两位时补0
         */
        fun generateCardListId(): String {
            val current = (System.currentTimeMillis() / 1000).toString()
            val randomNum = (0..99).random()
            // The padding keeps the suffix at two digits: random 7 appends 07, and random 42
            // appends 42.
            return if (randomNum < 10) {
                "todoCardList_$current" + "0${randomNum}"
            } else {
                "todoCardList_$current$randomNum"
            }
        }
    }
}
