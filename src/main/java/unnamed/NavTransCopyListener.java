/*
 * Callback that receives a NavTransCopyToActivity.LoadResult through onTargetSelected.
 */
package unnamed;

import com.beltezo.biz.navtrans.activity.NavTransCopyToActivity;

public interface NavTransCopyListener {
    void onTargetSelected(NavTransCopyToActivity.LoadResult loadResult);
}
