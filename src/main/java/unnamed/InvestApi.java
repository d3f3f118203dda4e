package unnamed;

import retrofit2.http.Url;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.POST;
import io.reactivex.Observable;
import com.beltezo.biz.investment.model.WebMoney;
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
}
