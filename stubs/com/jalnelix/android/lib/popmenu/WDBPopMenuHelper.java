// Replacement of the host UI library's toolbar pop-up menu: shows the entries under the "more" button, opens the host's page of a standard entry and calls back the chosen one.
package com.jalnelix.android.lib.popmenu;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jalnelix.android.wdb.route.RouteUtils;

import java.util.ArrayList;

public class WDBPopMenuHelper {
    public interface OnWDBMenuClickListener {
        void onMenuClick(WDBMenu menu);
    }

    public static class WDBMenu {
        public enum MenuType {
            MSG("消息", "message"), MAIN("首页", "home"), FEEDBACK("反馈", "feedback"), REPORT("举报", null), SHARE("分享", null);

            final String title;
            /** Route of the host page a standard entry opens; null for the entries the caller handles. */
            final String route;

            MenuType(String title, String route) {
                this.title = title;
                this.route = route;
            }
        }

        public MenuType mMenuType;
        public String mTitle;

        public WDBMenu(MenuType type) {
            mMenuType = type;
            mTitle = type.title;
        }
    }

    public static ArrayList<WDBMenu> buildMenus(WDBMenu.MenuType[] types) {
        ArrayList<WDBMenu> menus = new ArrayList<>();
        appendMenus(menus, types);
        return menus;
    }

    public static void appendMenus(ArrayList<WDBMenu> menus, WDBMenu.MenuType[] types) {
        for (WDBMenu.MenuType type : types) {
            menus.add(new WDBMenu(type));
        }
    }

    public static void showPopMenu(final Activity activity, WDBMoreMenu anchor, final ArrayList<WDBMenu> menus, final OnWDBMenuClickListener listener) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        for (int i = 0; i < menus.size(); i++) {
            popup.getMenu().add(0, i, i, menus.get(i).mTitle);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                WDBMenu menu = menus.get(item.getItemId());
                if (menu.mMenuType.route != null) {
                    RouteUtils.route(activity, RouteUtils.getRouteURL(menu.mMenuType.route), null);
                }
                if (listener != null) {
                    listener.onMenuClick(menu);
                }
                return true;
            }
        });
        popup.show();
    }
}
