/*
 * Declares the Retrofit endpoints for sharing books and templates, snapshots, their download links
 * and subscription records. Path and query values go into the URL, while ParamMap or multipart
 * parts form the body. Every call under v1/accountbooks carries the same header entry, and so does
 * cancelBookShare; the other calls carry none.
 */
package unnamed;


import com.beltezo.http.ApiCall;
import retrofit2.http.DELETE;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.GET;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.book.templatemarket.model.AccountBookTemplateShareInfo;
import com.beltezo.book.templatemarket.model.AccountBookTemplateShareResult;
import com.beltezo.book.templatemarket.model.AccountMarketTemplateDownloadInfo;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * 分享接口定义
 */
public interface ShareApi {

    /**
     * A PUT with no body; the book id alone selects the template share whose status changes.
     */
    @PUT("v1/accountbooks/{book_id}/template/status")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    NetworkCall<BaseResponse> cancelTemplateShare(@Path("book_id") long bookId);

    /**
     * 上传图片接口
     */
    @POST("v1/accountbooks/{share_code}/snapshot_covers")
    @Multipart
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<Object> uploadBookAvatar(@Path("share_code") String shareCode, @Part MultipartBody.Part imgBody);

    /**
     * Same path as getTemplateShareInfo but a POST with a ParamMap body; book_id is a long here,
     * unlike the String ids the snapshot calls take.
     */
    @POST("v1/accountbooks/{book_id}/template")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    NetworkCall<AccountBookTemplateShareResult> shareTemplate(@Path("book_id") long book_id, @Body ParamMap params);

    /**
     * Retrofit leaves a query parameter out when its value is null, so share_from may be omitted
     * from the URL.
     */
    @GET("v1/templates/{template_id}/share_url")
    NetworkCall<AccountBookTemplateShareResult> shareMarketTemplate(@Path("template_id") String market_id, @Query("share_from") String share_from);

    /**
     * 获取快照下载地址
     */
    @GET("v1/share_book_download_urls/{share_code}")
    ApiCall<ShareLinkInfo> getBookDownloadUrl(@Path("share_code") String shareCode);

    /**
     * Takes the book id as a String, which Retrofit URL-encodes into the path segment.
     */
    @DELETE("v1/accountbooks/{book_id}/snapshots")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<BaseResponse> deleteBookShareInfo(@Path("book_id") String symbolId);

    // 查询当前账本所有快照
    @GET("v1/accountbooks/{book_id}/snapshots/profile")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<List<Object>> getBookAllShareInfo(@Path("book_id") String symbolId);

    /**
     * A PUT on the download_count resource that returns the download info; it sends no body and no
     * header entry.
     */
    @PUT("v1/templates/{share_code}/download_count")
    NetworkCall<AccountMarketTemplateDownloadInfo> getMarketTemplateDownloadUrl(@Path("share_code") String share_code);

    // 查询当前账本被订阅信息
    @GET("v1/accountbooks/{book_id}/snapshots/profile/rss_info")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<AccountBookShareManager.SubscribedBookInfo> getBookSubscribedInfo(@Path("book_id") String symbolId);

    /**
     * Several share codes travel in one path segment. The caller decides how they are joined, and
     * Retrofit encodes reserved characters such as '/'.
     */
    @GET("v1/snapshots/{share_codes}/profile/upgrade_info")
    ApiCall<List<RssAccountBookHelper.ShareRecord>> getBookUpdateInfo(@Path("share_codes") String shareCodes);

    // 显示当前模板信息
    @GET("v1/accountbooks/{book_id}/template/profile")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    NetworkCall<AccountBookTemplateShareInfo> getTemplateShareInfo(@Path("book_id") long book_id);

    // 创建快照
    @POST("v1/accountbooks/{book_id}/time_span/snapshots")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<ShareInfo> getShareTransactionInfo(@Path("book_id") long book_id, @Body ParamMap param);

    // 创建快照
    @POST("v1/accountbooks/{book_id}/snapshots")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<ShareInfo> getShareBookInfo(@Path("book_id") long book_id, @Body ParamMap param);

    /**
     * Cancels by share code under v1/snapshots, whereas deleteBookShareInfo removes snapshots by
     * book id.
     */
    @DELETE("v1/snapshots/{share_code}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<BaseResponse> cancelBookShare(@Path("share_code") String shareCode);

    /**
     * 添加订阅
     */
    @POST("v1/snapshots/{share_code}/rss_records")
    NetworkCall<BaseResponse> addRssAccountBookRecord(@Path("share_code") String symbolId, @Query("notify_token") String notifyToken, @Query("accept_push") int acceptPush);

    /**
     * 订阅记录 更新
     */
    @PUT("v1/snapshots/{share_code}/rss_records")
    NetworkCall<BaseResponse> updateRssAccountBookRecord(@Path("share_code") String symbolId, @Query("accept_push") int acceptPush);

    /**
     * 订阅记录 删除
     */
    @DELETE("v1/snapshots/{share_code}/rss_records")
    NetworkCall<BaseResponse> deleteRssAccountBookRecord(@Path("share_code") String symbolId);
}
