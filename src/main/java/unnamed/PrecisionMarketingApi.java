package unnamed;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import retrofit2.http.POST;

import retrofit2.http.Body;
import io.reactivex.Observable;
import com.beltezo.biz.precisionad.display.StyleResponseConverter;
import com.beltezo.biz.precisionad.display.bean.StyleResponse;
import com.beltezo.biz.precisionad.trigger.TriggerResponseConverter;
import com.beltezo.biz.precisionad.trigger.bean.TriggerResponse;

import java.util.Map;

/**
 * 精准营销 API请求
 */
public interface PrecisionMarketingApi {

    /**
     * 获取配置
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @ApiMethod(response = TriggerResponseConverter.class)
    @GET("gapi/accurat/v2/tasks")
    Observable<TriggerResponse> getPrecisionMarketingConfig();


    /**
     * 同步已完成的触发任务到服务端
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("gapi/accurat/addMultiRecommends")
    Observable<ErrorResponse> syncCompletedTriggers(@Body ParamMap body);


    /**
     * 完成精准营销任务, 返回样式信息
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("gapi/accurat/recommend")
    @ApiMethod(response = StyleResponseConverter.class)
    Observable<StyleResponse> completePrecisionTask(@Query("taskid") int taskId, @Body Map<String, Object> body);
}
