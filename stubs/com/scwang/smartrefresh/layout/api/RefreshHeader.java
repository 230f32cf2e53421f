// Replacement of SmartRefreshLayout 1.x's header interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
