// Replacement for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh.layout.listener), which is not served.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
