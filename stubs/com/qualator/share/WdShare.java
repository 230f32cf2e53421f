// Stand-in for the host's share service: records each share; copying a link puts it on the clipboard, saving a picture downloads it to a file.
package com.qualator.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WdShare {

    /** Each share as {channel, ...what was shared}; a saved picture adds {"saved", file}. */
    public static final List<Object[]> shared = Collections.synchronizedList(new ArrayList<Object[]>());

    private static final WdShare INSTANCE = new WdShare();

    public static WdShare getInstance() {
        return INSTANCE;
    }

    public void shareToCopyUrlLog(Context context, String url, String from, Object callback, String id, String channel) {
        shared.add(new Object[]{channel, url, from, id});
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && url != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        }
    }

    public void savePicture(final Context context, final String imageUrl, final String album, final String id, String shopName) {
        shared.add(new Object[]{"savePicture", imageUrl, album, id, shopName});
        new Thread(new Runnable() {
            @Override
            public void run() {
                File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File dir = new File(root != null ? root : context.getFilesDir(), album);
                File file = new File(dir, String.valueOf(id).replaceAll("[^\\w.-]", "_") + ".jpg");
                try (InputStream in = new URL(imageUrl).openStream()) {
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    shared.add(new Object[]{"saved", file});
                } catch (IOException e) {
                    shared.add(new Object[]{"saveFailed", imageUrl, e});
                }
            }
        }, "WdShare-savePicture").start();
    }
}
