// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a pull-to-refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
