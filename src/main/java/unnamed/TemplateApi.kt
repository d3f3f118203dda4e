package unnamed

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The guide's template recommendations (SpreadCreateTemplateVM, against URLConfig.sSsjApiServerUrl): the templates
 * recommended beside the one the user came for ({"templateId": id}, or none). The tree gives no path for this call: it
 * is worked out from its neighbour TemplateMarketApi ("v1/book_market/book_templates"); the device info goes in the
 * "Device" header, as the login calls send it.
 */
interface TemplateApi {

    @POST("v1/book_market/recommend_templates")
    fun requestRecommedTemplateById(
        @Header("Device") device: String,
        @Body params: @JvmSuppressWildcards Map<String, Long>
    ): Call<List<RecommendTemplate>>
}
