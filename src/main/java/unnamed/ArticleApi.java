package unnamed;

import com.beltezo.bbs.biz.toutiao.model.Article;
import com.beltezo.bbs.biz.toutiao.model.ChannelItem;
import com.beltezo.bbs.biz.toutiao.model.RequestResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The headline (toutiao) lists; each url comes from ApiUrlConfig, the parameters from
 * SignedParamsBuilder.
 */
public interface ArticleApi {
    @GET
    Observable<RequestResult<Article>> getNewestArticles(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<RequestResult<Article>> getMoreArticles(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<RequestResult<ChannelItem>> getChannels(@Url String url, @QueryMap Map<String, Object> params);
}
