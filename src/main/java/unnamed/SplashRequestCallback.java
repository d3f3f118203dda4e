package unnamed;

import java.util.List;

/**
 * The result of one splash request (SplashSdk.requestSplash / fetchSplash, SplashRequester): the
 * ad configs of a successful response, or why the request failed.
 */
public interface SplashRequestCallback {

    void onSuccess(List<SplashAdData> list);

    void onFailure(Throwable e);
}
