package unnamed;

import io.reactivex.Observable;
import androidx.annotation.NonNull;

import com.beltezo.biz.adrequester.request.RequestConfig;
import com.beltezo.biz.adrequester.response.ResponseBean;

/**
 * 请求广告接口
 *
 */
public interface AdRequestService {

    /**
     * 开始请求广告
     *
     * @param config 广告请求数据
     * @return Observable
     */
    @NonNull
    Observable<ResponseBean> requestAd(RequestConfig config);
}
