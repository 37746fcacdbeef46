/*
 * Stand-in for the device's calendar provider (android.provider.CalendarContract, authority
 * "com.android.calendar"), written for this project. It keeps calendars and events in an in-memory
 * SQLite database and answers queries for real (projection, selection with ? arguments, sort
 * order); events read their calendar's colour through a join, as on a device. Rows are added with
 * ContentResolver.insert on Calendars.CONTENT_URI / Events.CONTENT_URI. Tests and the start command
 * register it with Robolectric under the authority, as the device would provide it.
 * Instances (instances/when/<begin>/<end>) answers as the platform does: one row per occurrence
 * overlapping the range, with the event's columns and the occurrence's begin and end. Occurrences
 * follow the event's RRULE (expanded by lib-recur) in its time zone, each lasting DTEND - DTSTART
 * or, for a recurring event, its DURATION.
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

import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarProviderStandIn extends ContentProvider {

    private static final int EVENTS = 1, EVENT_ID = 2, CALENDARS = 3, CALENDAR_ID = 4, INSTANCES = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(CalendarContract.AUTHORITY, "instances/when/#/#", INSTANCES);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, "
                + "calendar_displayName TEXT, calendar_color INTEGER, visible INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, "
                + "title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventLocation TEXT, "
                + "eventTimezone TEXT, allDay INTEGER DEFAULT 0, rrule TEXT, duration TEXT)");
        db.execSQL("CREATE VIEW view_events AS SELECT Events.*, Calendars.calendar_color AS calendar_color, "
                + "Calendars.calendar_displayName AS calendar_displayName "
                + "FROM Events LEFT JOIN Calendars ON Events.calendar_id = Calendars._id");
        db.execSQL("CREATE TABLE Instances (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, begin INTEGER, "
                + "end INTEGER)");
        db.execSQL("CREATE VIEW view_instances AS SELECT Instances._id AS _id, event_id, begin, end, calendar_id, "
                + "title, description, dtstart, dtend, eventLocation, eventTimezone, allDay, rrule, duration, "
                + "calendar_color, calendar_displayName FROM Instances JOIN view_events ON event_id = view_events._id");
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
        if (MATCHER.match(uri) == INSTANCES) {
            List<String> range = uri.getPathSegments();
            return queryInstances(Long.parseLong(range.get(2)), Long.parseLong(range.get(3)),
                    projection, selection, selectionArgs, sortOrder);
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table(uri, true));
        if (isItem(uri)) qb.appendWhere("_id = " + ContentUris.parseId(uri));
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Lays out the occurrences overlapping [begin, end] afresh, then answers the query over them. */
    private synchronized Cursor queryInstances(long begin, long end, String[] projection, String selection,
                                               String[] selectionArgs, String sortOrder) {
        db.delete("Instances", null, null);
        try (Cursor events = db.query("Events", new String[]{"_id", "dtstart", "dtend", "duration", "rrule",
                "eventTimezone"}, "dtstart IS NOT NULL", null, null, null, null)) {
            while (events.moveToNext()) {
                long start = events.getLong(1);
                long length = !events.isNull(2) ? events.getLong(2) - start
                        : events.isNull(3) ? 0 : durationMillis(events.getString(3));
                ZoneId zone = events.isNull(5) ? ZoneId.systemDefault() : ZoneId.of(events.getString(5));
                for (long occurrence : occurrences(start, events.getString(4), zone, end)) {
                    if (occurrence + length < begin) continue;
                    ContentValues row = new ContentValues();
                    row.put("event_id", events.getLong(0));
                    row.put("begin", occurrence);
                    row.put("end", occurrence + length);
                    db.insertOrThrow("Instances", null, row);
                }
            }
        }
        Cursor cursor = db.query("view_instances", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.getCount(); // read the rows now, before another query lays out other occurrences
        return cursor;
    }

    /** The starts (epoch ms) of an event's occurrences up to the end of the range, in order (lib-recur expands the RRULE). */
    private static List<Long> occurrences(long dtstart, String rrule, ZoneId zone, long rangeEnd) {
        List<Long> starts = new ArrayList<>();
        if (rrule == null) {
            if (dtstart <= rangeEnd) starts.add(dtstart);
            return starts;
        }
        try {
            RecurrenceRuleIterator it = new RecurrenceRule(rrule).iterator(dtstart, TimeZone.getTimeZone(zone));
            while (it.hasNext() && it.peekMillis() <= rangeEnd) starts.add(it.nextMillis());
        } catch (InvalidRecurrenceRuleException e) {
            throw new IllegalArgumentException(e);
        }
        return starts;
    }

    private static final Pattern DURATION = Pattern.compile(
            "([+-])?P(?:(\\d+)W)?(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    /** An RFC 2445 DURATION as the calendar stores it ("P3600S", "PT1H", "P1D"), in milliseconds. */
    private static long durationMillis(String duration) {
        Matcher m = DURATION.matcher(duration);
        if (!m.matches()) throw new IllegalArgumentException("Bad DURATION " + duration);
        long[] n = new long[7];
        for (int i = 2; i <= 6; i++) n[i] = m.group(i) == null ? 0 : Long.parseLong(m.group(i));
        long seconds = (((n[2] * 7 + n[3]) * 24 + n[4]) * 60 + n[5]) * 60 + n[6];
        return ("-".equals(m.group(1)) ? -seconds : seconds) * 1000;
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
        if (MATCHER.match(uri) == INSTANCES) return "vnd.android.cursor.dir/event-instance";
        String kind = MATCHER.match(uri) <= EVENT_ID ? "event" : "calendar";
        return (isItem(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + kind;
    }
}
