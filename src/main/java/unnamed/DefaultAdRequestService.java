package unnamed;

import androidx.annotation.NonNull;

import com.beltezo.biz.adrequester.request.RequestConfig;
import com.beltezo.biz.adrequester.response.ResponseBean;
import com.beltezo.common.url.URLConfig;
import com.beltezo.util.AESEncryptUtil;
import com.beltezo.vendor.http.Networker;
import com.google.gson.Gson;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ad request that AdRequestManager hands to its builders: the request config goes as JSON,
 * AES-encrypted, under "data" to the resource-position server's search, as the splash request does.
 */
public class DefaultAdRequestService implements AdRequestService {

    interface SearchApi {
        @GET("online_ad/api/search.do")
        Observable<ResponseBean> search(@Query("data") String data);
    }

    @NonNull
    @Override
    public Observable<ResponseBean> requestAd(RequestConfig config) {
        // Deferred, so the encryption and the service are built on the subscribing thread.
        return Observable.defer(() -> Networker.createService(URLConfig.sResourcePositionUrl, SearchApi.class)
                .search(AESEncryptUtil.encryptStrByAES(new Gson().toJson(config), 0)));
    }
}
