/*
 * Manages reminders through the Android calendar content provider. It finds or creates a local
 * calendar identified by fixed display and account names, looks up events by title, description,
 * calendar and start time, inserts events with an alert reminder, and deletes matching events.
 * Each provider step is wrapped in a WDPermissions request whose listener writes its outcome into
 * a one-element array, and the method reads that array right after request() returns, so the
 * result reflects only what the callback stored by then. addReminder and removeReminder run on the
 * VExecutorManager io executor and report through onCalendarRemindListener. getOrCreateCalendarId
 * and queryEventId are also called directly by CalendarReminderTask.
 */
package com.jalnelix.android.wdb.goods.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.fenvolin.compat.permission.OnPermissionListener;
import com.fenvolin.compat.permission.WDPermissions;
import com.jalnelix.android.lib.executor.VExecutorManager;
import com.yl.lib.privacy_proxy.PrivacyProxyResolver;

import java.util.List;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * Provider URIs are kept as strings and parsed on each use. Every query, insert and delete in
     * this class targets one of these three tables.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * These four names identify the app's own calendar. queryCalendarId finds it by displayName,
     * and createCalendar writes all four, so changing one without the others stops lookups from
     * finding calendars created earlier.
     */
    private static String calendarName = "Qualator";
    private static String accountName = "Qualator";
    private static String accountType = "Qualator";
    private static String displayName = "Qualator";

    /**
     * 获取或创建CalendarId
     */
    public static int getOrCreateCalendarId(Activity activity) {
        // The calendar is looked up first, and a new one is created only when the lookup returns
        // -1. Skipping the lookup would add a duplicate calendar on every call.
        int calId = queryCalendarId(activity);
        if (calId >= 0) {
            return calId;
        }
        // The id returned by the insert is discarded and the calendar is queried again, so the
        // value returned always comes from the same display-name lookup. A failed create, or a
        // denied permission, yields -1.
        long createRet = createCalendar(activity);
        if (createRet >= 0) {
            return queryCalendarId(activity);
        }
        return -1;
    }

    /**
     * 根据日历显示名查询CalendarId
     */
    private static int queryCalendarId(final Activity context) {
        // An anonymous listener cannot assign a local variable, so its result goes into this array
        // slot. If neither callback runs before request() returns, the slot keeps its Java default
        // of 0.
        final int[] id = new int[1];

        WDPermissions.init(context).
                withPermission(Manifest.permission.READ_CALENDAR)
                .setPermissionListener(new OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        // Rows are filtered by display name and sorted by access level ascending,
                        // so the last row has the highest access level among calendars sharing
                        // that name.
                        Cursor userCursor = PrivacyProxyResolver.Proxy.query(context.getContentResolver(),
                                Uri.parse(calendarsUri), null, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + "=?", new String[]{displayName}, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ");
                        try {
                            if (userCursor == null) {
                                id[0] = -1;
                                return;
                            }
                            int count = userCursor.getCount();
                            if (count > 0) {
                                // Picking the last row means that when duplicates exist, the one
                                // with the greatest access level wins.
                                userCursor.moveToLast();
                                id[0] = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
                            } else {
                                id[0] = -1;
                            }
                        } finally {
                            if (userCursor != null) {
                                userCursor.close();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        id[0] = -1;
                    }
                })
                .request();

        return id[0];
    }

    /**
     * 创建日历账户
     */
    private static long createCalendar(final Activity activity) {
        // Starts at 0 like the other result slots. It becomes -1 only once a callback runs.
        final long[] id = new long[1];

        WDPermissions.init(activity).
                withPermission(Manifest.permission.READ_CALENDAR)
                .setPermissionListener(new OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {

                        TimeZone timeZone = TimeZone.getDefault();
                        ContentValues value = new ContentValues();

                        value.put(CalendarContract.Calendars.NAME, calendarName);
                        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
                        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
                        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
                        value.put(CalendarContract.Calendars.VISIBLE, 1);
                        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
                        // Owner access together with the sync flags lets the calendar hold events
                        // the app itself writes.
                        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
                        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
                        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
                        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

                        id[0] = -1;
                        try {
                            Uri calendarUri = Uri.parse(calendarsUri);
                            // Calendar rows can be inserted only by a caller acting as a sync
                            // adapter, so the URI marks the call that way and names the account.
                            // Without these parameters the provider rejects the insert.
                            calendarUri = calendarUri.buildUpon()
                                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                                    .build();
                            Uri ret = PrivacyProxyResolver.Proxy.insert(activity.getContentResolver(), calendarUri, value);
                            // The new row id is the last segment of the returned URI. A null URI,
                            // or any exception caught below, leaves -1.
                            id[0] = ret != null ? ContentUris.parseId(ret) : -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        id[0] = -1;
                    }
                })
                .request();
        return id[0];
    }

    private static Uri insertEvent(final Activity activity, final long calId, final String title, final String desc, final long start, final long end) {
        // This stays null when the permission is denied or the insert returns null. addReminder
        // treats null as EVENT_ERROR.
        final Uri[] ret = new Uri[1];

        WDPermissions.init(activity).
                withPermission(Manifest.permission.WRITE_CALENDAR)
                .setPermissionListener(new OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        ContentValues event = new ContentValues();
                        event.put(CalendarContract.Events.TITLE, title);
                        event.put(CalendarContract.Events.DESCRIPTION, desc);
                        event.put(CalendarContract.Events.CALENDAR_ID, calId);
                        event.put(CalendarContract.Events.DTSTART, start);
                        event.put(CalendarContract.Events.DTEND, end);
                        // HAS_ALARM marks the event as having reminders. The reminder row itself
                        // is added separately by addReminder once the event id is known.
                        event.put(CalendarContract.Events.HAS_ALARM, 1);
                        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                        // The event is stored in the device's default time zone, so DTSTART and
                        // DTEND are taken as UTC millisecond instants, the same values the lookups
                        // compare against.
                        ret[0] = PrivacyProxyResolver.Proxy.insert(activity.getContentResolver(), Uri.parse(eventsUri), event);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // 用户拒绝，不进行下一步操作
                    }
                })
                .request();
        return ret[0];
    }

    /**
     * 根据任务标题与内容，查询日历任务id
     */
    public static String queryEventId(final Activity activity
            , final long calId, final String title,
                                      final String desc, final long start, final long end) {
        // 不能同时创建多个相同任务
        final String[] ret = new String[1];

        // The provider is queried by title only, and the remaining criteria are checked row by
        // row. Calendar id and start time are part of the match, so the same title at another
        // start time counts as a separate event.
        WDPermissions.init(activity).
                withPermission(Manifest.permission.READ_CALENDAR)
                .setPermissionListener(new OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        // A null cursor leaves ret[0] null, which callers read as "no such event".
                        Cursor cursor = PrivacyProxyResolver.Proxy.query(activity.getContentResolver(), Uri.parse(eventsUri), null, CalendarContract.Events.TITLE + "=?", new String[]{title}, null);
                        if (cursor == null) {
                            return;
                        }

                        if (cursor.moveToFirst()) {
                            do {
                                String eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                                String eventDesc = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                                long eventCalId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID));
                                long eventStart = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                                // The match needs the same title, description, calendar id and
                                // start time, and end time is not compared. When several rows
                                // match, the loop keeps going and the last matching id overwrites
                                // earlier ones.
                                if (TextUtils.equals(title, eventTitle) && TextUtils.equals(desc, eventDesc) && calId == eventCalId && eventStart == start) {
                                    ret[0] = cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // 用户拒绝。不进行下一步操作
                    }
                })
                .request();
        // The return value is a string id or null. Callers test it with TextUtils.isEmpty rather
        // than comparing it to null.
        return ret[0];
    }

    /**
     * 添加日历提醒事项
     *
     * @param activity       activity
     * @param title          标题
     * @param desc           描述
     * @param start          开始时间
     * @param end            结束时间
     * @param remindInAdvance 提前X分钟
     */
    public static void addReminder(final Activity activity, final String title, final String desc, final long start, final long end, final int remindInAdvance, final onCalendarRemindListener listener) {
        // All provider work runs on the io executor, so the listener callbacks may arrive off the
        // main thread.
        VExecutorManager.INSTANCE.io().execute(new Runnable() {
            @Override
            public synchronized void run() {
                WDPermissions.init(activity).
                        withPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})
                        .setPermissionListener(new OnPermissionListener() {
                            @Override
                            public void onGranted(List<String> permissions) {
                                // A calendar is created here on first use if none exists yet.
                                // Failure to get one ends the flow with CALENDAR_ERROR before any
                                // event is written.
                                long calId = getOrCreateCalendarId(activity);
                                // 获取日历失败，直接返回
                                if (calId < 0) {
                                    if (listener != null) {
                                        listener.onError(onCalendarRemindListener.Status.CALENDAR_ERROR);
                                    }
                                    return;
                                }
                                // An event is inserted only when no identical one exists, so
                                // repeated calls with the same arguments do not add duplicate
                                // events or reminders.
                                if (TextUtils.isEmpty(queryEventId(activity, calId, title, desc, start, end))) {
                                    Uri newEvent = insertEvent(activity, calId, title, desc, start, end);
                                    // 添加日历任务失败，直接返回
                                    if (newEvent == null) {
                                        if (listener != null) {
                                            listener.onError(onCalendarRemindListener.Status.EVENT_ERROR);
                                        }
                                        return;
                                    }
                                    // id and uri stay at 0 and null if parsing or the reminder
                                    // insert throws. The empty catch then lets the null uri below
                                    // report REMIND_ERROR.
                                    long id = 0;
                                    Uri uri = null;
                                    try {
                                        id = ContentUris.parseId(newEvent);
                                        String strId = id + "";
                                        ContentValues reminders = new ContentValues();
                                        reminders.put(CalendarContract.Reminders.EVENT_ID, strId);
                                        // MINUTES sets how long before DTSTART the alert fires.
                                        // For example, remindInAdvance = 15 with a start of 20:00
                                        // alerts at 19:45.
                                        reminders.put(CalendarContract.Reminders.MINUTES, remindInAdvance);
                                        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                        uri = PrivacyProxyResolver.Proxy.insert(activity.getContentResolver(), Uri.parse(remindersUri), reminders);
                                    } catch (Exception e) {
                                    }
                                    // A null uri here means the event exists but has no reminder
                                    // row. The event is not removed, and the next call finds it
                                    // and reports success without adding a reminder.
                                    if (uri == null) {
                                        if (listener != null) {
                                            listener.onError(onCalendarRemindListener.Status.REMIND_ERROR);
                                        }
                                        return;
                                    } else {
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    }
                                } else
                                    if (listener != null) {
                                        // An existing event is treated as success as it stands,
                                        // with no check for a reminder row attached to it.
                                        listener.onSuccess();
                                }
                            }

                            // A refusal invokes neither listener method, so callers waiting on the
                            // listener get no callback at all.
                            @Override
                            public void onDenied(List<String> permissions) {
                                // 用户拒绝。直接返回
                            }
                        })
                        .request();

            }
        });
    }

    /**
     * 删除日历提醒
     */
    public static void removeReminder(final Activity activity, final String title, final String desc, final long start, final long end, final onCalendarRemindListener listener) {
        // Removal uses the same io executor and permission pair as addReminder, and reports
        // through the same listener statuses.
        VExecutorManager.INSTANCE.io().execute(new Runnable() {
            @Override
            public synchronized void run() {
                WDPermissions.init(activity).
                        withPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})
                        .setPermissionListener(new OnPermissionListener() {
                            @Override
                            public void onGranted(List<String> permissions) {
                                // Rows are fetched by title alone, and description and start time
                                // are checked in the loop. Calendar id is not part of the match
                                // here, so matching events in any calendar can be deleted.
                                Cursor cursor = PrivacyProxyResolver.Proxy.query(activity.getContentResolver(), Uri.parse(eventsUri), null, CalendarContract.Events.TITLE + "=?", new String[]{title}, null);
                                try {
                                    if (cursor == null) {
                                        if (listener != null) {
                                            listener.onError(onCalendarRemindListener.Status.REMIND_ERROR);
                                        }
                                        return;
                                    }

                                    // No event with this title counts as success, because there is
                                    // nothing left to remove.
                                    if (cursor.getCount() <= 0) {
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                        return;
                                    }

                                    // The loop walks rows in provider order and stops at the first
                                    // successful delete when a listener is present.
                                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                                        String tmpTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                                        String tmpDesc = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                                        long tmpStart = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                                        // An empty title or description never matches. So a
                                        // reminder added with an empty description can be found by
                                        // queryEventId, but is never deleted here.
                                        if (!TextUtils.isEmpty(title) && title.equals(tmpTitle) && !TextUtils.isEmpty(desc) && desc.equals(tmpDesc) && tmpStart == start) {
                                            long id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                                            // Deleting by the event's own URI removes that single
                                            // row. A result of 0 or less is reported as
                                            // REMIND_ERROR and stops the loop.
                                            int rows = activity.getContentResolver().delete(deleteUri, null, null);
                                            if (rows <= 0) {
                                                // 删除失败。直接返回
                                                if (listener != null) {
                                                    listener.onError(onCalendarRemindListener.Status.REMIND_ERROR);
                                                }
                                                return;
                                            }
                                            else if (rows > 0 && listener != null) {
                                                // 删除成功
                                                listener.onSuccess();
                                                // With a null listener this branch is skipped, so
                                                // the loop continues and may delete further matching
                                                // rows before reaching the end.
                                                return;
                                            }
                                        }
                                    }
                                    // Reached when no row matched, or when rows were deleted
                                    // without a listener, and reported as success.
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // 用户拒绝。直接返回
                            }
                        })
                        .request();
            }
        });
    }

    /**
     * Outcome callback for addReminder and removeReminder. onError carries the step that failed.
     */
    public interface onCalendarRemindListener {
        void onSuccess();
        void onError(Status status);

        /**
         * CALENDAR_ERROR means no calendar id was obtained, EVENT_ERROR means the event insert
         * returned null, and REMIND_ERROR covers a failed reminder insert or a failed delete.
         */
        enum Status {
            CALENDAR_ERROR,
            EVENT_ERROR,
            REMIND_ERROR
        }
    }

    /**
     * Used by CalendarReminderTask. onResult answers whether the event exists, and onDone is sent
     * instead when no calendar is available.
     */
    public interface ResultCallback {
        void onResult(boolean result);
        void onDone();
    }
}
