package unnamed;

import com.beltezo.base.WalletEntrance;
import com.beltezo.finance.model.FinanceAdPopDialog;
import com.beltezo.finance.model.FinanceBottomTab;
import com.beltezo.finance.model.FinanceNewUser;
import com.beltezo.finance.model.WalletEntranceRedDot;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Endpoint declarations for the finance screens. Methods without a path take the full URL as their
 * first argument at call time.
 */
public interface FinanceApi {
    /**
     * The data source type travels as a header, and the map is sent as already-encoded parameters.
     */
    @HttpGet(value = "/publicws/ws/app/wallet/v1/ssjEntrance")
    @FixedHeaders("U1NKX0hFQURFUg_AUTHORIZATION:1")
    Observable2<WalletEntrance> getEntranceData(@HeaderParam("U1NKX0hFQURFUg_DATA_SOURCE_TYPE")
                                                         int dataSourceType,
                                                 @EncodedParam
                                                         Map<String, String> params);

    @POST(value = "/publicws/ws/v1/investIcon")
    ApiCall<ResponseBody> getFinanceEntranceOpenCloseConfig(@Body RequestBody body);

    @POST
    Observable2<FinanceBottomTab> getHomePageTabs(@ParameterKind String url, @Body RequestBody body);

    @POST
    Observable2<FinanceNewUser> getNewHomePageUser(@ParameterKind String url, @QueryParam(value = "params") String params);

    @POST
    Observable2<WalletEntranceRedDot> showWalletRedDot(@ParameterKind String url, @QueryParam(value = "params") String params);

    @POST
    Observable2<FinanceAdPopDialog> getAdDialog(@ParameterKind String url, @Body RequestBody body);
}
