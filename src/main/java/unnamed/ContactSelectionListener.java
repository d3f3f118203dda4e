/*
 * Callback contract for selecting a contact and uploading it for an SDK call.
 */
package unnamed;

import com.beltezo.jssdk.JsSdkProcessor;

public interface ContactSelectionListener {
	void selectAndUploadContact(JsSdkProcessor.SdkCall sdkCall);
}
