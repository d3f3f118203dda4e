package unnamed;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The finance wallet detail page's requests (ssj app server, FinanceServerUrls.getSsjAppUrl()).
 */
public interface WalletApi {

    // The path follows the neighbours' pattern (FinanceApi.getEntranceData, the wallet entrance); the tree gives none.
    @GET(value = "/publicws/ws/app/wallet/v1/walletDetail")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    Observable<ResponseBody> getWalletDetail(@Header("U1NKX0hFQURFUg_DATA_SOURCE_TYPE") int dataSourceType,
                                             @QueryMap Map<String, String> params);

    // The path follows the neighbours' pattern (the wallet paths of FinanceApi; the "params" form field as
    // RiskService); the tree gives none.
    @POST("/publicws/ws/app/wallet/v1/checkIfHasWaitingOrder")
    @FormUrlEncoded
    Observable<WaitingOrderResult> checkIfHasWaitingOrder(@FieldMap Map<String, String> params);
}
