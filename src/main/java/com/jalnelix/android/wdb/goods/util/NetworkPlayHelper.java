/*
 * Static helpers for video playback on mobile networks. A warning dialog records, on confirm, a
 * saved flag that lets canPlayVideo allow playback off Wi-Fi from then on. checkNetwork shows a
 * toast when there is no connection, and stripUrlQuery cuts a URL at its first question mark.
 */
package com.jalnelix.android.wdb.goods.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;

public class NetworkPlayHelper {

    public static void showMobileDataWarning(final Context context, final ConfirmListener listener) {
        // A dialog needs an Activity window, so nothing is shown for an Application context and
        // the listener is never called.
        if (context instanceof Application) {
            // Application 上下文下不弹窗
            return;
        }
        CommonDialog.newInstance()
                .setBodyText("当前为非wifi状态，继续播放将会消耗流量哦！")
                .setLeftButtonText("暂停播放")
                .setCommonButtonText("土豪任性")
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before the listener runs, so later canPlayVideo calls
                        // return true even on mobile data.
                        FileUtil.saveBoolean(context, "video_4g_toast", true);
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .showDialog(context);
    }

    public static boolean isMobileToastShown(Context context) {
        return FileUtil.loadBoolean(context, "video_4g_toast", false);
    }

    public static boolean checkNetwork(Context context) {
        if (!AppUtil.hasNetWork(context)) {
            ToastManager.appDefaultToast(context, "网络异常，请稍后重试");
            return false;
        }
        return true;
    }

    public static boolean canPlayVideo(Context context) {
        return NetWorkChangeUtil.isWifi() || isMobileToastShown(context);
    }

    public static String stripUrlQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // For example, "a/b.mp4?x=1" gives "a/b.mp4". A URL made only of '?' characters splits
        // into an empty array and gives "".
        String[] split = url.split("\\?");
        if (split.length > 0) {
            return split[0];
        }
        return "";
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
