// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), not served by any registry: a small
// working replacement with only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the user pulled the layout down far enough to refresh.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
