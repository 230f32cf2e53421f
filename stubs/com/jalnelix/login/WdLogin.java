// Stand-in for the host app's sign-in service: holds the signed-in buyer (none at start); no password or licence check.
package com.jalnelix.login;

public class WdLogin {
    private static final WdLogin INSTANCE = new WdLogin();
    private volatile UserInfo userInfo;

    public static WdLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return userInfo != null;
    }

    /** Signed out: an empty user (no id), as the host answers. */
    public UserInfo getUserInfo() {
        return userInfo != null ? userInfo : new UserInfo();
    }

    public void signIn(String userId) {
        UserInfo info = new UserInfo();
        info.userId = userId;
        userInfo = info;
    }

    public void signOut() {
        userInfo = null;
    }

    public static class UserInfo {
        public String userId;
    }
}
