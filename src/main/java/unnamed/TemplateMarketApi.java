package unnamed;

import com.beltezo.book.templatemarket.model.AccountBookMarket;
import com.beltezo.book.templatemarket.model.AccountBookTemplate;

import java.util.List;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 账本模板市场接口 (TemplateListService's calls, against URLConfig.apiUrl).
 * The tree gives none of these paths: they are worked out from the interface's neighbours,
 * BookTemplateApi ("/v2/book_market/book_templates") and ShareApi ("v1/templates/{template_id}/...").
 */
public interface TemplateMarketApi {

    /** One page of the market, grouped by category; types is the comma-separated template type list. */
    @GET("v1/book_market/book_templates")
    Single<List<AccountBookMarket>> getAllAccountBookTemplates(@Query("page") int page, @Query("types") String types);

    @GET("v1/book_market/book_templates/{template_id}")
    Single<AccountBookTemplate> getAccountBookTemplateDetail(@Path("template_id") String templateId);

    /** Records one download of a market template (apiVersion, template_id, device_type). */
    @POST("v1/book_market/download_logs")
    Single<ResponseBody> uploadAccountBookMarketDownloadLog(@Body ParamMap params);
}
