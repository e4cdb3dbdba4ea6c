// Replacement for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.api), which is not served:
// the two members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout finishRefresh();
}
