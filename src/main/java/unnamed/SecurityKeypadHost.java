package unnamed;

import com.beltezo.jssdk.JsSdk;

public interface SecurityKeypadHost {
	/**
	 * Both keypad methods are driven through the JS SDK host.
	 */
	public void requestSecurityKeypadForJSSDK(JsSdk.SdkCall sdkCall);
	public boolean hideKeypad();
}
