/*
 * Stand-in for the device's calendar provider (android.provider.CalendarContract, authority
 * "com.android.calendar"), written for this project. It keeps calendars and events in an in-memory
 * SQLite database and answers queries for real (projection, selection with ? arguments, sort
 * order); events read their calendar's colour through a join, as on a device. Rows are added with
 * ContentResolver.insert on Calendars.CONTENT_URI / Events.CONTENT_URI. Tests and the start command
 * register it with Robolectric under the authority, as the device would provide it.
 */
package com.fendezo.mooncalendar.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarProviderStandIn extends ContentProvider {

    private static final int EVENTS = 1, EVENT_ID = 2, CALENDARS = 3, CALENDAR_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDAR_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, "
                + "calendar_displayName TEXT, calendar_color INTEGER, visible INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, "
                + "title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventLocation TEXT, "
                + "eventTimezone TEXT, allDay INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW view_events AS SELECT Events.*, Calendars.calendar_color AS calendar_color, "
                + "Calendars.calendar_displayName AS calendar_displayName "
                + "FROM Events LEFT JOIN Calendars ON Events.calendar_id = Calendars._id");
        return true;
    }

    private static String table(Uri uri, boolean forQuery) {
        switch (MATCHER.match(uri)) {
            case EVENTS: case EVENT_ID: return forQuery ? "view_events" : "Events";
            case CALENDARS: case CALENDAR_ID: return "Calendars";
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isItem(Uri uri) {
        int m = MATCHER.match(uri);
        return m == EVENT_ID || m == CALENDAR_ID;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table(uri, true));
        if (isItem(uri)) qb.appendWhere("_id = " + ContentUris.parseId(uri));
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(table(uri, false), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isItem(uri)) return db.update(table(uri, false), values, "_id = ?", new String[]{uri.getLastPathSegment()});
        return db.update(table(uri, false), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isItem(uri)) return db.delete(table(uri, false), "_id = ?", new String[]{uri.getLastPathSegment()});
        return db.delete(table(uri, false), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        String kind = MATCHER.match(uri) <= EVENT_ID ? "event" : "calendar";
        return (isItem(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + kind;
    }
}
