/*
 * Sends sync requests through OkHttp and turns their outcomes into results or exceptions. post
 * uploads a JSON string, or a multipart form with a file, and returns the response text.
 * downloadToFile fetches a data file into the book's directory or reports how long to wait. Both
 * send the sync state's owner id as the cookie, append caller headers and execute through
 * HttpRequestBuilder.execute4. post also saves Set-Cookie values into that owner id. Failed
 * statuses go through buildServerException, and other exceptions are converted by
 * NetworkErrorMessages.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.bookop.R;
import com.beltezo.exception.NetworkException;
import com.beltezo.sync.exception.SyncServerException;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步接口，工具类
 */
public class SyncHttpUtils {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Chooses the body from the inputs. A file wins and is sent as multipart together with
     * jsonData. Otherwise a non-empty jsonData is sent as JSON. With neither, the call fails
     * before any request is made. Returns the body text of a successful response.
     */
    public static String post(AbstractSync sync, String url, List<HttpClientHelper.NameValuePair> headers, String jsonData, File file) throws NetworkException, SyncServerException {
        SyncBookItem syncBook = sync.getSyncState();
        String ownerId = syncBook.getOwnerId();
        String response;
        try {
            String contentType;
            RequestBody requestBody;
            if (file != null) {
                requestBody = createMultipartBody(jsonData, file);
                contentType = "multipart/form-data";
            } else if(!TextUtils.isEmpty(jsonData)) {
                requestBody = createJsonBody(jsonData);
                contentType = "application/json";
            } else {
                throw new NetworkException(BaseApplication.context.getString(R.string.SyncHttpHelper_res_id_1));
            }
            // The owner id serves as the cookie value. A null id sends an empty Cookie header
            // rather than leaving the header out.
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .addHeader("Cookie", ownerId == null ? "" : ownerId)
                    .addHeader("Content-Type", contentType);
            // add headers
            if(headers != null && !headers.isEmpty()){
                // Caller headers are added after Cookie and Content-Type. addHeader appends, so a
                // repeated name produces two header lines instead of replacing the first.
                for (HttpClientHelper.NameValuePair header : headers) {
                    requestBuilder.addHeader(header.getName(), header.getValue());;
                }
            }
            requestBuilder.post(requestBody);
            Response httpResponse = HttpRequestBuilder.execute4(requestBuilder.build());
            if (httpResponse == null) {
                // Reported with status 0. Because this text is not JSON, the message comes from
                // HttpErrorMessages for 0, or else the resource text followed by 0.
                throw buildServerException("response is null", 0);
            }
            // 存储cookie
            saveCookies(syncBook, httpResponse);
            // Cookies were saved just before this, ahead of the status check, so even a failed
            // response can fill an empty owner id. A missing body is read as an empty string.
            response = httpResponse.body() == null ? "" : httpResponse.body().string();
            if (!httpResponse.isSuccessful()) {
                // buildServerException either throws SyncServerException itself or returns the
                // NetworkException thrown here.
                throw buildServerException(response, httpResponse.code());
            }
            return response;
        } catch (SyncServerException e){
            throw e;
        } catch (NetworkException e) {
            throw e;
        } catch (Exception e){
            throw NetworkErrorMessages.toNetworkException(e);
        }
    }

    /**
     * Builds a form with a text part named json and a file part named file, sent as
     * application/octet-stream under the file's own name.
     */
    public static RequestBody  createMultipartBody(String jsonData, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("json", jsonData);
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // 追加上传的附件
        RequestBody body = RequestBody.create(mediaType, file);
        builder.addFormDataPart("file", file.getName(), body);
        return builder.build();
    }

    public static RequestBody createJsonBody(String jsonData){
        return RequestBody.create(JSON_MEDIA_TYPE, jsonData);
    }


