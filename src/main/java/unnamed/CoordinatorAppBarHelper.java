/*
 * When the content view is a CoordinatorLayout, turns off the refresh layout's own refresh and
 * instead reports, on each app bar offset change, whether the bar is fully expanded and whether it
 * is fully collapsed. Any exception thrown during setup is printed and then ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

public class CoordinatorAppBarHelper {

    public static void attachOffsetListeners(View contentView, final RefreshKernel kernel, final OffsetStateListener callback) {
        try {
            if (contentView instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableRefresh(false);

                ViewGroup mCoordinatorLayout = (ViewGroup) contentView;
                // Walks every child from last to first and registers on each AppBarLayout found,
                // not only the first one.
                for (int i = mCoordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                    View view = mCoordinatorLayout.getChildAt(i);
                    if (view instanceof AppBarLayout) {
                        ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // Offset 0 means expanded; an offset equal to minus the total
                                // scroll range means collapsed, e.g. range 200 and offset -200
                                // give -200 + 200 <= 0.
                                callback.onOffsetState(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
