package unnamed;

import java.util.List;

public interface ExchangeRateApi {

    /**
     * GET with both values passed as query parameters exactly as given. The exchanges argument is
     * a single string, not a list.
     */
    @GetRequest("/v1/exchange_rates")
    ApiCall<List<ExchangeRate>> getServerExchangeList(@QueryParam("currency") String currency, @QueryParam("exchanges") String exchanges);

}
