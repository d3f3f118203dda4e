/*
 * Keeps the fixed transaction type codes 0 to 15 and the subset 0, 1 and 8 allowed in magicBoard
 * mode. It converts between these codes and the comma-separated string stored as
 * addTransactionTabConfig in AccountBookPreferences. parseTypes turns the stored string into a
 * filtered list, saveTypes writes a list back, and ensureDefaultTypes chains the two. getTypeName
 * maps a code to display text.
 */
package unnamed

import com.zenlanix.lib.base.R

/**
 * 交易类型配置管理工具类
 */
object TransactionTypeConfig {

    /** 所有交易类型 */
    @JvmField
    val allTypes = arrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)

    /** magicBoard 模式支持的交易类型 */
    @JvmField
    val magicBoardTypes = arrayOf(0, 1, 8)

    /**
     * 获取所有交易类型
     */
    @JvmStatic
    fun getAllTypes(): Array<Int> = allTypes

    /**
     * 获取 magicBoard 模式支持的交易类型
     */
    @JvmStatic
    fun getMagicBoardTypes(): Array<Int> = magicBoardTypes

    /**
     * 将记账tab配置里的默认子类型补上
     */
    @JvmStatic
    fun ensureDefaultTypes() {
        val types = mutableListOf<Int>()
        // The config " 0,1,8" parses to [0, 1, 8], becomes [0, 1, 8, 10, 11] below and is saved as
        // 0,1,8,10,11. Because 10 and 11 are always added, saveTypes never gets an empty list
        // here, and entries that parseTypes drops are not written back.
        types.addAll(parseTypes(AccountBookPreferences.getDefault().addTransactionTabConfig))
        if (types.find { it == 10 } == null) {
            types.add(10)
        }
        if (types.find { it == 11 } == null) {
            types.add(11)
        }
        saveTypes(types)
    }

    /**
     * 根据交易类型获取对应的名称
     */
    @JvmStatic
    fun getTypeName(type: Int): String {
        // Codes outside 0 to 15 give an empty string.
        return when (type) {
            0 -> BaseApplication.application.getString(R.string.Transaction_res_id_0)
            1 -> BaseApplication.application.getString(R.string.Transaction_res_id_1)
            2 -> BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_144)
            3 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_194)
            4 -> BaseApplication.application.getString(com.beltezo.trans.R.string.EditTransTypePanel_res_id_4)
            5 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_250)
            6 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_249)
            7 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_615)
            8 -> BaseApplication.application.getString(com.beltezo.trans.R.string.EditTransTypePanel_res_id_8)
            9 -> {
                // Type 9 prefers a book config text and falls back to the string resource when
                // that text is null or blank.
                var photoText = WidgetManager.getInstance().getBookConfig("add_trans_photo_text")
                if (photoText == null || photoText.isBlank()) {
                    photoText = BaseApplication.application.getString(R.string.action_picture)
                }
                photoText!!
            }
            10 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_height)
            11 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_weight)
            12 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_breast_food)
            13 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_aid_food)
            14 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_excrement)
            15 -> BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_sleep)
            else -> ""
        }
    }

    /**
     * 检查交易类型是否支持
     */
    @JvmStatic
    fun isTypeSupported(type: Int, forMagicBoard: Boolean = false): Boolean {
        return if (forMagicBoard) {
            magicBoardTypes.contains(type)
        } else {
            allTypes.contains(type)
        }
    }

    /**
     * 检查交易类型是否在配置中
     */
    @JvmStatic
    fun containsType(configTypes: String, type: Int): Boolean {
        // Uses the full type set, so codes outside 0 to 15 in the string never match.
        val types = parseTypes(configTypes)
        return types.contains(type)
    }

    /**
     * 解析配置字符串为交易类型列表
     */
    @JvmStatic
    fun parseTypes(configTypes: String, forMagicBoard: Boolean = false): MutableList<Int> {
        val result = mutableListOf<Int>()
        // Spaces are stripped before splitting; e.g. " 0, 8,x,20,1" with forMagicBoard true gives
        // [0, 8, 1], because x fails toInt and is skipped by the catch, and 20 is outside the
        // magicBoard set. Order and duplicates are kept, and an empty string yields an empty list.
        val types = configTypes.replace(" ", "").split(",")
        for (type in types) {
            try {
                val pos = type.toInt()
                if (forMagicBoard && magicBoardTypes.contains(pos)) {
                    result.add(pos)
                } else if (!forMagicBoard && allTypes.contains(pos)) {
                    result.add(pos)
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * 保存交易类型列表到配置
     */
    fun saveTypes(types: List<Int>?) {
        // A null or empty list writes nothing, so the stored config is never cleared through this
        // method.
        if (types.isNullOrEmpty()) {
            return
        }

        val builder = StringBuilder()
        types.forEach {
            builder.append(it)
            builder.append(",")
        }
        // Drops the trailing comma, which the non-empty check above guarantees exists; e.g. [0, 1]
        // builds "0,1," and saves "0,1".
        builder.setLength(builder.length - 1)
        AccountBookPreferences.getDefault().addTransactionTabConfig = builder.toString()
    }
}
