// Replacement of the host app's loading container: switches between a spinner, its content and a custom (error) view.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public class WDLoadingLayout extends FrameLayout {
    public interface OnRetryListener {
        void onRetry(Object tag);
    }

    private ProgressBar loadingView;
    private View customView;
    private OnRetryListener retryListener;
    /** Visibility of each content child while it is hidden behind the spinner or the custom view. */
    private final Map<View, Integer> hiddenContent = new HashMap<>();

    public WDLoadingLayout(Context context) {
        super(context);
    }

    public WDLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        removeCustomView();
        hideContent();
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showNormal() {
        removeCustomView();
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        for (Map.Entry<View, Integer> e : hiddenContent.entrySet()) {
            e.getKey().setVisibility(e.getValue());
        }
        hiddenContent.clear();
        if (getChildCount() == (loadingView == null ? 0 : 1)) {
            // used as an overlay without content of its own: nothing to show
            setVisibility(GONE);
        }
    }

    /** Shows the given view in place of the content; a tap on it (outside its own buttons) calls the retry listener. */
    public void showCustomView(final View view) {
        removeCustomView();
        hideContent();
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        customView = view;
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        if (retryListener != null && !view.hasOnClickListeners()) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry(v.getTag());
                    }
                }
            });
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
    }

    private void removeCustomView() {
        if (customView != null) {
            removeView(customView);
            customView = null;
        }
    }

    private void hideContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != customView && !hiddenContent.containsKey(child)) {
                hiddenContent.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
    }
}
