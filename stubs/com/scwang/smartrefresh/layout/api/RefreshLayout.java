// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), not served by any registry: a small
// working replacement with only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout that refreshes its content when pulled down.
 */
public interface RefreshLayout {

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore(boolean success);
}
