/*
 * Turns an activity into a bottom-anchored popup: each time it resumes, its layout root is resized
 * to 70% of the window height and pinned to the bottom, and a tap outside that root closes the
 * activity. The pause transition is switched off. Creation, pause, destruction, theme lookup, base
 * context and activity starts are also forwarded to a PluginPresenter, which is notified before
 * super in onCreate and after super in onDestroy.
 */
package com.jalnelix.android.wdb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvolin.compat.permission.FontBaseActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.qualator.framework.bundle.PluginPresenter;

public class BaseDialogActivity extends FontBaseActivity {

    /**
     * Built during construction so it already exists when attachBaseContext runs, which is before
     * onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onResume() {
        super.onResume();
        layoutDialogWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero for both animation ids removes the transition when the activity pauses.
        overridePendingTransition(0, 0);
        this.pluginPresenter.onPause();
    }

    /**
     * 弹窗式Activity
     */
    private void layoutDialogWindow() {
        // Multiplying before dividing keeps integer precision, e.g. a 2000 px window gives 2000 *
        // 70 / 100 = 1400 px.
        int windowHeight = TransactionUtil.getWindowHeight(this) * 70 / 100;
        ViewGroup flContent = (ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        // The empty listener consumes taps on the layout root, so only taps on the surrounding
        // area reach the container's finish listener below.
        flContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Height and gravity are changed only when the root already has layout params; otherwise
        // it keeps its inflated size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)flContent.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
            layoutParams.gravity = Gravity.BOTTOM;
            flContent.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(this.pluginPresenter.createContext(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        this.pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.pluginPresenter.onDestroy();
    }

    public void setTheme(int resid) {
        int theme = this.pluginPresenter.getTheme(resid);
        // A zero from the presenter means it has no replacement, so the requested resid is
        // applied.
        super.setTheme(theme != 0 ? theme : resid);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        this.pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        this.pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }
}
