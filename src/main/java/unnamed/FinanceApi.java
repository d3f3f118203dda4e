/*
 * Retrofit interface for finance and wallet endpoints. The wallet entrance is a GET on a fixed
 * path with a fixed static header, a data source type header and arbitrary query parameters, and
 * the entrance open/close config is a POST to a fixed path returning a raw ResponseBody through
 * ApiCall. The other calls take their full URL at call time through @Url and send either a
 * RequestBody or one params query string, each returning an RxJava Observable of its model.
 */
package unnamed;

import retrofit2.http.QueryMap;

import retrofit2.http.Headers;


import com.beltezo.http.ApiCall;
import retrofit2.http.Header;
import retrofit2.http.Url;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Observable;
import com.beltezo.base.WalletEntrance;
import com.beltezo.finance.model.FinanceAdPopDialog;
import com.beltezo.finance.model.FinanceBottomTab;
import com.beltezo.finance.model.FinanceNewUser;
import com.beltezo.finance.model.WalletEntranceRedDot;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface FinanceApi {
    @GET(value = "/publicws/ws/app/wallet/v1/ssjEntrance")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    Observable<WalletEntrance> getEntranceData(@Header("U1NKX0hFQURFUg_DATA_SOURCE_TYPE")
                                                         int dataSourceType,
                                                 @QueryMap
                                                         Map<String, String> params);

    @POST(value = "/publicws/ws/v1/investIcon")
    ApiCall<ResponseBody> getFinanceEntranceOpenCloseConfig(@Body RequestBody body);

    @POST
    Observable<FinanceBottomTab> getHomePageTabs(@Url String url, @Body RequestBody body);

    @POST
    Observable<FinanceNewUser> getNewHomePageUser(@Url String url, @Query(value = "params") String params);

    @POST
    Observable<WalletEntranceRedDot> showWalletRedDot(@Url String url, @Query(value = "params") String params);

    @POST
    Observable<FinanceAdPopDialog> getAdDialog(@Url String url, @Body RequestBody body);
}
