package unnamed;

import android.text.TextUtils;

import com.ixterio.android.suihybrid.SuiHybridSdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fills in default headers without overriding any value the caller already set.
 */
public class DefaultHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oriRequest = chain.request();
        Request.Builder builder = oriRequest.newBuilder();

        //添加请求头
        if (TextUtils.isEmpty(oriRequest.header("Device"))) {
            String device = SuiHybridSdk.INSTANCE.getConfig().getDevice();
            // An empty configured value leaves the header absent rather than sending it blank.
            if (!TextUtils.isEmpty(device)){
                builder.header("Device", device);
            }
        }
        if (TextUtils.isEmpty(oriRequest.header("User-Agent"))) {
            String appName = SuiHybridSdk.INSTANCE.getConfig().getUserAgent();
            if (!TextUtils.isEmpty(appName)){
                builder.header("User-Agent", appName);
            }
        }
        if (TextUtils.isEmpty(oriRequest.header("Minor-Version"))) {
            // Defaults to "1" when the request has no value of its own.
            builder.header("Minor-Version", "1");
        }

        Request compressedRequest = builder.build();
        return chain.proceed(compressedRequest);
    }
}
