// Replacement of SmartRefreshLayout 1.x's footer interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
