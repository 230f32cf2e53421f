// Replacement of the host UI library's pull-to-refresh listener: pull down to refresh, pull up to load more.
package com.jalnelix.lib.pulltorefresh.base.listener;

public interface OnRefreshListener {
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
