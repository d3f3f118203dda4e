/*
 * Resolves a page label for a bridge host. Only WebViewHolder hosts give one: the fragment's page
 * group when a fragment exists, otherwise the activity's page name.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.beltezo.base.ui.BaseActivity;
import com.beltezo.base.ui.BaseFragment;

public class TitleHelper {
    public static String getTitle(BridgeHandler pageHosts) {
        if (pageHosts instanceof WebViewHolder) {
            WebViewHolder webPageHost = (WebViewHolder) pageHosts;
            String pageName = null;
            if (webPageHost != null) {
                // A fragment that is not a BaseFragment returns null, without falling back to the
                // context.
                if (webPageHost.getFragment() != null) {
                    Fragment pageFragment = webPageHost.getFragment();
                    if (pageFragment instanceof BaseFragment) {
                        pageName = ((BaseFragment) pageFragment).getPageGroup();
                    }
                } else if (webPageHost.getContext() != null) {
                    Context pageContext = webPageHost.getContext();
                    if (pageContext instanceof BaseActivity) {
                        return ((BaseActivity) pageContext).getPageName();
                    }
                }
            }
            return pageName;
        }
        // Any other host type, including null, gives null.
        return null;
    }
}
