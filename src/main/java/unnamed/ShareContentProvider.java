/*
 * Declares a source of share content that also accepts a status value through setShareStatus.
 */
package unnamed;

import com.zenlanix.sharelib.core.param.BaseShareContent;

public interface ShareContentProvider {
    BaseShareContent getShareContent();

    void setShareStatus(int value);
}
