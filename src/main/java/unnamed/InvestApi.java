package unnamed;

import retrofit2.http.Url;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.POST;
import io.reactivex.Observable;
import com.beltezo.biz.investment.model.WebMoney;
import com.beltezo.biz.investment.model.body.DefinedP2pBody;
import com.beltezo.biz.investment.model.body.InvestPlatformResponse;
import com.beltezo.model.invest.InvestData;

import okhttp3.RequestBody;

public interface InvestApi {
    @POST
    NetworkCall<InvestData> importZenlanixDataCallService(@Url String appToken, @Body RequestBody requestBody);

    @POST
    Observable<InvestData> queryInvestZenlanixData(@Url String appToken, @Body RequestBody requestBody);

    /**
     * The type and productKey arguments fill the {type} and {productKey} segments of the POST
     * path.
     */
    @POST("{type}/{productKey}")
    Observable<WebMoney> queryInvestDataByKey(
            @Body RequestBody requestBody,
            @Path("type") String type,
            @Path("productKey") String productKey);

    /**
     * Registers a user-defined P2P platform (name and site, CustomPlatformActivity) and answers with
     * the platform group it was filed under. The tree gives no path for this call: it is taken from
     * the platform list's "v1/p2p/list/group" (DataSupplyCenterApi).
     */
    @POST("v1/p2p/defined")
    Observable<InvestPlatformResponse> webPlatformDefined(@Body DefinedP2pBody body);
}
