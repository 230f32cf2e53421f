/*
 * Background task that reports whether a calendar event matching its title, description and start
 * time already exists. The caller fills the package-private fields and then runs it. The task asks
 * for both calendar permissions, then uses CalendarUtils to find or create the calendar and to
 * look up the event. The answer goes to ResultCallback: onResult carries the yes/no answer, while
 * onDone alone signals that no calendar id could be obtained.
 */
package com.jalnelix.android.wdb.goods.util;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.fenvolin.compat.permission.OnPermissionListener;
import com.fenvolin.compat.permission.WDPermissions;

import java.util.List;

final class CalendarReminderTask implements Runnable {
    Activity activity;
    CalendarUtils.ResultCallback callback;
    String title;
    String description;
    long beginTime;
    long endTime;

    @Override
    public synchronized void run() {
        WDPermissions.init(activity).
                withPermissions(new String[]{
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                })
                .setPermissionListener(new OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        // getOrCreateCalendarId returns -1 when the calendar can be neither found
                        // nor created, which the check below turns into onDone instead of a
                        // result.
                        long calId = CalendarUtils.getOrCreateCalendarId(activity);
                        // 获取日历失败，直接返回
                        if (calId < 0) {
                            if (callback != null) {
                                callback.onDone();
                            }
                            return;
                        }

                        // queryEventId yields null or an empty id when nothing matches. Its
                        // matching ignores endTime, so events that differ only in end time count
                        // as present.
                        if (TextUtils.isEmpty(CalendarUtils.queryEventId(activity, calId, title, description, beginTime, endTime))) {
                            // 当前未存在该任务
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        } else {
                            // 当前存在对应任务
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }
                    }

                    // A refusal is reported as "not present" through onResult(false), not through
                    // onDone, so callers can't tell a denial from a missing event.
                    @Override
                    public void onDenied(List<String> permissions) {
                        // 用户拒绝。直接返回
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                })
                .request();
    }
}
