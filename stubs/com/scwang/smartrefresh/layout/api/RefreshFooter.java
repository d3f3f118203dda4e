// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a pull-to-load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows (or clears) the no-more-data state; returns whether the footer supports it. */
    boolean setNoMoreData(boolean noMoreData);
}
