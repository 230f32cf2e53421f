/*
 * Web view that shows content without reacting to touch: every constructor calls
 * setupTouchBlocker, and onTouchEvent returns false, so this view never reports a touch as
 * consumed.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.qualator.lib.webview.WDWebView;

public class UntouchableWebView extends WDWebView {

    public UntouchableWebView(Context context) {
        super(context);
        setupTouchBlocker();
    }

    public UntouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchBlocker();
    }

    public UntouchableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTouchBlocker();
    }

    void setupTouchBlocker() {
        // Every callback in this client either returns false or does nothing, and none of them
        // calls the view's super_ methods, so touch, scroll and over-scroll events handed to it
        // are not acted on.
        setWebViewCallbackClient(new WebViewCallbackClient() {
            @Override
            public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
                return false;
            }

            @Override
            public void computeScroll(View view) {

            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent motionEvent, View view) {
                return false;
            }

            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {

            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent motionEvent, View view) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent motionEvent, View view) {
                return false;
            }

            @Override
            public void invalidate() {

            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Also returns false without handling the event, matching onTouchEvent above.
     */
    public boolean super_onTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean shouldFixVideoFlash() {
        return false;
    }
}