    /**
     * Fills the owner id from Set-Cookie headers only when it is empty on entry, so an id that is
     * already set is never updated. Header names match in any case, and each whole header value is
     * kept. For example, Set-Cookie a=1 followed by Set-Cookie b=2 gives "a=1; b=2".
     */
    public static void saveCookies(SyncBookItem item , Response response){
        if( response != null &&  TextUtils.isEmpty(item.getOwnerId())){
            Headers headers = response.headers();
            if(headers!=null &&headers.size()>0){
                int size = headers.size();
                for (int i = 0; i < size; i++) {
                    String headerKey = headers.name(i);
                    if ("set-cookie".equalsIgnoreCase(headerKey)) {
                        if (TextUtils.isEmpty(item.getOwnerId())) {
                            item.setOwnerId(headers.value(i));
                        }else {
                            String cookie = item.getOwnerId() + "; " + headers.value(i);
                            item.setOwnerId(cookie);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns -1 once the file has been written. On status 204 it returns the number of
     * milliseconds to wait before trying again. Any other status becomes an exception.
     */
    public static long downloadToFile(AbstractSync sync, String url, List<HttpClientHelper.NameValuePair> headers) throws NetworkException, SyncServerException{
        SyncBookItem syncBook = sync.getSyncState();
        String ownerId = syncBook.getOwnerId();

        Closeable input = null;
        Closeable output = null;
        Request request;
        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .addHeader("Cookie", ownerId == null ? "" : ownerId);
            // add headers
            if(headers != null && !headers.isEmpty()){
                for (HttpClientHelper.NameValuePair header : headers) {
                    requestBuilder.addHeader(header.getName(), header.getValue());;
                }
            }
            request = requestBuilder.build();
            Response response = HttpRequestBuilder.execute4(request);
            switch (response.code()) {
                case 200:
                    // The download always goes to this fixed name inside the book's directory,
                    // replacing any earlier file.
                    String fileName = "servermymoney.kbs";
                    File file = new File(syncBook.getBookInfo()
                            .getDirectory(), fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    output = new FileOutputStream(file);
                    input = response.body().byteStream();
                    // The output is flushed before returning. Both streams are passed to
                    // closeQuietly in the finally block, however the method exits.
                    StreamUtils.copyToInt((InputStream) input, (OutputStream) output);
                    ((OutputStream) output).flush();
                    // 文件下载成功
                    return -1L;
                case 204: // 数据文件没有准备就绪, 默认延时1s再下载
                    long delay = 1000;
                    Headers httpHeader = response.headers();
                    String waitingTime = null;
                    // Delay-Time is read first, and Waiting-Time only if Delay-Time is empty. The
                    // value is in seconds, so "2.5" becomes 2500 ms. An unparsable value keeps the
                    // 1000 ms default.
                    if (!TextUtils.isEmpty(waitingTime = httpHeader.get("Delay-Time")) || !TextUtils.isEmpty(waitingTime = httpHeader.get("Waiting-Time"))) {
                        try {
                            delay = (long) (Float.parseFloat(waitingTime) * 1000);
                        } catch (NumberFormatException e) {
                            //ignore exception
                        }
                    }
                    return delay;
                default:
                    // Any other status, 201 included, is handed to buildServerException together
                    // with the body text.
                    throw buildServerException(response.body().string(), response.code());
            }
        } catch (SyncServerException e){
            throw e;
        } catch (NetworkException e) {
            throw e;
        } catch (Exception e) {
            throw NetworkErrorMessages.toNetworkException(e);
        }finally {
            StreamUtils.closeQuietly(output);
            StreamUtils.closeQuietly(input);
        }
    }

    /**
     * Derives a message from the error body: a JSON message field wins, then the HttpErrorMessages
     * entry for the status, then the resource text with the status appended. Status 500 with a
     * non-empty JSON message throws SyncServerException instead of returning. The raw body is kept
     * as the cause message when it is present.
     */
    public static NetworkException buildServerException(String response, int statusCode) throws SyncServerException {
        String message = null;
        if(!TextUtils.isEmpty(response)) {
            try {
                // A body that is not JSON is ignored by the catch below. optString gives an empty
                // string when message is absent.
                JSONObject errorMessageObject = new JSONObject(response);
                message = errorMessageObject.optString("message");
                // For example, a body of {"message":"x"} with status 500 throws
                // SyncServerException("x"), while the same body with 400 returns
                // NetworkException("x").
                if(statusCode == 500 && !TextUtils.isEmpty(message)) {
                    SyncServerException serverException = new SyncServerException(message);
                    serverException.setCauseMessage(response);
                    throw serverException;
                }
            }catch (JSONException e){
                // ignore
            }
            // The status table is consulted only for a non-empty body. An empty body with 404
            // skips it and yields the resource text followed by 404.
            if(TextUtils.isEmpty(message)) {
                message = HttpErrorMessages.MESSAGES.get(statusCode);
            }
        }
        message = !TextUtils.isEmpty(message) ? message : BaseApplication.context.getString(R.string.SyncHttpHelper_res_id_0) + statusCode;
        NetworkException exception = new NetworkException(message);
        if (!TextUtils.isEmpty(response)) {
            exception.setCauseMessage(response);
        }
        return exception;
    }

}
