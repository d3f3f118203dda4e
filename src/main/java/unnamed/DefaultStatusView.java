/*
 * Supplies the default loading, no-network and empty layouts to StateLayoutHolder, and wires the
 * reload buttons in the other and no-network views to loadData. Here loadData does nothing and
 * hasContent always reports false, so subclasses override them to fetch data.
 */
package unnamed;

import android.view.View;

import com.zenlanix.lib.base.R;

public class DefaultStatusView extends StateLayoutHolder {
    public DefaultStatusView(Object target) {
        super(target);
    }

    @Override
    public void inflateStateViews() {
        // The base inflation runs before the reload buttons are looked up inside otherView and
        // networkErrorView.
        super.inflateStateViews();
        otherView.findViewById(R.id.error_reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        networkErrorView.findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public int getLoadingLayoutRes() {
        return R.layout.default_loading;
    }

    @Override
    public int getNetErrorLayoutRes() {
        return R.layout.default_no_network;
    }

    @Override
    public int getEmptyLayoutRes() {
        return R.layout.default_error;
    }

    @Override
    public void loadData() {

    }
}
