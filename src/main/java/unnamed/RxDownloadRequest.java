package unnamed;

import retrofit2.Response;

import io.reactivex.Observable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * The download call of an ApiRequest: a successful response's body is written to path, and the
 * response is passed on with its body read.
 */
public class RxDownloadRequest implements RemoteCallProvider {
    public String url;
    public String path;

    public RxDownloadRequest(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public Observable<Response<ResponseBody>> execute() {
        return ApiClient.getInstance().createService(HttpCacheApi.class).rxGet(url, new HashMap<>())
                .doOnNext(response -> {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    File file = new File(path);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                });
    }
}
