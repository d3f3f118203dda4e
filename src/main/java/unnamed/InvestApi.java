package unnamed;

import com.beltezo.biz.investment.model.WebMoney;
import com.beltezo.model.invest.InvestData;

import okhttp3.RequestBody;

public interface InvestApi {
    @POST
    NetworkCall<InvestData> importZenlanixDataCallService(@ParameterKind String appToken, @Body RequestBody requestBody);

    @POST
    Observable2<InvestData> queryInvestZenlanixData(@ParameterKind String appToken, @Body RequestBody requestBody);

    /**
     * The type and productKey arguments fill the {type} and {productKey} segments of the POST
     * path.
     */
    @POST("{type}/{productKey}")
    Observable2<WebMoney> queryInvestDataByKey(
            @Body RequestBody requestBody,
            @Path("type") String type,
            @Path("productKey") String productKey);
}
