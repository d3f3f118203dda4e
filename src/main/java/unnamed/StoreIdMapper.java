/*
 * Wraps Integer and Long values in StoreIdValue, which Gson serializes as {"storeId": n}; any
 * other value is emitted unchanged as a single-item Observable.
 */
package unnamed;

import io.reactivex.Observable;
import com.google.gson.annotations.SerializedName;

/**
 * 将整数值包装为带storeId字段的对象
 */
public class StoreIdMapper implements RequestSender {

    @Override
    public Observable<Object> sendRequest(String key, Object currentValue) {

        Object result = currentValue;

        if (currentValue instanceof Integer) {
            // Integer widens to long, so 5 and 5L both give storeId 5.
            result = new StoreIdValue((Integer) currentValue);
        } else if (currentValue instanceof Long) {
            result = new StoreIdValue((Long) currentValue);
        }

        return Observable.just(result);
    }

    public static class StoreIdValue {

        @SerializedName("storeId")
        public final long storeId;

        public StoreIdValue(long storeId) {
            this.storeId = storeId;
        }
    }
}
