// Stand-in for the host app's sign-in gate: a signed-out buyer gets the stand-in sign-in (buyer id from system property wdbgoods.buyer.id), then the login listeners and the caller's handler are told.
package com.jalnelix.android.wdb.business.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.login.WdLogin;

import java.util.concurrent.atomic.AtomicInteger;

public class LoginHelper {
    /** Sign-ins opened by checkLogin. */
    public static final AtomicInteger SIGN_IN_REQUESTS = new AtomicInteger();

    public static boolean checkLogin(Context context, final Handler handler) {
        if (WdLogin.getInstance().isLogin()) return true;
        SIGN_IN_REQUESTS.incrementAndGet();
        Log.i("LoginHelper", "sign-in opened");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!WdLogin.getInstance().isLogin()) {
                WdLogin.getInstance().signIn(System.getProperty("wdbgoods.buyer.id", "1"));
                LoginStatusNotificationCenter.notifyStatus(LoginStatusNotificationCenter.STATUS.LOGIN_STATUS);
            }
            if (handler != null) handler.sendEmptyMessage(0);
        });
        return false;
    }
}
