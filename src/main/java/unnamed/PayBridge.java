package unnamed;

import com.beltezo.jssdk.JsSdkProcessor.SdkCall;

/**
 * The payment calls that the JS SDK offers to a page; each is answered through its SdkCall.
 */
public interface PayBridge {

    void hwPay(SdkCall call, String productId, String priceType, String appId, String publicKey, String payload, boolean report);

    void productPay(SdkCall call, String productId, String productName, String productDesc, String productCost);

    void qqPay(SdkCall call, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9);

    void weChatPay(SdkCall call, String s1, String s2, String s3, String s4, String s5, String s6, String s7);
}
