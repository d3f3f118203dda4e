/*
 * Acts as a Retrofit converter that parses a response body into T with a Gson TypeAdapter and
 * rejects bodies that carry extra content after the first JSON value.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter

class GsonResponseBodyConverter<T : Any> internal constructor(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        val jsonReader: JsonReader = gson.newJsonReader(value.charStream())
        // use closes the body once reading ends, including when the adapter or the trailing check
        // throws.
        return value.use {
            val result = adapter.read(jsonReader)
            // After one value is read, any remaining token (for example the second object in
            // "{}{}") raises JsonIOException instead of being silently dropped.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            result
        }
    }

}
