// Replacement of the host's share SDK ShareUtil: log keys, and saving a picture writes the bitmap to a file.
package com.jalnelix.android.wdb.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareUtil {

    public static final String APP_SHARE_LOG_VALUE = "app_share";
    public static final String APP_SHARE_LOG_KEY_FROM = "from";
    public static final String APP_SHARE_LOG_KEY_CHANNEL = "channel";
    public static final String QRCODE_LOG = "qrcode";

    /** Writes the bitmap as PNG to Pictures/album/fileName.png of the app's files and returns the file. */
    public static File savePictureBitmap(Context context, Bitmap bitmap, String album, String title, String fileName) throws IOException {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(root != null ? root : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES), album);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName.replaceAll("[^\\w.-]", "_") + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode " + title);
            }
        }
        return file;
    }
}
