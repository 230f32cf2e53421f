// Replacement of SmartRefreshLayout 1.x's refresh states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullUpToLoad, PullUpCanceled, ReleaseToLoad, LoadReleased, Loading, LoadFinish
}
