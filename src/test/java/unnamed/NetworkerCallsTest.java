package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.beltezo.http.ApiError;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.http.GET;

/**
 * Service calls made through Networker2's converter and call-adapter chain, with the server
 * answered by an interceptor; and the token refresh on a 401.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkerCallsTest {

    interface Api {
        @GET("v1/item")
        NetworkCall<Map<String, Object>> item();

        @GET("v1/item")
        Observable<Map<String, Object>> itemRx();
    }

    private static Api api(int code, String json) {
        Networker2.NetworkerBuilder builder = new Networker2.NetworkerBuilder(null, false)
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(code).message("m").body(ResponseBody.create(json, MediaType.get("application/json"))).build());
        builder.setCallbackExecutor(Runnable::run);
        return builder.build().createService("https://app.example/api", Api.class);
    }

    @Test
    public void successBodyIsConvertedAndErrorsArriveAsApiError() throws Exception {
        assertEquals(1.0, api(200, "{\"a\":1}").item().execute().get("a"));
        try {
            api(400, "{\"code\":7}").item().execute();
            fail();
        } catch (ApiError e) {
            assertEquals(400, e.getHttpCode());
        }
        try {
            api(500, "{}").itemRx().blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ApiError);
            assertEquals(500, ((ApiError) e.getCause()).getHttpCode());
        }
    }

    @Test
    public void refreshRetriesWithTheNewTokenAndGivesUpWithoutOne() {
        RefreshTokenAuthenticator authenticator = new RefreshTokenAuthenticator((old, response) -> old.equals("t1") ? "t2" : "");
        Request request = new Request.Builder().url("https://app.example/a").header("Authorization", "t1").build();
        Response unauthorized = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401).message("").build();
        assertEquals("t2", authenticator.authenticate(null, unauthorized).header("Authorization"));

        Request stale = request.newBuilder().header("Authorization", "t0").build();
        assertNull(authenticator.authenticate(null, unauthorized.newBuilder().request(stale).build()));
        Request anonymous = request.newBuilder().removeHeader("Authorization").build();
        assertNull(authenticator.authenticate(null, unauthorized.newBuilder().request(anonymous).build()));
    }
}
