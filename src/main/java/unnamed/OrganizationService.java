package unnamed;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The pull server's list of financial organizations (banks, fund companies, brokers) that
 * AccountOrgViewModel caches as account_org.json. The body is a JSON array of the entries changed
 * since lastUpdateTime; an empty array means nothing changed.
 */
public interface OrganizationService {

    @GET("/v1/financial_organizations")
    Observable<ResponseBody> getFinancialOrganization(@Query("type") String type, @Query("last_update_time") long lastUpdateTime);
}
