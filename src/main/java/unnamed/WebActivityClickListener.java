/*
 * Click listener holding a WebActivity; every click calls d() on the activity's g field.
 */
package unnamed;

import android.view.View;

import com.sina.weibo.sdk.web.WebActivity;

public final class WebActivityClickListener implements android.view.View.OnClickListener {
    public final WebActivity activity;

    public WebActivityClickListener(final WebActivity webActivity) {
        activity = webActivity;
    }

    @Override
    public final void onClick(android.view.View view) {
        activity.g.d();
    }
}
