/*
 * Contract for sending a request object to a URL, with the result delivered as an Observable.
 */
package unnamed;

import io.reactivex.Observable;
import org.json.JSONObject;

/**
 * 请求发送
 */
public interface RequestSender {

    Observable<Object> sendRequest(String url, Object request);

    Object emptyJsonObject = new JSONObject();
}
