/*
 * Turns a value into a Retrofit JSON request body by streaming it through the Gson type adapter
 * into an in-memory UTF-8 buffer.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

internal class GsonRequestBodyConverter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        // Closing through use flushes the writer into the buffer before its bytes are read.
        gson.newJsonWriter(writer).use { adapter.write(it, value) }
        return buffer.readByteString().toRequestBody(JsonConverterFactory.jsonMediaType)
    }
}
