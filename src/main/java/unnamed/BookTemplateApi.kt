/*
 * Retrofit service for the account-book template list; the companion builds it through Networker
 * against URLConfig.apiUrl, and the single GET call delivers the list as an RxJava Observable.
 */
package unnamed

import retrofit2.http.GET
import io.reactivex.Observable
import com.beltezo.biz.main.templatemarket.api.TemplateBean
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

internal interface BookTemplateApi {
    /**
     * 读取账本模版列表
     */
    @GET("/v2/book_market/book_templates")
    fun getTemplateList(): Observable<List<TemplateBean>>

    companion object BookTemplateApiFactory {
        fun createApi(): BookTemplateApi {
            return Networker.createService(
                URLConfig.apiUrl,
                BookTemplateApi::class.java
            )
        }
    }
}
