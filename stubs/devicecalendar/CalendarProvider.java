// Stand-in for the device's calendar provider (authority com.android.calendar): stores calendars, events and reminders rows in memory.
package devicecalendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarProvider extends ContentProvider {
    /** Rows by table name (calendars, events, reminders); each row maps column to value. */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
    }

    private static Long rowId(Uri uri) {
        return uri.getPathSegments().size() > 1 ? ContentUris.parseId(uri) : null;
    }

    /** Rows of the uri's table matching "a=? AND b=?" (with its arguments) and the id in the uri, if any. */
    private List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> rows = tables.get(table(uri));
        if (rows == null) return out;
        // Only column=? terms joined by AND are understood, each compared as text with its
        // argument in order; the platform provider passes the selection to SQLite, where any SQL
        // condition works.
        String[] terms = selection == null || selection.trim().isEmpty() ? new String[0] : selection.split("(?i)\\s+AND\\s+");
        Long id = rowId(uri);
        for (Map<String, Object> row : rows) {
            boolean match = id == null || id.equals(row.get(BaseColumns._ID));
            for (int i = 0; match && i < terms.length; i++) {
                String column = terms[i].replace("=?", "").trim();
                Object value = row.get(column);
                match = args != null && i < args.length && value != null && String.valueOf(value).equals(args[i]);
            }
            if (match) out.add(row);
        }
        return out;
    }

    /**
     * Here sortOrder is ignored, and _id is always returned even when the projection leaves it
     * out, unlike the platform provider.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        Set<String> columns = new LinkedHashSet<>();
        columns.add(BaseColumns._ID);
        if (projection != null) {
            for (String p : projection) columns.add(p);
        } else {
            for (Map<String, Object> row : rows) columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (Map<String, Object> row : rows) {
            List<Object> values = new ArrayList<>();
            for (String c : columns) values.add(row.get(c));
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Here no columns are required, whereas the platform provider refuses an event that lacks
     * required fields such as its start time.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new LinkedHashMap<>();
        long id = nextId++;
        row.put(BaseColumns._ID, id);
        for (String key : values.keySet()) row.put(key, values.get(key));
        String table = table(uri);
        if (!tables.containsKey(table)) tables.put(table, new ArrayList<Map<String, Object>>());
        tables.get(table).add(row);
        return ContentUris.withAppendedId(new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).appendPath(table).build(), id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        List<Map<String, Object>> table = tables.get(table(uri));
        if (table != null) table.removeAll(rows);
        // An event's reminders go with it.
        List<Map<String, Object>> reminders = tables.get("reminders");
        if ("events".equals(table(uri)) && reminders != null) {
            for (Map<String, Object> event : rows) {
                String eventId = String.valueOf(event.get(BaseColumns._ID));
                reminders.removeIf(r -> eventId.equals(String.valueOf(r.get("event_id"))));
            }
        }
        return rows.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : rows) {
            for (String key : values.keySet()) row.put(key, values.get(key));
        }
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
