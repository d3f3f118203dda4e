/*
 * Keeps a short-lived mapping from a template to the source it was created from, and reports
 * finished book creation as a tracking event. Callers store a source with putSource and later read
 * it once with takeSource, which removes it. The source string then goes to reportBookCreated,
 * which builds the event payload.
 */
package unnamed

import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.model.AccountBookVo
import org.json.JSONObject

/**
 * 用于记录当前创建的来源
 */
object BookSourceRecorder {
    /**
     * Keyed by TemplateVo, so lookups depend on its equals and hashCode; entries stay until taken
     * or cleared.
     */
    private val sources = mutableMapOf<TemplateVo, String>()

    /**
     * 清除暂存数据
     */
    fun clear() {
        if (sources.isNotEmpty()) {
            sources.clear()
        }
    }

    /**
     * 取出当前vo对应的来源
     */
    fun takeSource(vo: TemplateVo): String {
        // Reading removes the entry, so a second call for the same vo returns "".
        val bookSource = if (sources.containsKey(vo)) {
            sources[vo].orEmpty().apply {
                sources.remove(vo)
            }
        } else {
            ""
        }
        return bookSource
    }

    /**
     * A later put for an equal vo replaces the earlier source.
     */
    fun putSource(vo: TemplateVo, bookSource: String) {
        sources[vo] = bookSource
    }

    /**
     * 报告当前账本完成
     */
    fun reportBookCreated(accountBookVo: AccountBookVo, bookSource: String) {
        // Uses the default dFromType "主动".
        sendCreateBookEvent(accountBookVo, bookSource)
    }

    /**
     * 发送创建账本的埋点信息
     *
     * @param dFromType 发起类型，默认主动
     */
    fun sendCreateBookEvent(
        accountBookVo: AccountBookVo,
        bookSource: String,
        dFromType: String = "主动"
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("dfrom_type", dFromType)
        jsonObject.put("storeId", accountBookVo.storeID)
        jsonObject.put("syncId", accountBookVo.bookId)
        jsonObject.put("product_type", "账本管理")
        jsonObject.put("book_source", bookSource)
        // An empty bookId or "0" is reported as "离线", any other id as "同步"; for example bookId "0"
        // gives "离线".
        jsonObject.put(
            "book_type",
            if (accountBookVo.bookId.isEmpty() || accountBookVo.bookId == "0") "离线" else "同步"
        )
        EventTracker6.logViewWithExtra("创建账本成功", jsonObject.toString())
    }
}
