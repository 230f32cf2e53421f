/*
 * Supplies the goods module's share dialog resources and text helpers. shareWithAll registers
 * wdbShareR with the share library when none is set yet, builds a dialog with a fixed set of share
 * items and the jump URL, and shows it. shareDesc rewrites a description from a title for certain
 * shareType and fromType combinations. getAppContext returns the application from Globals.
 */
package com.jalnelix.android.wdb.goods.util;

import android.content.Context;

import com.fenvolin.Globals;
import com.jalnelix.android.wdb.goods.R;
import com.qualator.share.util.ShareUtil;
import com.qualator.share.view.ShareDialog;

/**
 * 分享帮助类
 */
public final class GoodsShareUtil {

    public static final int[] wdbShareR = {
            R.layout.wdb_goods_share_dialog,
            R.layout.wdb_goods_share_view,
            R.drawable.wdb_goods_share_wb,

            R.drawable.wdb_goods_share_wx,
            R.drawable.wdb_goods_share_wxfriend,

            R.drawable.wdb_goods_share_qq,
            R.drawable.wdb_goods_share_qqzone,

            R.drawable.wdb_goods_share_copyurl,

            R.drawable.wdb_goods_share_save_pic,
            R.drawable.wdb_goods_share_qrcode,

            R.drawable.wdb_goods_share_wx,
            R.drawable.wdb_goods_share_jalnelix,
            R.drawable.wdb_goods_share_wxfriend,
    };


    public static Context getAppContext() {
        return Globals.getApplication();
    }

    /**
     * Example with title "A" and description "B": shareType 2 with fromType 3 gives "【A】B", and
     * shareType 2 with fromType 4 gives "A". shareType 5 with fromType 3 or 4 gives "【A】B". A null
     * fromType or any other pair returns "B" unchanged.
     */
    public static String shareDesc(String decsStr, String title, int shareType, Integer fromType) {
        if (fromType != null) {
            if (shareType == 2) {

                if (fromType.intValue() == 3) {
                    decsStr = "【" + title + "】" + decsStr;
                } else if (fromType.intValue() == 4) {
                    decsStr = title;
                }

            } else if (shareType == 5) {

                if (fromType.intValue() == 3 || fromType.intValue() == 4) {
                    decsStr = "【" + title + "】" + decsStr;
                }

            }
        }
        return decsStr;
    }


    public static void shareWithAll(Context context, ShareDialog.OnShareListener listener, String jumpUrl) {
        // Only fills ShareUtil.shareR when it is null, so a resource set registered earlier
        // elsewhere is kept.
        if (ShareUtil.shareR == null) {
            ShareUtil.shareR = GoodsShareUtil.wdbShareR;
        }
        // The dialog receives these eight items, built from the numeric ids in this order.
        ShareDialog.ShareItem[] shareItems = new ShareDialog.ShareItem[]{
                ShareDialog.getShareItem(1),
                ShareDialog.getShareItem(2),
                ShareDialog.getShareItem(3),
                ShareDialog.getShareItem(4),
                ShareDialog.getShareItem(16),
                ShareDialog.getShareItem(5),
                ShareDialog.getShareItem(7),
                ShareDialog.getShareItem(12)
        };
        ShareDialog shareDialog = new ShareDialog(context, shareItems, listener);
        shareDialog.setJumpUrl(jumpUrl);
        shareDialog.show();
    }


}
