/*
 * Declares Retrofit endpoints for a forum: posting a new thread, fetching groups and topics from
 * caller-supplied addresses, and uploading an attachment image. Retrofit builds each call from the
 * annotations, and every POST endpoint sends the same two fixed headers. The two upload methods
 * hit the same path and differ only in whether the result arrives as an ApiCall or an RxJava
 * Observable.
 */
package unnamed;

import retrofit2.http.QueryMap;


import com.beltezo.http.ApiCall;
import retrofit2.http.Url;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.GET;
import io.reactivex.Observable;
import com.beltezo.bbs.biz.forum.api.PostImageConverter;
import com.beltezo.bbs.biz.forum.model.GroupsWrapper;
import com.beltezo.bbs.biz.forum.model.PostReqResult;
import com.beltezo.bbs.biz.forum.model.PostResult;
import com.beltezo.bbs.biz.forum.model.TopicsWrapper;
import com.beltezo.bbs.biz.forum.model.UploadPostImageModel;

import java.util.Map;

import okhttp3.RequestBody;

public interface ForumApi {

    /**
     * Query parameters come from the map and the thread content from the request body, so the
     * caller builds the encoded body.
     */
    @POST("m/newthread_post.php")
    @Headers({"U1NKX0hFQURFUg_MINOR_VERSION:3", "U1NKX0hFQURFUg_AUTHORIZATION:1"})
    Observable<PostResult> postNewThread(@QueryMap Map<String, Object> params, @Body RequestBody job);


    @GET
    Observable<PostReqResult<GroupsWrapper>> getGroups(@Url String url);


    @GET
    Observable<PostReqResult<TopicsWrapper>> getTopics(@Url String url);

    @Headers({"U1NKX0hFQURFUg_MINOR_VERSION:3", "U1NKX0hFQURFUg_AUTHORIZATION:1"})
    @ApiMethod(response = PostImageConverter.class)
    @POST("m/api/upload_attach.php")
    ApiCall<UploadPostImageModel> uploadImage(@Body RequestBody body);


    /**
     * Same endpoint and headers as uploadImage, but returned as an Observable for RxJava chains;
     * PostImageConverter is named as the response converter for both.
     */
    @Headers({"U1NKX0hFQURFUg_MINOR_VERSION:3", "U1NKX0hFQURFUg_AUTHORIZATION:1"})
    @ApiMethod(response = PostImageConverter.class)
    @POST("m/api/upload_attach.php")
    Observable<UploadPostImageModel> uploadPostImage(@Body RequestBody body);
}
