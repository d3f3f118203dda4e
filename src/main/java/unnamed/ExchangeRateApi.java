/*
 * Retrofit interface fetching a list of exchange rates, with currency and exchanges sent as query
 * parameters.
 */
package unnamed;

import retrofit2.http.GET;


import com.beltezo.http.ApiCall;
import retrofit2.http.Query;
import java.util.List;

public interface ExchangeRateApi {

    @GET("/v1/exchange_rates")
    ApiCall<List<ExchangeRate>> getServerExchangeList(@Query("currency") String currency, @Query("exchanges") String exchanges);

}
