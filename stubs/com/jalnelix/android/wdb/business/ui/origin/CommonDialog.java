// Replacement of the host UI library's two-button confirm dialog, built fluently.
package com.jalnelix.android.wdb.business.ui.origin;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class CommonDialog {
    private String bodyText;
    private String leftButtonText;
    private String commonButtonText;
    private View.OnClickListener commonListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    public CommonDialog setBodyText(String text) {
        bodyText = text;
        return this;
    }

    public CommonDialog setLeftButtonText(String text) {
        leftButtonText = text;
        return this;
    }

    public CommonDialog setCommonButtonText(String text) {
        commonButtonText = text;
        return this;
    }

    public CommonDialog setCommonListener(View.OnClickListener listener) {
        commonListener = listener;
        return this;
    }

    /** The left button only closes the dialog; the common button closes it and calls the listener. */
    public void showDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(bodyText)
                .setNegativeButton(leftButtonText == null ? "取消" : leftButtonText, null)
                .setPositiveButton(commonButtonText == null ? "确定" : commonButtonText, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (commonListener != null) {
                    commonListener.onClick(v);
                }
            }
        });
    }
}
