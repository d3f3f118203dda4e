package unnamed;

import com.beltezo.exception.NetworkException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The static calls of HttpClientHelper that the config sync and photo downloads make: a JSON post
 * with headers, and file downloads. Synchronous, so not for the main thread.
 */
public final class HttpClient {

    private HttpClient() {
    }

    /**
     * The Authorization header of the signed-in account; callers may add more.
     */
    public static List<HttpClientHelper.NameValuePair> getDefaultHeaders() {
        List<HttpClientHelper.NameValuePair> headers = new ArrayList<>();
        headers.add(new HttpClientHelper.NameValuePair("Authorization", AppPreferences.getAuthorization()));
        return headers;
    }

    /**
     * Posts jsonBody as UTF-8 JSON with the given headers and returns the response text; a non-2xx
     * answer or an I/O failure throws NetworkException.
     */
    public static String post(String url, List<HttpClientHelper.NameValuePair> headers, String jsonBody) throws NetworkException {
        HttpClientHelper helper = HttpClientHelper.getInstance();
        Request request = new Request.Builder()
                .url(url)
                .headers(helper.toHeaders(headers))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody))
                .build();
        try (Response response = helper.execute3(request)) {
            if (!response.isSuccessful()) {
                throw new NetworkException("post " + url + " failed (" + response.code() + ")");
            }
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new NetworkException("post " + url + " failed", e);
        }
    }

    /**
     * Downloads url into the file at path; null when nothing was written.
     */
    public static File downloadFile(String url, String path) throws NetworkException {
        File file = new File(path);
        String saved = HttpClientHelper.getInstance().downloadFile(url, file);
        return saved == null || saved.isEmpty() ? null : file;
    }

    public static File download(String url, String path) throws NetworkException {
        return downloadFile(url, path);
    }
}
