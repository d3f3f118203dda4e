/*
 * Declares a single remote call, returned as an RxJava Observable that emits the Retrofit response
 * with its raw body.
 */
package unnamed;

import retrofit2.Response;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public interface RemoteCallProvider {
    /**
     * 执行远程调用
     */
    Observable<Response<ResponseBody>> execute();
}
