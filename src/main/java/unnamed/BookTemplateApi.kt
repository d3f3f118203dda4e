package unnamed

import retrofit2.http.GET as GetRequest
import io.reactivex.Observable as Observable2
import com.beltezo.biz.main.templatemarket.api.TemplateBean
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

internal interface BookTemplateApi {
    /**
     * 读取账本模版列表
     */
    @GetRequest("/v2/book_market/book_templates")
    fun getTemplateList(): Observable2<List<TemplateBean>>

    /**
     * Builds a new service on each call, with paths resolved against URLConfig.apiUrl.
     */
    companion object BookTemplateApiFactory {
        fun createApi(): BookTemplateApi {
            return Networker.createService(
                URLConfig.apiUrl,
                BookTemplateApi::class.java
            )
        }
    }
}
