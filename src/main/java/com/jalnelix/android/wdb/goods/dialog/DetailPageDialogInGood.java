/*
 * Base for the goods page's bottom dialog fragments. showDialog walks ContextWrapper layers down
 * to a FragmentActivity and adds the fragment under a tag made from its runtime class, so a second
 * instance of the same subclass is dropped while the first is still registered. onStart pins each
 * window to the bottom edge at full width.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the goods page's bottom dialogs: shown once per class, closed by closeDialog.
 */
public abstract class DetailPageDialogInGood extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The window exists only once the Dialog is created, so the size is set at start: full
            // width, height wrapping the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void closeDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Adds the dialog to the activity of ctx unless one of its class is already showing. */
    public static void showDialog(DetailPageDialogInGood dialog, Context ctx) {
        while (!(ctx instanceof FragmentActivity) && ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        // A null dialog, one already added, or a context with no FragmentActivity beneath it ends
        // the call without showing anything.
        if (dialog == null || dialog.isAdded() || !(ctx instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) ctx).getSupportFragmentManager();
        String tag = dialog.getClass().toString();
        if (fm.findFragmentByTag(tag) == null) {
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state, where commit would throw.
            fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }
}
