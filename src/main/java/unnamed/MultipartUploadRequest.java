/*
 * Turns a URL and a map of fields into a multipart form upload. It is sent through the shared
 * ApiClient's HttpCacheApi when execute is called and returned as an Observable of the raw
 * response.
 */
package unnamed;

import retrofit2.Response;

import io.reactivex.Observable;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MultipartUploadRequest implements RemoteCallProvider {
    public String url;
    public Map<String, Object> params;

    public MultipartUploadRequest(String url, ResponseConverter responseConverter, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public Observable<Response<ResponseBody>> execute() {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (null != params && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (null == entry.getValue()) {
                    // Null values are replaced in the caller's map itself, so that map must allow
                    // setValue; each value is sent as its toString().
                    entry.setValue("");
                }
                requestBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        return ApiClient.getInstance().createService(HttpCacheApi.class).rxUploadFile(url, requestBodyBuilder.build());
    }
}
