/*
 * Host that shows a security keypad for a JS SDK call, and hides it with a boolean result.
 */
package unnamed;

import com.beltezo.jssdk.JsSdkProcessor;

public interface SecurityKeypadHost {
	public void requestSecurityKeypadForJSSDK(JsSdkProcessor.SdkCall sdkCall);
	public boolean hideKeypad();
}
