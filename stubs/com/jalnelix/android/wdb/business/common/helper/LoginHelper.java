// Stand-in for the host app's sign-in gate: a signed-out buyer gets the stand-in sign-in (buyer id from system property wdbgoods.buyer.id), then the caller's handler and the login listeners are told.
package com.jalnelix.android.wdb.business.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
            boolean signingIn = !WdLogin.getInstance().isLogin();
            if (signingIn) WdLogin.getInstance().signIn(System.getProperty("wdbgoods.buyer.id", "1"));
            // The waiting caller first: the action it resumes reaches the server before the listeners' reloads.
            if (handler != null) handler.dispatchMessage(Message.obtain(handler, 0));
            if (signingIn) LoginStatusNotificationCenter.notifyStatus(LoginStatusNotificationCenter.STATUS.LOGIN_STATUS);
        });
        return false;
    }
}
