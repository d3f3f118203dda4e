/*
 * Static wrappers that build each HTTP call through an OkHttpRequestBuilder chain. Each one
 * creates a builder, sets the URL, adds headers from headMap and attaches a JSON string or a form
 * map when the method takes one. GET, DELETE and the two blocking calls pass their parameter map
 * to urlWithQuery instead. The async methods enqueue the request and deliver the reply to the
 * okhttp3 Callback, while the executeSync pair return the Response on the calling thread.
 * jsonToMap turns a JSONObject into the string map these methods accept.
 */
package unnamed;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpRequestHelper {
    /**
     * body is handed to postJson as the payload and the reply reaches callback asynchronously.
     */
    public static void postAsyncWithBody(String url, ArrayMap<String, String> headMap, String body, okhttp3.Callback callback) {
        OkHttpRequestBuilder.create()
                .url(url)
                .addHeaders(headMap)
                .postJson(body)
                .enqueue(callback);
    }

    /**
     * Copies every key whose optString value is non-empty, so numbers and booleans arrive in their
     * string form; a null object or all-empty entries give an empty map, never null.
     */
    public static ArrayMap<String, String> jsonToMap(JSONObject json) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        if (json == null) {
            return arrayMap;
        }
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = json.optString(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                arrayMap.put(key, value);
            }
        }
        return arrayMap;
    }

    /**
     * The parameter map goes to urlWithQuery along with the URL rather than into a body; the reply
     * comes to callback.
     */
    public static void getAsync(String url, ArrayMap<String, String> headMap, ArrayMap<String, String> arrayMap, okhttp3.Callback callback) throws UnsupportedEncodingException {
        OkHttpRequestBuilder.create()
                .urlWithQuery(url, arrayMap)
                .addHeaders(headMap)
                .enqueue(callback);
    }

    /**
     * Blocks until the reply arrives, so it must not run on the Android main thread; the caller
     * owns the returned Response and must close it.
     */
    public static Response executeSync(String url, ArrayMap<String, String> headMap, ArrayMap<String, String> arrayMap) throws IOException {
        return OkHttpRequestBuilder.create()
                .urlWithQuery(url, arrayMap)
                .addHeaders(headMap)
                .execute();
    }

    /**
     * Runs the same chain as executeSync, with headers and params in place of headMap and
     * arrayMap.
     */
    public static Response executeSyncWithHeaders(String url, ArrayMap<String, String> headers, ArrayMap<String, String> params) throws IOException{
        return OkHttpRequestBuilder.create()
                .urlWithQuery(url, params)
                .addHeaders(headers)
                .execute();
    }

    /**
     * arrayMap is given to postForm as the request body, while headMap only supplies headers.
     */
    public static void postAsyncWithParams(String url, ArrayMap<String, String> headMap, ArrayMap<String, String> arrayMap, okhttp3.Callback callback) {
        OkHttpRequestBuilder.create()
                .url(url)
                .addHeaders(headMap)
                .postForm(arrayMap)
                .enqueue(callback);
    }

    /**
     * Same as postAsyncWithParams but sends the form through putForm.
     */
    public static void putAsyncWithParams(String url, ArrayMap<String, String> headMap, ArrayMap<String, String> arrayMap, okhttp3.Callback callback) {
        OkHttpRequestBuilder.create()
                .url(url)
                .addHeaders(headMap)
                .putForm(arrayMap)
                .enqueue(callback);
    }

    /**
     * PUT counterpart of postAsyncWithBody: body goes to putJson unchanged.
     */
    public static void putAsyncWithBody(String str, ArrayMap<String, String> headMap, String body, Callback callback) {
        OkHttpRequestBuilder.create()
                .url(str)
                .addHeaders(headMap)
                .putJson(body)
                .enqueue(callback);
    }

    /**
     * Like getAsync, the map is carried by urlWithQuery; delete() then sets the method before
     * enqueueing.
     */
    public static void deleteAsync(String url, ArrayMap<String, String> headMap, ArrayMap<String, String> arrayMap, okhttp3.Callback callback) throws UnsupportedEncodingException {
        OkHttpRequestBuilder.create()
                .urlWithQuery(url, arrayMap)
                .addHeaders(headMap)
                .delete()
                .enqueue(callback);
    }
}
