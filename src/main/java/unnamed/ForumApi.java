package unnamed;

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
     * Every POST here carries these two headers. Keep them the same across methods.
     */
    @POST("m/newthread_post.php")
    @Headers({"U1NKX0hFQURFUg_MINOR_VERSION:3", "U1NKX0hFQURFUg_AUTHORIZATION:1"})
    Observable2<PostResult> postNewThread(@EncodedParam Map<String, Object> params, @Body RequestBody job);


    /**
     * Takes the full URL at call time instead of a fixed path.
     */
    @GET
    Observable2<PostReqResult<GroupsWrapper>> getGroups(@ParameterKind String url);


    @GET
    Observable2<PostReqResult<TopicsWrapper>> getTopics(@ParameterKind String url);

    /**
     * Same endpoint and converter as uploadPostImage. Only the return wrapper differs.
     */
    @Headers({"U1NKX0hFQURFUg_MINOR_VERSION:3", "U1NKX0hFQURFUg_AUTHORIZATION:1"})
    @ConvertResponse(response = PostImageConverter.class)
    @POST("m/api/upload_attach.php")
    ApiCall<UploadPostImageModel> uploadImage(@Body RequestBody body);


    @Headers({"U1NKX0hFQURFUg_MINOR_VERSION:3", "U1NKX0hFQURFUg_AUTHORIZATION:1"})
    @ConvertResponse(response = PostImageConverter.class)
    @POST("m/api/upload_attach.php")
    Observable2<UploadPostImageModel> uploadPostImage(@Body RequestBody body);
}
