package unnamed;

import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shapes what the "addTransaction" and "useTemplate" web events carry (TransMockApplication
 * registers it). A saved transaction becomes the same payload the other record screens send with
 * "addTransaction": the current book's storeID. Anything else (already JSON) passes as it is.
 */
public class TransactionEventHandler implements RequestSender {
    @Override
    public Observable<Object> sendRequest(String key, Object request) {
        if (!(request instanceof TransactionVo)) {
            return Observable.just(request == null ? emptyJsonObject : request);
        }
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        JSONObject payload = new JSONObject();
        try {
            payload.put("storeID", book == null ? "" : book.getStoreID());
        } catch (JSONException e) {
            LogHelper.logCaught("", "trans", "TransactionEventHandler", e);
        }
        return Observable.just((Object) payload);
    }
}
