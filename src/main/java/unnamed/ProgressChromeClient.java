/*
 * Relays web page loading progress to the hosting web activity: each progress value is passed to
 * the activity's field e, which is hidden at 100 and shown otherwise, while the received title is
 * only forwarded to the base class.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sina.weibo.sdk.web.WebActivity;

public final class ProgressChromeClient extends WebChromeClient {
	public final WebActivity activity;

	public ProgressChromeClient(final WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);

		activity.e.setProgress(newProgress);
		if (newProgress == 100) {
			activity.e.setVisibility(View.INVISIBLE);
		} else {
			activity.e.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedTitle(final WebView view, final String title) {
		super.onReceivedTitle(view, title);
	}

}
