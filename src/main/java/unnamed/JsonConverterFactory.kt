/*
 * Retrofit converter factory backed by one shared Gson. String request types go through
 * StringToRequestBodyConverter; every other request type and every response type use a Gson
 * adapter looked up for the exact declared Type.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class JsonConverterFactory : Converter.Factory() {

    private val gson = Gson()

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Compared by exact class, so only a declared String type takes the plain-string path.
        return if (type == String::class.java) {
            StringToRequestBodyConverter()
        } else {
            val adapter = gson.getAdapter(TypeToken.get(type))
            GsonRequestBodyConverter(gson, adapter)
        }
    }

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // No type is rejected here, so this factory claims every response body.
        val adapter = gson.getAdapter(TypeToken.get((type)))
        return GsonResponseBodyConverter(gson, adapter)
    }

    companion object {
        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    }
}
