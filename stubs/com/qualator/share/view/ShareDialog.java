// Stand-in for the host's share-channel dialog: lists the given channels and reports the tapped one to the listener; shares nothing itself.
package com.qualator.share.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareDialog extends Dialog {
    private final ShareItem[] items;
    private final OnShareListener listener;
    private String jumpUrl;

    public ShareDialog(Context context, ShareItem[] items, OnShareListener listener) {
        super(context);
        this.items = items == null ? new ShareItem[0] : items;
        this.listener = listener;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (ShareItem item : this.items) {
            TextView row = new TextView(context);
            row.setText(String.valueOf(item.type));
            row.setOnClickListener(v -> onItemClick(item));
            list.addView(row);
        }
        setContentView(list);
    }

    public static ShareItem getShareItem(int type) {
        return new ShareItem(type);
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    private void onItemClick(ShareItem item) {
        Log.i("ShareDialog", "share type " + item.type + " " + jumpUrl);
        dismiss();
        if (listener != null) {
            listener.onShare(item.type);
        }
    }

    public interface OnShareListener {
        void onShare(int shareType);
    }

    public static class ShareItem {
        public final int type;

        public ShareItem(int type) {
            this.type = type;
        }
    }
}
