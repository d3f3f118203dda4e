package unnamed

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap

/**
 * The guide's template recommendations (SpreadCreateTemplateVM, against URLConfig.sSsjApiServerUrl): the templates
 * recommended beside the one the user came for ({"templateId": id}, or none). The same call as GuideApi's
 * requestRecommedTemplateById (its path, the "Device" header and the params as the query), read as RecommendTemplate.
 */
interface TemplateApi {

    @GET("/v1/guide/template/pool")
    fun requestRecommedTemplateById(
        @Header("Device") device: String,
        @QueryMap params: @JvmSuppressWildcards Map<String, Long>
    ): Call<List<RecommendTemplate>>
}
