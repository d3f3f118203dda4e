/*
 * Calls the precision task completion endpoint for a task id through a service on the community
 * transfer base URL, returning the response as an Observable.
 */
package unnamed;

import io.reactivex.Observable;

import com.beltezo.biz.precisionad.display.bean.StyleResponse;
import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;

import java.util.HashMap;
import java.util.Map;

/**
 * 精细化任务接口
 */
public final class PrecisionTaskApi {

    /**
     * 调用精细化任务完成接口
     *
     * @param context context property，非空时放在 "context" 下提交
     */
    public static Observable<StyleResponse> requestPrecisionStyle(int cid, Map<String, Object> context) {
        PrecisionMarketingApi api = Networker.createService(URLConfig.communityTransferUrl, PrecisionMarketingApi.class);

        Map<String, Object> params = new HashMap<String, Object>();
        if (context != null) {
            params.put("context", context);
        }

        // The body map stays empty when context is null; subscribeOn runs the request on the io
        // scheduler once subscribed.
        return api.completePrecisionTask(cid, params).subscribeOn(SchedulerProvider.io());
    }
}
