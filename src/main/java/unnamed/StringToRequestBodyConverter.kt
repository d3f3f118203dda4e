package unnamed

import java.io.IOException
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

/**
 * The content type comes from JsonConverterFactory.jsonMediaType, and this never returns null.
 */
internal class StringToRequestBodyConverter : Converter<String, RequestBody> {
    @Throws(IOException::class)
    override fun convert(value: String): RequestBody? {
        return value.toRequestBody(JsonConverterFactory.jsonMediaType)
    }
}
