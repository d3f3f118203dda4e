package unnamed;

import io.reactivex.Observable;

/**
 * A request whose result RxCacheManager caches; built by RxCacheManager.wrapRequest/api.
 */
public class ObservableRequest {

    public final Observable<?> observable;

    public ObservableRequest(Observable<?> observable) {
        this.observable = observable;
    }
}
