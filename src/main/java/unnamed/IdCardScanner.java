/*
 * Declares one method that starts a scan for a JsSdkProcessor.SdkCall, taking a server and five
 * option strings.
 */
package unnamed;

import com.beltezo.jssdk.JsSdkProcessor;

public interface IdCardScanner {
    void startScanIdCard(JsSdkProcessor.SdkCall call, String scanServer,
                         String isHave, String isInvert, String needsCrop,
                         String needsAuthority, String needsRealName);
}
